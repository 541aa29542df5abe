/*
 * A named module. callApi takes a function name, a parameter string and a ModuleCallback that
 * receives string results, and returns a string; release frees the module.
 */
package com.duowan.framework.module.api;

import android.content.Context;

/**
 * @Description 模块API
 */
public interface ApiModule {

    public interface ModuleCallback {
        void onResult(String result);
    }

    public interface ModuleLoader {
        String getName();

        String invokeWithContext(String params, ModuleCallback callback, Context context);
    }

    String getName();

    String callApi(String func, String params, ModuleCallback callback);

    void release();

}
