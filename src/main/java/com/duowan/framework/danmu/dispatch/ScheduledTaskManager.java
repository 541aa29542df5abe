/*
 * Lazily created singleton that owns one HandlerThread and posts Runnables to it through a
 * SafeDispatchHandler. Every task runs on that single thread, and exceptions from a task are
 * logged instead of ending the thread. start must be called before posting, removing or
 * setThreadPriority, since the thread and handler are created there. Posting a runnable first
 * removes its pending copies, so each runnable has at most one pending run.
 */
package com.duowan.framework.danmu.dispatch;

import android.os.HandlerThread;
import android.os.Looper;

/**
 * 定时任务管理器, 所有任务在同一个线程中执行.
 */
public final class ScheduledTaskManager {

    private volatile static ScheduledTaskManager instance;

    private HandlerThread thread;

    private volatile Looper looper;

    private volatile SafeDispatchHandler handler;

    private ScheduledTaskManager() {
    }

    public final void start() {
        thread = new HandlerThread("ScheduledTask");
        thread.start();
        // getLooper blocks until the new thread has prepared its looper, so the handler can be
        // created right after it.
        looper = thread.getLooper();
        handler = new SafeDispatchHandler(looper);
    }

    /**
     * 设置消息分发线程优先级.
     */
    public final void setThreadPriority(int priority) {
        if (thread.getPriority() != priority) {
            thread.setPriority(priority);
        }
    }

    public static ScheduledTaskManager getInstance() {
        // Double-checked locking; the volatile instance field makes the fully built object visible
        // to other threads.
        if (instance == null) {
            synchronized (ScheduledTaskManager.class) {
                if (instance == null) {
                    instance = new ScheduledTaskManager();
                }
            }
        }
        return instance;
    }

    /**
     * 安排任务在指定毫秒后执行.本manager管理的是同一个线程在分派runnable
     */
    public final boolean postDelayed(Runnable runnable, long millis) {
        handler.removeCallbacks(runnable);
        return handler.postDelayed(runnable, millis);
    }

    /**
     * 安排任务在到达指定时间点后执行.本manager管理的是同一个线程在分派runnable.
     */
    public final boolean postAtTime(Runnable runnable, long uptimeMillis) {
        handler.removeCallbacks(runnable);
        return handler.postAtTime(runnable, uptimeMillis);
    }

    /**
     * 移除指定任务
     */
    public final void removeTask(Runnable runnable) {
        handler.removeCallbacks(runnable);
    }

    /**
     * 停止线程的消息循环
     */
    public final void stop() {
        // quit discards pending messages, and the handler still points at the stopped looper, so
        // later posts return false.
        if (thread != null) {
            thread.quit();
        }
    }

    /**
     * 线程是否被中断
     */
    public final boolean isThreadInterrupted() {
        return thread != null && thread.isInterrupted();
    }
}
