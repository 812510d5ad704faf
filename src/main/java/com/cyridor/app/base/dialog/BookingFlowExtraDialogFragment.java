package com.cyridor.app.base.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cyridor.app.adapter.DynamicLinearLayoutManager;
import com.cyridor.app.base.CustomToolbar;
import com.cyridor.app.base.CyriDorAppBase;
import com.cyridor.app.base.fragment.adapter.VehicleTypesRecyclerAdapter;
import com.cyridor.app.managers.BookingManager;
import com.cyridor.app.managers.ProviderManager;
import com.cyridor.app.sharedresources.R;

import jp.wasabeef.recyclerview.animators.FadeInAnimator;

/**
 * Dialog for vehicle type, passenger count and bag count. Changes go into mTempRideDetails first.
 * Only the OK button writes them back to BookingManager; closing the dialog drops them.
 */
public class BookingFlowExtraDialogFragment extends
		BookingDialogFragment {
	private Button mOkButton;
	private Button mCloseButton;
	private DynamicLinearLayoutManager mLinearLayoutManager;
	CyriDorAppBase mApp;

	public static BookingFlowExtraDialogFragment newInstance() {
		BookingFlowExtraDialogFragment fragment = new BookingFlowExtraDialogFragment();
		return fragment;
	}

	/**
	 * Object representing settings the user has not confirmed yet.
	 */
	TempRideDetails mTempRideDetails;

	VehicleTypesRecyclerAdapter vehicleTypeListAdapter;

	private Handler mHandler;
	private RecyclerView vehicleTypeRecyclerView;
	private FrameLayout vehicleTypeListFrameLayout;
	private TextView bagAmountTextView;
	private TextView passengerAmountTextView;
	private SeekBar passengerAmountSeekBar;
	private SeekBar bagAmountSeekBar;
	private LinearLayout passengersBagsLinearLayout;
	private CardView vehicleInfoLayout;
	Toast errorToast = null;

	public BookingFlowExtraDialogFragment() {
		// Required empty public constructor
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_booking_extra, null);
		mCustomToolbar = (CustomToolbar) getActivity().findViewById(
				R.id.toolbar);
		initialize(savedInstanceState, view);
		refresh();
		return view;
	}

	/**
	 * Re-renders the dialog from mTempRideDetails and is called after every change. With no
	 * vehicle type selected, the OK button's enabled state is left as it was. With a type
	 * selected, OK is disabled when passengers exceed seats or bags exceed luggage. A count of 0
	 * is raised to 1 only when the type has seats.
	 */
	public void refresh() {

        // If there is a set vehicleType, make sure amount of passengers and bags are valid for this vehicle type.
		if (mTempRideDetails.mVehicleType != null) {
            // Since there is a vehicle type set, enable ok button.
			mOkButton.setEnabled(true);

            // If the amount of passengers is invalid, set passengers to 1 if the vehicle type has at least 1 seat.
			if(mTempRideDetails.mPassengers <= 0 && mTempRideDetails.mVehicleType.seats > 0){
				mTempRideDetails.mPassengers = 1;
			}

			// Default behaviour for passenger amount view layout
			passengerAmountTextView.setTextColor(getResources().getColor(R.color.std_text_color));
			bagAmountTextView.setTextColor(getResources().getColor(R.color.std_text_color));
			bagAmountTextView.setTextColor(getResources().getColor(R.color.std_text_color));

			// If amount of passengers is more than seat amount of vehicle type
			if(mTempRideDetails.mPassengers > mTempRideDetails.mVehicleType.seats){
				// Set passenger amount text view red colour
				passengerAmountTextView.setTextColor(getResources().getColor(R.color.error_text_color));

                // Disable ok button since amount is invalid
				mOkButton.setEnabled(false);
			}
			// If amount of bags is more than bag amount of vehicle type
			if(mTempRideDetails.mBags > mTempRideDetails.mVehicleType.luggage){
				// Set bags amount text view red colour
				bagAmountTextView.setTextColor(getResources().getColor(R.color.error_text_color));

                // Disable OK button since amount is invalid
				mOkButton.setEnabled(false);
			}
		}

        // Set the text views to proper amount
		passengerAmountTextView.setText(Integer.toString(mTempRideDetails.mPassengers));
		bagAmountTextView.setText(Integer.toString(mTempRideDetails.mBags));

        // If there are no vehicles:
		if(mApp.getProviderManager().getProviderCapacities().vehicleTypeWrappers.size() == 0) {
            // Show the info that there are no vehicles and hide the other layout
			vehicleInfoLayout.setVisibility(View.VISIBLE);
			// Only VISIBLE and INVISIBLE are swapped here, so a layout that is GONE stays GONE.
			if(passengersBagsLinearLayout.getVisibility() == View.VISIBLE) {
				passengersBagsLinearLayout.setVisibility(View.INVISIBLE);
			}
		}
        // If there are vehicles:
        else{
            // Hide the info
            vehicleInfoLayout.setVisibility(View.GONE);

            // Show the other layout
            if(passengersBagsLinearLayout.getVisibility() == View.INVISIBLE) {
                passengersBagsLinearLayout.setVisibility(View.VISIBLE);
            }
		}
	}

	@SuppressWarnings("unused")
	public void initialize(Bundle savedInstanceState, View dialog) {
		if (getActivity() != null) {
			mApp = (CyriDorAppBase) getActivity().getApplication();
			BookingManager bm = mApp.getBookingManager();

			mTempRideDetails = new TempRideDetails();
			mTempRideDetails.mVehicleType = bm.getVehicleType();
			mTempRideDetails.mBags = bm.getBags();
			mTempRideDetails.mPassengers = bm.getPassengers();

			mHandler = new Handler();

			// Link the needed reference variables to the layout.
			vehicleTypeListFrameLayout = (FrameLayout) dialog
					.findViewById(R.id.vehicleTypeListFrameLayout);
			bagAmountTextView = (TextView) dialog
					.findViewById(R.id.bagAmountTextView);
			passengerAmountSeekBar = (SeekBar) dialog
					.findViewById(R.id.passengerAmountSeekBar);
			bagAmountSeekBar = (SeekBar) dialog
					.findViewById(R.id.bagAmountSeekBar);
			passengersBagsLinearLayout = (LinearLayout) dialog
					.findViewById(R.id.passengersBagsLinearLayout);
			passengerAmountTextView = (TextView) dialog
					.findViewById(R.id.passengerAmountTextView);
			vehicleTypeRecyclerView = (RecyclerView) dialog
					.findViewById(R.id.vehicleTypeRecyclerView);
			vehicleInfoLayout = (CardView) dialog
					.findViewById(R.id.dialog_booking_extra_info_layout);

			// These listeners are attached before setProgress at the end of this method. Those
			// calls therefore run through onProgressChanged and refresh() whenever they change the
			// bar's value.
			passengerAmountSeekBar
					.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
						@Override
						public void onProgressChanged(SeekBar seekBar,
								int progress, boolean fromUser) {

                            // Increment by one since passengers should start at 1
							mTempRideDetails.mPassengers =  progress + 1;

                            // Make sure the UI is matching up
							refresh();
						}

						@Override
						public void onStartTrackingTouch(SeekBar seekBar) {

						}

						@Override
						public void onStopTrackingTouch(SeekBar seekBar) {

						}
					});

			bagAmountSeekBar
					.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
						@Override
						public void onProgressChanged(SeekBar seekBar,
													  int progress, boolean fromUser) {

                            // Set bag amount to seek bar progress
							mTempRideDetails.mBags = progress;

                            // Make sure that the UI is matching up
							refresh();
						}

						@Override
						public void onStartTrackingTouch(SeekBar seekBar) {

						}

						@Override
						public void onStopTrackingTouch(SeekBar seekBar) {

						}
					});
			// The adapter holds mTempRideDetails, so the data set is redrawn after a selection for
			// the rows to show the new choice.
			VehicleTypesRecyclerAdapter.VehicleTypeSelectionCallback vehicleTypeSelectionCallback = new VehicleTypesRecyclerAdapter.VehicleTypeSelectionCallback() {
				@Override
				public void selectedVehicleType(
						ProviderManager.ProviderCapacities.ProviderCapSummary vehicleType) {
					mTempRideDetails.mVehicleType = vehicleType;
					refresh();
					vehicleTypeListAdapter.notifyDataSetChanged();
				}
			};

			mLinearLayoutManager = new DynamicLinearLayoutManager(getActivity(),
					LinearLayoutManager.VERTICAL, false);
			vehicleTypeRecyclerView.setLayoutManager(mLinearLayoutManager);
			vehicleTypeRecyclerView.setItemAnimator(new FadeInAnimator());

			vehicleTypeListAdapter = new VehicleTypesRecyclerAdapter(
					getActivity(), vehicleTypeSelectionCallback, mApp
							.getProviderManager().getProviderCapacities().vehicleTypeWrappers,
					mTempRideDetails);

			vehicleTypeRecyclerView.setAdapter(vehicleTypeListAdapter);

			vehicleTypeListAdapter.notifyDataSetChanged();

			// The restored counts only reach the text views. The refresh() at the end of this
			// method sets both texts again from mTempRideDetails.
			if (savedInstanceState != null) {

				bagAmountTextView.setText(Integer.toString(savedInstanceState
						.getInt("bagAmount")));
				passengerAmountTextView.setText(Integer
						.toString(savedInstanceState
								.getInt("passengerAmount")));
			}

			mOkButton = (Button) dialog
					.findViewById(R.id.dialog_booking_extra_dialog);
			mOkButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// Passes the temporary values to BookingManager as they stand at the click.
					mApp.getBookingManager().setExtras(
							mTempRideDetails.mVehicleType,
							mTempRideDetails.mPassengers,
							mTempRideDetails.mBags);

					dismiss();
				}
			});

			mCloseButton = (Button) dialog
					.findViewById(R.id.booking_flow_when_dialog_close);
			mCloseButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});

			int passengerSeatAmount = mApp.getProviderManager()
					.getProviderCapacities().getMaximumPassengers();
			int bagAmount = mApp.getProviderManager()
					.getProviderCapacities().getMaximumBags();

			// Example: a maximum of 4 passengers gives a bar of 0..3, shown as 1..4.
			passengerAmountSeekBar.setMax(passengerSeatAmount - 1);
			bagAmountSeekBar.setMax(bagAmount);

			// Set seek bars to the temporary ride details.
			int passengersMoinusOne = mTempRideDetails.mPassengers - 1;
			int bags = mTempRideDetails.mBags;

			// SeekBar clamps to 0..max. A stored count of 0 passengers gives -1 here and lands on
			// 0. A count above the maximum lands on max, and the listener then writes the clamped
			// count back.
			passengerAmountSeekBar.setProgress(passengersMoinusOne);
			bagAmountSeekBar.setProgress(bags);

			refresh();
		}
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
	}

	/**
	 * Keys must match the ones read in initialize().
	 */
	public Bundle saveSavedInstance() {
		Bundle outState = new Bundle();
		outState.putInt("bagAmount", mTempRideDetails.mBags);
		outState.putInt("passengerAmount", mTempRideDetails.mPassengers);

		return outState;
	}



	// This is used to place a temporary setting for the booking extra fragment,
	// before any setting confirmed by the user.
	public class TempRideDetails {
		public int mPassengers;
		public int mBags;
		public ProviderManager.ProviderCapacities.ProviderCapSummary mVehicleType;
	}

	/**
	 * Returns true only when a type is selected, capacities are not loading, passengers fit the
	 * seats, bags fit the luggage, and hasValidVehicleType accepts the combination. Otherwise it
	 * shows the message for the first failing check. While capacities are loading, the "no vehicle
	 * selected" message is shown.
	 */
	public boolean canContinue() {
		boolean ret = false;

		// One toast is created lazily with placeholder text and reused. Each check sets its own
		// text before show(), so messages replace each other rather than queueing separate toasts.
		if (errorToast == null) {
			errorToast = Toast.makeText(mApp,
					getResources().getString(R.string.Unknown),
					Toast.LENGTH_LONG);
		}

        // Make sure they have selected a vehicle type
		if (mTempRideDetails.mVehicleType != null && mApp.getProviderManager().getProviderCapacities().isLoading() == false) {

			// Check if passenger count is valid for vehicle type.
			if (mTempRideDetails.mPassengers > mTempRideDetails.mVehicleType.seats) {
				errorToast
						.setText(getResources()
								.getString(
										R.string.vehicle_type_error_invalid_passenger_amount));
				errorToast.show();
			} else
			// Check if bag count is valid for vehicle type.
			if (mTempRideDetails.mBags > mTempRideDetails.mVehicleType.luggage) {
				errorToast
						.setText(getResources()
								.getString(
										R.string.vehicle_type_error_invalid_bag_amount));
				errorToast.show();
			} else if(mTempRideDetails.mVehicleType != null && mApp.getProviderManager().getProviderCapacities().allProviderCaps.size() > 0 && mApp.getProviderManager().getProviderCapacities().hasValidVehicleType(mTempRideDetails.mVehicleType.type,mTempRideDetails.mPassengers,mTempRideDetails.mBags) == false){
				errorToast
						.setText(getResources()
								.getString(
										R.string.vehicle_type_error_invalid_bag_amount_for_passengers));
				errorToast.show();
			} else {
				ret = true;
			}
		} else {
			errorToast.setText(getResources().getString(
					R.string.vehicle_type_error_no_vehicle_selected));
			errorToast.show();
		}
		return ret;
	}
}
