package com.duowan.yytvmain.ui.home.adapter;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.duowan.yytvmain.R;

/**
 * Creates simple android views with
 * <ul>
 * <li>Extremely simple - everything is method chaining, and automatically casts for you.
 * <li>findViewById(R.id...) is cached, so there is no hit to your performance if you find views again in your code.<br>
 * Useful for those who Spam findViewById() all over the place.
 * <li>This can be used for layouts or just fetching views from a dialog etc.<br>
 * <li>This class is perfect for when you don't want to use the ViewHolder pattern in your list adapters/etc, or simple
 * want to fetch views.<br>
 * </ul>
 */
@SuppressWarnings({"unused", "UnusedReturnValue"})
public class ViewHelper {
    private Context context;
    private int position;
    // Subviews cached by id. A missed lookup stores null, which reads the same as absent, so that
    // id is searched again next time.
    private final SparseArray<View> views;
    private View itemView;
    private int layoutId;
    private Dialog dialog;

    /**
     * If you know what layout you're going to need to create then use this
     * constructor
     *
     * @param layoutId the layout id
     * @param parent   parent ViewGroup used for
     *                 {@link LayoutInflater#inflate(int, ViewGroup, boolean)}
     * @param context  Context
     * @param position Position in the list.
     */
    private ViewHelper(Context context, ViewGroup parent, int layoutId,
                       int position) {
        this.context = context;
        this.position = position;
        views = new SparseArray<View>();
        this.layoutId = layoutId;

        // A layout id of 0 or less inflates nothing and leaves itemView null; the view and dialog
        // constructors rely on this.
        if (layoutId > 0) {
            itemView = LayoutInflater.from(context).inflate(layoutId, parent,
                    false);
            // Stores this helper on the view so obtain() can recover it from a recycled
            // convertView.
            itemView.setTag(R.id.tag_view_hold, this);
        }
    }

    /**
     * If you want to create your own views manually
     *
     * @param context Context
     * @param view    View to base all your actions on
     */
    private ViewHelper(Context context, View view) {
        // Passing layout id 0 skips inflation; the given view is then adopted as the item view.
        this(context, null, 0, 0);
        itemView = view;
        itemView.setTag(R.id.tag_view_hold, this);
    }

    private ViewHelper(Context context, Dialog dialog) {
        this(context, null, 0, 0);
        // A dialog helper has no item view, so lookups go to the dialog.
        this.dialog = dialog;
    }

    /**
     * Initiate a {@link ViewHelper} to create a layout.
     *
     * @param context   Context
     * @param position  Position in the list.
     * @param convertView the convertView argument passed to
     *                    {@link android.widget.Adapter#getView(int, View, ViewGroup)}
     * @param parent      The parent argument passed to
     *                    {@link android.widget.Adapter#getView(int, View, ViewGroup)}
     * @param layoutId    The layout Id
     * @return the ViewHelper instance
     */
    public static ViewHelper obtain(Context context,
                                    View convertView,
                                    ViewGroup parent,
                                    int layoutId,
                                    int position) {
        ViewHelper helper = null;
        if (convertView != null) {
            helper = (ViewHelper) convertView.getTag(R.id.tag_view_hold);
        }
        // Reuse keeps the cached subviews and only updates the position; a missing tag or a
        // different layout id inflates a new view.
        return helper != null && helper.getLayoutId() == layoutId
                ? helper.setPosition(position)
                : new ViewHelper(context, parent, layoutId, position);
    }

    /**
     * Initiate a {@link ViewHelper} to create a layout.
     *
     * @param context  Context
     * @param parent   ViewGroup
     * @param layoutId The layout to inflate
     * @return the ViewHelper instance
     */
    public static ViewHelper create(Context context, ViewGroup parent,
                                    int layoutId) {
        // No convertView is passed, so this always builds a new helper.
        return obtain(context, null, parent, layoutId, 0);
    }

    /**
     * Initiate a {@link ViewHelper} to create a layout.
     *
     * @param context  Context
     * @param layoutId The layout to inflate
     * @return the ViewHelper instance
     */
    public static ViewHelper createForLayout(Context context, int layoutId) {
        // Inflated with no parent, so the root's layout_ attributes from XML are not applied.
        return obtain(context, null, null, layoutId, 0);
    }

    /**
     * Initiate a {@link ViewHelper}.<br>
     * This constructor allows you to base all the activated methods off a view.
     *
     * @param view    The view to base everything off
     * @param context Context
     * @return the ViewHelper instance
     */
    public static ViewHelper fromView(Context context, View view) {
        return new ViewHelper(context, view);
    }

