/*
 * Shows scrolling danmaku as an OpenGL ES 2 surface on top of other views and hands drawing to
 * DanmakuRenderer. addDanMu places each new item on a numbered line, and only when the last item
 * placed there has moved far enough. lineDanmakus holds the latest item per line, lineStatus holds
 * whether each line is free, and the renderer's callbacks keep both maps and the visible-item list
 * up to date. While running, a scheduled task reports lineStatus to the visibility listener every
 * 500 ms. Touch handling turns a short press into a click callback and a 300 ms hold on the same
 * item into a long-click callback.
 */
package com.duowan.framework.danmu.basicgunview.danmuopengl;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.duowan.framework.core.BasicConfig;
import com.duowan.framework.danmu.dispatch.ScheduledTaskManager;
import com.duowan.framework.danmu.dispatch.ScreenAdapter;
import com.duowan.framework.danmu.basicgunview.BasicGunView;
import com.duowan.framework.danmu.basicgunview.callback.GunLifecycleListener;
import com.duowan.framework.danmu.basicgunview.callback.GunNewPower;
import com.duowan.framework.danmu.basicgunview.callback.GunPowerListener;
import com.duowan.framework.danmu.basicgunview.callback.GunVisibilityListener;
import com.duowan.framework.danmu.basicgunview.danmuopengl.item.DanmuItem;
import com.duowan.framework.danmu.basicgunview.danmuopengl.shader.ShaderProgram;
import com.duowan.yytvbase.utils.DensityUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import tv.yy.com.ylog.i;

public class DanmakuSurfaceView extends GLSurfaceView implements BasicGunView {
    private static final String TAG = "ZGDanmakuView";
    /**
     * Movement threshold in pixels. Moving farther than this from the DOWN point cancels both the
     * long press and the click.
     */
    private static final int TOUCH_SLOP = 20;
    private static final int DEFAULT_TOP_MARGIN = DensityUtil.dp2px(BasicConfig.getInstance().getContext(), 4.0F);
    public float screenWidth = 0;
    public interface OnItemLongClickListener {
        /**
         * 当前位找到对应的item
         */
        void onItemLongClick(long timeStamp, String itemData);
    }

    /**
     * The most recent item placed on each line index. It is replaced on every add and emptied on
     * stop.
     */
    private Map<Integer, DanmuItem> lineDanmakus;
    private DanmakuRenderer renderer;
    private int lineCount = 3;
    private float lineSpace;
    private int topMargin = DEFAULT_TOP_MARGIN;
    private ScheduledTaskManager timer;
    private ScheduledTaskManager lineTimer;
    /**
     * Line index mapped to true when the line can take a new item. This map is what updateTask
     * reports, and setLines uses a non-empty map as its sign that the view has been started.
     */
    private HashMap<Integer,Boolean> lineStatus = new HashMap<>();
    private AtomicBoolean running = new AtomicBoolean(false);
    private GunVisibilityListener barrageListener;
    private GunLifecycleListener switchListener;
    private GunPowerListener clickListener;
    private CopyOnWriteArrayList<DanmuItem> visibleDanmakus = new CopyOnWriteArrayList<>();
    private Runnable updateTask = new Runnable() {
        @Override
        public void run() {
            // Runs on the scheduled timer, not on the UI thread, and hands over the live
            // lineStatus map itself.
            if (barrageListener != null) {
                barrageListener.onVisibilityChanged(lineStatus);
            }
            // Reschedules itself, which gives the 500 ms polling loop. Only removeTask on the
            // timer ends it.
            if (timer != null)
                timer.postDelayed(updateTask, 500);
        }
    };

    @Override
    public void setScreenWidth(float width) {
        screenWidth = width;
    }

    @Override
    public void setDrawTime(int mainTaskDuration) {

    }

