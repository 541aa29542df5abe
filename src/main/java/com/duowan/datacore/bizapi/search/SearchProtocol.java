/*
 * Defines the binary search request and response messages as MobMessage implementations. Both
 * share the high URI 3303 and differ in the low URI, 103 for the request and 104 for the response.
 * The request only writes itself and the response only reads itself. The push order in marshal and
 * the pop order in unmarshal form the wire layout and must match the peer exactly.
 */
package com.duowan.datacore.bizapi.search;

import com.duowan.datacore.yyprotocol.protos.MobMessage;
import com.duowan.yytvbase.yyprotocol.ent.unit.MapPacker;
import com.duowan.yytvbase.yyprotocol.ent.unit.MapUnpacker;
import com.duowan.yytvbase.yyprotocol.ent.unit.PacketBuffer;
import com.duowan.yytvbase.yyprotocol.ent.unit.Packer;
import com.duowan.yytvbase.yyprotocol.ent.unit.Uint32;
import com.duowan.yytvbase.yyprotocol.ent.unit.Unpacker;

import java.util.HashMap;
import java.util.Map;

public class SearchProtocol {
    public static final class SearchServiceCode {
        public static final Uint32 SEARCH_CMD = new Uint32(3303);
    }

    public static class ServiceCodes {
        public static final Uint32 REQUEST_CMD = new Uint32(103);
        public static final Uint32 RESPONSE_CMD = new Uint32(104);
    }

    public static class SearchRequest implements MobMessage {
        public static final Uint32 cmdId = SearchServiceCode.SEARCH_CMD;
        public static final Uint32 replyCmdId = ServiceCodes.REQUEST_CMD;

        /**
         * Must be set before marshal, which dereferences it.
         */
        public SearchQuery query;
        /**
         * Starts empty and is packed as a string map even when it holds no entries.
         */
        public Map<String, String> extras = new HashMap<>();

        @Override
        public void marshal(PacketBuffer obb) {
            Packer binder = new Packer();
            // Writes the search type's request value first, for example -30 for SearchType.ALL,
            // followed by the keyword.
            binder.pushInt(query.getRequestValue());
            binder.pushString(query.getKeyword());
            MapPacker.packStringMap(binder, extras);
            // Hands the packed bytes to the outgoing buffer only after every field has been
            // pushed.
            obb.setBytes(binder.toBytes());
        }

        @Override
        public void unmarshal(PacketBuffer ibb) {

        }

        @Override
        public Uint32 getUriHigh() {
            return cmdId;
        }

        @Override
        public Uint32 getUriLow() {
            return replyCmdId;
        }
    }

    public static class SearchResponse implements MobMessage {
        public static final Uint32 cmdId = SearchServiceCode.SEARCH_CMD;
        public static final Uint32 replyCmdId = ServiceCodes.RESPONSE_CMD;

        public int resultCode;
        public String resultMsg;
        public int totalCount;
        public String nextKey;
        public String requestId;

        public Map<String, String> extras = new HashMap<>();

        @Override
        public void marshal(PacketBuffer obb) {
            // do nothing
        }

        @Override
        public void unmarshal(PacketBuffer ibb) {
            // Pops resultCode, resultMsg, totalCount, nextKey and requestId, then the string map.
            // Reordering any pop shifts every field after it.
            Unpacker binder = new Unpacker(ibb.getBytes());
            resultCode = binder.popInt();
            resultMsg = binder.popString();
            totalCount = binder.popInt();
            nextKey = binder.popString();
            requestId = binder.popString();
            MapUnpacker.unpackStringMap(binder, extras);
        }

        @Override
        public Uint32 getUriHigh() {
            return cmdId;
        }

        @Override
        public Uint32 getUriLow() {
            return replyCmdId;
        }
    }
}
