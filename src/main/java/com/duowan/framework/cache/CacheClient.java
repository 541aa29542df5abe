/*
 * Implements Cache on top of a DiskCache, running each disk read, write, removal and clear as a
 * task on one serial queue, off the calling thread. Each get queues a Request under its key and
 * posts a read task; the first such task to run reads the entry once and answers every Request
 * then waiting on that key, passing each to a Handler that calls the callbacks. Values are stored
 * as JSON envelopes holding the value plus a CacheMeta with the key, lifetime and write time.
 */
package com.duowan.framework.cache;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.duowan.framework.taskexecutor.SerialTaskScheduler;
import com.duowan.framework.taskexecutor.TaskExecutor;
import com.duowan.framework.utils.TextUtils2;
import com.duowan.framework.utils.json.JsonUtils;

import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

import tv.yy.com.ylog.YLog;

@SuppressLint("HandlerLeak")
public class CacheClient implements Cache{
    private static final String TAG = "CacheClient";
    private SerialTaskScheduler executor = TaskExecutor.createSerialQueue();
    private DiskCache diskCache;
    private String cacheName;
    /**
     * Pending requests per key: a get adds to the key's queue and the read task drains it, so
     * callers who ask before the read runs share one disk read.
     */
    private Map<String, BlockingQueue<Request>> requestQueues = new ConcurrentHashMap<String, BlockingQueue<Request>>();
    private long defaultLifetime;
    /**
     * Built in a field initializer with no Looper argument, so it binds to the looper of the
     * thread that constructs the client, and handleMessage runs there. Both callbacks are called
     * for each request: the value callback gets the result (an empty string when the read failed)
     * and the error callback gets the exception (null on success). Each call is wrapped, so a
     * throwing callback is logged and does not stop the other.
     */
    private Handler handler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            Request request = (Request)msg.obj;
            if(request.getCallback() != null){
                try {
                    request.getCallback().onValue(request.getResult());
                } catch(Exception e) {
                    YLog.error(TAG, e);
                }
            }
            if(request.getErrorCallback() != null){
                try {
                    request.getErrorCallback().onError(request.getException());
                } catch(Exception e) {
                    YLog.error(TAG, e);
                }
            }
        }
    };

    
    protected CacheClient(String cacheName) {
        // The default lifetime is 60 * 60 * 1000 = 3,600,000 ms, one hour.
        this(cacheName, 60 * 60 * 1000);
    }

    protected CacheClient(String cacheName, long defaulLfetimet) {
        this.defaultLifetime = defaulLfetimet;
        this.cacheName = cacheName;
        diskCache = new DiskCache(cacheName);
    }

    @Override
    public void get(final String key, final ValueCallback2 callback) {
        get(key, callback, null);
    }

    @Override
    public void get(final String key, final ValueCallback2 callback, final ErrorCallback errorCallback) {
        // Empty keys are ignored: no request is queued and neither callback is called.
        if (!TextUtils2.isEmpty(key)) {
               // Reuses the key's pending queue if one exists, so several gets made before the
               // read task runs collect in one queue.
               BlockingQueue<Request> queue = requestQueues.get(key);
            if (queue == null) {
                queue = new LinkedBlockingQueue<Request>();
            }
            Request request = new Request();
            request.setCallback(callback);
            request.setErrorCallback(errorCallback);
            queue.add(request);
            requestQueues.put(key, queue);
            // Each get posts its own task, but only the first to run finds requests. For example,
            // two gets for key "a" queue two requests and post two tasks; the first task reads the
            // disk once and answers both, and the second sees an empty queue and does nothing.
            executor.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    // Stays empty when the read fails, and the value callback then receives this
                    // empty string.
                    String result = "";
                    CacheException exception = null;
                    BlockingQueue<Request> queue = requestQueues.get(key);
                    if (!queue.isEmpty()) {
                        try {
                            // Parses the stored JSON as an Envelope and takes the string form of
                            // its value; a parse failure or a null value lands in the generic
                            // catch below.
                            result = JsonUtils.fromJson(diskCache.get(key), Envelope.class).getValue().toString();
                        } catch (NoSuchKeyException e) {
                            YLog.error(TAG, e);
                            exception = e;
                        } catch (Exception e) {
                            exception = new CacheException(key, "Wrap otherwise exceptions", e);
                            YLog.error(TAG, exception);
                        }
                        Request request = null;
                        // Every waiting request gets the same result and exception, and the queue
                        // is left empty for the next get.
                        while ((request = queue.poll()) != null) {
                            request.setResult(result);
                            request.setException(exception);
                            Message msg = Message.obtain();
                            msg.obj = request;
                            //主线程返回
                            handler.sendMessage(msg);
                        }
                    }
                }// end of run();
            }, 0);
        }
    }

    @Override
    public void put(String key, String value) {
        put(key, value, defaultLifetime);
    }

    @Override
    public void put(final String key, final String value, final long lifetime) {
        if (!TextUtils2.isEmpty(key)) {
            // The timestamp is taken on the calling thread when put is called, not when the disk
            // write runs, and the JSON is built here as well.
            CacheMeta cacheMeta = new CacheMeta(key, lifetime, System.currentTimeMillis());
            final String json = JsonUtils.toJson(new Envelope(cacheMeta, value));
            executor.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    diskCache.put(key, json, lifetime);
                }
            }, 0);
        }
    }

    @Override
    public void remove(final String key) {
        // Like get and put, remove and clear run on the serial queue, after any put already
        // waiting there.
        executor.postDelayed(new Runnable() {
            @Override
            public final void run() {
                diskCache.remove(key);
            }
        }, 0);
    }

    @Override
    public void clear() {
        executor.postDelayed(new Runnable() {
            @Override
            public final void run() {
                diskCache.clear();
            }
        }, 0);
    }

    public String getCacheName() {
        return cacheName;
    }

    /**
     * Carries a caller's callbacks to the worker task, and the read's result and exception back to
     * the Handler.
     */
    public class Request {
        private ValueCallback2 callback;
        private ErrorCallback errorCallback;
        private String result;
        private CacheException exception;

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }

        public ValueCallback2 getCallback() {
            return callback;
        }

        public void setCallback(ValueCallback2 callback) {
            this.callback = callback;
        }

        public ErrorCallback getErrorCallback() {
            return errorCallback;
        }

        public void setErrorCallback(ErrorCallback errorCallback) {
            this.errorCallback = errorCallback;
        }

        public CacheException getException() {
            return exception;
        }

        public void setException(CacheException exception) {
            this.exception = exception;
        }
    }

    /**
     * The JSON shape written to disk; on read only the string form of value is used.
     */
    public class Envelope {
        private CacheMeta meta;
        private Object value;

        public Envelope(CacheMeta meta, Object value) {
            this.meta = meta;
            this.value = value;
        }
        
        public CacheMeta getMeta() {
            return meta;
        }
        
        public void setMeta(CacheMeta meta) {
            this.meta = meta;
        }
        
        public Object getValue() {
            return value;
        }
        
        public void setValue(Object value) {
            this.value = value;
        }
    }

    public class CacheMeta {
        // 缓存key
        private String key;

        // 该缓存的生命期
        private long lifetime;

        // 该缓存保存时的系统时间 单位：毫秒
        private long timestamp;

        public CacheMeta(String key, long lifetime, long timestamp) {
            this.key = key;
            this.lifetime = lifetime;
            this.timestamp = timestamp;
        }
        
        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public long getLifetime() {
            return lifetime;
        }

        public void setLifetime(long lifetime) {
            this.lifetime = lifetime;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }
    }
}
