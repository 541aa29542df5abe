/*
 * Draws a focus border in a ViewGroup's overlay and keeps it on whichever view inside that group
 * has focus. Global focus changes reach onFocusChanged, which asks the listener for a FocusResult
 * and hands it to applyEffect. applyEffect resets the old view to scale 1, scales the new one and
 * calls updateBounds. updateBounds turns the scaled view rectangle plus the subclass's outset into
 * the bounds of BorderDrawable, whose draw calls the subclass's drawBorder. A pre-draw listener
 * reruns updateBounds before every frame, so scrolling and relayout are followed without extra
 * calls.
 */
package com.duowan.yytvbase.focus;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;

/**
 * A focus border drawn in the overlay of a root view. It follows the focused view inside the
 * root: on every focus change in the root's window it asks the listener for an effect, scales the
 * new view by it (the old one goes back to 1) and moves the border around the scaled view. The
 * border is re-placed before each frame, so it stays on the view while lists scroll.
 */
public abstract class AbsFocusBorder {

    private final ViewGroup root;
    private final BorderDrawable drawable = new BorderDrawable();
    private FocusHelper.FocusListener listener;
    /**
     * View that is currently scaled and bordered; null when focus is gone or lies outside root.
     */
    private View focusedView;
    /**
     * Last effect applied. It is not cleared when focus leaves, and draw reads it for the corner
     * radius.
     */
    private FocusHelper.FocusResult effect;
    /**
     * Only stops drawing; bounds and scaling keep being updated while hidden.
     */
    private boolean visible = true;

