/*
 * Each getter returns the same final ObservableValue holder every time, so the view and the code
 * that fills the row share one holder per property. The colours are boxed Integer values rather
 * than ints, and the target is an android.net.Uri.
 */
package com.duowan.framework.envsetting;

import android.net.Uri;

/**
 * Data of a navigation row: a description, the target Uri and the description and title colours
 * besides title and subtitle.
 */
public class NaviSettingData extends SettingData {
    private final ObservableValue<CharSequence> desc = new ObservableValue<>();
    private final ObservableValue<Uri> targetUri = new ObservableValue<>();
    private final ObservableValue<Integer> descColor = new ObservableValue<>();
    private final ObservableValue<Integer> titleColor = new ObservableValue<>();

    public ObservableValue<CharSequence> getDesc() {
        return desc;
    }

    public ObservableValue<Uri> getTargetUri() {
        return targetUri;
    }

    public ObservableValue<Integer> getDescColor() {
        return descColor;
    }

    public ObservableValue<Integer> getTitleColor() {
        return titleColor;
    }
}
