/*
 * Button callbacks, called after the two-button dialog is dismissed.
 */
package com.duowan.yytvmain.ui.dialog;

public interface OkCancelListener {

    void onOkClick();

    void onCancelClick();

}
