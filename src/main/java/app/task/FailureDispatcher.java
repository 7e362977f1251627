/*
 * Hands only successful, non-canceled tasks to an OnResultListener on the given executor.
 * onComplete drops every other task at once. It then checks, under the dispatcher's lock, that a
 * listener is set and queues a CompleteTask. That task checks again under the same lock before
 * calling onResult.
 */
package app.task;

import java.util.concurrent.Executor;

final class FailureDispatcher<TResult> implements TaskListener<TResult> {

    private final Object lock = new Object();

    private final Executor executor;

    private OnResultListener listener;

    @Override
    public final void onComplete(Task<TResult> task) {
        if (!task.isSuccessful() || task.isCanceled()) return;
        synchronized (lock) {
            if (listener == null) return;
        }
        executor.execute(new CompleteTask(this, task));
    }

    public FailureDispatcher(Executor executor, OnResultListener listener) {
        this.executor = executor;
        this.listener = listener;
    }

    // Accessors used by the dispatched runnable.
    static OnResultListener getListener(FailureDispatcher dispatcher) {
        return dispatcher.listener;
    }

    static Object getLock(FailureDispatcher dispatcher) {
        return dispatcher.lock;
    }
}
