/*
 * Collects named teardown actions and runs them last-in first-out when flushed, logging each one
 * under the group name. Push actions in setup order so that flush tears them down in reverse.
 */
package com.yy.yylivekit.utils;

import com.yy.yylivekit.log.AppLogger;

import java.util.Stack;

import junit.framework.Assert;

public class Cleanup {

    private class Operation {
        private final String name;
        private final Runnable runnable;

        Operation(String name, Runnable runnable) {
            this.name = name;
            this.runnable = runnable;
        }
    }

    private final String groupName;

    private final Stack<Operation> cleanings = new Stack<>();

    public Cleanup(String groupName) {
        this.groupName = groupName;
    }

    public void push(String name, Runnable runnable) {
        Assert.assertNotNull(runnable);
        cleanings.push(new Operation(name, runnable));
    }

    public interface FlushCallback {
        void onFlushOperation(String operation);
    }

    /**
     * Loops until the stack is empty, so actions pushed by a running action are flushed too. If an
     * action throws, flushing stops and the remaining actions stay queued.
     */
    public void flush(FlushCallback callback) {
        while (!cleanings.isEmpty()) {
            Operation operation = cleanings.pop();
            String name = operation.name != null ? operation.name : "";
            final String tag = "YLK";
            AppLogger.info(tag, groupName + " | " + name);
            operation.runnable.run();
            if (callback != null) {
                // The callback gets the raw name, which may be null, while the log line uses an
                // empty string in its place.
                callback.onFlushOperation(operation.name);
            }
        }
    }
}
