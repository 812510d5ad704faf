/*
 * Lets the user choose between booking now and at a later date and time, editing a private copy of
 * the booking manager's calendar until OK. initialize clones the booking time, raises it to at
 * least 15 minutes ahead, sets the radio buttons, wires the pickers and restores a time saved
 * under calendarTimeLong when present. The radio group and the picker callbacks change mWhen or
 * mWhenMode and call refresh, which redraws the date and time labels. OK writes the mode and, for
 * later bookings, the year through minute of mWhen into the manager's calendar; close dismisses
 * without writing anything.
 */
package com.cyridor.app.base.dialog;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import com.cyridor.app.base.CustomToolbar;
import com.cyridor.app.base.CyriDorAppBase;
import com.cyridor.app.base.CyriDorAppSettings;
import com.cyridor.app.base.activity.navigationbar.fragment.picker.DatePickerFragment;
import com.cyridor.app.base.activity.navigationbar.fragment.picker.TimePickerFragment;
import com.cyridor.app.managers.BookingManager;
import com.cyridor.app.sharedresources.R;
import com.cyridor.util.TimeFormatter;

import java.util.Calendar;

@SuppressLint("SimpleDateFormat")
public class BookingFlowDateDialogFragment extends BookingDialogFragment
        implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {

    //*********************
    // Date time
    Calendar mWhen;
    /**
     * mWhen is this dialog's working copy and mWhenMode the pending mode; neither reaches the
     * booking manager before OK.
     */
    BookingManager.WhenMode mWhenMode;
    //*******
    // WHEN
    private RadioGroup mWhenRadioGroup;
    private RadioButton mNowRadioButton;
    private RadioButton mLaterRadioButton;
    private TextView mDateTextView;
    private TextView mTimeTextView;
    LinearLayout mDateLinearLayout;
    LinearLayout mTimeLinearLayout;

    CyriDorAppBase mApp;

    /**
     * When true, the now option is disabled and the radio group is hidden, which forces a later
     * booking.
     */
    boolean mASAPDisabled = false;
    private Button mOkButton;
    private Button mCloseButton;


    public static BookingFlowDateDialogFragment newInstance() {
        BookingFlowDateDialogFragment fragment = new BookingFlowDateDialogFragment();

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater aInflater, ViewGroup aContainer, Bundle aSavedInstanceState) {

        View view = aInflater.inflate(R.layout.dialog_booking_when, null);
        // The toolbar is looked up in the hosting activity, not in the dialog's own view.
        mCustomToolbar = (CustomToolbar) (getActivity().findViewById(R.id.toolbar));
        initialize(aSavedInstanceState, view);
        return view;
    }

    public void initialize(Bundle aSavedInstanceState, View aView) {

        if (getActivity() != null) {

            try {
                mApp = (CyriDorAppBase) getActivity().getApplication();

                BookingManager bookingManager = mApp.getBookingManager();
                // Cloned so that picker edits do not touch the manager's calendar until OK copies
                // them across.
                mWhen = (Calendar) bookingManager.getWhen().getCalendar().clone();
                mASAPDisabled = CyriDorAppSettings.isAsapDisabled;


                if (mWhen == Calendar.getInstance()) {
                    if (mASAPDisabled)
                        bookingManager.setWhenMode(BookingManager.WhenMode.LATER);
                    else
                        bookingManager.setWhenMode(BookingManager.WhenMode.NOW);
                }

                // Bookings must be at least 15 minutes ahead.
                if (bookingManager.getWhen().getTimeInMillis() < (System.currentTimeMillis() + 900000L))
                    mWhen.setTimeInMillis(System.currentTimeMillis() + 900000L);


                // Both radio states first follow the manager's isLater; the block below overrides
                // them when ASAP is disabled.
                mNowRadioButton = (RadioButton) aView.findViewById(R.id.nowRadioButton);
                mLaterRadioButton = (RadioButton) aView.findViewById(R.id.laterRadioButton);
                mNowRadioButton.setChecked(!bookingManager.isLater());
                mLaterRadioButton.setChecked(bookingManager.isLater());

                if (mASAPDisabled) {
                    mNowRadioButton.setEnabled(false);
                    mNowRadioButton.setChecked(false);
                    mLaterRadioButton.setChecked(true);
                }
                mDateTextView = (TextView) aView.findViewById(R.id.dateTextView);
                mTimeTextView = (TextView) aView.findViewById(R.id.timeTextView);
                mDateLinearLayout = (LinearLayout) aView.findViewById(R.id.dateLinearLayout);
                mTimeLinearLayout = (LinearLayout) aView.findViewById(R.id.timeLinearLayout);


                // The date and time rows are only made visible here; with now checked they keep
                // the visibility the layout gives them.
                if (mLaterRadioButton.isChecked()) {
                    mWhenMode = BookingManager.WhenMode.LATER;
                    mDateLinearLayout.setVisibility(View.VISIBLE);
                    mTimeLinearLayout.setVisibility(View.VISIBLE);
                } else {// default also if mNowRadioButton.isChecked()
                    mWhenMode = BookingManager.WhenMode.NOW;
                }

                mWhenRadioGroup = (RadioGroup) aView.findViewById(R.id.whenRadioGroup);
                // Hiding the group also hides the disabled now button, so a user in an
                // ASAP-disabled build never sees a choice.
                mWhenRadioGroup.setVisibility(mASAPDisabled ? View.GONE : View.VISIBLE);
                mWhenRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {

                        if (checkedId == R.id.nowRadioButton) {
                            mWhenMode = BookingManager.WhenMode.NOW;
                            mDateLinearLayout.setVisibility(View.GONE);
                            mTimeLinearLayout.setVisibility(View.GONE);

                        } else if (checkedId == R.id.laterRadioButton) {
                            mWhenMode = BookingManager.WhenMode.LATER;
                            // Choosing later always resets the working time to 30 minutes from now
                            // (30 * 60 * 1000 ms), discarding earlier picker edits and any
                            // restored time.
                            mWhen.setTimeInMillis(System.currentTimeMillis() + 30 * 60 * 1000);
                            mDateLinearLayout.setVisibility(View.VISIBLE);
                            mTimeLinearLayout.setVisibility(View.VISIBLE);
                        }
                        refresh();
                    }
                });

                mDateLinearLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        showDatePicker();
                    }
                });

                mTimeLinearLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        showTimePicker();
                    }
                });
                mOkButton = (Button) aView.findViewById(R.id.booking_flow_when_dialog_ok);

                mOkButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {

                        BookingManager bookingManager = mApp.getBookingManager();
                        // Only year through minute are copied, so the manager's seconds and
                        // milliseconds keep their old values. Example: manager at 10:00:45 and
                        // mWhen at 14:30 gives 14:30:45. Choosing now leaves the manager's
                        // calendar untouched.
                        if (mWhenMode == BookingManager.WhenMode.NOW) {
                            bookingManager.setWhenMode(BookingManager.WhenMode.NOW);
                        } else if (mWhenMode == BookingManager.WhenMode.LATER) {
                            bookingManager.setWhenMode(BookingManager.WhenMode.LATER);
                            bookingManager.getWhen().set(Calendar.YEAR, mWhen.get(Calendar.YEAR));
                            bookingManager.getWhen().set(Calendar.MONTH, mWhen.get(Calendar.MONTH));
                            bookingManager.getWhen().set(Calendar.DAY_OF_MONTH, mWhen.get(Calendar.DAY_OF_MONTH));
                            bookingManager.getWhen().set(Calendar.HOUR_OF_DAY, mWhen.get(Calendar.HOUR_OF_DAY));
                            bookingManager.getWhen().set(Calendar.MINUTE, mWhen.get(Calendar.MINUTE));

                        }


                        dismiss();

                    }
                });

                mCloseButton = (Button) aView.findViewById(R.id.booking_flow_when_dialog_close);
                mCloseButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        dismiss();

                    }
                });

                // This runs after the 15-minute adjustment, so a restored time overrides it. It
                // applies only when the key is present.
                if (aSavedInstanceState != null && aSavedInstanceState.containsKey("calendarTimeLong")) {
                    mWhen.setTimeInMillis(aSavedInstanceState.getLong("calendarTimeLong"));
                }
                refresh();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    public void refresh() {

        // Both labels are derived only from mWhen's millis, so every change to mWhen needs a
        // following refresh to show.
        mDateTextView.setText(TimeFormatter.jobWhenStringDate(mWhen.getTimeInMillis()));
        mTimeTextView.setText(TimeFormatter.jobWhenStringTime(mWhen.getTimeInMillis()));
    }

    /*
     * Date/Time selectors
     */

    private DatePickerDialog.OnDateSetListener onDateSet = new DatePickerDialog.OnDateSetListener() {

        // The month is zero-based, as Calendar expects and as the date picker reports it, so it is
        // stored unchanged.
        public void onDateSet(DatePicker view, int year, int month, int day) {

            mWhen.set(Calendar.YEAR, year);
            mWhen.set(Calendar.MONTH, month);
            mWhen.set(Calendar.DAY_OF_MONTH, day);
            // Gives the static date format mWhen as its calendar, so that format uses this object
            // from now on.
            TimeFormatter.mDateFormat.setCalendar(mWhen);
            refresh();

        }
    };


    public void showDatePicker() {
        // The picker is seeded from mWhen so it opens on the working date, and it is shown through
        // the activity's fragment manager.
        DatePickerFragment date = new DatePickerFragment();
        date.setArgumentsToCalendar(mWhen);
        date.setCallback(onDateSet);
        date.setTargetFragment(this, 0);
        date.show(getActivity().getSupportFragmentManager(), "Date Picker");
    }

    private TimePickerDialog.OnTimeSetListener onTimeSet = new TimePickerDialog.OnTimeSetListener() {

        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

            // Seconds and milliseconds are left as they were, so the time keeps only minute
            // resolution from the picker.
            mWhen.set(Calendar.HOUR_OF_DAY, hourOfDay);
            mWhen.set(Calendar.MINUTE, minute);
            TimeFormatter.mTimeFormat.setCalendar(mWhen);
            refresh();

        }
    };

    public void showTimePicker() {
        TimePickerFragment time = new TimePickerFragment();
        time.setArgumentsToCalendar(mWhen);
        time.setCallback(onTimeSet);
        time.setTargetFragment(this, 0);
        time.show(getActivity().getSupportFragmentManager(), "Time Picker");
    }

    /** A picker recreated after rotation reports to its target, this fragment, through these. */
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // Forwards to the same listener, so a direct callback and a target callback update mWhen
        // identically.
        onDateSet.onDateSet(view, year, month, day);
    }

    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // Same forwarding for time, so both paths end in the shared onTimeSet listener and its
        // refresh.
        onTimeSet.onTimeSet(view, hourOfDay, minute);
    }

    public boolean canContinue() {
        return true;
    }
}
