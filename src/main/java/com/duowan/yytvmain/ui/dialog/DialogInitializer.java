/*
 * Contract for objects that configure and show a supplied Dialog.
 */
package com.duowan.yytvmain.ui.dialog;

import android.app.Dialog;

public interface DialogInitializer {
    void setupDialog(Dialog dialog);
}
