/*
 * Only holds ValueListener, a setting-package alias of ObservableValue.ValueListener; the private
 * constructor blocks instances.
 */
package com.duowan.framework.envsetting;

/**
 * Listener type the setting views bind their data with; it listens to an ObservableValue.
 */
public final class SettingBindings {

    private SettingBindings() {
    }

    public interface ValueListener<T> extends ObservableValue.ValueListener<T> {
    }
}
