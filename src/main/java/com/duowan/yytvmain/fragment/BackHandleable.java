package com.duowan.yytvmain.fragment;

import android.view.KeyEvent;

public interface BackHandleable {

    /**
     * Child classes should override this method to hook onBackPressed event. Return true if the back is handled by this fragment, otherwise return false.
     *
     * @return true is the event is handled. Otherwise false.
     */
    boolean handleBackPressed();

    /**
     * Return true to consume the key, which stops dispatch to fragments added earlier.
     */
    boolean onKeyEvent(int keyCode, KeyEvent event);
}
