/*
 * Blocks a test thread until a task completes, and runs a user's token fetch through a new
 * completion source so the test gets back a finished task. await fails the test if completion
 * takes more than ten seconds.
 */
package com.huawei.agconnect.auth.internal.user;

import static org.junit.Assert.assertTrue;

import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hmf.tasks.TaskExecutors;
import com.huawei.agconnect.core.service.auth.Token;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Waits for the user's tasks, which complete on other threads.
 */
public final class TaskAwait {
    private TaskAwait() {
    }

    public static <T> Task<T> await(Task<T> task) throws InterruptedException {
        final CountDownLatch latch = new CountDownLatch(1);
        task.addOnCompleteListener(TaskExecutors.immediate(), new OnCompleteListener<T>() {
            @Override
            public void onComplete(Task<T> completed) {
                latch.countDown();
            }
        });
        // latch.await returns false once ten seconds pass without countDown, so the assertion
        // fails the test instead of letting it hang.
        assertTrue("task did not complete", latch.await(10, TimeUnit.SECONDS));
        return task;
    }

    public static Task<Token> fetchToken(AGConnectDefaultUser user, boolean forceRefresh) throws InterruptedException {
        TaskCompletionSource<Token> source = new TaskCompletionSource<Token>();
        // await waits for whichever thread completes the source's task.
        user.fetchToken(forceRefresh, source);
        return await(source.getTask());
    }
}
