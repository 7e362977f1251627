// Stand-in for androidx.appcompat.app.AppCompatActivity (androidx.appcompat): the support action bar over the framework Toolbar action bar; framework action modes reported as support ones.
package androidx.appcompat.app;

import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
    private ActionBar supportActionBar;
    private android.view.ActionMode frameworkMode;
    private ActionMode supportMode;

    /**
     * Installs the Toolbar through the framework setActionBar, unlike androidx's own wrapper.
     * Clearing the cache makes getSupportActionBar wrap the new bar.
     */
    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
        supportActionBar = null;
    }

    public ActionBar getSupportActionBar() {
        android.app.ActionBar bar = getActionBar();
        if (bar == null)
            return null;
        if (supportActionBar == null)
            supportActionBar = new ActionBar(bar);
        return supportActionBar;
    }

    public void supportInvalidateOptionsMenu() {
        invalidateOptionsMenu();
    }

    public void onSupportActionModeStarted(ActionMode mode) {
    }

    public void onSupportActionModeFinished(ActionMode mode) {
    }

    @Override
    public void onActionModeStarted(android.view.ActionMode mode) {
        super.onActionModeStarted(mode);
        frameworkMode = mode;
        supportMode = new ActionMode(mode);
        onSupportActionModeStarted(supportMode);
    }

    @Override
    public void onActionModeFinished(android.view.ActionMode mode) {
        super.onActionModeFinished(mode);
        ActionMode m = (mode == frameworkMode && supportMode != null) ? supportMode : new ActionMode(mode);
        frameworkMode = null;
        supportMode = null;
        onSupportActionModeFinished(m);
    }
}
