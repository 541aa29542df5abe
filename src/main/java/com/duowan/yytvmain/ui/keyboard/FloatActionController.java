/*
 * A process-wide singleton that relays float show and hide notifications to one registered
 * FloatActionListener. The init and release methods have empty bodies.
 */
package com.duowan.yytvmain.ui.keyboard;

import android.content.Context;

public class FloatActionController {

    private static final String LOG_TAG = "FloatActionController";
    /**
     * Holds one listener at a time: each setListener call replaces the previous one, and passing
     * null silences notifications.
     */
    private FloatActionListener listener;

    private FloatActionController() {
    }

    public static FloatActionController getInstance() {
        return FloatActionController.Holder.INSTANCE;
    }

    public void init(Context context) {
    }

    public void release(Context context) {

    }

    public void setListener(FloatActionListener lis) {
        listener = lis;
    }

    public void notifyShow() {
        if (listener != null) {
            listener.onFloatShow();
        }
    }

    public void notifyHide() {
        if (listener != null) {
            listener.onFloatHide();
        }
    }

    /**
     * Lazy holder idiom: INSTANCE is created on the first getInstance call, and class
     * initialisation makes that creation thread-safe.
     */
    private static final class Holder {
        private static final FloatActionController INSTANCE = new FloatActionController();
    }

}
