/*
 * Routes the video player library's ILog calls to the YLog method of the same level, passing tag
 * and message unchanged.
 */
package com.duowan.datacore.sdkwrapper.livevideo.internal.v1.log;

import com.yy.videoplayer.utils.ILog;

import tv.yy.com.ylog.YLog;

public class VideoPlayerLogger implements ILog {

    @Override
    public void verbose(String tag, String msg) {
        YLog.verbose(tag, msg);
    }

    @Override
    public void debug(String tag, String msg) {
        YLog.debug(tag, msg);
    }

    @Override
    public void info(String tag, String msg) {
        YLog.info(tag, msg);
    }

    @Override
    public void warn(String tag, String msg) {
        YLog.warn(tag, msg);
    }

    @Override
    public void error(String tag, String msg) {
        YLog.error(tag, msg);
    }

    @Override
    public void error(String tag, String msg, Throwable throwable) {
        // The throwable is passed as the single element of YLog's argument array.
        YLog.error(tag, msg, new Object[]{throwable});
    }
}
