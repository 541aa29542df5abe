/*
 * Two-button confirmation dialog built on the base dialog setup. Every constructor, including the
 * builder one, funnels into the twelve-argument constructor, which only stores values. setupDialog
 * runs the base setup and then applies those values to the message and button views of the layout.
 * Each button click dismisses the dialog before calling the matching listener method. The chosen
 * button is returned as the default focus view, so the base show callback highlights and focuses
 * it.
 */
package com.duowan.yytvmain.ui.dialog;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.duowan.yytvmain.R;

public class OkCancelDialog extends AbsBaseDialog {

    private CharSequence message;

    private CharSequence okText;
    /**
     * 0 means the layout's own text colour is kept; the same holds for cancelTextColor.
     */
    private int okTextColor = 0;

    private CharSequence cancelText;
    private int cancelTextColor = 0;

    /**
     * -1 is the "not set" value; line spacing changes only when both of these differ from -1.
     */
    private float lineSpacingExtra = -1;
    private float lineSpacingMultiplier = -1;

    private boolean cancelable;

    private boolean canceledOnTouchOutside;

    private boolean centerMessage = true;

    /**
     * When true, the cancel button gets initial focus instead of the OK button.
     */
    private boolean focusOnCancel = false;

    private OkCancelListener listener;

    /**
     * Assigned in setupDialog and returned by getDefaultFocusView; it stays null when the dialog
     * has no window.
     */
    private View focusButton;

    public OkCancelDialog(OkCancelDialogBuilder builder) {
        // Copies every builder field into the primary constructor, in the same order.
        this(builder.message, builder.okText, builder.okTextColor,
                builder.cancelText, builder.cancelTextColor,
                builder.lineSpacingExtra, builder.lineSpacingMultiplier,
                builder.cancelable, builder.canceledOnTouchOutside,
                builder.centerMessage, builder.focusOnCancel,
                builder.listener);
    }

    /**
     * Primary constructor; it only stores values, and every view change waits until setupDialog.
     */
    public OkCancelDialog(CharSequence message,
                          CharSequence okText, int okTextColor,
                          CharSequence cancelText, int cancelTextColor,
                          float lineSpacingExtra, float lineSpacingMultiplier,
                          boolean cancelable, boolean canceledOnTouchOutside,
                          boolean centerMessage, boolean focusOnCancel,
                          OkCancelListener listener) {
        this.message = message;
        this.okText = okText;
        this.okTextColor = okTextColor;
        this.cancelText = cancelText;
        this.cancelTextColor = cancelTextColor;
        this.lineSpacingExtra = lineSpacingExtra;
        this.lineSpacingMultiplier = lineSpacingMultiplier;
        this.cancelable = cancelable;
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        this.centerMessage = centerMessage;
        this.focusOnCancel = focusOnCancel;
        this.listener = listener;
    }

    public OkCancelDialog(CharSequence message,
                          CharSequence okText, int okTextColor,
                          CharSequence cancelText, int cancelTextColor,
                          boolean cancelable, boolean canceledOnTouchOutside,
                          OkCancelListener listener) {
        // -1, -1 leaves line spacing unchanged, and true, false centres the message and focuses
        // OK.
        this(message,
                okText, okTextColor,
                cancelText, cancelTextColor,
                -1, -1,
                cancelable, canceledOnTouchOutside,
                true, false,
                listener);
    }

    public OkCancelDialog(CharSequence message,
                          CharSequence okText, CharSequence cancelText,
                          float lineSpacingExtra, float lineSpacingMultiplier,
                          boolean cancelable, boolean canceledOnTouchOutside,
                          boolean centerMessage,
                          OkCancelListener listener) {
        // Colours of 0 keep the layout colours, and focus starts on OK.
        this(message, okText, 0, cancelText, 0, lineSpacingExtra, lineSpacingMultiplier, cancelable, canceledOnTouchOutside, centerMessage, false, listener);
    }

    public OkCancelDialog(CharSequence message,
                          CharSequence okText, CharSequence cancelText,
                          float lineSpacingExtra, float lineSpacingMultiplier,
                          boolean cancelable, boolean canceledOnTouchOutside,
                          boolean centerMessage, boolean focusOnCancel,
                          OkCancelListener listener) {
        this(message, okText, 0, cancelText, 0, lineSpacingExtra, lineSpacingMultiplier, cancelable, canceledOnTouchOutside, centerMessage, focusOnCancel, listener);
    }

    public OkCancelDialog(CharSequence message,
                          CharSequence okText, CharSequence cancelText,
                          float lineSpacingExtra, float lineSpacingMultiplier,
                          boolean cancelable, OkCancelListener listener) {
        // cancelable is passed for both flags, so an outside touch cancels only a cancelable
        // dialog.
        this(message, okText, 0, cancelText, 0, lineSpacingExtra, lineSpacingMultiplier, cancelable, cancelable, true, false, listener);
    }

    public OkCancelDialog(CharSequence message, CharSequence okText, CharSequence cancelText,
                          boolean cancelable, boolean canceledOnTouchOutside,
                          OkCancelListener listener) {
        this(message, okText, 0, cancelText, 0, -1, -1, cancelable, canceledOnTouchOutside, true, false, listener);
    }

    public OkCancelDialog(CharSequence message,
                          CharSequence okText, CharSequence cancelText,
                          boolean cancelable, boolean canceledOnTouchOutside, boolean centerMessage,
                          OkCancelListener listener) {
        this(message, okText, 0, cancelText, 0, -1, -1, cancelable, canceledOnTouchOutside, centerMessage, false, listener);
    }

