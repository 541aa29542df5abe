/*
 * Implements request/response and broadcast messaging over the service channel. buildRequest wraps
 * a request in a MobPacket, and scheduleTimeout records it in pendingRequests under its appData
 * with a delayed timeout message on the main looper; SvcUtils then sends the bytes. The manager
 * listens on a ResponseWatcher. Bytes arriving through onSvcData are decoded by SvcDataTask, which
 * claims the pending entry and cancels its timeout. dispatchResponse then completes the caller's
 * emitter or posts broadcasts to a lazily built EventBus. On a timeout the handler asks the
 * RetryPolicy and resends. connectState, updated by onSvcChannelState, is checked on every send:
 * when it is not READY, the send is deferred by 3 s a bounded number of times.
 */
package com.duowan.datacore.yyprotocol.v2;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.duowan.datacore.yyprotocol.EntError;
import com.duowan.datacore.yyprotocol.EntNoConnectionError;
import com.duowan.datacore.yyprotocol.EntTimeoutError;
import com.duowan.datacore.yyprotocol.SafeHandler;
import com.duowan.datacore.yyprotocol.SvcConnectState;
import com.duowan.datacore.yyprotocol.BackoffRetryPolicy;
import com.duowan.datacore.yyprotocol.NoRetryPolicy;
import com.duowan.datacore.yyprotocol.RetryPolicy;
import com.duowan.datacore.yyprotocol.utils.SvcUtils;
import com.duowan.datacore.yyprotocol.protos.PMobcli;
import com.duowan.datacore.yyprotocol.protos.MobMessage;
import com.duowan.framework.core.BasicConfig;
import com.duowan.framework.event.EventBus;
import com.duowan.framework.utils.StringUtils;
import com.duowan.framework.utils.NetworkUtils;
import com.duowan.yytvbase.yyprotocol.ent.unit.EntBuffer;
import com.duowan.yytvbase.yyprotocol.ent.unit.Uint16;
import com.duowan.yytvbase.yyprotocol.ent.unit.UnpackException;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.annotations.NonNull;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import tv.yy.com.ylog.YLog;

public class EntProtocolManager implements EntCoreService, SvcEventListener {
    
    private static final String LOG_TAG = "EntCoreV2Impl";
    
    // facilities
    protected ProtocolContext svcContext;
    private EventBus workerPool;
    
    // status
    private static boolean debugEnabled = true;
	    
    
    /**
     * Keyed by the appData of each sent packet. An entry lives from scheduleTimeout until a
     * response (removeTimeoutCheck), the timeout handler or cancelRequest removes it; whichever
     * removes it first wins, and the others find nothing. It is touched both by the main-looper
     * handler and by onSvcData's caller.
     */
    protected Map<String, ServiceCall> pendingRequests = new ConcurrentHashMap<String, ServiceCall>();
    
    // SvcConnect
    protected SvcConnectState connectState = SvcConnectState.STATE_UNKNOW_ERROR;
    /**
     * A single instance is created on the first failure and then reused for both the "not
     * available" and the "not ready" cases, so its message is whichever failure happened first.
     */
    private EntNoConnectionError noConnectionError;
    
