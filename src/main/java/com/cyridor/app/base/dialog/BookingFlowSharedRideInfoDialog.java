/*
 * Builds and shows a one-off AlertDialog that summarises a shared-ride alternative: the people in
 * the ride, the fare saved against the base fare, any CO2 saved, and the expected pickup and
 * drop-off times. The static show method inflates the layout, fills each view from
 * job.alternative, and wires OK to dismiss the dialog. The work that needs the dialog on screen
 * runs from the show listener: the profile grid reveal and a one-second count-up of the savings
 * text and progress bar. No state outlives the dialog.
 */
package com.cyridor.app.base.dialog;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyridor.app.base.fragment.widget.ProfileGrid;
import com.cyridor.app.managers.BookerManager;
import com.cyridor.app.sharedresources.R;
import com.cyridor.common.data.rideshare.RideShareJoinRequest;
import com.cyridor.util.CO2Formatter;
import com.cyridor.util.PriceFormatter;
import com.cyridor.util.TimeFormatter;

import java.util.ArrayList;
import java.util.Locale;

public class BookingFlowSharedRideInfoDialog {
    public static void show(Activity activity, BookerManager.SharedJob job) {
        final LayoutInflater inflater = activity.getLayoutInflater();
        final View view = inflater.inflate(R.layout.alert_dialog_ride_share_info, null);
        // Cancelable, so back or an outside tap closes the dialog the same way the OK button does.
        final AlertDialog dialog = new AlertDialog.Builder(activity).setCancelable(true)
                .setView(view)
                .create();

        ProfileGrid grid = (ProfileGrid) view.findViewById(R.id.alert_dialog_ride_share_info_profile_grid);
        final LinearLayout othersLayout = (LinearLayout) view.findViewById(R.id.alert_dialog_ride_share_info_linear_layout_others);
        TextView othersAmount = (TextView) view.findViewById(R.id.alert_dialog_ride_share_info_text_view_others_amount);
        view.findViewById(R.id.alert_dialog_ride_share_info_text_view_price_lower);
        TextView currency = (TextView) view.findViewById(R.id.alert_dialog_ride_share_info_text_view_currency);
        final TextView totalSavings = (TextView) view.findViewById(R.id.alert_dialog_ride_share_info_text_view_total_savings);
        TextView higherPrice = (TextView) view.findViewById(R.id.alert_dialog_ride_share_info_text_view_price_higher);
        LinearLayout coTwoSavingsParent = (LinearLayout) view.findViewById(R.id.alert_dialog_ride_share_info_linear_layout_co_two);
        TextView coTwoSavings = (TextView) view.findViewById(R.id.alert_dialog_ride_share_info_text_view_co_two_savings);
        TextView expectedPickup = (TextView) view.findViewById(R.id.alert_dialog_ride_share_info_text_view_pickup_time);
        TextView expectedPickupDate = (TextView) view.findViewById(R.id.alert_dialog_ride_share_info_text_view_pickup_date);
        TextView expectedDropoff = (TextView) view.findViewById(R.id.alert_dialog_ride_share_info_text_view_dropoff_time);
        TextView expectedDropoffDate = (TextView) view.findViewById(R.id.alert_dialog_ride_share_info_text_view_dropoff_date);
        final Button okButton = (Button) view.findViewById(R.id.alert_dialog_ride_share_info_button_ok);
        final ProgressBar savingsProgressBar = (ProgressBar) view.findViewById(R.id.alert_dialog_ride_share_info_progress_bar_savings);

        // The list holds a single entry built from the booking client's name, so the grid shows
        // one profile.
        ArrayList<RideShareJoinRequest.ClientInfo> clients = new ArrayList<>();

        RideShareJoinRequest.ClientInfo current = new RideShareJoinRequest.ClientInfo();
        current.name = job.job.mClient.mClientName;
        clients.add(current);


        if (clients.size() > 0) {
            grid.setVisibility(View.VISIBLE);
            grid.setPeople(clients.toArray(new RideShareJoinRequest.ClientInfo[clients.size()]));
        } else {
            grid.setVisibility(View.GONE);
        }


        // The "others" count is passenger_count minus the listed clients. Example: passenger_count
        // 3 with one client shows "2"; passenger_count 1 gives 0 and hides the row.
        if (clients.size() > 0 && job.alternative.passenger_count - clients.size() <= 0) {
            othersLayout.setVisibility(View.GONE);
        } else {
            othersAmount.setText(Integer.toString(job.alternative.passenger_count - clients.size()));
            othersLayout.setVisibility(View.VISIBLE);
        }

        // Locale.US keeps the upper-casing of the currency code independent of the device locale's
        // case rules.
        currency.setText(job.alternative.savings.fare.currency.toUpperCase(Locale.US));
        // This starting text shows the full saved amount, and the show-time animation then
        // replaces it with values counting up from zero.
        totalSavings.setText(PriceFormatter.formatAmount(job.alternative.savings.fare.saved_amount));
        higherPrice.setText(PriceFormatter.formatAmount(job.alternative.savings.fare.base_amount));
        // The bar's maximum is the base fare and its progress is animated up to the saved amount,
        // so the fill shows the saved share. Example: base 200 and saved 50 fill a quarter of the
        // bar.
        savingsProgressBar.setMax((int) job.alternative.savings.fare.base_amount);

        // The CO2 row appears only for a positive saving; zero or a negative value hides it.
        if (job.alternative.savings.env.saved_co2 > 0) {
            coTwoSavingsParent.setVisibility(View.VISIBLE);
            coTwoSavings.setText(CO2Formatter.formatAmount(job.alternative.savings.env.saved_co2));
        } else {
            coTwoSavingsParent.setVisibility(View.GONE);
        }
        // Times are in seconds and scaled to milliseconds; the 1000L factor makes the product a
        // long. The timezone offset is scaled the same way.
        expectedPickup.setText(TimeFormatter.jobWhenStringTime(job.alternative.expected_pickup * 1000L, job.alternative.timezone_offset * 1000));
        expectedPickupDate.setText(TimeFormatter.jobWhenStringDate(job.alternative.expected_pickup * 1000L, job.alternative.timezone_offset * 1000));
        // Drop-off is pickup plus duration. Example: pickup 1,000 s and duration 600 s format the
        // instant 1,600,000 ms.
        expectedDropoff.setText(TimeFormatter.jobWhenStringTime((job.alternative.expected_pickup + job.alternative.duration) * 1000L, job.alternative.timezone_offset * 1000));
        expectedDropoffDate.setText(TimeFormatter.jobWhenStringDate((job.alternative.expected_pickup + job.alternative.duration) * 1000L, job.alternative.timezone_offset * 1000));

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // The grid reveal runs here rather than at setup, so it plays while the dialog is
                // visible.
                grid.triggerReveal();


                // Count the savings up from zero once the dialog is visible
                ValueAnimator animator = ValueAnimator.ofInt(0, (int) job.alternative.savings.fare.saved_amount);
                // Each frame writes the same integer to both the text and the bar, so the two stay
                // in step until the final value equals the saved amount.
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        totalSavings.setText(PriceFormatter.formatAmount((int) animation.getAnimatedValue()));
                        savingsProgressBar.setProgress((int) animation.getAnimatedValue());
                    }
                });
                // The decelerating curve counts up quickly and then slows down over the 1000 ms
                // duration.
                animator.setInterpolator(new DecelerateInterpolator());
                animator.setDuration(1000);
                animator.start();


            }
        });
        dialog.show();
    }
}