    protected AbsFocusBorder(ViewGroup root) {
        this.root = root;
        // a view group without a background skips its own drawing, and with it the overlay
        root.setWillNotDraw(false);
        // The overlay is drawn over root's children and takes no part in layout, so the border
        // needs no view of its own.
        root.getOverlay().add(drawable);
        ViewTreeObserver observer = root.getViewTreeObserver();
        // Fires for focus changes anywhere in root's window, not only inside root; isInRoot
        // filters the rest out.
        observer.addOnGlobalFocusChangeListener(new ViewTreeObserver.OnGlobalFocusChangeListener() {
            @Override
            public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                onFocusChanged(oldFocus, newFocus);
            }
        });
        observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                updateBounds();
                // Returning true lets the frame go ahead; the bounds have just been brought up to
                // date for it.
                return true;
            }
        });
    }

    /**
     * Draws the border (and its shadow) in the given rectangle, which is the focused view's
     * scaled bounds in root coordinates; radius is the corner radius the effect asked for.
     */
    protected abstract void drawBorder(Canvas canvas, RectF viewBounds, float radius);

    /**
     * How far the border reaches outside the view's bounds, in pixels.
     */
    protected abstract int getOutset();

    public void setListener(FocusHelper.FocusListener listener) {
        this.listener = listener;
    }

    /**
     * Hides or shows the border; the focused view keeps its scale.
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
        root.invalidate();
    }

    /**
     * Moves the border to view with the given effect: the previous view goes back to scale 1,
     * view is scaled by the effect. A null effect leaves the border where it is.
     */
    public void applyEffect(View view, FocusHelper.FocusResult result) {
        // A null result changes nothing, not even the old view's scale.
        if (result == null) {
            return;
        }
        // Only a different view is reset, so applying a new scale to the same view does not flash
        // it back to 1 first.
        if (focusedView != null && focusedView != view) {
            clearFocusEffect(focusedView);
        }
        // A view outside root is neither scaled nor bordered, yet the previous view was already
        // reset above, so nothing stays enlarged.
        focusedView = isInRoot(view) ? view : null;
        effect = result;
        if (focusedView != null) {
            focusedView.setScaleX(result.scaleX);
            focusedView.setScaleY(result.scaleY);
        }
        // Called at once rather than left to the next pre-draw pass, so the changed bounds
        // invalidate root right away.
        updateBounds();
    }

    void onFocusChanged(View oldFocus, View newFocus) {
        // Without a listener, every focused view gets the border at scale 1.
        FocusHelper.FocusResult result = listener != null
                ? listener.onFocusChanged(oldFocus, newFocus)
                : FocusHelper.FocusEffects.scale(1f, 1f);
        // Focus was cleared or left the window: reset and hide, whatever the listener returned.
        if (newFocus == null) {
            if (focusedView != null) {
                clearFocusEffect(focusedView);
            }
            focusedView = null;
            updateBounds();
        } else if (result != null && (newFocus != focusedView || !sameEffect(result))) {
            applyEffect(newFocus, result);
        }
    }

    private boolean sameEffect(FocusHelper.FocusResult result) {
        // Exact float comparison; effects built from the same constants compare equal, and a null
        // stored effect never matches.
        return effect != null && effect.scaleX == result.scaleX && effect.scaleY == result.scaleY
                && effect.roundRadius == result.roundRadius;
    }

    private boolean isInRoot(View view) {
        if (view == null) {
            return false;
        }
        if (view == root) {
            return true;
        }
        ViewParent parent = view.getParent();
        // Climbs parents until root is found or the chain reaches a parent that is not a View,
        // such as the window's root; a detached view has a null parent and fails.
        while (parent instanceof View) {
            if (parent == root) {
                return true;
            }
            parent = parent.getParent();
        }
        return false;
    }

    private void updateBounds() {
        // Starts empty; an empty rectangle is what hides the border when no view qualifies.
        Rect bounds = new Rect();
        View view = focusedView;
        // isShown is false when the view or any ancestor is not VISIBLE or when the view is not
        // attached, which hides the border for such views.
        if (view != null && view.isShown() && isInRoot(view)) {
            Rect rect = new Rect(0, 0, view.getWidth(), view.getHeight());
            if (view != root) {
                // Adds each ancestor's position and scroll offset but not the view's scale, which
                // the pivot arithmetic below applies.
                root.offsetDescendantRectToMyCoords(view, rect);
            }
            // The view scales around its pivot; the border goes round the scaled bounds.
            float pivotX = rect.left + view.getPivotX();
            float pivotY = rect.top + view.getPivotY();
            int outset = getOutset();
            // Each edge moves away from the pivot by the scale factor, then out by the outset. For
            // a 100×60 view at (200,100) with its pivot at the centre, scale 1.1 and outset 7, the
            // bounds are (188, 90, 312, 170).
            bounds.set(Math.round(pivotX - (pivotX - rect.left) * view.getScaleX()) - outset,
                    Math.round(pivotY - (pivotY - rect.top) * view.getScaleY()) - outset,
                    Math.round(pivotX + (rect.right - pivotX) * view.getScaleX()) + outset,
                    Math.round(pivotY + (rect.bottom - pivotY) * view.getScaleY()) + outset);
        }
        // Only a real change invalidates root; invalidating every time from onPreDraw would keep
        // scheduling frames.
        if (!bounds.equals(drawable.getBounds())) {
            drawable.setBounds(bounds);
            root.invalidate();
        }
    }

    /**
     * Puts a view back to its normal size.
     */
    public static void clearFocusEffect(View view) {
        // Null is ignored, so callers can pass a possibly absent view.
        if (view != null) {
            view.setScaleX(1f);
            view.setScaleY(1f);
        }
    }

    /**
     * Focus-change listeners for views whose focus the border should follow by itself.
     */
    public static final class FocusListeners {

        private FocusListeners() {
        }

        /**
         * When the view gains focus, the border asks its listener for the effect and moves to
         * the view; losing focus does nothing (the next view takes the border).
         */
        public static View.OnFocusChangeListener create(final AbsFocusBorder border) {
            return new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Skipped when the border is already on v, so one focus change does not ask
                    // the listener twice; losing focus is left to the next view's gain.
                    if (hasFocus && border != null && border.focusedView != v) {
                        border.onFocusChanged(border.focusedView, v);
                    }
                }
            };
        }
    }

    /**
     * Inner class, so draw reads the border's current view, effect and visibility with no copying.
     */
    private final class BorderDrawable extends Drawable {
        private final RectF viewBounds = new RectF();

        @Override
        public void draw(Canvas canvas) {
            Rect bounds = getBounds();
            // Hidden, unfocused or empty bounds all mean nothing is drawn.
            if (!visible || focusedView == null || bounds.isEmpty()) {
                return;
            }
            int outset = getOutset();
            // Removes the outset added in updateBounds, giving drawBorder the scaled view
            // rectangle.
            viewBounds.set(bounds.left + outset, bounds.top + outset, bounds.right - outset, bounds.bottom - outset);
            drawBorder(canvas, viewBounds, effect != null ? effect.roundRadius : 0f);
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            // Translucent, since only the border and shadow pixels are painted.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
