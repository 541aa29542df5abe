/*
 * Runs UpdateManager's update check and apk download against the server from LocalApi.start, whose
 * answers come from DataStore. check and download wrap UpdateManager's callback APIs with a
 * CountDownLatch and wait through LocalApi.awaitOnMain. UpdateManager is a process-wide singleton,
 * so the apkInfo found by a check is what the next download uses; this is why each test checks
 * before it downloads. A fresh server is started and stopped around every test.
 */
package com.duowan.yytvmain.update;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.duowan.framework.core.AppDirs;
import com.duowan.yytvmain.env.LocalApi;
import com.duowan.yytvmain.ui.helper.UpdateUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.concurrent.CountDownLatch;

import localserver.ApiServer;
import localserver.DataStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpdateManagerNetTest {

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalApi.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void findsNewerVersionAndDownloadsApkWhoseMd5Matches() throws Exception {
        // A non-forced check offers the store's version, and the singleton keeps that version in
        // apkInfo for the download.
        assertTrue(check(false));
        assertEquals("1.1.0", UpdateManager.getInstance().apkInfo.getVersion());

        Listener listener = download();
        // error keeps its initial -1 only when onSuccess, not onError, released the latch.
        assertEquals(-1, listener.error);
        // The download lands in AppDirs' download directory as yytv.apk, and its checksum must
        // match the one DataStore reports.
        File apk = new File(AppDirs.Paths.downloadDir, "yytv.apk");
        assertTrue(UpdateUtil.isValidUpdateFile(DataStore.get().apkMd5(), apk));
        // A successful download starts an install activity whose data is the apk's file URI.
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Uri.fromFile(apk), install.getData());
    }

    @Test
    public void noNewerVersionAndBadDownloadTakeTheErrorPaths() throws Exception {
        // The force check is false at first, and turns true once 1.0.0 is added to the store's
        // forceVersions, so that list decides it.
        assertFalse(UpdateUtil.checkForceUpdate().blockingFirst());
        DataStore.get().update.forceVersions.add("1.0.0");
        assertTrue(UpdateUtil.checkForceUpdate().blockingFirst());

        assertTrue(check(true));
        UpdateManager.getInstance().apkInfo.setMd5("00000000000000000000000000000000");
        assertEquals(UpdateCode.CODE_CHECK_FAILED, download().error);

        // With the store's version set to 1.0.0, the non-forced check reports no update.
        DataStore.get().update.version = "1.0.0";
        assertFalse(check(false));
    }

    /** Runs the update check; true when an update is offered. */
    private static boolean check(boolean force) throws Exception {
        final CountDownLatch done = new CountDownLatch(1);
        // A one-element array, because the anonymous listener can only write through a final
        // reference. It is read after the latch opens, and the latch's countDown and await make
        // that write visible.
        final boolean[] available = {false};
        UpdateManager.getInstance().requestApkInfo(force, new UpdateManager.UpdateCheckListener() {
            @Override
            public void onUpdateAvailable() {
                available[0] = true;
                done.countDown();
            }

            @Override
            public void onNoUpdate() {
                done.countDown();
            }
        });
        // Either callback counts the latch down, so both outcomes end the wait, and the test fails
        // unless awaitOnMain reports true.
        assertTrue(LocalApi.awaitOnMain(done));
        return available[0];
    }

    private static Listener download() throws Exception {
        Listener listener = new Listener();
        UpdateManager.getInstance().startDownload(listener);
        assertTrue(LocalApi.awaitOnMain(listener.done));
        return listener;
    }

    /**
     * Records only the first outcome: onError and onSuccess both count down the single-count
     * latch, and onStart and onProgress do nothing.
     */
    private static class Listener implements UpdateListener {
        final CountDownLatch done = new CountDownLatch(1);
        /**
         * -1 means no error was reported. volatile makes a write from the callback's thread
         * visible to the test.
         */
        volatile int error = -1;

        @Override
        public void onStart() {
        }

        @Override
        public void onError(int errorCode) {
            error = errorCode;
            done.countDown();
        }

        @Override
        public void onProgress(int progress) {
        }

        @Override
        public void onSuccess() {
            done.countDown();
        }
    }
}
