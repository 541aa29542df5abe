/*
 * Reports orientation to subclasses as a landscape flag and gives them a main-thread handler plus
 * show and hide of the fragment itself. onActivityCreated records the starting orientation and
 * calls back only for landscape; onConfigurationChanged calls back only when the orientation value
 * actually changes. The handler's pending work is cleared in onDestroy.
 */
package com.duowan.framework.danmu;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.duowan.framework.danmu.handler.MainThreadHandler;

public class LibBaseFragment extends Fragment {

    /**
     * Bound to the main looper, so posted tasks run on the UI thread.
     */
    private MainThreadHandler handler = new MainThreadHandler(Looper.getMainLooper());
    private int orientation;

    public LibBaseFragment() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A portrait start triggers no callback.
        orientation = getActivity().getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            onOrientationChanged(true);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (orientation != newConfig.orientation) {
            orientation = newConfig.orientation;
            onOrientationChanged(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
        }
    }

    public void onOrientationChanged(boolean isLandscape) {

    }

    public void showSelf() {
        // Skipped once the manager is destroyed; commitAllowingStateLoss lets the commit run after
        // state is saved.
        if (!getFragmentManager().isDestroyed()) {
            getFragmentManager().beginTransaction().show(this).commitAllowingStateLoss();
        }
    }

    public void hideSelf() {
        if (!getFragmentManager().isDestroyed()) {
            getFragmentManager().beginTransaction().hide(this).commitAllowingStateLoss();
        }
    }

    protected Handler getHandler() {
        return handler;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // A null token removes every pending callback and message.
            handler.removeCallbacksAndMessages(null);
        }
    }
}
