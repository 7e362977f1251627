package app.android.modernrecforge;

import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.android.modernrecforge.service.AudioService;
import app.ads.consent.AdsConsent;
import app.myads.MyAds;

import com.google.android.material.navigation.NavigationView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** Robolectric as the app's host: binds the service as Android would, starts the launcher activity. */
public final class AppHost {

    private AppHost() {
    }

    /** Creates the service and hands its binder to every bindService call, as the manifest declares it. */
    public static AudioService bindService() {
        AudioService service = Robolectric.buildService(AudioService.class).create().get();
        ComponentName name = new ComponentName(RuntimeEnvironment.getApplication(), AudioService.class);
        shadowOf(RuntimeEnvironment.getApplication())
                .setComponentNameAndServiceForBindService(name, service.onBind(new Intent()));
        // As Android: a voluntary unbind does not call onServiceDisconnected.
        shadowOf(RuntimeEnvironment.getApplication()).setUnbindServiceCallsOnServiceDisconnected(false);
        return service;
    }

    public static ActivityController<ActivityMain> startMain(Intent intent) {
        freshProcess();
        bindService();
        ActivityController<ActivityMain> controller = Robolectric.buildActivity(ActivityMain.class, intent).setup();
        ShadowLooper.idleMainLooper();
        return controller;
    }

    /** Runs the main looper, its clock moving 50 ms a turn, until the condition holds; at most about ten seconds. */
    public static boolean poll(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) return true;
            Thread.sleep(50);
        }
        return false;
    }

    /** A microphone hearing a 440 Hz sine (16-bit mono, 44100 Hz); each read takes its real time divided by speed, as a device would. */
    public static final class Sine implements ShadowAudioRecord.AudioRecordSource {
        public volatile int reads;
        public volatile int readBytes;
        private final int speed;
        private long sample;

        public Sine(int speed) {
            this.speed = speed;
            ShadowAudioRecord.setSource(this);
        }

        @Override
        public int readInByteArray(byte[] buffer, int offset, int length, boolean blocking) {
            for (int i = offset; i + 1 < offset + length; i += 2) {
                short s = (short) (16000 * Math.sin(2 * Math.PI * 440 * sample++ / 44100.0));
                buffer[i] = (byte) s;
                buffer[i + 1] = (byte) (s >> 8);
            }
            {
                try {
                    Thread.sleep(length * 1000L / 88200 / speed);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            readBytes = length;
            reads++;
            return length;
        }
    }

    /** Each test is a new process: the ads singletons of an earlier test's application go. */
    private static void freshProcess() {
        ReflectionHelpers.setStaticField(AdsConsent.class, "instance", null);
        ReflectionHelpers.setStaticField(MyAds.class, "instance", null);
    }

    /** Presses the drawer row of this item and returns the screen it starts. */
    public static Intent pressDrawerItem(ActivityMain activity, int itemId) {
        NavigationView nav = activity.findViewById(R.id.navigation_view);
        CharSequence title = nav.getMenu().findItem(itemId).getTitle();
        for (int i = 0; i < nav.getChildCount(); i++) {
            View row = nav.getChildAt(i);
            if (row instanceof TextView && title.toString().contentEquals(((TextView) row).getText()))
                row.performClick();
        }
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Writes a 440 Hz sine as a mono 16-bit 44.1 kHz wav of the given length. */
    public static File sineWav(File file, int ms) throws IOException {
        int n = 44100 * ms / 1000;
        ByteBuffer wav = ByteBuffer.allocate(44 + n * 2).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes()).putInt(36 + n * 2).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(44100).putInt(88200).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(n * 2);
        for (int i = 0; i < n; i++) wav.putShort((short) (8000 * Math.sin(2 * Math.PI * 440 * i / 44100)));
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(wav.array());
        }
        return file;
    }

    public static Intent launcherIntent() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), ActivityMain.class);
    }

    /** The texts and controls a person sees, in screen order. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view.getContentDescription() != null) {
            texts.add("[" + view.getContentDescription() + "]");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }

    public static void savePng(View root, File file) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Delivers an explicit broadcast to the one manifest receiver it names, as Android does
     * (Robolectric's sendBroadcast also hands it to every receiver whose filter takes the action).
     */
    public static void deliver(Intent intent) {
        Context app = RuntimeEnvironment.getApplication();
        for (BroadcastReceiver receiver : shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(intent)) {
            if (receiver.getClass().getName().equals(intent.getComponent().getClassName())) receiver.onReceive(app, intent);
        }
        ShadowLooper.idleMainLooper();
    }

    /** Hands each intent sent with startService or startForegroundService to the service, as Android does. */
    public static void runStartedServices(AudioService service) {
        ShadowLooper.idleMainLooper();
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            service.onStartCommand(intent, 0, 1);
        }
        ShadowLooper.idleMainLooper();
    }
}
