/*
 * Reacts only to canceled tasks: onComplete returns for any task that is not canceled. It then
 * checks, under the dispatcher's lock, that an OnSuccessListener is set. If so, it queues a
 * SuccessDispatchTask on the executor, built from the dispatcher alone and not the task.
 */
package app.task;

import java.util.concurrent.Executor;

final class SuccessDispatcher<TResult> implements TaskListener<TResult> {

    private final Object lock = new Object();

    private final Executor executor;

    private OnSuccessListener listener;

    @Override
    public final void onComplete(Task<TResult> task) {
        if (!task.isCanceled()) return;
        synchronized (lock) {
            if (listener == null) return;
        }
        executor.execute(new SuccessDispatchTask(this));
    }

    public SuccessDispatcher(Executor executor, OnSuccessListener listener) {
        this.executor = executor;
        this.listener = listener;
    }

    // Accessors used by the dispatched runnable.
    static OnSuccessListener getListener(SuccessDispatcher dispatcher) {
        return dispatcher.listener;
    }

    static Object getLock(SuccessDispatcher dispatcher) {
        return dispatcher.lock;
    }
}
