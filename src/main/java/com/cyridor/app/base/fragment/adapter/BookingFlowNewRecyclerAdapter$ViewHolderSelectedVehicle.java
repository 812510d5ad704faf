/*
 * Shows the vehicle already chosen for the booking: its number, callsign, seat count, a picture
 * matching its type and color and, when driver pictures are enabled, the driver's avatar. bind
 * reads all of this from the vehicle's info and its JSON tags, and does nothing when no vehicle is
 * selected, which leaves the views as they were. The avatar is fetched through the booker manager
 * and arrives in DriverAvatarListener, which reveals the driver frame only once a picture is
 * received.
 */
package com.cyridor.app.base.fragment.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyridor.app.base.CyriDorAppSettings;
import com.cyridor.app.base.fragment.BookingFlowFragmentNew;
import com.cyridor.app.live.VehicleItemMap;
import com.cyridor.app.managers.VehicleInfoMap;
import com.cyridor.app.sharedresources.R;
import com.cyridor.live.LiveImageSource;

import org.json.JSONObject;
import android.graphics.Bitmap;
import com.cyridor.app.managers.BookerManager;

public class BookingFlowNewRecyclerAdapter$ViewHolderSelectedVehicle extends BookingFlowNewRecyclerAdapter$ViewHolderBookingCard {
    private TextView vehicleIdTextView;
    private TextView callSignTextView;
    private TextView capacityTextView;
    private ImageView vehicleImageView;
    /**
     * These two views are package-private so the avatar listener can set the picture and reveal
     * the frame from outside bind.
     */
    ImageView driverImageView;
    FrameLayout driverFrameLayout;

    public BookingFlowNewRecyclerAdapter$ViewHolderSelectedVehicle(BookingFlowNewRecyclerAdapter adapter, View view) {
        super(adapter, view);

        this.vehicleIdTextView = (TextView) view
                .findViewById(R.id.booking_flow_card_selected_vehicle_text_view_vehicle_id);
        this.callSignTextView = (TextView) view
                .findViewById(R.id.booking_flow_card_selected_vehicle_text_view_callsign);
        this.capacityTextView = (TextView) view
                .findViewById(R.id.booking_flow_card_selected_vehicle_text_view_capacity);
        this.vehicleImageView = (ImageView) view
                .findViewById(R.id.booking_flow_card_selected_vehicle_image_view_vehicle);
        this.driverImageView = (ImageView) view
                .findViewById(R.id.booking_flow_card_selected_vehicle_image_view_driver);
        this.driverFrameLayout = (FrameLayout) view
                .findViewById(R.id.booking_flow_card_selected_vehicle_frame_layout_driver);
    }

    @Override
    public void bind(BookingFlowFragmentNew.BookingCard c) {
        VehicleItemMap.VehicleItem selectedVehicle = adapter.mApp.getBookingManager()
                .getSelectedVehicle();

        if (selectedVehicle != null) {
            JSONObject vinfo = selectedVehicle.mVehicleInfo.mTags;

            // optInt gives 0 for a missing or non-numeric capacity, and the check below treats 0
            // as no capacity.
            int vcap = vinfo.optInt("capacity");
            String vtype = vinfo.optString("type");
            String vcol = vinfo.optString("color");

            VehicleInfoMap.getCompanyName(
                    selectedVehicle.mVehicleInfo, null, adapter.mApp.getLiveManager().getCompanyInfo(
                            selectedVehicle.mVehicleInfo.mCompanyId));
            // The vehicle number gets a hash prefix, so number 42 shows as "#42".
            String vnum = "#" + selectedVehicle.mVehicleInfo.mNum;
            String callsign = selectedVehicle.mVehicleInfo.mCallsign;

            String vcapstring = null;

            if (vcap > 0) {
                vcapstring = Integer.toString(vcap);
            }

            if (vcapstring != null) {

                // With a capacity of 4, the text is the Has_seats_for string, a space, 4, a space,
                // then the people string.
                this.capacityTextView.setText(adapter.mApp
                        .getString(R.string.Has_seats_for)
                        + " "
                        + vcapstring
                        + " "
                        + adapter.mApp.getString(R.string.people));
                this.capacityTextView.setVisibility(View.VISIBLE);
            } else {
                // The capacity and callsign views are shown again when a later bind has a value
                // for them.
                this.capacityTextView.setVisibility(View.GONE);
            }

            if (vtype != null && vcol != null) {
                // The full-size bitmap of the pack for this type and color is shown, and the pack
                // is looked up again on every bind.
                LiveImageSource.BitmapPack ipack = adapter.mApp.getLiveManager().getImageSource()
                        .getBitmapPack(vtype, vcol);
                this.vehicleImageView.setImageBitmap(ipack.mFull);
            }

            this.vehicleIdTextView.setText(vnum);
            if (callsign != null) {
                this.callSignTextView.setText(callsign);
                this.callSignTextView.setVisibility(View.VISIBLE);
            } else {
                this.callSignTextView.setVisibility(View.GONE);
            }

            // The frame is hidden in both branches; only a later avatar callback can make it
            // visible.
            if (CyriDorAppSettings.driverPicturesEnabled) {
                this.driverFrameLayout.setVisibility(View.INVISIBLE);
                // The request is keyed by the vehicle's uid, and each bind creates a new listener
                // that holds this holder.
                adapter.mApp.getBookerManager().getDriverAvatar(
                        selectedVehicle.mVehicleInfo.mUid,
                        new DriverAvatarListener(this));
            } else {
                this.driverFrameLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Avatar callback of the selected vehicle card: the driver frame shows once a picture arrives.
     */
    static class DriverAvatarListener implements BookerManager.BookingAvatarListener {
        /**
         * The holder whose driver views get filled when the avatar arrives.
         */
        final BookingFlowNewRecyclerAdapter$ViewHolderSelectedVehicle holder;

        DriverAvatarListener(BookingFlowNewRecyclerAdapter$ViewHolderSelectedVehicle holder) {
            this.holder = holder;
        }

        @Override
        public void onReceiveAvatar(Bitmap avatar, Bitmap avatarSmall) {
            // A null avatar leaves the frame hidden; the small avatar is never used.
            if (avatar != null) {
                this.holder.driverImageView.setImageBitmap(avatar);
                this.holder.driverFrameLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
