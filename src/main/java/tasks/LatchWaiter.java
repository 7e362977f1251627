/*
 * One-shot waiter built on a count-one latch. A success or a failure callback releases every
 * thread blocked in await, and any later callback changes nothing.
 */
package tasks;

import java.util.concurrent.CountDownLatch;

final class LatchWaiter implements WaitListener
{
    private final CountDownLatch latch = new CountDownLatch(1);

    @Override
    public final void onSuccess(Object object)
    {
        this.latch.countDown();
    }

    @Override
    public final void onFailure(Exception exception)
    {
        this.latch.countDown();
    }

    public final void await() throws InterruptedException
    {
        this.latch.await();
    }
}
