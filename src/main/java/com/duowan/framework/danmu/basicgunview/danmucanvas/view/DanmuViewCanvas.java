/*
 * Android View that scrolls bitmap danmakus across a fixed number of horizontal lines. addDanMu
 * asks DanmuViewController whether a line is free, builds a DanmuItem at the line's top, gives it
 * to the line and posts it into danmuList, which starts the draw loop. Each onDraw advances the
 * DeltaTimer, lets DanmuRenderer move and draw every item, increments the shared tick, asks the
 * controller to refresh its lines, and schedules the next frame until the renderer reports
 * finished. reset creates the controller and sets running, and both are required before any item
 * is accepted; release undoes them.
 */
package com.duowan.framework.danmu.basicgunview.danmucanvas.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.duowan.framework.danmu.basicgunview.BasicGunView;
import com.duowan.framework.danmu.basicgunview.callback.GunNewPower;
import com.duowan.framework.danmu.basicgunview.callback.GunPowerListener;
import com.duowan.framework.danmu.basicgunview.callback.GunVisibilityListener;
import com.duowan.framework.danmu.basicgunview.danmucanvas.Bean.DanmuItem;
import com.duowan.framework.danmu.basicgunview.danmucanvas.collection.DanmakuList;
import com.duowan.framework.danmu.basicgunview.danmucanvas.collection.impl.FixedDanmakuList;
import com.duowan.framework.danmu.basicgunview.danmucanvas.controller.DanmakuCanvas;
import com.duowan.framework.danmu.basicgunview.danmucanvas.controller.DanmuViewController;
import com.duowan.framework.danmu.basicgunview.danmucanvas.core.DanmuList;
import com.duowan.framework.danmu.basicgunview.danmucanvas.core.DrawContext;
import com.duowan.framework.danmu.basicgunview.danmucanvas.core.config.RenderConfig;
import com.duowan.framework.danmu.basicgunview.danmucanvas.render.DanmuState;
import com.duowan.framework.danmu.basicgunview.danmucanvas.render.timer.DanmuClock;
import com.duowan.framework.danmu.basicgunview.danmucanvas.renderer.Renderer;
import com.duowan.framework.danmu.basicgunview.danmucanvas.renderer.impl.DanmuRenderer;
import com.duowan.framework.danmu.basicgunview.danmucanvas.utils.DeltaTimer;
import com.duowan.framework.danmu.basicgunview.danmucanvas.utils.TimeUtils;
import com.duowan.framework.danmu.dispatch.ScreenAdapter;

import java.util.HashMap;
import java.util.List;

import tv.yy.com.ylog.i;

/**
 * Canvas danmaku view. DanmuViewController keeps the lines and reports which are free every 500 ms
 * to the visibility listener; each item added scrolls across its line in the draw time, drawn by
 * DanmuRenderer from onDraw. The speed is the frame rate of that drawing. addDanMu may be called
 * from the controller's thread; items reach the drawn list on the main thread.
 */
public class DanmuViewCanvas extends View implements BasicGunView, DanmakuCanvas {
    private static final String TAG = "DanmuViewCanvas";

    private final DanmuState state = new DanmuState();
    private final DanmuClock clock = new DanmuClock();
    private final RenderConfig config = new RenderConfig();
    private final DanmuRenderer renderer = new DanmuRenderer(config);
    private final DanmuList danmuList = new DanmuList();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final DrawContext drawContext = new DrawContext(paint);
    private final DeltaTimer timer = new DeltaTimer();
    /**
     * Maps line index to level; setLines puts 1 for every line index.
     */
    private final HashMap<Integer, Integer> levelMap = new HashMap<>();
    /**
     * Built with this view as its DanmakuCanvas, so touches are resolved against
     * getCurrentVisibleDanmakus and the click listener.
     */
    private final DanmakuTouchHandler touchHandler = DanmakuTouchHandler.create(this);

    /**
     * Set by reset and cleared by release, possibly while addDanMu runs on another thread. Every
     * method copies it into a local first, so it cannot become null between the check and the use.
     */
    private volatile DanmuViewController controller;
    private volatile boolean running;
    private volatile boolean paused;
    /**
     * Main-thread flag: true while a chain of frames is scheduled. startDrawing resets the timer
     * only when the flag is false, so the first delta after an idle spell does not include the
     * idle time.
     */
    private boolean drawing;
    private GunVisibilityListener visibilityListener;
    private GunPowerListener clickListener;
    private int lineCount = 3;
    private int lineSpace;
    private float screenWidth;
    /**
     * Crossing time in ms for new items, passed to each DanmuItem as its duration.
     */
    private int drawTime = 4000;
    /**
     * Frames per second of the redraw chain; the delay between frames is 1000 / frameRate ms.
     */
    private float frameRate = 60;

