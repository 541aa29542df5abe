/*
 * Exposes SafeDispatchHandler through a public constructor that takes any Looper. Messages and
 * tasks posted through it run on that looper's thread.
 */
package com.duowan.framework.danmu.handler;

import android.os.Looper;

import com.duowan.framework.danmu.dispatch.SafeDispatchHandler;

/**
 * Handler for the danmu fragments' delayed work on the main thread; runtime exceptions thrown by
 * posted tasks are logged and dropped like every SafeDispatchHandler.
 */
public class MainThreadHandler extends SafeDispatchHandler {

    public MainThreadHandler(Looper looper) {
        super(looper);
    }
}
