/*
 * Limits concurrency: at most MAX_CONCURRENT (5) submitted tasks run on TaskExecutor at once, and
 * the rest wait in a FIFO list. execute enqueues a task, and scheduleNext moves the head of the
 * list to TaskExecutor while a slot is free. Each task is wrapped in a TrackedRunnable whose
 * completion frees its slot and calls scheduleNext again. runningCount and pendingTasks are
 * shared, and both are changed under the executor's lock.
 */
package com.duowan.datacore.yyprotocol.v2;

import com.duowan.framework.core.BasicConfig;
import com.duowan.framework.taskexecutor.TaskExecutor;

import java.util.ArrayList;
import java.util.concurrent.Executor;

import tv.yy.com.ylog.YLog;

/**
 * 限流Executor, 根据设置的线程数来确定同时最多可以执行的任务数
 * 如果小于设置的线程数, 放入线程池, 否则, 放入队列等待线程空闲, 然后执行
 */
public class ThrottledExecutor implements Executor {
    
    /*
     * 最多可以并发的线程数
     */
    private static final int MAX_CONCURRENT = 5;
    
    /**
     * 并发线程计数, 有多少线程同时运行任务
     * pendingTasks队列中的任务不计算在内，只统计扔到taskexecutor的任务
     */
    private volatile int runningCount = 0;

    /**
     * 等待执行的任务队列
     */
    private ArrayList<TrackedRunnable> pendingTasks = new ArrayList<TrackedRunnable>();

    /**
     * Every task is enqueued first, even when slots are free, so tasks start in submission order
     * through the single scheduleNext path.
     */
    @Override
    public void execute(Runnable runnable) {
        synchronized (this) {
            pendingTasks.add(new TrackedRunnable(runnable));
        }
        scheduleNext();
    }

    private void onTaskFinished(TrackedRunnable tracked) {
        synchronized (this) {
            runningCount--;
        }
        scheduleNext();
    }

    /**
     * Moves at most one task per call, and only while runningCount is below 5. For example, with 7
     * quick submissions, 5 go to TaskExecutor and 2 wait until earlier tasks finish. The hand-off
     * happens outside the lock.
     */
    private void scheduleNext() {
        TrackedRunnable tracked = null;
        synchronized (this) {
            // 如果承载的任务线程不够MAX_CONCURRENT个时，在添加新的任务到承载队列里面去
            if (runningCount < MAX_CONCURRENT && pendingTasks.size() > 0) {
                tracked = pendingTasks.get(0);
                pendingTasks.remove(0);
                if (tracked != null) {
                    runningCount++;
                }
            }
        }

        if (tracked != null) {
            TaskExecutor.execute(tracked);
        }
    }

    private class TrackedRunnable implements Runnable {
        private Runnable task;

        public TrackedRunnable(Runnable runnable) {
            this.task = runnable;
        }

        @Override
        public void run() {
            // onTaskFinished runs on both the normal and the throwing path, so a failing task
            // still frees its slot and starts the next task before the throwable is rethrown.
            try {
                if (task != null) {
                    task.run();
                }
                onTaskFinished(this);
                if (BasicConfig.getInstance().getDebugMode() && task != null) {
                    synchronized (ThrottledExecutor.this) {
                        YLog.info("ProtoRunnable", "onTaskFinished:" + task + "  RunnablesToPost" + pendingTasks.size());
                    }
                }
            } catch (Throwable e) {
                onTaskFinished(this);
                YLog.info("ProtoRunnable", "onTaskFinished:" + task + " error:" + e);
                throw e;
            }
        }
    }
}
