/*
 * Keeps one VideoRect list per token taken from TokenStore, so each token's layout can be stored,
 * looked up and discarded separately. updateLayouts and getAllLayouts work on the token current at
 * call time, while getLayoutsForActivity and clearLayouts take the token as an argument. Lists are
 * stored and returned by reference, not copied.
 */
package com.duowan.datacore.sdkwrapper.livevideo.api.video.layout;

import android.support.annotation.NonNull;

import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.layout.VideoRect;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.token.TokenStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.yy.com.ylog.YLog;

/**
 * 视频布局管理器
 *
 */
public class VideoLayoutsHolder {

    private static final String TAG = "VideoLayoutsHolder";

    private Map<String, List<VideoRect>> layoutsByActivity;

    private VideoLayoutsHolder() {
        layoutsByActivity = new HashMap<>(4);
    }

    public static VideoLayoutsHolder getInstance() {
        return VideoLayoutsHolder.InstanceHolder.INSTANCE;
    }

    public void updateLayouts(List<VideoRect> videoRectList) {
        String activityStr = TokenStore.getInstance().getToken();
        YLog.log(TAG, "updateAllVideoLayouts: mCurrentActivity:%s, videoRectList:%s", activityStr, videoRectList);

        // With no current token the layouts are only logged and dropped.
        if (activityStr != null) {
            // Stores the caller's list itself, replacing any earlier one; a null list is stored
            // too, and later lookups then fall back to an empty list.
            layoutsByActivity.put(activityStr, videoRectList);
        }
    }

    @NonNull
    public List<VideoRect> getLayoutsForActivity(String activityStr) {
        List<VideoRect> videoRectList = null;

        if (activityStr != null) {
            videoRectList = layoutsByActivity.get(activityStr);

            YLog.log(TAG, "getVideoLayoutsRelatedToActivity: current VideoRect list:%s", videoRectList);
        }

        // The fallback is a new list that is not put into the map, so adding to it stores nothing.
        if (videoRectList == null) {
            videoRectList = new ArrayList<>(2);
        }

        return videoRectList;
    }

    @NonNull
    public List<VideoRect> getAllLayouts() {
        List<VideoRect> videoRectList = null;

        // Despite its name this reads only the list of the current token, not of all tokens.
        String activityStr = TokenStore.getInstance().getToken();
        if (activityStr != null) {
            videoRectList = layoutsByActivity.get(activityStr);

            YLog.log(TAG, "getAllVideoLayouts: current VideoRect list:%s", videoRectList);
        }

        if (videoRectList == null) {
            videoRectList = new ArrayList<>(2);
        }

        return videoRectList;
    }

    public void clearLayouts(String activityStr) {
        if (activityStr != null) {
            List<VideoRect> videoRectList = layoutsByActivity.get(activityStr);

            YLog.log(TAG, "clearAllVideoLayouts: activityStr:%s, removed:%s", activityStr, videoRectList);

            if (videoRectList != null) {
                // Clearing before removal empties the list for anyone still holding it, including
                // the list originally passed to updateLayouts.
                videoRectList.clear();
            }
            layoutsByActivity.remove(activityStr);
        }
    }

    private static final class InstanceHolder {
        private static final VideoLayoutsHolder INSTANCE = new VideoLayoutsHolder();
    }

}
