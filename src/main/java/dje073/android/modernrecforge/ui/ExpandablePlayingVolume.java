/*
 * Builds a collapsible panel whose single slider sets the device's music stream volume directly
 * through AudioManager, without storing the level itself. Only the panel's expanded state is kept
 * in default shared preferences.
 */
package dje073.android.modernrecforge.ui;

import android.content.Context;
import android.media.AudioManager;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.widget.SeekBar;

import app.android.modernrecforge.R;

import java.util.Objects;

public class ExpandablePlayingVolume extends ExpandableLayout {
    private final SeekBar volumeSeekBar;

    public ExpandablePlayingVolume(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTitle(R.string.volume);
        setIcon(R.drawable.ic_volume);
        addContentLayout(context, R.layout.expandable_playing_volume);

        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        volumeSeekBar = findViewById(R.id.sbvolume);
        // Throws NullPointerException here if the audio service is unavailable, before the stream
        // range is read.
        final AudioManager finalAudioManager = Objects.requireNonNull(am);
        volumeSeekBar.setMax(am.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        // Range and position are taken from the music stream once at construction, so volume
        // changes made elsewhere later are not reflected.
        volumeSeekBar.setProgress(am.getStreamVolume(AudioManager.STREAM_MUSIC));
        volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                try {
                    // Flags 0 change the volume without showing the system volume UI. A
                    // SecurityException from the platform is only logged, and the slider stays
                    // where the user moved it.
                    finalAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                } catch (SecurityException s) {
                    s.printStackTrace();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        boolean state = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_option_volume_expanded", false);
        super.setState(state);
    }

    @Override
    protected void setState(Boolean state) {
        super.setState(state);

        PreferenceManager.getDefaultSharedPreferences(contextRef.get()).edit().putBoolean("pref_option_volume_expanded", state).apply();
    }
}
