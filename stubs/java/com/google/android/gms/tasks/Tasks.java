// Stand-in for com.google.android.gms.tasks.Tasks (play-services-tasks): finished tasks.
package com.google.android.gms.tasks;

public final class Tasks {
    private Tasks() {
    }

    /** A successful task; its result is not kept, since no caller reads it. */
    public static <TResult> Task<TResult> forResult(TResult result) {
        return new Task<>(null);
    }
}
