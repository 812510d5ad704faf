/*
 * Asks for an email address in a title-less, animated dialog and passes it on through
 * EmailSubmitListener. The listener is set with setEmailSubissionListener before showing. The OK
 * button sends the text only when it matches Android's email pattern, hiding the keyboard first.
 * Both buttons close the dialog either way. As in the other dialogs, show ignores a tag that is
 * already in the manager.
 */
package com.cyridor.app.base.dialog;

import android.app.Dialog;
import android.content.Context;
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

public class ForgotPasswordDialog extends DialogFragment {
    public interface EmailSubmitListener {
        void onEmailSubmit(String email);
    }

    EditText mEmailEditText;
    EmailSubmitListener mCallback;
    private Button mCloseButton;

    private Button mOkButton;

    public ForgotPasswordDialog() {
    }

    /**
     * Kept only in a field, so it must be set on the instance that is shown; with no listener, OK
     * just closes the dialog.
     */
    public void setEmailSubissionListener(EmailSubmitListener listener) {
        mCallback = listener;
    }

    public static ForgotPasswordDialog newInstance() {
        ForgotPasswordDialog f = new ForgotPasswordDialog();
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_forgot_password, null);
        mEmailEditText = (EditText) rootView.findViewById(R.id.dialog_forgot_password_email);
        mCloseButton = (ButtonMaterial) rootView.findViewById(R.id.dialog_forgot_password_close_button);
        mCloseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mOkButton = (Button) rootView.findViewById(R.id.dialog_forgot_password_ok_button);

        mOkButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String email = mEmailEditText.getText().toString();

                if (mCallback != null && android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mEmailEditText.getWindowToken(), 0);

                    mCallback.onEmailSubmit(email);
                }
                // The dialog closes even for invalid input, and this listener has no cancel call,
                // so the caller hears nothing in that case.
                dismiss();
            }
        });

        return rootView;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The title feature is requested here, before the content view from onCreateView is
        // attached.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // request a window without the title
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        // using custom animations for popup window
        dialog.getWindow().getAttributes().windowAnimations = R.style.BookingFlowDialogAnimation;
        return dialog;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Skips showing when the manager already holds a fragment under this tag, so duplicate
        // dialogs aren't stacked.
        if (manager.findFragmentByTag(tag) == null) {
            super.show(manager, tag);
        }
    }
}
