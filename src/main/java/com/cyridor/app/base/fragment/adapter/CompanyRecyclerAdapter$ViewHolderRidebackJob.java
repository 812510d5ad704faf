/*
 * Holds the views of one rideback job row: company name, savings amount, the start and end of the
 * pickup window, a selection toggle and the clickable card. The constructor finds each view by id
 * once. CompanyRecyclerAdapter fills the texts on bind, attaches the card's click listener and
 * switches the toggle on or off as the selection moves.
 */
package com.cyridor.app.base.fragment.adapter;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyridor.app.base.fragment.widget.ToggleCheckerButton;
import com.cyridor.app.sharedresources.R;

class CompanyRecyclerAdapter$ViewHolderRidebackJob extends RecyclerView.ViewHolder {
    protected TextView mProviderNameTextView;

    protected LinearLayout mPriceEstimationLayout;
    protected TextView mPriceEstimationTextView;

    /**
     * The adapter sets these two fields to formatted times from the job's pickup window start and
     * end.
     */
    protected TextView mAvailableStartTextView;
    protected TextView mAvailableEndTextView;
    protected LinearLayout mAvailableLinearLayout;

    /**
     * The adapter turns this toggle on when the row becomes the selected one and off when the
     * selection leaves it.
     */
    protected ToggleCheckerButton mToggleChecker;
    protected CardView mCardView;

    public CompanyRecyclerAdapter$ViewHolderRidebackJob(View itemView) {
        super(itemView);

        mCardView = (CardView) itemView.findViewById(R.id.view_rideback_job_list_item_card);
        mProviderNameTextView = (TextView) itemView.findViewById(R.id.view_rideback_job_list_item_company_name);

        mPriceEstimationTextView = (TextView) itemView.findViewById(R.id.view_rideback_job_list_item_text_view_savings);
        mPriceEstimationLayout = (LinearLayout) itemView.findViewById(R.id.view_rideback_job_list_item_linear_layout_savings);

        mToggleChecker = (ToggleCheckerButton) itemView.findViewById(R.id.view_rideback_job_list_item_toggle);

        mAvailableLinearLayout = (LinearLayout) itemView.findViewById(R.id.view_rideback_job_list_item_linear_layout_available);
        mAvailableStartTextView = (TextView) itemView.findViewById(R.id.view_rideback_job_list_item_text_view_time_start);
        mAvailableEndTextView = (TextView) itemView.findViewById(R.id.view_rideback_job_list_item_text_view_time_end);

        // This runs after the toggle has been looked up; moving it above the lookup would call
        // setGravity on a null field.
        mToggleChecker.setGravity(Gravity.CENTER);
    }
}
