// Stand-in data for the app's servers (HTTP API, signal protocol services, sign-in): one small store
// that every local server answers from. Loaded from store.json beside this class; answers are computed
// from it (filter, page, follow/unfollow, count), never canned.
package localserver;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class DataStore {

    /** A channel (sid/ssid) with the anchor that owns it. */
    public static class Channel {
        public long sid;
        public long ssid;
        public long ownerUid;
        public String name;
        public String desc;
        public String biz;
        public boolean live;
        public boolean video;
        public int users;
        public String thumb;
    }

    /** A user: anchors and viewers alike. */
    public static class User {
        public long uid;
        public long yyNum;
        public String nick;
        public String avatar;
        public String passport;
        public String password;
        public boolean secondVerify;
        public List<Long> follows = new ArrayList<>();
    }

    /** A home tab (tv/navs); sub tabs in navs, their biz is the second path part of tv/nav/{biz}/{subBiz}. */
    public static class Nav {
        public int id;
        public String name;
        public String biz;
        public int selected;
        public int serv;
        public List<Nav> navs = new ArrayList<>();
    }

    /** A row of a home tab (tv/nav/{biz}/{sub}): shows the channels that match its rule, most users first. */
    public static class Row {
        public int id;
        public String biz;
        public String sub;
        public String name;
        public int type;
        public int gameStyle;
        public int recommend;
        /** Channel biz to show; null = every biz. */
        public String channelBiz;
        public boolean liveOnly;
        public boolean videoOnly;
        /** 0 = no limit. */
        public int limit;
    }

    /** Alias of a channel biz (resource/tv/biz). */
    public static class Tag {
        public String biz;
        public String alias;
    }

    /** A search hot word, in the ad item shape the app reads (/search/hot). */
    public static class HotWord {
        public String name;
        public String url;
        public int type;
        public int source;
        public String adId;
    }

    /** A feedback module (feedback.json); sub questions use id, question and description. */
    public static class FeedbackModule {
        public int id;
        public String question;
        public String message;
        public String placeholder;
        public String description;
        public List<FeedbackModule> subQuestions;
    }

    /** The latest release the update check offers, and the versions that must update. */
    public static class UpdateInfo {
        public String name;
        public String version;
        public String note;
        public String link;
        /** Download host(s) and the APK path under it. */
        public String cdn;
        public String path;
        /** Size of the APK the server builds for this version. */
        public int apkSize;
        public List<String> forceVersions = new ArrayList<>();
    }

    /** One feedback upload as received: its text parts and its file part. */
    public static class Feedback {
        public Map<String, String> fields = new LinkedHashMap<>();
        public String fileField;
        public String fileName;
        public byte[] file;
    }

    public List<Channel> channels = new ArrayList<>();
    public List<User> users = new ArrayList<>();
    public List<Nav> navs = new ArrayList<>();
    public List<Row> rows = new ArrayList<>();
    public List<Tag> tags = new ArrayList<>();
    public List<HotWord> hotWords = new ArrayList<>();
    public List<FeedbackModule> feedbackModules = new ArrayList<>();
    public UpdateInfo update;
    /** Feedback received since the store was loaded (not part of store.json). */
    public transient List<Feedback> feedbacks = new ArrayList<>();
    /** Anything else a server keeps (navs, rows, tags, hot words, feedback, update info): by name. */
    public Map<String, Object> extra = new LinkedHashMap<>();

    private static DataStore instance;

    public static synchronized DataStore get() {
        if (instance == null) {
            instance = load();
        }
        return instance;
    }

    /** Reloads store.json: each test starts from the same data. */
    public static synchronized DataStore reset() {
        instance = load();
        return instance;
    }

    private static DataStore load() {
        try (Reader reader = new InputStreamReader(DataStore.class.getResourceAsStream("store.json"), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, DataStore.class);
        } catch (Exception e) {
            throw new IllegalStateException("store.json", e);
        }
    }

    public synchronized User user(long uid) {
        for (User u : users) {
            if (u.uid == uid) {
                return u;
            }
        }
        return null;
    }

    public synchronized User userByPassport(String passport) {
        for (User u : users) {
            if (passport != null && passport.equals(u.passport)) {
                return u;
            }
        }
        return null;
    }

    public synchronized Channel channel(long sid, long ssid) {
        for (Channel c : channels) {
            if (c.sid == sid && (ssid == 0 || c.ssid == ssid)) {
                return c;
            }
        }
        return null;
    }

    /** The top-level tab of the given biz, or null. */
    public synchronized Nav nav(String biz) {
        for (Nav n : navs) {
            if (n.biz != null && n.biz.equals(biz)) {
                return n;
            }
        }
        return null;
    }

    /** The rows of tab biz / sub tab sub, in store order. */
    public synchronized List<Row> rows(String biz, String sub) {
        List<Row> result = new ArrayList<>();
        for (Row r : rows) {
            if (r.biz.equals(biz) && r.sub.equals(sub)) {
                result.add(r);
            }
        }
        return result;
    }

    /** Channels matching a row's rule, most users first. */
    public synchronized List<Channel> channels(Row row) {
        List<Channel> result = new ArrayList<>();
        for (Channel c : channels) {
            if ((row.channelBiz == null || row.channelBiz.equals(c.biz))
                    && (!row.liveOnly || c.live) && (!row.videoOnly || c.video)) {
                result.add(c);
            }
        }
        return limit(byUsers(result), row.limit);
    }

    /** Live channels for the given user (not his own), most users first, at most pageSize (0 = all). */
    public synchronized List<Channel> recommend(long uid, int pageSize) {
        List<Channel> result = new ArrayList<>();
        for (Channel c : channels) {
            if (c.live && c.ownerUid != uid) {
                result.add(c);
            }
        }
        return limit(byUsers(result), pageSize);
    }

    /** Live channels of the anchors the user follows, in follow order; empty for an unknown user. */
    public synchronized List<Channel> followedLive(long uid) {
        List<Channel> result = new ArrayList<>();
        User u = user(uid);
        if (u != null) {
            for (Long anchor : u.follows) {
                for (Channel c : channels) {
                    if (c.ownerUid == anchor && c.live) {
                        result.add(c);
                    }
                }
            }
        }
        return result;
    }

    public synchronized void addFeedback(Feedback feedback) {
        feedbacks.add(feedback);
    }

    public synchronized List<Feedback> feedbacks() {
        return new ArrayList<>(feedbacks);
    }

    /** The APK of the offered version: bytes derived from the version, the same on every call. */
    public synchronized byte[] apkBytes() {
        byte[] bytes = new byte[update.apkSize];
        new Random(update.version.hashCode()).nextBytes(bytes);
        return bytes;
    }

    public synchronized String apkMd5() {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(apkBytes());
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Compares dotted version strings part by part as numbers ("1.10" &gt; "1.9"); a missing part counts 0. */
    public static int compareVersions(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int x = i < pa.length ? parseInt(pa[i]) : 0;
            int y = i < pb.length ? parseInt(pb[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s.replaceAll("[^0-9].*$", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static List<Channel> byUsers(List<Channel> list) {
        Collections.sort(list, new Comparator<Channel>() {
            @Override
            public int compare(Channel a, Channel b) {
                return b.users - a.users;
            }
        });
        return list;
    }

    private static <T> List<T> limit(List<T> list, int max) {
        return max > 0 && list.size() > max ? new ArrayList<>(list.subList(0, max)) : list;
    }

    /** Number of users that follow the given anchor. */
    public synchronized int fansCount(long anchorUid) {
        int count = 0;
        for (User u : users) {
            if (u.follows.contains(anchorUid)) {
                count++;
            }
        }
        return count;
    }

    /** Follow (on) or unfollow (off) anchorUid for uid; false for an unknown user or anchor. */
    public synchronized boolean setFollow(long uid, long anchorUid, boolean on) {
        User u = user(uid);
        if (u == null || user(anchorUid) == null) {
            return false;
        }
        u.follows.remove(anchorUid);
        if (on) {
            u.follows.add(anchorUid);
        }
        return true;
    }

    /** Remembers (in extra, under "notInterested/uid") the items a user does not want to see; false for an unknown user. */
    @SuppressWarnings("unchecked")
    public synchronized boolean addNotInterested(long uid, List<Long> items) {
        if (user(uid) == null) {
            return false;
        }
        String key = "notInterested/" + uid;
        List<Long> hidden = (List<Long>) extra.get(key);
        if (hidden == null) {
            hidden = new ArrayList<>();
            extra.put(key, hidden);
        }
        for (Long item : items) {
            if (!hidden.contains(item)) {
                hidden.add(item);
            }
        }
        return true;
    }
}
