/*
 * Receives SDK events on a main-looper handler, which is added to the LiveSdk at construction, and
 * fans them out to registered SvcEventListener objects. Service data events are passed on by type
 * with their payload. Channel state events are passed on every time, and a change of access point
 * address is also reported as a string. Listeners are kept in insertion order without duplicates.
 */
package com.duowan.datacore.yyprotocol.v2;

import android.os.Looper;

import com.yy.mobile.LiveSdk;
import com.yy.mobile.YYHandler;
import com.bratevik.base.ProtoStreamConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import tv.yy.com.ylog.YLog;

/**
 * <p/>
 * Data receiver.
 * <p/>
 */
public class ResponseWatcher {

    private static final String TAG = "EntCoreResponsWatcher";
    /**
     * Makes initHandler create the handler only once, so a repeat call keeps the handler that was
     * already added to the SDK.
     */
    private final AtomicBoolean initialized = new AtomicBoolean(false);
    private final List<SvcEventListener> listeners = new ArrayList<>();
    private YYHandler handler;


    public ResponseWatcher(LiveSdk liveSdk) {
        initHandler();
        liveSdk.addHandler(handler);
    }

    public void initHandler() {
        if (initialized.compareAndSet(false, true)) {
            handler = new YYHandler(Looper.getMainLooper()) {
                // Starts at -1, so the first channel state event reports its address unless its
                // apIp is also -1.
                int lastApIp = -1;

                @MessageHandler(message = 1)
                public void onSvcData(ProtoStreamConfig.SvcDataEvent event) {
                    if (event == null) {
                        YLog.error("YYServiceApiImpl", "OnSvcData is null!");
                        return;
                    }

                    for (SvcEventListener listener : listeners) {
                        listener.onSvcData(event.svcType, event.data);
                    }
                }

                @MessageHandler(message = 3)
                public void onChannelState(ProtoStreamConfig.ChannelStateEvent event) {
                    "onChannelState:".concat(String.valueOf(event.state));
                    for (SvcEventListener listener : listeners) {
                        listener.onSvcChannelState(event.state);
                    }

                    // For example, events with apIp 5, 5, 7 call onSvcEvent twice, once for 5 and
                    // once for 7.
                    if (event.apIp != lastApIp) {
                        lastApIp = event.apIp;
                        String ip = event.getApIpString();
                        YLog.infoFormat(TAG, "onChannelState ApIp change, ip=%s", ip);
                        for (SvcEventListener listener : listeners) {
                            listener.onSvcEvent(ip);
                        }
                    }

                }


            };
        }
    }

    /**
     * A listener that contains already finds by equals is ignored.
     */
    public void addListener(SvcEventListener listener) {
        if (!listeners.contains(listener)) {
            YLog.debugFormat(TAG, "addOnDataReceiveListener: %s", listener);
            listeners.add(listener);
        }
    }

    public void removeListener(SvcEventListener listener) {
        YLog.debugFormat(TAG, "removeOnDataReceiveListener: %s", listener);
        listeners.remove(listener);
    }


}
