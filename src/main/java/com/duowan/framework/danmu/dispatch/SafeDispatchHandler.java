/*
 * Handler that runs the normal message dispatch but catches any Exception or Error thrown by a
 * callback or handleMessage. It logs the failure through YLog and drops it, so the looper thread
 * goes on processing later messages.
 */
package com.duowan.framework.danmu.dispatch;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import tv.yy.com.ylog.YLog;

/**
 * 用于全部捕获消息进行二次分发过程中的所有runtime_exception
 */
public class SafeDispatchHandler extends Handler {

    private static final String TAG = "SafeDispatchHandler";

    public SafeDispatchHandler(Looper looper) {
        super(looper);
    }

    public SafeDispatchHandler(Looper looper, Callback callback) {
        super(looper, callback);
    }

    public SafeDispatchHandler() {
    }

    public SafeDispatchHandler(Callback callback) {
        super(callback);
    }

    @Override
    public void dispatchMessage(Message msg) {
        try {
            super.dispatchMessage(msg);
        } catch (Exception e) {
            // The failing message is not retried; only its message text and stack trace are
            // logged.
            YLog.error(TAG, e.getMessage(), e);
        } catch (Error e) {
            // Errors are logged as well instead of being propagated
            YLog.error(TAG, e.getMessage(), e);
        }
    }
}
