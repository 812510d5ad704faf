/*
 * Title, message and optional icon travel in the arguments Bundle that the newInstance factories
 * set. onCreateView reads them back, so creating the fragment without a factory leaves
 * getArguments() null and view creation fails. The callback is held in a plain field set through
 * setCallback and is not part of the arguments. The dialog window drops its title bar and uses the
 * booking-flow animation; show skips duplicates by tag.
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

import com.cyridor.app.components.fontmaterial.ButtonMaterial;
import com.cyridor.app.sharedresources.R;

/**
 * Shows a title, a message and an optional icon. OK and close call the callback's onAccept or
 * onDecline, if one is set, then dismiss.
 */
public class CustomConfirmDialog extends DialogFragment {
    /**
     * Receives the user's choice; onAccept is called from the OK button and onDecline from the
     * close button.
     */
    public interface ConfirmCallback {
        void onAccept();

        void onDecline();
    }

    private TextView mTitle;
    private TextView mConfirmMessage;
    private Button mOkButton;
    private Button mCloseButton;

    /**
     * Without an icon argument, onCreateView leaves the icon view as the layout defines it.
     */
    public static CustomConfirmDialog newInstance(String title, String message) {
        CustomConfirmDialog f = new CustomConfirmDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("confirmMessage", message);
        f.setArguments(bundle);
        return f;
    }

    public static CustomConfirmDialog newInstance(String title, String message, String icon) {
        CustomConfirmDialog f = new CustomConfirmDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("confirmMessage", message);
        bundle.putString("icon", icon);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_custom_confirm, null);

        mTitle = (TextView) rootView.findViewById(R.id.dialog_custom_confirm_title);
        mTitle.setText(getArguments().getString("title"));

        mConfirmMessage = (TextView) rootView.findViewById(R.id.dialog_custom_confirm_message);
        mConfirmMessage.setText(getArguments().getString("confirmMessage"));

        mCloseButton = (ButtonMaterial) rootView.findViewById(R.id.dialog_custom_confirm_close_button);
        mCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismiss, while the fragment is still attached.
                if (mCallback != null) {
                    mCallback.onDecline();
                }
                dismiss();
            }
        });

        // The icon is given as a string and set as the text of a TextView.
        if (getArguments().getString("icon") != null) {
            TextView mIcon = (TextView) rootView.findViewById(R.id.dialog_custom_confirm_icon);
            mIcon.setText(getArguments().getString("icon"));

        }

        mOkButton = (Button) rootView.findViewById(R.id.dialog_custom_confirm_ok_button);
        mOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.onAccept();
                }
                dismiss();
            }
        });

        return rootView;
    }

    /**
     * Not stored in the arguments, so a framework-recreated dialog has a null callback, and its
     * buttons then only dismiss.
     */
    ConfirmCallback mCallback;

    @Override
    public void show(FragmentManager manager, String tag) {
        // A second show with the same tag is ignored while the first copy is in the fragment
        // manager.
        if (manager.findFragmentByTag(tag) == null) {
            super.show(manager, tag);
        }
    }

    public void setCallback(ConfirmCallback cb) {
        mCallback = cb;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // Touching outside is left at the default here, and cancelling by back or an outside tap
        // calls neither callback method.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().getAttributes().windowAnimations = R.style.BookingFlowDialogAnimation;

        return dialog;
    }
}
