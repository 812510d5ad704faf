package com.cyridor.app.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyridor.app.base.CyriDorBrandingSettings;
import com.cyridor.app.sharedresources.R;

/**
 * A vertical row holding one TextView with the country name in the branding title color. update
 * lets the same row show another country.
 */
class CountryListItemView extends LinearLayout {
    private TextView mTextView;
    final CountryListAdapter adapter;

    public CountryListItemView(CountryListAdapter adapter, Context context, CountryListAdapter.CountryWrapper country) {
        super(context);
        this.adapter = adapter;
        this.setOrientation(LinearLayout.VERTICAL);

        this.setBackgroundResource(R.drawable.background_list_item);

        mTextView = new TextView(context);
        mTextView.setTextAppearance(context, android.R.style.TextAppearance_Medium);
        mTextView.setTextColor(CyriDorBrandingSettings.getTextTitleColor());
        // setPadding takes pixels, so this padding does not scale with screen density.
        mTextView.setPadding(5, 15, 5, 15);


        addView(mTextView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Construction goes through update, so the first display and later updates set the text
        // the same way.
        update(country, context);

    }

    public void update(CountryListAdapter.CountryWrapper country, Context context) {
        mTextView.setText(country.mCountryName);
    }
}
