/*
 * Runnable posted by FailureDispatcher. Under the dispatcher's lock it passes the task's exception
 * to onFailure, so one listener's failure callbacks never overlap.
 */
package tasks;

final class FailureNotifier implements Runnable
{
    final Task task;
    final FailureDispatcher owner;

    FailureNotifier(FailureDispatcher failureDispatcher, Task task)
    {
        owner = failureDispatcher;
        this.task = task;
    }

    @Override
    public final void run()
    {
        Object object = FailureDispatcher.getLock(owner);
        synchronized (object)
        {
            if (FailureDispatcher.getListener(owner) != null)
            {
                FailureDispatcher.getListener(owner).onFailure(task.getException());
            }
            return;
        }
    }
}
