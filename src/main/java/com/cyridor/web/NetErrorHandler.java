package com.cyridor.web;

/**
 * Told of every failed request (onError with the Result code), then asked to show what the
 * listener's handleFailure returned (displayError).
 */
public interface NetErrorHandler {
	void onError(int errorCode);
	void displayError(int display);
}
