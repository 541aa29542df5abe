/*
 * Defines the binary request and reply for querying a user's fan count. The request packs uid and
 * then a string map into a Pack buffer. The reply is read back as result, uid and count, then the
 * map. Each message returns the shared service URI as its high part and its own sub-URI as its low
 * part. Field order in marshal and unmarshal must match the wire layout exactly.
 */
package com.duowan.datacore.bizapi.b;

import com.duowan.datacore.yyprotocol.protos.MobMessage;
import com.duowan.yytvbase.yyprotocol.ent.unit.MarshalContainer;
import com.duowan.yytvbase.yyprotocol.ent.unit.Pack;
import com.duowan.yytvbase.yyprotocol.ent.unit.PacketBuffer;
import com.duowan.yytvbase.yyprotocol.ent.unit.Uint32;
import com.duowan.yytvbase.yyprotocol.ent.unit.UnmarshalContainer;
import com.duowan.yytvbase.yyprotocol.ent.unit.Unpack;

import java.util.HashMap;
import java.util.Map;

public class UserFansProtocol {
    public static final class ServiceUris {
        /**
         * Service id that both messages return as their high URI.
         */
        public static final Uint32 SERVICE_URI = new Uint32(3110);
    }

    public static class UserFansUris {
        public static final Uint32 QUERY_USER_FANS_URI = new Uint32(701);
        public static final Uint32 QUERY_USER_FANS_RESPONSE_URI = new Uint32(702);
    }

    public static class QueryUserFansReq implements MobMessage {
        public final static Uint32 REQUEST_URI = ServiceUris.SERVICE_URI;
        /**
         * The request uses 701 as its low URI; the reply uses 702.
         */
        public final static Uint32 RESPONSE_URI = UserFansUris.QUERY_USER_FANS_URI;

        /**
         * Sent as an unsigned 32-bit value, so callers convert from long before setting it.
         */
        public Uint32 uid = new Uint32(0);
        public Map<String, String> extras = new HashMap();

        @Override
        public Uint32 getUriHigh() {
            return REQUEST_URI;
        }

        @Override
        public Uint32 getUriLow() {
            return RESPONSE_URI;
        }

        @Override
        public void marshal(PacketBuffer marshall) {
            Pack om = new Pack();
            om.push(uid);
            // The map is written after uid, so a reader must pop uid first.
            MarshalContainer.marshalStringMap(om, extras);

            marshall.setData(om.getData());
        }

        /**
         * Left empty, so a request passed through here keeps its default uid and map.
         */
        @Override
        public void unmarshal(PacketBuffer unmarshall) {

        }
    }

    public static class QueryUserFansRsp implements MobMessage {
        public final static Uint32 REQUEST_URI = ServiceUris.SERVICE_URI;
        public final static Uint32 RESPONSE_URI = UserFansUris.QUERY_USER_FANS_RESPONSE_URI;

        public Uint32 result = new Uint32(0);
        public Uint32 uid = new Uint32(0);
        public Uint32 count = new Uint32(0);
        public Map<String, String> extras = new HashMap();


        @Override
        public Uint32 getUriHigh() {
            return REQUEST_URI;
        }

        @Override
        public Uint32 getUriLow() {
            return RESPONSE_URI;
        }

        /**
         * Left empty, so writing a reply puts no data into the buffer.
         */
        @Override
        public void marshal(PacketBuffer marshall) {

        }

        @Override
        public void unmarshal(PacketBuffer unmarshall) {
            // Pops fields in the order the sender writes them: three unsigned 32-bit values, then
            // the map. The existing extras map is passed in to receive the entries.
            Unpack iu = new Unpack(unmarshall.getData());
            result = iu.popUint32();
            uid = iu.popUint32();
            count = iu.popUint32();
            UnmarshalContainer.unmarshalStringMap(iu, this.extras);
        }
    }


}
