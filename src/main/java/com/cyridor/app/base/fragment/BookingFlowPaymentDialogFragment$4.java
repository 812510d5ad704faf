package com.cyridor.app.base.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.cyridor.app.sharedresources.R;

import java.util.Locale;

class BookingFlowPaymentDialogFragment$4 implements View.OnClickListener {
    final BookingFlowPaymentDialogFragment fragment;

    BookingFlowPaymentDialogFragment$4(BookingFlowPaymentDialogFragment bookingflowpaymentdialogfragment) {
        this.fragment = bookingflowpaymentdialogfragment;
    }

    @Override
    public void onClick(View v) {
        // The URL is the site string, then the licence path, then "?lang=" and the device language
        // code, for example "?lang=en" for an English default locale. It is opened with a VIEW
        // intent.
        Uri uri = Uri.parse(new StringBuilder(String.valueOf(this.fragment.getResources().getString(R.string.cyridor_url))).append(this.fragment.getResources().getString(R.string.passenger_license_path)).append("?lang=").append(Locale.getDefault().getLanguage()).toString());
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(uri);
        this.fragment.startActivity(intent);
    }
}
