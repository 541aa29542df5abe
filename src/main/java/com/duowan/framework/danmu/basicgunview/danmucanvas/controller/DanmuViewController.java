/*
 * Tracks which danmaku lines can take a new item and reports that map to a listener.
 * isLineAvailable checks the last item stored for a line through setDanmuItem, writes the result
 * into lineStatus and returns it. refreshLines does this for every line below maxLine. A repeating
 * task on ScheduledTaskManager hands lineStatus to the callback every 500 ms. runDanmu or
 * onBarrageSwitch(true) starts it, and onBarrageSwitch(false) or release removes it.
 */
package com.duowan.framework.danmu.basicgunview.danmucanvas.controller;

import android.util.SparseArray;

import com.duowan.framework.danmu.basicgunview.callback.GunVisibilityListener;
import com.duowan.framework.danmu.basicgunview.danmucanvas.Bean.BaseDanmaku;
import com.duowan.framework.danmu.basicgunview.danmucanvas.render.timer.DanmuClock;
import com.duowan.framework.danmu.dispatch.ScheduledTaskManager;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import tv.yy.com.ylog.i;

/**
 * 管理弹幕各行的可用状态
 */
public class DanmuViewController {

    public static final String TAG = "DanmuViewController";
    private volatile ScheduledTaskManager scheduler;

    private DanmuClock clock;

    private int margin;

    private AtomicBoolean running = new AtomicBoolean(false);

    /**
     * Maps a line index to true when the line is free. The listener receives this same map
     * instance.
     */
    private volatile HashMap<Integer, Boolean> lineStatus = new HashMap<>();

    private volatile GunVisibilityListener barrageCallback;

    /**
     * Keeps runDanmu and onBarrageSwitch from posting the repeating task a second time.
     */
    private volatile boolean scheduledTaskRunning = false;

    /**
     * The constructor's resetLines runs with this default, before any setMaxLine call.
     */
    private int maxLine = 3;

    //每500毫秒把各行状态回调给监听者
    private Runnable scheduledTask = new Runnable() {
        // Reposts itself, so the loop lasts until removeTask. Once release has cleared the
        // scheduler, it stops after the current run.
        @Override
        public void run() {
            if (barrageCallback != null) {
                barrageCallback.onVisibilityChanged(lineStatus);
            }
            if (null != scheduler) {
                scheduler.postDelayed(scheduledTask, 500);
            }
        }
    };

    /**
     * Holds the last item placed on each line, keyed by line index.
     */
    public SparseArray<BaseDanmaku> items = new SparseArray<>();


    public DanmuViewController() {
        resetLines();
    }

    /**
     * lineStatus is not rebuilt here, so call resetLines for new lines to get entries.
     */
    public void setMaxLine(int maxLine) {
        this.maxLine = maxLine;
    }

    /**
     * Marks each line below maxLine as free and forgets every stored item. Keys at or above
     * maxLine stay in the map.
     */
    public void resetLines() {
        for (int i = 0; i < maxLine; i++) {
            lineStatus.put(i, true);
        }
        items.clear();
    }

    /**
     * clock and margin feed the distance check in isLineAvailable, so they must be set before a
     * measured item is checked.
     */
    public void setClock(DanmuClock clock, int margin) {
        this.clock = clock;
        this.margin = margin;
    }

    public void setBarrageCallback(GunVisibilityListener barrageCallback) {
        i.kp(TAG,"WYNOTSHOW DanmuViewController queryDanmuOpenStatus ="
        );
        this.barrageCallback = barrageCallback;
    }

