/*
 * Forwards a finished task to a completion listener, whatever its outcome. dispatch posts a
 * CompleteNotifier onto the given executor, and the static accessors let that notifier read the
 * listener and lock later on the executor's thread.
 */
package tasks;

import java.util.concurrent.Executor;

final class CompleteDispatcher implements Dispatcher
{
    private final Executor executor;
    private final CompleteListener listener;
    private final Object lock = new Object();

    @Override
    public final void dispatch(Task task)
    {
        synchronized (lock)
        {
            // With a null listener nothing is posted, so no runnable reaches the executor.
            if (listener == null)
            {
                return;
            }
        }
        executor.execute(new CompleteNotifier(this, task));
    }

    public CompleteDispatcher(Executor executor, CompleteListener completeListener)
    {
        this.executor = executor;
        this.listener = completeListener;
    }

    static CompleteListener getListener(CompleteDispatcher completeDispatcher)
    {
        return completeDispatcher.listener;
    }

    static Object getLock(CompleteDispatcher completeDispatcher)
    {
        return completeDispatcher.lock;
    }
}
