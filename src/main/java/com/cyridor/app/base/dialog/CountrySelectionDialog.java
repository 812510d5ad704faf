/*
 * Shows a dismiss-only dialog with a scrollable country list taken from CountryUtils. Selections
 * are reported through a listener passed to the list adapter. The adapter is built in the
 * constructor, so setCallback works right after newInstance and before any view exists. The dialog
 * has no title bar, ignores touches outside its window, and uses the booking-flow window
 * animation. show does nothing if a fragment with the same tag is already present.
 */
package com.cyridor.app.base.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.cyridor.app.activity.util.CountryUtils;
import com.cyridor.app.base.dialog.adapter.CountryListAdapter;
import com.cyridor.app.components.fontmaterial.ButtonMaterial;
import com.cyridor.app.sharedresources.R;

import java.util.ArrayList;

public class CountrySelectionDialog extends DialogFragment {
    private RecyclerView mCountryRecyclerView;
    private CountryListAdapter mCountryRecyclerAdapter;
    private ButtonMaterial mCloseButton;

    public static CountrySelectionDialog newInstance() {
        CountrySelectionDialog f = new CountrySelectionDialog();
        return f;
    }

    /**
     * Filling the adapter here guarantees mCountryRecyclerAdapter is non-null for setCallback and
     * onCreateView.
     */
    public CountrySelectionDialog() {
        populateCountryAdapter();
    }

    /**
     * Delegates to the adapter; the dialog itself keeps no reference to the listener.
     */
    public void setCallback(CountryListAdapter.CountrySelectionListener cb) {
        mCountryRecyclerAdapter.setCallback(cb);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_country_selection, null);

        mCountryRecyclerView = (RecyclerView) rootView.findViewById(R.id.dialog_country_selection_recycler);
        mCountryRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mCountryRecyclerView.setAdapter(mCountryRecyclerAdapter);
        mCloseButton = (ButtonMaterial) rootView.findViewById(R.id.dialog_country_selection_close_button);
        mCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return rootView;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // requestFeature has to come before content is set, which DialogFragment does after
        // onCreateDialog returns.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        // Only the close button, or back, can close this dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().getAttributes().windowAnimations = R.style.BookingFlowDialogAnimation;

        return dialog;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // A second show with the same tag, for example from a double tap, is ignored instead of
        // stacking another copy.
        if (manager.findFragmentByTag(tag) == null) {
            super.show(manager, tag);
        }
    }

    private void populateCountryAdapter() {
        mCountryRecyclerAdapter = new CountryListAdapter();
        ArrayList<String> countries = new ArrayList<>();
        ArrayList<String> ISO = new ArrayList<>();

        // The two lists are filled in step, so the name at index i pairs with the ISO code at
        // index i.
        for (CountryUtils.CountryNameISO countryISOPair :
                CountryUtils.getCountries()) {
            countries.add(countryISOPair.countryName);
            ISO.add(countryISOPair.countryISO);
        }

        mCountryRecyclerAdapter.setCountries(countries, ISO);
    }

}
