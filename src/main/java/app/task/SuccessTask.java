/*
 * Runnable queued by CompleteDispatcher. While holding that dispatcher's lock, it hands the
 * finished task to the listener's onComplete, but only if a listener is set.
 */
package app.task;

final class SuccessTask implements Runnable {

    final CompleteDispatcher owner;
    final Task task;

    SuccessTask(CompleteDispatcher owner, Task task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public final void run() {
        synchronized (CompleteDispatcher.getLock(owner)) {
            if (CompleteDispatcher.getListener(owner) != null) {
                CompleteDispatcher.getListener(owner).onComplete(task);
            }
        }
    }
}
