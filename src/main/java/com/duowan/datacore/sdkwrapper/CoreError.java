/*
 * Error value with a domain, a numeric code, an optional message and an optional cause. The fields
 * are public and mutable, and the constructors differ only in which of message and cause they set,
 * leaving the rest null. Codes are grouped by range: 1000–1004 general, 2000–2002 database,
 * 2003–2006 auth, 2100–2104 user, 2105–2111 channel, 2112–2124 media, and 3000–3001 service.
 * Nothing ties a code to its domain; callers pick both.
 */
package com.duowan.datacore.sdkwrapper;

public class CoreError {

    /**
     * 错误类型
     */
    public enum Domain{
        Db,
        Auth,
        User,
        Channel,
        Media,
    }

    public Domain domain;
    public int code;
    /**
     * May be null when the two-argument constructor is used.
     */
    public String message;
    /**
     * Set only by the four-argument constructor; null otherwise.
     */
    public Throwable cause;

    public static final int GENERAL_FAILURE = 1000;
    public static final int NOT_INITIALIZED = 1001;
    public static final int INVALID_ARGUMENT = 1002;
    public static final int TIMEOUT = 1003;
    public static final int CANCELLED = 1004;

    public static final int DB_OPEN_FAILED = 2000;
    public static final int DB_QUERY_FAILED = 2001;
    public static final int DB_WRITE_FAILED = 2002;

    public static final int AUTH_FAILED = 2003;
    public static final int AUTH_EXPIRED = 2004;
    public static final int AUTH_DENIED = 2005;
    public static final int AUTH_LOCKED = 2006;

    public static final int USER_NOT_FOUND = 2100;
    public static final int USER_INVALID = 2101;
    public static final int USER_BANNED = 2102;
    public static final int USER_PROFILE_FAILED = 2103;
    public static final int USER_QUOTA_EXCEEDED = 2104;

    public static final int CHANNEL_NOT_FOUND = 2105;
    public static final int CHANNEL_FULL = 2106;
    public static final int CHANNEL_JOIN_FAILED = 2107;
    public static final int CHANNEL_LEAVE_FAILED = 2108;
    public static final int CHANNEL_CLOSED = 2109;
    public static final int CHANNEL_LOCKED = 2110;
    public static final int CHANNEL_PERMISSION_DENIED = 2111;

    public static final int MEDIA_OPEN_FAILED = 2112;
    public static final int MEDIA_PLAY_FAILED = 2113;
    public static final int MEDIA_STOP_FAILED = 2114;
    public static final int MEDIA_DEVICE_ERROR = 2115;
    public static final int MEDIA_FORMAT_UNSUPPORTED = 2116;
    public static final int MEDIA_NETWORK_ERROR = 2117;
    public static final int MEDIA_BUFFER_FAILED = 2118;
    public static final int MEDIA_SEEK_FAILED = 2119;
    public static final int MEDIA_VOLUME_FAILED = 2120;
    public static final int MEDIA_RECORD_FAILED = 2124;
    public static final int MEDIA_CAPTURE_FAILED = 2121;
    public static final int MEDIA_ENCODE_FAILED = 2122;
    public static final int MEDIA_DECODE_FAILED = 2123;

    /**
     * Lies outside every grouped range, so range checks on code will not match it.
     */
    public static final int LEGACY_ERROR = 1000010;

    public static final int SERVICE_UNAVAILABLE = 3000;
    public static final int SERVICE_BUSY = 3001;

    public CoreError(Domain domain, int code, String message) {
        this.domain = domain;
        this.message = message;
        this.code = code;
    }

    /**
     * Leaves message and cause null, so code that formats the message must handle null.
     */
    public CoreError(Domain domain, int code) {
        this.domain = domain;
        this.code = code;
    }

    /**
     * The only constructor that keeps the underlying Throwable, which stays reachable through
     * cause.
     */
    public CoreError(Domain domain, int code, String message, Throwable cause) {

        this.domain = domain;
        this.code = code;
        this.message = message;
        this.cause = cause;
    }
}
