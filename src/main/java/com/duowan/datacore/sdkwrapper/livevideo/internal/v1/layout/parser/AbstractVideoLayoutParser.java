/*
 * Turns a video layout config into a list of video rectangles and tells layout listeners what
 * changed. A subclass supplies canParse, parseLayouts and the log tag. updateVideoLayout reads the
 * layouts currently held by VideoLayoutsHolder and parses the new ones. compareAndNotify then
 * sends remove, update and add callbacks to each listener returned by VideoLayoutManager and
 * stores the new list back in the holder.
 */
package com.duowan.datacore.sdkwrapper.livevideo.internal.v1.layout.parser;

import android.support.annotation.NonNull;

import com.duowan.datacore.sdkwrapper.common.ResultCallback;
import com.duowan.datacore.sdkwrapper.livevideo.api.video.layout.VideoLayoutListener;
import com.duowan.datacore.sdkwrapper.livevideo.api.video.layout.VideoLayoutManager;
import com.duowan.datacore.sdkwrapper.livevideo.api.video.layout.VideoLayoutsHolder;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.entity.VideoLayoutConfig;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.layout.VideoRect;
import com.duowan.framework.utils.ListUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import tv.yy.com.ylog.YLog;

public abstract class AbstractVideoLayoutParser {

    private static final String TAG = "AbstractVideoLayoutParser";

    protected abstract String getLogTag();

    /**
     * The manager gives a config to the first registered parser that returns true here, so an
     * overly broad answer hides every parser added after this one.
     */
    public abstract boolean canParse(VideoLayoutConfig videoLayoutConfig);

    /**
     * The held layouts are read before parsing, so the diff compares the parsed layouts with the
     * ones already announced to listeners.
     */
    public void updateVideoLayout(VideoLayoutConfig videoLayoutConfig) {
        List<VideoRect> oldList = VideoLayoutsHolder.getInstance().getAllLayouts();
        List<VideoRect> newList = parseLayouts(videoLayoutConfig);
        compareAndNotify(oldList, newList);
    }

    /**
     * Returning null makes compareAndNotify return at once: no listener is told and the holder
     * keeps its old layouts.
     */
    protected abstract List<VideoRect> parseLayouts(VideoLayoutConfig videoLayoutConfig);

    private void compareAndNotify(List<VideoRect> oldList, List<VideoRect> newList) {
        if (null == oldList || null == newList) {
            return;
        }

        // 一共需要三个状态 new、old、intersection
        ListUtils<VideoRect> vector = new ListUtils<>();
        // Membership in this list decides each rect's callback and is tested with contains, so it
        // relies on VideoRect equality. For example, old [A, B], new [B, C] and intersection [B]
        // give remove A, update B, add C, and the holder ends with [B, C].
        List<VideoRect> intersection = vector.intersection(oldList, newList);
        // A null result counts as having nothing in common, so every old rect is reported removed
        // and every new one added.
        if (null == intersection) {
            intersection = new ArrayList<>(2);
        }

        YLog.infoFormat(getLogTag(), "compareListAndNotify pre process:\noldList:%s \nnewList:%s \nintersectionList:%s",
                oldList, newList, intersection);

        // 删除不存在的
        Iterator<VideoRect> iterator = oldList.iterator();
        // Every old rect is taken out of oldList, and all removals are reported before any update
        // or add callback.
        while (iterator.hasNext()) {
            VideoRect old = iterator.next();
            if (!intersection.contains(old)) {
                notifyRemove(old);
            }
            iterator.remove();
        }

        // 添加新的
        oldList.clear();
        // oldList is refilled in newList's order, and that refilled list is what updateLayouts
        // stores.
        for (VideoRect videoRect : newList) {
            if (intersection.contains(videoRect)) {
                notifyUpdate(videoRect);
            } else {
                notifyAdd(videoRect);
            }
            oldList.add(videoRect);
        }

        YLog.infoFormat(getLogTag(), "compareListAndNotify after process:\noldList:%s \nnewList:%s", oldList, newList);

        VideoLayoutsHolder.getInstance().updateLayouts(oldList);
    }


    /**
     * Each notify method logs once and then calls the matching listener method synchronously, on
     * the calling thread, in listener-list order.
     */
    private void notifyAdd(@NonNull final VideoRect videoRect) {
        YLog.info(getLogTag(), "notifyAddVideoLayout() called with: rect = [" + videoRect + "]");
        forEachListener(new ResultCallback<VideoLayoutListener>() {
            @Override
            public void onResult(VideoLayoutListener result) {
                result.onVideoAdded(videoRect);
            }
        });
    }

    private void notifyUpdate(@NonNull final VideoRect videoRect) {
        YLog.info(getLogTag(), "notifyUpdateVideoLayout() called with: rect = [" + videoRect + "]");
        forEachListener(new ResultCallback<VideoLayoutListener>() {
            @Override
            public void onResult(VideoLayoutListener result) {
                result.onVideoUpdated(videoRect);
            }
        });
    }

    private void notifyRemove(@NonNull final VideoRect videoRect) {
        YLog.info(getLogTag(), "notifyRemoveVideoLayout() called with: rect = [" + videoRect + "]");
        forEachListener(new ResultCallback<VideoLayoutListener>() {
            @Override
            public void onResult(VideoLayoutListener result) {
                result.onVideoRemoved(videoRect);
            }
        });
    }

    private void notifyClear() {
        YLog.info(getLogTag(), "notifyVideoLayoutClear() called");
        forEachListener(new ResultCallback<VideoLayoutListener>() {
            @Override
            public void onResult(VideoLayoutListener result) {
                result.onVideoCleared();
            }
        });
    }

    private boolean isSameLayout(VideoRect videoRect1, VideoRect videoRect2) {
        if (null == videoRect1 || null == videoRect2) {
            return false;
        }
        return videoRect1.left == videoRect2.left
                && videoRect1.top == videoRect2.top
                && videoRect1.width == videoRect2.width
                && videoRect1.height == videoRect2.height;
    }

    /**
     * The listener list is fetched on every notification, and a null list makes the notification a
     * no-op.
     */
    private void forEachListener(final ResultCallback<VideoLayoutListener> callback) {
        List<VideoLayoutListener> listeners = VideoLayoutManager.getInstance().getVideoLayoutChangeListeners();
        if (null == listeners) {
            return;
        }
        for (VideoLayoutListener listener : listeners) {
            callback.onResult(listener);
        }
    }
}
