/*
 * Extends TaskScheduler with idle-time posting, callback removal, a shutdown check and access to a
 * SerialTaskScheduler.
 */
package com.duowan.framework.taskexecutor;

/**
 * 任务分发器
 */
public interface TaskDispatcher extends TaskScheduler {

    void postIdleDelayed(Runnable r, long delayMillis);


    void postIdle(Runnable r);


    void removeCallbacks(Runnable r);

    boolean isShutdown();

    SerialTaskScheduler getSerialScheduler();

}
