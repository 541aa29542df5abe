/*
 * Singleton that turns page lifecycle calls into FragmentLifecycleHub dispatches. For each biz it
 * also keeps the LifecycleAware parts to release when that biz is exited. enterBiz, enable,
 * disable and exitBiz each forward to the hub, and only exitBiz also touches the registered parts.
 */
package com.duowan.yytvmain.ui.helper.biz;

import com.duowan.yytvmain.ui.helper.FragmentLifecycleHub;
import com.duowan.yytvmain.ui.helper.lifecycle.LifecycleAware;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.yy.com.ylog.YLog;

/**
 * The open biz pages and the parts that live on them. A page enters its biz when its view is
 * created and exits it when the view is destroyed; in between it enables the biz while it is
 * shown and disables it while it is hidden or paused. Each step goes on to the page's views
 * through FragmentLifecycleHub. Parts that set themselves up for a biz register here and are
 * released when the biz is exited. Main thread only.
 */
public class BizRegistry {

    private static final String TAG = "BizRegistry";
    private static final BizRegistry INSTANCE = new BizRegistry();

    /**
     * A list is created on the first register for its biz. unregister may leave an empty list,
     * which exitBiz later drops.
     */
    private final Map<String, List<LifecycleAware>> parts = new HashMap<>();

    public static BizRegistry getInstance() {
        return INSTANCE;
    }

    public void enterBiz(String biz) {
        YLog.info(TAG, "enterBiz: " + biz);
        FragmentLifecycleHub.getInstance().dispatchCreateView(biz);
    }

    public void exitBiz(String biz) {
        YLog.info(TAG, "exitBiz: " + biz);
        // Views hear about the destroyed view before the parts are released.
        FragmentLifecycleHub.getInstance().dispatchDestroyView(biz);
        List<LifecycleAware> registered = parts.get(biz);
        if (registered != null) {
            // onRelease unregisters the part, so the list is copied first.
            for (LifecycleAware part : new ArrayList<>(registered)) {
                part.onRelease();
            }
            // Removed after the loop, so a part that registers again during onRelease is dropped
            // together with the list.
            parts.remove(biz);
        }
    }

    public void enable(String biz) {
        FragmentLifecycleHub.getInstance().dispatchResume(biz);
    }

    public void disable(String biz) {
        FragmentLifecycleHub.getInstance().dispatchPause(biz);
    }

    public void register(String biz, LifecycleAware part) {
        List<LifecycleAware> registered = parts.get(biz);
        if (registered == null) {
            registered = new ArrayList<>();
            parts.put(biz, registered);
        }
        // Duplicates are judged by equals, so registering the same part twice keeps one entry and
        // logs once.
        if (!registered.contains(part)) {
            YLog.info(TAG, "register: " + biz + " " + part.getType());
            registered.add(part);
        }
    }

    public void unregister(String biz, LifecycleAware part) {
        List<LifecycleAware> registered = parts.get(biz);
        if (registered != null) {
            registered.remove(part);
        }
    }
}
