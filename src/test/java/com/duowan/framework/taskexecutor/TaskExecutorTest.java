/*
 * Checks TaskExecutor.executeWithCallback: the work runnable must run on a thread other than the
 * main looper's, and the callback must then run on the main thread. The work side is awaited with
 * a latch. The callback side needs the Robolectric main looper to be idled, because queued
 * main-thread tasks run only when the test drives the looper.
 */
package com.duowan.framework.taskexecutor;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Work handed to TaskExecutor runs on a pool thread; its callback comes back on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TaskExecutorTest {

    @Test
    public void runsWorkOffTheMainThreadAndPostsTheCallbackBack() throws Exception {
        final AtomicReference<Thread> workThread = new AtomicReference<>();
        final AtomicReference<Thread> callbackThread = new AtomicReference<>();
        // The work runnable counts this down, so the test can wait for it without polling.
        final CountDownLatch done = new CountDownLatch(1);

        TaskExecutor.executeWithCallback(new Runnable() {
            @Override
            public void run() {
                workThread.set(Thread.currentThread());
                done.countDown();
            }
        }, new Runnable() {
            @Override
            public void run() {
                callbackThread.set(Thread.currentThread());
            }
        });

        assertTrue(done.await(5, TimeUnit.SECONDS));
        Thread mainThread = Looper.getMainLooper().getThread();
        assertNotSame(mainThread, workThread.get());
        // The callback is queued on the main looper and runs only when the looper is idled, so the
        // loop idles it up to 50 times with 20 ms sleeps (about one second) and stops as soon as
        // the callback has recorded its thread.
        for (int i = 0; i < 50 && callbackThread.get() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertSame(mainThread, callbackThread.get());
    }
}
