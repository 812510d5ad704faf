package com.cyridor.app.base.fragment;

/**
 * Screens of the host activity's container that want to know when another screen is pushed over
 * them (pause) and when they are on top again after Back (resume).
 */
public interface OnBackstackChangeInterface {
	void onBackstackPause();

	void onBackstackResume();
}
