/*
 * Thread pool that hands out waiting tasks by priority and, within equal priority, by submission
 * order. Runnables passed to submit are wrapped by newTaskFor into PriorityFutureTask. Each one is
 * stamped with a priority taken from a Prioritized runnable (10 otherwise) and a rising sequence
 * number from the shared counter, and the PriorityBlockingQueue then serves the highest priority
 * first. After each task, afterExecute reads the finished future so that any exception it captured
 * reaches the chosen UncaughtThrowableStrategy. Worker threads come from NamedThreadFactory unless
 * another factory is passed in.
 */
package com.duowan.framework.taskexecutor;

import android.os.Process;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import tv.yy.com.ylog.YLog;

/**
 * 线程池调度基础类
 */
public class FifoPriorityThreadPoolExecutor extends ThreadPoolExecutor {
    /**
     * 最大优先级
     */
    final static int MAX_PRIORITY = 14;

    /**
     * 默认优先级
     */
    final static int DEFAULT_PRIORITY = 10;

    /**
     * 高级优先级
     */
    final static int HIGH_PRIORITY = 5;

    /**
     * 标准优先级
     */
    final static int NORMAL_PRIORITY = 5;

    /**
     * 低级优先级
     */
    final static int LOW_PRIORITY = 0;

    /**
     * Log tag used by the LOG strategy when it reports a task's failure.
     */
    private static final String LOG_TAG = "YYThreadPoolExecutor";

    /**
     * 排序序列
     */
    private final AtomicInteger sequencer = new AtomicInteger();

    /**
     * 异常策略
     */
    private final UncaughtThrowableStrategy uncaughtStrategy;

    /**
     * 异常策略
     */
    public enum UncaughtThrowableStrategy {
        /**
         * 忽略异常
         */
        IGNORE,
        /**
         * 记录 To log
         */
        LOG {
            // Reports the throwable and lets the worker carry on.
            @Override
            protected final void handle(Throwable throwable) {
                YLog.error(LOG_TAG, "Request threw uncaught throwable", throwable);
            }
        },
        /**
         * 抛出异常
         */
        THROW {
            @Override
            protected final void handle(Throwable throwable) {
                // The base handle is empty, so this call has no effect.
                super.handle(throwable);
                final RuntimeException runtimeException = new RuntimeException(throwable);
                // Wrapping lets a checked ExecutionException leave afterExecute unchecked; an
                // exception thrown there ends the worker thread that ran the task.
                throw runtimeException;
            }
        };

        /**
         * The empty default is the IGNORE behaviour; LOG and THROW override it.
         */
        protected void handle(Throwable throwable) {

        }
    }

