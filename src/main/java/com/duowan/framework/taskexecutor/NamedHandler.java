/*
 * Android Handler that carries a display name, which toString reports. Each constructor mirrors a
 * Handler constructor and then stores the name.
 */
package com.duowan.framework.taskexecutor;

import android.os.Handler;
import android.os.Looper;

/**
 * Handler 名称扩展
 */
public class NamedHandler extends Handler {

    private String name;

    public NamedHandler(String name) {
        // The no-argument Handler constructor binds to the calling thread's Looper.
        super();
        setName(name);
    }

    public NamedHandler(String name, Callback callback) {
        super(callback);
        setName(name);
    }

    public NamedHandler(String name, Looper looper) {
        super(looper);
        setName(name);
    }

    public NamedHandler(String name, Looper looper, Callback callback) {
        super(looper, callback);
        setName(name);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "HandlerEx (" + name + ") {}";
    }


}