    // 手指按下的坐标
    private int lastX;
    private int lastY;
    private int downX;
    private int downY;
    private boolean moved;
    private DanmuItem pressedDanmaku;
    private OnItemLongClickListener onItemLongClickListener;
    private boolean longPressed;
    private Runnable longPressTask = new Runnable() {
        @Override
        public void run() {
            longPressed = true;
            // Runs 300 ms after DOWN. Setting longPressed keeps ACTION_UP from also posting a
            // click. The item is hit-tested again at the latest pointer position, and the listener
            // fires only if that item and the one pressed at DOWN share the same non-empty tag.
            DanmuItem item = findDanmakuAt((int) lastX, (int) lastY);
            // 得到了onItemLongClickListener 才会触发事件
            if (pressedDanmaku != null && item != null
                    && !TextUtils.isEmpty(pressedDanmaku.tag)
                    && TextUtils.equals(pressedDanmaku.tag, item.tag)
                    && onItemLongClickListener != null) {

                onItemLongClickListener.onItemLongClick(item.timestamp, item.tag);
            }

        }
    };
    private Runnable clickTask = new Runnable() {
        @Override
        public void run() {
            // Uses the item found at ACTION_DOWN, not at ACTION_UP, so a press that starts on
            // empty space reports nothing.
            boolean existPowerInfo = pressedDanmaku != null;
            if (clickListener != null && existPowerInfo) {
                clickListener.onPowerReceived(pressedDanmaku.timestamp, pressedDanmaku.text);
            }

        }
    };


    public DanmakuSurfaceView(Context context) {
        super(context);
        init(context);
    }

    public DanmakuSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @Override
    public void attachTo(ViewGroup container, RelativeLayout.LayoutParams params) {
        // This detaches only this view from whichever parent currently holds it.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }

        // 必须在使用之前 调用设置为 true
        setZOrderOnTop(true);
        if (getHolder() != null) {
            getHolder().setFormat(PixelFormat.TRANSPARENT);
        }
        // Invalidates ShaderProgram state each time the view is attached, before it joins the new
        // container.
        ShaderProgram.invalidate();
        container.addView(this, params);
    }

    @Override
    public void removeFrom(ViewGroup container) {
        // Only removes the view when it has some parent. It assumes that parent is the container
        // passed in.
        if (getParent() != null) {
            container.removeView(this);
        }
    }

    public OnItemLongClickListener getOnItemLongClickListener() {
        return onItemLongClickListener;
    }

