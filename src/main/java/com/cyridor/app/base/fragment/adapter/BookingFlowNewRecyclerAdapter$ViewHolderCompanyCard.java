/*
 * Shows the selected taxi company and its fare on a booking card. bind first chooses between a
 * loading overlay and the content, using the provider, capacity and route state held by the app,
 * and sets whether the card counts as clickable. It then fills the name and price from the
 * provider item that matches the booking's provider id.
 */
package com.cyridor.app.base.fragment.adapter;

import android.graphics.PorterDuff;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyridor.app.base.CyriDorAppSettings;
import com.cyridor.app.base.fragment.BookingFlowFragmentNew;
import com.cyridor.app.managers.ProviderManager;
import com.cyridor.app.sharedresources.R;

public class BookingFlowNewRecyclerAdapter$ViewHolderCompanyCard extends BookingFlowNewRecyclerAdapter$ViewHolderBookingCard {
    protected TextView companyTextView;
    protected TextView priceTextView;
    protected FrameLayout loadingFrameLayout;
    protected ProgressBar loadingProgressBar;
    protected LinearLayout contentLinearLayout;

    public BookingFlowNewRecyclerAdapter$ViewHolderCompanyCard(BookingFlowNewRecyclerAdapter adapter, View view) {
        super(adapter, view);

        this.companyTextView = (TextView) view
                .findViewById(R.id.booking_flow_card_company);
        this.priceTextView = (TextView) view
                .findViewById(R.id.booking_flow_card_company_price);

        this.loadingFrameLayout = (FrameLayout) view
                .findViewById(R.id.booking_flow_card_company_frame_layout_loading);
        this.loadingProgressBar = (ProgressBar) view
                .findViewById(R.id.booking_flow_card_company_progress_bar_loading);
        this.contentLinearLayout = (LinearLayout) view
                .findViewById(R.id.booking_flow_card_company_frame_layout_content);
        // Tints the spinner's indeterminate drawable with a fixed color; SRC_IN keeps the
        // drawable's own shape and replaces its colors.
        this.loadingProgressBar.getIndeterminateDrawable().setColorFilter(-2171170, PorterDuff.Mode.SRC_IN);
    }

    @Override
    public void bind(BookingFlowFragmentNew.BookingCard c) {

        // The content shows only when all three hold: the provider list status is not 1,
        // capacities are not loading, and either the destination has no location or the route
        // state is not 1. Any other combination shows the spinner and makes the card unclickable.
        if (adapter.mApp.getProviderManager().getProviderList().getStatus() != 1
                && !adapter.mApp.getProviderManager().getProviderCapacities().isLoading()
                && (adapter.mApp.getBookingManager().getRidePointTo().getLocation() == null || adapter.mApp
                .getBookingManager().getRouteUpdater().getRouteState() != 1)) {
            mClickable = true;

            loadingFrameLayout.setVisibility(View.INVISIBLE);
            contentLinearLayout.setVisibility(View.VISIBLE);
        } else {
            mClickable = false;

            loadingFrameLayout.setVisibility(View.VISIBLE);
            contentLinearLayout.setVisibility(View.INVISIBLE);
        }

        ProviderManager.ProviderListItem p = this.adapter.mApp.getProviderManager()
                .getProviderItemById(adapter.mApp.getBookingManager().getProviderId());
        if (p != null) {
            this.companyTextView.setText(p.mProvider.mName);

            // A missing fare and the app-wide hide-price setting both give the same N/A text.
            if (p.mFare == null || CyriDorAppSettings.hidePriceBeforeBooking) {
                this.priceTextView.setText("N/A");
            } else {
                // The empty first argument leaves a leading space, so a price of 12.5 in currency
                // X renders as " X 12.50", with the decimal mark taken from the default locale.
                String priceText = String.format("%s %s %.2f", "", p.mFare.mCurrency, p.mFare.mPrice);
                this.priceTextView.setText(priceText);
            }
        } else {
            this.companyTextView.setText(adapter.mApp.getString(R.string.Select_Taxi_company));
            this.priceTextView.setText("N/A");
        }
    }
}
