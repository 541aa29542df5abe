/*
 * Checks the feedback upload from end to end against the local server. The test writes three files
 * into the app's log directory and loads the first feedback module from the server. It then
 * submits feedback the way the presenter does, subscribing on io and waiting for the callback
 * while the main looper runs. Finally it reads back what the server stored: the zip's name, the
 * entry names inside it, and the JSON field carrying the app id and the question.
 */
package com.duowan.yytvmain.feedback;

import android.app.Application;

import com.duowan.datacore.bizapi.feedback.FeedbackModuleInfo;
import com.duowan.datacore.progress.ProgressCallback;
import com.duowan.framework.core.AppDirs;
import com.duowan.yytvmain.env.LocalApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import localserver.ApiServer;
import localserver.DataStore;
import retrofit2.Call;
import retrofit2.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FeedbackRepositoryUploadTest {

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
    public void uploadsAZipOfTheLogFiles() throws Exception {
        // AppDirs gives the log directory; mkdirs creates it if it is missing.
        File logDir = new File(AppDirs.Paths.logDir);
        logDir.mkdirs();
        write(new File(logDir, "logs_recent.txt"), "app log");
        write(new File(logDir, "uncaught_exception_1.txt"), "crash");
        // The zip check below expects this file to be left out.
        write(new File(logDir, "notes.txt"), "no filter takes this");

        FeedbackRepository repository = new FeedbackRepository();
        FeedbackModuleInfo module = repository.loadFeedbackModules().blockingFirst().get(0);
        assertEquals("Video does not play", module.question);

        final CountDownLatch uploaded = new CountDownLatch(1);
        // Only onSuccess opens the latch. A failure leaves it shut, and the wait gives up after 20
        // seconds.
        ProgressCallback callback = new ProgressCallback() {
            @Override
            public void onSuccess(Call call, Response response) {
                uploaded.countDown();
            }

            @Override
            public void onFailure(Call call, Throwable error) {
            }

            @Override
            public void onProgress(long total, long done) {
            }
        };
        Consumer<Object> ignore = new Consumer<Object>() {
            @Override
            public void accept(Object o) {
            }
        };
        // as FeedbackPresenter does: the result comes through the callback
        repository.submitModuleFeedback(module, callback).subscribeOn(Schedulers.io()).subscribe(ignore, ignore);
        // The callback arrives on the main looper, so the looper must be run while waiting.
        assertTrue(LocalApi.awaitOnMain(uploaded));

        // The store keeps what the server received, and the first entry is this upload.
        DataStore.Feedback received = DataStore.get().feedbacks().get(0);
        assertEquals("logsZip.zip", received.fileName);
        assertEquals(new HashSet<>(Arrays.asList("logs_recent.txt", "uncaught_exception_1.txt")), entries(received.file));
        // The field's value is the assertion message, so a failure shows the whole payload.
        assertTrue(received.fields.get("nyy"), received.fields.get("nyy").contains("\"appId\":\"yytv-android\""));
        assertTrue(received.fields.get("nyy"), received.fields.get("nyy").contains("Video does not play"));
    }

    private static void write(File file, String text) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes("UTF-8"));
        }
    }

    /**
     * Reads only the entry names. A set makes the comparison ignore the order of entries.
     */
    private static Set<String> entries(byte[] zip) throws Exception {
        Set<String> names = new HashSet<>();
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
            for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
                names.add(entry.getName());
            }
        }
        return names;
    }
}
