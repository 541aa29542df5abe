/*
 * Runs a process-wide live session: init2 prepares context, Env, logging and the proto stack, and
 * starts the media engine once the network is available; join, leave and the media calls then act
 * on that setup. Config steps first store built-in defaults, then fetch remote values whenever a
 * proto response event with result 200 or a channel state of 2 arrives. join stores uid and
 * channel and waits up to about a second for the media engine to report ready, and
 * JoinCallbackImpl finishes the join. Undo steps gather in cleanup and run together in resetState,
 * and every event reaches handlers through notifyHandlers.
 */
package com.yy.yylivekit;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.duowan.mobile.YYApp;
import com.duowan.framework.utils.NetworkUtils;
import com.yy.MediaEngine;
import com.yy.MediaEngineProvider;
import com.yy.mobile.MessageBus;
import com.yy.mobile.YYHandler;
import com.yy.yylivekit.a.AppLogger;
import com.yy.yylivekit.b.MainThreadPoster;
import com.yy.yylivekit.c.MediaBootstrap;
import com.yy.yylivekit.model.AppIDSet;
import com.yy.yylivekit.model.AppNames;
import com.yy.yylivekit.model.Channel;
import com.yy.yylivekit.model.ClientRole;
import com.yy.yylivekit.model.HeartbeatIntervalSec;
import com.yy.yylivekit.model.LiveEventHandler;
import com.yy.yylivekit.model.LiveMeta;
import com.yy.yylivekit.model.NewSystemSupports;
import com.yy.yylivekit.model.YLKMediaConfigs;
import com.yy.yylivekit.services.OpGetCenterConfig;
import com.yy.yylivekit.services.OpGetMediaMeta;
import com.yy.yylivekit.services.Service;
import com.yy.yylivekit.services.retrystrategies.RetryUntilFinish;
import com.yy.yylivekit.utils.ArrayUtils;
import com.yy.yylivekit.utils.Cleanup;
import com.yy.yylivekit.utils.FileStorageUtils;
import com.yy.yylivekit.utils.RuntimeKit;
import com.yy.yylivekit.utils.Tuple;
import com.yy.yylivekit.utils.VideoQualityCalc;
import com.bratevik.b.ChannelEvents;
import com.bratevik.b.ProtoConfig;
import com.bratevik.b.ProtoManager;
import com.bratevik.b.ProtoMessages;
import com.bratevik.b.ProtoResources;
import com.bratevik.base.ProtoEvent;
import com.bratevik.base.ProtoListener;
import com.bratevik.h.ListChecks;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import junit.framework.Assert;

public class YLKLive {
    static final String TAG = YLKLive.class.getSimpleName();

    /**
     * Volatile, so the double-checked locking in getInstance never hands another thread a partly
     * built instance.
     */
    private static volatile YLKLive instance;


    /**
     * 获取 YLKLive 实例
     */

    public static YLKLive getInstance() {
        if (instance == null) {
            synchronized (YLKLive.class) {
                if (instance == null) {
                    instance = new YLKLive();
                }
            }
        }
        return instance;
    }


    /**
     * Stays null until addRoleListener first runs; setRole skips notification while it is null,
     * which is the case when the constructor calls it.
     */
    private List<RoleListener> roleListeners;


    /**
     * 处于直播间的状态。
     */
    public enum State {

        /**
         * 什么没干, 最主要是没有加入频道
         */
        Idle,

        /**
         * 进行加入频道的中间状态
         */
        Pending,

        /**
         * 成功加入频道
         */
        Joined;
    }


    /**
     * 完成了初始化的协议栈环境。
     */
    private Env env;


    /**
     * App 上下文。
     */
    private AtomicReference<Context> appContext = new AtomicReference<>();

    /**
     * 媒体系统是否已经初始化。
     */
    private final AtomicBoolean mediaStarted = new AtomicBoolean(false);


    /**
     * 存储了媒体操作代码的实例。
     */
    final MediaEngine mediaEngine;


    /**
     * 根据我们的处境，整理我们状态的类。
     */

    final Cleanup cleanup;

    /**
     * Idle at construction; join sets Pending, a successful media switch sets Joined, and
     * resetState returns it to Idle.
     */
    private State state;

    /**
     * Set by join and set back to null, together with uid, by the cleanup step that join pushes,
     * so it is null again after any reset.
     */
    Channel channel;     // 当前所在的Channel

