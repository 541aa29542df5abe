/*
 * Sends statistics events through HiidoStatisticReporter using the event ids, codes and property
 * keys from StatisticConstants. The reportNavi and reportPage methods send a bare event code,
 * while reportNaviDetail, reportNaviCounts and reportEvent50001 first fill a Property with key
 * values. The detail and count reports also attach the current login uid. Both navigation reports
 * build their navigation key with buildBizKey, so the same pair of entries gets the same label.
 */
package com.duowan.datacore.bizapi.stat;

import com.duowan.datacore.bizapi.home.info.HomeNaviInfo;
import com.duowan.datacore.sdkwrapper.login.LoginAccountStore;
import com.duowan.datacore.sdkwrapper.statistic.HiidoStatisticReporter;
import com.yy.hiidostatis.defs.obj.Property;

public class BizStatisticReporter {

    /**
     * Each reportNavi method sends event 50002 with a fixed code and no properties or uid.
     */
    public static void reportNavi0004() {
        HiidoStatisticReporter.instance().sendEventStatistic(StatisticConstants.EVENT_50002, StatisticConstants.CODE_0004);
    }

    public static void reportNavi0002() {
        HiidoStatisticReporter.instance().sendEventStatistic(StatisticConstants.EVENT_50002, StatisticConstants.CODE_0002);
    }

    public static void reportNavi0003() {
        HiidoStatisticReporter.instance().sendEventStatistic(StatisticConstants.EVENT_50002, StatisticConstants.CODE_0003);
    }

    public static void reportNavi0005(){
        HiidoStatisticReporter.instance().sendEventStatistic(StatisticConstants.EVENT_50002, StatisticConstants.CODE_0005);
    }

    public static void reportNavi0006(){
        HiidoStatisticReporter.instance().sendEventStatistic(StatisticConstants.EVENT_50002, StatisticConstants.CODE_0006);
    }

    /**
     * 导航详情上报,事件ID:0001
     */
    public static void reportNaviDetail(HomeNaviInfo navi1, HomeNaviInfo navi2, int code, int subOperateCode,
                                String objectType, int objectValue, long pauseTs, long resumeTs,
                                String pauseGuid, String key10) {
        long loginUid = LoginAccountStore.INSTANCE.getLoginUid();

        String key1 = buildBizKey(navi1, navi2);
        // An objectValue of -1 means no value and is sent as an empty string, as is a pauseTs or
        // resumeTs of 0.
        String key5 = objectValue != -1 ? String.valueOf(objectValue) : "";
        // key6 is filled only for NAVI_EVENT_CODE: with key1 home_movie, code 1144 and
        // subOperateCode 3 it becomes home_movie_3, while any other code leaves it empty.
        String key6 = code == StatisticConstants.NAVI_EVENT_CODE ? key1 + "_" + subOperateCode : "";
        String key4 = objectType == null ? "" : objectType;
        String key7 = pauseTs == 0 ? "" : String.valueOf(pauseTs);
        String key8 = resumeTs == 0 ? "" : String.valueOf(resumeTs);

        Property property = new Property();
        property.putString(StatisticConstants.KEY_1, key1);
        property.putString(StatisticConstants.KEY_2, String.valueOf(code));
        property.putString(StatisticConstants.KEY_3, String.valueOf(subOperateCode));
        property.putString(StatisticConstants.KEY_4, key4);
        property.putString(StatisticConstants.KEY_5, key5);
        property.putString(StatisticConstants.KEY_6, key6);
        property.putString(StatisticConstants.KEY_7, key7);
        property.putString(StatisticConstants.KEY_8, key8);
        // key9 is always sent empty, and key10 passes through as the caller gave it.
        property.putString(StatisticConstants.KEY_9, "");
        property.putString(StatisticConstants.KEY_10, key10);

        HiidoStatisticReporter.instance().sendEventStatistic(loginUid, StatisticConstants.EVENT_50002, StatisticConstants.CODE_0001, property);
    }


