/*
 * Wraps the HiidoSDK singleton to report page enter and leave events, key-value content under
 * three fixed act names, and counted events with optional properties. SDK calls sit in catch-all
 * blocks that log any Throwable and do not rethrow it. Channel ids set through setChannelID live
 * in static fields, which a listener registered by init supplies as extra params for the MBSDK_DO
 * act. The overloads without a uid take it from LoginAccountStore.
 */
package com.duowan.datacore.sdkwrapper.statistic;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.duowan.datacore.sdkwrapper.login.LoginAccountStore;
import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.api.StatisContent;
import com.yy.hiidostatis.defs.listener.ActAdditionListener;
import com.yy.hiidostatis.defs.obj.Act;
import com.yy.hiidostatis.defs.obj.Property;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import tv.yy.com.ylog.YLog;

public class HiidoStatisticReporter {

    public static final String TAG = "HiidoStatisticReporter";

    /**
     * App行为数据上报
     */
    private static final String CONTENT_ACT_SJYY_APP_DO = "sjyyappdo";

    /**
     * 频道相关数据上报
     */
    private static final String CONTENT_ACT_SJYY_CHANNEL_DO = "sjyychndo";

    /**
     * 点播数据上报
     */
    private static final String CONTENT_ACT_SJYY_VEDIO_DO = "sjyyvediodo";

    /**
     * Shared reporter, created lazily by instance.
     */
    public static HiidoStatisticReporter mHiidoStatisticReporter = null;

    /**
     * Static, and read when the listener builds its map rather than copied at init, so values set
     * later by setChannelID show up without calling init again.
     */
    private static String sid = "";
    private static String subSid = "";

    /**
     * This app channel
     */
    private static String source = "0";

    private HiidoStatisticReporter() {
    }

    /**
     * Creates the reporter when the field is still null, then returns the stored one.
     */
    public static HiidoStatisticReporter instance() {
        if (mHiidoStatisticReporter == null) {
            synchronized (HiidoStatisticReporter.class) {
                mHiidoStatisticReporter = new HiidoStatisticReporter();
            }
        }
        return mHiidoStatisticReporter;
    }

