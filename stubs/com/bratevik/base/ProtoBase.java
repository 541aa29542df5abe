// Stand-in for the protocol SDK's worker (com.bratevik, vendor, not served by any registry): runs
// posted tasks one after another on the SDK's own thread.
package com.bratevik.base;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class ProtoBase {
    private static final ProtoBase INSTANCE = new ProtoBase();

    private final ExecutorService worker = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "ProtoBase");
            thread.setDaemon(true);
            return thread;
        }
    });

    public static ProtoBase getInstance() {
        return INSTANCE;
    }

    public void post(Runnable task) {
        worker.execute(task);
    }
}
