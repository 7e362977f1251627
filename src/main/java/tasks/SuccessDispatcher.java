package tasks;

import java.util.concurrent.Executor;

/**
 * Forwards a successful task's result to a success listener. dispatch drops failed tasks and
 * otherwise posts a SuccessNotifier onto the executor, which reads listener and lock through the
 * static accessors.
 */
final class SuccessDispatcher implements Dispatcher
{
    private final Executor executor;
    private final OnSuccessListener listener;
    private final Object lock = new Object();

    @Override
    public final void dispatch(Task task)
    {
        // This test comes first, so a failed task never touches the lock.
        if (!task.isSuccessful())
        {
            return;
        }
        synchronized (lock)
        {
            if (listener == null)
            {
                return;
            }
        }
        executor.execute(new SuccessNotifier(this, task));
    }

    public SuccessDispatcher(Executor executor, OnSuccessListener onSuccessListener)
    {
        this.executor = executor;
        this.listener = onSuccessListener;
    }

    static OnSuccessListener getListener(SuccessDispatcher successDispatcher)
    {
        return successDispatcher.listener;
    }

    static Object getLock(SuccessDispatcher successDispatcher)
    {
        return successDispatcher.lock;
    }
}
