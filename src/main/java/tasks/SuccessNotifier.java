/*
 * Runnable posted by SuccessDispatcher. Under the dispatcher's lock it calls onSuccess with
 * getResult, which is safe here because dispatch only posts for successful tasks.
 */
package tasks;

final class SuccessNotifier implements Runnable
{
    final Task task;
    final SuccessDispatcher owner;

    SuccessNotifier(SuccessDispatcher successDispatcher, Task task)
    {
        owner = successDispatcher;
        this.task = task;
    }

    @Override
    public final void run()
    {
        Object object = SuccessDispatcher.getLock(owner);
        synchronized (object)
        {
            if (SuccessDispatcher.getListener(owner) != null)
            {
                SuccessDispatcher.getListener(owner).onSuccess(task.getResult());
            }
            return;
        }
    }
}
