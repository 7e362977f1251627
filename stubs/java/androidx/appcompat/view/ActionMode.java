// Stand-in for androidx.appcompat.view.ActionMode (androidx.appcompat): wraps the framework android.view.ActionMode.
package androidx.appcompat.view;

import android.view.Menu;

/**
 * Concrete wrapper here, whereas androidx's ActionMode is abstract.
 */
public class ActionMode {
    private final android.view.ActionMode mode;

    public ActionMode(android.view.ActionMode mode) {
        this.mode = mode;
    }

    public void finish() {
        mode.finish();
    }

    public Menu getMenu() {
        return mode.getMenu();
    }

    public void setTitle(CharSequence title) {
        mode.setTitle(title);
    }

    public void invalidate() {
        mode.invalidate();
    }

    @Override
    public String toString() {
        return "ActionMode{" + mode + "}";
    }
}
