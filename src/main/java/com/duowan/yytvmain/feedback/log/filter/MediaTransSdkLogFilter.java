/*
 * Accepts any file whose name starts with the media transfer SDK prefix from LogConstants, and
 * gives these files a five-megabyte total budget in the collector.
 */
package com.duowan.yytvmain.feedback.log.filter;

import android.support.annotation.NonNull;

import com.duowan.yytvmain.feedback.LogConstants;

import java.io.File;

/**
 * 过滤媒体传输SDK的日志
 */

public class MediaTransSdkLogFilter implements LogFilter {

    @NonNull
    @Override
    public String getId() {
        return "MediaTransSdkLogFilter";
    }

    @Override
    public boolean accept(File file) {
        String name = file.getName();
        boolean accept;
        // The match is on the prefix only, so any suffix such as .txt or .bak is accepted, and
        // there is no age check.
        accept = name.startsWith(LogConstants.MEDIA_TRANS_LOG_NAME);
        return accept;
    }

    @Override
    public long getMaxSize() {
        return LogConstants.FIVE_MB;
    }

    @Override
    public String toString() {
        return "MediaTransSdkLogFilter{" +
                "id='" + getId() + '\'' +
                ", totalLogsMaxSize='" + getMaxSize() + '\'' +
                '}';
    }

}
