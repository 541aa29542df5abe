package com.duowan.mobile.main.feature;

import android.app.Application;
import android.content.Context;

import com.duowan.framework.core.BasicConfig;
import com.duowan.mobile.main.feature.base.BooleanOption;
import com.duowan.mobile.setting.FeatureMapSyringe$$test;
import com.duowan.yytvmain.setting.FeatureSetup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * Feature switches kept by FeatureManager in the "Settings" preferences through
 * FeatureSetup.PreferenceStore. The "test" flavor stands for "tv", whose options wait for ui classes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FeatureManagerTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        BasicConfig.getInstance().setContext(context);
        init();
    }

    private static void init() {
        FeatureManager.init(new FeatureSetup.PreferenceStore(), new DefaultFeatureRegistry());
        FeatureManager.setFlavor("test");
    }

    @Test
    public void switchPersistsAcrossInitAndChangesFeature() {
        assertEquals("release.example", FeatureManager.getFeature(FeatureMapSyringe$$test.TestSwitch.class).host());

        FeatureManager.setBooleanValue(FeatureMapSyringe$$test.TestSwitch.class, false);
        init();

        assertEquals("test.example", FeatureManager.getFeature(FeatureMapSyringe$$test.TestSwitch.class).host());
        assertFalse(context.getSharedPreferences("Settings", Context.MODE_PRIVATE)
                .getBoolean(FeatureMapSyringe$$test.KEY, true));
    }

    @Test
    public void selectValueStoresTheSelectedState() {
        BooleanOption option = new FeatureMapSyringe$$test.TestSwitchSetting(
                new FeatureSetup.PreferenceStore(), FeatureMapSyringe$$test.TestSwitch.class);
        OptionValue off = option.getNextValue();

        option.selectValue(off);

        assertFalse(option.getBoolean());
        assertEquals(off, option.getCurrentValue());
    }
}
