/*
 * Static helpers that build the shared fields of a statistics record and generate hashed ids.
 * createCommonContent gathers wall-clock time, app key, version name, user id, a network code,
 * channel source and hdid into a new StatisContent, and callers then add their own keys. The two
 * id generators hash a caller-supplied elapsedRealtime, the device id, a sid and a random number,
 * so equal inputs still give different ids.
 */
package com.duowan.yytvmain.app.statis;

import com.duowan.datacore.sdkwrapper.login.LoginAccountStore;
import com.duowan.datacore.sdkwrapper.statistic.HiidoManager;
import com.duowan.framework.core.BasicConfig;
import com.duowan.framework.utils.AppSourceUtils;
import com.duowan.framework.utils.Md5Utils;
import com.duowan.framework.utils.NetworkUtils;
import com.duowan.framework.utils.VersionUtils;
import com.yy.hiidostatis.api.StatisContent;

import java.util.Random;

import tv.yy.com.ylog.YLog;

/**
 * 一些上报工具
 */
public class ReporterCommonUtils {

    private static final String TAG = "ReporterCommonUtils";

    public static StatisContent createCommonContent() {
        StatisContent content = new StatisContent();
        // Wall-clock seconds since the epoch, unlike the elapsedRealtime values that callers pass
        // to the id generators.
        content.put("time", String.valueOf(currentTimeSeconds()));
        content.put("appkey", HiidoManager.getHiidoAppKey());
        content.put("ver", getAppVersion());
        content.put("uid", getUserId());
        content.put("net", getNetworkType());
        content.put("source", getChannelSource());
        content.put("hdid", getHdid());
        return content;
    }

    public static long currentTimeSeconds() {
        // Integer division truncates, so 12999 ms becomes 12.
        return System.currentTimeMillis() / 1000;
    }

    /**
     * tsid = md5(elapsedRealtime + did + sid + rand)
     */
    public static String generateSessionId(long elapsedRealtime, long sid) {
        // The parts are joined with no separators: elapsedRealtime 5000, device id D, sid 12 and
        // random 42 hash the string "5000D1242". The random part ranges from 0 to 9999.
        return Md5Utils.md5(String.valueOf(elapsedRealtime) + HiidoManager.getDeviceId() + sid + String.valueOf(new Random().nextInt(10000)));
    }

    public static String generateRequestId(long elapsedRealtime, long sid) {
        // Uses the same formula as generateSessionId, so the two kinds of id differ only through
        // the random part.
        return Md5Utils.md5(String.valueOf(elapsedRealtime) + HiidoManager.getDeviceId() + sid + String.valueOf(new Random().nextInt(10000)));
    }

    public static String getAppVersion() {
        return VersionUtils.getLocalVersion(BasicConfig.getInstance().getContext()).getVersionName();
    }

    public static String getHdid() {
        return HiidoManager.getHdid();
    }

    public static String getChannelSource() {
        return AppSourceUtils.getAppSource(BasicConfig.getInstance().getContext());
    }

    public static String getUserId() {
        // The value stays 0, reported as "0", when neither uid is usable or when the account store
        // throws.
        long value = 0;
        try {
            // A logged-in state with uid 0 falls through to the anonymous uid. An anonymous uid of
            // -1 is skipped.
            if (LoginAccountStore.INSTANCE.isLogined() && LoginAccountStore.INSTANCE.getLoginUid() != 0) {
                value = LoginAccountStore.INSTANCE.getLoginUid();
            } else if (LoginAccountStore.INSTANCE.getAnoymousUid() != -1) {
                value = LoginAccountStore.INSTANCE.getAnoymousUid();
            }
        } catch (Throwable e) {
            YLog.error(TAG, "[getUserfulUserId] " + e);
        }
        return String.valueOf(value);
    }

    public static String getNetworkType() {
        // Mapping: 2G is "1", 3G is "2", Wi-Fi is "3" and 4G is "4". Any other type, or a missing
        // context, gives "0".
        String netType = "0";
        if(BasicConfig.getInstance().getContext() != null) {
            switch (NetworkUtils.getNetworkType(BasicConfig.getInstance().getContext())) {
                case NetworkUtils.NET_WIFI:
                    netType = "3";
                    break;
                case NetworkUtils.NET_2G:
                    netType = "1";
                    break;
                case NetworkUtils.NET_3G:
                    netType = "2";
                    break;
                case NetworkUtils.NET_4G:
                    netType = "4";
                    break;
                default:
                    netType = "0";
                    break;
            }
        }
        return netType;
    }
}
