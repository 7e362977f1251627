/*
 * Forwards a task's exception to a failure listener. dispatch ignores tasks that did not fail and
 * otherwise posts a FailureNotifier onto the executor, which reads listener and lock back through
 * the static accessors.
 */
package tasks;

import java.util.concurrent.Executor;

final class FailureDispatcher implements Dispatcher
{
    private final Executor executor;
    private final OnFailureListener listener;
    private final Object lock = new Object();

    @Override
    public final void dispatch(Task task)
    {
        // isSuccessful is also false for an incomplete task, but TaskImpl drains only after
        // completion, so here this means the task ended with an exception.
        if (!task.isSuccessful())
        {
            synchronized (lock)
            {
                if (listener == null)
                {
                    return;
                }
            }
            executor.execute(new FailureNotifier(this, task));
        }
    }

    public FailureDispatcher(Executor executor, OnFailureListener onFailureListener)
    {
        this.executor = executor;
        this.listener = onFailureListener;
    }

    static OnFailureListener getListener(FailureDispatcher failureDispatcher)
    {
        return failureDispatcher.listener;
    }

    static Object getLock(FailureDispatcher failureDispatcher)
    {
        return failureDispatcher.lock;
    }
}
