/*
 * Tells a single click from a repeat inside a time window, 1500 ms by default. handleClick
 * compares the current time with the time of the last single click and calls onSingleClick or
 * onDoubleClick on the listener; the setters return this for chaining.
 */
package com.duowan.yytvmain.ui.helper;

public class ClickThrottle {
    private static final long DEFAULT_INTERVAL = 1500;

    public interface ClickListener {
        void onSingleClick();

        void onDoubleClick();
    }

    private ClickListener listener;
    private long interval;
    private long lastClickTime;

    public ClickThrottle() {
        interval = DEFAULT_INTERVAL;
    }

    public ClickThrottle setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public ClickThrottle setListener(ClickListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * @return true 间隔内再次触发或未设置监听，false 首次触发
     */
    public boolean handleClick() {
        if (listener != null) {
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastClickTime < interval) {
                // The reset makes the next click count as single again: clicks at t, t+500 and
                // t+900 ms give single, double, single.
                lastClickTime = 0;
                listener.onDoubleClick();
                return true;
            } else {
                lastClickTime = currentTime;
                listener.onSingleClick();
                return false;
            }
        }
        return true;
    }
}
