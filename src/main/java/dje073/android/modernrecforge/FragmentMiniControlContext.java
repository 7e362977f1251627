/*
 * Hosts a toolbar whose menu and subtitle follow the state of the app's audio service and the last
 * file used. refresh() rebuilds the menu from scratch and tints its icons with a theme color. A
 * menu click reads the service's current encoding settings and a preference, then hands the chosen
 * action to mCallbacks_, which receives the last file either as a path or as a one-element list.
 * Without a service, the toolbar shows an empty subtitle and the empty menu.
 */
package dje073.android.modernrecforge;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import dje073.android.modernrecforge.utils.AudioConstant;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class FragmentMiniControlContext extends FragmentMiniControl
{
    private Toolbar mToolbar_;

    public static FragmentMiniControlContext newInstance()
    {
        FragmentMiniControlContext myFragment = new FragmentMiniControlContext();
        return myFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        rootView_ = inflater.inflate(R.layout.fragment_mini_control_context, container, false);
        rootView_.setTag("fragment_mini_control_context");
        mToolbar_ = (Toolbar) rootView_.findViewById(R.id.id_toolbar);

        // Ellipsize the subtitle at its start through the toolbar's private text view
        try
        {
            // Toolbar only creates its subtitle TextView once a non-empty subtitle is set, so a
            // placeholder goes in first; otherwise the reflective read yields null and
            // setEllipsize throws, which the catch only prints.
            mToolbar_.setSubtitle("null");
            Field f = mToolbar_.getClass().getDeclaredField("mSubtitleTextView");
            f.setAccessible(true);
            TextView titleTextView = (TextView) f.get(mToolbar_);
            titleTextView.setEllipsize(TextUtils.TruncateAt.START);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // Removes the placeholder again; refresh() at the end sets the real subtitle from the
        // service.
        mToolbar_.setTitle(null);
        mToolbar_.setSubtitle(null);
        mToolbar_.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener()
        {
            @Override
            public boolean onMenuItemClick(MenuItem item)
            {
                boolean bResult = false;

                // A single-element list holding the last file, so the list-based callbacks act on
                // that one file only.
                final ArrayList<String> finalFileList = new ArrayList<>();
                finalFileList.add(myApp_.getParamLastFile());

                // Get prefs to call options
                boolean bService = (myApp_.service_ != null);
                int iPrefCodec = bService ? myApp_.service_.getFileEncoding() : 0;
                // These values are read on every click, whatever item was chosen. Without a
                // service they stay 0; only the file menu uses them, and it needs a service.
                int iPrefFrequence = bService ? myApp_.service_.getFrequency() : 0;
                int iPrefConfig = bService ? myApp_.service_.getChannelConfiguration() : 0;
                int iPrefBitrate = bService ? AudioConstant.getRoundedBitrate(myApp_.service_.getBitRate()) : 0;
                // Quality is computed only when the codec is 3; any other codec, including the 0
                // used without a service, passes quality 0.
                int iPrefQuality = (iPrefCodec == 3 ? AudioConstant.getQuality(iPrefFrequence, iPrefConfig, iPrefBitrate) : 0);
                // Falls back to false when the preference has never been stored.
                boolean bPrefEditDelete = AudioConstant.getPrefBool(getActivity(), "pref_concat_tool_delete", false);

                // An id not listed below leaves bResult false, so the toolbar treats the click as
                // unhandled.
                switch (item.getItemId())
                {
                    case R.id.itemRecordSplit:
                        bResult = true;
                        mCallbacks_.onRecordSplit();
                        break;
                    // All three options items open the same settings dialog in RECORD mode.
                    case R.id.itemRecordOptions:
                    case R.id.itemPreviewOptions:
                    case R.id.itemEmptyOptions:
                        bResult = true;
                        mCallbacks_.onAudioSettings(DialogGeneralOptions.Mode.RECORD);
                        break;
                    case R.id.itemPreviewAudioOut:
                        bResult = true;
                        mCallbacks_.onPreviewAudioOut();
                        break;
                    case R.id.itemFileRename:
                        bResult = true;
                        mCallbacks_.onFileRename(myApp_.getParamLastFile());
                        break;
                    case R.id.itemFileDelete:
                        bResult = true;
                        mCallbacks_.onFileDelete(finalFileList);
                        break;
                    case R.id.itemFileShare:
                        bResult = true;
                        mCallbacks_.onFileShare(finalFileList);
                        break;
                    case R.id.itemFileConvert:
                        bResult = true;
                        mCallbacks_.onFileConvert(myApp_.getParamLastFile());
                        break;
                    case R.id.itemFileMetadata:
                        bResult = true;
                        mCallbacks_.onFileMetadata(myApp_.getParamLastFile());
                        break;
                    case R.id.itemFileRingtone:
                        bResult = true;
                        mCallbacks_.onFileRingtone(myApp_.getParamLastFile());
                        break;
                    case R.id.itemFileCut:
                        bResult = true;
                        mCallbacks_.onFileCut();
                        break;
                    case R.id.itemFileCrop:
                        bResult = true;
                        mCallbacks_.onFileCrop();
                        break;
                    case R.id.itemFileConcat:
                        bResult = true;
                        mCallbacks_.onFileConcat(finalFileList, iPrefCodec, iPrefFrequence, iPrefConfig, iPrefBitrate, iPrefQuality, bPrefEditDelete);
                        break;
                    case R.id.itemFileMerge:
                        bResult = true;
                        mCallbacks_.onFileMerge(finalFileList, iPrefCodec, iPrefFrequence, iPrefConfig, iPrefBitrate, iPrefQuality, bPrefEditDelete);
                        break;
                }

                return bResult;
            }
        });


        // Initialize controls
        refresh();

        return rootView_;
    }

    @Override
    public void refresh()
    {
        refreshControls();
    }

    @Override
    public void refreshTimer()
    {
    }

    @Override
    public void refreshControls()
    {
        try
        {
            // inflateMenu adds items to what is already there, so the menu is cleared first;
            // without this, every refresh would stack another copy of the items.
            mToolbar_.getMenu().clear();
            if ((myApp_ == null) || (myApp_.service_ == null))
            {

                mToolbar_.setSubtitle("");
                mToolbar_.inflateMenu(R.menu.menu_empty);
            }
            else
            {
                mToolbar_.setSubtitle(myApp_.service_.getFileNameShort());
                // Idle means none of the five activities is running; then the menu depends only on
                // whether a last file is known, e.g. null or "" gives menu_empty.
                if ((!myApp_.service_.isPlaying()) && (!myApp_.service_.isRecording()) && (!myApp_.service_.isConverting()) && (!myApp_.service_.isEditing()) && (!myApp_.service_.isPreviewing()))
                {
                    if ((myApp_.getParamLastFile() == null) || (myApp_.getParamLastFile().isEmpty()))
                    {
                        mToolbar_.inflateMenu(R.menu.menu_empty);
                    }
                    else
                    {
                        mToolbar_.inflateMenu(R.menu.menu_file);
                    }
                }
                else
                {
                    if (myApp_.service_.isRecording())
                    {
                        mToolbar_.inflateMenu(R.menu.menu_record);

                        // The audio-out item mirrors the service flag, and its icon is picked from
                        // that checked state: checked shows ic_volume, unchecked ic_volume_mute.
                        MenuItem item = mToolbar_.getMenu().findItem(R.id.itemPreviewAudioOut);
                        item.setChecked(myApp_.service_.getAudioOut());
                        item.setIcon(((item.isChecked()) ? R.drawable.ic_volume : R.drawable.ic_volume_mute));
                    }
                    else if (myApp_.service_.isPreviewing())
                    {
                        mToolbar_.inflateMenu(R.menu.menu_preview);

                        MenuItem item = mToolbar_.getMenu().findItem(R.id.itemPreviewAudioOut);
                        item.setChecked(myApp_.service_.getAudioOut());
                        item.setIcon(((item.isChecked()) ? R.drawable.ic_volume : R.drawable.ic_volume_mute));
                    }
                    else
                    {
                        // Reached when the service is converting, editing or playing; for example,
                        // converting alone ends in menu_empty.
                        if (myApp_.service_.isPlaying())
                        {
                            mToolbar_.inflateMenu(R.menu.menu_play);
                        }
                        else
                        {
                            mToolbar_.inflateMenu(R.menu.menu_empty);
                        }
                    }
                }
            }

            // Change color icon depend on theme
            TypedValue typedValue = new TypedValue();
            // Resolves the theme's tint color into typedValue.data, which the loop applies to
            // every icon of the freshly inflated menu.
            getActivity().getTheme().resolveAttribute(R.attr.ColorToolBarTint, typedValue, true);
            for(int i=0; i < mToolbar_.getMenu().size() ;i++) {
                Drawable drawable = mToolbar_.getMenu().getItem(i).getIcon();
                if(drawable != null)
                {
                    // mutate() gives this icon its own state, so the color filter does not spread
                    // to other users of the same drawable resource.
                    drawable.mutate();
                    drawable.setColorFilter(typedValue.data, PorterDuff.Mode.SRC_ATOP);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void startRefreshTimer()
    {
    }

    @Override
    public void stopRefreshTimer()
    {
    }

    @Override
    public void setBackgroundColor(int color)
    {
        // rootView_ is null until onCreateView has run, so calls before that are ignored.
        if (rootView_ != null)
        {
            rootView_.setBackgroundColor(color);
        }
    }

    @Override
    public void setOpacity(float value)
    {
        // Only the toolbar's alpha changes; the root view's background stays opaque.
        if (mToolbar_ != null)
        {
            mToolbar_.setAlpha(value);
        }
    }
}
