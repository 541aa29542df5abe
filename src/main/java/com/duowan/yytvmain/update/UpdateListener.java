/*
 * Callbacks for one update download: integer percent progress, success once installation is
 * launched, or an UpdateCode error.
 */
package com.duowan.yytvmain.update;

public interface UpdateListener {
    void onStart();

    void onError(int errorCode);
    void onProgress(int progress);
    void onSuccess();
}
