/*
 * Shows a loading indicator whose content comes entirely from the layout_loading layout, inflated
 * into this RelativeLayout. Every constructor runs the same inflation, so views built in code and
 * views built from XML get the same children.
 */
package com.duowan.yytvmain.ui.about.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.duowan.yytvmain.R;

/**
 * 加载页面.
 */
public class LoadingView extends RelativeLayout {

    public final static String LOADING_COMPONENT_NAME = "LoadingComponent";

    public LoadingView(Context context) {
        super(context);
        init();
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 初始化方法，根据layout文件构造控件.
     */
    private void init() {
        // Uses this view as root, so the inflated views are attached as its children.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_loading, this);
    }

}
