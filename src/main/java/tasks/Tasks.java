/*
 * Static helpers for tasks. forResult and forException build tasks that are already complete, and
 * await blocks for a task's outcome. await uses a LatchWaiter registered as both success and
 * failure listener, then reads the outcome through getResult, which turns a failure into a checked
 * ExecutionException.
 */
package tasks;

import checks.Preconditions;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

public final class Tasks
{
    /**
     * Call this only on a complete task. A successful task yields its result, and a failed one
     * throws ExecutionException wrapping the stored exception.
     */
    private static Object getResult(Task task) throws ExecutionException
    {
        if (task.isSuccessful())
        {
            return task.getResult();
        }
        else
        {
            throw new ExecutionException(task.getException());
        }
    }

    private static void registerListeners(Task task, WaitListener waitListener)
    {
        // Both listeners run on RemoteCallback.directExecutor, and whichever fires first releases
        // the latch.
        Executor executor = RemoteCallback.directExecutor;
        task.addOnSuccessListener(executor, waitListener);
        task.addOnFailureListener(executor, waitListener);
    }

    public static Task forException(Exception exception)
    {
        TaskImpl taskImpl = new TaskImpl();
        taskImpl.setException(exception);
        return taskImpl;
    }

    public static Task forResult(Object object)
    {
        TaskImpl taskImpl = new TaskImpl();
        taskImpl.setResult(object);
        return taskImpl;
    }

    // Blocks the calling thread until the task has completed
    public static <ResultT> ResultT await(Task<ResultT> task) throws InterruptedException, ExecutionException
    {
        Preconditions.checkNotNull(task, "Task must not be null");
        // A task that is already complete is read at once, without registering any listeners.
        if (task.isComplete())
        {
            return (ResultT) getResult(task);
        }
        else
        {
            LatchWaiter latchWaiter = new LatchWaiter();
            Tasks.registerListeners(task, latchWaiter);
            // Once the latch is released the task is complete, so getResult can read the outcome
            // without blocking.
            latchWaiter.await();
            return (ResultT) getResult(task);
        }
    }
}
