package com.cyridor.app.base.dialog;

import android.view.View;
import android.widget.Toast;

import com.cyridor.app.managers.BookerManager;
import com.cyridor.app.sharedresources.R;
import com.cyridor.devicetracker.datatypes.JobRating;

/**
 * Handles both loading the stored rating and the result of submitting a new one.
 */
class RateDriverDialog$5 implements BookerManager.RatingResponseHandler {
    final RateDriverDialog dialog;

    RateDriverDialog$5(RateDriverDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSetRatingSuccess(long jobId) {
        if (dialog.mProgressDialog != null && dialog.mProgressDialog.isShowing()) {
            dialog.mProgressDialog.dismiss();
            dialog.mProgressDialog = null;
        }
        dialog.dismiss();
    }

    /**
     * On a failed submit only the spinner is removed. The dialog stays open so the rating can be
     * sent again.
     */
    @Override
    public void onSetRatingFail(int error) {
        Toast.makeText(dialog.getActivity(), dialog.getString(R.string.rating_post_rating_fail), Toast.LENGTH_SHORT).show();
        if (dialog.mProgressDialog != null && dialog.mProgressDialog.isShowing()) {
            dialog.mProgressDialog.dismiss();
            dialog.mProgressDialog = null;
        }
    }

    @Override
    public void onGetRatingSuccess(JobRating jobRating) {
        // No view updates while the dialog is not showing.
        if (dialog.isVisible()) {
            if (jobRating != null) {
                dialog.mCommentEditText.setText(jobRating.comment);
                // Integer division, so a stored 70 becomes 3 stars and anything under 20 becomes
                // 0, which disables OK.
                dialog.selectedStar = jobRating.rating / 20;
                dialog.refresh();
            }
            // The input area appears even when no rating exists yet (null).
            dialog.mInputLinearLayout.setVisibility(View.VISIBLE);
            if (dialog.mProgressDialog != null && dialog.mProgressDialog.isShowing()) {
                dialog.mProgressDialog.dismiss();
                dialog.mProgressDialog = null;
            }
        }
    }

    @Override
    public void onGetRatingFail(int error) {
        if (dialog.isAdded()) {
            Toast.makeText(dialog.getActivity(), dialog.getString(R.string.rating_get_rating_fail), Toast.LENGTH_SHORT).show();
        }
        if (dialog.mProgressDialog != null && dialog.mProgressDialog.isShowing()) {
            dialog.mProgressDialog.dismiss();
            dialog.mProgressDialog = null;
        }
        // A failed load closes the dialog, which for a new booking also resets navigation in
        // dismiss().
        if (dialog.isAdded()) {
            dialog.dismiss();
        }
    }
}
