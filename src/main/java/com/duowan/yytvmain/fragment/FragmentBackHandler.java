/*
 * Routes back presses and key events from an activity, a fragment or a ViewPager to fragments that
 * implement BackHandleable. The manager-based dispatchers walk the fragment list from the last
 * entry to the first and stop at the first fragment that consumes the event; back presses then
 * fall back to popping the manager's back stack. The pager variants ask only the adapter's current
 * page. canHandleBack and canHandleKeyEvent hold the shared gate: the fragment must be non-null,
 * visible, have its user-visible hint set and implement BackHandleable before its handler is
 * called.
 */
package com.duowan.yytvmain.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import java.util.List;

public class FragmentBackHandler {

    /**
     * Dispatch the backPressed event to the child fragments, starting from the top, so that they can handle the event.
     * If none of them handles it and the back stack is not empty, the back stack is popped.
     *
     * @return true if the event is handled by the fragments or by popping the back stack.
     */
    public static boolean dispatchBackPressed(FragmentManager manager) {
        List<Fragment> fragments = manager.getFragments();
        if (fragments != null) {
            // The last fragment in the list is treated as the top of the stack, so a fragment
            // added later gets the press before earlier ones.
            for (int i = fragments.size() - 1; i >= 0; i--) {
                // 从栈顶开始遍历
                Fragment fragment = fragments.get(i);
                if (canHandleBack(fragment)) {
                    return true;
                }
            }
            // 如果子fragment都没有处理，看看是否有fm是自己可用处理backstack的
            if (manager.getBackStackEntryCount() > 0) {
                manager.popBackStack();
                return true;
            }
            // 啥事儿都没能处理
            return false;
        }
        // A null fragment list returns false without touching the back stack.
        return false;
    }

    public static boolean dispatchBackPressedFromFragment(Fragment fragment) {
        // Uses the child manager, so only fragments nested inside this one are asked, not the
        // fragment itself.
        return dispatchBackPressed(fragment.getChildFragmentManager());
    }

    public static boolean dispatchBackPressedFromActivity(FragmentActivity activity) {
        return dispatchBackPressed(activity.getSupportFragmentManager());
    }

    public static boolean dispatchBackPressedFromPager(ViewPager pager) {
        if (pager == null) {
            return false;
        }
        PagerAdapter adapter = pager.getAdapter();
        if (adapter == null) {
            return false;
        }
        Fragment fragment = null;
        int currentItem = pager.getCurrentItem();
        // Only the two support pager adapters are recognised; any other adapter leaves fragment
        // null, so the result is false.
        if (adapter instanceof FragmentPagerAdapter) {
            fragment = ((FragmentPagerAdapter) adapter).getItem(currentItem);
        } else if (adapter instanceof FragmentStatePagerAdapter) {
            fragment = ((FragmentStatePagerAdapter) adapter).getItem(currentItem);
        }
        return canHandleBack(fragment);
    }

    public static boolean canHandleBack(Fragment fragment) {
        // Short-circuits, so handleBackPressed is never called on a null, hidden, off-screen-page
        // or non-implementing fragment.
        return fragment != null && fragment.isVisible() && fragment.getUserVisibleHint()
                && fragment instanceof BackHandleable && ((BackHandleable) fragment).handleBackPressed();
    }

    public static boolean dispatchKeyEventFromFragment(Fragment fragment, int keyCode, KeyEvent event) {
        return dispatchKeyEvent(fragment.getChildFragmentManager(), keyCode, event);
    }

    public static boolean dispatchKeyEventFromActivity(FragmentActivity activity, int keyCode, KeyEvent event) {
        return dispatchKeyEvent(activity.getSupportFragmentManager(), keyCode, event);
    }

    public static boolean dispatchKeyEvent(FragmentManager manager, int keyCode, KeyEvent event) {
        List<Fragment> fragments = manager.getFragments();
        if (fragments != null) {
            // 采用栈的方式遍历
            for (int i = fragments.size() - 1; i >= 0; i--) {
                // Same top-down order as back dispatch, but with no back-stack fallback: the
                // result is false when no fragment consumes the key.
                Fragment fragment = fragments.get(i);
                if (canHandleKeyEvent(fragment, keyCode, event)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean dispatchKeyEventFromPager(ViewPager pager, int keyCode, KeyEvent event) {
        if (pager == null) {
            return false;
        }
        PagerAdapter adapter = pager.getAdapter();
        if (adapter == null) {
            return false;
        }
        Fragment fragment = null;
        int currentItem = pager.getCurrentItem();
        if (adapter instanceof FragmentPagerAdapter) {
            fragment = ((FragmentPagerAdapter) adapter).getItem(currentItem);
        } else if (adapter instanceof FragmentStatePagerAdapter) {
            fragment = ((FragmentStatePagerAdapter) adapter).getItem(currentItem);
        }
        // The page is resolved as in dispatchBackPressedFromPager, then checked by
        // canHandleKeyEvent.
        return canHandleKeyEvent(fragment, keyCode, event);
    }

    public static boolean canHandleKeyEvent(Fragment fragment, int keyCode, KeyEvent event) {
        // Same gate as canHandleBack, passing the key code and event through to onKeyEvent.
        return fragment != null && fragment.isVisible() && fragment.getUserVisibleHint()
                && fragment instanceof BackHandleable && ((BackHandleable) fragment).onKeyEvent(keyCode, event);
    }
}
