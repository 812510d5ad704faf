package com.cyridor.app.base.dialog;

import android.app.ProgressDialog;
import android.view.View;

import com.cyridor.app.sharedresources.R;

/**
 * OK button handler that shows a progress dialog and then posts the rating with its comment.
 */
class RateDriverDialog$2 implements View.OnClickListener {
    final RateDriverDialog dialog;

    RateDriverDialog$2(RateDriverDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.mProgressDialog = ProgressDialog.show(dialog.getActivity(), null, dialog.getString(R.string.rating_submitting_rating));
        // Stars are scaled by 20, so 5 stars is sent as 100 and 1 star as 20.
        dialog.mApp.getBookerManager().setRating(dialog.mJobId, dialog.selectedStar * 20, dialog.mCommentEditText.getText().toString(), dialog.mRatingResponseHandler);
    }
}
