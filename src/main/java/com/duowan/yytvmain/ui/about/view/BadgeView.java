/*
 * Shows a colored rounded-rectangle text badge holding a count or a bare dot on top of another
 * view. Visibility is decided only by the overridden setText, so every setter that changes the
 * show flag or the hide-on-zero flag re-applies the current text to recompute it. setTargetView
 * places the badge over a target by adding it to a FrameLayout, and wraps the target in a new
 * FrameLayout when its parent is some other ViewGroup. findBadgeView later recovers the badge from
 * such a frame. The gravity and margin helpers require the badge's layout params to be
 * FrameLayout.LayoutParams.
 */
package com.duowan.yytvmain.ui.about.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TabWidget;

public class BadgeView extends AppCompatTextView {
    /**
     * When true, a text of null or "0" makes the badge GONE.
     */
    private boolean hideOnNull = true; // 默认无内容时隐藏
    /**
     * When false the badge is GONE whatever its text; it is changed by setIsShow, setDot and
     * setBadgeCount.
     */
    private boolean isShow = true;
    /**
     * A size in dp used two ways: halved by the shift for the corner radius, and whole for a dot's
     * width and height, so the default 9 gives 4 dp corners and a 9×9 dp dot.
     */
    private int radius = 9;

    public BadgeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    /**
     * Sets top-right gravity in FrameLayout params unless FrameLayout params are already present,
     * because the gravity and margin methods cast to that type. It ends by setting a count of 0,
     * which leaves the badge GONE because hide-on-null is on.
     */
    private void init() {
        ViewGroup.LayoutParams lps = getLayoutParams();
        if (!(lps instanceof FrameLayout.LayoutParams)) {
            lps = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.TOP);
            setLayoutParams(lps);

        }
        setTextColor(Color.WHITE);
        setTypeface(Typeface.DEFAULT_BOLD);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        setPadding(dipToPx(5), dipToPx(1), dipToPx(5), dipToPx(1));
        setClickable(false);
        setFocusable(false);

