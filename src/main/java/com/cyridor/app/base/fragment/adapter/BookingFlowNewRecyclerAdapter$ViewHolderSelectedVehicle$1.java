package com.cyridor.app.base.fragment.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.cyridor.app.managers.BookerManager;

/**
 * Avatar callback of the selected vehicle card: the driver frame shows once a picture arrives.
 */
class BookingFlowNewRecyclerAdapter$ViewHolderSelectedVehicle$1 implements BookerManager.BookingAvatarListener {
    final BookingFlowNewRecyclerAdapter$ViewHolderSelectedVehicle holder;

    BookingFlowNewRecyclerAdapter$ViewHolderSelectedVehicle$1(BookingFlowNewRecyclerAdapter$ViewHolderSelectedVehicle holder) {
        this.holder = holder;
    }

    @Override
    public void onReceiveAvatar(Bitmap avatar, Bitmap avatarSmall) {
        if (avatar != null) {
            this.holder.driverImageView.setImageBitmap(avatar);
            this.holder.driverFrameLayout.setVisibility(View.VISIBLE);
        }
    }
}
