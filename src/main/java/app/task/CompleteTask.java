/*
 * Runnable queued by FailureDispatcher. While holding that dispatcher's lock, it passes
 * task.getResult(), wrapped in Checks.notNull, to the listener's onResult, but only if a listener
 * is set.
 */
package app.task;

final class CompleteTask implements Runnable {

    final FailureDispatcher owner;
    final Task task;

    CompleteTask(FailureDispatcher owner, Task task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public final void run() {
        synchronized (FailureDispatcher.getLock(owner)) {
            if (FailureDispatcher.getListener(owner) != null) {
                FailureDispatcher.getListener(owner).onResult(app.common.Checks.notNull(task.getResult()));
            }
        }
    }
}
