/*
 * Shows two spinners for sorting the audio files: one picks the attribute (name, date, size) and
 * the other the direction (ascending, descending). Their positions are the values stored in the
 * application's sort parameters. onCreate takes the application, onCreateView inflates the layout,
 * and onActivityCreated finds the spinners, fills them, attaches listeners and calls refresh to
 * show the stored values. A change made by the user is written to the application and reported to
 * the host through Callbacks.onChanged with both current values.
 */
package dje073.android.modernrecforge;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

public class FragmentListOptions extends Fragment {
    private ApplicationAudio myApp;
    private View rootView;
    private Spinner mSpinnerOrder;
    private Spinner mSpinnerOrderAttr;

    /**
     * The fragment's current callback objects, which are notified of sort
     * changes.
     */
    private Callbacks mCallbacks = sDummyCallbacks;

    public static FragmentListOptions newInstance() {
        FragmentListOptions myFragment = new FragmentListOptions();

        return myFragment;
    }

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public FragmentListOptions() {
    }

    /**
     * Moves each spinner to its stored parameter. The spinners exist only after onActivityCreated,
     * so this must not run earlier. The listeners below act only when the position differs from
     * the stored value, so the selection made here neither writes back nor notifies the host.
     */
    public void refresh() {
        mSpinnerOrderAttr.setSelection(myApp.getParamAudioOrderAttr(), true);
        mSpinnerOrder.setSelection(myApp.getParamAudioOrder(), true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myApp = ((ApplicationAudio) getContext().getApplicationContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_list_options, container,
                false);
        rootView.setTag("fragment_list_options");
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Order attribute
        mSpinnerOrderAttr = (Spinner) rootView
                .findViewById(R.id.spinnerorderattr);

        // The order of this list fixes the attribute value: position 0 is name, 1 is date and 2 is
        // size. That position is the integer kept by setParamAudioOrderAttr.
        List<String> listOrderAttr = new ArrayList<String>();
        listOrderAttr.add(getString(R.string.sort_name));
        listOrderAttr.add(getString(R.string.sort_date));
        listOrderAttr.add(getString(R.string.sort_size));
        ArrayAdapter<String> adapterOrderAttr = new ArrayAdapter<String>(
                getActivity(), R.layout.itemspinner, listOrderAttr);

        adapterOrderAttr
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinnerOrderAttr.setAdapter(adapterOrderAttr);
        mSpinnerOrderAttr
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> arg0, View view,
                                               int pos, long id) {

                        // Acting only on a real change stops selections made in code, such as the
                        // one from refresh, from firing onChanged. The attribute is saved before
                        // the host is notified, and the direction is passed on unchanged from the
                        // stored parameter.
                        if (myApp.getParamAudioOrderAttr() != mSpinnerOrderAttr
                                .getSelectedItemPosition()) {
                            myApp.setParamAudioOrderAttr(mSpinnerOrderAttr
                                    .getSelectedItemPosition());
                            mCallbacks.onChanged(
                                    mSpinnerOrderAttr.getSelectedItemPosition(),
                                    myApp.getParamAudioOrder());
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {
                    }

                });

        // Order
        mSpinnerOrder = (Spinner) rootView.findViewById(R.id.spinnerorder);

        // Position 0 is ascending and 1 is descending, stored as they are by setParamAudioOrder.
        List<String> listOrder = new ArrayList<String>();
        listOrder.add(getString(R.string.sort_asc));
        listOrder.add(getString(R.string.sort_desc));
        ArrayAdapter<String> adapterOrder = new ArrayAdapter<String>(
                getActivity(), R.layout.itemspinner, listOrder);

        adapterOrder
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinnerOrder.setAdapter(adapterOrder);
        mSpinnerOrder.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View view, int pos,
                                       long id) {

                // Same guard as the attribute spinner. The callback carries both values, and takes
                // the attribute from that spinner's current position.
                if (myApp.getParamAudioOrder() != mSpinnerOrder
                        .getSelectedItemPosition()) {
                    myApp.setParamAudioOrder(mSpinnerOrder
                            .getSelectedItemPosition());
                    mCallbacks.onChanged(mSpinnerOrderAttr
                                    .getSelectedItemPosition(),
                            myApp.getParamAudioOrder());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }

        });

        // Runs last, once both adapters and listeners are set, so the stored positions can be
        // selected.
        refresh();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Activities containing this fragment must implement its callbacks.
        if (!(activity instanceof Callbacks)) {
            throw new IllegalStateException(
                    "Activity must implement fragment's callbacks.");
        }

        mCallbacks = (Callbacks) activity;
    }

    @Override
    public void onDetach() {
        // Reset the active callbacks interface to the dummy implementation.
        mCallbacks = sDummyCallbacks;

        super.onDetach();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * A callback interface that all activities containing this fragment must
     * implement. This mechanism allows activities to be notified of sort
     * changes.
     */
    public interface Callbacks {
        /**
         * Callback for when the sort attribute or order has changed.
         */
        public void onChanged(int iAttr, int iOrder);
    }

    /**
     * A dummy implementation of the {@link Callbacks} interface that does
     * nothing. Used only when this fragment is not attached to an activity.
     */
    private static Callbacks sDummyCallbacks = new Callbacks() {
        @Override
        public void onChanged(int iAttr, int iOrder) {
        }

    };

}
