// Stand-in for the HMF tasks library: the executors that listeners run on.
package com.huawei.hmf.tasks;

import java.util.concurrent.Executor;

public final class TaskExecutors {
    private TaskExecutors() {
    }

    /**
     * Runs each listener on the thread that hands it over.
     */
    public static Executor immediate() {
        return new Executor() {
            @Override
            public void execute(Runnable command) {
                command.run();
            }
        };
    }
}
