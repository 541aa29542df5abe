/*
 * Setting item whose checked state is observable, so listeners hear each change of the check.
 */
package com.duowan.framework.envsetting;

public class BooleanSettingItem extends SettingItem {
    private ObservableValue<Boolean> check = new ObservableValue<>();

    public ObservableValue<Boolean> getCheck() {
        return check;
    }

    @Override
    public String toString() {
        return "BooleanSettingItem{" +
                super.toString() +
                "isCheck=" + check +
                '}';
    }
}
