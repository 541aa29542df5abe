/*
 * Gives web-view fragments one reusable toast, drawn as a rounded dark pill with light text and
 * placed below screen centre. The first showToast call creates the toast and its TextView through
 * buildToastView. Later calls only change the text on that same view. showToastResId resolves a
 * string resource and goes the same way, and onPause cancels whatever toast is showing.
 */
package com.duowan.datacore.bizapi.webviewbiz;

import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.duowan.yytvbase.utils.DensityUtil;

public class BaseWVFragment extends Fragment {

    /**
     * Created lazily by showToast and reused for every later message; its view is always the
     * TextView installed in buildToastView.
     */
    private Toast toast;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public void showToast(String text) {
        if (toast == null) {
            toast = Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT);
            // buildToastView needs toast already assigned because it sets gravity and view on it,
            // and it also sets the first message, so no setText is needed here.
            buildToastView(getActivity(), text);
        } else {
            // The cast holds because buildToastView installed a TextView as the toast's view.
            TextView toastView = (TextView) toast.getView();
            toastView.setText(text);
        }
        toast.show();
    }

    public void showToastResId(int resId) {
        showToast(getString(resId));
    }

    @Override
    public void onPause() {
        super.onPause();

        if (toast != null) {
            toast.cancel();
        }
    }

    private void buildToastView(Context context, final String message) {
        new DensityUtil((Application) context.getApplicationContext(), 1920).apply();

        TextView textView = new TextView(context);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(DensityUtil.dip2px(context, 100));
        drawable.setStroke(DensityUtil.dip2px(context, 2), Color.parseColor("#eeeeee"));
        drawable.setColor(Color.parseColor("#212121"));
        drawable.setAlpha(229);
        textView.setBackgroundDrawable(drawable);
        textView.setTextColor(Color.parseColor("#eeeeee"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36);

        textView.setText(message);
        int padding = DensityUtil.dip2px(context, 60);
        // Vertical padding is a third of the horizontal padding: if dip2px returns 180 for 60dp,
        // the text gets 180px left and right and 60px top and bottom.
        int vPadding = padding / 3;
        textView.setPadding(padding, vPadding, padding, vPadding);

        int height = 0;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            height = wm.getDefaultDisplay().getHeight();
        }
        // The offset is 30% of the display height below centre, so a display 1080 pixels tall
        // gives a yOffset of 324. If no window manager is returned, height stays 0 and the toast
        // sits exactly at centre.
        toast.setGravity(Gravity.CENTER, 0, (int) (height * 0.3));
        toast.setView(textView);
    }
}
