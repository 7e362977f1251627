/*
 * Holds one result or exception behind a lock and fires queued listeners once it is set. Every add
 * method enqueues a dispatcher and then drains if the task is already complete, so late listeners
 * still fire. Every completing method flips complete under the lock and drains afterwards. Because
 * the DispatchQueue drains each dispatcher only once, each listener is notified a single time,
 * wherever it was added.
 */
package tasks;

import com.google.android.play.core.tasks.RuntimeExecutionException;

import checks.Preconditions;

import java.util.concurrent.Executor;

final class TaskImpl<ResultT> extends Task<ResultT>
{
    private final Object lock = new Object();
    private final DispatchQueue queue = new DispatchQueue();
    private boolean complete;
    private Object result;
    private Exception exception;

    private final void checkComplete()
    {
        Preconditions.checkState(this.complete, "Task is not yet complete");
    }

    private final void checkNotComplete()
    {
        Preconditions.checkState(!this.complete, "Task is already complete");
    }

    /**
     * The state is read under the lock but the drain runs outside it, so listener dispatch never
     * holds the task lock.
     */
    private final void notifyIfComplete()
    {
        synchronized (this.lock)
        {
            if (!this.complete)
            {
                return;
            }
        }
        this.queue.drain(this);
    }

    @Override
    public final Task<ResultT> addOnCompleteListener(CompleteListener<ResultT> completeListener)
    {
        // Completion listeners take no executor argument: they always run on
        // RemoteCallback.mainThreadExecutor.
        Executor executor = RemoteCallback.mainThreadExecutor;
        this.queue.enqueue(new CompleteDispatcher(executor, completeListener));
        this.notifyIfComplete();
        return this;
    }

    @Override
    public final Task<ResultT> addOnFailureListener(Executor executor, OnFailureListener onFailureListener)
    {
        this.queue.enqueue(new FailureDispatcher(executor, onFailureListener));
        this.notifyIfComplete();
        return this;
    }

    @Override
    public final Task<ResultT> addOnSuccessListener(Executor executor, OnSuccessListener<? super ResultT> onSuccessListener)
    {
        this.queue.enqueue(new SuccessDispatcher(executor, onSuccessListener));
        this.notifyIfComplete();
        return this;
    }

    @Override
    public final Exception getException()
    {
        synchronized (this.lock)
        {
            return this.exception;
        }
    }

    @Override
    public final ResultT getResult()
    {
        synchronized (this.lock)
        {
            // Asking for the result of an incomplete task fails through checkState. A stored
            // exception is rethrown wrapped in RuntimeExecutionException rather than returned.
            this.checkComplete();
            Exception exception = this.exception;
            if (exception != null)
            {
                throw new RuntimeExecutionException(exception);
            }
            else
            {
                return (ResultT) this.result;
            }
        }
    }

    @Override
    public final boolean isComplete()
    {
        synchronized (this.lock)
        {
            return this.complete;
        }
    }

    @Override
    public final boolean isSuccessful()
    {
        synchronized (this.lock)
        {
            boolean isComplete = this.complete;
            boolean successful = false;
            // Success means complete with no stored exception. For example, after setResult(x)
            // this returns true, and after setException(e) with a non-null e it returns false.
            if (isComplete && this.exception == null)
            {
                successful = true;
            }
            return successful;
        }
    }

    public final void setException(Exception exception)
    {
        synchronized (this.lock)
        {
            // The check comes before any field is written, so a second completion fails without
            // overwriting the first result or exception.
            this.checkNotComplete();
            this.complete = true;
            this.exception = exception;
        }
        // Completion is published under the lock, but listeners are dispatched after the lock is
        // released.
        this.queue.drain(this);
    }

    public final void setResult(Object object)
    {
        synchronized (this.lock)
        {
            this.checkNotComplete();
            this.complete = true;
            this.result = object;
        }
        this.queue.drain(this);
    }

    public final boolean trySetException(Exception exception)
    {
        synchronized (this.lock)
        {
            // An already complete task is left unchanged and reported with false, so only the
            // first trySet call wins.
            if (this.complete)
            {
                return false;
            }
            this.complete = true;
            this.exception = exception;
        }
        this.queue.drain(this);
        return true;
    }

    public final boolean trySetResult(Object object)
    {
        synchronized (this.lock)
        {
            if (this.complete)
            {
                return false;
            }
            this.complete = true;
            this.result = object;
        }
        this.queue.drain(this);
        return true;
    }
}
