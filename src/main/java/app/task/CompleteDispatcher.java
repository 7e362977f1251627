/*
 * Hands each completed task to an OnCompleteListener on the given executor. onComplete first
 * checks, under the dispatcher's lock, that a listener is set, and only then queues a SuccessTask.
 * When that task runs it checks again under the same lock and calls onComplete while still holding
 * it.
 */
package app.task;

import java.util.concurrent.Executor;

final class CompleteDispatcher<TResult> implements TaskListener<TResult> {

    private final Object lock = new Object();

    private final Executor executor;

    private OnCompleteListener<TResult> listener;

    @Override
    public final void onComplete(Task<TResult> task) {
        synchronized (lock) {
            if (listener == null) return;
        }
        executor.execute(new SuccessTask(this, task));
    }

    public CompleteDispatcher(Executor executor, OnCompleteListener<TResult> listener) {
        this.executor = executor;
        this.listener = listener;
    }

    // Accessors used by the dispatched runnable.
    static OnCompleteListener getListener(CompleteDispatcher dispatcher) {
        return dispatcher.listener;
    }

    static Object getLock(CompleteDispatcher dispatcher) {
        return dispatcher.lock;
    }
}
