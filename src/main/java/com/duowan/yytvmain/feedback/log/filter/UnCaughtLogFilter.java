/*
 * Picks out uncaught-exception logs by the "uncaught_exception" name prefix, with no age limit.
 */
package com.duowan.yytvmain.feedback.log.filter;

import android.support.annotation.NonNull;

import com.duowan.yytvmain.feedback.LogConstants;

import java.io.File;

/**
 * 依据uncaught日志的命名规范，匹配uncaught日志
 */

public class UnCaughtLogFilter implements LogFilter {

    @NonNull
    @Override
    public String getId() {
        return "UnCaughtLogFilter";
    }

    @Override
    public boolean accept(File file) {
        String name = file.getName();
        boolean accept;
        accept = name.startsWith("uncaught_exception");
        return accept;
    }

    @Override
    public long getMaxSize() {
        // 2 * 1,048,576 = 2,097,152 bytes, the combined cap for all files this filter accepts in
        // one collection run.
        return LogConstants.ONE_MB * 2;
    }

    @Override
    public String toString() {
        return "UnCaughtLogFilter{" +
                "id='" + getId() + '\'' +
                ", totalLogsMaxSize='" + getMaxSize() + '\'' +
                '}';
    }

}
