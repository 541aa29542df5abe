/*
 * Base for setting rows: title and subtitle are observable so views can follow changes, while the
 * id is a plain string.
 */
package com.duowan.framework.envsetting;

import android.support.annotation.Nullable;

public abstract class SettingItem {
    private ObservableValue<CharSequence> title = new ObservableValue<>();
    private ObservableValue<CharSequence> subTitle = new ObservableValue<>();
    private String id;

    public ObservableValue<CharSequence> getTitle() {
        return title;
    }

    @Nullable
    public ObservableValue<CharSequence> getSubTitle() {
        return subTitle;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        // The text ends with ", " so subclasses can append their own fields directly after it.
        return "title=" + title + ", "
                + "subTitle=" + subTitle + ", "
                + "id=" + id + ", ";
    }
}
