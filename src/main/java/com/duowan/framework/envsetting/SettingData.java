/*
 * Base data that every row type extends. The title and subtitle holders are final, so the getters
 * always return the same objects a view binds to.
 */
package com.duowan.framework.envsetting;

/**
 * Data of one setting row: an observable title and subtitle the row's view follows.
 */
public class SettingData {
    private final ObservableValue<CharSequence> title = new ObservableValue<>();
    private final ObservableValue<CharSequence> subtitle = new ObservableValue<>();

    public ObservableValue<CharSequence> getTitle() {
        return title;
    }

    public ObservableValue<CharSequence> getSubtitle() {
        return subtitle;
    }
}
