// Stand-in for androidx.activity.result.ActivityResultLauncher (androidx.activity).
package androidx.activity.result;

public abstract class ActivityResultLauncher<I> {
    public abstract void launch(I input);

    public abstract void unregister();
}
