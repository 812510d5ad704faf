package com.cyridor.app.base.fragment.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A section header row (shared rides or ridebacks); its layout holds only fixed text.
 */
class CompanyRecyclerAdapter$ViewHolderHeader extends RecyclerView.ViewHolder {

    public CompanyRecyclerAdapter$ViewHolderHeader(View itemView) {
        super(itemView);
    }
}