    public void onBarrageSwitch(boolean flag) {
        i.kp(TAG, "WYNOTSHOW DanmuViewController onBarrageSwitch Flag = " + flag + " scheduledTaskRunStatus " + scheduledTaskRunning + " \n ");
        if (flag) {

            i.kp(TAG,"WYNOTSHOW DanmuViewController onBarrageSwitch resume  + scheduledTask ="
            );
            running.set(true);

            // Switching on clears earlier items, so every line starts free.
            resetLines();
            if (scheduler == null) {
                i.kp(TAG,"WYNOTSHOW DanmuViewController onBarrageSwitch scheduledTask onEntertaimentTemplateInit"
                );
                scheduler = ScheduledTaskManager.getInstance();
                scheduler.start();
            }

            if (!scheduledTaskRunning) {
                i.kp(TAG,"WYNOTSHOW DanmuViewController onBarrageSwitch scheduledTask scheduledDelayed start"
                );
                scheduler.postDelayed(scheduledTask, 0);
                scheduledTaskRunning = true;
            }
        } else {
            running.set(false);
            i.kp(TAG,"WYSHOW DanmuViewController onBarrageSwitch removeCallbacks"
            );
            if (scheduler != null) {
                scheduler.removeTask(scheduledTask);
            }
            scheduledTaskRunning = false;

        }
    }

    public synchronized boolean isLineAvailable(int line) {
        if (line > maxLine) {
            return false;
        }
        // With no item on the line, nothing blocks it.
        BaseDanmaku item = items.get(line);
        if (item == null) {
            setLineStatus(line, true);
            return true;
        }
        // A paintHeight of -1 marks an item not yet measured, so the line counts as busy.
        if (item.paintHeight == -1) {
            setLineStatus(line, false);
            return false;
        }
        //该行上一条弹幕已让出足够的距离
        if ((clock.currentTime() - item.getLeft() + margin) > item.paintWidth) {
            setLineStatus(line, true);
            return true;
        }
        // An item that has left the screen on the left, or one with visibility 0, no longer blocks
        // the line.
        if (item.isOutOfBoundsLeft() || item.visibility == 0) {
            setLineStatus(line, true);
            return true;
        }
        setLineStatus(line, false);
        return false;
    }

    public synchronized void refreshLines() {
        for (int i = 0; i < maxLine; i++) {
            isLineAvailable(i);
        }
    }

    /**
     * Keys at or above maxLine are only logged, so this method never adds entries beyond the line
     * count.
     */
    public void setLineStatus(int key, boolean status) {
        if (key < maxLine) {
            lineStatus.put(key, status);
        } else {
            i.lk(TAG, "getLineStatus is line > gapLine , gapLine " + maxLine);
        }
    }

    public void runDanmu() {

        i.kp(TAG,"WYNOTSHOW  DanmuViewController runDanmu scheduledTaskRunStatus = " + scheduledTaskRunning
        );
        // Refills the map if it is empty. Unlike onBarrageSwitch, this path leaves the running
        // flag untouched.
        if (lineStatus.size() <= 0) {
            resetLines();
        }
        if (scheduler == null) {

            i.kp(TAG,"WYNOTSHOW DanmuViewController runDanmu scheduledTask onEntertaimentTemplateInit"
            );
            scheduler = ScheduledTaskManager.getInstance();
            scheduler.start();
        }

        if (!scheduledTaskRunning) {

            i.kp(TAG,"WYNOTSHOW  DanmuViewController runDanmu scheduledTask scheduledDelayed start"
            );
            scheduler.postDelayed(scheduledTask, 0);
            scheduledTaskRunning = true;
        }
    }

    public boolean isRunning() {
        return running.get();
    }

    /**
     * Stops the scheduler and drops the callback but keeps items and lineStatus. A later runDanmu
     * fetches the scheduler again and restarts the loop.
     */
    public void release() {
        i.kp(TAG,"WYNOTSHOW DanmuViewController uninit scheduledTask = null"
        );
        if (scheduler != null) {
            scheduler.removeTask(scheduledTask);
            scheduler.stop();
        }
        scheduler = null;
        barrageCallback = null;

        scheduledTaskRunning = false;
        i.kp(TAG,"WYNOTSHOW DanmuViewController danmuOpenStatus = null scheduledTaskRunStatus= " + scheduledTaskRunning
        );
    }

    /**
     * Replaces any earlier item on that line. isLineAvailable judges the line by this item alone.
     */
    public void setDanmuItem(int key, BaseDanmaku item) {
        items.put(key, item);
    }


}
