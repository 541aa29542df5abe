/*
 * Hosts a danmaku view inside a fragment and keeps it in step with orientation and lifecycle.
 * onCreateView inflates the root, builds the view, gives it screen width, speed and line count,
 * lets the subclass add sub-views, then attaches the view or hides the fragment for the current
 * orientation. Orientation callbacks from LibBaseFragment run the subclass hooks, then reattach
 * and restart the view in landscape layout, or detach, release and hide it otherwise. Position,
 * line count and alpha live in fields: plain setters only store them, while the update methods
 * also push them into a live view and lay it out again.
 */
package com.duowan.framework.danmu;

import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.duowan.framework.R;
import com.duowan.framework.danmu.basicgunview.DanMuPosition;
import com.duowan.framework.danmu.basicgunview.DanmuConfigValue;
import com.duowan.framework.danmu.basicgunview.BasicGunView;
import com.duowan.framework.danmu.basicgunview.danmucanvas.utils.BitmapPool;
import com.duowan.framework.danmu.basicgunview.danmucanvas.view.DanmuViewCanvas;
import com.duowan.framework.danmu.basicgunview.danmuopengl.DanmakuSurfaceView;
import com.duowan.framework.danmu.basicgunview.danmuopengl.glutil.GlResourceCache;
import com.duowan.yytvbase.utils.DensityUtil;

import tv.yy.com.ylog.i;

/**
 * 弹幕组件基类 <br/>
 * 负责弹幕视图的创建、布局、横竖屏切换以及显示开关 <br/>
 */
public abstract class BaseDanMuComponent extends LibBaseFragment {

    private static final String TAG = "BaseDanMuComponent";

    /**
     * Root view inflated in onCreateView; the danmaku view is attached to and removed from it.
     */
    protected ViewGroup container;
    /**
     * Created once by initDanMuView and set to null in onDestroy, so setters and update methods
     * called outside that span skip the view.
     */
    protected BasicGunView danMuView;

    /**
     * Margins in pixels from the last layoutDanMuView call; one Rect reused.
     */
    protected Rect margins;
    /**
     * One cached params object; its height is recomputed from the line count on every layout pass.
     */
    protected RelativeLayout.LayoutParams layoutParams;

    /**
     * 屏幕方向是否是横屏
     */
    private boolean isLandscape;
    /**
     * 是否使用opengl弹幕
     */
    protected boolean useOpenGl = false;

    protected int offsetX = 0;
    protected int offsetY = 0;
    // 默认弹幕行数
    private static final int DEFAULT_LINE_COUNT = 3;

    /**
     * Applied to the view when it is created and by updateDanMuAlpha.
     */
    private int danMuAlpha = 100;
    /**
     * Chooses the line count (FULLSCREEN computes it, other positions use DEFAULT_LINE_COUNT) and
     * the margins and alignment rules in layoutDanMuView.
     */
    private DanMuPosition danMuPosition = DanMuPosition.BOTTOM;

    /**
     * Display width in pixels, read on creation and again on each switch to landscape layout, so
     * the view gets the width after rotation.
     */
    protected float screenWidth;
    /**
     * Height of one line in dp; the view is lines × this high, e.g. 3 lines give 90 dp.
     */
    private static final int LINE_HEIGHT = 30;

    public BaseDanMuComponent() {

    }

