// Stand-in for the app's search service (signal protocol 3303/103 -> 104): substring match on
// anchor names and yy numbers and on channel names, paged by the request's rows/start extras. The
// result travels as JSON in the response's requestId field, shaped as the app parses it:
// {"response":{"<type>":{"docs":[...],"numFound":n,"start":s},...},"responseHeader":{...}}.
package localserver;

import com.duowan.datacore.bizapi.search.ResultType;
import com.duowan.datacore.bizapi.search.SearchType;
import com.duowan.yytvbase.yyprotocol.ent.unit.MarshalContainer;
import com.duowan.yytvbase.yyprotocol.ent.unit.Pack;
import com.duowan.yytvbase.yyprotocol.ent.unit.UnmarshalContainer;
import com.duowan.yytvbase.yyprotocol.ent.unit.Unpack;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class ProtocolSearch {

    /** Request: type, keyword, extras {rows, start}. Response: code, message, total, nextKey, requestId (JSON), extras. */
    static void search(Unpack in, Pack out) {
        int type = in.popInt();
        String keyword = in.popString();
        Map<String, String> extras = new HashMap<>();
        UnmarshalContainer.unmarshalStringMap(in, extras);
        int rows = parse(extras.get("rows"), 50);
        int start = parse(extras.get("start"), 0);

        SearchType searchType = null;
        for (SearchType t : SearchType.values()) {
            if (t.getRequestValue() == type) {
                searchType = t;
            }
        }
        if (searchType == null) {
            out.pushInt(1).pushString("unknown search type " + type).pushInt(0).pushString("").pushString("");
            MarshalContainer.marshalStringMap(out, new HashMap<String, String>());
            return;
        }

        JsonObject response = new JsonObject();
        int total = 0;
        boolean more = false;
        for (ResultType resultType : searchType.getResultTypes()) {
            List<JsonObject> found = resultType == ResultType.ANCHOR ? anchors(keyword) : channels(keyword);
            JsonArray docs = new JsonArray();
            for (int i = start; i < found.size() && i < start + rows; i++) {
                docs.add(found.get(i));
            }
            JsonObject result = new JsonObject();
            result.add("docs", docs);
            result.addProperty("numFound", found.size());
            result.addProperty("start", start);
            response.add(String.valueOf(resultType.getTypeValue()), result);
            total += found.size();
            more |= start + rows < found.size();
        }
        JsonObject header = new JsonObject();
        header.addProperty("keyword", keyword);
        header.addProperty("rows", rows);
        JsonObject body = new JsonObject();
        body.add("response", response);
        body.add("responseHeader", header);

        out.pushInt(0).pushString("").pushInt(total).pushString(more ? String.valueOf(start + rows) : "").pushString(body.toString());
        MarshalContainer.marshalStringMap(out, new HashMap<String, String>());
    }

    /** Users who own a channel, matched on nick or yy number. */
    private static List<JsonObject> anchors(String keyword) {
        DataStore store = DataStore.get();
        List<JsonObject> docs = new ArrayList<>();
        synchronized (store) {
            for (DataStore.User user : store.users) {
                DataStore.Channel channel = channelOf(store, user.uid);
                int at = indexOf(user.nick, keyword);
                if (channel == null || (at < 0 && indexOf(String.valueOf(user.yyNum), keyword) < 0)) {
                    continue;
                }
                JsonObject doc = new JsonObject();
                doc.addProperty("uid", user.uid);
                doc.addProperty("name", user.nick);
                doc.addProperty("headurl", user.avatar);
                doc.addProperty("liveOn", channel.live ? 1 : 0);
                doc.addProperty("entLiveSid", channel.sid);
                doc.addProperty("entLiveSsid", channel.ssid);
                doc.addProperty("bindSid", String.valueOf(channel.sid));
                doc.addProperty("channelName", channel.name);
                doc.addProperty("watchCount", channel.users);
                doc.addProperty("subscribe", store.fansCount(user.uid));
                doc.add("highlight", highlight("name", at, keyword));
                docs.add(doc);
            }
        }
        return docs;
    }

    /** Channels matched on their name. */
    private static List<JsonObject> channels(String keyword) {
        DataStore store = DataStore.get();
        List<JsonObject> docs = new ArrayList<>();
        synchronized (store) {
            for (DataStore.Channel channel : store.channels) {
                int at = indexOf(channel.name, keyword);
                if (at < 0) {
                    continue;
                }
                DataStore.User owner = store.user(channel.ownerUid);
                JsonObject doc = new JsonObject();
                doc.addProperty("uid", String.valueOf(channel.ownerUid));
                doc.addProperty("sid", String.valueOf(channel.sid));
                doc.addProperty("ssid", String.valueOf(channel.ssid));
                doc.addProperty("owner_name", owner == null ? "" : owner.nick);
                doc.addProperty("channelName", channel.name);
                doc.addProperty("posterurl", channel.thumb);
                doc.addProperty("watchCount", channel.users);
                doc.add("highlight", highlight("channelName", at, keyword));
                docs.add(doc);
            }
        }
        return docs;
    }

    private static DataStore.Channel channelOf(DataStore store, long uid) {
        for (DataStore.Channel channel : store.channels) {
            if (channel.ownerUid == uid) {
                return channel;
            }
        }
        return null;
    }

    /** Case-insensitive position of keyword in text, -1 when absent. */
    private static int indexOf(String text, String keyword) {
        if (text == null || keyword == null) {
            return -1;
        }
        return text.toLowerCase(Locale.ROOT).indexOf(keyword.toLowerCase(Locale.ROOT));
    }

    /** The matched characters' positions under the given field name. */
    private static JsonObject highlight(String field, int at, String keyword) {
        JsonArray indexes = new JsonArray();
        for (int i = 0; at >= 0 && i < keyword.length(); i++) {
            indexes.add(at + i);
        }
        JsonObject highlight = new JsonObject();
        highlight.add(field, indexes);
        return highlight;
    }

    private static int parse(String value, int fallback) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
