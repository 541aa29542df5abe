/*
 * Checks DensityUtil's rescaling of the display metrics. The qualifiers make the screen 960 dp
 * wide at mdpi, which is 960 px. Applying a 1920 design width sets density to 960 / 1920 = 0.5, so
 * 1920 dp maps to 960 px. setDesignWidth with 1080 gives density 960 / 1080 (about 0.889), and
 * scaledDensity must equal density after it.
 */
package com.duowan.yytvbase.utils;

import android.app.Application;
import android.util.DisplayMetrics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/**
 * Screen scale: after apply the screen is as many dp wide as the design width, in either
 * orientation's design width.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w960dp-h540dp-land-mdpi")
public class DensityUtilTest {

    @Test
    public void screenIsDesignWidthDpWide() {
        Application app = RuntimeEnvironment.getApplication();
        DisplayMetrics metrics = app.getResources().getDisplayMetrics();

        new DensityUtil(app, 1920f).apply();
        // dp2px of the full design width must come out exactly as the screen width in pixels.
        assertEquals(metrics.widthPixels, DensityUtil.dp2px(app, 1920f));
        assertEquals(metrics.widthPixels / 1920f, metrics.density, 1e-6);

        DensityUtil.setDesignWidth(app, 1080f);
        assertEquals(metrics.widthPixels, DensityUtil.dp2px(app, 1080f));
        // A ratio of 1 means text is scaled the same as layout, with no separate font scale left
        // over.
        assertEquals(1f, metrics.scaledDensity / metrics.density, 1e-6);
    }
}
