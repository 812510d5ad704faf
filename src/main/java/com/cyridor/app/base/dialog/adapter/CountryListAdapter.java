/*
 * Shows a RecyclerView list of country names built from two parallel lists, one of names and one
 * of codes. setCountries drops blank names, pairs each kept name with the code at the same index,
 * replaces the backing array and redraws. onBindViewHolder reads that array by position, and
 * getCountries returns the names now held.
 */
package com.cyridor.app.base.dialog.adapter;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyridor.app.sharedresources.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists country names. A tap passes that row's code and name to the listener given to setCallback.
 */
public class CountryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts empty, so getItemCount reports 0 and nothing is bound until setCountries runs.
     */
    private CountryWrapper[] mCountries = {};

    CountrySelectionListener mCallback;

    public void setCallback(CountrySelectionListener listener) {
        mCallback = listener;
    }

    public CountryListAdapter() {
        super();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_country_list_item, parent, false);
        CountryListViewHolder viewHolder = new CountryListViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        CountryListViewHolder viewHolder = (CountryListViewHolder) holder;
        // The click listener captures this wrapper, so a tap reports the row as it was last bound.
        // Rebinding the holder replaces the listener.
        final CountryWrapper wrapper = mCountries[position];
        viewHolder.mCountryTextView.setText(wrapper.mCountryName);
        viewHolder.mCardBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mCallback is read when the tap happens, so setCallback may be called after rows
                // are already bound.
                mCallback.onCountrySelected(wrapper.mCountryCode,wrapper.mCountryName);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mCountries.length;
    }

    public void setCountries(List<String> countryList,List<String> codeList) {
        List<CountryWrapper> listCountry = new ArrayList<>();
        // i advances for every entry, skipped ones included, so each name keeps the code at its
        // own index. For example, names ["A", "", "C"] with codes ["1", "2", "3"] give A/1 and
        // C/3. codeList must therefore be at least as long as countryList.
        int i = 0;
        for (String country: countryList) {
            if (country != null && !country.isEmpty()) {
                listCountry.add(new CountryWrapper(country,codeList.get(i)));
            }
            i++;
        }
        // The array is presized to the filtered count, so toArray fills it and returns that same
        // array.
        mCountries = new CountryWrapper[listCountry.size()];
        mCountries = listCountry.toArray(mCountries);
        notifyDataSetChanged();
    }

    /**
     * Builds a new list each call, holding the filtered names in display order.
     */
    public ArrayList<String> getCountries(){
        ArrayList<String> countries=new ArrayList<>();

        for(int i=0;i<mCountries.length;i++){
            countries.add(mCountries[i].mCountryName);
        }

        return  countries;
    }

    public interface CountrySelectionListener {
        void onCountrySelected(String countryCode, String countryName);
    }

    class CountryWrapper {
        public CountryWrapper(String country,String countryCode) {
            mCountryName = country;
            mCountryCode=countryCode;

        }
        String mCountryName;
        String mCountryCode;
    }

    /**
     * Looks up the text and card views once per inflated row, so binding does no view searches.
     */
    class CountryListViewHolder extends RecyclerView.ViewHolder {

        protected TextView mCountryTextView;
        protected CardView mCardBackground;

        public CountryListViewHolder(View v) {
            super(v);
            mCountryTextView = (TextView) v.findViewById(R.id.view_country_list_item_country_text);
            mCardBackground = (CardView) v.findViewById(R.id.view_country_list_item_card_background);
        }
    }
}