    // fires when a request gets no response in time
    private Handler timeoutHandler = new SafeHandler(Looper.getMainLooper()) {
        // Runs on the main looper when the delay set by scheduleTimeout expires; msg.obj is the
        // ServiceCall.
        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            ServiceCall sc = (ServiceCall) msg.obj;
            FlowableEmitter<MobMessage> observer = sc.getObservable();
            try {
                PMobcli.MobPacket pmob = sc.getHeader();
                RetryPolicy retryPolicy = sc.getCallback();
                MobMessage entProtocol = sc.getRequest();
                // Removing the entry first settles the race with a response: if SvcDataTask
                // already claimed it, this message is stale and nothing is resent.
                ServiceCall context = pendingRequests.remove(pmob.head.getAppData());
                if (context == null) {
                    YLog.debug(LOG_TAG, "Can't find EntContextV2, maybe receive data before.");
                } else {
                    // mark time elapsed
                    sc.setElapsed(System.currentTimeMillis());
                    
                    int duration = retryPolicy.getTimeout();
                    EntTimeoutError e = new EntTimeoutError();
                    try {
                        if (debugEnabled) {
                        	int h = entProtocol.getUriHigh().intValue();
                        	int l = entProtocol.getUriLow().intValue();
                            YLog.debugFormat(LOG_TAG, "Req max.min=%d.%d timeout,retry=%d", h, l, retryPolicy.getRetryCount());
                        }
                        // If the policy's onFailure throws, the error is logged and rethrown, and
                        // the outer catch signals it to the subscriber instead of resending.
                        retryOnTimeout(retryPolicy, e);
                    } catch (EntError retryError) {
                        YLog.debugFormat(LOG_TAG, "Ent protocol max.min=%d.%d recv %dms timeout, retry=%d context:%s,entProtocol: %s",
                        		entProtocol.getUriHigh().intValue(), 
                        		entProtocol.getUriLow().intValue(), 
                        		duration, retryPolicy.getRetryCount(), pmob.head.getAppData(), entProtocol);
                        throw retryError;
                    }
                    // Otherwise the request is resent with a fresh not-ready budget of 3 and the
                    // same emitter, so the original subscriber receives the answer to whichever
                    // attempt succeeds; buildRequest registers a new ServiceCall and timeout.
                    sendInternal(sc.getResponseClass(), entProtocol, retryPolicy, sc.getHeaders(), 3, observer);
                }
            } catch (Throwable paraError) {
                YLog.error(LOG_TAG, "Handler timeout msg error.", paraError);
                if (observer != null && !observer.isCancelled()) {
                    observer.onError(paraError);
                }
            }
        }
    };
    private ResponseWatcher svcChannel;
    
    // ========================================================================
    //
    // Constructor
    //
    // ========================================================================
    EntProtocolManager(ProtocolContext context) {
        this.svcContext = context;
        
        this.svcChannel = new ResponseWatcher(svcContext.getConfig());
        this.svcChannel.addListener(this);
    }

    // ========================================================================
    //
    // Message received from SVC
    //
    // ========================================================================
    
    @Override
    public void onSvcData(int channel, byte[] data) {
        // Only packets tagged with this context's version are handled. Decoding runs synchronously
        // on the caller's thread because run() is called directly.
        if (channel == svcContext.getVersion()) {
            new SvcDataTask(this, data).run();
        }
    }
    
    @Override
    public void onSvcChannelState(int channelState) {
        YLog.info(LOG_TAG, "SvcEvent.ETSvcChannelState=" + channelState);
        
        // sendInternal compares this value with STATE_READY before every send; any other state
        // starts the 3 s not-ready retry loop.
        connectState = SvcConnectState.toSvcConnectState(channelState);
    }
    
    /**
     * not used
     */
    @Override
    public void onSvcEvent(String name) {

    }
    
    
    /*
     * dispatch complete data
     */
    private void dispatchResponse(PMobcli.MobPacket pmob, ServiceCall context, MobMessage entProtocol) {
    	int h = pmob.head.uriHigh.intValue();
    	int l = pmob.head.uriLow.intValue();
        String appData = pmob.head.getAppData();
        if (BasicConfig.getInstance().getDebugMode()) {
        	YLog.debugFormat(LOG_TAG, "recv Resp,max.min=%d.%d,appData=%s", h, l, appData);
        }
        
        // Responses without appData are never delivered to a caller; they are broadcasts and go to
        // the flowables of registerBroadcast.
        if (appData != null) {
            // A matched caller gets one onNext followed by onComplete, so a request Flowable
            // carries a single response.
            if (context != null) {
                FlowableEmitter<MobMessage> observer = context.getObservable();
                if (observer != null) {
                    observer.onNext(entProtocol);
                    observer.onComplete();
                }
            } else if (!pmob.head.isTimeoutMessage()) {
                YLog.verboseFormat(LOG_TAG, "Drop timeout message max=%d,min=%d,appdata=%s", h, l, appData);
            }
        } else {
            workerPool().post(entProtocol);
        }
    }
    
    /**
     * Claims the pending entry for appData and cancels its timeout message. Returns null for a
     * null or empty appData, or when the entry is already gone because it timed out, was cancelled
     * or was answered.
     */
    private ServiceCall removeTimeoutCheck(String appData) {
        ServiceCall context = null;
        if (appData != null && appData.length() > 0) {
            if ((context = pendingRequests.remove(appData)) != null) {
                // The ServiceCall acts as the token: Handler removes queued messages whose obj is
                // that object, which is how the message from scheduleTimeout is found.
                timeoutHandler.removeCallbacksAndMessages(context);
                YLog.debugFormat(LOG_TAG, "remove timeout check msg from handler,appData=%s", appData);
            }
        }
        return context;
    }

	@Override
	public <T extends MobMessage> Flowable<T> sendRequest(Class<T> clazz, MobMessage entProtocol) {
		// No retries and no extra headers.
		return sendRequestWithHeaders(clazz, entProtocol, new NoRetryPolicy(), null);
	}

	@Override
	public <T extends MobMessage> Flowable<T> sendRequestWithOptions(Class<T> clazz, MobMessage entProtocol, RetryPolicy options) {
		return sendRequestWithHeaders(clazz, entProtocol, options, null);
	}
	
	@Override
	public <T extends MobMessage> Flowable<T> sendRequestWithHeaders(final Class<T> clazz, final MobMessage entProtocol, 
			final RetryPolicy policy, final Map<Uint16, String> headers) {
		// The Flowable is cold: nothing is sent until subscription, and each subscription sends
		// its own request. An exception thrown by sendInternal inside subscribe reaches the
		// subscriber as onError. DROP discards emissions that have no downstream demand. cast
		// narrows MobMessage to the caller's type and fails with ClassCastException on a mismatch.
		return Flowable.create(new FlowableOnSubscribe<MobMessage>(){
			@Override
			public void subscribe(@NonNull FlowableEmitter<MobMessage> observer) throws Exception {
				sendInternal(clazz, entProtocol, policy, headers, 3, observer);
			}
			
		}, BackpressureStrategy.DROP).cast(clazz);
	}

	
	/**
	 * Sends at once, or defers when the channel is not ready. Returns the packet's appData, or
	 * null when deferred. maxRetryFoNetworkNotReday counts the remaining 3 s deferrals: starting
	 * from 3, attempts follow at about 3, 6 and 9 s. The call made with 0 throws the cached
	 * no-connection error, which the deferred Runnable passes to tryOnError.
	 */
	private String sendInternal(final Class<? extends MobMessage> clazz, final MobMessage entProtocol, 
			final RetryPolicy retryPolicy, final Map<Uint16, String> headers, 
			final int maxRetryFoNetworkNotReday, final FlowableEmitter<MobMessage> observer) throws EntError {
		
		// check if network is available
        if (!NetworkUtils.isNetworkAvailable(BasicConfig.getInstance().getContext())) {
        	YLog.debug(LOG_TAG, "EntCore send message,network not available!");
            if (noConnectionError == null) {
                noConnectionError = new EntNoConnectionError("network not available");
                YLog.warn(LOG_TAG, "Svc network not available");
            }
            // Thrown synchronously. Called from subscribe, it becomes onError; called from the
            // timeout handler, it reaches that handler's catch.
            throw noConnectionError;
        }
    	
        if (debugEnabled) {
            YLog.debugFormat(LOG_TAG, "send Ent ProReq,max.min=%d.%d, retry=%d,currtimeout=%d", 
            		entProtocol.getUriHigh().intValue(), 
            		entProtocol.getUriLow().intValue(),
            		retryPolicy.getRetryCount(), 
            		retryPolicy.getTimeout());
        }
		
        String appData = null;
        if (connectState != SvcConnectState.STATE_READY) {
            YLog.warnFormat(LOG_TAG, "SvcConnect not ready,state=%d, uri=%d.%d", 
            		connectState.ordinal(), 
            		entProtocol.getUriHigh().intValue(),
            		entProtocol.getUriLow().intValue());
            
            if (maxRetryFoNetworkNotReday <= 0) {
                // still not connected
                if (noConnectionError == null) {
                    noConnectionError = new EntNoConnectionError("network not ready");
                    YLog.warn(LOG_TAG, "Svc network not ready");
                }
                
                throw noConnectionError;
            } else {
                // retry after 3s
                timeoutHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    	if (debugEnabled) {
                    		YLog.infoFormat(LOG_TAG, "SvcConnect not ready, retry req(maxRetry=%d),max.min=%d.%d", maxRetryFoNetworkNotReday, entProtocol.getUriHigh().intValue(), entProtocol.getUriLow().intValue());
                    	}
                        // Deferred attempts run on the main looper, where no subscribe frame
                        // exists to catch them, so tryOnError delivers the failure unless the
                        // subscriber is gone.
                        try {
							sendInternal(clazz, entProtocol, retryPolicy, headers, maxRetryFoNetworkNotReday-1, observer);
						} catch (Exception e) {
							observer.tryOnError(e);
						}
                    }
                }, 3000);
            }
        } else {
            int ret = 0;
            EntBuffer entBuffer = new EntBuffer();
            
            // uid 0 and markClient false: the sid stays 0 and no echo extra is added.
            ServiceCall context = buildRequest(entProtocol, entBuffer, headers, 0, false, retryPolicy);
            // The emitter, response class and headers are stored so that a timeout resend and the
            // response decoder can reuse them.
            context.setObservable(observer);
            context.setResponseClass(clazz);
            context.setHeaders(headers);
            appData = context.getHeader().head.getAppData();
            // send to YYSVC
            ret = SvcUtils.sendData(entBuffer.toBytes(), svcContext.getVersion(), 0);
            int h = entProtocol.getUriHigh().intValue();
            int l = entProtocol.getUriLow().intValue();
            int len = appData == null ? 0 : appData.length();
            YLog.infoFormat(LOG_TAG, "EntReq send max.min=%d.%d, state=%d, appDataLength=%d", h, l, ret, len);    
        }
        return appData;
	}
    
    /**
     * Created lazily, on the first registerBroadcast or broadcast.
     */
    private EventBus workerPool() {
        // Double-checked creation under the class lock, so concurrent first callers share one
        // EventBus.
        if (workerPool == null) {
            synchronized (EntProtocolManager.class) {
                if (workerPool == null) {
                    workerPool = EventBus.create(128, LOG_TAG);
                }
            }
        }
        return workerPool;
    }
	
    @Override
    public <T extends MobMessage> Flowable<T> registerBroadcast(final Class<T> clazz) {
        T protocol = null;
        try {
            // A throwaway instance, made through the no-arg constructor, used only to read the uri
            // pair; if construction fails, the method returns null instead of a Flowable.
            protocol = clazz.newInstance();
        } catch (Exception e) {
            YLog.error(LOG_TAG, "registerBroadcast error", e);
        }

        Flowable<T> flowable = null;
        if (protocol != null) {
            // Registering the class lets SvcDataTask decode packets that have no pending request.
            // Registering the same class again is allowed; a different class for the same max/min
            // pair throws IllegalStateException.
            ProtosMapper mapper = ProtosMapper.getInstance(svcContext);
            int max = protocol.getUriHigh().intValue(), min = protocol.getUriLow().intValue();
            Class<?> exist = mapper.findClass(max, min);
            if (exist == null) {
                mapper.addClass(clazz, max, min);
            } else if (!exist.equals(clazz)) {
                throw new IllegalStateException(
                        String.format("Class[max=%d,min=%d] has added, but not the same class as parameter", max, min));
            }

            // BUFFER keeps every broadcast until the subscriber requests it, unlike the DROP
            // strategy used for requests.
            flowable = workerPool().register(clazz).toFlowable(BackpressureStrategy.BUFFER);
        }

        return flowable;
    }

    @Override
    public SvcConnectState getConnectState() {
        return connectState;
    }
    
    private ServiceCall buildRequest(MobMessage entProtocol, EntBuffer entBuffer, Map<Uint16, String> headers, long uid, boolean markClient, RetryPolicy policy) {
        // convert to pmobbuff
        PMobcli.MobPacket pmob = new PMobcli.MobPacket();
        pmob.head.uriHigh = new Uint16(entProtocol.getUriHigh().intValue());
        pmob.head.uriLow = new Uint16(entProtocol.getUriLow().intValue());
        pmob.head.setSid(uid);

        pmob.head.initTimestamps();
        pmob.head.initFlags();
        pmob.head.setRetryEnabled(policy.isRetryEnabled());
        pmob.head.initSeqs();
        pmob.head.initExtras();
        pmob.head.initSession();

        // check headers
        if (!StringUtils.isEmpty(headers)) {
            // Caller headers are merged after initExtras, so on a key clash the caller's value
            // replaces the initialised one.
            pmob.head.extraParams.putAll(headers);
        }
        
        if (markClient) {
            pmob.head.putExtra("mobEchoApp", 1);
        }
        
        // Encoding has two stages: the message alone is marshalled into the packet body, then the
        // whole packet, head and body, is marshalled into entBuffer, which the caller sends.
        EntBuffer contentBuff = new EntBuffer();
        entProtocol.marshal(contentBuff);
        pmob.body = contentBuff.toBytes();
        
        pmob.marshal(entBuffer);
        
        // The request is registered and its timeout scheduled here, before sendInternal transmits,
        // so the pending entry already exists when a response is looked up.
        ServiceCall context = scheduleTimeout(entProtocol, policy, pmob);
        long max = entProtocol.getUriHigh().longValue();
        long min = entProtocol.getUriLow().longValue();
        String context_appdata = pmob.head.getAppData();
        YLog.verboseFormat(LOG_TAG, "Send entProtocol max=%d,min=%d,appData=%s,entProtocol=%s,sid=%d",
                max, min, context_appdata, entProtocol.getClass().getSimpleName(), uid);

        return context;
    }
	
    private ServiceCall scheduleTimeout(MobMessage entProtocol, RetryPolicy retryPolicy, PMobcli.MobPacket pmob) {
        // Falls back to a BackoffRetryPolicy when none is given.
        if (retryPolicy == null) {
            retryPolicy = new BackoffRetryPolicy();
        }
        Message timeoutMsg = Message.obtain();
        ServiceCall context = new ServiceCall(svcContext, pmob, retryPolicy, entProtocol);
        context.markStart();
        timeoutMsg.obj = context;
        // Only long timeouts, above 5000 ms, are logged.
        if (debugEnabled && retryPolicy.getTimeout() > 5 * 1000) {
            YLog.debugFormat(LOG_TAG, "save max.min=%d.%d to timeout handler, currretry=%d, currentTimeout=%d", 
                    entProtocol.getUriHigh().longValue(), // max
                    entProtocol.getUriLow().longValue(), // min
                    retryPolicy.getRetryCount(), retryPolicy.getTimeout());
        }
        timeoutHandler.sendMessageDelayed(timeoutMsg, retryPolicy.getTimeout());
        pendingRequests.put(pmob.head.getAppData(), context);
        
        return context;
    }
    
    /**
     * The policy decides: an EntError from onFailure ends retrying and propagates, while a normal
     * return lets the timeout handler resend.
     */
    protected void retryOnTimeout(RetryPolicy policy, EntError e) throws EntError {
        try {
            policy.onFailure(e);
            YLog.verbose(LOG_TAG, "Retry timeout " + policy.getTimeout());
        } catch (EntError inError) {
            throw inError;
        }
    }
    
    public boolean isSupported() {
        return true;
    }
    
    private Map<String, ServiceCall> getPendingRequests() {
        return pendingRequests;
    }

    /**
     * Drops the pending entry and its timeout without signalling the emitter; a late response then
     * finds no context and is not delivered to that subscriber.
     */
    @Override
    public void cancelRequest(String appData) {
        removeTimeoutCheck(appData);
    }
    
    @Override
    public void release() {
        
    }
    
    /**
     * Decodes one raw packet and routes it; onSvcData constructs it and runs it inline.
     */
    static final class SvcDataTask implements Runnable {
        private EntProtocolManager manager;
        private byte[] data;
        
        SvcDataTask(EntProtocolManager manager, byte[] data) {
            this.manager = manager;
            this.data = data;
        }
        
        @Override
        public final void run() {
            ServiceCall context = null;
            try {
                PMobcli.MobPacket pmob = new PMobcli.MobPacket();
                pmob.unmarshal(new EntBuffer(data));
                EntBuffer entBuffer = new EntBuffer(pmob.body);
                String appData = pmob.head.getAppData();
                // Claiming the entry here also cancels its timeout, so the timeout handler will
                // not resend this request.
                context = manager.removeTimeoutCheck(appData);
                
                int max = pmob.head.uriHigh.intValue();
                int min = pmob.head.uriLow.intValue();
                if (appData != null) {
                    if (context != null) {
                        context.setElapsed(System.currentTimeMillis());
                        if (debugEnabled) {
                    	    YLog.debugFormat(LOG_TAG, "Resp OK,max.min=%d.%d,appData=%s",max, min, appData);
                        }
                    } else {
                        if (debugEnabled) {
                            YLog.debugFormat(LOG_TAG, "Resp Timeout,max.min=%d.%d,appData=%s",max, min, appData);
                        }
                    }
                } else {
                    if (debugEnabled) {
                        YLog.warnFormat(LOG_TAG, "recv Resp,max.min=%d.%d,appData=null", max, min);
                    }
                }
        
                max = pmob.head.uriHigh.intValue();
                min = pmob.head.uriLow.intValue();
                // A pending request's own response class takes precedence; otherwise the class
                // registered for the uri pair through registerBroadcast is used. With neither,
                // clazz is null, newInstance fails, and the catch only logs because there is no
                // context.
                Class<?> clazz = (context != null && context.getResponseClass() != null) ? context
                        .getResponseClass() : ProtosMapper.getInstance(manager.svcContext).findClass(max, min);
                MobMessage entProtocol = (MobMessage) clazz.newInstance();
                entProtocol.unmarshal(entBuffer);
                
                long sidHigh = pmob.head.getSidHigh();
                long sidLow = pmob.head.getSidLow();
                // Dispatch happens only when sidHigh or sidLow is not positive. Other packets are
                // decoded but not delivered, and the emitter of their caller, if any, is not
                // signalled.
                if (sidHigh <= 0 || sidLow <= 0) {
                    manager.dispatchResponse(pmob, context, entProtocol);
                }
            } catch  (UnpackException e) {
                YLog.error(LOG_TAG, "onSvcData error", e);
                if (context != null && context.getObservable() != null) {
                    context.getObservable().tryOnError(e);
                }
            } catch (Throwable e) {
                YLog.error(LOG_TAG, "onSvcData error", e);
                if (context != null && context.getObservable() != null) {
                    context.getObservable().tryOnError(e);
                }
            }
        }
    }
}
