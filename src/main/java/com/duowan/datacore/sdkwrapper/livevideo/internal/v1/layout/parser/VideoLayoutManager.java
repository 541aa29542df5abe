/*
 * Setup entry: register layout parsers and supply the video parent view.
 */
package com.duowan.datacore.sdkwrapper.livevideo.internal.v1.layout.parser;

import android.view.ViewGroup;

public interface VideoLayoutManager {


    VideoLayoutManager addParser(AbstractVideoLayoutParser parser);

    void setVideoParentView(ViewGroup videoParentView);
}
