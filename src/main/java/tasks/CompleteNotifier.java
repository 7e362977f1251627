/*
 * Runnable that CompleteDispatcher posts to its executor. It runs under the dispatcher's lock and
 * passes the task to onComplete, so callbacks from one dispatcher never overlap each other.
 */
package tasks;

final class CompleteNotifier implements Runnable
{
    final Task task;
    final CompleteDispatcher owner;

    CompleteNotifier(CompleteDispatcher completeDispatcher, Task task)
    {
        owner = completeDispatcher;
        this.task = task;
    }

    @Override
    public final void run()
    {
        Object object = CompleteDispatcher.getLock(owner);
        synchronized (object)
        {
            if (CompleteDispatcher.getListener(owner) != null)
            {
                CompleteDispatcher.getListener(owner).onComplete(task);
            }
            return;
        }
    }
}