    /**
     * EVENT_50001上报,key1为空
     */
    public static void reportEvent50001(String eventCode) {
        Property property = new Property();
        // The event carries a single empty key1 property alongside the caller's event code.
        property.putString(StatisticConstants.KEY_1, "");
        HiidoStatisticReporter.instance().sendEventStatistic(StatisticConstants.EVENT_50001, eventCode, property);
    }

    /**
     * 导航上报,事件id:0002
     */
    public static void reportNaviCounts(HomeNaviInfo navi1, HomeNaviInfo navi2, int code, int subCode,
                                        long pauseTs, long resumeTs, int guid) {
        String key1 = buildBizKey(navi1, navi2);
        Property property = new Property();
        StringBuilder sb = new StringBuilder();
        // The timing values go into key2 as one underscore-joined string; see appendKeyParts.
        appendKeyParts(sb, pauseTs, resumeTs, guid);
        property.putString(StatisticConstants.KEY_1_NAVI, key1);
        property.putString(StatisticConstants.KEY_2, sb.toString());
        property.putString(StatisticConstants.KEY_3, String.valueOf(String.valueOf(code)));
        property.putString(StatisticConstants.KEY_4, String.valueOf(String.valueOf(subCode)));
        // Unlike reportNaviDetail, this report goes to event 50001 under CODE_0002_LEGACY and
        // stores the navigation key under KEY_1_NAVI.
        HiidoStatisticReporter.instance().sendEventStatistic(LoginAccountStore.INSTANCE.getLoginUid(),
                StatisticConstants.EVENT_50001, StatisticConstants.CODE_0002_LEGACY, property);
    }

    /**
     * With pauseTs 100, resumeTs 200 and guid 7 this appends 100_200_7_#. Zero values are written
     * as 0 here, not left empty as in reportNaviDetail.
     */
    private static void appendKeyParts(StringBuilder sb, long pauseTs, long resumeTs, int guid) {
        sb.append(pauseTs);
        sb.append("_");
        sb.append(resumeTs);
        sb.append("_");
        sb.append(guid);
        sb.append("_");
        sb.append("#");
    }

    public static String buildBizKey(HomeNaviInfo navi1, HomeNaviInfo navi2) {
        // navi1 must be non-null: with navi1 biz home and navi2 null the key is home, and with
        // navi2 biz movie it is home_movie.
        return navi2 == null ? navi1.getBiz() : (navi1.getBiz() + "_" + navi2.getBiz());
    }

    /**
     * Each reportPage method sends event 50003 with its matching page code and no properties.
     */
    public static void reportPage0001() {
        HiidoStatisticReporter.instance().sendEventStatistic(StatisticConstants.EVENT_50003, StatisticConstants.PAGE_CODE_0001);
    }

    public static void reportPage0002() {
        HiidoStatisticReporter.instance().sendEventStatistic(StatisticConstants.EVENT_50003, StatisticConstants.PAGE_CODE_0002);
    }

    public static void reportPage0003() {
        HiidoStatisticReporter.instance().sendEventStatistic(StatisticConstants.EVENT_50003, StatisticConstants.PAGE_CODE_0003);
    }

    public static void reportPage0004() {
        HiidoStatisticReporter.instance().sendEventStatistic(StatisticConstants.EVENT_50003, StatisticConstants.PAGE_CODE_0004);
    }

    public static void reportPage0005() {
        HiidoStatisticReporter.instance().sendEventStatistic(StatisticConstants.EVENT_50003, StatisticConstants.PAGE_CODE_0005);
    }

    public static void reportPage0006() {
        HiidoStatisticReporter.instance().sendEventStatistic(StatisticConstants.EVENT_50003, StatisticConstants.PAGE_CODE_0006);
    }

    public static void reportPage0007() {
        HiidoStatisticReporter.instance().sendEventStatistic(StatisticConstants.EVENT_50003, StatisticConstants.PAGE_CODE_0007);
    }

    public static void reportPage0008() {
        HiidoStatisticReporter.instance().sendEventStatistic(StatisticConstants.EVENT_50003, StatisticConstants.PAGE_CODE_0008);
    }
}
