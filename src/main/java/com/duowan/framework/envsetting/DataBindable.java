package com.duowan.framework.envsetting;

/**
 * A view that shows one data object: the setting widgets' name for Settable.
 */
public interface DataBindable<DATA> extends Settable<DATA> {
}
