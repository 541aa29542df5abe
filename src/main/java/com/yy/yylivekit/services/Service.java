/*
 * Sends request operations over a service channel and routes replies and server-pushed broadcasts
 * back to their handlers. launch hands each op to a small thread pool, which waits briefly for the
 * channel to be Ready. It then records the op under a fresh id in a shared pending table, encodes
 * and sends it, and schedules a timeout on the main looper. A watcher installed at construction
 * tracks channel state, releasing permits that waiting launches take, and decodes data responses.
 * Responses tagged with the id prefix resolve the matching pending op; untagged ones go to
 * broadcasts registered under service type, service number and job number. Whichever of the reply
 * and the timeout removes the op from the table first handles it, and the other finds nothing and
 * returns.
 */
package com.yy.yylivekit.services;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.SparseArray;

import com.yy.yylivekit.log.AppLogger;
import com.yy.yylivekit.threading.Dispatcher;
import com.yy.yylivekit.threading.MainThreadPoster;
import com.yy.yylivekit.model.Channel;
import com.yy.yylivekit.services.core.Pack;
import com.yy.yylivekit.services.core.Unpack;
import com.yy.yylivekit.services.core.UnpackException;
import com.yy.yylivekit.services.retrystrategies.RetryFixedCounts;
import com.yy.yylivekit.services.retrystrategies.RetryNone;
import com.yy.yylivekit.services.retrystrategies.RetryStrategy;
import com.yy.yylivekit.utils.Cleanup;
import com.yy.yylivekit.utils.Mob;
import com.yy.yylivekit.utils.Triple;
import com.bratevik.api.OutMessage;
import com.bratevik.api.ProtoEngine;
import com.bratevik.api.SvcProtocol;
import com.bratevik.base.ProtoMessage;
import com.bratevik.base.ProtoWatcher;
import com.bratevik.utils.ListChecks;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Semaphore;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import junit.framework.Assert;

public class Service {
  private static final int CHANNEL_STATE_INIT = 0;
  /**
   * Equals the index of "Ready" in the state name table in processSvcState, so a StateResponse
   * carrying state 2 marks the service ready and releases a permit.
   */
  private static final int CHANNEL_STATE_READY = 2;

  /**
   * Ids start at 1 and are shared by every launch in the process; a retry runs launch again, so
   * each attempt gets a new id.
   */
  private static AtomicInteger nextOpId = new AtomicInteger(1);
    // 锁 当state ==2 release
  private static Semaphore serviceState = new Semaphore(0);
  /**
   * volatile so a state written by the watcher is seen by pool threads calling isReady.
   */
  private static volatile int channelState = CHANNEL_STATE_INIT;

    /**
     * No-op tracer used by default and whenever setTracer is given null.
     */
    private static final Tracer sentryTracer = new Tracer() {
        @Override
        public final void willLaunch(int opId, Operation op) {
        }

        @Override
        public final void didLaunchSuccess(int opId, Operation op) {
        }

        @Override
        public final void didLaunchFailed(int opId, Operation op, LaunchFailure failure, String reason) {
        }

        @Override
        public final void didReceiveBroadcast(Broadcast bc) {
        }
    };

    /**
     * No-op completion substituted for a null completion, so later code can call it without null
     * checks.
     */
    private static final LaunchCompletion sentryCompletion = new LaunchCompletion() {
    };

    private static final AtomicReference<Service> theInstance = new AtomicReference<>();

    /**
     * Lazily creates the single instance; construction also installs the protocol watcher and
     * starts the executor.
     */
    public static Service instance() {
        if (theInstance.get() == null)
            theInstance.set(new Service());
        return theInstance.get();
    }

    /**
     * 指定Dispatcher，所有回调在Dispatcher里进行dispatch
     *
     * @param dispatcher 用于回调的分发
     *
     * @return 返回自身
     */
    public Service setDispatcher(Dispatcher dispatcher) {
        Assert.assertNotNull("dispatcher而参数不能为空", dispatcher);
        this.dispatcher = dispatcher;
        return this;
    }

