package com.cyridor.app.base.activity.navigationbar.fragment.picker;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.format.DateFormat;

import java.util.Calendar;

/**
 * A time picker dialog that starts at the time given by setArgumentsToCalendar and reports the
 * pick to the listener given by setCallback. It uses the device's 12/24 hour setting.
 */
public class TimePickerFragment extends DialogFragment {

	private TimePickerDialog.OnTimeSetListener mCallback;

	public void setArgumentsToCalendar(Calendar calendar) {
		Bundle args = new Bundle();
		args.putInt("hour", calendar.get(Calendar.HOUR_OF_DAY));
		args.putInt("minute", calendar.get(Calendar.MINUTE));
		setArguments(args);
	}

	public void setCallback(TimePickerDialog.OnTimeSetListener callback) {
		mCallback = callback;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		if (mCallback == null && getTargetFragment() instanceof TimePickerDialog.OnTimeSetListener) {
			mCallback = (TimePickerDialog.OnTimeSetListener) getTargetFragment();
		}
		return new TimePickerDialog(getActivity(), mCallback, getArguments().getInt("hour"),
				getArguments().getInt("minute"), DateFormat.is24HourFormat(getActivity()));
	}
}
