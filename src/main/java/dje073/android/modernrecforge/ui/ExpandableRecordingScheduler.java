/*
 * Builds an expandable panel that lists scheduled recording alarms. The constructor loads the
 * stored alarms from AlarmDatabase, cancels any whose trigger time has passed, and shows the rest
 * through an AlarmAdapter in a ListView. The add button opens a date-time picker, and a confirmed
 * time becomes a new ScheduledAlarm that is scheduled and inserted into the same list in
 * trigger-time order. The expanded state is read from and written to default shared preferences
 * under one key.
 */
package dje073.android.modernrecforge.ui;

import android.content.Context;
import android.graphics.PorterDuff;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import dje073.android.modernrecforge.DialogDateTimePicker;
import dje073.android.modernrecforge.R;
import dje073.android.modernrecforge.utils.AlarmAdapter;
import app.lyrics.cache.AlarmDatabase;
import app.lyrics.cache.ScheduledAlarm;

import java.util.ArrayList;
import java.util.Date;

/**
 * Scheduler expandable.
 * 
 */
public class ExpandableRecordingScheduler extends ExpandableLayout
{
    /**
     * The adapter is built on this same list object, so insertions made here must be followed by
     * notifyDataSetChanged to reach the ListView.
     */
    private ArrayList<ScheduledAlarm> lListAlarm;
    private AlarmAdapter adapterListAlarm;
    private final ListView mLst;

    /**
     * Constructor.
     * 
     * @param context Context.
     * @param attrs   Attr.
     */
    public ExpandableRecordingScheduler(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setTitle(R.string.scheduler);
        setIcon(R.drawable.ic_alarm);
        
        addContentLayout(context, R.layout.expandable_recording_scheduler);
        
        AlarmDatabase db = new AlarmDatabase(context);
            
        db.openReadable();
        lListAlarm = db.getAlarms();
        db.close();
        // Walks backwards so that removing an element does not shift the indexes still to be
        // visited; with 3 alarms, removing index 2 leaves indexes 1 and 0 in place.
        for (int i = lListAlarm.size() - 1; i >= 0; i--)
        {
            ScheduledAlarm a = lListAlarm.get(i);
            // The current time is re-read on each pass, and an alarm counts as expired only when
            // its trigger time is strictly earlier.
            long now = new Date().getTime();
            if (a.triggerTime < now)
            {
                a.cancel(context);
                // An expired alarm leaves the list only when requestCode is not -1 after cancel;
                // otherwise it stays listed.
                if (a.requestCode != -1)
                {
                    lListAlarm.remove(a);
                }
            }
        }
        // resetIncrement is called only when no alarm is left in the list after filtering.
        if (lListAlarm.isEmpty())
        {
            db.openWritable();
            db.resetIncrement();
            db.close();
        }
        mLst = (ListView) findViewById(R.id.lstalarms);
        
        // Claims the gesture from the parent on ACTION_DOWN and releases it on ACTION_UP, so an
        // intercepting parent does not take the list's drags; every event is still passed to the
        // ListView's own onTouchEvent and reported as handled.
        mLst.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                int action = event.getAction();
                switch (action)
                {
                    case MotionEvent.ACTION_DOWN:
                        // Disallow parent to intercept touch events.
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        break;

                    case MotionEvent.ACTION_UP:
                        // Allow parent to intercept touch events.
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                    default:
                        break;
                }

                // Handle ListView touch events.
                v.onTouchEvent(event);
                return true;
            }
        });
        adapterListAlarm = new AlarmAdapter(context, R.layout.itemlistviewalarms, lListAlarm);
        mLst.setAdapter(adapterListAlarm);

        ImageButton btnAdd = (ImageButton) findViewById(R.id.btnAdd);
        TypedValue typedValue = new TypedValue();
        // Tints the add button's background with the theme's ColorAccent attribute, resolved at
        // run time.
        getContext().getTheme().resolveAttribute(R.attr.ColorAccent, typedValue, true);
        btnAdd.getBackground().setColorFilter(typedValue.data, PorterDuff.Mode.SRC_ATOP);
        btnAdd.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                DialogDateTimePicker dDateTime = DialogDateTimePicker.newInstance(R.string.scheduler, new Date().getTime());
                dDateTime.setDialogFragmentListener(new DialogDateTimePicker.Callbacks()
                {
                    @Override
                    public void onPositiveClick(long lDateTime)
                    {
                        // The new alarm starts with index -1 and is added to the list only if its
                        // requestCode is no longer -1 after schedule.
                        ScheduledAlarm a = new ScheduledAlarm(-1, lDateTime, 0, 0);
                        a.schedule(context);
                        if (a.requestCode != -1)
                        {
                            int index = 0;
                            // The insertion index is the count of leading alarms whose trigger
                            // time is not later than the new one, which keeps the list sorted with
                            // equal times placed after existing ones; for times 10, 20 and 30, a
                            // new time of 20 gives index 2.
                            for (int i = 0; i < lListAlarm.size(); i++)
                            {
                                if ((lListAlarm.get(i).triggerTime > lDateTime))
                                {
                                    break;
                                }
                                else
                                {
                                    index++;
                                }
                            }

                            if (index > lListAlarm.size())
                            {
                                index = lListAlarm.size();
                            }

                            lListAlarm.add(index, a);
                            adapterListAlarm.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onNegativeClick()
                    {

                    }
                });
                // The picker is shown through the activity returned by fragmentActivityRef, so
                // that reference must still hold an activity when the button is pressed.
                dDateTime.show(fragmentActivityRef.get().getSupportFragmentManager(), context.getResources().getString(R.string.scheduler));
            }
        });

        // init local pref
        super.setState(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_option_scheduler_expanded", false));
    }

    /**
     * Saves each new expanded value; the constructor calls super.setState directly so that
     * restoring the saved state does not write it back.
     */
    @Override
    protected void setState(Boolean expanded)
    {
        super.setState(expanded);
        // set local pref
        PreferenceManager.getDefaultSharedPreferences(contextRef.get()).edit().putBoolean("pref_option_scheduler_expanded", expanded).commit();
    }
}
