/*
 * A small promise: constructing one immediately runs the subclass's run on a shared cached thread
 * pool, and run reports back through PromiseResult. success fires every registered then task and
 * failure fires every catch task; a task registered after the matching outcome runs at once on the
 * registering thread. If the promise was created on the main thread, tasks registered earlier are
 * posted to the main looper. Otherwise they run on the thread that called success or failure.
 */
package com.altarix.model;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class Promise<T> {

    private final List<PromiseTask<T>> thens = new ArrayList<>();
    private final List<PromiseTask<Exception>> catches = new ArrayList<>();

    private final Thread baseThread;
    private final PromiseResult promiseResult;

    public interface PromiseTask<U> {
        void run(U u);
    }

    private static final ExecutorService executorService = Executors.newCachedThreadPool();

    public static void runInBackground(Runnable runnable) {
        executorService.execute(runnable);
    }

    protected abstract void run(PromiseResult result);

    protected Promise() {
        // Recorded so PromiseResult can tell whether callbacks belong on the main thread.
        baseThread = Thread.currentThread();
        promiseResult = new PromiseResult();
        runInBackground(() -> run(promiseResult));
    }

    public class PromiseResult {
        boolean activatedSuccess = false;
        protected T result;
        boolean activatedFailure = false;
        Exception error;

        public void success(T param) {
            // Under the lock that then takes, so no task is added after this and then missed.
            synchronized (Promise.this) {
                activatedSuccess = true;
                result = param;
            }
            Handler handler = new Handler(Looper.getMainLooper());
            for (PromiseTask<T> task : thens) {
                if (Looper.getMainLooper().getThread() == baseThread) {
                    handler.post(() -> task.run(param));
                } else {
                    task.run(param);
                }
            }
        }

        public void failure(Exception param) {
            synchronized (Promise.this) {
                activatedFailure = true;
                error = param;
            }
            Handler handler = new Handler(Looper.getMainLooper());
            for (PromiseTask<Exception> task : catches) {
                if (Looper.getMainLooper().getThread() == baseThread) {
                    handler.post(() -> task.run(param));
                } else {
                    task.run(param);
                }
            }
        }
    }

    /**
     * then and catchError both return this, so a chain registers on the same promise and only the
     * list matching the outcome fires.
     */
    public Promise<T> then(PromiseTask<T> task) {
        synchronized (this) {
            // Checked under the same lock that success takes, so the task is either queued before
            // success reads the list or run here with the stored result.
            if (!promiseResult.activatedSuccess) {
                thens.add(task);
                return this;
            }
        }
        task.run(promiseResult.result);
        return this;
    }

    public Promise<T> catchError(PromiseTask<Exception> task) {
        synchronized (this) {
            if (!promiseResult.activatedFailure) {
                catches.add(task);
                return this;
            }
        }
        task.run(promiseResult.error);
        return this;
    }

}