    /**
     * 带优先级的 FifoPriorityThreadPoolExecutor
     *
     * @param corePoolSize 基础 pool size
     * @param maximumPoolSize 最大 pool size
     * @param keepAliveTime 最大保持活动 间隔
     * @param unit 时间单位
     * @param threadFactory 线程工厂
     * @param uncaughtThrowableStrategy 异常策略
     */
    public FifoPriorityThreadPoolExecutor(int corePoolSize, int maximumPoolSize,
                                          long keepAliveTime, TimeUnit unit,
                                          ThreadFactory threadFactory,
                                          UncaughtThrowableStrategy uncaughtThrowableStrategy) {
        // Because the priority queue is unbounded, ThreadPoolExecutor never starts more than
        // corePoolSize threads. Queued elements are ordered through their compareTo, which
        // PriorityFutureTask provides.
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, new PriorityBlockingQueue(),
                threadFactory);
        this.uncaughtStrategy = uncaughtThrowableStrategy;
    }

    /**
     * Fixed-size pool that logs task failures.
     */
    public FifoPriorityThreadPoolExecutor(int poolSize) {
        this(poolSize, UncaughtThrowableStrategy.LOG);
    }


    public FifoPriorityThreadPoolExecutor(
            int poolSize, UncaughtThrowableStrategy uncaughtThrowableStrategy) {
        // Core and maximum sizes are equal, so there are no surplus threads for the zero
        // keep-alive to retire.
        this(poolSize, poolSize, 0, TimeUnit.MILLISECONDS, new NamedThreadFactory(),
                uncaughtThrowableStrategy);
    }

    public FifoPriorityThreadPoolExecutor(int corePoolSize, int maximumPoolSize,
                                          UncaughtThrowableStrategy uncaughtThrowableStrategy) {
        this(corePoolSize, corePoolSize, 30, TimeUnit.SECONDS, new NamedThreadFactory(),
                uncaughtThrowableStrategy);
    }


    /**
     * 重写 newTaskFor
     * 用于替换 {@link java.util.concurrent.FutureTask}
     *
     * @param runnable runnable
     * @param result 执行结果
     * @param <T> 提交任务执行结果
     * @return RunnableFuture
     */
    @Override
    protected <T> RunnableFuture<T> newTaskFor(Runnable runnable, T result) {
        // Called by submit for runnables; getAndIncrement gives each task a unique, increasing
        // sequence number, so tasks of equal priority run first-in first-out.
        return new PriorityFutureTask<>(runnable, result, sequencer.getAndIncrement());
    }


    /**
     * 重写执行后的 afterExecute
     *
     * @param runnable runnable
     * @param throwable throwable
     */
    @Override
    protected void afterExecute(Runnable runnable, Throwable throwable) {
        super.afterExecute(runnable, throwable);
        // A FutureTask catches its task's exception itself, so throwable is null here. Calling get
        // on the completed, uncancelled future rethrows that exception wrapped in
        // ExecutionException for the strategy.
        if (throwable == null && runnable instanceof Future<?>) {
            final Future<?> future = (Future<?>) runnable;
            if (future.isDone() && !future.isCancelled()) {
                try {
                    future.get();
                } catch (InterruptedException e) {
                    uncaughtStrategy.handle(e);
                } catch (ExecutionException e) {
                    uncaughtStrategy.handle(e);
                }
            }
        }
    }


    /**
     * 带优先级的队列 future
     *
     * @param <T> 执行参数
     */
    static final class PriorityFutureTask<T> extends FutureTask<T> implements Prioritized,
            Comparable<Object> {

        private final int priority;
        private final int sequenceNumber;

        /**
         * 对比
         *
         * @param object 对比对象
         * @return 返回比较值
         */
        @Override
        public final int compareTo(Object object) {
            final Prioritized other = (Prioritized) object;
            // The reversed subtraction puts higher priority values first in the queue's
            // least-first order: this at 14 and other at 10 gives 10 - 14 = -4, so this runs
            // first. Ties fall back to the lower sequence number, so 3 runs before 7.
            int result = other.getPriority() - priority;
            if (result == 0 && other instanceof PriorityFutureTask<?>) {
                final PriorityFutureTask<?> otherTask = (PriorityFutureTask) object;
                result = sequenceNumber - otherTask.sequenceNumber;
            }
            return result;
        }

        PriorityFutureTask(Runnable runnable, T result, int sequence) {
            super(runnable, result);

            // A Prioritized runnable sets its own priority; any other runnable gets
            // DEFAULT_PRIORITY, which is 10.
            if (runnable instanceof Prioritized) {
                final Prioritized prioritized = (Prioritized) runnable;
                this.priority = prioritized.getPriority();
            } else {
                this.priority = DEFAULT_PRIORITY;
            }
            this.sequenceNumber = sequence;
        }


        @Override
        public final boolean equals(Object other) {
            boolean result = false;
            if (other instanceof PriorityFutureTask<?>) {
                final PriorityFutureTask<?> otherTask = (PriorityFutureTask) other;
                // Equality uses the same two fields as compareTo, so two tasks are equal only when
                // both priority and sequence match.
                if (sequenceNumber == otherTask.sequenceNumber &&
                        priority == otherTask.priority) {
                    result = true;
                }
            }
            return result;
        }


        @Override
        public final int hashCode() {
            // Combines both fields that equals compares; priority 10 with sequence 3 gives 313.
            return priority * 31 + sequenceNumber;
        }

        @Override
        public final int getPriority() {
            return priority;
        }
    }


    /**
     * 继承 ThreadFactory
     */
    public static class NamedThreadFactory implements ThreadFactory {
        int threadNumber = 0;

        public Thread newThread(Runnable r) {
            // Threads are named YYTask-thread-0, YYTask-thread-1 and so on, in creation order.
            Thread t = new Thread(r, "YYTask-thread-" + threadNumber) {
                @Override
                public final void run() {
                    // Sets the Android thread priority to 10, the platform's background level,
                    // before the worker loop starts.
                    Process.setThreadPriority(DEFAULT_PRIORITY);
                    super.run();
                }
            };
            threadNumber++;
            return t;
        }
    }

}
