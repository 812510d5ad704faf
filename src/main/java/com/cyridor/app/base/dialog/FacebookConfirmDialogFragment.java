/*
 * Asks for a password in a title-less, animated dialog and reports the outcome through
 * FacebookConfirmListener. The caller sets the listener with setCallbackListener, then calls show.
 * The OK button with non-empty text hides the keyboard, calls onPasswordSubmit and marks the
 * dialog as submitted before closing it. Every close reaches onDismiss, which calls onCancel
 * unless that submitted flag is set. show does nothing while a fragment with the same tag is
 * already in the manager.
 */
package com.cyridor.app.base.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.cyridor.app.components.fontmaterial.ButtonMaterial;
import com.cyridor.app.sharedresources.R;

@SuppressLint("SimpleDateFormat")
public class FacebookConfirmDialogFragment extends DialogFragment {
    /**
     * When a listener is set, a dismissal yields one of the two calls: onPasswordSubmit for a
     * non-empty password, otherwise onCancel from onDismiss.
     */
    public interface FacebookConfirmListener {
        void onPasswordSubmit(String password);

        void onCancel();
    }

    EditText mPasswordEditText;
    FacebookConfirmListener mCallback;
    private Button mCloseButton;

    private Button mOkButton;

    /**
     * Never reset, so after one submit no later dismissal of this instance reports a cancel.
     */
    boolean submitted = false;

    public FacebookConfirmDialogFragment() {
    }

    /**
     * Held only in a field, not in the arguments, so it must be set on the same instance that is
     * shown.
     */
    public void setCallbackListener(FacebookConfirmListener listener) {
        mCallback = listener;
    }

    public static FacebookConfirmDialogFragment newInstance() {
        FacebookConfirmDialogFragment f = new FacebookConfirmDialogFragment();
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_facebook_confirm, null);
        mPasswordEditText = (EditText) rootView.findViewById(R.id.dialog_facebook_confirm_password);
        mCloseButton = (ButtonMaterial) rootView.findViewById(R.id.dialog_facebook_confirm_button);
        mCloseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss() leads to onDismiss, and submitted is still false there, so the
                // listener gets onCancel.
                dismiss();
            }
        });

        mOkButton = (Button) rootView.findViewById(R.id.dialog_forgot_password_ok_button);

        mOkButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String password = mPasswordEditText.getText().toString();

                // Empty text, or no listener, skips the submit and falls through to dismiss;
                // onDismiss then reports a cancel if a listener is set.
                if (mCallback != null && password.length() > 0) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mPasswordEditText.getWindowToken(), 0);

                    mCallback.onPasswordSubmit(password);
                    // Must come before dismiss(), because onDismiss reads it. Empty input is not a
                    // submit, so onDismiss then calls onCancel.
                    submitted = true;
                }
                dismiss();
            }
        });

        return rootView;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // requestFeature only works before the window gets its content, which the framework adds
        // later from onCreateView.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // request a window without the title
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        // using custom animations for popup window
        dialog.getWindow().getAttributes().windowAnimations = R.style.BookingFlowDialogAnimation;
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (mCallback != null && !submitted) {
            mCallback.onCancel();
        }
        super.onDismiss(dialog);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // A second show with the same tag while one is attached is ignored, so repeated taps can't
        // stack copies of the dialog.
        if (manager.findFragmentByTag(tag) == null) {
            super.show(manager, tag);
        }
    }


}
