/*
 * Hosts a waveform view and relays its gesture and state events to the attached activity through
 * WavCallbacks, while the activity pushes status and lyric updates back into the view. onAttach
 * requires the context to implement the callbacks and stores it. onDetach swaps in a do-nothing
 * listener, so events arriving after detaching are dropped. onActivityCreated gives the view the
 * recording connector, screen density and a forwarding listener, then loads the current output
 * file.
 */
package app.android.modernrecforge;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.github.belvatec.lrcparser.parser.Sentence;

public class FragmentWav extends Fragment {
    public interface WavCallbacks {

        void onLyricAdded(Sentence recording);

        void onSeekRequested();

        void onLyricDoubleTapped(Sentence recording);

        void onLyricLongPressed(Sentence recording);

        void onProgress(boolean isScrolling);

        void onSelectionChanged();

        void onError(Sentence recording);

        void onComplete(Sentence recording);
    }

    private ViewWav waveView;
    private View view;
    private ApplicationAudio app;

    /**
     * Shared no-op implementation, used before attach and after detach so forwarding never needs a
     * null check.
     */
    private static final WavCallbacks emptyListener = new WavCallbacks() {
        public void onLyricAdded(Sentence recording) {
        }
        public void onSeekRequested() {
        }
        public void onLyricDoubleTapped(Sentence recording) {
        }
        public void onLyricLongPressed(Sentence recording) {
        }
        public void onProgress(boolean isScrolling){}
        public void onSelectionChanged() {
        }
        public void onError(Sentence recording) {
        }
        public void onComplete(Sentence recording) {
        }
    };
    // Activities must implement this interface to be notified of events
    private WavCallbacks listener = emptyListener;

    /**
     * Every entry point checks waveView because the activity may call in while no view exists.
     */
    private void setWavFile(String fileName) {
        if (waveView != null)
            waveView.set(fileName);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_wav, container, false);
        view.setTag("fragment_wav");
        waveView = (ViewWav) view.findViewById(R.id.wav);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the forwarding listener so the view no longer calls back into this fragment.
        waveView.setListener(null);
        waveView = null;
        view = null;
    }

    @Override
    public void onDetach() {
        listener = emptyListener; // Don't notify deleted activities
        super.onDetach();
    }

    /**
     * Uses the application's current output path; does nothing before onCreate has set app.
     */
    void loadCurrentFile() {
        if (app != null)
            setWavFile(app.getOutputPath());
    }

    /**
     * Passes the three flags straight to scrollToSource; does nothing without a view.
     */
    void updateStatus(boolean isRecording, boolean isPauseResume, boolean fileJustReset) {
        if(waveView != null)
            waveView.scrollToSource(isRecording, isPauseResume, fileJustReset);
    }

    void notifyWavState(Sentence recording) {
        if(waveView != null) {
            waveView.updateLyric(recording);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set here as well as in onCreate. waveView needs app.connector before the file is loaded
        // below.
        app = (ApplicationAudio) requireActivity().getApplication();

        waveView.setService(app.connector);

        // Provide screen density to ViewWav
        DisplayMetrics metrics = new DisplayMetrics();
        requireActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Density in pixels per dp, as DisplayMetrics reports it.
        waveView.setParams(metrics.density);

        // Register waveView's callback
        waveView.setListener(new ViewWav.WaveListener() {
            public void onLyricAdded(Sentence lyric) {
                listener.onLyricAdded(lyric);
            }

            public void onSeekRequested() {
                listener.onSeekRequested();
            }

            public void onLyricDoubleTapped(Sentence lyric) {
                listener.onLyricDoubleTapped(lyric);
            }

            public void onLyricLongPressed(Sentence lyric) {
                listener.onLyricLongPressed(lyric);
            }

            public void onScrollStateChanged(boolean isScrolling) {
                listener.onProgress(isScrolling);
            }

            public void onSelectionChanged() {
                listener.onSelectionChanged();
            }

            public void onLyricReleased(Sentence lyric) {
                listener.onError(lyric);
            }

            public void onLyricRemoved(Sentence lyric) {
                listener.onComplete(lyric);
            }
        });

        // Called last so the view already has its connector, density and listener when the file is
        // set.
        loadCurrentFile();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Activities that use this fragment must implement its callbacks
        if (!(context instanceof WavCallbacks)) {
            // Fails at attach time rather than at the first forwarded event.
            throw new IllegalStateException("Activity must implement fragment's callbacks.");
        }
        listener = (WavCallbacks) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (ApplicationAudio) requireActivity().getApplication();
    }
}
