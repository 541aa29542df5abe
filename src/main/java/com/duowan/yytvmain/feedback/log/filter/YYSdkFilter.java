/*
 * Accepts files whose names begin with "yysdk", with no age check; the collector caps their
 * combined size at the byte count returned by getMaxSize.
 */
package com.duowan.yytvmain.feedback.log.filter;

import android.support.annotation.NonNull;

import java.io.File;

public class YYSdkFilter implements LogFilter {

    @NonNull
    @Override
    public String getId() {
        return "YYSdkFilter";
    }

    @Override
    public boolean accept(File file) {
        String name = file.getName();
        boolean accept;
        // This prefix also matches names built from LogConstants.YYSDK_LOG_NAME, since they start
        // with the same letters.
        boolean isSdkLog = name.startsWith("yysdk");
        accept = isSdkLog;
        return accept;
    }

    @Override
    public long getMaxSize() {
        return 2726297L;
    }

    @Override
    public String toString() {
        return "YYSdkFilter{" +
                "id='" + getId() + '\'' +
                ", totalLogsMaxSize='" + getMaxSize() + '\'' +
                '}';
    }
}