    public OkCancelDialog(CharSequence message, CharSequence okText, CharSequence cancelText,
                          OkCancelListener listener) {
        // Cancelable, cancelled by an outside touch, centred, with layout colours and focus on OK.
        this(message, okText, 0, cancelText, 0, -1, -1, true, true, true, false, listener);
    }

    public OkCancelDialog(CharSequence message, boolean cancelable, OkCancelListener listener) {
        // Uses fixed default labels for both buttons, and cancelable drives both cancel flags.
        this(message, "确定", 0, "取消", 0, -1, -1, cancelable, cancelable, true, false, listener);
    }

    public OkCancelDialog(CharSequence message, CharSequence okText, CharSequence cancelText,
                          boolean cancelable,
                          OkCancelListener listener) {
        this(message, okText, 0, cancelText, 0, -1, -1, cancelable, cancelable, true, false, listener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_ok_cancel_color_dialog;
    }

    @Override
    public void setupDialog(Dialog dialog) {
        super.setupDialog(dialog);
        // Without a window no views can be found, so all view configuration is skipped and no
        // button is focused.
        if (hasWindow()) {
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);

            TextView messageView = (TextView) findView(R.id.message);
            // Both values must be set: with extra 4 and multiplier -1, the layout spacing is kept.
            if (lineSpacingExtra != -1 && lineSpacingMultiplier != -1) {
                messageView.setLineSpacing(lineSpacingExtra, lineSpacingMultiplier);
            }
            // A null or empty message keeps the text from the layout; the same rule applies to
            // both button labels.
            if (!TextUtils.isEmpty(this.message)) {
                messageView.setText(this.message);
            }

            if (centerMessage) {
                messageView.setGravity(Gravity.CENTER);
            } else {
                // Non-centred messages are left-aligned and vertically centred.
                messageView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            }

            TextView okButton = (TextView) findView(R.id.btn_ok);
            // A colour value of 0 cannot be applied through this path, because 0 means "keep the
            // layout colour".
            if (okTextColor != 0) {
                okButton.setTextColor(okTextColor);
            }
            if (!TextUtils.isEmpty(okText)) {
                okButton.setText(okText);
            }
            okButton.setOnClickListener(v -> {
                // The dialog is dismissed before the listener runs, so the callback sees it
                // already closing; the cancel button does the same.
                dialog.dismiss();
                if (listener != null) {
                    listener.onOkClick();
                }
            });

            TextView cancelButton = (TextView) findView(R.id.btn_cancel);
            if (cancelTextColor != 0) {
                cancelButton.setTextColor(cancelTextColor);
            }
            if (!TextUtils.isEmpty(cancelText)) {
                cancelButton.setText(cancelText);
            }
            cancelButton.setOnClickListener(v -> {
                dialog.dismiss();
                if (listener != null) {
                    listener.onCancelClick();
                }
            });

            // The choice is read later by getDefaultFocusView in the base show callback.
            if (focusOnCancel) {
                focusButton = cancelButton;
            } else {
                focusButton = okButton;
            }
        }
    }

    @Override
    public View getDefaultFocusView() {
        return focusButton;
    }

    /**
     * Mutable holder whose defaults match the primary constructor's defaults: no spacing change,
     * layout colours, centred message, focus on OK, and both cancel flags false. Each setter
     * returns this for chaining.
     */
    public class OkCancelDialogBuilder {

        CharSequence message;

        CharSequence okText;

        int okTextColor = 0;

        CharSequence cancelText;

        int cancelTextColor = 0;

        float lineSpacingExtra = -1;

        float lineSpacingMultiplier = -1;

        boolean cancelable;

        boolean canceledOnTouchOutside;

        boolean centerMessage = true;

        boolean focusOnCancel = false;

        OkCancelListener listener;

        public OkCancelDialogBuilder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public OkCancelDialogBuilder setOkText(CharSequence okText) {
            this.okText = okText;
            return this;
        }

        public OkCancelDialogBuilder setOkTextColor(int okTextColor) {
            this.okTextColor = okTextColor;
            return this;
        }

        public OkCancelDialogBuilder setCancelText(CharSequence cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public OkCancelDialogBuilder setCancelTextColor(int cancelTextColor) {
            this.cancelTextColor = cancelTextColor;
            return this;
        }

        public OkCancelDialogBuilder setLineSpacingExtra(float lineSpacingExtra) {
            this.lineSpacingExtra = lineSpacingExtra;
            return this;
        }

        public OkCancelDialogBuilder setLineSpacingMultiplier(float lineSpacingMultiplier) {
            this.lineSpacingMultiplier = lineSpacingMultiplier;
            return this;
        }

        public OkCancelDialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public OkCancelDialogBuilder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public OkCancelDialogBuilder setCenterMessage(boolean centerMessage) {
            this.centerMessage = centerMessage;
            return this;
        }

        public OkCancelDialogBuilder setFocusOnCancel(boolean focusOnCancel) {
            this.focusOnCancel = focusOnCancel;
            return this;
        }

        public OkCancelDialogBuilder setListener(OkCancelListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Returns a fresh builder with default values, unrelated to the fields of this one.
         */
        public OkCancelDialogBuilder newBuilder() {
            return new OkCancelDialogBuilder();
        }
    }
}
