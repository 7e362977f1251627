// Stand-in for androidx.lifecycle.ViewModel (lifecycle-viewmodel): onCleared when its store is cleared; the scope behind viewModelScope.
package androidx.lifecycle;

public abstract class ViewModel {
    private volatile Object scope;
    private volatile boolean cleared;

    protected void onCleared() {
    }

    final void clear() {
        cleared = true;
        if (scope instanceof java.io.Closeable) {
            try {
                ((java.io.Closeable) scope).close();
            } catch (java.io.IOException ignored) {
            }
        }
        onCleared();
    }

    final synchronized Object getOrSetScope(Object created) {
        if (scope == null) {
            scope = created;
            if (cleared && created instanceof java.io.Closeable) {
                try {
                    ((java.io.Closeable) created).close();
                } catch (java.io.IOException ignored) {
                }
            }
        }
        return scope;
    }
}
