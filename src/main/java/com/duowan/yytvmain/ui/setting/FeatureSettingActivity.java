package com.duowan.yytvmain.ui.setting;

import android.support.v4.app.FragmentActivity;

/**
 * 实验室: feature switches screen opened from the live settings lab entry.
 */
public class FeatureSettingActivity extends FragmentActivity {
}
