/*
 * Runs a toolbar-based mini control from the state that app.connector reports. updateToolbar
 * clears and re-inflates the menu, tints its icons, and sets the title and subtitle; refresh only
 * calls updateToolbar. onCreateView makes the title and subtitle ellipsize at the start through
 * reflection. It also installs a click listener that gathers the output path, encoding, sample
 * rate, channels, bitrate and a preference, then forwards each known menu item to one
 * RecorderCallbacks method. The fields app and callbacks come from MiniControlFragment, and both
 * the menu builder and the click handler treat a null app or connector as the empty state.
 */
package app.android.modernrecforge;

import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import java.lang.reflect.Field;
import java.util.ArrayList;

import app.lyrics.cache.RecorderUtils;

/**
 * Mini control whose toolbar menu, title and subtitle follow the recorder state in app.connector.
 */
public class ContextMiniControlFragment extends MiniControlFragment {


    //////////////////////////////////////////////////////
    // Fields
    //////////////////////////////////////////////////////
    private Toolbar toolbar;

    //////////////////////////////////////////////////////
    // Methods
    //////////////////////////////////////////////////////
    public ContextMiniControlFragment() {
    }

    /**
     * @return A new instance of fragment ContextMiniControlFragment.
     */
    public static ContextMiniControlFragment newInstance() {
        // Takes no arguments and keeps no state, so every instance begins the same way and reads
        // everything from app when it refreshes.
        return new ContextMiniControlFragment();
    }

