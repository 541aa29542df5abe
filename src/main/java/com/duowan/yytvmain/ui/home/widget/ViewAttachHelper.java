/*
 * Puts a decorator view on top of a target by giving both the same FrameLayout parent. The
 * decorator is first removed from any current parent. It is then added to the target's FrameLayout
 * parent, or the target is wrapped in a new FrameLayout that takes its place and layout params.
 */
package com.duowan.yytvmain.ui.home.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class ViewAttachHelper {
    public static void attachTo(View decorator, View target) {
        // A view can have only one parent, so the decorator is detached before being added again.
        if (decorator.getParent() != null) {
            ((ViewGroup) decorator.getParent()).removeView(decorator);
        }
        if (target != null) {
            // Added as the last child, so it draws above the target.
            if (target.getParent() instanceof FrameLayout) {// 上面是FrameLayout
                ((FrameLayout) target.getParent()).addView(decorator);
            } else if (target.getParent() instanceof ViewGroup) {
                ViewGroup parent = (ViewGroup) target.getParent();
                int index = parent.indexOfChild(target);
                parent.removeView(target);
                FrameLayout layout = new FrameLayout(decorator.getContext());
                ViewGroup.LayoutParams lp = target.getLayoutParams();
                layout.setLayoutParams(lp);
                target.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                parent.addView(layout, index, lp);
                layout.addView(target);
                layout.addView(decorator);
            } else if (target.getParent() == null) {
                decorator.getClass().getSimpleName();
            }
        }
    }
}
