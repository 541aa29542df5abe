/*
 * Immutable event payload carrying one boolean.
 */
package com.duowan.datacore.sdkwrapper.login.event;

public class BoolEventArgs {
    public final boolean value;

    public BoolEventArgs(boolean value) {
        this.value = value;
    }
}
