/*
 * Singleton that records which biz pages have a view and whether each was last resumed or paused,
 * and forwards each dispatch call to every registered listener. addListener replays the recorded
 * state to a new listener, so it ends up in the same state as listeners registered earlier.
 */
package com.duowan.yytvmain.ui.helper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Passes the lifecycle of the biz pages (view created, resumed, paused, view destroyed) to views
 * inside them that can't reach their fragment. The hub keeps the state of every biz, so a
 * listener added later (e.g. a list row bound after its page was created and shown) first gets
 * the events it missed. Main thread only.
 */
public class FragmentLifecycleHub {

    private static final FragmentLifecycleHub INSTANCE = new FragmentLifecycleHub();

    /**
     * Copy-on-write, so listeners can add or remove listeners during a dispatch while the running
     * loop keeps its snapshot.
     */
    private final List<FragmentLifecycleListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Bizs whose page view exists.
     */
    private final Set<String> createdBizs = new HashSet<>();
    /**
     * Last resume (true) or pause (false) seen for each biz.
     */
    private final Map<String, Boolean> resumedBizs = new HashMap<>();

    public static FragmentLifecycleHub getInstance() {
        return INSTANCE;
    }

    public void addListener(FragmentLifecycleListener listener) {
        // Duplicates are judged by equals and ignored, so adding the same listener again triggers
        // no second replay.
        if (listener == null || listeners.contains(listener)) {
            return;
        }
        // Added before the replay, so any dispatch that a replayed callback triggers reaches it as
        // well.
        listeners.add(listener);
        // Iterates a copy because a replayed callback may dispatch and change createdBizs. For
        // each biz it replays create view, then resume or pause if one was recorded.
        for (String biz : new HashSet<>(createdBizs)) {
            listener.onFragmentCreateView(biz);
            Boolean resumed = resumedBizs.get(biz);
            if (resumed != null) {
                if (resumed) {
                    listener.onFragmentResume(biz);
                } else {
                    listener.onFragmentPause(biz);
                }
            }
        }
    }

    public void removeListener(FragmentLifecycleListener listener) {
        listeners.remove(listener);
    }

    public void dispatchCreateView(String biz) {
        createdBizs.add(biz);
        for (FragmentLifecycleListener listener : listeners) {
            listener.onFragmentCreateView(biz);
        }
    }

    public void dispatchResume(String biz) {
        resumedBizs.put(biz, true);
        for (FragmentLifecycleListener listener : listeners) {
            listener.onFragmentResume(biz);
        }
    }

    public void dispatchPause(String biz) {
        resumedBizs.put(biz, false);
        for (FragmentLifecycleListener listener : listeners) {
            listener.onFragmentPause(biz);
        }
    }

    public void dispatchDestroyView(String biz) {
        // Only the created mark is cleared. The last resume or pause stays in resumedBizs and is
        // replayed again once the biz is created anew.
        createdBizs.remove(biz);
        for (FragmentLifecycleListener listener : listeners) {
            listener.onFragmentDestroyView(biz);
        }
    }

    public interface FragmentLifecycleListener {

        void onFragmentCreateView(String biz);

        void onFragmentResume(String biz);

        void onFragmentPause(String biz);

        void onFragmentDestroyView(String biz);
    }
}
