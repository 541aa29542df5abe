/*
 * Declares how runnables are scheduled after a delay, optionally with an int priority or paired
 * with a second runnable, and how a posted runnable is removed.
 */
package com.duowan.framework.taskexecutor;

/**
 * 线程池调度接口类
 */
public interface TaskScheduler {

    void postDelayed(Runnable r, long delayMillis);

    void postDelayedPrioritized(Runnable r, long delayMillis, int priority);

    void postAfter(Runnable r, Runnable after, long delayMillis);

    void postAfterPrioritized(Runnable r, Runnable after, long delayMillis, int priority);

    void remove(Runnable r);
}
