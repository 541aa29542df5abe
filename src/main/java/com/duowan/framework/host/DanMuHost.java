/*
 * Host contract: danmaku show, hide, resume, pause callbacks, a title setter, and Context.
 */
package com.duowan.framework.host;

import android.content.Context;

public interface DanMuHost {
    void onDanMuShow();

    void onDanMuHide();

    void onDanMuResume();

    void onDanMuPause();

    void setDanMuTitle(String title);

    Context getHostContext();
}
