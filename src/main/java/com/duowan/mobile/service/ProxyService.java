/*
 * Android Service that publishes itself in a static field from onCreate until onDestroy and
 * accepts no binding.
 */
package com.duowan.mobile.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Service that YService starts; getInstance() is the running instance, or null when none runs.
 */
public class ProxyService extends Service {

    /**
     * volatile so a getInstance call on another thread sees the latest value.
     */
    private static volatile ProxyService instance;

    public static ProxyService getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override
    public void onDestroy() {
        // Cleared before super.onDestroy, so getInstance stops returning a service that is
        // shutting down.
        instance = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses every bind; the service can only be started.
        return null;
    }
}
