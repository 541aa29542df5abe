/*
 * Installs a CrashHandler around a recording handler, calls its uncaughtException directly and
 * reads the log file back. Building a CrashHandler replaces the JVM-wide default handler, so setUp
 * saves the old one and tearDown restores it; install reads the new default back and casts it. The
 * second test first grows the file past two megabytes to check that the handler starts it over
 * instead of appending.
 */
package com.duowan.framework.crash;

import android.app.Application;

import com.duowan.framework.core.AppDirs;
import com.duowan.framework.core.BasicConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * An uncaught exception is appended to uncaught_exception.txt in the log directory and then
 * handed to the handler that was installed before.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CrashHandlerTest {

    private Thread.UncaughtExceptionHandler saved;
    /**
     * Receives whatever CrashHandler passes on, for the assertSame check.
     */
    private final AtomicReference<Throwable> forwarded = new AtomicReference<>();
    private final File log = new File(AppDirs.Paths.logDir, CrashConstants.UNCAUGHT_EXCEPTION_FILE);

    @Before
    public void setUp() {
        BasicConfig.getInstance().setContext(RuntimeEnvironment.getApplication());
        saved = Thread.getDefaultUncaughtExceptionHandler();
    }

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(saved);
    }

    private CrashHandler install() {
        // The new object is not kept here; its constructor makes it the default handler, which
        // install then reads.
        new CrashHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                forwarded.set(e);
            }
        });
        return (CrashHandler) Thread.getDefaultUncaughtExceptionHandler();
    }

    private String readLog() throws Exception {
        return new String(Files.readAllBytes(log.toPath()), Charset.defaultCharset());
    }

    @Test
    public void uncaughtExceptionIsLoggedAndForwarded() throws Exception {
        IllegalStateException crash = new IllegalStateException("boom-1");

        // Called directly on the current thread, so nothing is thrown and the test thread keeps
        // running.
        install().uncaughtException(Thread.currentThread(), crash);

        assertTrue(readLog().contains("java.lang.IllegalStateException: boom-1"));
        assertSame(crash, forwarded.get());
    }

    @Test
    public void logOverTwoMegabytesStartsAgain() throws Exception {
        log.getParentFile().mkdirs();
        RandomAccessFile big = new RandomAccessFile(log, "rw");
        // 2 × 1024 × 1024 + 1 = 2,097,153 bytes, one byte over two megabytes.
        big.setLength(2 * 1024 * 1024 + 1);
        big.close();

        install().uncaughtException(Thread.currentThread(), new IllegalStateException("boom-2"));

        // Below 1,048,576 bytes: the 2,097,153 old bytes are gone and only the new entry remains.
        assertTrue(log.length() < 1024 * 1024);
        assertTrue(readLog().contains("boom-2"));
    }
}
