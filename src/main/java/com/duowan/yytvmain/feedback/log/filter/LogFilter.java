package com.duowan.yytvmain.feedback.log.filter;

import android.support.annotation.NonNull;

import java.io.File;

/**
 * 日志过滤器
 */

public interface LogFilter {

    @NonNull
    String getId();
    /**
     *
     * @param file file to filter
     * @return if file is can be accepted, namely passed the filter
     */
    public boolean accept(File file);

    /**
     * Byte cap on the summed length of accepted files.
     */
    long getMaxSize();

}
