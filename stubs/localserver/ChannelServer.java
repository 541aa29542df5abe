// Stand-in for the channel servers behind the protocol SDK's session module (vendor service, not
// available). It answers a join from the channels of the shared data store (DataStore) and keeps
// which links are joined to which channel. The static hooks play what only the server starts: each
// sends the SDK's event to the links joined to that channel, which hand it to the app's handlers.
package localserver;

import com.bratevik.events.ProtoEvents;
import com.bratevik.events.ProtoTimeoutEvents;
import com.bratevik.login.LoginInfo;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ChannelServer {
    private static final int JOIN = 20001;
    private static final int CHAT = 20003;
    private static final int KICK_OFF = 20016;
    private static final int OTHER_CLIENT = 20017;
    private static final int MULTI_KICK = 20018;
    private static final int JOIN_TIMEOUT = 30004;

    /** Join refusals: no such channel, no such sub channel. */
    private static final int NOT_EXIST = 12;
    private static final int SUBCHANNEL_NOT_FOUND = 404;

    /** How the SDK module of one session hands the server's events to the app. */
    public interface Link {
        void send(int what, Object event);
    }

    /** What a link joined: the channel, and the context its join was sent with. */
    private static final class Join {
        final long topSid;
        final long subSid;
        final String context;

        Join(long topSid, long subSid, String context) {
            this.topSid = topSid;
            this.subSid = subSid;
            this.context = context;
        }
    }

    private static final Map<Link, Join> joined = new LinkedHashMap<>();

    private ChannelServer() {
    }

    /** A channel the store holds joins; others are refused with NOT_EXIST or SUBCHANNEL_NOT_FOUND. */
    public static synchronized void join(long topSid, long subSid, String context, Link link) {
        int error = DataStore.get().channel(topSid, 0) == null ? NOT_EXIST
                : DataStore.get().channel(topSid, subSid) == null ? SUBCHANNEL_NOT_FOUND : 0;
        if (error == 0) {
            joined.put(link, new Join(topSid, subSid, context));
        } else {
            joined.remove(link);
        }
        link.send(JOIN, new ProtoEvents.JoinEvent(topSid, topSid, subSid, error == 0, error));
    }

    public static synchronized void leave(Link link) {
        joined.remove(link);
    }

    /** A store user says text in the channel (20003). */
    public static synchronized void chat(long sid, long senderUid, String text) {
        DataStore.User sender = DataStore.get().user(senderUid);
        for (Map.Entry<Link, Join> session : joinedTo(sid)) {
            ProtoEvents.ChatEvent chat = in(new ProtoEvents.ChatEvent(), session.getValue());
            chat.senderUid = senderUid;
            chat.senderName = sender.nick;
            chat.content = text;
            session.getKey().send(CHAT, chat);
        }
    }

    /**
     * The channel's owner kicks a user out of the channel (20016), every session there hears it;
     * kickType is one of the kick reason codes 0 (kicked) to 3.
     */
    public static synchronized void kickOff(long sid, long uid, int kickType, String reason) {
        DataStore.Channel channel = DataStore.get().channel(sid, 0);
        for (Map.Entry<Link, Join> session : joinedTo(sid)) {
            ProtoEvents.KickOffEvent kick = in(new ProtoEvents.KickOffEvent(), session.getValue());
            kick.uid = uid;
            kick.sid = session.getValue().subSid;
            kick.admin = channel == null ? 0 : channel.ownerUid;
            kick.kickType = kickType;
            kick.reason = reason == null ? null : reason.getBytes(StandardCharsets.UTF_8);
            session.getKey().send(KICK_OFF, kick);
        }
    }

    /**
     * Another client of the signed-in account is in the channel: staying pushes it out (20017); the
     * kick context goes back with the join that does so.
     */
    public static synchronized void otherClientInChannel(long sid) {
        for (Map.Entry<Link, Join> session : joinedTo(sid)) {
            ProtoEvents.KickEvent kick = in(new ProtoEvents.KickEvent(), session.getValue());
            kick.uid = LoginInfo.getInstance().getUid();
            kick.pid = ("kick:" + sid + ":" + kick.uid).getBytes(StandardCharsets.UTF_8);
            session.getKey().send(OTHER_CLIENT, kick);
        }
    }

    /** Another client of the signed-in account joined the channel and pushes these sessions out (20018). */
    public static synchronized void otherClientJoined(long sid, String reason) {
        for (Map.Entry<Link, Join> session : joinedTo(sid)) {
            ProtoEvents.MultiKickNotifyEvent kick = in(new ProtoEvents.MultiKickNotifyEvent(), session.getValue());
            kick.uid = LoginInfo.getInstance().getUid();
            kick.pid = session.getValue().subSid;
            kick.reason = reason == null ? null : reason.getBytes(StandardCharsets.UTF_8);
            joined.remove(session.getKey());
            session.getKey().send(MULTI_KICK, kick);
        }
    }

    /** The link of the joins to the channel is lost: each gets the SDK's join timeout for its context (30004). */
    public static synchronized void loseJoinLink(long sid) {
        for (Map.Entry<Link, Join> session : joinedTo(sid)) {
            joined.remove(session.getKey());
            session.getKey().send(JOIN_TIMEOUT, new ProtoTimeoutEvents.JoinTimeoutEvent(session.getValue().context));
        }
    }

    private static List<Map.Entry<Link, Join>> joinedTo(long sid) {
        List<Map.Entry<Link, Join>> sessions = new ArrayList<>();
        for (Map.Entry<Link, Join> session : joined.entrySet()) {
            if (session.getValue().topSid == sid) {
                sessions.add(session);
            }
        }
        return sessions;
    }

    private static <T extends ProtoEvents.SessionEvent> T in(T event, Join join) {
        event.topAsid = join.topSid;
        event.topSid = join.topSid;
        event.subSid = join.subSid;
        return event;
    }
}
