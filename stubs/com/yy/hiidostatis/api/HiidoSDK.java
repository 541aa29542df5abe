// Stand-in for the statistics SDK (upload service not rebuilt): every report is kept in memory, in
// order, with the fields that the addition listeners add, and written to logcat; nothing is sent.
// getReports(..) lets a test or the start command read what the app reported.
package com.yy.hiidostatis.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.yy.hiidostatis.defs.listener.ActAdditionListener;
import com.yy.hiidostatis.defs.obj.Act;
import com.yy.hiidostatis.defs.obj.Property;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HiidoSDK {

    private static final String TAG = "HiidoSDK";

    public enum PageActionReportOption {
        REPORT_ON_FUTURE_RESUME
    }

    /** One recorded report: what kind, under which act or event, and its fields. */
    public static class Report {
        public final String act;
        public final Map<String, String> fields;

        Report(String act, Map<String, String> fields) {
            this.act = act;
            this.fields = Collections.unmodifiableMap(fields);
        }

        public String get(String key) {
            return fields.get(key);
        }

        @Override
        public String toString() {
            return act + " " + fields;
        }
    }

    private static final HiidoSDK INSTANCE = new HiidoSDK();

    private final List<ActAdditionListener> listeners = new ArrayList<ActAdditionListener>();
    private final List<Report> reports = new ArrayList<Report>();
    private String appKey;
    private String currentPage;

    public static HiidoSDK instance() {
        return INSTANCE;
    }

    /** Starts the SDK for an app: records the app key, channel and version it reports under. */
    public void appStartLaunchWithAppKey(Context context, String appKey, String from, String ver) {
        this.appKey = appKey;
        Map<String, String> fields = new LinkedHashMap<String, String>();
        fields.put("appkey", appKey);
        fields.put("from", from);
        fields.put("ver", ver);
        fields.put("package", context.getPackageName());
        record("launch", fields);
    }

    public synchronized void addActAdditionListener(ActAdditionListener listener) {
        listeners.add(listener);
    }

    public void onResume(long uid, Activity activity) {
        onResume(uid, activity.getClass().getName());
    }

    public void onResume(long uid, String pageName) {
        currentPage = pageName;
        Map<String, String> fields = new LinkedHashMap<String, String>();
        fields.put("uid", String.valueOf(uid));
        fields.put("page", pageName);
        record("pageResume", fields);
    }

    public void onPause(Activity activity, PageActionReportOption option) {
        onPause(activity.getClass().getName(), option);
    }

    public void onPause(String pageName, PageActionReportOption option) {
        Map<String, String> fields = new LinkedHashMap<String, String>();
        fields.put("page", pageName);
        fields.put("resumedPage", String.valueOf(currentPage));
        fields.put("option", option.name());
        record("pagePause", fields);
    }

    public void reportStatisticContentTemporary(String act, StatisContent content) {
        Map<String, String> fields = content.toMap();
        for (ActAdditionListener listener : listenersOf(Act.MBSDK_DO)) {
            Map<String, String> addition = listener.getAdditionMap();
            if (addition == null) {
                continue;
            }
            for (Map.Entry<String, String> entry : addition.entrySet()) {
                if (!fields.containsKey(entry.getKey())) {
                    fields.put(entry.getKey(), entry.getValue());
                }
            }
        }
        record(act, fields);
    }

    public void reportTimesEvent(long uid, String eventId, String label, Property property) {
        Map<String, String> fields = new LinkedHashMap<String, String>();
        fields.put("uid", String.valueOf(uid));
        fields.put("event", eventId);
        fields.put("label", label);
        if (property != null) {
            fields.putAll(property.toMap());
        }
        record("event", fields);
    }

    /** Everything reported so far, oldest first. */
    public synchronized List<Report> getReports() {
        return new ArrayList<Report>(reports);
    }

    /** The reports of one act ("sjyyappdo", "event", "pageResume", ...), oldest first. */
    public synchronized List<Report> getReports(String act) {
        List<Report> result = new ArrayList<Report>();
        for (Report report : reports) {
            if (report.act.equals(act)) {
                result.add(report);
            }
        }
        return result;
    }

    public String getAppKey() {
        return appKey;
    }

    private synchronized List<ActAdditionListener> listenersOf(Act act) {
        List<ActAdditionListener> result = new ArrayList<ActAdditionListener>();
        for (ActAdditionListener listener : listeners) {
            if (listener.getAct() == act) {
                result.add(listener);
            }
        }
        return result;
    }

    private synchronized void record(String act, Map<String, String> fields) {
        Report report = new Report(act, fields);
        reports.add(report);
        Log.i(TAG, report.toString());
    }
}
