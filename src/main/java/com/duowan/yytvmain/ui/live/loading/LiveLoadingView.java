/*
 * FrameLayout that plays an SVGA animation parsed from the file named loading.svga.
 * onFinishInflate finds the child with id svga_loading and parses the file once to set a still
 * drawable. startLoading makes the view visible and parses the file again, starting the animation
 * when parsing completes. stopLoading hides the child and the container and stops the animation.
 */
package com.duowan.yytvmain.ui.live.loading;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.duowan.yytvmain.R;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import org.jetbrains.annotations.NotNull;

import tv.yy.com.ylog.YLog;

/**
 * 直播间的加载界面。
 *
 */
public class LiveLoadingView extends FrameLayout {
    private static final String LOG_TAG = "LiveLoadingView";

    private SVGAImageView svgaImageView;

    public LiveLoadingView(@NonNull Context context) {
        super(context);
    }

    public LiveLoadingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveLoadingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The inflated layout must contain this child; startLoading and stopLoading use it without
        // a null check.
        svgaImageView = findViewById(R.id.svga_loading);
        SVGAParser parser = new SVGAParser(getContext());
        parser.parse("loading.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                SVGADrawable drawable = new SVGADrawable(videoItem);
                svgaImageView.setImageDrawable(drawable);
                YLog.info(LOG_TAG, "[onFinishInflate] onComplete");
            }

            @Override
            public void onError() {
            }
        });
    }

    public void startLoading() {
        YLog.info(LOG_TAG, "[startLoading]");
        setVisibility(VISIBLE);
        SVGAParser parser = new SVGAParser(getContext());
        parser.parse("loading.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                // If stopLoading ran before parsing completed, the view is no longer visible, so
                // the animation is not started.
                if (getVisibility() != VISIBLE) {
                    return;
                }
                SVGADrawable drawable = new SVGADrawable(videoItem);
                svgaImageView.setVisibility(VISIBLE);
                svgaImageView.setImageDrawable(drawable);
                svgaImageView.startAnimation();
                YLog.info(LOG_TAG, "[onComplete] startAnimation");
            }

            @Override
            public void onError() {
            }
        });
    }

    public void stopLoading() {
        // The child is hidden and its animation stopped before the container is hidden.
        svgaImageView.setVisibility(INVISIBLE);
        svgaImageView.stopAnimation();
        svgaImageView.clearAnimation();
        // INVISIBLE keeps the view's layout space, unlike GONE.
        setVisibility(INVISIBLE);
        YLog.info(LOG_TAG, "[stopLoading] clearAnimation");
    }

}
