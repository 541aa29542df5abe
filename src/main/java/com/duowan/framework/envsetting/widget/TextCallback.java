/*
 * Single-method callback that receives one string through onText.
 */
package com.duowan.framework.envsetting.widget;

public interface TextCallback {
    void onText(String text);
}
