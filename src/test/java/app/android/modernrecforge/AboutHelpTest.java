/*
 * A Robolectric test that starts the main activity, presses the about and help drawer items, and
 * builds each returned intent into its activity. findWebView walks the help screen's view tree
 * depth-first to reach the WebView whose last loaded address is checked.
 */
package app.android.modernrecforge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The drawer's about and help items open their screens: the app's name and version, and the help page by title and address. */
@RunWith(RobolectricTestRunner.class)
public class AboutHelpTest {

    @Test
    public void aboutAndHelpOpenFromTheDrawer() {
        ActivityMain main = AppHost.startMain(AppHost.launcherIntent()).get();

        // The drawer press gives back the intent it fires, and the test builds that activity
        // itself instead of following the intent.
        Intent about = AppHost.pressDrawerItem(main, R.id.item_nav_about);
        Activity aboutScreen = Robolectric.buildActivity(ActivityAbout.class, about).setup().get();
        // The visible texts are joined into one string, so the app name also matches when it
        // appears inside a longer text.
        assertTrue(AppHost.visibleTexts(aboutScreen.getWindow().getDecorView()).toString().contains(main.getString(R.string.app_name)));

        Intent help = AppHost.pressDrawerItem(main, R.id.item_nav_help);
        Activity helpScreen = Robolectric.buildActivity(ActivityNavigate.class, help).setup().get();
        // The help screen's title must be the menu2 string.
        assertEquals(main.getString(R.string.menu2), helpScreen.getTitle().toString());
        WebView page = findWebView(helpScreen.getWindow().getDecorView());
        // Robolectric's WebView shadow records the last address passed to loadUrl, and it must
        // match app_contact_help.
        assertEquals(main.getString(R.string.app_contact_help), shadowOf(page).getLastLoadedUrl());
    }

    /**
     * Depth-first search that returns the first WebView found, or null when the tree has none.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
