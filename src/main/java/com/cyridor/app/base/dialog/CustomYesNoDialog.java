/*
 * A two-button question dialog whose title and message come from the arguments Bundle that the
 * newInstance factories set. Taps are forwarded to a callback held in a plain field set through
 * setCallback. The window drops its title bar and uses the booking-flow animation, and show skips
 * duplicates by tag. Because no button dismisses, the caller decides what happens after each
 * answer.
 */
package com.cyridor.app.base.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.cyridor.app.sharedresources.R;

/**
 * Reports Yes as onAccept() and No as onDecline(). Neither button dismisses, so closing is left to
 * the caller.
 */
public class CustomYesNoDialog extends DialogFragment {
    public interface Callback {
        void onAccept();

        void onDecline();
    }

    private TextView mTitle;
    private TextView mConfirmMessage;
    private Button mYesButton;
    private Button mNoButton;

    public static CustomYesNoDialog newInstance(String title, String message) {
        CustomYesNoDialog f = new CustomYesNoDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("confirmMessage", message);
        f.setArguments(bundle);
        return f;
    }

    /**
     * Also stores an icon string in the arguments under the "icon" key.
     */
    public static CustomYesNoDialog newInstance(String title, String message, String icon) {
        CustomYesNoDialog f = new CustomYesNoDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("confirmMessage", message);
        bundle.putString("icon", icon);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout reuses the confirm dialog's view IDs for the title and message, so the
        // lookups below match the confirm dialog's.
        View rootView = inflater.inflate(R.layout.dialog_custom_yesno, null);

        mTitle = (TextView) rootView.findViewById(R.id.dialog_custom_confirm_title);
        mTitle.setText(getArguments().getString("title"));

        mConfirmMessage = (TextView) rootView.findViewById(R.id.dialog_custom_confirm_message);
        mConfirmMessage.setText(getArguments().getString("confirmMessage"));

        mYesButton = (Button) rootView.findViewById(R.id.dialog_custom_yes_button);
        mYesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no callback set, Yes has no effect at all, since nothing here dismisses the
                // dialog.
                if (mCallback != null) {
                    mCallback.onAccept();
                }
            }
        });

        mNoButton = (Button) rootView.findViewById(R.id.dialog_custom_no_button);
        mNoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // As with Yes, No without a callback leaves the dialog open with nothing else
                // happening.
                if (mCallback != null) {
                    mCallback.onDecline();
                }
            }
        });

        return rootView;
    }

    /**
     * Held outside the arguments, so it is null after the framework recreates the fragment until
     * setCallback is called again.
     */
    Callback mCallback;

    @Override
    public void show(FragmentManager manager, String tag) {
        // Showing twice with the same tag adds only one copy to the fragment manager.
        if (manager.findFragmentByTag(tag) == null) {
            super.show(manager, tag);
        }
    }

    public void setCallback(Callback cb) {
        mCallback = cb;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // The title feature is removed before DialogFragment sets the content view, which is the
        // only point at which requestFeature can be called.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().getAttributes().windowAnimations = R.style.BookingFlowDialogAnimation;
        return dialog;
    }
}