    /**
     * @param timeoutInterval 请求超时时间（毫秒），默认5000，不能小于1000
     *
     * @return 返回自身
     */
    public Service setTimeoutInterval(int timeoutInterval) {
        // The value is read when a launch is made, as the interval of the default retry strategy
        // or of RetryNone, so it only affects launches started after this call.
        Assert.assertTrue("请求超时小于1秒几乎是无意义的", timeoutInterval >= 1000);
        this.timeoutInterval = timeoutInterval;
        return this;
    }

    /**
     * 为null时使用空实现
     *
     * @param tracer 负责协议内容跟踪打印的对象
     */
    public void setTracer(Tracer tracer) {
        this.tracer = tracer == null ? sentryTracer : tracer;
    }

    public void launch(Operation op) {
        launch(op, null);
    }

    public void launch(Operation op, LaunchCompletion completion) {
        // Default strategy is RetryFixedCounts built with a count of 3 and the current timeout,
        // 5000 ms unless changed.
        launch(op, completion, new RetryFixedCounts(3L, timeoutInterval));
    }

    /**
     * 执行一次Service请求，超时按重试策略重试
     *
     * @param op         请求操作
     * @param completion 请求的回调，为null时忽略
     * @param retry      重试策略，为null时不重试
     */
    public void launch(final Operation op, final LaunchCompletion completion, final RetryStrategy retry) {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                LaunchCompletion finalCompletion = completion == null ? sentryCompletion : completion;
                // A null strategy means a single attempt that times out after the current
                // timeoutInterval.
                RetryStrategy finalRetry = retry == null ? new RetryNone(timeoutInterval) : retry;

                // The id is taken before the readiness check so the failure path can report it to
                // the tracer.
                int opId = nextOpId();
                try {
                    if (!Service.isReady()) {
                        AppLogger.error("YLK", "Service | service not ready! ");
                        // Waits for the permit that processSvcState releases each time the channel
                        // reports Ready; if none arrives in time and the channel is still not
                        // Ready, the op is reported as InternalError.
                        if (!serviceState.tryAcquire(2000, TimeUnit.MILLISECONDS) && !Service.isReady())
                            throw new Exception("Service | serviceState permision false");
                    }
                } catch (Exception e) {
                    AppLogger.error("YLK", "Service | Launch FAILED! " + Log.getStackTraceString(e));
                    popOperation(opId);

                    LaunchFailure failure = LaunchFailure.InternalError;
                    String reason = "发生了未知错误，请求被丢弃";
                    tracer.didLaunchFailed(opId, op, failure, reason);
                    finalCompletion.onLaunchFailed(failure, reason);
                    return;
                }

                AppLogger.debug(this, "Service | launch op:" + String.valueOf(op));
                // The op is stored in the pending table and sent before the timeout is scheduled,
                // so a reply that arrives quickly already finds its entry.
                pushOperation(opId, op, finalRetry, finalCompletion);

                handleRetry(opId, op, finalCompletion, finalRetry);
            }
        });
    }

    /**
     * 注册广播，按serviceType|serviceNumber|jobNumber归类
     */
    public void register(Broadcast bc) {
        // The broadcast map is guarded by its own lock here and in unregister.
        synchronized (broadcasts) {
            String identity = broadcastID(bc);
            new StringBuilder("Broadcast | ").append(identity).append(" , ").append(broadcasts.get(identity));
            List<Broadcast> bcs = broadcasts.get(identity);
            if (bcs == null) {
                bcs = new ArrayList<>();
                broadcasts.put(identity, bcs);
            }
            // Adding the same Broadcast twice puts it in the list twice, so it is then processed
            // twice per notification.
            bcs.add(bc);
        }
    }

    /**
     * 注销广播。如果之前未注册，则抛异常
     */
    public void unregister(Broadcast bc) {
        synchronized (broadcasts) {

            String identity = broadcastID(bc);
            List<Broadcast> bcs = broadcasts.get(broadcastID(bc));
            // Fails with an assertion error when nothing was registered under this identity.
            Assert.assertTrue("没有对应的NotificationHandle", bcs != null);

            bcs.remove(bc);
            // An emptied list is removed from the map so handleBroadcast returns early for that
            // key.
            if (ListChecks.isEmpty(bcs)) {
                broadcasts.remove(identity);
            }
        }
    }

    /**
     * Lifecycle hooks: willLaunch runs on a pool thread just before sending, success and
     * processing failures run inside the dispatched runnable, and timeout failures run on the main
     * looper.
     */
    public interface Tracer {
        void willLaunch(int opId, Operation op);

        void didLaunchSuccess(int opId, Operation op);

        void didLaunchFailed(int opId, Operation op, LaunchFailure failure, String reason);

        void didReceiveBroadcast(Broadcast bc);
    }

    /**
     * Service请求的结果回调
     */
    public static abstract class LaunchCompletion {
        /**
         * 操作请求成功
         */
        public void onLaunchSuccess() {
        }

        /**
         * 操作请求失败
         *
         * @param reason 失败原因
         */
        public void onLaunchFailed(LaunchFailure failure, String reason) {
        }
    }

    /**
     * RequestTimeout comes from handleRetry once the strategy allows no further attempt;
     * InternalError comes from a failed readiness wait or an exception thrown while processing the
     * response.
     */
    public enum LaunchFailure {
        /**
         * 请求超时
         */
        RequestTimeout,
        /**
         * 内部错误
         */
        InternalError,
    }

    /**
     * Job是由服务类型、服务号及操作码组成，Operation与Broadcast都需要实现
     */
    interface Job {
        /**
         * @return 获取服务号
         */
        int serviceNumber();

        /**
         * @return 获取操作码
         */
        int jobNumber();

        /**
         * Used as the first part of the broadcast key and as the service type of each outgoing
         * request.
         */
        int serviceType();
    }

    /**
     * 封装一次业务请求操作
     */
    public interface Operation extends Job {
        /**
         * Chooses the response reader in handleJobResponse: Jsonp gives a JsonUnpack, Normal a
         * plain Unpack.
         */
        enum PackType {
            Normal,
            Jsonp,
        }

        /**
         * @return 操作时所使用的通道，为null时使用0
         */
        Channel channel();

        PackType type();

        /**
         * 将请求参数写入post
         */
        void packRequest(Pack post);

        /**
         * 处理服务器返回消息；
         * 使用next拿到后端具体返回数据
         */
        void processResponse(int minorType, Unpack next);
    }

    /**
     * 封装服务器推送的通知，建议对一类通知实现一个Broadcast
     */
    public interface Broadcast extends Job {
        /**
         * @param next 操作一个Notify时需要的反序列化对象
         */
        void process(Unpack next);
    }

    /**
     * Holds cleanup actions run by teardown, here the removal of the protocol watcher.
     */
    private final Cleanup closures;
    private final Handler mainHandler;
    /**
     * Pending ops keyed by opId; every access is synchronized on this object because pool threads,
     * the watcher and the main looper all touch it.
     */
    private final OperationTriples operations;
    private final Map<String, List<Broadcast>> broadcasts;
    private Dispatcher dispatcher;
    private int timeoutInterval;
    private Tracer tracer;

    private final int THREADS_SIZE = 3;
    private final int CAPACITY = 3;
    private final ExecutorService executor;

    private Service() {
        mainHandler = new Handler(Looper.getMainLooper());
        closures = new Cleanup(getClass().getSimpleName());

        operations = new OperationTriples();
        broadcasts = new HashMap<>();
        dispatcher = new Dispatcher() {
            @Override
            public void dispatch(Runnable dispatchWhat) {
                MainThreadPoster.post(dispatchWhat);
            }
        };
        timeoutInterval = 5000;
        tracer=sentryTracer;

        // Three fixed threads and a queue of three; with DiscardOldestPolicy, once all threads are
        // busy and the queue is full, the oldest queued launch is dropped and none of its
        // callbacks run.
        executor = new ThreadPoolExecutor(THREADS_SIZE,
                THREADS_SIZE,
                0L,
                TimeUnit.SECONDS,
                new ArrayBlockingQueue<Runnable>(CAPACITY),
                new YlkDefaultThreadFactory("Ylk"),
                new ThreadPoolExecutor.DiscardOldestPolicy());

        setupWatcher();
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // Runs the cleanup actions when the instance is collected, which unwatches the protocol
        // engine.
        teardown();
    }

    private void teardown() {
        closures.flush(null);
    }

    /**
     * 根据重试策略进行一定时间的重试
     * 等待回调时间结束，没有包的返回，进行回调
     */
    private void handleRetry(final int opId, final Operation op, final LaunchCompletion launchCompletion, final RetryStrategy retryStrategy) {
        // After the interval, the op is removed if still pending; if the strategy's consumeOnce
        // allows another try, the same strategy object goes into a fresh launch, so its remaining
        // count carries across attempts. A late reply to the old id then finds no entry and is
        // ignored.
        Runnable timeWait = new Runnable() {
            @Override
            public void run() {
                OperationTriple triple = popOperation(opId);
                if (triple == null) return;
                if (triple.b.consumeOnce()) {
                    AppLogger.info("YLK", "Service | Timeout! Operation will retry: " + op.getClass().getSimpleName());
                    launch(op, launchCompletion, retryStrategy);

                } else {
                    AppLogger.error("YLK", "Service | Timeout! Operation discard: " + op.getClass().getSimpleName());

                    LaunchFailure failure = LaunchFailure.RequestTimeout;
                    String reason = "Service请求超时: " + op.getClass().getSimpleName();
                    tracer.didLaunchFailed(opId, op, failure, reason);
                    launchCompletion.onLaunchFailed(failure, reason);
                }
            }
        };
        // The timeout runs on the main looper directly, not through the dispatcher.
        mainHandler.postDelayed(timeWait, retryStrategy.intervalMillis());
    }

    private String broadcastID(Broadcast bc) {
        // For service type 4, service number 10 and job number 3 the key is "4|10|3"; both
        // overloads must format alike so registered keys match incoming ones.
        return String.format(Locale.getDefault(), "%s|%s|%s", bc.serviceType(), bc.serviceNumber(), bc.jobNumber());
    }

    private String broadcastID(int svcType, int svcNo, int subNo) {
        return String.format(Locale.getDefault(), "%s|%s|%s", svcType, svcNo, subNo);
    }

    private void setupWatcher() {
        final ProtoWatcher watcher = new ProtoWatcher() {
            @Override
            public void onEvent(ProtoMessage e) {
                Assert.assertEquals("通过svc.watch观察的请求，返回只能是SVC响应", 4, e.category());

                processSvcState(e);
                if (isServiceDataResponse(e))
                    processSvcData((SvcProtocol.DataResponse) e);
            }

            private void processSvcState(ProtoMessage e) {
                // Within category 4, kind 4 is a state change and kind 1 is a data response.
                if (e.category() != 4 || e.kind() != 4)
                    return;
                SvcProtocol.StateResponse resp = (SvcProtocol.StateResponse) e;
                // The previous state is kept only for the log line; both states index the name
                // table.
                int state = channelState;
                channelState = resp.state;
                String[] stateNames = {"Init", "Connecting", "Ready", "Reconnecting", "Error", "Connected",};
                AppLogger.info("YLK", "Service channel state changed: " + stateNames[state] + " -> " + stateNames[channelState]);
                if (channelState == CHANNEL_STATE_READY) {
                    serviceState.release();
                    AppLogger.info("YLK", "Service | service already ready ");
                }
            }

            private void processSvcData(final SvcProtocol.DataResponse data) {
                // A non-null appData marks a reply to a request; null marks a server push, routed
                // by the message's service type with the decoded major and minor types as service
                // and job numbers.
                Mob.decodeResponse(data.payload, new Mob.ResponseHandler() {
                    @Override
                    public void onDecodeSuccess(int majorType, int minorType, String appData, byte[] bs) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("onDecodeSuccess | max:");
                        sb.append(majorType);
                        sb.append(",min:");
                        sb.append(minorType);
                        if (appData != null) {
                            // appData without the "YLK" prefix is not produced by appDataFromOpId
                            // and is ignored.
                            if (canHandleResponse(appData)) {
                                handleJobResponse(minorType, appData, bs);
                            }
                        } else {
                            handleBroadcast(data.serviceType, majorType, minorType, bs);
                        }
                    }

                    @Override
                    public void onDecodeFailed() {
                    }
                });
            }

            private boolean isServiceDataResponse(ProtoMessage e) {
                return e.category() == 4 && e.kind() == 1;
            }

            private boolean canHandleResponse(String appData) {
                return appData.startsWith("YLK");
            }
        };

        AppLogger.debug(this, "Service | setupWatcher:");
        ProtoEngine.instance().svc().watch(watcher);
        closures.push("revoke watcher", new Runnable() {
            @Override
            public void run() {
                ProtoEngine.instance().svc().unwatch(watcher);
            }
        });
    }

    private void handleBroadcast(int serviceType, int serviceNumber, int svcNo, final byte[] payload) {
        final String identity = broadcastID(serviceType, serviceNumber, svcNo);
        // No registered list for the key means the push is dropped without any callback.
        final List<Broadcast> bcList = broadcasts.get(identity);
        if (null == bcList)// 服务器的通知，如果没有被处理也属于正常情况
            return;

        dispatcher.dispatch(new Runnable() {
            @Override
            public void run() {
                for (final Broadcast bc : bcList) {
                    // Each broadcast gets its own Unpack over the payload, so one reader's
                    // position does not affect the next.
                    bc.process(new Unpack(payload));
                    tracer.didReceiveBroadcast(bc);
                }
            }
        });
    }

    private void handleJobResponse(final int minorType, final String appData, final byte[] bs) {
        // For appData "YLK12" this yields opId 12.
        final int opId = opIdFromAppData(appData);
        // Removing the entry here is what stops the pending timeout from also reporting this op; a
        // duplicate or late reply finds null and returns.
        final OperationTriple triple = popOperation(opId);
        if (triple == null) return;

        final com.yy.yylivekit.services.Service.Operation op = triple.a;
        final LaunchCompletion completion = triple.c;

        Unpack upk;
        if (Operation.PackType.Jsonp.equals(op.type())) {
            upk = new JsonUnpack(bs);
        } else {
            upk = new Unpack(bs);
        }

        final Unpack up = upk;

        dispatcher.dispatch(new Runnable() {
            @Override
            public void run() {
                // Success callbacks run only after processResponse returns; any exception it
                // throws is reported as InternalError instead.
                try {
                    op.processResponse(minorType, up);
                    tracer.didLaunchSuccess(opId, triple.a);
                    completion.onLaunchSuccess();
                } catch (Exception e) {
                    AppLogger.error("YLK", "Service | 处理Service请求时发生了异常: " + Log.getStackTraceString(e));

                    com.yy.yylivekit.services.Service.LaunchFailure failure = LaunchFailure.InternalError;
                    String reason = "处理Service请求时发生了异常";
                    tracer.didLaunchFailed(opId, op, failure, reason);
                    completion.onLaunchFailed(failure, reason);
                }
            }
        });
    }

    private void pushOperation(final int opId, final Operation op,
                               final RetryStrategy retryStrategy, final LaunchCompletion completion) {
        synchronized (operations) {
            operations.put(opId, new OperationTriple(op, retryStrategy, completion));
        }

        Channel channel = op.channel();
        // A null channel sends with session id 0 and service id 0; otherwise top and sub are used.
        long sessId = channel == null ? 0 : channel.top;
        long serviceId = channel == null ? 0 : channel.sub;

        String appData = appDataFromOpId(opId);
        Pack pk = new Pack();
        op.packRequest(pk);
        // The op packs its own body, which is then wrapped with service number, job number,
        // service id and the id tag before sending.
        byte[] bs = Mob.encodeRequest(op.serviceNumber(), op.jobNumber(), serviceId, appData, pk.toBytes());
        tracer.willLaunch(opId, op);

        OutMessage.Request svcMsg = new OutMessage.Request(op.serviceType(), sessId, serviceId, bs);
        ProtoEngine.instance().svc().send(svcMsg);
    }

    /**
     * Removes and returns the entry, or returns null if it is already gone, which is how the
     * losing side of a reply and timeout race learns to stop.
     */
    private OperationTriple popOperation(int opId) {
        synchronized (operations) {
            OperationTriple triple = operations.get(opId);
            if (null == triple) return null;
            operations.remove(opId);
            return triple;
        }
    }

    /**
     * jsonp方式的解包，popString读取剩余的全部字节
     */
    public static class JsonUnpack extends Unpack {
        public JsonUnpack(byte[] data) {
            super(data, 0, data.length);
        }

        @Override
        public String popString() {
            try {
                // Reads every remaining byte as one UTF-8 string, leaving nothing for later reads.
                byte[] bytes = new byte[buffer.remaining()];
                buffer.get(bytes);
                return new String(bytes, "utf-8");

            } catch (UnsupportedEncodingException e) {
                // Encoding errors surface as UnpackException, the same error type other unpack
                // failures use.
                throw new UnpackException();
            }
        }
    }

    /**
     * 协助Operation使用，生成descriptor， 具体格式为 YLK + opid
     */
    private String appDataFromOpId(int opId) {
        StringBuilder builder = new StringBuilder();
        // opId 12 becomes "YLK12", which canHandleResponse accepts and opIdFromAppData turns back
        // into 12.
        builder.append("YLK").append(opId);
        return builder.toString();
    }

    private int opIdFromAppData(String appData) {
        // Drops the three-character prefix; a non-numeric rest throws NumberFormatException.
        return Integer.parseInt(appData.substring(3));
    }

    private static int nextOpId() {
        return nextOpId.getAndAdd(1);
    }

    /**
     * Names threads "Ylk-thread-1", "Ylk-thread-2" and so on, always non-daemon and at normal
     * priority.
     */
    static class YlkDefaultThreadFactory implements ThreadFactory {
        final AtomicInteger threadNumber = new AtomicInteger(1);
        final String namePrefix;

        YlkDefaultThreadFactory(String prefix) {
            System.getSecurityManager();
            this.namePrefix = prefix;
        }

        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, namePrefix + "-thread-"+ threadNumber.getAndIncrement());
            if (t.isDaemon()) {
                t.setDaemon(false);
            }

            if (t.getPriority() != Thread.NORM_PRIORITY) {
                t.setPriority(Thread.NORM_PRIORITY);
            }
            return t;
        }
    }

    /**
     * Pending-op table keyed by int opId.
     */
    private static final class OperationTriples extends SparseArray<OperationTriple> {
    }

    /**
     * a is the operation, b its retry strategy and c its completion.
     */
    private static final class OperationTriple extends Triple<Operation, RetryStrategy, LaunchCompletion> {
        OperationTriple(Operation operation, RetryStrategy rs, LaunchCompletion lc) {
            super(operation, rs, lc);
        }
    }

    /**
     * True only while the last reported channel state is Ready; launch checks this before waiting
     * on a permit.
     */
    public static boolean isReady(){
        return channelState==CHANNEL_STATE_READY;
    }
}
