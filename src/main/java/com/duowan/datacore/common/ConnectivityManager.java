/*
 * Process-wide tracker of the device's network connection type. On first use the singleton
 * registers a connectivity broadcast receiver on the context from BasicConfig and reads the
 * current state at once. Each broadcast re-reads the active network and posts an
 * OnConnectivityChangeEventArgs with the old and new states to the EventBus, but only when the
 * state actually changed. If BasicConfig has no context when the singleton is created, no receiver
 * is registered and the state stays NetworkUnavailable.
 */
package com.duowan.datacore.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;

import com.duowan.datacore.sdkwrapper.statistic.event.OnConnectivityChangeEventArgs;
import com.duowan.framework.core.BasicConfig;
import com.duowan.framework.event.EventBus;

import tv.yy.com.ylog.YLog;

public class ConnectivityManager {
    private static final String TAG = "ConnectivityManager";

    // Singleton
    private static ConnectivityManager instance;
    
    public enum ConnectivityState {
        NetworkUnavailable,
        ConnectedViaMobile,
        ConnectedViaWifi,
        ConnectedViaOther,
    }
    
    /**
     * Starts as NetworkUnavailable and is written only by updateConnectivityState.
     */
    private ConnectivityState state = ConnectivityState.NetworkUnavailable;
    
    private ConnectivityReceiver receiver;
    
    private ConnectivityManager() {
        registerConnectivityReceiver();
    }

    /**
     * The first null check skips the lock once the instance exists; the second, inside the lock,
     * makes two threads racing on first use create just one instance.
     */
    public static ConnectivityManager getInstance() {
        if (null == instance) {
            synchronized(ConnectivityManager.class) {
                if (null == instance) {
                    instance = new ConnectivityManager();
                }
            }
        }
        return instance;
    }
    
    /**
     * Called only from the private constructor, so registration happens once. The immediate update
     * makes the state correct without waiting for a broadcast.
     */
    private void registerConnectivityReceiver() {
        Context context = BasicConfig.getInstance().getContext();
        if (null != context) {
            receiver = new ConnectivityReceiver();
            IntentFilter intentFilter = new IntentFilter(android.net.ConnectivityManager.CONNECTIVITY_ACTION);
            context.registerReceiver(receiver, intentFilter);
            
            updateConnectivityState(context);
        }
    }
    
    /**
     * Maps the active network to a state. A connected mobile network gives ConnectedViaMobile,
     * connected Wi-Fi gives ConnectedViaWifi, any other connected type gives ConnectedViaOther,
     * and no network or a disconnected one gives NetworkUnavailable. A null system service or any
     * Throwable leaves the previous state unchanged.
     */
    private void updateConnectivityState(Context context) {
        try {
            android.net.ConnectivityManager connMgr = (android.net.ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (null != connMgr) {
                NetworkInfo info = connMgr.getActiveNetworkInfo();
                if (null != info && info.isConnected()) {
                    switch (info.getType()) {
                    case android.net.ConnectivityManager.TYPE_MOBILE:
                        this.state = ConnectivityState.ConnectedViaMobile;
                        break;
                    case android.net.ConnectivityManager.TYPE_WIFI:
                        this.state = ConnectivityState.ConnectedViaWifi;
                        break;
                    default:
                        this.state = ConnectivityState.ConnectedViaOther;
                        break;
                    }
                } else {
                    this.state = ConnectivityState.NetworkUnavailable;
                }

                // The details are logged even when the network exists but is not connected.
                if (null != info) {
                    YLog.info(TAG, "networt type " + info.getType() + " state " + info.getState() + 
                            " isAvailable " + info.isAvailable() + " isConnected " + info.isConnected());
                }
            } else {
                YLog.warn(TAG, "unable to get ConnectivityManager");
            }
        } catch (Throwable e) {
            YLog.error(TAG, "checkConnectivity error! ", e);
        }
    }
    
    public ConnectivityState getConnectivityState() {
        return this.state;
    }
    
    private class ConnectivityReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            YLog.info(TAG, "ConnectivityReceiver onReceive");
            // Capturing the state before the update lets a transition be detected. Wi-Fi dropping
            // to mobile posts (ConnectedViaWifi, ConnectedViaMobile), while a repeated broadcast
            // with the same type posts nothing.
            ConnectivityState oldState = ConnectivityManager.this.state;
            updateConnectivityState(context);
            
            if (ConnectivityManager.this.state != oldState) {
                // state changed, notify subscribers
                EventBus.getInstance().post(new OnConnectivityChangeEventArgs(oldState, ConnectivityManager.this.state));
            }
        }
    }
}
