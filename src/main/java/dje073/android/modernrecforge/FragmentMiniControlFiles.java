/*
 * Shows the file-list controls: a home button, an add-folder button and two spinners that pick the
 * sort field and the sort direction. Button clicks go straight to mCallbacks_. A spinner change is
 * stored in myApp_, written to the default shared preferences and reported through onChangedOrder
 * with both current values. refreshControls pushes the stored values back into the spinners.
 */
package dje073.android.modernrecforge;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.AppCompatSpinner;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;

import java.util.ArrayList;
import java.util.List;

public class FragmentMiniControlFiles extends FragmentMiniControl
{
    private AppCompatSpinner mSpinnerOrderAttr_;
    private AppCompatSpinner mSpinnerOrder_;
    private ImageButton mImgHome_;
    private ImageButton mImgAddFolder_;

    public static FragmentMiniControlFiles newInstance()
    {
        FragmentMiniControlFiles myFragment = new FragmentMiniControlFiles();

        return myFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        rootView_ = inflater.inflate(R.layout.fragment_mini_control_files, container, false);
        rootView_.setTag("fragment_mini_control_files");

        // Button go to home folder
        mImgHome_ = (ImageButton) rootView_.findViewById(R.id.btnHome);
        mImgHome_.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mCallbacks_.onFolderHome();
            }
        });

        // Button add folder
        mImgAddFolder_ = (ImageButton) rootView_.findViewById(R.id.btnAddFolder);
        mImgAddFolder_.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mCallbacks_.onFolderAdd();
            }
        });

        // Ordersort filelist prepare spinner adapter 0
        mSpinnerOrderAttr_ = (AppCompatSpinner) rootView_.findViewById(R.id.spinnerorderattr);
        // The item positions 0 name, 1 date, 2 size are what gets stored and passed on, so this
        // list's order defines the meaning of the saved value.
        List<String> listOrderAttr = new ArrayList<>();
        listOrderAttr.add(getString(R.string.sort_name));
        listOrderAttr.add(getString(R.string.sort_date));
        listOrderAttr.add(getString(R.string.sort_size));
        ArrayAdapter<String> adapterOrderAttr = new ArrayAdapter<>(getContext(), R.layout.itemspinner, listOrderAttr);
        adapterOrderAttr.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinnerOrderAttr_.setAdapter(adapterOrderAttr);
        mSpinnerOrderAttr_.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int pos, long id) {
                // On selecting a spinner item
                if (myApp_.getParamAudioOrderAttr() != mSpinnerOrderAttr_.getSelectedItemPosition()) {
                    myApp_.setParamAudioOrderAttr(mSpinnerOrderAttr_.getSelectedItemPosition());
                    // commit() writes synchronously under "audioorderattr", so the choice is kept
                    // across launches.
                    PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putInt("audioorderattr", mSpinnerOrderAttr_.getSelectedItemPosition()).commit();
                    // Both values are passed, so the receiver gets the complete sort without
                    // reading myApp_ itself.
                    mCallbacks_.onChangedOrder(myApp_.getParamAudioOrderAttr(), myApp_.getParamAudioOrder());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        // Ordersort filelist prepare spinner adapter 1
        mSpinnerOrder_ = (AppCompatSpinner) rootView_.findViewById(R.id.spinnerorder);
        // Position 0 is ascending and 1 descending; this index is what gets saved under
        // "audioorder".
        List<String> listOrder = new ArrayList<>();
        listOrder.add(getString(R.string.sort_asc));
        listOrder.add(getString(R.string.sort_desc));
        ArrayAdapter<String> adapterOrder = new ArrayAdapter<>(getContext(), R.layout.itemspinner, listOrder);
        adapterOrder.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinnerOrder_.setAdapter(adapterOrder);
        mSpinnerOrder_.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int pos, long id) {
                // On selecting a spinner item
                if (myApp_.getParamAudioOrder() != mSpinnerOrder_.getSelectedItemPosition()) {
                    myApp_.setParamAudioOrder(mSpinnerOrder_.getSelectedItemPosition());
                    PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putInt("audioorder", mSpinnerOrder_.getSelectedItemPosition()).commit();
                    mCallbacks_.onChangedOrder(myApp_.getParamAudioOrderAttr(), myApp_.getParamAudioOrder());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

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
            // Copies the stored field and direction into the spinners. An exception, such as
            // spinners not yet created or an out-of-range index, is caught and printed.
            mSpinnerOrderAttr_.setSelection(myApp_.getParamAudioOrderAttr(), true);
            mSpinnerOrder_.setSelection(myApp_.getParamAudioOrder(), true);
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
        // Ignored while rootView_ is still null before onCreateView.
        if (rootView_ != null)
        {
            rootView_.setBackgroundColor(color);
        }
    }

    @Override
    public void setOpacity(float value)
    {
    }
}
