/*
 * Runnable queued for an ErrorDispatcher. While holding that dispatcher's lock, it passes the
 * task's exception to the listener's onError, but only if a listener is set.
 */
package app.task;

final class FailureTask implements Runnable {

    final ErrorDispatcher owner;
    final Task task;

    FailureTask(ErrorDispatcher owner, Task task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public final void run() {
        synchronized (ErrorDispatcher.getLock(owner)) {
            if (ErrorDispatcher.getListener(owner) != null) {
                ErrorDispatcher.getListener(owner).onError(task.getException());
            }
        }
    }
}
