/*
 * Producer side of a task. It owns one TaskImpl, hands it out as a Task through getTask, and
 * forwards completion calls to it. The set methods fail once the task is complete, while the
 * trySet methods return false instead.
 */
package tasks;

public final class TaskCompletionSource
{
    private final TaskImpl task;

    public TaskCompletionSource()
    {
        this.task = new TaskImpl();
    }

    public final void setException(Exception exception)
    {
        task.setException(exception);
    }

    public final void setResult(Object object)
    {
        task.setResult(object);
    }

    public final boolean trySetException(Exception exception)
    {
        return task.trySetException(exception);
    }

    public final boolean trySetResult(Object object)
    {
        return task.trySetResult(object);
    }

    public final Task getTask()
    {
        return task;
    }
}
