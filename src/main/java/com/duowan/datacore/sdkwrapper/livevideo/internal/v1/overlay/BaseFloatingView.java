/*
 * Shows one view as a floating overlay placed straight into the window manager, with subclasses
 * supplying the content through createContentView. The content view and the shared layoutParams
 * are built lazily. Any setter can create the params before the view is attached, so position,
 * size, gravity and focus chosen early are applied when addToWindow adds the view. Each setter
 * edits layoutParams and then calls updateLayout, which pushes them to the window manager only
 * while the view has a parent. A touch listener bound to a child view turns pointer movement into
 * moveByDrag calls that shift the window offsets.
 */
package com.duowan.datacore.sdkwrapper.livevideo.internal.v1.overlay;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.PointF;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

public abstract class BaseFloatingView {

    protected final Context context;
    private final WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private View floatView;

    private Point lastSize = new Point(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);


    public BaseFloatingView(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context must NOT be NULL!");
        }
        this.context = context;
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }


    public WindowManager getWindowManager() {
        return windowManager;
    }


    public Context getContext() {
        return context;
    }


    public abstract View createContentView(Context context);


    /**
     * The content view is created only on the first call and is kept after removal, so a later
     * call re-adds the same instance with whatever visibility it had. The params object is also
     * reused, so values set by earlier setter calls persist across re-adds.
     */
    public void addToWindow() {
        if (!isAttached()) {
            if (floatView == null) {
                floatView = createContentView(context);
            }

            if (layoutParams == null) {
                layoutParams = createLayoutParams();
            }
            windowManager.addView(floatView, layoutParams);
        }
    }


    public void removeFromWindow() {
        // Guarding on isAttached means removeView only runs for a view that currently has a
        // parent, and repeated calls do nothing.
        if (isAttached() && floatView != null) {
            windowManager.removeView(floatView);
        }
    }


    public boolean isAttached() {
        // A view added through the window manager gets a parent and loses it on removal, so the
        // parent doubles as the attached flag.
        return floatView != null && floatView.getParent() != null;
    }


    private void setViewVisible(boolean canSee) {
        if (floatView != null) {
            if (canSee) {
                floatView.setVisibility(View.VISIBLE);
            } else {
                floatView.setVisibility(View.GONE);
            }
        }
    }


    /**
     * A detached view is added rather than made visible, while an attached but hidden view is
     * switched back to VISIBLE.
     */
    public void showView() {
        if (!isAttached()) {
            addToWindow();
        } else if (!isViewShown()) {
            setViewVisible(true);
        }
    }



    public void hideView() {
        // Uses GONE rather than INVISIBLE, so the hidden view stays attached but takes no layout
        // space.
        if (isAttached() && isViewShown()) {
            setViewVisible(false);
        }
    }


    public boolean isViewShown() {
        // isShown is false if this view or any ancestor is not visible, so a view hidden by
        // hideView reads as not shown even while attached.
        return isAttached() && floatView.isShown();
    }


    protected void bindDragListener(View bindView) {
        if (bindView != null) {
            bindView.setOnTouchListener(new DragTouchListener());
        }
    }


    /**
     * The pointer movement since the last point is added to the current position, and the last
     * point advances by the amount applied. With RIGHT gravity, x counts leftward from the right
     * edge, so x grows by the last point minus the pointer. Example: last at rawX 500, pointer now
     * at 440, moves the window 60px further in from the right edge.
     */
    public void moveByDrag(float rawX, float rawY, PointF lastRawPoint) {
        // Casting to int drops the fraction, but the remainder is carried forward because
        // lastRawPoint moves only by the truncated amount. Example: last x is 500 and the pointer
        // is at 439.6, so dx is 60 and last x becomes 440; the next 0.4 stays in the following
        // difference.
        int dx = (int)(lastRawPoint.x - rawX);
        int dy = (int)(rawY - lastRawPoint.y);
        layoutParams.x += dx;
        layoutParams.y += dy;
        lastRawPoint.offset(-dx, dy);

        updateLayout();
    }

    /**
     * Like the other setters, this creates params when none exist yet, so a position set before
     * attachment is used by the later addView.
     */
    public void setPosition(int x, int y) {
        if (layoutParams == null) {
            layoutParams = createLayoutParams();
        }
        layoutParams.x = x;
        layoutParams.y = y;

        updateLayout();
    }


    public void setSize(int width, int height) {
        if (layoutParams == null) {
            layoutParams = createLayoutParams();
        }
        lastSize.set(width, height);
        layoutParams.width = width;
        layoutParams.height = height;

        updateLayout();
    }


    public void setFocusable(boolean canFocus) {
        if (layoutParams == null) {
            layoutParams = createLayoutParams();
        }

        // Setting FLAG_NOT_FOCUSABLE keeps the overlay from taking key focus, which matches the
        // default from createLayoutParams; clearing it lets the window receive key input.
        if (!canFocus) {
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        } else {
            layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        }

        updateLayout();
    }


    public void setGravity(int gravity) {
        if (layoutParams == null) {
            layoutParams = createLayoutParams();
        }
        layoutParams.gravity = gravity;

        updateLayout();
    }


    /**
     * Does nothing while detached, because addToWindow hands the current params to addView anyway.
     */
    protected void updateLayout() {
        if (isAttached()) {
            windowManager.updateViewLayout(floatView, layoutParams);
        }
    }
    public WindowManager.LayoutParams createLayoutParams() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // A TYPE_TOAST window type is combined with an RGBA_8888 format, so the overlay can have
        // translucent pixels.
        params.type = WindowManager.LayoutParams.TYPE_TOAST;
        params.format = PixelFormat.RGBA_8888;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // With RIGHT gravity, x is measured inward from the right edge. With CENTER_VERTICAL, y is
        // an offset from the vertical center, so 0,0 puts the view at the middle of the right
        // edge.
        params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        params.x = 0;
        params.y = 0;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        return params;
    }


    private final class DragTouchListener implements View.OnTouchListener {

        private PointF downPoint = new PointF();
        private PointF lastRawPoint = new PointF();
        private boolean dragging = false;

        @Override
        public final boolean onTouch(View v, MotionEvent event) {
            // The action is compared unmasked, so secondary-pointer actions match no case and fall
            // through to return false.
            int eventAction = event.getAction();
            float rawX = event.getRawX();
            float rawY = event.getRawY();

            switch (eventAction) {
                case MotionEvent.ACTION_DOWN:
                    downPoint.set(event.getX(), event.getY());
                    lastRawPoint.set(rawX, rawY);
                    dragging = false;
                    // consume the down event so that move and up events follow
                    return true;

                // A release counts as a click only if the move threshold was never crossed during
                // this gesture.
                case MotionEvent.ACTION_UP:
                    //click event trigger
                    if (!dragging) {
                        v.performClick();
                    }
                    break;

                case MotionEvent.ACTION_MOVE:
                    // start dragging once the pointer moved at least 10px from the down point
                    if (!dragging) {
                        if (Math.abs(lastRawPoint.x - rawX) >= 10 ||
                            Math.abs(lastRawPoint.y - rawY) >= 10) {
                            dragging = true;
                        }
                    }

                    if (dragging) {
                        moveByDrag(rawX, rawY, lastRawPoint);
                    }
                    break;
            }

            // Move and up events return false after the down event has been consumed.
            return false;
        }
    }
}
