// Stand-in for the media SDK's signal listener (com.norletix.video.MediaYYHandler): runs on the
// engine's work thread and passes the signal SDK's join result (message 20001) to the engine as the
// media session's join result, after which the engine prepares the media session.
package com.norletix.video;

import android.os.Looper;

import com.bratevik.core.ProtoSignals;
import com.bratevik.events.ProtoEvents;
import com.yy.mobile.YYHandler;

public class MediaYYHandler extends YYHandler {

    private final MediaVideoImp engine;

    public MediaYYHandler(Looper looper, MediaVideoImp engine) {
        super(looper);
        this.engine = engine;
    }

    @YYHandler.MessageHandler(what = 20001)
    public void onJoin(ProtoEvents.JoinEvent event) {
        if (event != null) {
            engine.onJoinChannelRes(new ProtoSignals.JoinRes(event.success, event.topSid, event.subSid));
        }
    }
}
