/*
 * Serializable holder for the uid, sid and subSid values passed to LiveMediaComponent in a Bundle.
 */
package com.duowan.yytvmain.ui.live.media;

import java.io.Serializable;

public class LiveMediaExtra implements Serializable {

    public static final String LIVE_MEDIA_EXTRA_KAY = "LIVE_MEDIA_EXTRA_KAY";
    public long uid;
    public long sid;
    public long subSid;//子sid

    @Override
    public String toString() {
        // The printed label differs from the class name, and uid is wrapped in quotes while the
        // other fields are not.
        return "LivingActivityExtra{" +
                "uid='" + uid + '\'' +
                ", sid=" + sid +
                ", subSid=" + subSid +
                '}';
    }
}