    @Override
    public void onCreate(@android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        i.kw(TAG, "onCreate");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The field receives the inflated root, while the parameter of the same name is the
        // parent; it is not attached because the fragment adds the returned view itself.
        this.container = (ViewGroup) inflater.inflate(R.layout.fragment_basic_danmu, container, false);

        i.kw(TAG, "onCreateView");

        // Reset here and in resumeDanMu, each time before a view is built or resumed.
        GlResourceCache.reset();

        // The flag must be set before updateLayoutForOrientation below picks the landscape or
        // portrait path.
        setLandscape(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
        // 先初始化DanmuView，再初始化参数
        initDanMuView();
        // Read before initDanMuParameter, which passes it to the view.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        initDanMuParameter();

        // 初始化其他子视图
        initSubViews();
        // In landscape layout this attaches the view with fresh margins and resets it; otherwise
        // it hides the fragment and releases the view.
        updateLayoutForOrientation();

        return this.container;
    }

    /**
     * 是否横向布局
     */
    protected boolean isLandscapeLayout() {
        // Overridable; by default it equals the orientation flag, and every show, attach, resume
        // and pause decision in this class goes through it.
        return isLandscape();
    }

    protected boolean isLandscape() {
        return isLandscape;
    }

    protected void setLandscape(boolean isLandscape) {
        this.isLandscape = isLandscape;
    }

    /**
     * 布局改变
     */
    protected void onLayoutChanged(boolean isLandscape) {
    }

    /**
     * Called by LibBaseFragment on orientation changes and by onDestroyView with false. Subclass
     * hooks run before the branch, and the branch uses isLandscapeLayout, so an override of that
     * method can differ from the flag just set.
     */
    @Override
    public void onOrientationChanged(boolean isLandscape) {
        i.kw(TAG, "onOrientationChanged  isLandscape = " + isLandscape);

        setLandscape(isLandscape);
        if (isLandscape) {
            onLandscape();
        } else {
            onPortrait();
        }

        if (isLandscapeLayout()) { // 横屏
            screenWidth = getResources().getDisplayMetrics().widthPixels;
            showSelf();
            if (danMuView != null) {
                danMuView.setScreenWidth(screenWidth);
            }
            layoutDanMuView();
            // Only a stopped view is reset; a running one keeps drawing.
            if (danMuView != null && !danMuView.isRunning()) {
                danMuView.reset();
            }
        } else {// 竖屏
            if (danMuView != null) {
                // Detached first so the hidden layout no longer holds the view; release follows
                // only if it is running.
                danMuView.removeFrom(container);
            }
            if (danMuView != null && danMuView.isRunning()) {
                danMuView.release();
            }
            hideSelf();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        i.kw(TAG, "onResume");
        // Goes through resumeDanMu so subclasses can override the restart without overriding the
        // lifecycle method.
        resumeDanMu();
    }

    /**
     * Acts only on a stopped view in landscape layout: the cache is reset, the view resumed, then
     * reset.
     */
    protected void resumeDanMu() {
        if (isLandscapeLayout() && danMuView != null && !danMuView.isRunning()) {
            GlResourceCache.reset();
            danMuView.onResume();
            danMuView.reset();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        i.kw(TAG, "onPause");
        pauseDanMu();
    }

    protected void pauseDanMu() {
        // Mirror of resumeDanMu: a running view is released before its own onPause, so the next
        // resume finds it stopped and restarts it.
        if (isLandscapeLayout() && danMuView != null && danMuView.isRunning()) {
            danMuView.release();
            danMuView.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        i.kw(TAG, "onStop");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        i.kw(TAG, "onDestroyView");

        // Runs the portrait path so the view is detached, released if running, and the fragment
        // hidden as the view hierarchy goes away.
        onOrientationChanged(false);
        if (danMuView != null) {
            // 停止弹幕
            danMuView.release();
        }
    }

    /**
     * 释放弹幕视图及相关资源
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        i.kw(TAG, "onDestroy");

        // Cancels a pending delayed show and drops the reference to it.
        if (getHandler() != null) {
            getHandler().removeCallbacks(showRunnable);
            showRunnable = null;
        }

        if (danMuView != null) {
            // The bitmap pool is destroyed only when the Canvas view type was built (useOpenGl
            // false).
            if (!useOpenGl) {
                //释放图片缓存
                BitmapPool.getInstance().destroy();
            }
            danMuView.release();
            danMuView = null;
        }
    }

    /**
     * 释放初始化数据
     */
    public abstract void releaseDanMu();

    /**
     * 是否可以初始化
     */
    public abstract boolean isDanMuAvailable();

    /**
     * 初始化其他子视图
     */
    public abstract void initSubViews();

    /**
     * 根据横竖屏，调整布局（包括显示或隐藏及更新空间等）
     */
    protected void updateLayoutForOrientation() {
        // Unlike onOrientationChanged, this resets the view even when it is running, and releases
        // it without detaching it from the container.
        if (isLandscapeLayout()) {
            showSelf();
            layoutDanMuView();
            if (danMuView != null) {
                danMuView.reset();
            }
        } else {
            hideSelf();
            if (danMuView != null) {
                danMuView.release();
            }
        }
    }

    protected void initDanMuView() {
        if (danMuView == null) {
            // The value is fixed to Canvas, so the Canvas branch is the one taken; the OpenGL
            // branches set useOpenGl, which onDestroy reads.
            DanmuConfigValue value = DanmuConfigValue.Canvas;
            i.kw(TAG, "[initDanmuView] " + value);
            switch (value) {
                case Canvas:
                    danMuView = new DanmuViewCanvas(getContext());
                    useOpenGl = false;
                    break;
                case OpenGLSurfaceView:
                    danMuView = new DanmakuSurfaceView(getContext());
                    useOpenGl = true;
                    break;
                default:
                    danMuView = new DanmakuSurfaceView(getContext());
                    useOpenGl = true;
                    break;
            }
        }
        // Applied on every call, so an alpha stored by setDanMuAlpha before creation takes effect.
        danMuView.setDanMuAlpha(danMuAlpha);
    }

    protected void initDanMuParameter() {
        if (danMuView != null) {
            danMuView.setScreenWidth(screenWidth);
            danMuView.setLineSpace(4);
            danMuView.setSpeed(60.0F);
            danMuView.setDrawTime(4000);

            // FULLSCREEN derives its count from screen height; TOP and BOTTOM use the default of
            // 3.
            int lines = DEFAULT_LINE_COUNT;
            if (danMuPosition == DanMuPosition.FULLSCREEN) {
                lines = calcFullscreenLineCount();
            }
            i.kw(TAG, "[initDanmuParameter] mDanMuPosition=" + danMuPosition + ", lineCount=" + lines);
            danMuView.setLines(lines);
        }
    }

    /**
     * Example: 1080 px high at density 3 gives 46 dp = 138 px and a 30 dp line of 90 px, so
     * (1080 - 138) / 90 = 10 lines after truncation.
     */
    private int calcFullscreenLineCount() {
        int bottomMargin = (int) DensityUtil.dpToPx(getContext(), 46.0F);
        return (int) ((DensityUtil.getScreenHeight(getContext()) - bottomMargin)
                / DensityUtil.dpToPx(getContext(), LINE_HEIGHT));
    }

    /**
     * Margins by position, as left/top/right/bottom in dp: BOTTOM 20/0/20/30, TOP 20/16/20/0,
     * FULLSCREEN 20/16/20/30.
     */
    protected void layoutDanMuView() {
        i.kx(TAG, "[setDanmuViewLayoutForShowView] mDanMuPosition: %s, lineCount: %s", danMuPosition, danMuView.getLines());
        RelativeLayout.LayoutParams params = getDanMuViewLayoutParams();

        int bottomMargin = (int) DensityUtil.dpToPx(getContext(), 30.0F);
        int topMargin = 0;

        if (danMuPosition == DanMuPosition.TOP) {
            topMargin = (int) DensityUtil.dpToPx(getContext(), 16.0F);
            bottomMargin = 0;
        } else if (danMuPosition == DanMuPosition.FULLSCREEN) {
            bottomMargin = (int) DensityUtil.dpToPx(getContext(), 30.0F);
            topMargin = (int) DensityUtil.dpToPx(getContext(), 16.0F);
        }
        setDanMuMargins(
                (int) DensityUtil.dpToPx(getContext(), 20.0F),
                topMargin,
                (int) DensityUtil.dpToPx(getContext(), 20.0F),
                bottomMargin);
        params.setMargins(margins.left, margins.top, margins.right, margins.bottom);
        // The cached params keep rules from earlier calls, so the opposite rule is cleared before
        // adding one; FULLSCREEN adds neither and keeps whichever was set last.
        if (danMuPosition == DanMuPosition.BOTTOM) {
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        } else if (danMuPosition == DanMuPosition.TOP) {
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        }

        if (danMuView != null) {
            // Also reached from setDanMuLines and updateDanMuPosition, whatever the orientation.
            danMuView.attachTo(container, params);
        }
    }

    /**
     * 子类可以重写该方法，自定义弹幕位置
     */
    protected RelativeLayout.LayoutParams getDanMuViewLayoutParams() {
        // Created lazily and then mutated, so alignment rules persist between calls. Example: 3
        // lines × 30 dp = 90 dp, which is 270 px at density 3.
        if (layoutParams == null) {
            layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    (int) DensityUtil.dpToPx(getContext(), danMuView.getLines() * LINE_HEIGHT));
        } else {
            layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            layoutParams.height = (int) DensityUtil.dpToPx(getContext(), danMuView.getLines() * LINE_HEIGHT);
        }
        i.kw(TAG, "getDanMuViewLayoutParams: height=" + layoutParams.height + ", width=" + layoutParams.width);
        return layoutParams;
    }

    protected void setDanMuMargins(int left, int top, int right, int bottom) {
        if (margins == null) {
            margins = new Rect();
        }
        margins.set(left, top, right, bottom);
    }

    /**
     * Only stores the value; it takes effect at the next initDanMuParameter or layoutDanMuView.
     * Use updateDanMuPosition for a live view.
     */
    public void setDanMuPosition(DanMuPosition position) {
        danMuPosition = position;
    }

    public void updateDanMuPosition(DanMuPosition position) {
        i.kw(TAG, "setDanMuPosition: " + position);
        // With no view or no change, nothing happens and the position is not stored; otherwise the
        // line count is recomputed and the layout redone, which resizes the height.
        if (danMuView != null && danMuPosition != position) {
            danMuPosition = position;
            if (position == DanMuPosition.FULLSCREEN) {
                danMuView.setLines(calcFullscreenLineCount());
            } else {
                danMuView.setLines(DEFAULT_LINE_COUNT);
            }
            layoutDanMuView();
        }
    }


    public void setDanMuLines(int lines) {
        i.kw(TAG, "setDanMuLines: " + lines);
        // A relayout keeps the params height equal to lines × LINE_HEIGHT; a later
        // updateDanMuPosition replaces this count.
        if (danMuView != null && lines != danMuView.getLines()) {
            danMuView.setLines(lines);
            layoutDanMuView();
        }
    }

    public void setDanMuAlpha(int alpha) {
        // Only stores the value; initDanMuView applies it.
        this.danMuAlpha = alpha;
    }

    public void updateDanMuAlpha(int alpha) {
        i.kx(TAG, "setDanMuAlpha: %d", alpha);
        // With no view the value is not stored; use setDanMuAlpha before the view exists.
        if (danMuView != null && danMuAlpha != alpha) {
            this.danMuAlpha = alpha;
            danMuView.setDanMuAlpha(alpha);
        }
    }

    /**
     * 根据显示状态，显示或隐藏弹幕视图
     */
    public void switchDanMuStatus(final boolean status) {
        // Ignored outside landscape layout. Showing is posted 250 ms later, and removing any
        // pending task first means repeated calls give one show; hiding cancels a pending show,
        // releases a running view and makes it invisible but keeps it attached.
        i.kw(TAG, "[switchShowDanmuStatus] misLandscape = " + isLandscape + " status = " + status);
        // 延时显示弹幕
        if (isLandscapeLayout()) {
            if (status) {
                Handler hander = getHandler();
                if (hander != null) {
                    i.kw(TAG, "show danmu with delay");
                    hander.removeCallbacks(showRunnable);
                    hander.postDelayed(showRunnable, 250);
                } else {
                    i.lk(TAG, "show danmu failed, handler is null");
                }
            } else {
                if (getHandler() != null) {
                    getHandler().removeCallbacks(showRunnable);
                }
                if (danMuView != null) {
                    i.kw(TAG, "hide danmu");
                    if (danMuView != null && danMuView.isRunning()) {
                        danMuView.release();
                    }
                    danMuView.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Posted to the main-looper handler; restarts a stopped view, then makes it visible.
     */
    private Runnable showRunnable = new Runnable() {
        @Override
        public void run() {
            if (danMuView != null) {
                i.kw(TAG, "showDanMuView");
                if (danMuView != null && !danMuView.isRunning()) {
                    danMuView.reset();
                }
                danMuView.setVisibility(View.VISIBLE);
            } else {
                i.lk(TAG, "showDanMuView failed, tanmuView is null");
            }
        }
    };

    public abstract void onLandscape();

    public abstract void onPortrait();
}