    public static ViewHelper fromDialog(Context context, Dialog dialog) {
        return new ViewHelper(context, dialog);
    }

    /**
     * Get the base view. Null if none is set
     *
     * @return View or null
     */
    public View getItemView() {
        return itemView;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Set the position of the view
     *
     * @param position New position
     * @return {@link ViewHelper} instance
     */
    public ViewHelper setPosition(int position) {
        this.position = position;
        return this;
    }

    /**
     * Get current layout id. if non is set 0 is returned
     *
     * @return layout id
     */
    public int getLayoutId() {
        return layoutId;
    }

    /**
     * Get a subview from <code>viewId</code><br>
     * This performs a findViewById() to the layout. This is cached in the base
     * view
     *
     * @param viewId Id of the subview
     * @param <T>    Class to cast too.
     * @return Cast subview
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View subview = views.get(viewId);
        if (subview == null) {
            // The item view is searched first; the dialog only when there is no item view.
            if (itemView != null) {
                subview = itemView.findViewById(viewId);
            } else if (dialog != null)
                subview = dialog.findViewById(viewId);
            views.put(viewId, subview);
        }

        // Unchecked cast: a wrong type fails with ClassCastException in the caller, and an id not
        // found returns null, so the setters below throw NullPointerException.
        return (T) subview;
    }

    // Base view methods
    public ViewHelper setText(int viewId, String value) {
        ((TextView) getView(viewId)).setText(value);
        return this;
    }
    public ViewHelper setSpannedText(int viewId, Spanned value) {
        ((TextView) getView(viewId)).setText(value);
        return this;
    }

    // Text comes from the string resource formatted with the given arguments.
    public ViewHelper setFormattedText(int viewId, int formatResId,
                                      Object... formatArgs) {
        ((TextView) getView(viewId)).setText(
                context.getString(formatResId, formatArgs));
        return this;
    }

    public ViewHelper setTextRes(int viewId, int stringResId) {
        ((TextView) getView(viewId)).setText(stringResId);
        return this;
    }

    public ViewHelper setTextColor(int viewId, int color) {
        ((TextView) getView(viewId)).setTextColor(color);
        return this;
    }

    public ViewHelper setTextColorList(int viewId, ColorStateList colorList) {
        ((TextView) getView(viewId)).setTextColor(colorList);
        return this;
    }

    public ViewHelper setSingleLine(int viewId, boolean yesNo) {
        ((TextView) getView(viewId)).setSingleLine(yesNo);
        return this;
    }
    public ViewHelper setImageResource(int viewId, int resId) {
        ((ImageView) getView(viewId)).setImageResource(resId);
        return this;
    }

    public ViewHelper setImageBitmap(int viewId, Bitmap bitmap) {
        ((ImageView) getView(viewId)).setImageBitmap(bitmap);
        return this;
    }

    public ViewHelper setImageDrawable(int viewId, Drawable drawable) {
        ((ImageView) getView(viewId)).setImageDrawable(drawable);
        return this;
    }

    public ViewHelper setBackgroundResource(int viewId, int resId) {
        getView(viewId).setBackgroundResource(resId);
        return this;
    }

    // View.setBackground needs API 16 or later.
    @TargetApi(16)
    public ViewHelper setBackground(int viewId, Drawable background) {
        getView(viewId).setBackground(background);
        return this;

    }
    public ViewHelper setBackgroundBitmap(int viewId, Bitmap background) {
        // Wraps the bitmap with the app resources so it is scaled for the screen density.
        return setBackground(viewId, new BitmapDrawable(context.getResources(), background));
    }

    public ViewHelper setVisibility(int viewId, int visibility) {
        // Expects View.VISIBLE, View.INVISIBLE or View.GONE.
        getView(viewId).setVisibility(visibility);
        return this;
    }

    public ViewHelper setFocusChangeListener(int viewId, View.OnFocusChangeListener onFocusChangeListener) {
        getView(viewId).setOnFocusChangeListener(onFocusChangeListener);
        return this;
    }

    public ViewHelper setOnClickListener(int viewId, View.OnClickListener onClickListener) {
        getView(viewId).setOnClickListener(onClickListener);
        return this;
    }

    public ViewHelper loadImage(int viewId, String url) {
        ImageView imageView = (ImageView) getView(viewId);
        // Glide ties the request to this helper's context and loads into the view.
        Glide.with(context).load(url).into(imageView);
        return this;
    }

}
