/*
 * Keeps one view per live video stream inside a container and follows layout events from the video
 * layout manager. Added rects take a recycled view or a new one, position it with margins and bind
 * it to the stream. Removed rects stop the view and queue it for reuse, and updated rects move the
 * view. showingViews, recycledViews and allViews are shared by every path. A view is in
 * showingViews while bound and in recycledViews while hidden, and stays in allViews from creation
 * onward. Activity destruction, seen through a lifecycle handler, runs onDestroy.
 */
package com.duowan.yytvmain.ui.live.audience;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.duowan.datacore.sdkwrapper.livevideo.api.audience.AudienceVideoView;
import com.duowan.datacore.sdkwrapper.livevideo.api.stream.VideoId;
import com.duowan.datacore.sdkwrapper.livevideo.api.video.layout.VideoLayoutListener;
import com.duowan.datacore.sdkwrapper.livevideo.api.video.layout.VideoLayoutManager;
import com.duowan.datacore.sdkwrapper.livevideo.api.video.layout.view.VideoViewManager;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.lifecycle.ActivityLifecycleEventHandler;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.lifecycle.ActivityLifecycleAdapter;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.layout.VideoRect;
import com.duowan.framework.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import tv.yy.com.ylog.YLog;

public class VideoLayoutController implements VideoLayoutListener {

    private static final String TAG = "VideoLayoutController";
    private Context context;

    private ViewGroup container;
    private ActivityLifecycleEventHandler lifecycleRegistrar;
    private ActivityLifecycleAdapter activityLifecycleCallbacks;
    /**
     * 正在显示的视频view
     */
    private Map<VideoId, AudienceVideoView> showingViews = new HashMap<>();
    /**
     * First-in-first-out pool of hidden views. They remain children of the container, so reusing
     * one needs no new addView.
     */
    private Queue<AudienceVideoView> recycledViews = new LinkedList<>();
    /**
     * Every view ever created here, whether showing or recycled. onDestroy and pauseAll walk this
     * list.
     */
    private List<AudienceVideoView> allViews = new ArrayList<>(2);

    /**
     * The container's context feeds both the lifecycle handler and the layout listener
     * registration. The container is also handed to the view manager as the video parent before
     * layout events start arriving.
     */
    public VideoLayoutController(ViewGroup container) {
        this.container = container;
        this.context = container.getContext();
        registerActivityLifecycle();

        VideoViewManager.getInstance().setVideoParentView(container);
        VideoLayoutManager.getInstance().addVideoLayoutChangeListener(context, this, true);
    }

    /**
     * Returns null rather than an empty list when nothing is showing. Views whose screenshot comes
     * back null are skipped: with two showing views and one null bitmap, the list holds one.
     */
    public List<Bitmap> getVideoScreenshots() {
        if (StringUtils.isEmpty(showingViews)) {
            return null;
        }
        List<Bitmap> list = new ArrayList<>(showingViews.size());
        for (AudienceVideoView videoView : showingViews.values()) {
            Bitmap bitmap = videoView.getVideoScreenshot();
            if (bitmap != null) {
                list.add(bitmap);
            }
        }
        return list;
    }

    @Override
    public void onVideoLayoutsChanged(@NonNull List<VideoRect> totalRectList) {
        YLog.info(TAG, "onVideoLayoutsInit() called with: totalRectList = [" + totalRectList + "]");
        for (VideoRect videoRect : totalRectList) {
            onVideoAdded(videoRect);
        }
    }

    @Override
    public void onVideoAdded(VideoRect videoRect) {
        VideoId videoId = videoRect.videoId;
        // A duplicate add would otherwise bind a second view to the same id and overwrite the map
        // entry, leaving the first view orphaned.
        if (isShowing(videoId)) {
            YLog.warn(TAG, "addLayout failed, videoId: %s is already showing, return", videoId);
            return;
        }

        YLog.info(TAG, "onAddVideoLayout() called with: videoRect = [" + videoRect + "]");
        AudienceVideoView videoView = getOrCreateAndAddView();
        // The view is recorded as showing before layout and binding, so a second add for this id
        // during binding is already rejected.
        showingViews.put(videoId, videoView);
        applyLayoutParams(videoRect, videoView);
        videoView.setScaleMode(videoRect.scaleMode);
        videoView.bindSource(videoId);
    }

    @Override
    public void onVideoRemoved(VideoRect videoRect) {
        VideoId videoId = videoRect.videoId;
        AudienceVideoView videoView = null;
        if (videoId != null) {
            videoView = showingViews.remove(videoId);
        }
        if (videoView == null) {
            YLog.warn(TAG, "removeLayout failed, videoId: %s is not showing, return", videoId);
            return;
        }

        YLog.info(TAG, "onRemoveVideoLayout() called with: videoRect = [" + videoRect + "]");
        // Stopping before recycling leaves the view unbound when it sits hidden in the pool.
        videoView.stop();
        recycleView(videoView);
    }

    @Override
    public void onVideoUpdated(VideoRect videoRect) {
        VideoId videoId = videoRect.videoId;
        AudienceVideoView videoView = null;
        if (videoId != null) {
            videoView = showingViews.get(videoId);
        }
        if (videoView == null) {
            YLog.warn(TAG, "updateLayout failed, videoId: %s is not showing, return", videoId);
            return;
        }

        YLog.info(TAG, "onUpdateVideoLayout() called with: videoRect = [" + videoRect + "]");
        applyLayoutParams(videoRect, videoView);
        videoView.setScaleMode(videoRect.scaleMode);
    }

