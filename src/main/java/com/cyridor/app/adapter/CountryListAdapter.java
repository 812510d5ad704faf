/*
 * Lists countries in a ListView by name while keeping each name's code retrievable by position.
 * setCountries replaces the whole list and refreshes the view. getView redraws a recycled row when
 * it can and otherwise builds a new one.
 */
package com.cyridor.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyridor.app.base.CyriDorBrandingSettings;
import com.cyridor.app.sharedresources.R;

import java.util.ArrayList;

/**
 * ListView adapter of the country list in CountrySelectionActivity: one row per country name,
 * with the ISO code kept beside it.
 */
public class CountryListAdapter extends BaseAdapter {
    private final Context mContext;
    /**
     * Starts empty, so getCount is 0 until setCountries runs; setCountries swaps in a new list
     * rather than clearing this one.
     */
    private ArrayList<CountryWrapper> mCountries = new ArrayList<CountryWrapper>();

    public CountryListAdapter(Context context) {
        mContext = context;
    }

    static class CountryWrapper {
        String mCountryName;
        String mCountryCode;
    }

    /**
     * The two lists are paired by position.
     */
    public void setCountries(ArrayList<String> names, ArrayList<String> codes) {
        mCountries = new ArrayList<CountryWrapper>();
        // Loops over the names' size: with 3 names and 2 codes, codes.get(2) throws
        // IndexOutOfBoundsException, while surplus codes are ignored.
        for (int i = 0; i < names.size(); i++) {
            CountryWrapper country = new CountryWrapper();
            country.mCountryName = names.get(i);
            country.mCountryCode = codes.get(i);
            mCountries.add(country);
        }
        // Without this the ListView keeps its old row count and contents.
        notifyDataSetChanged();
    }

    public String getCountryName(int position) {
        return mCountries.get(position).mCountryName;
    }

    public String getCountryCode(int position) {
        return mCountries.get(position).mCountryCode;
    }

    @Override
    public int getCount() {
        return mCountries.size();
    }

    @Override
    public Object getItem(int position) {
        return mCountries.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the position, so it does not follow a country when setCountries reorders
        // the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row of this class is retargeted; any other kind of view is discarded and a
        // fresh row built.
        if (convertView instanceof CountryListItemView) {
            ((CountryListItemView) convertView).update(mCountries.get(position), mContext);
            return convertView;
        }
        return new CountryListItemView(this, mContext, mCountries.get(position));
    }

    static class CountryListItemView extends LinearLayout {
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
            // These paddings are raw pixels, not dp, so rows get relatively thinner on denser
            // screens.
            mTextView.setPadding(5, 15, 5, 15);


            addView(mTextView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // Sets the first text through the same path getView uses for recycled rows.
            update(country, context);

        }

        public void update(CountryListAdapter.CountryWrapper country, Context context) {
            mTextView.setText(country.mCountryName);
        }
    }
}
