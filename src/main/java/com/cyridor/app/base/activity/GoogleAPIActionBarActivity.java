/*
 * Abstract activity base that owns a GoogleApiClient for Places and location services, tracks its
 * connection as a GoogleAPIState, and broadcasts state changes to registered listeners. The client
 * connects in onStart and disconnects in onStop. Connection callbacks feed setGoogleAPIState,
 * which notifies listeners only on a real change. A failed connection starts Play services
 * resolution or shows an error dialog, and mResolvingError blocks further connects until the
 * result or a dismissal clears it. Lifecycle calls are also forwarded to a Facebook
 * UiLifecycleHelper.
 */
package com.cyridor.app.base.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.ActionBarActivity;

import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.places.Places;

import java.util.ArrayList;

public abstract class GoogleAPIActionBarActivity extends ActionBarActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
	/**
	 * Request code shared by the resolution intent and the error dialog, and matched in
	 * onActivityResult.
	 */
	private static final int REQUEST_RESOLVE_ERROR = 1001;
	private static final String DIALOG_ERROR = "dialog_error"; 
	private static final String STATE_RESOLVING_ERROR = "resolving_error";
	private GoogleApiClient	mGoogleApiClient;
	/**
	 * True while a resolution or error dialog is pending; it is saved across recreation so onStart
	 * does not reconnect mid-resolution.
	 */
	private boolean			mResolvingError = false;
	private GoogleAPIState	mState = GoogleAPIState.DISCONNECTED;
	/**
	 * addListener keeps this list free of duplicates, and listeners are called in the order they
	 * were added.
	 */
	private ArrayList<GoogleAPIEventListener>	mListeners = new ArrayList<GoogleAPIEventListener>();
	private UiLifecycleHelper mUIHelper;
	
	public enum GoogleAPIState {
		DISCONNECTED, // client has not initiated connection
		CONNECTION_FAILED,
		CONNECTED,
		CONNECTION_INTERRUPTED // connection may be restored in the future
	};
	
	public enum GoogleAPIEvent {
		GOOGLE_API_STATE_CHANGED
	};
	
	public interface GoogleAPIEventListener {
		abstract public void onGoogleAPIEvent(GoogleAPIEvent e);
	};
	
	public GoogleApiClient getGoogleApiClient() {
		return mGoogleApiClient;
	}
	
	@Override
	protected  void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mGoogleApiClient = new GoogleApiClient.Builder(this)
				.addApi(Places.GEO_DATA_API)
				.addApi(Places.PLACE_DETECTION_API)
				.addApi(LocationServices.API)
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this)
				.build();
		
		// Restores the pending-resolution flag after recreation; a fresh start with a null bundle
		// begins with false.
		mResolvingError = savedInstanceState != null
				&& savedInstanceState.getBoolean(STATE_RESOLVING_ERROR, false);
		
		mUIHelper = new UiLifecycleHelper(this, new Session.StatusCallback() {
			@Override
			public void call(Session session, SessionState state, Exception exception) {
			}
		});
        mUIHelper.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mUIHelper.onDestroy();
	}
	
	@Override
	protected  void onResume() {
		super.onResume();
		mUIHelper.onResume();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		// Skipped while resolving, because the resolution flow reconnects through onActivityResult
		// instead.
		if( !mResolvingError ) {
			mGoogleApiClient.connect();
		}
	}
	
	@Override
	protected void onStop() {
		mGoogleApiClient.disconnect();
		// Sets DISCONNECTED directly, since none of the callbacks here report a client disconnect.
		setGoogleAPIState(GoogleAPIState.DISCONNECTED);
		super.onStop();
	}
	
	@Override
	protected  void onPause() {
		super.onPause();
		mUIHelper.onPause();
	}
	@Override
	public void onConnected(Bundle data) {
		setGoogleAPIState(GoogleAPIState.CONNECTED);
	}
	@Override
	public void onConnectionSuspended(int cause) {
		setGoogleAPIState(GoogleAPIState.CONNECTION_INTERRUPTED);
	}
	@Override
	public void onConnectionFailed(ConnectionResult result) {
		setGoogleAPIState(GoogleAPIState.CONNECTION_FAILED);
		
		// Only one resolution runs at a time: a failure arriving while one is pending is recorded
		// in the state but otherwise ignored.
		if( mResolvingError ) {
			return;
		} else if( result.hasResolution() ) {
			try {
				mResolvingError = true;
				result.startResolutionForResult(this, REQUEST_RESOLVE_ERROR);
			} catch( IntentSender.SendIntentException e ) {
				// If the resolution intent cannot be sent, the flag is cleared and the client
				// simply retries the connection.
				mResolvingError = false;
				mGoogleApiClient.connect();
			}
		} else {
			showErrorDialog(result.getErrorCode());
			// Stays true until the dialog's onDismiss calls onDialogDismissed.
			mResolvingError = true;
		}
	}
	
	// dialog fragment for displaying Google Play services error dialogs
	public static class ErrorDialogFragment extends DialogFragment {
		public ErrorDialogFragment() {
		}
		
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// The error code travels in the fragment arguments under DIALOG_ERROR, set by
			// showErrorDialog.
			int errorCode = this.getArguments().getInt(DIALOG_ERROR);
			return GooglePlayServicesUtil.getErrorDialog(errorCode, this.getActivity(),
					REQUEST_RESOLVE_ERROR);
		}
		
		@Override
		public void onDismiss(DialogInterface dialog) {
			super.onDismiss(dialog);
			// Only a GoogleAPIActionBarActivity host can clear the resolving flag on dismissal.
			if( getActivity() instanceof GoogleAPIActionBarActivity ) {
				((GoogleAPIActionBarActivity)getActivity()).onDialogDismissed();
			}
		}
	};
	
	private void showErrorDialog(int errorCode) {
		ErrorDialogFragment dialog = new ErrorDialogFragment();
		Bundle args = new Bundle();
		args.putInt(DIALOG_ERROR, errorCode);
		dialog.setArguments(args);
		dialog.show(getSupportFragmentManager(), "errordialog");
	}
	
	public void onDialogDismissed() {
		mResolvingError = false;
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean(STATE_RESOLVING_ERROR, mResolvingError);
		mUIHelper.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if( requestCode == REQUEST_RESOLVE_ERROR ) {
			mResolvingError = false;
			if( resultCode == RESULT_OK ) {
				// Reconnects after a successful resolution unless a connect is already in progress
				// or done.
				if( !mGoogleApiClient.isConnecting() && !mGoogleApiClient.isConnected()) {
					mGoogleApiClient.connect();
				}
			}
		}
		
		// Every result, not just the resolution one, is also passed to the Facebook helper.
		mUIHelper.onActivityResult(requestCode, resultCode, data);
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	public GoogleAPIState getGoogleAPIState() {
		return mState;
	}
	
	private void setGoogleAPIState(GoogleAPIState newState) {
		// Repeated states are swallowed; for example, two CONNECTION_FAILED reports in a row
		// notify listeners once.
		if( newState != this.mState ) {
			this.mState = newState;
			notifyGoogleAPIEventListeners(GoogleAPIEvent.GOOGLE_API_STATE_CHANGED);
		}
	}
	
	private void notifyGoogleAPIEventListeners(GoogleAPIEvent e) {
		for( GoogleAPIEventListener listener : mListeners ) {
			listener.onGoogleAPIEvent(e);
		}
	}
	
	public void addListener(GoogleAPIEventListener listener) {
		if( !mListeners.contains(listener) ) {
			mListeners.add(listener);
		}
	}
	
	public void removeListener(GoogleAPIEventListener listener) {
		mListeners.remove(listener);
	}
}