    /**
     * 设置长按指定的
     */
    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }


    private void init(Context ctx) {
        lineDanmakus = new HashMap<Integer, DanmuItem>();
        // Requests an OpenGL ES 2 context with 8 bits each for red, green, blue and alpha, a
        // 16-bit depth buffer and no stencil. The alpha channel is what lets the transparent
        // format below show the views behind.
        setEGLContextClientVersion(2);
        setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        try {
            renderer = new DanmakuRenderer(ctx, this);
            setRenderer(renderer);
        } catch (Throwable e) {
            i.ln(TAG, e);
        }
        getHolder().setFormat(PixelFormat.TRANSPARENT);
        setZOrderOnTop(true);
        // Starts in on-demand rendering; addDanMu switches to continuous rendering once items
        // exist.
        setRenderMode(RENDERMODE_WHEN_DIRTY);
        // 120 dp per second, converted to pixels inside setSpeed.
        setSpeed(120.0F);
        setLineSpace(4);
        renderer.setListener(new DanmakuRenderer.RenderCallback() {
            @Override
            public void onSurfaceReset() {
            }

            @Override
            public void onUpdateFinished() {
                // Recomputes every line's status after each renderer update. This is how a line
                // frees up while its last item scrolls along.
                getAvaliableLine();
            }

            @Override
            public void onEmpty() {
                // 0 is GLSurfaceView.RENDERMODE_WHEN_DIRTY, so frames stop being drawn
                // continuously once nothing is left.
                setRenderMode(0);
            }

            @Override
            public void onItemsUpdated(CopyOnWriteArrayList<DanmuItem> currentDanmakus) {
                // Mirrors the renderer's current items so that touch hit-tests run against what is
                // on screen.
                if (currentDanmakus == null || visibleDanmakus == null) {
                    return;
                }
                if (visibleDanmakus.size() > 0) {
                    visibleDanmakus.clear();
                }
                visibleDanmakus.addAll(currentDanmakus);
                if (currentDanmakus.size() == 0) {
                    setRenderMode(RENDERMODE_WHEN_DIRTY);
                }
            }

            @Override
            public void onViewportChanged(int width, int height) {
                setScreenWidth(width);
            }
        });
        // Seeds levelMap with value 1 for each line index 0 to lineCount-1.
        for(int i= 0; i<lineCount; i++) {
            levelMap.put(i, 1);
        }
    }

    public void resetLineStatus() {
        if (lineStatus.size() > 0) {
            lineStatus.clear();
        }
        for(int i=0; i<lineCount; i++) {
            lineStatus.put(i, true);
        }
    }

    /**
     * true marks every line free and starts the 500 ms reporting loop at once. false clears the
     * per-line items and the visible list and removes the loop, but leaves the timer itself
     * running.
     */
    private void setRunning(boolean running) {
        if (running) {
            this.running.set(true);
            if (switchListener != null) {
                switchListener.onStart();
            }
            resetLineStatus();
            if (timer == null){
                timer = ScheduledTaskManager.getInstance();
                timer.start();
            }
            // A delay of 0 makes the first status report go out right away. Each run then
            // schedules the next one.
            timer.postDelayed(updateTask, 0);
            if (lineTimer == null) {
                lineTimer = ScheduledTaskManager.getInstance();
                lineTimer.start();
            }
        } else {
            this.running.set(false);
            if (switchListener != null) {
                switchListener.onStop();
            }
            resetLineStatus();
            if (lineDanmakus != null) {
                lineDanmakus.clear();
            }
            if (timer != null) {
                timer.removeTask(updateTask);
            }
            if (visibleDanmakus != null && visibleDanmakus.size() > 0) {
                visibleDanmakus.clear();
            }
        }

    }

    public void resetRenderState() {
        ShaderProgram.invalidate();
    }

    public void setOnSwitchListener(GunLifecycleListener listener) {
        switchListener = listener;
    }

    @Override
    public boolean isRunning() {
        return running.get();
    }

    @Override
    public void reset() {
        setRunning(true);
    }

    @Override
    public void release() {
        setRunning(false);
    }

    public int getTopMargin() {
        return topMargin;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    private synchronized boolean tryOccupyLine(int line) {
        // Only a line greater than lineCount is refused here. An index equal to lineCount gets
        // through, but setLineStatus then ignores it.
        if (line > lineCount) {
            return false;
        }

        DanmuItem item = lineDanmakus.get(line);
        if (item == null) {
            setLineStatus(line, true);
            return true;
        }

        // The line counts as free once its last item's getX() is larger than its getWidth(). For
        // example, an item 200 px wide blocks its line until getX() passes 200.
        if (item.getX() > item.getWidth()) {
            setLineStatus(line, true);
            return true;
        }

        setLineStatus(line, false);
        return false;
    }

    /**
     * 获取可用的弹幕轨道
     */
    private synchronized void getAvaliableLine() {
        // Applies the same free-or-busy rule as tryOccupyLine to every line. A line with no item
        // is free.
        for (int i =0; i < lineCount; i++) {
            if (lineDanmakus.get(i) == null) {
                setLineStatus(i, true);
                continue;
            } else {
                DanmuItem item = lineDanmakus.get(i);
                if (item == null) {
                    setLineStatus(i, true);
                    continue;
                }

                if (item.getX() > item.getWidth()) {
                    setLineStatus(i, true);
                    continue;
                }

            }
            setLineStatus(i, false);
     
        }

    }

    @Override
    public void setSpeed(float pixelsPerSecond) {
        // Takes dp per second and passes pixels per second to the renderer.
        pixelsPerSecond = ScreenAdapter.getInstance().dp2pxFloat(pixelsPerSecond);
        renderer.setSpeed(pixelsPerSecond);
    }

    @Override
    public int getLines() {
        return lineCount;
    }

    @Override
    public void setLines(int lines) {
        this.lineCount = lines;
        // levelMap is only added to or overwritten here. Keys left over from an earlier, larger
        // line count stay in the map.
        for(int i= 0; i<lineCount; i++) {
            levelMap.put(i, 1);
        }
        // A non-empty lineStatus means the view has already been started. A stop-then-start
        // rebuilds the statuses for the new count and clears the current line items.
        if (lineStatus != null && lineStatus.size() > 0) {
            setRunning(false);
            setRunning(true);
            i.lk(TAG, "reset onBarrageSwitch gapline= " + lineCount);
        }
    }

    @Override
    public void setLineSpace(int dp) {
        this.lineSpace = ScreenAdapter.getInstance().dp2px(dp);
    }

    /**
     * 设置轨道 true or false
     */
    public void setLineStatus(int line, boolean status) {
        // Indexes of lineCount or more are logged and dropped, so lineStatus only ever holds keys
        // 0 to lineCount-1.
        if (line < lineCount) {
            lineStatus.put(line, status);
        } else {
            i.lk(TAG, "getLineStatus is line > gapLine , gapLine " + lineCount);
        }
    }

    @Override
    public void addDanMu(GunNewPower value, int line) {
        // Items are accepted only while running and for a line from 0 to lineCount-1. Anything
        // else is dropped silently, as is an item whose line is still busy or whose bitmap is
        // null.
        if (value != null && line >= 0 && (line < lineCount) && running.get()) {
            if (tryOccupyLine(line)) {
                if (value != null && value.bitmap != null) {
                    setLineStatus(line, false);
                    DanmuItem opengItem = new DanmuItem(value.timestamp, value.bitmap, value.content);
                    opengItem.tag = value.pureText;
                    lineDanmakus.put(line, opengItem);
                    opengItem.setY(line * opengItem.getHeight() + lineSpace);
                    renderer.addItem(opengItem);
                    // Switches to continuous rendering so the item moves without further render
                    // requests. onEmpty or an empty update switches it back.
                    setRenderMode(RENDERMODE_CONTINUOUSLY);
                    requestRender();
                }

            }
        }
    }

    @Override
    public void removeDanMu(GunVisibilityListener listener) {
        this.barrageListener = listener;
    }

    @Override
    public void setOnClickListener(GunPowerListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void show() {
        // Stops the shared timer and detaches all three listeners. After this, updateTask no
        // longer runs until setRunning(true) schedules it again.
        if (timer != null) {
            timer.removeTask(updateTask);
            timer.stop();
        }
        barrageListener = null;
        switchListener = null;
        clickListener = null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                lastX = x;
                downX = x;
                lastY = y;
                downY = y;
                moved = false;
                longPressed = false;
                // Schedules the long-press check. ACTION_UP, or a move beyond TOUCH_SLOP, cancels
                // it.
                postDelayed(longPressTask, 300);
                // The item found here is the one that clickTask and longPressTask compare against
                // later.
                pressedDanmaku = findDanmakuAt(x, y);
                // Returning true from DOWN keeps the MOVE and UP events of the same gesture coming
                // to this view.
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                lastX = x;
                lastY = y;
                // Either axis alone can trip the slop. For a DOWN at (100,100), a MOVE to
                // (121,100) counts as moved and cancels the long press.
                if (!moved && (Math.abs(downX - x) > TOUCH_SLOP || Math.abs(downY - y) > TOUCH_SLOP)) {
                    moved = true;
                    removeCallbacks(longPressTask);
                    return false;
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                removeCallbacks(longPressTask);
                // A click is posted only if the press neither turned into a long press nor moved
                // past the slop.
                if (!longPressed && !moved) {
                    post(clickTask);
                }
                break;
            }
        }

        return super.onTouchEvent(event);
    }

    private DanmuItem findDanmakuAt(final int locX, final int locY) {
        if (visibleDanmakus == null || visibleDanmakus.isEmpty()) {
            return null;
        }

        // Returns the first match in list order, so when items overlap, the earliest one in the
        // renderer's list wins.
        for (DanmuItem item : visibleDanmakus) {
            float offsetX = screenWidth - item.x;
            // An item's left edge is screenWidth minus item.x. With screenWidth 1080, x 300 and
            // width 200, the item covers 780 to 980. The bounds are strict, so a touch exactly on
            // an edge misses.
            if (locX > offsetX && locX < offsetX + item.width && ((locY > item.y) && (locY < item.y + item.height))) {
                i.kw(TAG, String.format("X: %s locX: %s locY: %s offsetX: %s offsetY: %s bitmapWidth: %s bitmapHeight: %s", offsetX, locX, locY, item.x, item.y, item.width, item.height));
                return item;
            }

        }
        return null;

    }
    /**
     * Read by callers through getLevelMap. It holds the per-line entries written by init and
     * setLines, plus any pairs written by setSize.
     */
    private HashMap<Integer, Integer> levelMap = new HashMap<>();

    @Override
    public synchronized HashMap<Integer, Integer> getLevelMap() {
        return levelMap;
    }

    @Override
    public synchronized void setSize(int width, int height) {
        // Stores height under the key width in the same map that getLevelMap returns.
        levelMap.put(width,height);
    }

    @Override
    public void setDanMuAlpha(int alpha) {
        i.lk(TAG, "setDanMuAlpha not supported");
    }
}