        updateBackground(radius >> 1, Color.parseColor("#d3321b"));
        setGravity(Gravity.CENTER);
        setHideOnNull(true);
        setBadgeCount(0);
    }

    /**
     * Builds a filled rounded rectangle: the radius is converted from dp to px and repeated eight
     * times, one x/y pair per corner, with no inner cutout.
     */
    public void updateBackground(float radius, int backgroundColor) {
        int r = dipToPx(radius);
        float[] outterR = new float[]{r, r, r, r, r, r, r, r};

        RoundRectShape rr = new RoundRectShape(outterR, null, null);
        ShapeDrawable drawable = new ShapeDrawable(rr);
        drawable.getPaint().setColor(backgroundColor);

        // setBackground exists only from API 16; older platforms use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setBackground(drawable);
        } else {
            setBackgroundDrawable(drawable);
        }
    }

    /**
     * Redraws with the fixed badge color, so a color passed earlier to updateBackground is
     * replaced; the new value also sets the size of later dots.
     */
    public void setRadius(int radius) {
        this.radius = radius;
        updateBackground(radius >> 1, Color.parseColor("#d3321b"));
    }

    public boolean isHideOnNull() {
        return hideOnNull;
    }

    public void setHideOnNull(boolean hide) {
        hideOnNull = hide;
        // Re-sets the same text so that the setText override recomputes visibility at once.
        setText(getText());
    }

    public void setIsShow(boolean isShow) {
        // The text is re-applied only when the flag actually changes.
        if (this.isShow != isShow) {
            this.isShow = isShow;
            setText(getText());
        }

    }

    /**
     * Precedence: not shown gives GONE; otherwise, with hide-on-null set, null or "0" gives GONE;
     * otherwise VISIBLE. The text is stored in every case, so a count survives while the badge is
     * hidden.
     */
    @Override
    public void setText(final CharSequence text, BufferType type) {
        if (!isShow) {
            setVisibility(View.GONE);
        } else {
            if (isHideOnNull() && (text == null || text.toString().equalsIgnoreCase("0"))) {
                setVisibility(View.GONE);
            } else {
                setVisibility(View.VISIBLE);
            }
        }
        super.setText(text, type);
    }

    /**
     * Dot mode clears the text and sizes the view to radius dp square; an empty text is not
     * treated like "0", so the dot stays visible. With false the badge is only hidden, and its
     * text and size stay as they were.
     */
    public void setDot(boolean isShow) {
        setIsShow(isShow);
        if (isShow) {
            setText("");
            setHeight(dipToPx(radius));
            setWidth(dipToPx(radius));
        }
    }

    /**
     * The show flag is forced on first, so a count undoes an earlier setDot(false); a count of 0
     * still hides the badge while hide-on-null is set.
     */
    public void setBadgeCount(int count) {
        setIsShow(true);
        setText(String.valueOf(count));
    }

    /**
     * Returns null when the text is not an integer, for example the empty text of dot mode.
     */
    public Integer getBadgeCount() {
        Integer number = null;
        if (getText() != null) {
            String txt = getText().toString();
            try {
                number = Integer.parseInt(txt);
            } catch (NumberFormatException e) {
                // nop
            }
        }
        return number;
    }

    public void setBadgeGravity(int gravity) {
        // The cast throws ClassCastException if the layout params are not FrameLayout params.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
        lp.gravity = gravity;
        setLayoutParams(lp);
    }

    public int getBadgeGravity() {
        FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) getLayoutParams();
        return flp.gravity;
    }

    /**
     * 单位：dip
     */
    public void setBadgeMargin(int margin) {
        setBadgeMargins(margin, margin, margin, margin);
    }

    /**
     * 单位：dip
     */
    public void setBadgeMargins(int left, int top, int right, int bottom) {
        FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) getLayoutParams();
        flp.leftMargin = dipToPx(left);
        flp.topMargin = dipToPx(top);
        flp.rightMargin = dipToPx(right);
        flp.bottomMargin = dipToPx(bottom);
        setLayoutParams(flp);
    }

    public int[] getBadgeMargin() {
        FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) getLayoutParams();
        return new int[]{flp.leftMargin, flp.topMargin, flp.rightMargin, flp.bottomMargin};
    }

    /**
     * From a non-numeric state such as a dot, the count starts at i, so a dot followed by
     * increaseBadgeCount(3) shows 3.
     */
    public void increaseBadgeCount(int i) {
        Integer badgeCount = getBadgeCount();
        if (badgeCount == null)
            setBadgeCount(i);
        else
            setBadgeCount(badgeCount + i);
    }

    /**
     * Negative results are shown as they are: a count of 2 decreased by 3 shows -1.
     */
    public void decreaseBadgeCount(int i) {
        increaseBadgeCount(-1 * i);
    }

    public void setTargetTab(TabWidget widget, int index) {
        setTargetView(widget.getChildTabViewAt(index));
    }

    /**
     * Detaches from any current parent first, so a second call moves the badge; a null target
     * leaves it detached.
     */
    public void setTargetView(View target) {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (target == null) {
            return;
        }
        // The badge is added as the frame's last child, so it draws above the target, and clipping
        // is turned off so it can extend past the frame's bounds.
        if (target.getParent() instanceof FrameLayout) {
            ((FrameLayout) target.getParent()).setClipChildren(false);
            ((FrameLayout) target.getParent()).addView(this);
        } else if (target.getParent() instanceof ViewGroup) {
            // The target is replaced by a new FrameLayout at the same index that takes over the
            // target's layout params, while the target is made to fill that frame.
            ViewGroup container = (ViewGroup) target.getParent();
            int targetIndex = container.indexOfChild(target);
            // The target must leave its old parent before it is added to the frame, because a view
            // can have only one parent.
            container.removeView(target);
            FrameLayout badgeContainer = new FrameLayout(getContext());
            ViewGroup.LayoutParams lp = target.getLayoutParams();
            badgeContainer.setLayoutParams(lp);
            target.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            container.addView(badgeContainer, targetIndex, lp);
            badgeContainer.addView(target);
            badgeContainer.addView(this);
            badgeContainer.setClipChildren(false);
        } else if (target.getParent() == null) {
            getClass().getSimpleName();
        }
    }

    /**
     * Rounds to the nearest pixel: with density 1.5, 5 dp gives 7.5 + 0.5 = 8 px.
     */
    private int dipToPx(float dip) {
        return (int) (getContext().getResources().getDisplayMetrics().density * dip + 0.5f);
    }

    /**
     * Returns the first BadgeView child of a FrameLayout, such as the frame built by
     * setTargetView, and null for any other container or when no badge is found.
     */
    public static BadgeView findBadgeView(ViewGroup container) {
        if (container instanceof FrameLayout) {
            FrameLayout frameLayout = (FrameLayout) container;
            int count = frameLayout.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = frameLayout.getChildAt(i);
                if (child instanceof BadgeView) {
                    return (BadgeView) child;
                }
            }
        }
        return null;
    }
}
