/*
 * Keeps per-activity lists of layout listeners in one process-wide instance. Add and remove both
 * reject Application and Service contexts. They unwrap the given Context to its Activity and key
 * the shared map by that activity's toString(). An add can immediately hand the new listener the
 * layouts that VideoLayoutsHolder stores under the same key. Reads look up the list under the
 * token held by TokenStore, so they only find listeners when that token equals the key an add
 * used.
 */
package com.duowan.datacore.sdkwrapper.livevideo.internal.v1.layout;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;

import com.duowan.datacore.sdkwrapper.livevideo.api.video.layout.VideoLayoutListener;
import com.duowan.datacore.sdkwrapper.livevideo.api.video.layout.VideoLayoutsHolder;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.token.TokenStore;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.util.ActivityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.yy.com.ylog.YLog;

public class VideoLayoutManager implements VideoLayoutHandler {

    private static final String TAG = "VideoLayoutEventHandler";
    /**
     * Maps an activity key to its listeners; a list is created on the first add for that key and
     * dropped by remove once it becomes empty.
     */
    private Map<String, List<VideoLayoutListener>> activityListeners = new HashMap<String, List<VideoLayoutListener>>();

    private VideoLayoutManager() {
    }

    public static VideoLayoutManager getInstance() {
        return VideoLayoutManager.InstanceHolder.INSTANCE;
    }

    @Override
    public void addVideoLayoutChangeListener(Context context, VideoLayoutListener listener, boolean syncState) {
        YLog.kx(TAG, "addVideoLayoutChangeListener: context:%s, listener:%s, wantsInitial:%b", context, listener, syncState);
        // Runs before the null-listener check, so an Application or Service context throws even
        // when the listener is null; a null context passes here and is later resolved to no
        // activity.
        checkContext(context);
        if (listener == null) {
            YLog.lk(TAG, "addVideoLayoutChangeListener with null listener");
        } else {
            Activity currentActivity = ActivityUtils.getActivity(context);
            if (currentActivity == null) {
                YLog.kw(TAG, "addVideoLayoutChangeListener: found null activity");
            } else {
                // The key is the activity's toString(), so different contexts that wrap the same
                // activity share one list.
                String activityToken = currentActivity.toString();
                List<VideoLayoutListener> temp = activityListeners.get(activityToken);
                if (temp == null) {
                    temp = new ArrayList<VideoLayoutListener>();
                    activityListeners.put(activityToken, temp);
                }
                // There is no duplicate check: adding the same listener twice stores it twice, and
                // it then appears twice in the list returned by getVideoLayoutChangeListeners.
                temp.add(listener);
                // The initial callback runs synchronously on the caller's thread, after the
                // listener is already registered.
                if (syncState) {
                    listener.onVideoLayoutsChanged(VideoLayoutsHolder.getInstance().getLayoutsForActivity(activityToken));
                }
            }
        }
    }

    @Override
    public void removeVideoLayoutChangeListener(Context context, VideoLayoutListener changeListener) {
        YLog.kx(TAG, "removeLayoutChangeListener: context:%s, listener:%s", context, changeListener);
        checkContext(context);
        if (changeListener == null) {
            YLog.lk(TAG, "removeLayoutChangeListener with null listener");
        } else {
            Activity currentActivity = ActivityUtils.getActivity(context);
            if (currentActivity == null) {
                YLog.kw(TAG, "removeLayoutChangeListener: found null activity");
            } else {
                String activityToken = currentActivity.toString();
                List<VideoLayoutListener> temp = activityListeners.get(activityToken);
                if (temp != null) {
                    // List.remove drops only the first match, so a listener added twice needs two
                    // removes.
                    temp.remove(changeListener);
                    // Dropping the emptied list stops the map from keeping keys for activities
                    // that have no listeners.
                    if (temp.isEmpty()) {
                        activityListeners.remove(activityToken);
                    }
                }
            }
        }
    }

    @Override
    public List<VideoLayoutListener> getVideoLayoutChangeListeners() {
        List<VideoLayoutListener> result;
        // The token is used directly as the map key, so it must match the toString() form that the
        // add method wrote.
        String token = TokenStore.getInstance().getToken();
        if (token == null) {
            YLog.kw(TAG, "getVideoLayoutChangeListeners: current activity is null");
            result = null;
        } else {
            // Returns the stored list itself, not a copy, or null when nothing is registered under
            // this token.
            result = activityListeners.get(token);
            YLog.kx(TAG, "getVideoLayoutChangeListeners: current activity:%s, changeListenerList:%s", token, result);
        }
        return result;
    }

    private void checkContext(Context context) {
        // Only these two types are refused; any other non-activity context passes here and then
        // fails the activity lookup with a warning instead.
        if (context instanceof Application || context instanceof Service) {
            throw new IllegalArgumentException("checkContext: invalid context, please use activity context");
        }
    }

    /**
     * Lazy holder: INSTANCE is built on the first getInstance call, guarded by class
     * initialization.
     */
    private static final class InstanceHolder {
        private static final VideoLayoutManager INSTANCE = new VideoLayoutManager();
    }
}
