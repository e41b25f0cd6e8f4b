package com.huawei.agconnect.auth.internal.d;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work off the caller's thread. The pool grows as needed, so a task that waits for a
 * server request does not keep that request from running.
 */
public final class a_2 {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private a_2() {
    }

    public static void a(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
