/*
 * Callback that receives the task itself once it has completed, whether it succeeded or failed.
 */
package tasks;

public interface CompleteListener<ResultT> {
    void onComplete(Task<ResultT> task);
}
