/*
 * Shows a loading animation and a "no video" hint over a parent view, driven by playback events
 * from VideoEventDispatcher. The constructor inflates the layout, adds it to the parent and
 * registers this object as a listener, so detach must be called to unregister it. onVideoOpened
 * shows the loading view and hides the hint. onVideoLoadFinished stops the animation and keeps the
 * hint hidden. onVideoPlayStopped stops the animation and shows the hint.
 */
package com.duowan.yytvmain.ui.home.widget;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.duowan.datacore.sdkwrapper.livevideo.api.video.audience.VideoEventDispatcher;
import com.duowan.datacore.sdkwrapper.livevideo.api.video.audience.VideoEventObserver;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.entity.VideoPlayInfo;
import com.duowan.yytvmain.R;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import org.jetbrains.annotations.NotNull;

import tv.yy.com.ylog.YLog;

public class NoVideoHintView implements VideoEventObserver {

    private static final String LOG_TAG = "HomeNoVideoHintManager";
    private View rootView;
    private View hintView;
    private SVGAImageView loadingView;

    public NoVideoHintView(@NonNull ViewGroup parent) {
        rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fl_no_video_layout, parent, false);
        parent.addView(rootView);
        hintView = rootView.findViewById(R.id.tv_no_video_hint);
        // From here until detach runs, the dispatcher holds a reference to this object and
        // delivers every video event to it.
        VideoEventDispatcher.getInstance().addListener(this);
        loadingView = rootView.findViewById(R.id.svga_loading);
    }

    public void detach() {
        VideoEventDispatcher.getInstance().removeListener(this);
    }

    /**
     * Shared by the load-finished and stopped events. INVISIBLE keeps the view's layout space, and
     * the visibility it leaves behind is what the parse callback checks.
     */
    public void stopLoadingAnimation() {
        YLog.log(LOG_TAG, "stopSVGAAnimation: ");
        loadingView.setVisibility(View.INVISIBLE);
        loadingView.stopAnimation();
        loadingView.clearAnimation();
    }

    @Override
    public void onVideoOpened(VideoPlayInfo playInfo) {
        YLog.logFormat(LOG_TAG, "onVideoStartLoading: playInfo:%s", playInfo);
        loadingView.setVisibility(View.VISIBLE);
        SVGAParser parser = new SVGAParser(loadingView.getContext());
        // The parse result arrives through a callback, possibly after a later finish or stop
        // event, so the callback cannot assume loading is still in progress.
        parser.parse("loading.svga", new SVGAParser.ParseCompletion() {
            @Override
            public final void onComplete(@NotNull SVGAVideoEntity videoItem) {
                // If onVideoLoadFinished or onVideoPlayStopped ran before parsing completed,
                // stopLoadingAnimation has already set INVISIBLE, and this return keeps a late
                // result from restarting the animation.
                if (loadingView.getVisibility() != View.VISIBLE) {
                    return;
                }
                SVGADrawable drawable = new SVGADrawable(videoItem);
                loadingView.setVisibility(View.VISIBLE);
                loadingView.setImageDrawable(drawable);
                loadingView.startAnimation();
            }

            @Override
            public final void onError() {
            }
        });
        // The hint stays hidden while loading; only onVideoPlayStopped shows it.
        hintView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onVideoLoadFinished(VideoPlayInfo playInfo) {
        YLog.logFormat(LOG_TAG, "onVideoLoadFinished: playInfo:%s", playInfo);
        stopLoadingAnimation();
        hintView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onVideoPlayStopped(VideoPlayInfo playInfo) {
        YLog.logFormat(LOG_TAG, "onVideoStop: playInfo:%s", playInfo);
        stopLoadingAnimation();
        hintView.setVisibility(View.VISIBLE);
    }
}
