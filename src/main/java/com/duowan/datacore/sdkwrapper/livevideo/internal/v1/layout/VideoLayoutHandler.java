/*
 * Contract for attaching layout listeners to the activity behind a Context, detaching them, and
 * reading the listeners of the current activity.
 */
package com.duowan.datacore.sdkwrapper.livevideo.internal.v1.layout;

import android.content.Context;

import com.duowan.datacore.sdkwrapper.livevideo.api.video.layout.VideoLayoutListener;

import java.util.List;

public interface VideoLayoutHandler {

    void addVideoLayoutChangeListener(Context context, VideoLayoutListener changeListener, boolean syncState);

    void removeVideoLayoutChangeListener(Context context, VideoLayoutListener changeListener);

    List<VideoLayoutListener> getVideoLayoutChangeListeners();
}
