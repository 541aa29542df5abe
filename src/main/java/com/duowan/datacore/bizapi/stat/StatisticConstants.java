/*
 * Collects the string ids that BizStatisticReporter passes to the statistics reporter, grouped by
 * event, plus the code that selects the extra navigation key.
 */
package com.duowan.datacore.bizapi.stat;

public class StatisticConstants {

    /**
     * Used by reportEvent50001 and reportNaviCounts. KEY_1_NAVI and CODE_0002_LEGACY hold the same
     * strings as KEY_1 and CODE_0002, but they are used with this event.
     */
    public static final String EVENT_50001 = "50001";
    public static final String KEY_1_NAVI = "key1";
    public static final String CODE_0002_LEGACY = "0002";

    public static final String EVENT_50002 = "50002";
    public static final String CODE_0001 = "0001";
    public static final String CODE_0002 = "0002";
    public static final String CODE_0003 = "0003";
    public static final String CODE_0004 = "0004";
    public static final String CODE_0005 = "0005";
    public static final String CODE_0006 = "0006";

    /**
     * Page codes sent under EVENT_50003 by the reportPage methods.
     */
    public static final String EVENT_50003 = "50003";
    public static final String PAGE_CODE_0001 = "0001";
    public static final String PAGE_CODE_0002 = "0002";
    public static final String PAGE_CODE_0003 = "0003";
    public static final String PAGE_CODE_0004 = "0004";
    public static final String PAGE_CODE_0005 = "0005";
    public static final String PAGE_CODE_0006 = "0006";
    public static final String PAGE_CODE_0007 = "0007";
    public static final String PAGE_CODE_0008 = "0008";

    public static final String KEY_1 = "key1";
    public static final String KEY_2 = "key2";
    public static final String KEY_3 = "key3";
    public static final String KEY_4 = "key4";
    public static final String KEY_4_ALT = "key4";
    public static final String KEY_5 = "key5";
    public static final String KEY_6 = "key6";
    public static final String KEY_7 = "key7";
    public static final String KEY_8 = "key8";
    public static final String KEY_9 = "key9";
    public static final String KEY_10 = "key10";

    /**
     * reportNaviDetail compares its code argument with this value to decide whether key6 is
     * filled.
     */
    public static final int NAVI_EVENT_CODE = 1144;
}
