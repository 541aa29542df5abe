/*
 * Checks the "tv" feature switch that picks the HTTP environment. FeatureSetup.initFeatures builds
 * features from stored preferences. FeatureManager.setBooleanValue writes a switch to the
 * "Settings" preferences, and a later initFeatures picks up the stored value. The second test
 * drives a BooleanOption directly: it takes the next value and selects it, which must turn the
 * option off.
 */
package com.duowan.mobile.main.feature;

import android.app.Application;
import android.content.Context;

import com.duowan.framework.core.BasicConfig;
import com.duowan.mobile.main.feature.base.BooleanOption;
import com.duowan.yytvmain.setting.FeatureSetup;
import com.duowan.yytvmain.setting.HttpEnvSetting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * Feature switches of the "tv" flavor, kept by FeatureManager in the "Settings" preferences.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FeatureManagerTest {

    private Context context;

    @Before
    public void setUp() {
        // BasicConfig is given the application context first, and the features are set up after
        // it.
        context = RuntimeEnvironment.getApplication();
        BasicConfig.getInstance().setContext(context);
        FeatureSetup.initFeatures();
    }

    @Test
    public void switchPersistsAcrossInitAndChangesFeature() {
        // With no stored value, the feature reports the first environment host.
        assertEquals("app.service.example", FeatureManager.getFeature(HttpEnvSetting.class).getHttpEnvironment());

        FeatureManager.setBooleanValue(HttpEnvSetting.class, false);
        // Setting up the features again makes them read the value just written, instead of keeping
        // the one from the first setup.
        FeatureSetup.initFeatures();

        assertEquals("apptest.service.example", FeatureManager.getFeature(HttpEnvSetting.class).getHttpEnvironment());
        // The read uses true as its default, so false can only come from the value that
        // setBooleanValue stored under this key.
        assertFalse(context.getSharedPreferences("Settings", Context.MODE_PRIVATE)
                .getBoolean("/Test/Http_EvnSetting", true));
    }

    @Test
    public void selectValueStoresTheSelectedState() {
        // This is the option class from com.duowan.mobile.setting, backed by a PreferenceStore and
        // keyed by the yytvmain HttpEnvSetting class.
        BooleanOption option = new com.duowan.mobile.setting.HttpEnvSetting(
                new FeatureSetup.PreferenceStore(), HttpEnvSetting.class);
        // Starting from the switch being on, the next value is the off state.
        OptionValue off = option.getNextValue();

        option.selectValue(off);

        assertFalse(option.getBoolean());
        assertEquals(off, option.getCurrentValue());
    }
}
