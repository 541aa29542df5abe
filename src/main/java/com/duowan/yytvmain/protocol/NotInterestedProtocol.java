/*
 * Defines the request and response messages of the "not interested" service, whose service id 7123
 * both messages report as their high URI. Each reports its own id as its low URI: 1002 for the
 * request, 1003 for the response. The request packs the fields of a NotInterestedRequest into a
 * PacketBuffer, and the response unpacks a buffer into a NotInterestedRespInfo. registerProtocols
 * hands both classes to ProtocolRegistry, and unregisterProtocols removes the same pair.
 */
package com.duowan.yytvmain.protocol;

import com.duowan.datacore.yyprotocol.protos.MobMessage;
import com.duowan.yytvbase.yyprotocol.ent.unit.PacketBuffer;
import com.duowan.yytvbase.yyprotocol.ent.unit.MarshalHelper;
import com.duowan.yytvbase.yyprotocol.ent.unit.Pack;
import com.duowan.yytvbase.yyprotocol.ent.unit.Uint32;
import com.duowan.yytvbase.yyprotocol.ent.unit.UnmarshalHelper;
import com.duowan.yytvbase.yyprotocol.ent.unit.Unpack;
import com.duowan.yytvmain.config.ProtocolRegistry;

public class NotInterestedProtocol {
    public static final Uint32 serviceId = new Uint32(7123);

    public static void registerProtocols() {
        ProtocolRegistry.registerAll(NotInterestedReq.class, NotInterestedResp.class);
    }

    public static void unregisterProtocols() {
        ProtocolRegistry.unregisterAll(NotInterestedProtocol.NotInterestedReq.class, NotInterestedProtocol.NotInterestedResp.class);
    }

    public static class NotInterestedResp implements MobMessage {
        /**
         * Low URI of the response; paired with serviceId, it identifies which incoming packets
         * decode into this class.
         */
        public static final Uint32 responseId = new Uint32(1003);
        /**
         * Created with the message, so unmarshal always has an object to fill and callers never
         * see a null info.
         */
        public NotInterestedRespInfo info = new NotInterestedRespInfo();

        public NotInterestedResp() {
        }

        @Override
        public Uint32 getUriHigh() {
            return NotInterestedProtocol.serviceId;
        }

        @Override
        public Uint32 getUriLow() {
            return NotInterestedProtocol.NotInterestedResp.responseId;
        }

        /**
         * The response is only decoded here, so writing it leaves the buffer untouched.
         */
        @Override
        public void marshal(PacketBuffer buffer) {
        }

        @Override
        public void unmarshal(PacketBuffer buffer) {
            // Fields are read in a fixed order: uint32 result code, string message, int position,
            // string user info, then a string map. This order must match how the sender packed
            // them.
            Unpack unpack = new Unpack(buffer.getBytes());
            this.info.setResultCode(unpack.popUint32().intValue());
            this.info.setMsg(unpack.popString());
            this.info.setPosition(unpack.popInt());
            String userInfo = unpack.popString();
            this.info.setUserInfo(userInfo);
            // Hands over the info's own extendInfo map for the helper to fill with the decoded
            // entries.
            UnmarshalHelper.unmarshalStringMap(unpack, this.info.getExtendInfo());
        }

        @Override
        public String toString() {
            return "NotInterestedResp{mNotInterestedRespInfo=" + this.info + '}';
        }

    }

    public static class NotInterestedReq implements MobMessage {
        /**
         * Low URI of the request, distinct from the response's 1003 under the same service id.
         */
        public static final Uint32 requestId = new Uint32(1002);
        /**
         * Package-private and unset after construction; NotInterestedRequester assigns it before
         * sending. marshal dereferences it, so it must be non-null by then.
         */
        NotInterestedRequest request;

        public NotInterestedReq() {
        }

        @Override
        public Uint32 getUriHigh() {
            return NotInterestedProtocol.serviceId;
        }

        @Override
        public Uint32 getUriLow() {
            return NotInterestedProtocol.NotInterestedReq.requestId;
        }

        @Override
        public void marshal(PacketBuffer buffer) {
            // Pushes fields in this order: uid as long, reason, position, user info, the uid list
            // as uint64 values, then extendInfo. Whoever decodes the request has to read them in
            // the same order.
            Pack pack = new Pack();
            pack.pushLong(this.request.uid);
            pack.pushInt(this.request.reason);
            pack.pushInt(this.request.position);
            pack.pushString(this.request.userInfo);
            MarshalHelper.marshalUint64List(pack, this.request.uids);
            MarshalHelper.marshalStringMap(pack, this.request.extendInfo);
            // The buffer gets the bytes only once every field has been packed.
            buffer.setBytes(pack.toBytes());
        }

        /**
         * The request is only encoded here; decoding does nothing.
         */
        @Override
        public void unmarshal(PacketBuffer buffer) {
        }

    }

}
