/*
 * Wraps a progress bar taken from layout_progressbar_view inside a RelativeLayout and exposes only
 * setProgress. Every constructor inflates the layout and looks up the bar, so progressBar is set
 * before any caller can reach setProgress.
 */
package com.duowan.yytvmain.ui.about.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.duowan.yytvmain.R;

/**
 * 进度提示.
 */
public class ProgressBarView extends RelativeLayout {
    /** 进度条. */
    private ProgressBar progressBar;

    /**
     * 更新进度.
     *
     * @param progress 进度值
     */
    public void setProgress(int progress) {
        // Passes the value straight to the bar; keeping it within range is left to ProgressBar.
        progressBar.setProgress(progress);
    }

    public ProgressBarView(Context context) {
        super(context);
        init();
    }

    public ProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProgressBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        findViews();
    }

    private void findViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_progressbar_view, this);
        // The lookup runs after inflating into this view, so it searches the newly added children.
        progressBar = (ProgressBar) findViewById(R.id.pb);
    }
}
