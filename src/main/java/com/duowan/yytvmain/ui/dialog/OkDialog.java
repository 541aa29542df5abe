/*
 * Single-button message dialog built on the base dialog setup. Its constructors fill in defaults
 * and funnel into the seven-argument one, which only stores values. An empty label and a colour of
 * 0 keep the layout's own button text and colour. setupDialog applies the cancel flags, the
 * message (optionally parsed as HTML with clickable links) and the button. Clicking the button
 * cancels the dialog and then notifies the listener, and the button becomes the default focus
 * view.
 */
package com.duowan.yytvmain.ui.dialog;

import android.app.Dialog;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.duowan.yytvmain.R;

public class OkDialog extends AbsBaseDialog {

    private static final String TAG4 = "OkDialog";

    private CharSequence message;

    private CharSequence okText;

    private int okTextColor = 0;

    private boolean html = false;

    private boolean cancelable;

    private boolean canceledOnTouchOutside;

    private OkListener listener;

    private View okButton;

    public OkDialog(CharSequence message,
                    OkListener listener) {
        // Not cancelable, not closed by an outside touch, plain text, with layout label and
        // colour.
        this(message,
                "", 0,
                false,
                false, false,
                listener);
    }

    public OkDialog(CharSequence message,
                    boolean cancelable, OkListener listener) {
        // Back-press cancelling follows the argument, but an outside touch never cancels.
        this(message,
                "", 0,
                false,
                cancelable, false,
                listener);
    }

    public OkDialog(CharSequence message, boolean html, boolean cancelable,
                    OkListener listener) {
        // canceledOnTouchOutside follows cancelable here, so an outside touch cancels only
        // a cancelable dialog.
        this(message, "", 0, html, cancelable, cancelable, listener);
    }

    public OkDialog(CharSequence message, boolean html, boolean cancelable, boolean canceledOnTouchOutside,
                    OkListener listener) {
        this(message, "", 0, html, cancelable, canceledOnTouchOutside, listener);
    }

    public OkDialog(CharSequence message, CharSequence okText, int okTextColor,
                    boolean cancelable,
                    OkListener listener) {
        // cancelable is passed for both flags, and the message is shown as plain text.
        this(message,
                okText, okTextColor,
                false,
                cancelable, cancelable,
                listener);
    }

    /**
     * Same as the four-flag constructor, with html moved to the last parameter.
     */
    public OkDialog(CharSequence message, boolean cancelable,
                    boolean canceledOnTouchOutside, OkListener listener, boolean html) {
        this(message, "", 0, html, cancelable, canceledOnTouchOutside, listener);
    }

    public OkDialog(CharSequence message,
                    CharSequence okText, int okTextColor,
                    boolean html, boolean cancelable,
                    boolean canceledOnTouchOutside,
                    OkListener listener) {
        super();
        this.message = message;
        this.okText = okText;
        this.okTextColor = okTextColor;
        this.html = html;
        this.cancelable = cancelable;
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        this.listener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_ok_dialog;
    }

    @Override
    public void setupDialog(Dialog dialog) {
        super.setupDialog(dialog);
        if (hasWindow()) {
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);

            TextView messageView = (TextView) findView(R.id.message);
            // HTML parsing applies only to a String message; another CharSequence, such as styled
            // text, is shown as is even when html is true.
            if (html && message instanceof String && !TextUtils.isEmpty(message)) {
                messageView.setText(Html.fromHtml((String) message));
                // LinkMovementMethod lets links in the parsed HTML be clicked.
                messageView.setMovementMethod(LinkMovementMethod.getInstance());
            } else if (!TextUtils.isEmpty(this.message)) {
                messageView.setText(this.message);
            }

            TextView okButton = (TextView) findView(R.id.btn_ok);
            if (okTextColor != 0) {
                okButton.setTextColor(okTextColor);
            }
            if (!TextUtils.isEmpty(okText)) {
                okButton.setText(okText);
            }
            okButton.setOnClickListener(v -> {
                // cancel() is used rather than dismiss(), so a cancel listener registered on the
                // dialog also fires before it closes.
                dialog.cancel();
                if (listener != null) {
                    listener.onOkClick();
                }
            });
            // Kept for getDefaultFocusView, so the base show callback focuses this button.
            this.okButton = okButton;
        }
    }

    @Override
    protected View getDefaultFocusView() {
        return okButton;
    }

}
