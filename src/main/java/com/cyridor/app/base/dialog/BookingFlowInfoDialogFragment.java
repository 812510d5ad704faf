/*
 * Lets the user view and edit a free-text note held by the app's booking manager. onCreateView
 * inflates the layout, stores the host activity's toolbar in the inherited mCustomToolbar, then
 * calls initialize. initialize loads the current note, wires a text watcher that keeps mInfo and a
 * character-count title in step, and wires the two buttons. OK writes mInfo back to the booking
 * manager; close drops the edits. Any exception during setup is printed and leaves the dialog only
 * partly wired.
 */
package com.cyridor.app.base.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cyridor.app.base.CustomToolbar;
import com.cyridor.app.base.CyriDorAppBase;
import com.cyridor.app.sharedresources.R;

@SuppressLint("SimpleDateFormat")
public class BookingFlowInfoDialogFragment extends BookingDialogFragment {

    /**
     * Application cast to CyriDorAppBase; it gives access to the booking manager for both the
     * initial read and the save on OK.
     */
    CyriDorAppBase mApp;


    EditText mInfoEditText;
    TextView mTitleTextView;
    private Button mOkButton;
    private Button mCloseButton;
    /**
     * Last accepted text, at most 140 characters; the OK button saves this value rather than
     * re-reading the edit text.
     */
    String mInfo = "";

    public static BookingFlowInfoDialogFragment newInstance() {
        BookingFlowInfoDialogFragment f = new BookingFlowInfoDialogFragment();
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_booking_info, null);
        // Searches the host activity's view tree, not this dialog's layout, so it finds the
        // activity's toolbar.
        mCustomToolbar = (CustomToolbar) getActivity().findViewById(R.id.toolbar);
        initialize(savedInstanceState, rootView);
        return rootView;
    }

    public void initialize(Bundle savedInstanceState, View rootView) {
        Activity activity = getActivity();
        // Not attached to an activity: the inflated view is still returned, but nothing is filled
        // in or wired.
        if (activity == null) {
            return;
        }

        try {
            mApp = (CyriDorAppBase) getActivity().getApplication();

            mInfo = mApp.getBookingManager().getInfo();

            mInfoEditText = (EditText) rootView.findViewById(R.id.dialog_booking_info_edit_text);
            // The text is set before the watcher is added, so this call does not fire
            // onTextChanged while mTitleTextView is still null.
            mInfoEditText.setText(mInfo);
            mInfoEditText.addTextChangedListener(new TextWatcher() {

                        @Override
                        public void beforeTextChanged(CharSequence arg0, int start,
                                                      int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence arg0, int start,
                                                  int before, int count) {
                            // Example: typing a 141st character takes the else branch, and
                            // setText(mInfo) re-enters onTextChanged with the previous 140
                            // characters, which pass this check and refresh the counter.
                            if (mInfoEditText.getText().toString().length() <= 140) {
                                mInfo = mInfoEditText.getText().toString();
                                mTitleTextView.setText(getString(R.string.Enter_extra_information) +
                                        " (" + mInfoEditText.getText().toString().length() + "/" +
                                        getResources().getInteger(R.integer.info_max_length) + ")");
                            } else {
                                // Too long: restore the last accepted text
                                mInfoEditText.setText(mInfo);
                            }
                        }

                        @Override
                        public void afterTextChanged(Editable arg0) {

                        }
                    }

            );

            // The title shows the starting length against the info_max_length resource, e.g.
            // "(12/N)" for a 12-character note.
            mTitleTextView = (TextView) rootView.findViewById(R.id.dialog_booking_info_title_text);
            mTitleTextView.setText(getString(R.string.Enter_extra_information) +
                    " (" + mInfoEditText.getText().toString().length() + "/" +
                    getResources().getInteger(R.integer.info_max_length) + ")");

            mOkButton = (Button) rootView.findViewById(R.id.dialog_booking_info_ok_button);
            mOkButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Saves only the last accepted text, so an over-long edit that was rolled back
                    // is never stored.
                    mApp.getBookingManager().setInfo(mInfo);
                    dismiss();
                }
            });

            mCloseButton = (Button) rootView.findViewById(R.id.dialog_booking_info_close_button);
            mCloseButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Dismisses without calling setInfo, leaving the booking manager's note
                    // unchanged.
                    dismiss();
                }
            });

            // refresh has an empty body in this class.
            refresh();

        } catch (Exception e) {
            // A failure such as the application not being a CyriDorAppBase ends up here, skipping
            // every step after the one that threw.
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void refresh() {

    }


}
