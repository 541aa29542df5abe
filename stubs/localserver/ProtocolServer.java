// Stand-in for the app's signal-protocol services (follow/fans 3110, search 3303, not-interested
// 7123) behind the protocol SDK. Each request packet is decoded with the app's own marshalling
// classes and answered from the DataStore; the answer echoes the request header (its appData).
package localserver;

import com.bratevik.login.LoginInfo;
import com.duowan.datacore.bizapi.b.UserFansProtocol;
import com.duowan.datacore.bizapi.follow.FollowProtocol;
import com.duowan.datacore.bizapi.search.SearchProtocol;
import com.duowan.datacore.sdkwrapper.common.ProtocolProcessor;
import com.duowan.datacore.yyprotocol.protos.PMobcli;
import com.duowan.yytvbase.yyprotocol.ent.unit.EntBuffer;
import com.duowan.yytvbase.yyprotocol.ent.unit.MarshalContainer;
import com.duowan.yytvbase.yyprotocol.ent.unit.Pack;
import com.duowan.yytvbase.yyprotocol.ent.unit.Uint16;
import com.duowan.yytvbase.yyprotocol.ent.unit.Uint32;
import com.duowan.yytvbase.yyprotocol.ent.unit.Uint64;
import com.duowan.yytvbase.yyprotocol.ent.unit.UnmarshalContainer;
import com.duowan.yytvbase.yyprotocol.ent.unit.UnpackException;
import com.duowan.yytvbase.yyprotocol.ent.unit.Unpack;
import com.duowan.yytvmain.protocol.NotInterestedProtocol;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ProtocolServer {
    private static final int FOLLOW = FollowProtocol.ServiceCode.serviceId.intValue();
    private static final int SEARCH = SearchProtocol.SearchServiceCode.SEARCH_CMD.intValue();
    private static final int NOT_INTERESTED = NotInterestedProtocol.serviceId.intValue();

    /**
     * The answer packet to one request packet sent to service appId, or null when no service here
     * answers that uri (the request then times out, as with an absent server).
     */
    public static byte[] answer(int appId, byte[] packet) {
        try {
            return answer(packet);
        } catch (UnpackException e) {
            // not a well-formed request: dropped, as a server would
            return null;
        }
    }

    private static byte[] answer(byte[] packet) {
        PMobcli.MobPacket request = new PMobcli.MobPacket();
        request.unmarshal(new EntBuffer(packet));
        int high = request.head.uriHigh.intValue();
        int low = request.head.uriLow.intValue();
        Unpack in = new Unpack(request.body);
        Pack out = new Pack();
        Uint32 reply;
        if (high == FOLLOW && low == UserFansProtocol.UserFansUris.QUERY_USER_FANS_URI.intValue()) {
            reply = UserFansProtocol.UserFansUris.QUERY_USER_FANS_RESPONSE_URI;
            fansCount(in, out);
        } else if (high == FOLLOW && low == FollowProtocol.FollowCmd.cmdBookAnchor.intValue()) {
            reply = FollowProtocol.FollowCmd.cmdBookAnchorAck;
            follow(in, out);
        } else if (high == FOLLOW && low == FollowProtocol.FollowCmd.cmdQueryBookAnchorBatch.intValue()) {
            reply = FollowProtocol.FollowCmd.cmdAttentionFriendBatch;
            followStates(in, out);
        } else if (high == SEARCH && low == SearchProtocol.ServiceCodes.REQUEST_CMD.intValue()) {
            reply = SearchProtocol.ServiceCodes.RESPONSE_CMD;
            ProtocolSearch.search(in, out);
        } else if (high == NOT_INTERESTED && low == NotInterestedProtocol.NotInterestedReq.requestId.intValue()) {
            reply = NotInterestedProtocol.NotInterestedResp.responseId;
            notInterested(in, out);
        } else if (high == ProtocolProcessor.QueryImUserReq.SERVICE_URI.intValue()
                && low == ProtocolProcessor.QueryImUserReq.QUERY_URI.intValue()) {
            reply = ProtocolProcessor.QueryImUserRsp.RESPONSE_URI;
            imUsers(in, out);
        } else {
            return null;
        }
        PMobcli.MobPacket response = new PMobcli.MobPacket();
        response.head.uriHigh = new Uint16(high);
        response.head.uriLow = new Uint16(reply.intValue());
        response.head.extraParams.putAll(request.head.extraParams);
        response.body = out.toBytes();
        EntBuffer buffer = new EntBuffer();
        response.marshal(buffer);
        return buffer.toBytes();
    }

    /** 3140/1: token, context, uids -> 3140/2: result, context, one field map per user found. */
    private static void imUsers(Unpack in, Pack out) {
        in.popString();
        String context = in.popString();
        List<Uint32> uids = new ArrayList<>();
        UnmarshalContainer.unmarshalUint32List(in, uids);
        List<Map<String, String>> users = new ArrayList<>();
        for (Uint32 uid : uids) {
            DataStore.User user = DataStore.get().user(uid.longValue());
            if (user != null) {
                Map<String, String> fields = new LinkedHashMap<>();
                fields.put("id", String.valueOf(user.uid));
                fields.put("yyno", String.valueOf(user.yyNum));
                fields.put("nick", user.nick);
                fields.put("custom_logo", user.avatar);
                users.add(fields);
            }
        }
        out.push(new Uint32(0)).pushString(context).push(new Uint32(users.size()));
        for (Map<String, String> fields : users) {
            MarshalContainer.marshalStringMap(out, fields);
        }
    }

    /** 3110/701: uid, extras -> 702: result, uid, number of followers, extras. */
    private static void fansCount(Unpack in, Pack out) {
        Uint32 uid = in.popUint32();
        out.push(new Uint32(0)).push(uid).push(new Uint32(DataStore.get().fansCount(uid.longValue())));
        MarshalContainer.marshalStringMap(out, new HashMap<String, String>());
    }

    /**
     * 3110/207: action (1 follow, 2 unfollow), anchor, extras -> 208: result, action, anchor, extras.
     * The follower is the user signed in on the SDK link; failures carry their text under ATMSG.
     */
    private static void follow(Unpack in, Pack out) {
        Uint32 action = in.popUint32();
        Uint32 anchor = in.popUint32();
        long uid = LoginInfo.getInstance().getUid();
        Map<String, String> extras = new HashMap<>();
        int result = 0;
        if (uid == 0) {
            result = 1;
            extras.put("ATMSG", "not signed in");
        } else if (action.intValue() != 1 && action.intValue() != 2) {
            result = 3;
            extras.put("ATMSG", "unknown action " + action);
        } else if (!DataStore.get().setFollow(uid, anchor.longValue(), action.intValue() == 1)) {
            result = 2;
            extras.put("ATMSG", "no such anchor " + anchor);
        }
        out.push(new Uint32(result)).push(action).push(anchor);
        MarshalContainer.marshalStringMap(out, extras);
    }

    /** 3110/219: uid, anchors, extras -> 220: result, uid, anchor -> 1 followed / 0 not, extras. */
    private static void followStates(Unpack in, Pack out) {
        Uint32 uid = in.popUint32();
        List<Uint32> anchors = new ArrayList<>();
        UnmarshalContainer.unmarshalUint32List(in, anchors);
        DataStore.User user = DataStore.get().user(uid.longValue());
        Map<Uint32, Uint32> states = new LinkedHashMap<>();
        for (Uint32 anchor : anchors) {
            boolean followed = user != null && user.follows.contains(anchor.longValue());
            states.put(anchor, new Uint32(followed ? 1 : 0));
        }
        out.push(new Uint32(0)).push(uid);
        MarshalContainer.marshalUint32Map(out, states);
        MarshalContainer.marshalStringMap(out, new HashMap<String, String>());
    }

    /**
     * 7123/1002: uid, reason, position, userInfo, items, extras -> 1003: code, message, position,
     * userInfo, extras. The items are remembered for the user.
     */
    private static void notInterested(Unpack in, Pack out) {
        long uid = in.popLong();
        in.popInt();
        int position = in.popInt();
        String userInfo = in.popString();
        List<Uint64> items = new ArrayList<>();
        UnmarshalContainer.unmarshalUint64List(in, items);
        List<Long> ids = new ArrayList<>();
        for (Uint64 item : items) {
            ids.add(item.longValue());
        }
        boolean ok = DataStore.get().addNotInterested(uid, ids);
        out.push(new Uint32(ok ? 0 : 1)).pushString(ok ? "" : "no such user " + uid).pushInt(position).pushString(userInfo);
        MarshalContainer.marshalStringMap(out, new HashMap<String, String>());
    }
}
