/*
 * Holds the views of one shared job row: company name, passenger info, savings, and pickup time
 * and date, plus a selection toggle and the clickable card. The constructor finds each view by id
 * once and centres the toggle's gravity. CompanyRecyclerAdapter fills the fields on bind and
 * switches the toggle as the selection moves.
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

class CompanyRecyclerAdapter$ViewHolderSharedJob extends RecyclerView.ViewHolder {
    protected TextView mProviderNameTextView;

    /**
     * When the passenger count is above 1 this shows the count; when it is exactly 1 it shows the
     * client name instead.
     */
    protected TextView mPeopleTextView;
    /**
     * Visible only when the count is above 1, so a single passenger shows just a name.
     */
    protected TextView mPeopleOrPersonTextView;
    /**
     * Hidden when the passenger count is 0 or less.
     */
    protected LinearLayout mPeopleLayout;

    protected LinearLayout mPriceEstimationLayout;
    /**
     * Time and date both come from the job's expected pickup value and its timezone offset.
     */
    protected TextView mTimeTextView;
    protected TextView mDateTextView;
    /**
     * Shows the saved amount with its upper-cased currency; the whole savings layout is hidden
     * when nothing is saved.
     */
    protected TextView mPriceEstimationTextView;
    protected ToggleCheckerButton mToggleChecker;
    protected CardView mCardView;

    public CompanyRecyclerAdapter$ViewHolderSharedJob(View itemView) {
        super(itemView);

        mCardView = (CardView) itemView.findViewById(R.id.view_shared_job_list_item_card);
        mProviderNameTextView = (TextView) itemView.findViewById(R.id.view_shared_job_list_item_company_name);

        mPeopleTextView = (TextView) itemView.findViewById(R.id.view_shared_job_list_item_text_view_people);
        mPeopleOrPersonTextView = (TextView) itemView.findViewById(R.id.view_shared_job_list_item_text_view_people_or_person);
        mPeopleLayout = (LinearLayout) itemView.findViewById(R.id.view_shared_job_list_item_linear_layout_people);

        mPriceEstimationTextView = (TextView) itemView.findViewById(R.id.view_shared_job_list_item_text_view_savings);
        mTimeTextView = (TextView) itemView.findViewById(R.id.view_shared_job_list_item_text_view_time);
        mDateTextView = (TextView) itemView.findViewById(R.id.view_shared_job_list_item_text_view_date);
        mPriceEstimationLayout = (LinearLayout) itemView.findViewById(R.id.view_shared_job_list_item_linear_layout_savings);

        mToggleChecker = (ToggleCheckerButton) itemView.findViewById(R.id.view_shared_job_list_item_toggle);
        // Gravity is set only after the lookup above has assigned the toggle.
        mToggleChecker.setGravity(Gravity.CENTER);
    }
}