    /**
     * Each call registers one more listener with the SDK; the listener returns the current sid and
     * subsid as extra params for the MBSDK_DO act.
     */
    public void init(Context context) {

        YLog.info(TAG, "HiidoStatistic init");
        ActAdditionListener listener = new ActAdditionListener() {
            @Override
            public Act getAct() {
                return Act.MBSDK_DO;
            }

            @Override
            public Map<String, String> getAdditionMap() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("sid", sid);
                params.put("subsid", subSid);

                return params;
            }
        };
        HiidoSDK.instance().addActAdditionListener(listener);
    }

    /**
     * 统计页面进入
     *
     * @param activity
     */
    public void onResume(long uid, Activity activity) {
        // Any Throwable from the SDK is logged under TAG and not passed to the caller; the other
        // page and report methods handle errors the same way.
        try {
            HiidoSDK.instance().onResume(uid, activity);
        } catch (Throwable e) {
            YLog.exception(TAG, e);
        }
    }

    /**
     * 统计页面进入
     *
     * @param pageName
     */
    public void onResume(long uid, String pageName) {
        try {
            HiidoSDK.instance().onResume(uid, pageName);
        } catch (Throwable e) {
            YLog.exception(TAG, e);
        }
    }

    /**
     * 统计页面离开
     *
     * @param activity
     */
    public void onPause(Activity activity) {
        try {
            HiidoSDK.instance().onPause(activity, HiidoSDK.PageActionReportOption.REPORT_ON_FUTURE_RESUME);
        } catch (Throwable e) {
            YLog.exception(TAG, e);
        }
    }

    /**
     * 统计页面离开
     *
     * @param pageName
     */
    public void onPause(String pageName) {
        try {
            HiidoSDK.instance().onPause(pageName, HiidoSDK.PageActionReportOption.REPORT_ON_FUTURE_RESUME);
        } catch (Throwable e) {
            YLog.exception(TAG, e);
        }
    }

    /**
     * 设置各个平台ChannelId
     *
     * @param subSid
     */
    public void setChannelID(String sid, String subSid) {
        // Assigns the static fields through this, so the change is seen by every caller and by the
        // listener from init.
        this.sid = sid;
        this.subSid = subSid;
    }

    public void setChannelSource(String channelSource) {
        this.source = channelSource;
    }

    public String getChannelSource() {
        return this.source;
    }

    /**
     * App行为数据上报
     */
    public void sendAPPDo(Object content) {
        try {
            // Only StatisContent and HiidoStatisticContent are reported; any other object,
            // including null, is dropped without a log. A HiidoStatisticContent is copied whole,
            // so its empty-valued entries are sent too, unlike in its getContent string.
            if (content instanceof StatisContent) {
                YLog.info(TAG, "sendAPPDo content:" + ((StatisContent) content).getContent());
                HiidoSDK.instance().reportStatisticContentTemporary(CONTENT_ACT_SJYY_APP_DO, (StatisContent) content);
            } else if (content instanceof HiidoStatisticContent) {
                HiidoSDK.instance().reportStatisticContentTemporary(CONTENT_ACT_SJYY_APP_DO, toStatisContent(((HiidoStatisticContent) content).getTreeMapContent()));
            }
        } catch (Throwable e) {
            YLog.exception("HiidoSDK sendAPPDo ", e);
        }
    }

    /**
     * 频道相关数据上报
     */
    public void sendChannelDo(Object content) {
        try {
            // Same dispatch as sendAPPDo, reported under the channel act name.
            if (content instanceof StatisContent) {
                YLog.info(TAG, "sendChannelDo content:" + ((StatisContent) content).getContent());
                HiidoSDK.instance().reportStatisticContentTemporary(CONTENT_ACT_SJYY_CHANNEL_DO, (StatisContent) content);
            } else if (content instanceof HiidoStatisticContent) {
                HiidoSDK.instance().reportStatisticContentTemporary(CONTENT_ACT_SJYY_CHANNEL_DO, toStatisContent(((HiidoStatisticContent) content).getTreeMapContent()));
            }

        } catch (Throwable e) {
            YLog.exception("HiidoSDK sendChannelDo ", e);
        }
    }

    /**
     * 点播频道数据上报
     */
    public void sendVideoDo(Object content) {
        try {
            // Same dispatch as sendAPPDo, reported under the video act name.
            if (content instanceof StatisContent) {
                YLog.info(TAG, "sendVedioDo content:" + ((StatisContent) content).getContent());
                HiidoSDK.instance().reportStatisticContentTemporary(CONTENT_ACT_SJYY_VEDIO_DO, (StatisContent) content);
            } else if (content instanceof HiidoStatisticContent) {
                HiidoSDK.instance().reportStatisticContentTemporary(CONTENT_ACT_SJYY_VEDIO_DO, toStatisContent(((HiidoStatisticContent) content).getTreeMapContent()));
            }
        } catch (Throwable e) {
            YLog.exception("HiidoSDK sendVideoDo ", e);
        }
    }

    /**
     * Copies each entry in the map's key order into a new StatisContent; the map itself is not
     * altered.
     */
    public StatisContent toStatisContent(TreeMap<String, String> treeMap) {
        StatisContent statisContent = new StatisContent();
        for (Map.Entry<String, String> mapEntry : treeMap.entrySet()) {
            statisContent.put(mapEntry.getKey(), mapEntry.getValue());
        }
        return statisContent;
    }

    /**
     * Logs the event first, then reports it as a times event; a null property is passed on to the
     * SDK as null.
     */
    private static void _sendStatistic(long uid, String eventId, String labelId, Property property) {

        try {
            YLog.info(TAG, _getStatisticLog(eventId, labelId, property));
            HiidoSDK.instance().reportTimesEvent(uid, eventId, labelId, property);
        } catch (Throwable e) {
            YLog.exception(TAG, e);
        }
    }

    private static String _getStatisticLog(String eventId, String labelId, Property property) {

        // For example eventId e1 and labelId l1 with no property log as "event id: e1 >> label id:
        // l1".
        return property != null
                ? String.format("event id: %s >> label id: %s >> property: %s", eventId, labelId, property.getConnectedPropertys())
                : String.format("event id: %s >> label id: %s", eventId, labelId);
    }

    public void sendEventStatistic(long uid, String eventId, String labelId, Map<String, ?> propertyMap) {

        // propertyMap must not be null. Empty keys and null values are skipped, Strings are stored
        // as strings, other Numbers are converted, e.g. Integer 3 becomes 3.0, and values of any
        // other type are dropped.
        Property property = new Property();
        for (Map.Entry<String, ?> entry : propertyMap.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if (TextUtils.isEmpty(key) || value == null)
                continue;

            if (value instanceof String) {
                property.putString(key, (String) value);
            } else if (value instanceof Double) {
                property.putDouble(key, (Double) value);
            } else if (value instanceof Number) {
                property.putDouble(key, ((Number) value).doubleValue());
            }
        }

        // If no entry survived, no event is sent at all, unlike the overloads without properties.
        if (property.size() > 0) {
            sendEventStatistic(uid, eventId, labelId, property);
        }
    }

    public void sendEventStatistic(String eventId, String labelId, Map<String, ?> propertyMap) {
        // Uses the logged-in uid, or 0 when no one is logged in.
        sendEventStatistic(LoginAccountStore.INSTANCE.isLogined() ? LoginAccountStore.INSTANCE.getLoginUid() : 0, eventId, labelId, propertyMap);
    }

    public void sendEventStatistic(long uid, String eventId, String labelId,
            Serializable property) {
        // A Serializable that is not a Property is rejected with an error log and nothing is sent;
        // null is allowed and reports the event without properties.
        if (property != null && !(property instanceof Property)) {
            YLog.error(TAG, "type of property is not com.yy.hiidostatis.defs.obj.Property");
            return;
        }

        _sendStatistic(uid, eventId, labelId, (Property) property);
    }


    public void sendEventStatistic(String eventId, String labelId,
            Serializable property) {
        sendEventStatistic(LoginAccountStore.INSTANCE.isLogined() ? LoginAccountStore.INSTANCE.getLoginUid() : 0, eventId, labelId, property);
    }

    public void sendEventStatistic(long uid, String eventId, String labelId) {
        _sendStatistic(uid, eventId, labelId, null);
    }

    public void sendEventStatistic(String eventId, String labelId) {
        // Reads getLoginUid directly, without the isLogined check the other uid-less overloads
        // make.
        _sendStatistic(LoginAccountStore.INSTANCE.getLoginUid(), eventId, labelId, null);
    }
}
