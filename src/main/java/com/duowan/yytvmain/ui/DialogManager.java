/*
 * Keeps one reusable dialog tied to a weakly held context and rebuilds it from a single
 * AlertDialog.Builder on each show. show first runs checkCanShow, which refuses a cleared context,
 * a dialog without a window, and a finishing or destroyed activity. It then dismisses any dialog
 * still showing, creates a new one and hands it to the DialogInitializer for setup. The dialog
 * field is replaced on each show, so a reference taken earlier keeps pointing at the previous
 * instance.
 */
package com.duowan.yytvmain.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;

import com.duowan.yytvmain.ui.dialog.DialogInitializer;

import java.lang.ref.WeakReference;

import javax.inject.Inject;
import javax.inject.Singleton;

import tv.yy.com.ylog.YLog;

@Singleton
public class DialogManager {
    private static final String TAG = "DialogManager";

    public WeakReference<Context> contextRef;
    public AlertDialog.Builder dialogBuilder;
    public Dialog dialog;

    @Inject
    public DialogManager(Context context) {
        // Held weakly so this singleton does not keep an Activity alive; every check below treats
        // a cleared reference as unable to show.
        contextRef = new WeakReference<>(context);
        dialogBuilder = new AlertDialog.Builder(context);
        // An initial dialog exists before the first show, so checkCanShow's window test has
        // something to inspect.
        dialog = dialogBuilder.create();

    }

    /**
     * @return true 是valid
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private boolean checkCanShow() {
        if (contextRef == null || contextRef.get() == null) {
            YLog.debug("DialogManager", "Fragment " + this + " not attached to Activity");
            return false;
        } else {
            if (dialog != null && dialog.getWindow() == null) {
                YLog.debug(TAG, "window null");
                return false;
            } else if (contextRef.get() instanceof Activity && ((Activity) contextRef.get()).isFinishing()) {
                YLog.debug(TAG, "activity is finishing");
                return false;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && contextRef.get() instanceof Activity && ((Activity) contextRef.get()).isDestroyed()) {
                YLog.debug(TAG, "activity is isDestroyed");
                return false;
            }

            return true;
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void hide() {
        if (dialog != null && dialog.isShowing()) {
            dialog.hide();
        }
    }

    public void dismiss() {
        // Nothing happens without a live context and a dialog window. For an Activity the dismiss
        // is skipped while it is finishing. Any other context dismisses directly.
        if (contextRef != null && contextRef.get() != null && dialog != null && dialog.getWindow() != null) {
            if (contextRef.get() instanceof Activity) {
                if (!((Activity) contextRef.get()).isFinishing()) {
                    dialog.dismiss();
                }
            } else {
                dialog.dismiss();
            }
        }
    }

    public void show(DialogInitializer dialogInitializer) {
        YLog.info(TAG, "[showDialog] hashcode = " + hashCode());
        if (!checkCanShow()) {
            YLog.info(TAG, " not ActivityInvalid....");
            return;
        }

        if (isShowing()) {
            dismiss();
        }
        if (dialogBuilder != null) {
            dialog = dialogBuilder.create();
        }
        dialogInitializer.setupDialog(dialog);
    }
}