    public DanmuViewCanvas(Context context) {
        super(context);
        // Fills levelMap for the default three lines; the controller is still null, so nothing
        // else changes.
        setLines(lineCount);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateTrack(w, h);
    }

    /**
     * Before layout the view reports width 0, so the width given by setScreenWidth is used
     * instead. The clock is set to the width because items enter at the right edge.
     */
    private void updateTrack(int width, int height) {
        if (width <= 0) {
            width = (int) screenWidth;
        }
        config.setSize(width, height);
        drawContext.setSize(width, height);
        clock.update(width);
    }

    @Override
    public void addDanMu(GunNewPower powerup, int line) {
        // Rejects the item unless reset has run and no release has happened since, because running
        // is false and the controller is null otherwise.
        DanmuViewController lines = controller;
        // Dropped when not running, out of range, the line is busy or there is no bitmap.
        if (powerup == null || powerup.bitmap == null || line < 0 || line >= lineCount || !running
                || lines == null || !lines.isLineAvailable(line)) {
            return;
        }
        float lineHeight = getHeight() > 0 ? getHeight() / (float) lineCount : powerup.bitmap.getHeight();
        final DanmuItem item = new DanmuItem(powerup, state, paint, line * lineHeight, lineHeight, drawTime);
        item.lineIndex = line;
        // Places the item at the entry edge before the controller is handed it, so the line never
        // holds an item without a position.
        item.enter(drawContext);
        lines.setDanmuItem(line, item);
        // Line state is changed on the calling thread. Only the drawn list waits for the main
        // thread, because danmuList is touched there alone.
        lines.setLineStatus(line, false);
        // The item becomes drawable only when this runnable runs on the main thread; until then
        // only the controller knows about it.
        post(new Runnable() {
            @Override
            public void run() {
                danmuList.add(item);
                startDrawing();
            }
        });
    }

