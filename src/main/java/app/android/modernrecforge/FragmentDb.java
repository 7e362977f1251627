/*
 * Polls the recording connector every 75 ms and pushes its current level readings into a meter
 * view, asking for a redraw on each tick. Polling starts in onAttach and stops in onDetach, so it
 * keeps running while no view exists; onDestroyView only clears the view reference, and each tick
 * skips the drawing until a new view is created. The channel configuration decides between mono
 * and stereo readings, and -120 is written whenever nothing is being captured or the input is
 * silent.
 */
package app.android.modernrecforge;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class FragmentDb extends Fragment {

    private ApplicationAudio app;
    private ViewDb view;
    private View v;

    /**
     * Reschedules itself at the end of every run, even after a caught exception, so one failed
     * read does not stop the meter.
     */
    private final Runnable updateDbRunnable = new Runnable() {

        @Override
        public void run() {
            if (view != null) {
                try {
                    // Live levels are shown while recording, in error, or while the connector
                    // reports the cheap sound file as created; any other state drops the meter to
                    // -120.
                    if (app.connector.isRecording() || app.connector.isInError() || app.connector.getCheapSoundFileIsCreate()) {
                        if (app.connector.getChannelConfiguration() == 1) { //If mono
                            view.setDb(app.connector.getDbL());
                            // Silence overrides the level written just above, so the view ends
                            // this tick at -120.
                            if (app.connector.isSilent()) //If silent
                                view.setDb(-120.0F);
                        } else //If stereo
                        {
                            view.setDbStereo(app.connector.getDbL(), app.connector.getDbR());
                            if (app.connector.isSilent()) //If silent
                                view.setDbStereo(-120.0F, -120.0F);
                        }
                    } else {
                        if (app.connector.getChannelConfiguration() == 1) //If mono
                            view.setDb(-120.0F);
                        else //If stereo
                            view.setDbStereo(-120.0F, -120.0F);
                    }
                    // With skip-silence off, the threshold marker is fixed at 1.0; otherwise it
                    // follows the connector's configured threshold.
                    view.setThreshold(app.connector.getSkipSilence() ? app.connector.getSkipSilenceThreshold() : 1.0F);
                    view.postInvalidate();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Placed outside the null check so polling continues while the fragment has no view.
            updateHandler.postDelayed(updateDbRunnable, 75L);
        }
    };

    private final Handler updateHandler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_db, container, false);

        view = v.findViewById(R.id.db);
        // Starts at -120 in stereo with threshold 1.0 until the first tick replaces these values.
        view.setDbStereo(-120.0F, -120.0F);
        view.setThreshold(1.0F);

        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        view = null;
        v = null;
    }

    @Override
    public void onDetach() {
        // Pending ticks are removed before detaching, so no tick runs against a detached fragment.
        updateHandler.removeCallbacks(updateDbRunnable);
        super.onDetach();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Each attach posts one tick, and onDetach removes the pending one, so attaching again
        // does not start a second loop.
        updateHandler.postDelayed(updateDbRunnable, 75L);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (ApplicationAudio) requireActivity().getApplication();
    }
}
