/*
 * Read-only view of an asynchronous result. Consumers register completion, failure and success
 * callbacks, choosing an executor for the last two, and query the state. TaskImpl is the concrete
 * implementation.
 */
package tasks;

import java.util.concurrent.Executor;

public abstract class Task<ResultT>
{
    public abstract Task<ResultT> addOnCompleteListener(CompleteListener<ResultT> listener);

    public abstract Task<ResultT> addOnFailureListener(Executor executor, OnFailureListener listener);

    public abstract Task<ResultT> addOnSuccessListener(Executor executor, OnSuccessListener<? super ResultT> listener);

    public abstract Exception getException();

    public abstract ResultT getResult();

    public abstract boolean isComplete();

    public abstract boolean isSuccessful();
}
