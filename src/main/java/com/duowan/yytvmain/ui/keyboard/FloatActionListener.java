/*
 * Callbacks that FloatActionController delivers when a float is shown or hidden.
 */
package com.duowan.yytvmain.ui.keyboard;

public interface FloatActionListener {

    void onFloatShow();

    void onFloatHide();

}
