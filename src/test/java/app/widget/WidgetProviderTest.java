/*
 * Exercises the four widget providers under Robolectric: placeWidgets binds one id per provider in
 * the shadow AppWidgetManager, delivers an update intent for it and returns each id's view in
 * PROVIDERS order. One test reads state text, button visibility and click listeners from those
 * views; the other clicks action then stop on the second view with a bound AudioService and checks
 * that the recording file passes 44 bytes.
 */
package app.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import app.android.modernrecforge.AppHost;
import app.android.modernrecforge.R;
import app.android.modernrecforge.service.AudioService;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;

/** The home-screen widgets as the launcher places them and Android updates them. */
@RunWith(RobolectricTestRunner.class)
public class WidgetProviderTest {

    /**
     * Both tests rely on this order: index 0 is the only widget expected to hide its stop button,
     * and index 1 is the one the recording test clicks.
     */
    static final Class<?>[] PROVIDERS = {
            Widget1x1Provider.class, Widget2x1Provider.class, Widget3x1Provider.class, Widget4x1Provider.class};

    /** Places one widget of each size and sends each provider the system's APPWIDGET_UPDATE. */
    static View[] placeWidgets() {
        Context context = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
        View[] views = new View[PROVIDERS.length];
        for (int i = 0; i < PROVIDERS.length; i++) {
            // Ids run from 100 to 103. Binding comes before the update so that the shadow links
            // the id to its provider before getViewFor reads the view back.
            int id = 100 + i;
            ComponentName provider = new ComponentName(context, PROVIDERS[i]);
            widgets.bindAppWidgetId(id, provider);
            AppHost.deliver(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                    .setComponent(provider).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {id}));
            views[i] = widgets.getViewFor(id);
        }
        return views;
    }

    @Test
    public void updateFillsEachWidget() {
        View[] views = placeWidgets();
        String ready = RuntimeEnvironment.getApplication().getString(R.string.ready);
        for (int i = 0; i < views.length; i++) {
            View view = views[i];
            assertEquals(ready, ((TextView) view.findViewById(R.id.state)).getText().toString());
            assertEquals(View.VISIBLE, view.findViewById(R.id.btnAction).getVisibility());
            assertEquals(i == 0 ? View.GONE : View.VISIBLE, view.findViewById(R.id.btnStop).getVisibility());
            // btnStop must have a listener even on the 1x1 widget, where it is GONE.
            for (int button : new int[] {R.id.btnRecForge, R.id.btnSettings, R.id.btnAction, R.id.btnStop}) {
                assertTrue(PROVIDERS[i].getSimpleName() + " " + button, view.findViewById(button).hasOnClickListeners());
            }
        }
    }

    @Test
    public void actionButtonRecordsAndStopButtonEnds() throws Exception {
        AudioService service = AppHost.bindService();
        View widget = placeWidgets()[1];
        widget.findViewById(R.id.btnAction).performClick();
        AppHost.runStartedServices(service);
        assertTrue(service.isRecording());
        File file = new File(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getString("currentfile", ""));
        // Waits up to 200 polls of 50 ms, about 10 s, for the file to reach 44 bytes before stop
        // is pressed.
        for (int i = 0; i < 200 && file.length() < 44; i++) Thread.sleep(50);

        widget.findViewById(R.id.btnStop).performClick();
        AppHost.runStartedServices(service);
        // Uses the same 10 s limit. Idling the main looper on each pass runs work posted to it,
        // and a timeout leaves the assert below to fail.
        for (int i = 0; i < 200 && service.isRecording(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertFalse(service.isRecording());
        assertTrue(file.getName(), file.length() > 44);
    }
}
