/*
 * Callbacks for web content lifecycle events; each one except onDismiss carries a JSON payload.
 */
package com.duowan.datacore.bizapi.webviewbiz.listener;

import org.json.JSONObject;

public interface WebEventListener {
    public void onStart(JSONObject data);

    public void onPause(JSONObject data);

    public void onResume(JSONObject data);

    public void onStop(JSONObject data);

    public void onClose(JSONObject data);

    public void onDismiss();
}
