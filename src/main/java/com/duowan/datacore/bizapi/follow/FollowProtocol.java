/*
 * Defines the binary messages of the follow service. Each class reports the shared service id from
 * getUriHigh and its command id from getUriLow, and writes or reads a PacketBuffer through Pack
 * and Unpack. Requests implement only marshal, and responses implement only unmarshal; the other
 * method is empty. The order of pushes and pops is the wire layout, so each request and response
 * must match the peer field by field. Moving one field shifts every field after it.
 */
package com.duowan.datacore.bizapi.follow;

import com.duowan.datacore.yyprotocol.protos.MobMessage;
import com.duowan.yytvbase.yyprotocol.ent.unit.MarshalContainer;
import com.duowan.yytvbase.yyprotocol.ent.unit.PacketBuffer;
import com.duowan.yytvbase.yyprotocol.ent.unit.Pack;
import com.duowan.yytvbase.yyprotocol.ent.unit.Uint32;
import com.duowan.yytvbase.yyprotocol.ent.unit.Unpack;
import com.duowan.yytvbase.yyprotocol.ent.unit.UnmarshalContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FollowProtocol {

    /**
     * A single service id that every message class below reports as the high half of its URI.
     */
    public static final class ServiceCode {
        public static final Uint32 serviceId = new Uint32(3110);
    }

    /**
     * Command ids for the low URI half. Each reply id is one above its request id: 207/208,
     * 219/220, 241/242 and 235/236.
     */
    public static class FollowCmd {

        public static final Uint32 cmdBookAnchor = new Uint32(207);
        public static final Uint32 cmdBookAnchorAck = new Uint32(208);

        public static final Uint32 cmdQueryBookAnchorBatch = new Uint32(219);
        public static final Uint32 cmdAttentionFriendBatch = new Uint32(220);

        public static final Uint32 cmdBookAnchorSingle = new Uint32(241);
        public static final Uint32 cmdBookAnchorSingleAck = new Uint32(242);

        public static final Uint32 cmdAnchorList = new Uint32(235);
        public static final Uint32 cmdAnchorListAck = new Uint32(236);
    }

    /**
     * Follow or unfollow request. The action field picks which, and anchorId names the target; the
     * message carries no uid for the caller.
     */
    public static class BookAnchorReq implements MobMessage {
        public static final Uint32 serviceId = ServiceCode.serviceId;
        public static final Uint32 cmdId = FollowCmd.cmdBookAnchor;
        public static final Uint32 actionBook = new Uint32(1);
        public static final Uint32 actionUnbook = new Uint32(2);

        /**
         * Starts at 0, which is neither actionBook nor actionUnbook; FollowRelationSource always
         * sets one of the two before sending.
         */
        public Uint32 action = new Uint32(0);
        public Uint32 anchorId = new Uint32(0);

        public Map<String, String> extendInfo = new HashMap<String, String>();

        @Override
        public Uint32 getUriHigh() {
            return serviceId;
        }

        @Override
        public Uint32 getUriLow() {
            return cmdId;
        }

        @Override
        public void marshal(PacketBuffer out) {
            // Wire layout is action, then anchorId, then the string map.
            Pack p = new Pack();
            p.pushUint32(action);
            p.pushUint32(anchorId);
            MarshalContainer.marshalStringMap(p, extendInfo);
            // The bytes are handed to out only after every field has been pushed, so out receives
            // the whole body in one call.
            out.setBytes(p.toBytes());
        }

        @Override
        public void unmarshal(PacketBuffer in) {
        }

        @Override
        public String toString() {
            return "BookAnchorReq{" +
                    "action=" + action +
                    ", anchorId=" + anchorId +
                    ", extendInfo=" + extendInfo +
                    '}';
        }
    }

    /**
     * Reply to BookAnchorReq, arriving under command id 208, which echoes action and anchorId
     * alongside a result value.
     */
    public static class BookAnchorRsp implements MobMessage {
        public static final Uint32 serviceId = ServiceCode.serviceId;
        public static final Uint32 cmdId = FollowCmd.cmdBookAnchorAck;
        public static final Uint32 codeZero = new Uint32(0);
        public static final Uint32 codeOne = new Uint32(1);
        public static final Uint32 codeTwo = new Uint32(2);
        public static final Uint32 codeThree = new Uint32(3);
        public Uint32 result = new Uint32(0);
        public Uint32 action = new Uint32(0);
        public Uint32 anchorId = new Uint32(0);
        public Map<String, String> extendInfo = new HashMap<String, String>();


        @Override
        public Uint32 getUriHigh() {
            return serviceId;
        }

        @Override
        public Uint32 getUriLow() {
            return cmdId;
        }

        @Override
        public void marshal(PacketBuffer out) {

        }

        @Override
        public void unmarshal(PacketBuffer in) {
            // Fields are popped in wire order: result, action, anchorId, then the map.
            Unpack up = new Unpack(in.getBytes());
            result = up.popUint32();
            action = up.popUint32();
            anchorId = up.popUint32();
            // The map is passed in rather than returned, so extendInfo must be non-null when
            // unmarshal runs; its initializer guarantees that unless a caller replaces it.
            UnmarshalContainer.unmarshalStringMap(up, extendInfo);
        }


        @Override
        public String toString() {
            return "BookAnchorRsp{" +
                    "result=" + result +
                    ", action=" + action +
                    ", anchorId=" + anchorId +
                    ", extendInfo=" + extendInfo +
                    '}';
        }
    }

    /**
     * Batch request asking about many anchor uids at once. FollowRelationSource sends it with
     * AttentionFriendBatchRsp as the expected reply type, which matches reply command id 220.
     */
    public static class QueryBookAnchorBatchReq implements MobMessage {

        public static final Uint32 serviceId = ServiceCode.serviceId;
        public static final Uint32 cmdId = FollowCmd.cmdQueryBookAnchorBatch;
        /**
         * 查询者uid
         */
        public Uint32 uid = new Uint32(0);
        /**
         * 主播 uid
         */
        public List<Uint32> anchorUidSet = new ArrayList<Uint32>();
        /**
         * 扩展信息。
         */
        public Map<String, String> extendInfo = new HashMap<String, String>();

        @Override
        public Uint32 getUriHigh() {
            return serviceId;
        }

        @Override
        public Uint32 getUriLow() {
            return cmdId;
        }

        @Override
        public void marshal(PacketBuffer out) {
            // Layout: uid, then the anchor list, then the string map. The list and map both start
            // empty, so a caller that adds nothing sends empty containers.
            Pack p = new Pack();
            p.pushUint32(uid);
            MarshalContainer.marshalUint32List(p, anchorUidSet);
            MarshalContainer.marshalStringMap(p, extendInfo);
            out.setBytes(p.toBytes());
        }

        @Override
        public void unmarshal(PacketBuffer in) {

        }


        @Override
        public String toString() {
            return "QueryBookAnchorBatchReq{" +
                    ", uid=" + uid +
                    ", anchorUidset=" + anchorUidSet +
                    ", extendInfo=" + extendInfo +
                    '}';
        }
    }

    /**
     * Reply to QueryBookAnchorBatchReq. After result and uid, it carries userList, a map whose
     * keys and values are both Uint32.
     */
    public static class AttentionFriendBatchRsp implements MobMessage {

        public static final Uint32 serviceId = ServiceCode.serviceId;
        public static final Uint32 cmdId = FollowCmd.cmdAttentionFriendBatch;
        public Uint32 result = new Uint32(0);
        public Uint32 uid = new Uint32(0);
        public Map<Uint32,Uint32> userList = new HashMap<Uint32,Uint32>();
        /**
         * 扩展信息
         */
        public Map<String, String> extendInfo = new HashMap<String, String>();


        @Override
        public Uint32 getUriHigh() {
            return serviceId;
        }

        @Override
        public Uint32 getUriLow() {
            return cmdId;
        }

        @Override
        public void marshal(PacketBuffer out) {

        }

        @Override
        public void unmarshal(PacketBuffer in) {
            Unpack up = new Unpack(in.getBytes());
            result = up.popUint32();
            uid = up.popUint32();
            // userList is decoded between uid and extendInfo, so its position in the stream is
            // fixed by these pops.
            UnmarshalContainer.unmarshalUint32Map(up, userList);
            UnmarshalContainer.unmarshalStringMap(up, extendInfo);
        }

        @Override
        public String toString() {
            return "AttentionFriendBatchRsp{" +
                    "result=" + result +
                    ", uid=" + uid +
                    ", userList=" + userList +
                    ", extendInfo=" + extendInfo +
                    '}';
        }
    }

    /**
     * Single query about one objectId on behalf of uid; the reply is BookAnchorSingleRsp under
     * command id 242.
     */
    public static class BookAnchorSingleReq implements MobMessage {

        public static final Uint32 serviceId = ServiceCode.serviceId;
        public static final Uint32 cmdId = FollowCmd.cmdBookAnchorSingle;
        /**
         * 用户的uid
         */
        public Uint32 uid = new Uint32(0);
        /**
         * 查询uid
         */
        public Uint32 objectId = new Uint32(0);
        /**
         * 扩展信息标签
         */
        public Map<String, String> extendInfo = new HashMap<String, String>();


        @Override
        public Uint32 getUriHigh() {
            return serviceId;
        }

        @Override
        public Uint32 getUriLow() {
            return cmdId;
        }

        @Override
        public void marshal(PacketBuffer out) {
            // Same three-part shape as BookAnchorReq, but uid comes first in place of action,
            // followed by objectId.
            Pack p = new Pack();
            p.pushUint32(uid);
            p.pushUint32(objectId);
            MarshalContainer.marshalStringMap(p, extendInfo);
            out.setBytes(p.toBytes());
        }

        @Override
        public void unmarshal(PacketBuffer in) {

        }


        @Override
        public String toString() {
            return "BookAnchorSingleReq{" +
                    ", uid=" + uid +
                    ", objectId=" + objectId +
                    ", extendInfo=" + extendInfo +
                    '}';
        }
    }

    public static class BookAnchorSingleRsp implements MobMessage {

        public static final Uint32 serviceId = ServiceCode.serviceId;
        public static final Uint32 cmdId = FollowCmd.cmdBookAnchorSingleAck;

        public enum BookEnum {
            ISNOTBOOK,
            ISBOOK
        }

        public Uint32 result = new Uint32(0);
        public Uint32 uid = new Uint32(0);
        /**
         * 查询uid
         */
        public Uint32 objectId = new Uint32(0);
        /**
         * Starts as an empty string and is replaced by the string popped in unmarshal.
         */
        public String updateTime = "";
        public Map<String, String> extendInfo = new HashMap<String, String>();


        @Override
        public Uint32 getUriHigh() {
            return serviceId;
        }

        @Override
        public Uint32 getUriLow() {
            return cmdId;
        }

        @Override
        public void marshal(PacketBuffer out) {

        }

        @Override
        public void unmarshal(PacketBuffer in) {
            Unpack up = new Unpack(in.getBytes());
            result = up.popUint32();
            uid = up.popUint32();
            objectId = up.popUint32();
            // This reply carries an extra string between objectId and the map, so its layout
            // differs from the other responses by that field.
            updateTime = up.popString();
            UnmarshalContainer.unmarshalStringMap(up, extendInfo);
        }


        @Override
        public String toString() {
            return "BookAnchorSingleRsp{" +
                    "result=" + result +
                    ", uid=" + uid +
                    ", objectId=" + objectId +
                    ", updateTime=" + updateTime +
                    ", extendInfo=" + extendInfo +
                    '}';
        }
    }

    /**
     * Anchor-list request. Unlike the other classes, it stores uid as a long and reads the service
     * and command ids from ServiceCode and FollowCmd directly instead of copying them into static
     * fields.
     */
    public static class AnchorListReq implements MobMessage {

        /**
         * uid 查询者
         */
        public long uid = 0;
        /**
         * 主播 uid
         */
        public List<Uint32> anchorUids;
        /**
         * 扩展信息
         */
        public Map<String, String> extendInfo = new HashMap<String, String>();

        @Override
        public Uint32 getUriHigh() {
            return ServiceCode.serviceId;
        }

        @Override
        public Uint32 getUriLow() {
            return FollowCmd.cmdAnchorList;
        }

        @Override
        public void marshal(PacketBuffer out) {
            Pack p = new Pack();
            // The long uid is wrapped in a Uint32 only at marshal time, so callers can keep it as
            // a plain long.
            p.pushUint32(new Uint32(uid));
            // anchorUids has no initializer, unlike the other lists here. A null list or map is
            // therefore replaced on this object with an empty one before marshalling. For example,
            // a request built with only uid set sends uid, an empty list and an empty map.
            if(anchorUids == null){
                anchorUids = new ArrayList<>();
            }
            MarshalContainer.marshalUint32List(p, anchorUids);
            if(extendInfo == null) {
                extendInfo = new HashMap<String, String>();
            }
            MarshalContainer.marshalStringMap(p, extendInfo);
            // The final wire layout is uid, then the anchor list, then the string map.
            out.setBytes(p.toBytes());
        }

        @Override
        public void unmarshal(PacketBuffer in) {

        }
    }

    /**
     * Reply to AnchorListReq under command id 236, carrying only result, uid and the string map.
     */
    public static class AnchorListRsp implements MobMessage {

        public int result;
        public long uid;
        public Map<String, String> extendInfo = new HashMap<String, String>();

        @Override
        public Uint32 getUriHigh() {
            return ServiceCode.serviceId;
        }

        @Override
        public Uint32 getUriLow() {
            return FollowCmd.cmdAnchorListAck;
        }

        @Override
        public void marshal(PacketBuffer out) {
        }

        @Override
        public void unmarshal(PacketBuffer in) {
            Unpack p = new Unpack(in.getBytes());
            // result is popped with popInt into a Java int, while uid is popped as a Uint32 and
            // converted to long through longValue.
            result = p.popInt();
            uid = p.popUint32().longValue();
            // unmarshalStringMap fills the map passed to it rather than returning a new one, so
            // this guard keeps the target non-null.
            if(extendInfo == null) {
                extendInfo = new HashMap<String, String>();
            }
            UnmarshalContainer.unmarshalStringMap(p, extendInfo);
        }

    }
}
