/*
 * Adds an observable Boolean switch state to the title and subtitle that every setting row already
 * carries.
 */
package com.duowan.framework.envsetting;

/**
 * Data of a switch row: the switch state besides title and subtitle.
 */
public class BooleanSettingData extends SettingData {
    private final ObservableValue<Boolean> value = new ObservableValue<>();

    public ObservableValue<Boolean> getValue() {
        return value;
    }
}
