/*
 * Holds the child views of one provider row so the adapter can bind them without looking them up
 * again. The constructor finds each view by id in the inflated row once. CompanyRecyclerAdapter
 * reads and writes these protected fields directly when binding and when moving the selection.
 * onCreateViewHolder switches the toggle off right after construction.
 */
package com.cyridor.app.base.fragment.adapter;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyridor.app.base.fragment.widget.ToggleCheckerButton;
import com.cyridor.app.components.fontmaterial.TextMaterial;
import com.cyridor.app.sharedresources.R;

class CompanyRecyclerAdapter$ViewHolderCompany extends RecyclerView.ViewHolder {
    protected TextView mProviderNameTextView;
    protected LinearLayout mPriceEstimationLayout;
    protected TextView mPriceEstimationTextView;
    protected ToggleCheckerButton mToggleChecker;
    protected CardView mCardView;
    /**
     * Shown with the capacity message only when the adapter's vehicle-type check returns one;
     * hidden otherwise.
     */
    protected TextView mNotSupportedTextView;
    /**
     * This and the phone text view are hidden on every bind and shown only for providers with
     * dispatch id 0 and a non-empty number.
     */
    protected TextMaterial mPhoneTextMaterial;
    protected TextView mPhoneTextView;

    public CompanyRecyclerAdapter$ViewHolderCompany(View view) {
        super(view);

        mCardView = (CardView) view.findViewById(R.id.view_provider_list_item_cardview);
        mProviderNameTextView = (TextView) view.findViewById(R.id.view_provider_list_item_name);
        mPriceEstimationTextView = (TextView) view.findViewById(R.id.view_provider_list_item_estimated_price_text);
        mNotSupportedTextView = (TextView) view.findViewById(R.id.view_provider_list_item_not_supported_text);
        mPriceEstimationLayout = (LinearLayout) view.findViewById(R.id.view_provider_list_item_estimated_price_layout);
        mToggleChecker = (ToggleCheckerButton) view.findViewById(R.id.a_view_provider_list_item_toggle);
        // The toggle must exist in the layout, because setGravity runs on it at once; if the id
        // were missing, findViewById would return null and this call would throw.
        mToggleChecker.setGravity(Gravity.CENTER);

        mPhoneTextView = (TextView) view.findViewById(R.id.view_provider_list_item_text_view_phone);
        mPhoneTextMaterial = (TextMaterial) view.findViewById(R.id.view_provider_list_item_text_material_phone);
    }
}
