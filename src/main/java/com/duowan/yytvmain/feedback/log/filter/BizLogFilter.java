/*
 * Accepts business log files whose names start with "logs_" and were modified less than two days
 * ago, logging an error for matching files that are too old; the collector caps the files it
 * accepts at three megabytes in total.
 */
package com.duowan.yytvmain.feedback.log.filter;

import android.support.annotation.NonNull;

import com.duowan.yytvmain.feedback.LogConstants;

import java.io.File;
import java.util.concurrent.TimeUnit;

import tv.yy.com.ylog.YLog;

/**
 * 过滤业务日志的filter
 */

public class BizLogFilter implements LogFilter {

    @NonNull
    @Override
    public String getId() {
        return "YYBizLogFilter";
    }

    @Override
    public boolean accept(File file) {
        boolean fileIsValid = true;
        String name = file.getName();
        boolean isYYBizLog = name.startsWith("logs_");
        long passTime = System.currentTimeMillis() - file.lastModified();
        // Age runs from lastModified to now: exactly 48 hours already counts as expired, and a
        // file with a future timestamp gets a negative age and is kept.
        boolean expired = passTime >= TimeUnit.DAYS.toMillis(2);
        if (isYYBizLog && expired) {
            String passHours = TimeUnit.MILLISECONDS.toHours(passTime) + " hours";
            YLog.error(getId(), "YYBizLogFilter expired, file name: %s, elapsed time: %s", name, passHours);
        }
        fileIsValid = isYYBizLog && !expired;
        return fileIsValid;
    }

    @Override
    public long getMaxSize() {
        return LogConstants.THREE_MB;
    }

    @Override
    public String toString() {
        return "YYBizLogFilter{" +
                "id='" + getId() + '\'' +
                ", totalLogsMaxSize='" + getMaxSize() + '\'' +
                '}';
    }
}
