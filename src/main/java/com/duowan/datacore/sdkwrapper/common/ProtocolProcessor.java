/*
 * Sends IM user-info queries and turns each answer into an EventBus event. queryImUser builds a
 * QueryImUserReq with a fresh context string and sends it through the default protocol core. It
 * subscribes to the matching QueryImUserRsp, converts each user's string map to byte values and
 * posts a ChannelGroup carrying the response's context and result code. The request and response
 * classes define the wire layout: marshal and unmarshal must push and pop fields in the same
 * order. The only shared state is the sequence counter, which keeps contexts distinct within the
 * process.
 */
package com.duowan.datacore.sdkwrapper.common;

import com.duowan.datacore.sdkwrapper.common.event.ChannelGroup;
import com.duowan.datacore.yyprotocol.protos.MobMessage;
import com.duowan.datacore.yyprotocol.v2.ServiceCoreManager;
import com.duowan.framework.event.EventBus;
import com.duowan.yytvbase.yyprotocol.ent.unit.MarshalContainer;
import com.duowan.yytvbase.yyprotocol.ent.unit.Pack;
import com.duowan.yytvbase.yyprotocol.ent.unit.PacketBuffer;
import com.duowan.yytvbase.yyprotocol.ent.unit.Uint32;
import com.duowan.yytvbase.yyprotocol.ent.unit.UnmarshalContainer;
import com.duowan.yytvbase.yyprotocol.ent.unit.Unpack;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.functions.Consumer;
import tv.yy.com.ylog.YLog;

/**
 * IM user-info queries over the signal protocol. An answer is posted on the EventBus as a
 * ChannelGroup: name = the query context ("2..." for a detail query), count = the server's result
 * code (0 = success), items = one UserInfoFields per user.
 */
public class ProtocolProcessor {
    private static final String TAG = "ProtocolProcessor";
    /**
     * Prefix of every context this class sends, so a listener can tell its detail answers apart
     * from other ChannelGroup events.
     */
    private static final String TYPE_DETAIL = "2";
    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * Holder class: INSTANCE is created when getInstance is first called, and JVM class
     * initialisation makes that happen once even across threads.
     */
    public static class Factory {
        private static final ProtocolProcessor INSTANCE = new ProtocolProcessor();

        public static ProtocolProcessor getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Starts at 0 and only grows, so the first query in the process gets context "21", the next
     * "22", and so on.
     */
    private final AtomicInteger seq = new AtomicInteger();

    /**
     * Nothing to set up: queries go through the default protocol core, which ServerConfig
     * registers at start.
     */
    public void initialize() {
        YLog.info(TAG, "[initialize]");
    }

    /**
     * Asks for the full profile of each uid. Failures (no connection, timeout) are only logged.
     */
    public void queryImUser(String token, List<Long> uids) {
        QueryImUserReq req = new QueryImUserReq();
        // A null token is sent as an empty string, because pushString is always given a value.
        req.token = token == null ? "" : token;
        req.context = TYPE_DETAIL + seq.incrementAndGet();
        // uids must not be null. An empty list still sends a request that lists no users.
        for (Long uid : uids) {
            req.uids.add(Uint32.toUInt(uid));
        }
        YLog.info(TAG, "[queryImUser] ctx=" + req.context + ", uids.size=" + uids.size());
        // The answer is matched by its response class. The returned subscription is not kept, so
        // nothing here cancels a pending query.
        ServiceCoreManager.getCurrentDefaultCore().sendRequest(QueryImUserRsp.class, req)
                .subscribe(new Consumer<QueryImUserRsp>() {
                    @Override
                    public void accept(QueryImUserRsp rsp) {
                        List<UserInfoFields> items = new ArrayList<>();
                        for (Map<String, String> user : rsp.users) {
                            // LinkedHashMap keeps the order in which the decoded map iterates.
                            // That map is a HashMap, so this is not the order of the fields on the
                            // wire.
                            Map<String, byte[]> fields = new LinkedHashMap<>();
                            for (Map.Entry<String, String> field : user.entrySet()) {
                                fields.put(field.getKey(), field.getValue().getBytes(UTF8));
                            }
                            items.add(new UserInfoFields(fields));
                        }
                        // The event is posted whatever the result code, so listeners must check
                        // count themselves and match name against the context they sent.
                        EventBus.getDefault().post(new ChannelGroup(rsp.context, rsp.result.intValue(), items));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // No event is posted on failure, so a listener waiting for that context
                        // never hears back.
                        YLog.warn(TAG, "[queryImUser] failed: " + throwable);
                    }
                });
    }

    /**
     * IM user-info service 3140, request 1: token, context, uids.
     */
    public static class QueryImUserReq implements MobMessage {
        /**
         * SERVICE_URI and QUERY_URI together identify this request. The response reuses
         * SERVICE_URI as its high uri.
         */
        public static final Uint32 SERVICE_URI = new Uint32(3140);
        public static final Uint32 QUERY_URI = new Uint32(1);

        public String token = "";
        public String context = "";
        public List<Uint32> uids = new ArrayList<>();

        @Override
        public Uint32 getUriHigh() {
            return SERVICE_URI;
        }

        @Override
        public Uint32 getUriLow() {
            return QUERY_URI;
        }

        /**
         * Writes token, context, then the uid list. unmarshal must read them back in exactly this
         * order.
         */
        @Override
        public void marshal(PacketBuffer buffer) {
            Pack pack = new Pack();
            pack.pushString(token);
            pack.pushString(context);
            MarshalContainer.marshalUint32List(pack, uids);
            buffer.setData(pack.getData());
        }

        @Override
        public void unmarshal(PacketBuffer buffer) {
            Unpack unpack = new Unpack(buffer.getData());
            token = unpack.popString();
            context = unpack.popString();
            UnmarshalContainer.unmarshalUint32List(unpack, uids);
        }
    }

    /**
     * Response 2: result, context, then the number of users and each user's fields as a string map.
     */
    public static class QueryImUserRsp implements MobMessage {
        /**
         * The low uri of the reply. Together with the shared service uri it lets the core route
         * the answer to this class.
         */
        public static final Uint32 RESPONSE_URI = new Uint32(2);

        public Uint32 result = new Uint32(0);
        public String context = "";
        public List<Map<String, String>> users = new ArrayList<>();

        @Override
        public Uint32 getUriHigh() {
            return QueryImUserReq.SERVICE_URI;
        }

        @Override
        public Uint32 getUriLow() {
            return RESPONSE_URI;
        }

        @Override
        public void marshal(PacketBuffer buffer) {
            Pack pack = new Pack();
            pack.push(result);
            pack.pushString(context);
            // The user count is written as a Uint32 before the maps, because the maps carry no end
            // marker and unmarshal needs the count to know how many to read.
            pack.push(new Uint32(users.size()));
            for (Map<String, String> user : users) {
                MarshalContainer.marshalStringMap(pack, user);
            }
            buffer.setData(pack.getData());
        }

        @Override
        public void unmarshal(PacketBuffer buffer) {
            Unpack unpack = new Unpack(buffer.getData());
            result = unpack.popUint32();
            context = unpack.popString();
            // The count is read as an int. A value above Integer.MAX_VALUE would turn negative
            // here, and the loop would then read no users.
            int count = unpack.popUint32().intValue();
            for (int i = 0; i < count; i++) {
                Map<String, String> user = new HashMap<>();
                UnmarshalContainer.unmarshalStringMap(unpack, user);
                // Users are appended to the existing list, so unmarshalling into an object that
                // already holds users adds to them.
                users.add(user);
            }
        }
    }
}
