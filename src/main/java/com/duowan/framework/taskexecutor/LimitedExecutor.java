/*
 * Caps how many submitted runnables run at once and keeps the rest in a first-in first-out list.
 * execute wraps each runnable and queues it. runNextTask then starts at most one waiting task
 * through TaskExecutor.execute, and only if fewer than maxRunning are running. Each WrappedTask,
 * when its runnable finishes or throws, lowers the count and calls runNextTask again. The count
 * and the list are read and changed under this object's monitor, while the hand-off to
 * TaskExecutor happens outside it.
 */
package com.duowan.framework.taskexecutor;

import com.duowan.framework.core.BasicConfig;
import com.duowan.framework.utils.StringUtils2;

import java.util.ArrayList;
import java.util.concurrent.Executor;

import tv.yy.com.ylog.YLog;

public class LimitedExecutor implements Executor {

    private static final int DEFAULT_MAX_RUNNING = 5;

    private volatile int runningCount = 0;
    private ArrayList<WrappedTask> pendingTasks = new ArrayList<>();

    private String tag;
    private int maxRunning;


    public LimitedExecutor(int maxRunning, String tag) {
        this.maxRunning = maxRunning;
        this.tag = tag;
        // A non-positive limit falls back to 5, and an empty tag falls back to a fixed default
        // name.
        if (this.maxRunning <= 0) {
            this.maxRunning = DEFAULT_MAX_RUNNING;
        }
        if (StringUtils2.isEmpty(this.tag)) {
            this.tag = "SdkNormalExecutorAdapter";
        }

    }

    @Override
    public void execute(Runnable runnable) {
        synchronized (this) {
            pendingTasks.add(new WrappedTask(runnable));
        }
        runNextTask();
    }

    private void onRunnableFinished(WrappedTask iRunnables) {
        synchronized (this) {
            runningCount--;
        }
        runNextTask();
    }

    private void runNextTask() {
        WrappedTask tasks = null;
        synchronized (this) {
            // With maxRunning 2 and three quick calls to execute, the first two start and the
            // third waits here until a finishing task frees a slot.
            if (runningCount < maxRunning && pendingTasks.size() > 0) {
                tasks = pendingTasks.get(0);
                pendingTasks.remove(0);
                if (tasks != null) {
                    runningCount++;
                }
            }
        }
        // Dispatch happens outside the lock, so the pool call does not hold this monitor.
        if (tasks != null) {
            TaskExecutor.execute(tasks);
        }
    }

    private class WrappedTask implements Runnable {

        private Runnable task;

        WrappedTask(Runnable task) {
            this.task = task;
        }

        @Override
        public void run() {
            try {
                if (task != null) {
                    task.run();
                }
                // Completion is reported before the debug log so the next task can start at once.
                // On a throw, the catch reports completion, logs the error and rethrows.
                onRunnableFinished(this);
                if (BasicConfig.getInstance().getDebugMode() && task != null) {
                    synchronized (LimitedExecutor.this) {
                        YLog.info(tag, "onTaskFinished:" + task + "  RunnablesToPost" +
                                pendingTasks.size());
                    }
                }
            } catch (Throwable e) {
                onRunnableFinished(this);
                YLog.info(tag, "onTaskFinished:" + task + " error:" + e);
                throw e;
            }
        }
    }
}
