/*
 * Contract for a part bound to a biz, which is set up in onInit, torn down in onRelease and named
 * by getType in logs.
 */
package com.duowan.yytvmain.ui.helper.lifecycle;

/**
 * A part that sets itself up for a biz page (onInit) and registers with the BizRegistry under
 * that biz; the registry calls onRelease when the page leaves the biz.
 */
public interface LifecycleAware {

    void onInit();

    void onRelease();

    /**
     * Names the kind of part, for logs.
     */
    String getType();
}
