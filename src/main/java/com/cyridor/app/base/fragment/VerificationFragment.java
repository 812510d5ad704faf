/*
 * Screen for confirming the user's phone number with a four-character code. onAttach takes the
 * application and creates the client service. onCreateView wires buttons to verify the code,
 * request a new SMS code after a confirmation dialog, sign out, or open UpdateProfileFragment,
 * then subscribes to session events. Replies arrive in handleSuccess and handleFailure, which show
 * toasts and, on a successful verification, mark the profile phone as verified and tell the host
 * activity. Session events 11 and 12 redraw the shown number, and onDestroy unsubscribes and
 * unlocks the host's drawer.
 */
package com.cyridor.app.base.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyridor.app.base.CyriDorAppBase;
import com.cyridor.app.base.activity.CyriDorBase;
import com.cyridor.app.managers.ClientSessionManager.ClientSessionListener;
import com.cyridor.app.sharedresources.R;
import com.cyridor.devicetracker.protocol.json.JSONClientInterface.Method;
import com.cyridor.services.ClientService;
import com.cyridor.web.JSONResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

public class VerificationFragment extends Fragment implements ClientSessionListener,JSONResponseListener {

	private TextView mPhoneNumberTextView;
	private EditText mCodeEditText;
	private Button mOKButton;
	private Button mLogoutButton;
	private FrameLayout mRequestCodeButton;
	private FrameLayout mUpdateProfileButton;

	CyriDorAppBase mApp;
    ClientService mClientService;

	public VerificationFragment() {
		// Required empty public constructor
	}

	public static VerificationFragment newInstance() {
		VerificationFragment fragment = new VerificationFragment();
		return fragment;
	}

	/**
	 * Runs before onCreateView, which already relies on mApp and mClientService.
	 */
	@Override
	public void onAttach(Activity activity) {
        super.onAttach(activity);
		mApp = (CyriDorAppBase) activity.getApplication();
        mClientService = new ClientService(mApp.getNetErrorManager());
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_verification, null);

        mPhoneNumberTextView = (TextView) view.findViewById(R.id.activity_verification_phone_number_text_view);
        mCodeEditText = (EditText) view.findViewById(R.id.activity_verification_code_edit_text);
        mOKButton = (Button) view.findViewById(R.id.fragment_verification_ok_button);
		mRequestCodeButton = (FrameLayout) view.findViewById(R.id.fragment_verification_request_new_code);
		mUpdateProfileButton = (FrameLayout) view.findViewById(R.id.fragment_verification_change_number);
        mLogoutButton = (Button) view.findViewById(R.id.fragment_verification_signout);

        mOKButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                verifyCode();
            }
        });

        mLogoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logout goes straight to the session manager without a confirmation.
                mApp.getClientSessionManager().logout();
            }
        });

		mRequestCodeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

				builder.setTitle(getResources().getString(R.string.Are_you_sure_q));
				// The message ends with the number the code will go to, read from the session
				// profile.
				builder.setMessage(getResources().getString(R.string.new_code_will_be_sent) +  " " +mApp.getClientSessionManager().getProfile().mPhoneNumber + ".");
				builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog, int id) {

                       // The body carries the profile id and phone number; a JSONException is only
                       // logged, and the request still goes out with whatever was put.
                       JSONObject jo = new JSONObject();
                        try {
                            jo.put("id", mApp.getClientSessionManager().getProfile().mId);
                            jo.put("phonenumber", mApp.getClientSessionManager().getProfile().mPhoneNumber);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The reply comes back through handleSuccess or handleFailure as
                        // POST_REQUESTSMSCODE.
                        mClientService.postRequestSMSCode(jo, VerificationFragment.this, null);

						dialog.dismiss();
					}
				});
				builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});

				AlertDialog alert = builder.create();
				alert.show();
			}
		});

		// The host must be a CyriDorBase; the profile screen is added through its addFragment.
		mUpdateProfileButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				((CyriDorBase) getActivity()).showDrawerToggle();
				((CyriDorBase) getActivity()).addFragment(UpdateProfileFragment.newInstance());
			}
		});
        // Fills in the number before subscribing, so the first display does not wait for a session
        // event.
        refresh();

        // Paired with the unsubscribe in onDestroy.
        mApp.getClientSessionManager().subscribe(this);

		return view;
	}

    // UI
    public void refresh() {
        // While no session is open the text view keeps its old text.
        if (mApp.getClientSessionManager().isSessionOpen()) {
        	
        	if(mApp.getClientSessionManager().getProfile().mPhoneNumber == null || mApp.getClientSessionManager().getProfile().mPhoneNumber.isEmpty())
            	mPhoneNumberTextView.setText("Invalid number");
        	else
        		mPhoneNumberTextView.setText(mApp.getClientSessionManager().getProfile().mPhoneNumber);
        }
    }

    public void verifyCode() {
        String strCode = mCodeEditText.getText().toString().trim();

        // Only the length is checked after trimming the ends, e.g. " 1234 " is sent as "1234" and
        // "123" gets the four-digit toast; the characters are not checked to be digits.
        if (strCode.length() == 4) {

            JSONObject jo = new JSONObject();

            try {
                jo.put("code",strCode);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The body carries only the code; the reply is handled under POST_VERYPHONE.
            mClientService.postVerifyPhone(jo,this,null);

        } else {
            Toast.makeText(getActivity(), R.string.error_code_should_be_four_digits, Toast.LENGTH_SHORT).show();
            return;
        }
    }

	@Override
	public void onDestroy() {
		// The fragment unsubscribes before touching the host. The host activity must be a
		// CyriDorBase, which gets its drawer toggle shown and the drawer unlocked.
		mApp.getClientSessionManager().unsubscribe(this);
		((CyriDorBase) getActivity()).showDrawerToggle();
		((CyriDorBase) getActivity()).setDrawerLocked(false);
		super.onDestroy();
	}

    /* JSON Client Service */

    @Override
    public void handleSuccess(String method, Object object, JSONObject jo) {

        switch (Method.getFromName(method)) {

            case POST_VERYPHONE:
                // The status change below is applied even when the fragment is detached; only the
                // toast and the host update need an activity.
                if (getActivity() != null)
                    Toast.makeText(getActivity(), R.string.number_has_been_verified, Toast.LENGTH_SHORT).show();
                // mark the phone number as verified
                mApp.getClientSessionManager().getProfile().mPhoneStatus = 1;
                if (getActivity() != null)
                    ((CyriDorBase) getActivity()).updateVerification();
                break;

	        case POST_REQUESTSMSCODE:
		        if (getActivity() != null)
		            Toast.makeText(getActivity(), R.string.new_code_has_been_sent, Toast.LENGTH_SHORT).show();
		        break;

	        default:
                break;
        }
    }

    @Override
    public int handleFailure(String method, Object object, int error_code) {

        switch (Method.getFromName(method)) {

            case POST_VERYPHONE:
	            if (getActivity() != null)
	                Toast.makeText(getActivity(), R.string.error_wrong_code, Toast.LENGTH_SHORT).show();
                break;

            case POST_REQUESTSMSCODE:
                if (getActivity() != null)
                    Toast.makeText(getActivity(), getResources().getString(R.string.failed_to_request_code)+"\n[Error: "+error_code+"]", Toast.LENGTH_SHORT).show();
                break;

            default:
                break;
        }

        // error_code is returned unchanged for every method.
        return error_code;
    }

    /* Client Session Listener */

    @Override
    public void onClientSessionEvent(int type, Object data) {
        // Events 11 and 12 both redraw the number; every other type is ignored.
        switch(type) {

            case 11:
                refresh();
                break;
            case 12:
                refresh();
                break;
            default:
                break;
        }
    }
}
