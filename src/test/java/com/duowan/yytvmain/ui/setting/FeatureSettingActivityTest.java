/*
 * Builds FeatureSettingActivity, reads the title of every row under setting_content, and checks
 * that there are six. The row with the HTTP environment title is then used to flip HttpEnvSetting.
 * The switch and FeatureManager are checked together before and after a click, which ties the
 * switch to the feature object: checked goes with ReleaseServerConfig, unchecked with
 * TestServerConfig.
 */
package com.duowan.yytvmain.ui.setting;

import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.duowan.mobile.main.feature.FeatureManager;
import com.duowan.yytvmain.R;
import com.duowan.yytvmain.env.NetServices;
import com.duowan.yytvmain.setting.HttpEnvSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The lab screen on the started app: one switch per feature, and a click flips the feature.
 */
@RunWith(RobolectricTestRunner.class)
public class FeatureSettingActivityTest {

    @Test
    public void listsEveryFeatureAndAClickFlipsIt() {
        FeatureSettingActivity lab = Robolectric.buildActivity(FeatureSettingActivity.class).setup().get();
        ViewGroup content = (ViewGroup) lab.findViewById(R.id.setting_content);

        List<String> titles = new ArrayList<>();
        ViewGroup http = null;
        for (int i = 0; i < content.getChildCount(); i++) {
            // Every child of setting_content must be a row ViewGroup with a title view; any other
            // child makes the cast or the title lookup fail.
            ViewGroup row = (ViewGroup) content.getChildAt(i);
            titles.add(((TextView) row.findViewById(R.id.setting_item_title)).getText().toString());
            if (titles.get(i).equals("Http正式环境")) {
                http = row;
            }
        }
        assertEquals(6, titles.size());
        Switch httpSwitch = (Switch) http.findViewById(R.id.mobpush_switch);
        assertTrue(httpSwitch.isChecked());
        assertTrue(FeatureManager.getFeature(HttpEnvSetting.class) instanceof NetServices.ReleaseServerConfig);

        // The click goes to the row, not the switch, so the row's own click handling has to flip
        // both the switch and the feature.
        http.performClick();
        assertFalse(httpSwitch.isChecked());
        assertTrue(FeatureManager.getFeature(HttpEnvSetting.class) instanceof NetServices.TestServerConfig);
    }
}
