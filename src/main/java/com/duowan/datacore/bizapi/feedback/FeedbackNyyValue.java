/*
 * Builds the JSON text sent as a feedback report. The constructor picks the app id, captures
 * device, account and network details plus the user's text in an inner Data object, and serialises
 * it at once with JsonUtils. toString then wraps that JSON as the data member beside appId and
 * sign, and logs the result on every call. Because data is fixed in the constructor, later login
 * or network changes do not reach the report.
 */
package com.duowan.datacore.bizapi.feedback;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.duowan.datacore.sdkwrapper.login.LoginAccountStore;
import com.duowan.framework.core.BasicConfig;
import com.duowan.framework.utils.DontProguardClass;
import com.duowan.framework.utils.AppSourceUtils;
import com.duowan.framework.utils.DateUtils;
import com.duowan.framework.utils.NetworkUtils;
import com.duowan.framework.utils.VersionUtils;
import com.duowan.framework.utils.json.JsonUtils;

import java.io.Serializable;

import tv.yy.com.ylog.YLog;

/**
 * Description: 反馈value拼装
 */

public class FeedbackNyyValue {
    public static final String DEFAULT_APP_ID = "yytv-android";
    private static final String TAG = "FeedbackNyyValue";
    /**
     * Replaced in the constructor unless the appId argument is null or empty.
     */
    String appId = DEFAULT_APP_ID;
    String sign = "";
    String data = "";

    public FeedbackNyyValue(String feedback, String appId, String contact) {
        if (!TextUtils.isEmpty(appId)) {
            this.appId = appId;
        }

        // Data is an inner class, so it is created through this instance, and its networkState
        // initialiser calls this object's getNetworkType.
        data = JsonUtils.toJson(new Data(feedback, contact));
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("{");
        builder.append("\"appId\":\"").append(appId).append("\",");
        builder.append("\"sign\":\"").append(sign).append("\",");
        // data is already JSON, so it is appended without quotes and becomes a nested object.
        builder.append("\"data\":").append(data);
        builder.append("}");
        YLog.info(TAG, "FeedbackNyyValue:" + builder.toString());

        return builder.toString();
    }

    @DontProguardClass
    public class Data implements Serializable {

        /**
         * Field initialisers run before the constructor body, so every value is read from the
         * device, login store and network at the moment the Data is built.
         */
        String reportType = "UFB";
        String productVer = VersionUtils.getLocalVersion(BasicConfig.getInstance().getContext()).getVersionName(BasicConfig.getInstance().getContext());
        String uid = String.valueOf(LoginAccountStore.INSTANCE.getLoginUid());
        String vendor = Build.MANUFACTURER;
        String phoneType = Build.MODEL;
        String osVer = Build.VERSION.RELEASE;
        String guid = DateUtils.getGuid(BasicConfig.getInstance().getContext());
        String networkState = getNetworkType(BasicConfig.getInstance().getContext());
        String marketChannel = AppSourceUtils.getChannel(BasicConfig.getInstance().getContext());
        String serviceProvider = NetworkUtils.getServiceProvider(BasicConfig.getInstance().getContext());
        String yyId = "0";
        String feedback = "";

        String contactInfo = "";

        public Data(String fb, String contact) {
            // A null text or contact keeps the empty-string default instead of storing null.
            if (fb != null) {
                feedback = fb;
            }
            if (contact != null) {
                contactInfo = contact;
            }
        }
    }

    private String getNetworkType(Context context) {
        // Only the 2G, 3G and Wi-Fi constants get names; any other value from NetworkUtils is
        // reported as unknown.
        int networkType = NetworkUtils.getNetworkType(context);
        switch (networkType) {
            case NetworkUtils.NET_2G:
                return "2g";
            case NetworkUtils.NET_3G:
                return "3g";
            case NetworkUtils.NET_WIFI:
                return "wifi";
        }
        return "unknown";
    }
}
