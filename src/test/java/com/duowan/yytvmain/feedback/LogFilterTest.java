/*
 * Checks that the business log filter accepts only a recent app log. The test first confirms that
 * the app's manifest and resources are loaded. It then makes a recent log, a log aged two days
 * through its modification time, and a file that is not a log at all, and runs each one through
 * BizLogFilter.
 */
package com.duowan.yytvmain.feedback;

import android.app.Application;

import com.duowan.yytvmain.R;
import com.duowan.yytvmain.feedback.log.filter.BizLogFilter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LogFilterTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void bizFilterKeepsRecentAppLogsOnly() throws Exception {
        // the app's manifest and resource package are loaded
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("com.duowan.yytvmain", app.getPackageName());
        assertEquals("YY TV", app.getString(R.string.app_name));

        File recent = folder.newFile("logs_2026-12-14.txt");
        File old = folder.newFile("logs_2026-12-01.txt");
        // Both names carry a date, so the rejection below comes from the age set here through the
        // modification time.
        old.setLastModified(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(2));
        File other = folder.newFile("uncaught_exception.txt");

        BizLogFilter filter = new BizLogFilter();
        assertTrue(filter.accept(recent));
        assertFalse(filter.accept(old));
        // A fresh file whose name is not an app log is rejected as well.
        assertFalse(filter.accept(other));
    }
}
