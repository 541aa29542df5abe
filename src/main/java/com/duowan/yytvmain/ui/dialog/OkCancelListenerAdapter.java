/*
 * No-op implementation of both callbacks, so a subclass may override one.
 */
package com.duowan.yytvmain.ui.dialog;

public class OkCancelListenerAdapter implements OkCancelListener {

    @Override
    public void onOkClick() {

    }

    @Override
    public void onCancelClick() {

    }
}
