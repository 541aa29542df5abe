/*
 * Listener that ignores every web event and its data, so callers can hold a non-null listener or
 * subclass it and override only the events they need.
 */
package com.duowan.datacore.bizapi.webviewbiz.listener;

import android.app.Dialog;

import org.json.JSONObject;

public class EmptyWebEventListener implements WebEventListener {
    private Dialog dialog;
    @Override
    public void onStart(JSONObject data) {}

    @Override
    public void onPause(JSONObject data) {

    }

    @Override
    public void onResume(JSONObject data) {

    }

    @Override
    public void onStop(JSONObject data) {

    }

    @Override
    public void onClose(JSONObject data) {

    }

    @Override
    public void onDismiss() {

    }
}
