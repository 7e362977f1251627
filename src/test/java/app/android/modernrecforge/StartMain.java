package app.android.modernrecforge;

import android.view.View;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start, with Robolectric as the host: opens the launcher activity with the service bound,
 * prints what the main screen shows and saves it as target/main-screen.png.
 * Run: mvn -B -q test -Dtest=StartMain -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartMain {

    @Test
    public void start() throws Exception {
        ActivityMain activity = AppHost.startMain(AppHost.launcherIntent()).get();
        View root = activity.getWindow().getDecorView();
        System.out.println("Main screen:");
        for (String text : AppHost.visibleTexts(root)) {
            System.out.println("  " + text);
        }
        File png = new File("target/main-screen.png");
        AppHost.savePng(root, png);
        System.out.println("Saved " + png.getAbsolutePath());
    }
}
