/*
 * A RelativeLayout overlay that shows a title and a number, with an icon loaded by Glide as the
 * number's left compound drawable. It inflates its layout while being constructed. If it has no
 * FrameLayout params, it gives itself wrap-content FrameLayout params with bottom gravity.
 * setMaxSizeDp caps the size of the number's drawables, and setTargetView hands the view to
 * ViewAttachHelper so it sits over another view.
 */
package com.duowan.yytvmain.ui.home.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.IdRes;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.duowan.yytvbase.utils.DensityUtil;
import com.duowan.yytvmain.R;

public class BottomDecoratorView extends RelativeLayout {
    TextView titleText;
    TextView numberText;
    /**
     * Size limits in pixels for the number's compound drawables; a value of zero or less means no
     * limit on that side.
     */
    private float maxWidth;
    private float maxHeight;

    @SuppressWarnings({"UnusedDeclaration"})
    public BottomDecoratorView(Context context) {
        this(context, null);
    }

    @SuppressWarnings({"UnusedDeclaration"})
    public BottomDecoratorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomDecoratorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Shrinks each compound drawable so it fits the limits and keeps its aspect ratio, first by
     * width and then by height. Example with 100x50 bounds, maxWidth 40 and maxHeight 10: width
     * becomes 40 and height 20, then the height limit gives height 10 and width 20, so the result
     * is 20x10.
     */
    private void scaleDrawables(TextView tv) {
        Drawable[] drawables = tv.getCompoundDrawables();
        for (Drawable drawable : drawables) {
            if (drawable != null) {
                Rect rect = drawable.getBounds();
                float aspectRaio = rect.height() / (float) rect.width();
                float width = rect.width();
                float height = rect.height();
                if (maxWidth > 0 && width > maxWidth) {
                    width = maxWidth;
                    height = width * aspectRaio;
                }
                if (maxHeight > 0 && height > maxHeight) {
                    height = maxHeight;
                    width = height / aspectRaio;
                }
                // Left and top stay where they were; only the right and bottom edges move, rounded
                // to whole pixels.
                rect.right = rect.left + Math.round(width);
                rect.bottom = rect.top + Math.round(height);
                drawable.setBounds(rect);
            }
        }
        // The drawables are set again so the TextView lays itself out with the changed bounds.
        tv.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
    }

    private void initView(Context context) {
        inflate(context, R.layout.layout_bottom_decorator, this);
        numberText = (TextView) findViewById(R.id.people_count_number);
        // The icon arrives in a later callback. If setMaxSizeDp runs before the icon arrives, the
        // bounds set below replace any scaling.
        Glide.with(getContext()).load(R.mipmap.icon_online_users).into(new SimpleTarget<GlideDrawable>() {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                // setCompoundDrawables uses the drawable's bounds as they are, so the 18x24 dp
                // size has to be set here first.
                resource.setBounds(0, 0, (int) DensityUtil.dpToPx(getContext(), 18.0f), (int) DensityUtil.dpToPx(getContext(), 24.0f));
                numberText.setCompoundDrawables(resource, null, null, null);
            }
        });
        titleText = (TextView) findViewById(R.id.item_title);
        // This also covers the case where no layout params are set yet.
        if (!(getLayoutParams() instanceof FrameLayout.LayoutParams)) {
            setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
    }

    public void setNumber(String count) {
        numberText.setText(count);
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void setTitleColor(int color) {
        titleText.setTextColor(color);
    }

    public void setIconStyle(@IdRes int style, int background, int padding) {
    }

    /**
     * 设置左边图标drawable最大高度和宽度，超过这个尺寸就缩放
     */
    public void setMaxSizeDp(int maxWidthPt, int maxHeightPt) {
        // The arguments are read as points (1/72 inch) and converted to pixels for this display.
        maxWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PT, maxWidthPt, getResources().getDisplayMetrics());
        maxHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PT, maxHeightPt, getResources().getDisplayMetrics());
        // Only the number's drawables are rescaled; the title is left as it is.
        scaleDrawables(numberText);
    }

    public void setTargetView(View view){
        ViewAttachHelper.attachTo(this, view);
    }
}