    private Long uid;


    /**
     * Guarded by locking on the list itself in add, remove and notify; being final, that lock
     * object never changes.
     */
    private final List<LiveEventHandler> eventHandlers;

    interface HandlerAction {
        void dispatch(LiveEventHandler handler);
    }


    /**
     * Always returns 0; adding the same handler twice makes it receive each event twice.
     */
    public int addEventHandler(LiveEventHandler eventHandler) {
        synchronized (YLKLive.this.eventHandlers) {
            YLKLive.this.eventHandlers.add(eventHandler);
        }
        return 0;
    }

    /**
     * Always returns 0; remove drops only the first matching entry.
     */
    public int removeEventHandler(LiveEventHandler eventHandler) {
        synchronized (YLKLive.this.eventHandlers) {
            YLKLive.this.eventHandlers.remove(eventHandler);
        }
        return 0;
    }

    /**
     * The list is walked under the lock, but each dispatch is posted through MainThreadPoster as
     * its own Runnable, so handler code runs later and outside the lock. A handler added after
     * this call misses the event, while one removed after it still gets it.
     */
    final void notifyHandlers(final HandlerAction action) {
        synchronized (YLKLive.this.eventHandlers) {
            for (final LiveEventHandler handler : YLKLive.this.eventHandlers) {
                MainThreadPoster.post(new Runnable() {
                    @Override
                    public void run() {
                        action.dispatch(handler);
                    }
                });
            }
        }
    }


    /**
     * Each init config has two ways to fill the config store: fetchRemote asks the server and
     * applyCached stores built-in defaults.
     */
    private interface InitStep {
        void fetchRemote();

        void applyCached();
    }

