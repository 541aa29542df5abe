/*
 * Shows app messages through one static Toast that is created on first use and then reused.
 * showThrottledToast and showToastWithDuration build it with a custom rounded TextView, centered
 * and pushed down by 30% of the screen height. On later calls they swap the text when the message
 * changes, or show the same message again only after 3 seconds. showToastWithInterval does the
 * same with a caller-given gap and the default toast view. lastMessage, lastShowTime and
 * currentTime are shared by all of these entry points.
 */
package com.duowan.yytvmain.ui.helper;

import android.app.Application;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.duowan.framework.core.BasicConfig;
import com.duowan.framework.utils.NetworkUtils;
import com.duowan.yytvbase.utils.DensityUtil;
import com.duowan.yytvmain.R;

public final class ToastUtil {
    /**
     * The one Toast shared by every method; nothing in this class sets it back to null, so once
     * made it is always reused.
     */
    protected static Toast toast = null;

    /**
     * Set only on the text-change paths and by updateToastText, not when the toast is first
     * created.
     */
    private static String lastMessage;
    private static long lastShowTime = 0;
    private static long currentTime = 0;


    public static void showToast(String toastText) {
        showThrottledToast(BasicConfig.getInstance().getContext(), toastText);
    }

    public static void showThrottledToast(final Context context, final String toastText) {
        if (toast == null) {
            // The check uses the app context from BasicConfig, while the toast is built with the
            // passed context.
            if (BasicConfig.getInstance().getContext() == null) {
                return;
            }
            toast = Toast.makeText(context, toastText, Toast.LENGTH_LONG);
            // The Y offset is 30% of screen height, e.g. 324 px on a 1080 px tall screen.
            toast.setGravity(Gravity.CENTER, 0, (int) (.3 * DensityUtil.getScreenHeight(context)));
            toast.setView(ToastUtil.createToastView(context, toastText));
            toast.show();
            lastShowTime = System.currentTimeMillis();
        } else {
            currentTime = System.currentTimeMillis();
            if (toastText.equals(lastMessage)) {
                // The same text within 3000 ms of the last show is dropped, e.g. shown at 10,000
                // ms, a repeat at 12,000 ms is skipped and one at 13,500 ms is shown.
                if (currentTime - lastShowTime > 3 * 1000) {
                    toast.show();
                }
            } else {
                lastMessage = toastText;
                // The toast may use the TextView from createToastView or the default toast view.
                setToastText(toastText);
                toast.show();
            }
        }
        // Runs on every path, so a skipped repeat still restarts the 3-second window; calling the
        // same message every 2 seconds keeps it from showing again.
        lastShowTime = currentTime;
    }

    public static void showToastFromRes(int id) {
        showThrottledToast(BasicConfig.getInstance().getContext(), BasicConfig.getInstance().getContext().getString(id));
    }

    public static void showToastFromResId(Context context, int id) {
        showThrottledToast(context, context.getString(id));
    }

    /**
     * Changes the text of the existing toast without calling show(); only when no toast exists yet
     * does it fall back to showThrottledToast.
     */
    public static void updateToastText(final Context context, final String toastText){
        if(toast == null){
            ToastUtil.showThrottledToast(context,toastText);
        }else{
            lastMessage = toastText;
            setToastText(toastText);
        }
    }


    /**
     * Here lastShowTime moves only when the toast is actually shown, so a repeat appears once
     * interval ms have passed since the last real show.
     */
    public static void showToastWithInterval(Context context, String toastText, long interval) {
        if (toast == null) {
            if (BasicConfig.getInstance().getContext() == null) {
                return;
            }
            toast = Toast.makeText(BasicConfig.getInstance().getContext(), toastText, Toast.LENGTH_LONG);
            toast.show();
            lastShowTime = System.currentTimeMillis();
        } else {
            if (toastText.equals(lastMessage)) {
                currentTime = System.currentTimeMillis();
                if (currentTime - lastShowTime > interval) {
                    lastShowTime = currentTime;
                    toast.show();
                }
            } else {
                lastShowTime = System.currentTimeMillis();
                lastMessage = toastText;
                setToastText(toastText);
                toast.show();
            }
        }
    }

    public static void showToastWithDuration(final Context context, final String toastText, int duration) {
        if (toast == null) {
            if (BasicConfig.getInstance().getContext() == null) {
                return;
            }
            toast = Toast.makeText(context, toastText, duration);
            toast.setGravity(Gravity.CENTER, 0, (int) (.3 * DensityUtil.getScreenHeight(context)));
            toast.setView(ToastUtil.createToastView(context, toastText));
            toast.show();
            lastShowTime = System.currentTimeMillis();
        } else {
            currentTime = System.currentTimeMillis();
            if (toastText.equals(lastMessage)) {
                if (currentTime - lastShowTime > 3 * 1000) {
                    toast.show();
                }
            } else {
                lastMessage = toastText;
                setToastText(toastText);
                toast.show();
            }
        }
        lastShowTime = currentTime;
    }

    public static View createToastView(Context context, String toastText) {
        // Applies the DensityUtil setup built from the application context before the dpToPx calls
        // below.
        new DensityUtil((Application) context.getApplicationContext(), 1920f).apply();
        TextView view = new TextView(context);
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(DensityUtil.dpToPx(context, 100f));
        shape.setStroke((int) DensityUtil.dpToPx(context, 2f), context.getResources().getColor(R.color.tvm_color_eeeeee));
        shape.setColor(context.getResources().getColor(R.color.tvm_color_toast));
        // Alpha 229 of 255 leaves the background about 90% opaque.
        shape.setAlpha(229);
        view.setBackgroundDrawable(shape);
        view.setTextColor(context.getResources().getColor(R.color.tvm_color_eeeeee));
        // Text size is given in raw pixels, so it does not follow the user's font scale.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36f);
        view.setText(toastText);
        int padding = (int) DensityUtil.dpToPx(context, 60f);
        // Vertical padding is a third of the horizontal one: if 60 dp maps to 180 px, top and
        // bottom get 60 px.
        view.setPadding(padding, padding / 3, padding, padding / 3);
        return view;
    }

    /**
     * Returns true when the device is offline, after showing the network error through the
     * throttled path.
     */
    public static boolean showNetworkErrorIfOffline() {
        Context context = BasicConfig.getInstance().getContext();
        boolean offline = !NetworkUtils.isNetworkConnected(context);
        if (offline) {
            showToast(context.getString(R.string.tvm_network_error));
        }
        return offline;
    }

    /**
     * cancel hides the toast but keeps the instance, so the next show call reuses it with its last
     * text.
     */
    public static void cancelToast() {
        if (toast != null) {
            toast.cancel();
        }
    }

    /**
     * Toast.setText is used only when the toast's view is not a TextView.
     */
    private static void setToastText(String toastText) {
        View view = toast.getView();
        if (view instanceof TextView) {
            ((TextView) view).setText(toastText);
        } else {
            toast.setText(toastText);
        }
    }

}
