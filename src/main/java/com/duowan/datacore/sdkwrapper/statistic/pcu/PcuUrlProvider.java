/*
 * Holds three constant endpoint URLs, for app, channel and media PCU reports.
 */
package com.duowan.datacore.sdkwrapper.statistic.pcu;

public class PcuUrlProvider {

    public static final String PCU_APP = "http://pcu.example/c.gif";

    public static final String PCU_CHANNEL = "http://pcu.example/b.gif";

    public static final String PCU_MEDIA = "http://pcu.example/f.gif";
}
