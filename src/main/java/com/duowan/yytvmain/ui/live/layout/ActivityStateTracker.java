/*
 * Records whether the main page or the live page was resumed most recently, so the home-page
 * layout parsers can check which page is in front. The lazy singleton registers an Application
 * lifecycle callback when the instance is first created. Resumes that happen before the first
 * getInstance call are not seen, and the state keeps its initial value of 1, meaning main.
 * Resuming any other activity leaves the state unchanged.
 */
package com.duowan.yytvmain.ui.live.layout;

import android.app.Activity;
import android.app.Application;

import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.common.ApplicationHolder;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.lifecycle.ActivityLifecycleAdapter;
import com.duowan.yytvmain.ui.live.LivingActivity;
import com.duowan.yytvmain.ui.main.MainActivity;

public class ActivityStateTracker {

    /**
     * Holds 1 for main or 2 for living, and starts at 1.
     */
    private State state = new State();

    private ActivityStateTracker() {
        registerLifecycleCallbacks();
    }

    public static ActivityStateTracker getInstance() {
        return Holder.INSTANCE;
    }

    private void registerLifecycleCallbacks() {
        Application app = ApplicationHolder.getApplication();
        app.registerActivityLifecycleCallbacks(new LifecycleCallbacks());
    }

    /**
     * Only resume is overridden. Pausing or destroying a page does not reset the state, so it
     * reflects the last resumed page of the two types.
     */
    private final class LifecycleCallbacks extends ActivityLifecycleAdapter {

        @Override
        public final void onActivityResumed(Activity activity) {
            super.onActivityResumed(activity);

            if (activity instanceof MainActivity) {
                setMain();
            } else if (activity instanceof LivingActivity) {
                setLiving();
            }
        }
    }


    public void setLiving() {
        state.value = 2;
    }

    public void setMain() {
        state.value = 1;
    }

    public boolean isLiving() {
        return state.value == 2;
    }

    public boolean isMain() {
        return state.value == 1;
    }

    // 1: main page in front, 2: living page in front
    private static class State {
        int value = 1;
    }

    /**
     * The holder class is initialized on the first getInstance call. JVM class initialization then
     * creates the tracker once and registers the callback once.
     */
    private static final class Holder {
        private static final ActivityStateTracker INSTANCE = new ActivityStateTracker();
    }
}
