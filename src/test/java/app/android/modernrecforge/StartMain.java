package app.android.modernrecforge;

import android.view.View;

import app.lyrics.cache.RecorderUtils;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start, with Robolectric as the host: makes two short recordings, opens the launcher activity with the service bound,
 * prints what the main screen shows and saves it as target/main-screen.png.
 * Run: mvn -B -q test -Dtest=StartMain -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartMain {

    @Test
    public void start() throws Exception {
        File folder = new File(RecorderUtils.getRecordFolder(RuntimeEnvironment.getApplication()));
        AppHost.sineWav(new File(folder, "first.wav"), 1000);
        AppHost.sineWav(new File(folder, "second.wav"), 2000);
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