    /**
     * HashMap iteration order is unspecified, so runInitSteps visits the three steps in no defined
     * order.
     */
    private Map<Env.InitConfig, InitStep> initActions = new HashMap<Env.InitConfig, InitStep>() {{
        put(Env.InitConfig.SystemParamInit, new InitStep() {

            @Override
            public void fetchRemote() {
                final OpGetMediaMeta.ForSystemParams op = new OpGetMediaMeta.ForSystemParams(new OpGetMediaMeta.ForSystemParams.Completion() {
                    @Override
                    public void didGetSystemParams(final NewSystemSupports newSystemSupports, final HeartbeatIntervalSec heartbeatIntervalSec) {
                        AppLogger.info(TAG, "didGetSystemParams: NewSystemSupports: " + newSystemSupports);
                        env.configStore.setSystemParams(newSystemSupports, heartbeatIntervalSec);
                        AppLogger.info(TAG, env.getSnapshot().toString());
                    }
                });

                // System params are requested with a Channel of 0L rather than the joined channel;
                // on failure the defaults in applyCached are stored instead.
                final OpGetMediaMeta opGetMediaMeta = new OpGetMediaMeta(new Channel(0L), op, new OpGetMediaMeta.Failure() {
                    @Override
                    public void didFailGettingMediaMeta() {
                        AppLogger.warn(TAG, "didFailGettingMediaMeta - ForSystemParams");
                        applyCached();
                    }
                });

                final RetryUntilFinish strategy = new RetryUntilFinish(3000L);

                // The result reaches the config store only through the completion above; the
                // second argument is null.
                Service.instance().launch(opGetMediaMeta, null, strategy);
            }


            @Override
            public void applyCached() {
                // Built-in fallback of blacklist mode with an empty list and heartbeat values 5
                // and 300; a later successful fetch overwrites them.
                NewSystemSupports newSystemSupports = new NewSystemSupports(NewSystemSupports.Mode.BlackList, Collections.<Integer>emptyList());

                HeartbeatIntervalSec heartbeatIntervalSec = new HeartbeatIntervalSec(5L, 300L);

                env.configStore.setSystemParams(newSystemSupports, heartbeatIntervalSec);

                // 不用管，等待之后的拉去
            }

        });

        put(Env.InitConfig.EncodeMetaUpdate, new InitStep() {

            @Override
            public void fetchRemote() {

                final OpGetCenterConfig.ForEncodeMeta forEncodeMeta = new OpGetCenterConfig.ForEncodeMeta(new OpGetCenterConfig.ForEncodeMeta.Completion() {
                    @Override
                    public void didGetEncodeMeta(Integer version, Map<Integer, LiveMeta.EncodeMeta> encodeMetas) {
                        // An empty result keeps whatever encode meta the store already holds, such
                        // as the defaults from applyCached.
                        if (ListChecks.isEmpty(encodeMetas)) return; // 配置中心什么没有给，我们什么也不做

                        env.configStore.setEncodeMeta(version, encodeMetas);
                    }
                });


                final OpGetCenterConfig opGetCenterConfig = new OpGetCenterConfig(appContext.get(), forEncodeMeta);


                RetryUntilFinish retry = new RetryUntilFinish(3000L);

                Service.instance().launch(opGetCenterConfig, null, retry);
            }

            @Override
            public void applyCached() {
                // The defaults come from a ForEncodeMeta built with no completion; the Tuple
                // carries the version in a and the meta map in b, cast unchecked.
                Tuple em = new OpGetCenterConfig.ForEncodeMeta(null).getDefaultConfig();
                env.configStore.setEncodeMeta((Integer) em.a, (Map) em.b);
            }

        });

        put(Env.InitConfig.MediaConfigUpdate, new InitStep() {
            @Override
            public void fetchRemote() {

                VideoQualityCalc.syncFromYYConfigCenter(appContext.get(), new VideoQualityCalc.Completion() {
                    @Override
                    public void didGetMediaConfigs(final YLKMediaConfigs mediaConfigs) {
                        // The store update is posted to the main looper 100 ms later, so it runs
                        // on the main thread whichever thread calls the completion.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                env.configStore.setMediaConfigs(mediaConfigs);
                            }
                        }, 100L);
                    }
                });
            }

            @Override
            public void applyCached() {
                env.configStore.setMediaConfigs(VideoQualityCalc.getDefaultConfig());
            }
        });
    }};


    public State getState() {
        return state;
    }

    /**
     * Counts join calls made while Env is not initialized; reset to 0 only when a join gets past
     * that check.
     */
    private final AtomicInteger joinRetryCount = new AtomicInteger(0);

    /**
     * @param uid     用户自己的uid
     * @param top     频道
     * @param sub     直播间的子id
     * @return 未初始化完成时返回 3，否则返回 0；结果通过 LiveEventHandler 回调
     */
    public int join(final long uid, final long top, final long sub) {
        if (!Env.isInitialized()) {// live sdk is not inited successfully
            AppLogger.warning(TAG, "YLKLive | join: SDK未初始化完成！");
            // getAndIncrement returns the old count, so calls that see 0 to 3 retry and the fifth
            // straight call reports code 3. The count is not reset on this path, so further calls
            // before initialization fail at once.
            if (this.joinRetryCount.getAndIncrement() > 3) {
                this.notifyHandlers(new HandlerAction() {
                    @Override
                    public void dispatch(LiveEventHandler handler) {
                        handler.onJoinFailed(3, "SDK尚未初始化完成");
                    }
                });
            } else {
                // 延时500ms重新调用join
                new Handler(Looper.myLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the looper of the thread that called join, 500 ms later; each
                        // retry re-enters join with the same arguments.
                        AppLogger.warning(TAG, "YLKLive | join: retry!!");
                        join(uid, top, sub);
                    }
                }, 500l);
            }

            // Returned for every uninitialized call, whether it retries or reports failure; the
            // return values of the retries are ignored.
            return 3;
        }

        this.joinRetryCount.set(0);

        // 记录下来当前的频道以及uid
        this.uid = uid;
        this.channel = new Channel(top, sub);
        // Pushed before the support check, so joinFailed's flush clears uid and channel even when
        // the channel is rejected.
        this.cleanup.push("reset (uid, channel)", new Runnable() {
            @Override
            public void run() {
                YLKLive.this.channel = null;
                YLKLive.this.uid = null;
            }
        });


        // One callback object per join attempt; the success and failure actions and the leave task
        // keep it as owner.
        JoinCallbackImpl opJoinCallback = new JoinCallbackImpl(this);


        // 判断下，频道是否支持新系统
        if (!env.isChannelSupported(this.channel)) {
            // Fails with code 11 without ever entering Pending; the caller still gets 0 and learns
            // of the failure only through handlers.
            opJoinCallback.joinFailed(11, "该频道暂不支持新系统");
            return 0;
        }


        // While Pending, leave's assertion fails; the state changes again only in
        // JoinCallbackImpl.
        setState(State.Pending);


        // 必须要等待新系统的生效
        waitForMediaSwitch(opJoinCallback);


        return 0;
    }


    /**
     * Logs and assigns only on an actual change, so repeated calls with the same state are silent.
     */
    final void setState(State state) {
        if (this.state != state) {
            AppLogger.info(TAG, "YLKLive | state: " + this.state + " -> " + state);
            this.state = state;
        }
    }


    /**
     * Runs the cleanup flush with callback before setting Idle, so undo steps such as leaving
     * media come first.
     */
    final void resetState(final Cleanup.FlushCallback callback) {
        // 执行清理操作
        this.cleanup.flush(callback);

        setState(State.Idle);
    }


    /**
     * Private, so outside this class it is reached only through JoinCallback, which
     * JoinCallbackImpl implements.
     */
    private interface SwitchCallback {
        void onSwitchResult(boolean  success);
    }


    interface JoinCallback extends SwitchCallback {

    }


    /**
     * 等待新媒体系统就绪（最多约1秒），然后回调结果。
     */
    private void waitForMediaSwitch(final SwitchCallback callback) {
        // If the engine is already ready, the callback runs synchronously on the caller's thread;
        // otherwise it runs later on an AsyncTask pool thread.
        final MediaEngine mediaEngine = MediaEngineProvider.getInstance().getEngine();
        if (mediaEngine.isReady()) {
            callback.onSwitchResult(true);
        } else {
            // 主动请求切换
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {

                    // Requests the switch, then polls isReady until it turns true or the deadline
                    // passes.
                    mediaEngine.setReady(true);

                    final long startTime = System.currentTimeMillis();
                    long totalSleepTime = 1000L;// 总共最多等待1s

                    // Poll until ready, doubling the sleep up to about 100ms
                    long duration = 1L;
                    // Sleeps go 1, 2, 4, 8, 16, 32 and 64 ms, then 128 ms on every later pass,
                    // because doubling stops once duration is 100 or more. 1 + 2 + … + 64 is 127
                    // ms, so about seven 128 ms sleeps use up the one-second budget.
                    while (totalSleepTime > 0L && !mediaEngine.isReady()) {
                        try {
                            Thread.sleep(duration);

                            if (duration < 100L) {
                                duration *= 2L;
                            }
                        } catch (InterruptedException e) {
                            AppLogger.info(TAG, "switchToNewMediaSystem | Sleep 被意外中断");
                        }

                        // The remaining time comes from the wall clock, so time spent outside
                        // sleep also counts against the 1000 ms.
                        totalSleepTime = 1000L - (System.currentTimeMillis() - startTime);
                    }

                    // A positive remainder means the loop ended because the engine became ready.
                    if (totalSleepTime > 0L) {
                        final long elapsed = System.currentTimeMillis() - startTime;
                        AppLogger.info(TAG, "YLKLive#join | 切换到新系统耗时: " + elapsed + "毫秒");
                    } else {
                        AppLogger.warning(TAG, "YLKLive#join | 新媒体系统切换失败！");
                    }

                    // isReady is read again, so an engine that became ready just after the
                    // deadline still yields success.
                    callback.onSwitchResult(mediaEngine.isReady());
                }
            });
        }
    }


    /**
     * 停止直播。
     */
    public int leave() {
        AppLogger.info(TAG, "YLKLive | leave");

        // junit Assert throws AssertionFailedError while Pending; leave from Idle or Joined
        // proceeds.
        Assert.assertTrue("只有真正进频道以后才应该调用这个方法", this.state != State.Pending);

        // 还原到初始化状态, leaveMedia 也要走
        resetState(null);

        // 回调
        this.notifyHandlers(new HandlerAction() {
            @Override
            public void dispatch(LiveEventHandler handler) {
                handler.onLeave();
            }
        });

        return 0;
    }




    /**
     * 禁止发言
     *
     * @param isForbidden 是否禁止发言
     * @param uid             用户id
     * @return uid 为 0 时返回 1，否则返回 0
     */
    public int forbidTalking(long uid, boolean isForbidden) {
        // A uid of 0 is rejected with 1 before it reaches the engine.
        if (uid == 0) {
            return 1;
        }

        AppLogger.debug(this, "YLKLive | forbiddenTalking:" + uid + ", isForbidden:" + isForbidden);

        // The flag is inverted for the engine: forbidding passes 0 and allowing passes 1.
        this.mediaEngine.forbidUser(uid, isForbidden ? 0 : 1);
        return 0;
    }


    /**
     * 停止发送本地音频流。
     *
     * @param state true：停止发送本地音频流；false：发送本地音频流。
     */
    public int setMute(boolean state) {
        AppLogger.debug(this, "YLKLive | setMute:" + state);
        this.mediaEngine.setMute(state);
        return 0;
    }


    /**
     * 设置角色
     *
     * @param clientRole 角色
     */
    public int setRole(ClientRole clientRole) {
        // Env stores the role before listeners hear of it; listeners run synchronously on the
        // calling thread in registration order.
        Env.getInstance().setRole(clientRole);
        if (roleListeners != null) {
            for (YLKLive.RoleListener roleListener : roleListeners) {
                roleListener.roleChanged(clientRole);
            }
        }
        return 0;
    }


    public void addRoleListener(YLKLive.RoleListener roleListener) {
        if (ListChecks.isEmpty(roleListeners)) {
            roleListeners = new ArrayList<>();
        }
        roleListeners.add(roleListener);
    }

    public void removeRoleListener(YLKLive.RoleListener roleListener) {
        if (!ListChecks.isEmpty(roleListeners)) {
            roleListeners.remove(roleListener);
        }
    }

    public interface RoleListener {
        void roleChanged(ClientRole clientRole);
    }


    /**
     * Returns 0 only when this call starts the media engine. It returns 1 when the network is
     * unavailable or media has already started, even if the one-time setup above ran.
     */
    int init2(Context context, AppNames appNames, String appVersion, AppIDSet appIDSet, String logConfig) {

        //# MARK: - 初始化进程的上下文等环境的对象。

        //该代码只执行一次
        if (appContext.get() == null) {

            // Only the application context is stored; Env and file storage receive the context as
            // passed.
            Context cxt = context.getApplicationContext();
            appContext.set(cxt);


            env = Env.getInstance();
            env.init(context, appNames, appVersion, appIDSet);

            //## MARK: 初始化文件存储
            FileStorageUtils.getInstance().init(context, appNames.app);

            // Must follow the file storage init, since getSdkLogDir resolves its path through
            // FileStorageUtils.
            AppLogger.getLogConfig().setLogDir(getSdkLogDir());


            //### MARK: 初始化YYApp（若尚未初始化）
            initYYApp();


            //### MARK: 处理各个事件
            subscribeProtoEvents();


            //### MARK: 初始化协议栈
            initProto(logConfig);


        }

            //### MARK: 初始化媒体系统
            if (NetworkUtils.isNetworkAvailable() && mediaStarted.compareAndSet(false, true)) {

                // compareAndSet lets this block run at most once, but a call made without network
                // can be followed by a later call that starts media.
                initMediaEngine();

                //### MARK: 处理各个事件
                MessageBus.getInstance().register(new YYHandler(Looper.getMainLooper()) {
                    // Registered once together with media start; a channel state event with state
                    // 2 subscribes resources and fetches remote configs.
                    @YYHandler.MessageHandler(messageType = 3)
                    public void onChannelState(ChannelEvents.ChannelState event) {
                        if (event.state == 2) {
                            subscribeResources();

                            // 必须在频道初始化以后，才拉去
                            runInitSteps(false);

                            AppLogger.debug(this, "Env | 完成初始化");
                        }
                    }
                });



                // Defaults go into the config store right away, so readers have values before any
                // remote fetch completes.
                runInitSteps(true);



                MediaBootstrap.start();


                return 0;
            }


        return 1;
    }


    /**
     * true stores defaults for every step; false launches every remote fetch, and each such call
     * starts new requests.
     */
    private void runInitSteps(boolean isInit) {

        for (Map.Entry<Env.InitConfig, InitStep> entry : this.initActions.entrySet()) {

            InitStep step = entry.getValue();

            if (isInit) {
                step.applyCached();
            } else {
                step.fetchRemote();
            }
        }
    }


    /**
     * Requires init2 to have set env first; resources are resubscribed with the updated ids.
     */
    void updateAppIdSet(AppIDSet appIDSet) {
        env.updateAppIdSet(appIDSet);
        subscribeResources();
    }


    private void initYYApp() {
        if (YYApp.getInstance() == null) {
            YYApp yyApp = new YYApp(appContext.get(), null, true);
            yyApp.init();
        }
    }


    /**
     * Initializes the engine from the provider with Env's business name, the app version and the
     * SDK log dir. It then applies a fixed numeric parameter set that includes the ent id, and
     * sets the channel profile for that same id.
     */
    private void initMediaEngine() {
        MediaEngine mediaEngine = MediaEngineProvider.getInstance().getEngine();

        mediaEngine.init(appContext.get(), new ProtoConfig.Params() {
            {
                business = env.getAppNames().business.getBytes();
                appVersion = RuntimeKit.appVersion(appContext.get()).getBytes();
                clientType = 1;
                logDir = getSdkLogDir().getBytes();
                extra = null;
            }
        });


        mediaEngine.setParameters(0, new HashMap<Integer, Integer>() {
            {
                put(305, env.getIds().ent);

                put(334, 1);

                put(309, 0);

                put(101, 2000);

                put(201, 2000);

                put(208, 1);
                put(320, 1);
                put(316, 0);

            }
        });

        mediaEngine.setChannelProfile(env.getIds().ent, 0);
    }


    /**
     * Listens for category 0, code 40 events; a response with result 200 triggers fetchRemote on
     * all init steps, alongside the channel-state trigger in init2.
     */
    private void subscribeProtoEvents() {

        ProtoManager.getInstance().getEventModule().register(new ProtoListener() {
            @Override
            public void onEvent(ProtoEvent event) {

                if (event.getCategory() == 0 && event.getCode() == 40) {

                    ProtoMessages.ResponseEvent responseEvent = (ProtoMessages.ResponseEvent) event;

                    if (responseEvent.resultCode == 200) {

                        YLKLive.this.runInitSteps(false);

                    }
                }
            }
        });
    }

    /**
     * logConfig must be non-null, since its bytes are taken for extra. After init, MessageBus is
     * attached to the event, channel, resource and system modules.
     */
    private void initProto(String logConfig) {

        ProtoConfig.Params protoConfig = new ProtoConfig.Params();

        protoConfig.business = this.env.getAppNames().business.getBytes();
        protoConfig.appVersion = RuntimeKit.appVersion(appContext.get()).getBytes();

        protoConfig.logDir = getSdkLogDir().getBytes();
        protoConfig.extra = logConfig.getBytes();

        protoConfig.options.put(1, String.valueOf(4095).getBytes());
        protoConfig.options.put(2, String.valueOf(4092).getBytes());

        ProtoManager.getInstance().init(this.appContext.get(), protoConfig);

        ProtoManager.getInstance().getEventModule().register(MessageBus.getInstance());

        ProtoManager.getInstance().getChannelModule().bind(MessageBus.getInstance());

        ProtoManager.getInstance().getResourceModule().attach(MessageBus.getInstance());

        ProtoManager.getInstance().getSystemModule().register(MessageBus.getInstance());



        // 触发 Service 单例的创建
        Service.instance();
    }


    /**
     * A HashSet collapses ent and streamManagement when they are equal, so one or two ids are
     * subscribed; subscription errors are logged, not thrown.
     */
    private void subscribeResources() {
        final Env env = this.env;

        int[] resourceIds = ArrayUtils.toPrimitive(new HashSet<Integer>() {{
            add(env.getIds().ent);

            add(env.getIds().streamManagement);
        }}.toArray(new Integer[0]));

        try {
            ProtoResources.Subscription sub = new ProtoResources.Subscription(resourceIds);
            ProtoManager.getInstance().getResourceModule().subscribe(sub);
        } catch (Exception e) {
            AppLogger.error(this, "Service | Subscribe RES_ERROR " + e);
        }
    }

    /**
     * 获取当前所在的频道
     */
    Channel getChannel() {
        return this.channel;
    }

    public Long getUid() {
        return this.uid;
    }


    private String getSdkLogDir() {
        return FileStorageUtils.getInstance().getDirAndCreate(false, "logs" + File.separator + "sdklog").getPath();
    }


    private Env getEnv() {
        return this.env;
    }


    /**
     * setRole runs first, while roleListeners is still null, so it only updates Env. The engine is
     * fetched from the provider once here and kept for the life of the instance.
     */
    private YLKLive() {
        setRole(ClientRole.Audience);
        state = State.Idle;
        roleListeners = null;
        appContext = new AtomicReference<>();
        mediaEngine = MediaEngineProvider.getInstance().getEngine();
        cleanup = new Cleanup(getClass().getSimpleName());
        eventHandlers = new ArrayList<>();
    }
}
