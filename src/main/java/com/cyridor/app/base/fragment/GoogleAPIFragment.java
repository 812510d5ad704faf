/*
 * Ties a fragment's lifetime to its GoogleAPIActionBarActivity's event listeners: it joins the
 * listener list on attach and leaves it on detach, so events stop once the fragment is detached.
 * The host must be a GoogleAPIActionBarActivity, since both the attach and the accessor cast to
 * it.
 */
package com.cyridor.app.base.fragment;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.cyridor.app.base.activity.GoogleAPIActionBarActivity;

/**
 * A fragment hosted by a GoogleAPIActionBarActivity. While attached it hears the activity's
 * GoogleAPIEvents.
 */
public abstract class GoogleAPIFragment extends Fragment implements GoogleAPIActionBarActivity.GoogleAPIEventListener {

	public GoogleAPIActionBarActivity getGoogleAPIActionBarActivity() {
		// Null once the fragment is detached, so callers should only use it while attached.
		return (GoogleAPIActionBarActivity) getActivity();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		((GoogleAPIActionBarActivity) activity).addListener(this);
	}

	@Override
	public void onDetach() {
		getGoogleAPIActionBarActivity().removeListener(this);
		// Removed before super.onDetach, while getActivity still returns the host.
		super.onDetach();
	}
}
