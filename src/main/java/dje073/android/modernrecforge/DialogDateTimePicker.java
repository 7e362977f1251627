package dje073.android.modernrecforge;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.appcompat.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import app.lyrics.cache.RecorderUtils;

import java.util.Calendar;
import java.util.Date;

/**
 * Cette classe c'est une fenêtre de dialogue de date et d'heure
 *
 */
public class DialogDateTimePicker extends DialogFragment implements DialogInterface.OnClickListener {

    // paramètres de la fenêtre
    public static final String PARAM_TITLE = "param_title";
    /**
     * The date time is in milliseconds since the epoch and is shown in the device's local time
     * zone.
     */
    public static final String PARAM_DATETIME = "param_datetime";

    /**
     * Une interface qui définit pour l'activité des callbacks lancés par la boite de dialogue
     *
     */
    public interface Callbacks {

        public void onPositiveClick(long dateTime);

        public void onNegativeClick();
    }

    // classe de callbacks par défaut
    private static Callbacks sDummyCallbacks = new Callbacks() {

        @Override
        public void onPositiveClick(long dateTime) {
        }

        @Override
        public void onNegativeClick() {
        }
    };

    // classe de callbacks de l'activité
    private Callbacks mCallbacks = sDummyCallbacks;

    // méthode pour mettre à jour la classe de callbacks
    public void setDialogFragmentListener(Callbacks listener) {
        // Replaced in onAttach when the activity implements Callbacks, and dropped in onDetach.
        this.mCallbacks = listener;
    }

    // méthode pour créer la boite de dialogue
    public static DialogDateTimePicker newInstance(int title, long lDateTime) {
        DialogDateTimePicker frag = new DialogDateTimePicker();
        Bundle args = new Bundle();
        args.putInt(PARAM_TITLE, title);
        args.putLong(PARAM_DATETIME, lDateTime);
        frag.setArguments(args);
        return frag;
    }

    // paramètres
    private long lDateTime_;
    private Calendar calendar;
    private View view;

    // éléments de widget
    private DatePicker mDatePicker;
    private TimePicker mTimePicker;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // titre de la fenêtre
        int title = getArguments().getInt(PARAM_TITLE);

        // date à afficher
        lDateTime_ = getArguments().getLong(PARAM_DATETIME);
        // calendar is shared by checkEnable and onClick, which both overwrite its fields from the
        // pickers.
        calendar = Calendar.getInstance();
        calendar.setTime(new Date(lDateTime_));

        // préparation d'une view
        view = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_datetime, null);

        // création du constructeur de la boite de dialogue
        final AlertDialog.Builder builder_ = new AlertDialog.Builder(getActivity());
        builder_.setIcon(RecorderUtils.getTintedDrawable(getActivity(), R.drawable.ic_alarm, R.attr.ColorDialogIconTint));
        builder_.setTitle(title);
        builder_.setView(view);
        builder_.setPositiveButton(android.R.string.ok, this);
        builder_.setNegativeButton(android.R.string.cancel, this);
        final AlertDialog alert_ = builder_.create();

        // The OK button exists only once the dialog is shown, so its first enabled state is set
        // here.
        alert_.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                alert_.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(checkEnable());
            }
        });
        // Date picker
        mDatePicker = (DatePicker) view.findViewById(R.id.datePicker);
        // Calendar and DatePicker both count months from 0, so the month passes through unchanged.
        mDatePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),
                new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // This can run before the dialog is shown, when there is no button yet.
                        // The failure is ignored and onShow sets the state later.
                        try {
                            alert_.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(checkEnable());
                        } catch (Exception e) {

                        }
                    }
                });

        // Time picker
        mTimePicker = (TimePicker) view.findViewById(R.id.timePicker);
        // The listener is set before setCurrentHour and setCurrentMinute, so those calls can fire
        // it before the dialog is shown.
        mTimePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                try {
                    alert_.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(checkEnable());
                } catch (Exception e) {

                }
            }
        });
        mTimePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        mTimePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
        return alert_;
    }

    /**
     * Vérifie que la date sélectionnée n'est pas déjà passée
     *
     * @return "true" si la date sélectionnée est maintenant ou plus tard, et "false" sinon
     */
    public boolean checkEnable() {
        // Seconds are set to 0, so at 10:30:20 picking 10:30 disables OK while picking 10:31
        // enables it.
        calendar.set(mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDayOfMonth(), mTimePicker.getCurrentHour(), mTimePicker.getCurrentMinute(), 0);
        return calendar.getTimeInMillis() >= (new Date()).getTime();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // utilise l'activité si elle implémente Callbacks
        if (activity instanceof Callbacks) {
            mCallbacks = (Callbacks) activity;
        }
    }

    @Override
    public void onDetach() {
        // Reset before detaching so no callback reaches the old activity.
        mCallbacks = sDummyCallbacks;
        super.onDetach();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case AlertDialog.BUTTON_POSITIVE: // positive button
                // Values are read again from the pickers rather than from the last checkEnable
                // result, and are sent as epoch milliseconds.
                calendar.set(mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDayOfMonth(),
                        mTimePicker.getCurrentHour(), mTimePicker.getCurrentMinute(), 0);

                mCallbacks.onPositiveClick(calendar.getTimeInMillis());
                break;
            default: // negative button
                mCallbacks.onNegativeClick();
                break;
        }
    }
}
