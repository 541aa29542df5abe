/*
 * Hosts settings screens. onCreate inflates the shared template and looks up its content
 * container, then calls onContentReady so subclasses can fill that container.
 */
package com.duowan.framework.envsetting.widget;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.LinearLayout;

import com.duowan.framework.R;

public class BaseSettingActivity extends FragmentActivity {

    private static final String TAG = "BaseSettingActivity";

    protected LinearLayout contentLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_setting_template);

        contentLayout = (LinearLayout) findViewById(R.id.setting_content);

        // Called last, so contentLayout is already set when subclasses add their rows here.
        onContentReady();
    }

    protected void onContentReady() {

    }

    protected String getSettingTitle() {
        return "设置";
    }


}
