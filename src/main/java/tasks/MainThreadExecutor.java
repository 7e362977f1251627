/*
 * Executor that posts each runnable to a Handler on the main looper. Runnables therefore run later
 * on the main thread, in the order they were posted, never inline.
 */
package tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

final class MainThreadExecutor implements Executor
{
    private final Handler handler = new Handler(Looper.getMainLooper());

    public MainThreadExecutor()
    {
    }

    @Override
    public final void execute(Runnable runnable)
    {
        handler.post(runnable);
    }
}
