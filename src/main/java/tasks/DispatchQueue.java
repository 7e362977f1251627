/*
 * FIFO queue of dispatchers that a task fires once it completes. enqueue creates the deque on
 * first use, and drain polls each dispatcher in order and hands it the task, so each dispatcher
 * runs at most once. The lock guards the deque and the draining flag, but dispatch runs outside it
 * so a callback can enqueue more work without deadlocking.
 */
package tasks;

import java.util.ArrayDeque;
import java.util.Queue;

final class DispatchQueue
{
    private final Object lock = new Object();
    private Queue queue;
    private boolean draining;

    public final void enqueue(Dispatcher dispatcher)
    {
        Object object = lock;
        synchronized (object)
        {
            if (queue == null)
                queue = new ArrayDeque();
            queue.add(dispatcher);
            return;
        }
    }

    // Only one caller drains at a time; dispatchers added meanwhile are picked up by the running loop
    public final void drain(Task task)
    {
        synchronized (lock)
        {
            // A null deque means nothing was ever enqueued. A drain already in progress will reach
            // any newly added dispatchers itself.
            if (queue == null || draining)
            {
                return;
            }
            draining = true;
        }
        Dispatcher dispatcher;
        do
        {
            synchronized (lock)
            {
                dispatcher = (Dispatcher) queue.poll();
                if (dispatcher == null)
                {
                    // The flag is cleared under the same lock as the empty poll. An enqueue that
                    // comes after this point is picked up by the next drain call, which TaskImpl
                    // makes after every add.
                    draining = false;
                    return;
                }
            }
            dispatcher.dispatch(task);
        } while (true);
    }
}
