/*
 * Static helpers that start each screen of the app from a Context, attaching extras under fixed
 * string keys. The live-room helpers first call ToastUtil.showNetworkErrorIfOffline; when it
 * returns true they only log an error and do not start LivingActivity. navToLivingWithParam is
 * navToLivingWithAnimation with no source view, which means a plain start. Given a view, the start
 * uses a scale-up animation from that view's bounds.
 */
package com.duowan.yytvmain.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.View;

import com.duowan.datacore.bizapi.live.BaseLiveInfo;
import com.duowan.yytvmain.ui.helper.ToastUtil;
import com.duowan.yytvmain.ui.live.LivingActivity;
import com.duowan.yytvmain.ui.live.LivingEntranceParam;
import com.duowan.yytvmain.ui.main.MainActivity;
import com.duowan.yytvmain.ui.personal.PersonalActivity;
import com.duowan.yytvmain.ui.search.SearchActivity;
import com.duowan.yytvmain.ui.webviewbiz.JsWebViewCommonActivity;

import tv.yy.com.ylog.YLog;

/**
 * 集中处理Activity跳转
 */
public class NavigationUtils {
    private static final String TAG = "NavigationUtils";

    /**
     * No task flag is added, so these helpers expect an Activity context; starting from a plain
     * application context is rejected by the platform on most versions.
     */
    public static void navToLaunch(Context context) {
        context.startActivity(new Intent(context, LaunchActivity.class));
    }

    public static void navToMain(Context context) {
        context.startActivity(new Intent(context, MainActivity.class));
    }

    public static void navToSearch(Context context) {
        context.startActivity(new Intent(context, SearchActivity.class));
    }

    public static void navToPersonal(Context context) {
        context.startActivity(new Intent(context, PersonalActivity.class));
    }

    public static void navToPersonalTab(Context context, int tabId) {
        Intent intent = new Intent(context, PersonalActivity.class);
        // The tab id travels under this exact key, so the reading side must use the same string.
        intent.putExtra("NAV_TO_PERSONAL_DEFAULT_TAB_ID", tabId);
        context.startActivity(intent);
    }

    public static void navToWebView(Context context, String url) {
        Intent intent = new Intent(context, JsWebViewCommonActivity.class);
        // The url is put under the key "url" as given, with no check; a null url becomes a null
        // extra.
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    public static void navToLiving(Context content, BaseLiveInfo liveInfo) {
        // A true result from the offline check cancels the start, and only this log line records
        // the live info that was dropped.
        if (ToastUtil.showNetworkErrorIfOffline()) {
            YLog.error(TAG, "navToLivingActivity failed, network not available, BaseLiveInfo:%s", new Object[]{liveInfo});
        } else {
            Intent intent = new Intent(content, LivingActivity.class);
            // putExtra accepts the live info only because it is Parcelable or Serializable; the
            // same key is used by the animated variant below.
            intent.putExtra("LIVING_ACTIVITY_EXTRA_KEY", liveInfo);
            content.startActivity(intent);
        }
    }

    public static void navToLivingWithParam(Context content, BaseLiveInfo liveInfo, LivingEntranceParam param) {
        navToLivingWithAnimation(content, liveInfo, param, null);
    }

    public static void navToLivingWithAnimation(Context content, BaseLiveInfo liveInfo, LivingEntranceParam param, View target) {
        if (ToastUtil.showNetworkErrorIfOffline()) {
            YLog.error(TAG, "navToLivingActivity failed, network not available, BaseLiveInfo:%s, LivingEntranceParam: %s", new Object[]{liveInfo, param});
        } else {
            Intent intent = new Intent(content, LivingActivity.class);
            intent.putExtra("LIVING_ACTIVITY_EXTRA_KEY", liveInfo);
            // The entrance param sits under its own key beside the live info and is put even when
            // null.
            intent.putExtra("HOME_TAB_LIVING_EXTRA_KEY", param);
            if (target == null) {
                content.startActivity(intent);
            } else {
                int[] location = new int[2];
                target.getLocationOnScreen(location);
                int x = location[0];
                int y = location[1];
                // The scale starts from the whole view: the offsets are relative to the view. The
                // measured size must be set, or the start rectangle is 0×0.
                ActivityOptionsCompat compat = ActivityOptionsCompat.makeScaleUpAnimation(target, 0, 0, target.getMeasuredWidth(), target.getMeasuredHeight());
                // ActivityCompat.startActivity passes the options bundle where the platform
                // supports activity options and otherwise starts plainly.
                ActivityCompat.startActivity(content, intent, compat.toBundle());
            }
        }
    }
}
