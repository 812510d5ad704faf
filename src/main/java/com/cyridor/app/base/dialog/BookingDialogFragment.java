/*
 * Base class for the booking flow's dialogs. It builds each dialog without a title bar, keeps it
 * open on outside touches and gives it a shared window animation. Its show is skipped when the
 * manager already holds a fragment under the same tag. Subclasses may fill in the inherited
 * toolbar field.
 */
package com.cyridor.app.base.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Window;

import com.cyridor.app.base.CustomToolbar;
import com.cyridor.app.sharedresources.R;

public abstract class BookingDialogFragment extends DialogFragment {
    protected CustomToolbar mCustomToolbar;

    @Override
    public Dialog onCreateDialog(Bundle aSavedInstanceState) {
        Dialog dialog = super.onCreateDialog(aSavedInstanceState);
        // The window only accepts feature requests before the dialog gets its content, so this has
        // to happen here, right after creation.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().getAttributes().windowAnimations = R.style.BookingFlowDialogAnimation;

        return dialog;
    }

    @Override
    public void onDestroy(){
        super.onDestroy();

    }

    @Override
    public void show(FragmentManager manager, String tag) {

        // Avoid showing the same dialog twice.
        if (manager.findFragmentByTag(tag) == null) {
            super.show(manager, tag);
        }
    }
}
