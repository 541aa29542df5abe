// Stand-in for the media SDK's native entry point (com.duowan.mobile.mediaproxy.MediaInterface):
// holds the application context and hands out the channel session.
package com.duowan.mobile.mediaproxy;

import android.content.Context;
import android.os.Handler;

import com.bratevik.base.ProtoSession;
import com.duowan.mobile.YYApp;

public class MediaInterface {

    private boolean initialized;
    private boolean background;
    private ChannelSession session;

    public void initialize(Context context, byte[] extraData) {
        YYApp.appContext = context != null ? context.getApplicationContext() : null;
        initialized = true;
    }

    public void uninitialize() {
        initialized = false;
        session = null;
    }

    public ChannelSession getChannelSession(Handler handler, ProtoSession sessionConfig) {
        if (session == null) {
            session = new ChannelSession(handler, sessionConfig);
        }
        return session;
    }

    public void handleAppBackgroundEvent() {
        background = true;
    }

    public void handleAppForegroundEvent() {
        background = false;
    }

    public boolean isInBackground() {
        return background;
    }
}
