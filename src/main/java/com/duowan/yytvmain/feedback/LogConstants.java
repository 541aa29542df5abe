/*
 * Shared names, size caps and limits for log collection; sizes are in bytes and the time constant
 * is in milliseconds.
 */
package com.duowan.yytvmain.feedback;

public class LogConstants {

    public static final String TXT_SUFFIX = ".txt";

    public static final String BAK_SUFFIX = ".bak";

    /**
     * Name of the archive that the collector writes into the log directory and the repository
     * uploads.
     */
    public static final String ZIP_FILE_NAME = "logsZip" + ".zip";

    public static final String IMSDK_LOG_NAME = "imsdk-yymand";

    public static final String MEDIA_TRANS_LOG_NAME = "mediaSdk-trans";

    public static final String YYSDK_LOG_NAME = "yysdk-yymand";

    public static final String PUSHSVC_LOG_NAME = "pushsvc_log";

    public static final String MEDIA_RECORD_LOG_NAME = "mediarecord";

    public static final String PLAYER_CORE_LOG_NAME = "playercore";

    /**
     * 1 * 1024 * 1024 = 1,048,576 bytes; in the same way THREE_MB is 3,145,728 and FIVE_MB is
     * 5,242,880.
     */
    public static final long ONE_MB = 1 * 1024 * 1024;

    /**
     * 3*24*60*60 = 259,200 seconds, and multiplying by 1000L gives 259,200,000 ms as a long.
     */
    public static final long THREE_DAYS_MILLIS = 3 * 24 * 60 * 60 * 1000L;

    public static final long THREE_MB = 3 * 1024 * 1024;

    public static final long FIVE_MB = 5 * 1024 * 1024;

    public static final int MAX_LOG_COUNT = 250;

}