    /**
     * Replaces the base onCreateView completely, without calling super, so the base class's
     * panel-based background step does not run for this control.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_mini_control_context, container, false);
        rootView.setTag("fragment_mini_control_context");

        toolbar = rootView.findViewById(R.id.id_toolbar);

        // Elipsize Begin setting
        try {

            // A non-empty placeholder title makes the Toolbar create its title TextView, so the
            // reflected field holds a view and not null when it is read.
            toolbar.setTitle("null");
            // Reads Toolbar's private field by name. If the field is missing or not a TextView,
            // the exception is caught below and the toolbar keeps its default end ellipsizing.
            Field titleTextViewField = toolbar.getClass().getDeclaredField("mTitleTextView");
            titleTextViewField.setAccessible(true);
            TextView titleTextView = (TextView) titleTextViewField.get(toolbar);
            titleTextView.setEllipsize(TextUtils.TruncateAt.START);

            // The same placeholder step makes the subtitle TextView exist before its private field
            // is read.
            toolbar.setSubtitle("null");
            Field subtitleTextViewField = toolbar.getClass().getDeclaredField("mSubtitleTextView");
            subtitleTextViewField.setAccessible(true);
            TextView subtitleTextView = (TextView) subtitleTextViewField.get(toolbar);
            subtitleTextView.setEllipsize(TextUtils.TruncateAt.START);

        } catch (Exception x) {
            x.printStackTrace();
        }

        // Removes both placeholders now that the inner text views exist and keep their ellipsize
        // setting.
        toolbar.setTitle(null);
        toolbar.setSubtitle(null);
        // Returning true marks a click as handled. Returning false, for a missing app or connector
        // or an unknown id, leaves the click to the Toolbar's default handling.
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Clicks are ignored until app and connector exist.
                if (app == null || app.connector == null) {
                    return false;
                }

                // A one-element list holding the current output path, passed to the callbacks that
                // take a list: share, delete, merge and concat.
                ArrayList<String> path = new ArrayList<>();
                path.add(app.getOutputPath());

                // These values are read on every click, even for items that never use them, so a
                // connector call that throws here cancels every menu action.
                int encoding = app.connector.getEncoding();
                int samplerate = app.connector.getFrequency();
                int channels = app.connector.getChannelConfiguration();
                // The bitrate passed on is RecorderUtils.roundUpBitrate of the connector value,
                // not the raw value.
                int bitrate = RecorderUtils.roundUpBitrate(app.connector.getBitrate());
                // A quality level is computed only for AAC. Every other encoding passes 0, so the
                // merge and concat callbacks must accept 0 for non-AAC input.
                int quality = (encoding == MediaRecorder.AudioEncoder.AAC) ?
                        RecorderUtils.getQualityLevel(samplerate, channels, bitrate) : 0;
                // Defaults to false when the preference has never been saved.
                boolean delete = RecorderUtils.getBooleanPref(getActivity(), "pref_concat_tool_delete", false);

                // Each handled id maps to exactly one callback. The ids that pass a path read
                // app.getOutputPath() again at the time of the click.
                switch (item.getItemId()) {
                    case R.id.itemFileConvert:
                        callbacks.onFileSelected(app.getOutputPath());
                        return true;
                    case R.id.itemFileMetadata:
                        callbacks.onMessage(app.getOutputPath());
                        return true;
                    case R.id.itemEmptyOptions:
                    case R.id.itemRecordOptions:
                    case R.id.itemPreviewOptions:
                        // All three options items open the same RECORD mode, whatever menu they
                        // came from.
                        callbacks.onItemSelected(OptionsDialogFragment.OptionsMode.RECORD);
                        return true;
                    case R.id.itemFileShare:
                        callbacks.onLoaded(path);
                        return true;
                    case R.id.itemFileRingtone:
                        callbacks.onTitleSet(app.getOutputPath());
                        return true;
                    case R.id.itemFileDelete:
                        callbacks.onListUpdated(path);
                        return true;
                    case R.id.itemFileTimeStretch:
                        callbacks.onSaveAs(app.getOutputPath());
                        return true;
                    case R.id.itemFileRename:
                        callbacks.onRename(app.getOutputPath());
                        return true;
                    case R.id.itemFileCut:
                        callbacks.onPlay();
                        return true;
                    case R.id.itemFileBackingtrack:
                        callbacks.onArtistSet(app.getOutputPath());
                        return true;
                    case R.id.itemFileMerge:
                        callbacks.onDecoderSetup(path, encoding, samplerate, channels, bitrate, quality, delete);
                        return true;
                    case R.id.itemFileConcat:
                        callbacks.onEncoderSetup(path, encoding, samplerate, channels, bitrate, quality, delete);
                        return true;
                    case R.id.itemFileCrop:
                        callbacks.onSubmit();
                        return true;
                    case R.id.itemRecordSplit:
                        callbacks.onClearLyrics();
                        return true;
                    case R.id.itemPreviewAudioOut:
                        callbacks.onCancel();
                        return true;
                    default:
                        return false;
                }
            }
        });

        // Builds the menu and title from the current state before the view is returned, so the
        // first frame already matches the connector.
        refresh();

        return rootView;
    }

    @Override
    public void onPanelCollapsed() {
        // not used
    }

    @Override
    public void refresh() {
        updateToolbar();
    }

    @Override
    public void updateToolbar() {
        try {
            // This is the toolbar's own menu, so items inflated into it below can be looked up
            // through this same reference.
            Menu menu = toolbar.getMenu();
            // inflateMenu adds to what is already there, so without this clear every refresh would
            // pile up duplicate items.
            menu.clear();

            // Without app or connector, only the empty menu is shown.
            if (app == null || app.connector == null) {
                toolbar.setTitle(null);
                toolbar.setSubtitle("");
                toolbar.inflateMenu(R.menu.menu_empty);
            } else {
                // Precedence is isRecording, then isPreviewing, then isPlaying. isConverting
                // or isEditing alone gives the empty menu.
                if (app.connector.isPlaying()
                        || app.connector.isRecording()
                        || app.connector.isConverting()
                        || app.connector.isEditing()
                        || app.connector.isPreviewing()
                ) {
                    if (app.connector.isRecording()) {
                        toolbar.inflateMenu(R.menu.menu_record);
                        // The record and preview menus must contain itemPreviewAudioOut. If
                        // findItem returns null, the following call throws and the outer catch
                        // skips the rest of this update, including tinting and the title.
                        MenuItem itemPreviewAudioOut = menu.findItem(R.id.itemPreviewAudioOut);
                        // The audio-out item is hidden while the acoustic echo canceler is on. Its
                        // checked state follows getAudioOut, and its icon is chosen from that
                        // checked state.
                        itemPreviewAudioOut.setVisible(!app.connector.getAcousticEchoCanceler());
                        itemPreviewAudioOut.setChecked(app.connector.getAudioOut());
                        itemPreviewAudioOut.setIcon(itemPreviewAudioOut.isChecked() ?
                                R.drawable.ic_volume :
                                R.drawable.ic_volume_mute);
                    } else if (app.connector.isPreviewing()) {
                        toolbar.inflateMenu(R.menu.menu_preview);
                        MenuItem itemPreviewAudioOut = menu.findItem(R.id.itemPreviewAudioOut);
                        itemPreviewAudioOut.setChecked(app.connector.getAudioOut());
                        itemPreviewAudioOut.setIcon(itemPreviewAudioOut.isChecked() ?
                                R.drawable.ic_volume :
                                R.drawable.ic_volume_mute);
                    } else if (app.connector.isPlaying()) {
                        toolbar.inflateMenu(R.menu.menu_play);
                    } else {
                        toolbar.inflateMenu(R.menu.menu_empty);
                    }
                } else if (app.getOutputPath() == null || app.getOutputPath().isEmpty()) {
                    // When nothing is active, a null or empty output path gives the empty menu;
                    // any other path gives the file menu below.
                    toolbar.inflateMenu(R.menu.menu_empty);
                } else {
                    toolbar.inflateMenu(R.menu.menu_file);
                    MenuItem itemFileMetadata = menu.findItem(R.id.itemFileMetadata);
                    // The metadata item is enabled only when the connector reports a nonzero
                    // encoding.
                    itemFileMetadata.setEnabled(app.connector.getEncoding() != 0);
                }
            }

            // Resolves the theme's toolbar tint once and reuses it for the menu icons and the
            // title colour below.
            TypedValue typedValue = new TypedValue();
            Resources.Theme theme = requireActivity().getTheme();
            theme.resolveAttribute(R.attr.ColorToolBarTint, typedValue, true);
            for (int i = 0; i < toolbar.getMenu().size(); i++) {
                Drawable drawIcon = toolbar.getMenu().getItem(i).getIcon();
                if (drawIcon != null) {
                    // mutate gives the item its own drawable state, so the colour filter does not
                    // reach other places that share the same icon resource.
                    drawIcon.mutate();
                    drawIcon.setColorFilter(typedValue.data, PorterDuff.Mode.SRC_ATOP);
                }
            }

            // With no app or connector, the cleared title and empty subtitle set earlier are left
            // as they are.
            if (app == null || app.connector == null) {
                // Nothing
            } else if (app.connector.isConverting() || app.connector.isEditing()) {
                // While converting or editing, only the short file name is shown and the subtitle
                // is cleared.
                String title = app.connector.getFileNameShort();

                toolbar.setTitle(title);
                toolbar.setTitleTextAppearance(getContext(), android.R.style.TextAppearance_Small);
                toolbar.setTitleTextColor(typedValue.data);
                toolbar.setSubtitle(null);
                toolbar.setSubtitleTextAppearance(getContext(), android.R.style.TextAppearance_Small);
            } else {
                // This branch covers every other state, whether idle, playing, recording or
                // previewing, and shows the short file name with a format line as the subtitle.
                String title = app.connector.getFileNameShort();

                toolbar.setTitle(title);
                toolbar.setTitleTextAppearance(getContext(), android.R.style.TextAppearance_Small);
                // The title colour uses the same resolved tint as the menu icons.
                toolbar.setTitleTextColor(typedValue.data);
                // Example: with the codec name giving E, 44100 Hz and 2 channels, the result is "E
                // - 44100Hz - Stereo". Any count other than 1 shows Stereo.
                String subTitle = "" +
                        RecorderUtils.getCodecName(app.connector.getEncoding()) +
                        " - " +
                        app.connector.getFrequency() +
                        "Hz - " +
                        (app.connector.getChannelConfiguration() == 1 ? "Mono" : "Stereo") +
                        "";
                toolbar.setSubtitle(subTitle);
                toolbar.setSubtitleTextAppearance(getContext(), android.R.style.TextAppearance_Small);
            }
        } catch (Exception x) {
            x.printStackTrace();
        }
    }

    @Override
    public void onPanelAnchored() {
        // not used
    }

    @Override
    public void onPanelHidden() {
        // not used
    }

    @Override
    public void applyBackgroundColor(int color) {
        // rootView is null before onCreateView and after onDestroyView, so calls made outside the
        // view's lifetime are ignored.
        if (rootView != null) {
            rootView.setBackgroundColor(color);
        }
    }

    @Override
    public void applyAlpha(float alpha) {
        // toolbar is null until onCreateView runs, so an early call does nothing.
        if (toolbar != null) {
            toolbar.setAlpha(alpha);
        }
    }
}
