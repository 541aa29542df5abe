// Stand-in for the video player's entry point (com.yy.videoplayer.decoder.YYVideoLibMgr): keeps the
// host's identity and info listener, and sends the player's log to the given directory.
package com.yy.videoplayer.decoder;

import android.content.Context;

import com.yy.videoplayer.IVideoLibInfoExt;
import com.yy.videoplayer.utils.YMFLog;

public class YYVideoLibMgr {

    private static final YYVideoLibMgr INSTANCE = new YYVideoLibMgr();

    private Context context;
    private String appName;
    private String appId;
    private String osVersion;
    private String model;
    private IVideoLibInfoExt videoInfoListener;

    public static YYVideoLibMgr instance() {
        return INSTANCE;
    }

    /**
     * Besides the log path and the log line, this stub does nothing with what it is given, and no
     * member here reads the stored context or identity fields back.
     */
    public void init(Context context, String appName, String appId, String osVersion, String model, String logDir) {
        this.context = context;
        this.appName = appName;
        this.appId = appId;
        this.osVersion = osVersion;
        this.model = model;
        if (logDir != null) {
            YMFLog.setFilePath(logDir);
        }
        YMFLog.info(this, "init app:%s appId:%s os:%s model:%s", appName, appId, osVersion, model);
    }

    public void setVideoInfoListener(IVideoLibInfoExt listener) {
        videoInfoListener = listener;
    }

    public IVideoLibInfoExt getVideoInfoListener() {
        return videoInfoListener;
    }
}
