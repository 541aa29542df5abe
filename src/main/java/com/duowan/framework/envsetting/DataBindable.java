package com.duowan.framework.envsetting;

/**
 * A view that shows one data object.
 */
public interface DataBindable<DATA> {

    void setData(DATA data);

    DATA getData();
}
