// Stand-in data for the app's servers (HTTP API, signal protocol services, sign-in): one small store
// that every local server answers from. Loaded from store.json beside this class; answers are computed
// from it (filter, page, follow/unfollow, count), never canned.
package localserver;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DataStore {

    /** A channel (sid/ssid) with the anchor that owns it. */
    public static class Channel {
        public long sid;
        public long ssid;
        public long ownerUid;
        public String name;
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

    public List<Channel> channels = new ArrayList<>();
    public List<User> users = new ArrayList<>();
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
}
