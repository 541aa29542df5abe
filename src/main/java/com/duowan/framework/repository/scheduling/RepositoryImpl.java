/*
 * Runs use-case work on a fixed pool of three named daemon threads fed by an unbounded queue, so
 * execute hands work off without blocking.
 */
package com.duowan.framework.repository.scheduling;

import android.support.annotation.NonNull;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Background executor of the use cases: a pool of daemon threads, idle threads end after 10 s.
 */
public class RepositoryImpl implements BackgroundExecutor {

    private static final int POOL_SIZE = 3;

    private final ThreadPoolExecutor executor;

    public RepositoryImpl() {
        // Core and maximum sizes are both three. With the unbounded queue, extra tasks wait in
        // line instead of starting more threads or being rejected.
        executor = new ThreadPoolExecutor(POOL_SIZE, POOL_SIZE, 10, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
                    private final AtomicInteger count = new AtomicInteger();

                    @Override
                    public Thread newThread(@NonNull Runnable runnable) {
                        Thread thread = new Thread(runnable, "repository_" + count.incrementAndGet());
                        thread.setDaemon(true);
                        return thread;
                    }
                });
        // Applies the 10-second keep-alive to core threads too. An idle pool shrinks to zero, and
        // when it refills the thread names keep counting up: repository_4, and so on.
        executor.allowCoreThreadTimeOut(true);
    }

    @Override
    public void execute(@NonNull Runnable command) {
        executor.execute(command);
    }
}