    private void startDrawing() {
        if (!drawing) {
            drawing = true;
            // Restarts delta timing from now, so the first frame after idling moves items by one
            // frame's worth.
            timer.lastTime = TimeUtils.now();
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Ends the frame chain when nothing is left; clearing drawing makes the next startDrawing
        // reset the timer.
        if (danmuList.items().isEmpty()) {
            drawing = false;
            return;
        }
        // Covers a first frame drawn before any size was recorded.
        if (config.getWidth() <= 0) {
            updateTrack(getWidth(), getHeight());
        }
        // While paused the timer is not advanced, so items stay put; onResume resets lastTime so
        // the pause is not counted as elapsed time.
        long delta = paused ? 0 : timer.update(TimeUtils.now());
        drawContext.setFrame(canvas, delta);
        Renderer.RenderResult result = renderer.render(drawContext, danmuList, delta);
        // Incremented after rendering, so every item updated in this frame stamped the same tick
        // value.
        state.currentTick++;
        DanmuViewController lines = controller;
        if (lines != null) {
            lines.refreshLines();
        }
        // The renderer decides whether the loop goes on; a frame is also not rescheduled after
        // release or while paused, and onResume restarts it.
        drawing = !result.finished;
        if (drawing && running && !paused) {
            // Frame rate 60 gives 1000 / 60 = 16.67, cast to 16 ms. Math.max stops a rate of 0 or
            // below from giving an infinite or negative delay, so anything under 1 waits 1000 ms.
            postInvalidateDelayed((long) (1000 / Math.max(frameRate, 1)));
        }
    }

    @Override
    public void attachTo(ViewGroup viewGroup, RelativeLayout.LayoutParams layoutParams) {
        // A View can have only one parent, and addView throws if it already has one, so the view
        // is first removed from its current parent.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        viewGroup.addView(this, layoutParams);
    }

    @Override
    public void removeFrom(ViewGroup viewGroup) {
        if (getParent() != null) {
            viewGroup.removeView(this);
        }
    }

    /**
     * Stops the lines' thread and clears what is on screen.
     */
    @Override
    public void release() {
        i.kw(TAG, "release");
        // Cleared first, so addDanMu rejects items that arrive while the controller is shutting
        // down.
        running = false;
        DanmuViewController lines = controller;
        // Cleared before release so that other threads no longer pick up the controller being
        // released.
        controller = null;
        if (lines != null) {
            lines.release();
        }
        // The drawn list is cleared on the main thread, the only thread that touches it;
        // invalidate then draws an empty frame, which ends the loop.
        post(new Runnable() {
            @Override
            public void run() {
                danmuList.clear();
                invalidate();
            }
        });
    }

    /**
     * Starts the lines' thread again with every line free.
     */
    @Override
    public void reset() {
        i.kw(TAG, "reset");
        // Reuses a live controller; a new one is sized to the current line count and tied to the
        // clock with the line space negated.
        DanmuViewController lines = controller;
        if (lines == null) {
            lines = new DanmuViewController();
            lines.setMaxLine(lineCount);
            lines.setClock(clock, -lineSpace);
            controller = lines;
        }
        // Reapplies the stored listener, because show may have detached it from the controller.
        lines.setBarrageCallback(visibilityListener);
        running = true;
        lines.onBarrageSwitch(true);
    }

    @Override
    public void onPause() {
        paused = true;
    }

    @Override
    public void onResume() {
        paused = false;
        // The paused interval is dropped from delta timing, so items resume from where they
        // stopped instead of jumping.
        timer.lastTime = TimeUtils.now();
        startDrawing();
    }

    /**
     * Sets the listener that gets the free lines every 500 ms.
     */
    @Override
    public void removeDanMu(GunVisibilityListener listener) {
        visibilityListener = listener;
        DanmuViewController lines = controller;
        if (lines != null) {
            lines.setBarrageCallback(listener);
        }
    }

    @Override
    public void setSpeed(float speed) {
        frameRate = speed;
    }

    @Override
    public void setOnClickListener(GunPowerListener updateListener) {
        clickListener = updateListener;
    }

    @Override
    public void setLines(int lines) {
        lineCount = lines;
        // Keys run from 0 to lines - 1, each at level 1.
        for (int i = 0; i < lines; i++) {
            levelMap.put(i, 1);
        }
        DanmuViewController current = controller;
        if (current != null) {
            // A live controller is resized and its lines reset, so the new line count takes effect
            // immediately.
            current.setMaxLine(lines);
            current.resetLines();
        }
    }

    @Override
    public int getLines() {
        return lineCount;
    }

    @Override
    public synchronized HashMap<Integer, Integer> getLevelMap() {
        return levelMap;
    }

    @Override
    public synchronized void setSize(int width, int height) {
        levelMap.put(width, height);
    }

    @Override
    public void setLineSpace(int size) {
        // The size arrives in dp and is stored in px for the current screen.
        lineSpace = ScreenAdapter.getInstance().dp2px(size);
        DanmuViewController current = controller;
        if (current != null) {
            // The controller's clock offset is the negated line space, so a change reaches a
            // running controller right away.
            current.setClock(clock, -lineSpace);
        }
    }

    @Override
    public void setScreenWidth(float screenWidth) {
        this.screenWidth = screenWidth;
        // Applies only before layout; once the view has a width, onSizeChanged keeps the track in
        // step.
        if (getWidth() <= 0) {
            updateTrack((int) screenWidth, getHeight());
        }
    }

    @Override
    public void setDrawTime(int minute) {
        drawTime = minute;
    }

    @Override
    public void setDanMuAlpha(int alpha) {
        // Maps a 0 to 100 percentage to a 0 to 255 alpha with integer division: 50 gives 12750 /
        // 100 = 127, and 100 gives 255.
        paint.setAlpha(alpha * 255 / 100);
        invalidate();
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    /**
     * Stops reporting free lines; what is on screen keeps scrolling.
     */
    @Override
    public void show() {
        visibilityListener = null;
        clickListener = null;
        DanmuViewController lines = controller;
        if (lines != null) {
            lines.setBarrageCallback(null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The touch handler gets the event first; the normal View handling runs only if the
        // handler did not consume it.
        return touchHandler.handleTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    public DanmakuList getCurrentVisibleDanmakus() {
        List<DanmuItem> items = danmuList.items();
        // Capacity equals the number of drawn items, so add never fails. The result is a copy of
        // the shown items at this moment, unaffected by later frames.
        DanmakuList visible = new FixedDanmakuList(items.size());
        for (DanmuItem item : items) {
            if (item.isShown()) {
                visible.add(item);
            }
        }
        return visible;
    }

    @Override
    public GunPowerListener getIDanmakuClickListener() {
        return clickListener;
    }

    @Override
    public OnDanmakuClickListener getOnDanmakuClickListener() {
        return null;
    }
}
