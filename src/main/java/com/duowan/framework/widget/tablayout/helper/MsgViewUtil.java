package com.duowan.framework.widget.tablayout.helper;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.duowan.framework.widget.tablayout.widget.MsgView;

public class MsgViewUtil {
    /**
     * A count of 0 or less shows a 5dp dot with no text or stroke. A count of 1 to 9 shows an 18dp
     * circle, 10 to 99 shows a wrap-width pill with 6dp side padding, and above 99 shows "99+". At
     * density 2 the dot is 10px and the circle 36px.
     */
    public static void setMsgCount(MsgView msgView, int count) {
        if (null == msgView) {
            return;
        }
        // msgView must sit in a RelativeLayout. It is always made visible, even for a count of 0.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) msgView.getLayoutParams();
        DisplayMetrics dm = msgView.getResources().getDisplayMetrics();
        msgView.setVisibility(View.VISIBLE);
        if (count <= 0) {//圆点
            msgView.setStrokeWidth(0);
            msgView.setText("");
            params.width = (int) (5 * dm.density);
            params.height = (int) (5 * dm.density);
            msgView.setLayoutParams(params);
        } else {//显示数字
            params.height = (int) (18 * dm.density);
            if (count > 0 && count < 10) {//圆
                params.width = (int) (18 * dm.density);
                msgView.setText(String.valueOf(count));
            } else if (count > 9 && count < 100) {//圆角矩形
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                msgView.setPadding((int) (6 * dm.density), 0, (int) (6 * dm.density), 0);
                msgView.setText(String.valueOf(count));
            } else {
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                msgView.setPadding((int) (6 * dm.density), 0, (int) (6 * dm.density), 0);
                msgView.setText("99+");
            }
            msgView.setLayoutParams(params);
        }
    }

    /**
     * size is in pixels and sets both width and height.
     */
    public static void setSquareSize(MsgView msgView, int size) {
        if (null == msgView) {
            return;
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) msgView.getLayoutParams();
        params.width = size;
        params.height = size;
        msgView.setLayoutParams(params);
    }
}
