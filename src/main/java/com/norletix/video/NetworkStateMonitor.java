/*
 * Turns Android connectivity broadcasts into a numeric network state and hands it to the engine
 * held by MediaEngineProvider. registerReceiver attaches connectivityReceiver to the stored
 * context. Each matching broadcast calls the static updateNetInfo, which reads the active network,
 * classifies it with isFastMobileNetwork for mobile links, and calls onNetworkStateChange.
 * unregisterReceiver must run on the same instance that registered, because the receiver object is
 * an instance field.
 */
package com.norletix.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.duowan.mobile.utils.SdkLogger;
import com.yy.MediaEngineProvider;

/**
 * Listens for connectivity changes and reports the current network state to the media engine.
 */
public class NetworkStateMonitor {
    
    private Context appContext;
    
    private static int lastNetType = 0;
    private static int lastNetState = 0;
    
    /**
     * Static and overwritten on every updateNetInfo call, so these hold whatever the most recent
     * call saw and are shared across all monitor instances.
     */
    private static ConnectivityManager connectivityManager;
    private static NetworkInfo networkInfo;

    public NetworkStateMonitor(Context context) {
        appContext = context;
    }

    /**
     * One receiver per monitor instance; registerReceiver and unregisterReceiver both pass this
     * exact object to the context.
     */
    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            SdkLogger.logInfo("YYSDK",
                    "[YYMediaService] NetworkStateService onReceive pid " + Thread.currentThread().getId());
            // The filter built in registerReceiver adds only CONNECTIVITY_ACTION, so broadcasts
            // delivered through it pass this check.
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                SdkLogger.logInfo("YYSDK", "[YYMediaService] current network connectivity action");
                updateNetInfo(context);
            }
        }
    };
    
    // Whether the current mobile network type is treated as a fast (3G or newer) one.
    private static boolean isFastMobileNetwork(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        // Any network type not listed, including future constants, falls through to the final
        // return false. For example, LTE returns true and EDGE returns false.
        switch (telephonyManager.getNetworkType()) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return false;
            case TelephonyManager.NETWORK_TYPE_CDMA:
                return false;
            case TelephonyManager.NETWORK_TYPE_EDGE:
                return false;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                return true;
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                return true;
            case TelephonyManager.NETWORK_TYPE_GPRS:
                return false;
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                return true;
            case TelephonyManager.NETWORK_TYPE_HSPA:
                return true;
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                return true;
            case TelephonyManager.NETWORK_TYPE_UMTS:
                return true;
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                return false;
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                return true;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return true;
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return true;
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return true;
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return false;
        }
        return false;
    }
    
    public static void updateNetInfo(Context context) {
        // Starts at 0, the same value sent for Wi-Fi, but it is only sent after one of the
        // branches below assigns it.
        int netState = 0;
        SdkLogger.logInfo("YYSDK", "[YYMediaService] updateNetInfo");
        // With a null context nothing is sent to the engine and only the first log line appears.
        if (context != null) {
            connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            networkInfo = connectivityManager.getActiveNetworkInfo();
            // A missing active network and one reported as unavailable are treated alike and sent
            // as code 2.
            if (networkInfo == null || !networkInfo.isAvailable()) {
                SdkLogger.logInfo("YYSDK", "[YYMediaService] current network No usable network!!");
                netState = 2;
                MediaEngineProvider.getInstance().getMediaEngine().onNetworkStateChange(netState);
            } else {
                // Types other than Wi-Fi and mobile hit the empty default, so the engine gets no
                // call and only the type-name log below runs.
                switch (networkInfo.getType()) {
                    case ConnectivityManager.TYPE_WIFI:
                        netState = 0;
                        MediaEngineProvider.getInstance().getMediaEngine().onNetworkStateChange(netState);
                        SdkLogger.logInfo("YYSDK", "[YYMediaService] current network wifi");
                        break;
                    case ConnectivityManager.TYPE_MOBILE:
                        // Example: an HSPA link makes isFastMobileNetwork return true, giving 4; a
                        // GPRS link gives 3.
                        if (isFastMobileNetwork(context)) {
                            netState = 4;
                        } else {
                            netState = 3;
                        }
                        SdkLogger.logInfo("YYSDK", "[YYMediaService] current network TYPE_MOBILE, netState: " + netState);
                        MediaEngineProvider.getInstance().getMediaEngine().onNetworkStateChange(netState);
                        break;
                    default:
                }
                // Runs for every available network, including types that sent nothing to the
                // engine.
                SdkLogger.logInfo("YYSDK", "[YYMediaService] current network: " + networkInfo.getTypeName());
            }
        }
        
    }
    
    public void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        appContext.registerReceiver(connectivityReceiver, filter);
    }
    
    public void unregisterReceiver() {
        appContext.unregisterReceiver(connectivityReceiver);
    }
}
