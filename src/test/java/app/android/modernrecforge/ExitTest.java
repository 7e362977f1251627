/*
 * One test quits twice in a row from a fresh main screen, first through the drawer's exit item,
 * then through the back key. assertQuit checks each quit: the activity finishing, the
 * application's connector cleared, AudioService stopped and the count of unbound connections.
 */
package app.android.modernrecforge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.KeyEvent;

import app.android.modernrecforge.service.AudioService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** With the engine idle, the drawer's exit item and the back key release the engine, stop the service and finish. */
@RunWith(RobolectricTestRunner.class)
public class ExitTest {

    /**
     * The unbound count is cumulative: the shadow application keeps the first quit's unbind, so
     * the expected count goes from 1 to 2.
     */
    private static void assertQuit(ActivityController<ActivityMain> controller, int unbound) {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(controller.get().isFinishing());
        assertNull(((ApplicationAudio) app).connector);
        assertEquals(AudioService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(unbound, shadowOf(app).getUnboundServiceConnections().size());
        // Runs the finished activity through its remaining lifecycle before the next start.
        controller.pause().stop().destroy();
    }

    @Test
    public void idleExitStopsTheServiceAndFinishes() {
        ActivityController<ActivityMain> controller = AppHost.startMain(AppHost.launcherIntent());
        AppHost.pressDrawerItem(controller.get(), R.id.item_nav_exit);
        assertQuit(controller, 1);

        controller = AppHost.startMain(AppHost.launcherIntent());
        // True means the activity handled the back key itself.
        assertTrue(controller.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertQuit(controller, 2);
    }
}
