/*
 * Shows a date picker dialog starting at a stored year, month and day. The date is kept in the
 * fragment arguments, so setArgumentsToCalendar must run before the dialog is shown, and the date
 * outlives recreation. The listener is a plain field and is lost on recreation, in which case a
 * target fragment that implements the listener is used.
 */
package com.cyridor.app.base.activity.navigationbar.fragment.picker;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import java.util.Calendar;

/**
 * A date picker dialog that starts at the date given by setArgumentsToCalendar and reports the
 * pick to the listener given by setCallback.
 */
public class DatePickerFragment extends DialogFragment {

	private DatePickerDialog.OnDateSetListener mCallback;

	public void setArgumentsToCalendar(Calendar calendar) {
		Bundle args = new Bundle();
		args.putInt("year", calendar.get(Calendar.YEAR));
		// Calendar's month is zero-based, the same as DatePickerDialog expects, so no shift is
		// needed.
		args.putInt("month", calendar.get(Calendar.MONTH));
		args.putInt("day", calendar.get(Calendar.DAY_OF_MONTH));
		setArguments(args);
	}

	public void setCallback(DatePickerDialog.OnDateSetListener callback) {
		mCallback = callback;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Only fills in a missing listener; one given by setCallback takes precedence over the
		// target fragment.
		if (mCallback == null && getTargetFragment() instanceof DatePickerDialog.OnDateSetListener) {
			mCallback = (DatePickerDialog.OnDateSetListener) getTargetFragment();
		}
		return new DatePickerDialog(getActivity(), mCallback, getArguments().getInt("year"),
				getArguments().getInt("month"), getArguments().getInt("day"));
	}
}