    @Override
    public void onVideoCleared() {
        YLog.info(TAG, "onAllVideoLayoutsClear() called");
    }

    /**
     * Only views bound to a stream resume, so hidden recycled views stay paused.
     */
    public void onResume() {
        YLog.verbose(TAG, "onResume: mShowingVideoViewsMap size:%d", showingViews.size());
        for (AudienceVideoView videoView : showingViews.values()) {
            videoView.resume();
        }
    }

    public void onPause() {
        YLog.verbose(TAG, "onPause: mShowingVideoViewsMap size:%d", showingViews.size());
        for (AudienceVideoView videoView : showingViews.values()) {
            videoView.pause();
        }
    }

    /**
     * Also reached from the activity-destroyed callback. Every created view is released, including
     * recycled ones, but the maps and the container's children are not cleared here.
     */
    public void onDestroy() {
        unregisterActivityLifecycle();

        VideoLayoutManager.getInstance().removeVideoLayoutChangeListener(context, this);

        for (AudienceVideoView videoView : allViews) {
            videoView.release();
        }
    }

    /**
     * The resume and pause callbacks only log. Only destruction acts, by running onDestroy so
     * views are released even if the owner never calls it.
     */
    private void registerActivityLifecycle() {
        if (lifecycleRegistrar == null) {
            lifecycleRegistrar = new ActivityLifecycleEventHandler(context);
        }
        if (activityLifecycleCallbacks == null) {
            activityLifecycleCallbacks = new ActivityLifecycleAdapter() {

                @Override
                public final void onActivityResumed(Activity activity) {
                    YLog.debug(TAG, "onActivityResumed activity:%s", activity);
                }

                @Override
                public final void onActivityPaused(Activity activity) {
                    YLog.debug(TAG, "onActivityPaused: activity:%s", activity);
                }

                @Override
                public final void onActivityDestroyed(Activity activity) {
                    YLog.debug(TAG, "onActivityDestroyed: activity:%s", activity);
                    onDestroy();
                }
            };
            YLog.info(TAG, "registerActivityLifecycle");
        }
        lifecycleRegistrar.setListener(activityLifecycleCallbacks);
    }

    private void unregisterActivityLifecycle() {
        if (lifecycleRegistrar != null) {
            YLog.info(TAG, "unRegisterActivityLifecycle");
            lifecycleRegistrar.release();
        }
    }

    /**
     * Keeps existing margin params or wraps the current params into margin params, then copies the
     * rect. For example, left 0, top 100, width 640, height 360 gives leftMargin 0, topMargin 100
     * and a 640 by 360 size.
     */
    private void applyLayoutParams(VideoRect videoRect, AudienceVideoView videoView) {
        ViewGroup.LayoutParams layoutParams = videoView.getLayoutParams();
        ViewGroup.MarginLayoutParams marginLayoutParams;
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
        } else {
            marginLayoutParams = new ViewGroup.MarginLayoutParams(layoutParams);
        }
        marginLayoutParams.leftMargin = videoRect.left;
        marginLayoutParams.topMargin = videoRect.top;
        marginLayoutParams.width = videoRect.width;
        marginLayoutParams.height = videoRect.height;

        // A recycled view comes back GONE, so it is made visible before its new params are
        // applied.
        videoView.setVisibility(View.VISIBLE);
        videoView.setLayoutParams(marginLayoutParams);
        YLog.info(TAG, "innerUpdateLayoutParams() called with: videoRect = [" + videoRect + "], layout params = [" + describeLayoutParams(marginLayoutParams) + "]");
    }

    /**
     * Null is ignored. The view is hidden rather than removed from the container, which lets
     * obtainRecycledView reuse it directly.
     */
    private void recycleView(AudienceVideoView view) {
        if (view != null) {
            view.setVisibility(View.GONE);
            recycledViews.add(view);
        }
    }

    /**
     * poll yields null on an empty pool, which tells the caller to create a new view.
     */
    private @Nullable AudienceVideoView obtainRecycledView() {
        AudienceVideoView view = recycledViews.poll();
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
        return view;
    }

    private boolean isShowing(VideoId videoId) {
        return videoId != null && showingViews.get(videoId) != null;
    }

    /**
     * New views are made only here, and each is added to both allViews and the container in the
     * same step, so the two stay in step.
     */
    private @NonNull AudienceVideoView getOrCreateAndAddView() {
        AudienceVideoView view = obtainRecycledView();
        if (view == null) {
            YLog.info(TAG, "getOrCreateAndAddView: create new video view");
            view = new AudienceVideoView(context);
            allViews.add(view);
            container.addView(view);
        } else {
            YLog.info(TAG, "getOrCreateAndAddView: reuse video view");
        }
        return view;
    }

    /**
     * Builds the log text for applyLayoutParams from the left and right margins and the size.
     */
    private String describeLayoutParams(ViewGroup.MarginLayoutParams layoutParams) {
        return "leftMargin = [" + layoutParams.leftMargin +
                "]" +
                ", rightMargin = [" + layoutParams.rightMargin +
                "]" +
                ", width = [" + layoutParams.width +
                "]" +
                ", height = [" + layoutParams.height +
                "]";
    }


    /**
     * Unlike onPause, this also reaches recycled views, because it walks every created view.
     */
    public void pauseAll() {
        for (AudienceVideoView videoView : allViews) {
            videoView.pause();
        }
    }

}
