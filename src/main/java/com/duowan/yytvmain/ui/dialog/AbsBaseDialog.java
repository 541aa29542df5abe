/*
 * Configures a caller-supplied Dialog for remote-control focus navigation. setupDialog stores the
 * dialog, registers a show callback, shows the dialog, makes the window background transparent,
 * inflates the subclass layout and builds a colour-border focus helper on the decor view.
 * Subclasses supply the layout id and may return a default focus view, which the show callback
 * scales through the helper and then focuses. When the dialog has no window, content and focus
 * setup are skipped and the helper stays null, so the scale helpers do nothing.
 */
package com.duowan.yytvmain.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.duowan.yytvbase.focus.FocusHelper;
import com.duowan.yytvmain.R;

import tv.yy.com.ylog.YLog;

public abstract class AbsBaseDialog implements DialogInitializer {

    private static final String TAG = "AbsBaseDialog";

    private Dialog dialog;

    private FocusHelper focusManager;

    @Override
    public void setupDialog(Dialog dialog) {
        this.dialog = dialog;
        // The show listener is registered before show() so that the show callback from this call
        // reaches it.
        bindShowListener();
        showDialog();
        setTransparentBackground();
        // Content is set after show(); initFocus then builds the helper on the decor view that
        // holds this layout.
        setContent();
        initFocus();
    }

    // Highlights and focuses the default view once the dialog is shown.
    private void bindShowListener() {
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface shownDialog) {
                YLog.info(TAG, "onShow");
                // The default view is read only when the show callback runs, so it reflects
                // whatever the subclass assigned during its own setup.
                View default_focus_view = getDefaultFocusView();
                if (default_focus_view != null) {
                    // Scale 1.0 means no enlargement, anchored at half the view height, e.g. 40
                    // for an 80 px view; this does nothing if the focus helper was never built.
                    applyFocusScaleAt(default_focus_view, 1.0f, default_focus_view.getHeight() / 2);
                    default_focus_view.requestFocus();
                }
            }
        });
    }

    private void showDialog() {
        Dialog dia = this.dialog;
        // An already visible dialog is dismissed first so that it is shown afresh.
        if (dia.isShowing()) {
            dia.dismiss();
        }
        dia.show();
    }

    private void setTransparentBackground() {
        Dialog dia = this.dialog;
        if (dia.getWindow() != null) {
            dia.getWindow().setBackgroundDrawable(new BitmapDrawable());
            // The transparent colour resource replaces the bitmap drawable set on the line before;
            // the last call wins.
            dia.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    private void setContent() {
        Dialog dia = this.dialog;
        if (dia.getWindow() != null) {
            dia.getWindow().setContentView(getLayoutId());
        }
    }

    private void initFocus() {
        Dialog dia = this.dialog;
        if (dia.getWindow() == null) {
            // Returning here leaves focusManager null, which turns both scale helpers into no-ops.
            YLog.error(TAG, "initFocus: dialog has null window, context:%s", new Object[]{dia.getContext()});
            return;
        }
        focusManager = new FocusHelper.FocusBuilder().asColorBorder().
                borderColor(dia.getContext().getResources().getColor(R.color.tv_color_1)).
                borderWidth(1, 1.5f).
                shadowColor(dia.getContext().getResources().getColor(R.color.tv_color_1)).
                shadowWidth(1, 4.5f).
                build((ViewGroup) dia.getWindow().getDecorView());
        focusManager.setListener(new FocusHelper.FocusListener() {
            @Override
            public FocusHelper.FocusResult onFocusChanged(View ov, View nv) {
                YLog.debug(TAG, "onFocus: oldFocus:%s, id:%d, newFocus:%s, id:%d",
                        new Object[]{ov, ov != null ? ov.getId() : -999,
                                nv, nv != null ? nv.getId() : -9999});
                // Every focus move returns a 1.0 scale anchored at half the new view's height, or
                // 0 when focus leaves all views; the log shows ids -999 and -9999 for null views.
                return FocusHelper.FocusEffects.scale(1.0f, 1.0f, nv != null ? nv.getHeight() / 2 : 0);
            }
        });
    }

    private void applyFocusScale(View view, float scale) {
        if (focusManager != null) {
            focusManager.applyEffect(view, FocusHelper.FocusEffects.scale(scale, scale));
        }
    }

    private void applyFocusScaleAt(View view, float scale, float at) {
        if (focusManager != null) {
            focusManager.applyEffect(view, FocusHelper.FocusEffects.scale(scale, scale, at));
        }
    }

    protected abstract int getLayoutId();

    protected boolean hasWindow() {
        // Subclasses check this before calling findView, which returns null when there is no
        // window.
        return dialog.getWindow() != null;
    }

    protected View findView(int id) {
        Dialog dia = this.dialog;
        if (dia.getWindow() != null) {
            return dia.getWindow().findViewById(id);
        }
        return null;
    }

    protected View getDefaultFocusView() {
        // Returns null by default, so nothing is highlighted or focused when the dialog is shown.
        return null;
    }

}
