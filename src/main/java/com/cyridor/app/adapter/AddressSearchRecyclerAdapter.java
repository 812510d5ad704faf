/*
 * Shows search results, recent addresses and favorite addresses as one scrolling list, keeping
 * each group in its own list and laying them end to end so search rows come first, recents next
 * and favorites last. Every position lookup, insert and remove turns an adapter position into a
 * group and an index by subtracting the sizes of the groups before it. Each bound row gets a
 * shortened description, an icon for its type and a "more" button whose popup menu stores the
 * tapped address in mTargetedAddress, then reports that address's current position to the
 * callback. The set methods replace a group with either a full refresh or per-item notifications,
 * and addItem and removeItem also rebind the row whose separator line must appear or vanish.
 */
package com.cyridor.app.adapter;

import android.app.Activity;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyridor.app.base.fragment.adapter.PlaceAutoCompleteAdapter;
import com.cyridor.app.components.fontmaterial.ButtonMaterial;
import com.cyridor.app.components.fontmaterial.TextMaterial;
import com.cyridor.app.sharedresources.R;
import com.cyridor.geo.Location;

import java.util.ArrayList;

public class AddressSearchRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	/**
	 * Type codes stored in Address.addressType; getItemViewType returns them as view types, though
	 * onCreateViewHolder inflates the same layout for every type.
	 */
	public static final int ADDRESS_TYPE_SEARCH = 0;
	public static final int ADDRESS_TYPE_RECENT = 1;
	public static final int ADDRESS_TYPE_FAVORITE = 2;
	
	/**
	 * The three groups in display order; their sizes define the position ranges, e.g. with 3
	 * searches and 2 recents, positions 0-2 are searches, 3-4 recents and 5 onward favorites.
	 */
	private ArrayList<AddressSearchRecyclerAdapter.Address> mSearchAddresses = new ArrayList<>();
	private ArrayList<AddressSearchRecyclerAdapter.Address> mRecentAddresses = new ArrayList<>();
	private ArrayList<AddressSearchRecyclerAdapter.Address> mFavoriteAddresses = new ArrayList<>();
	
	/**
	 * Used as the popup menu context and to register each row's more button for a context menu.
	 */
	Activity mParentActivity;

    AddressSearchRecyclerAdapterCallback mCallback;
    /**
     * Address whose more button was tapped last; the popup menu listeners read it when a menu item
     * is chosen, which happens after the popup is shown.
     */
    AddressSearchRecyclerAdapter.Address mTargetedAddress;

	public AddressSearchRecyclerAdapter(Activity activity, AddressSearchRecyclerAdapterCallback callback) {
		mParentActivity = activity;
        mCallback = callback;
	}



    /**
     * Sum of the two leading groups; with 3 searches and 2 recents the first favorite sits at
     * position 5.
     */
    public int getFavoritesStartPosition(){
        return mSearchAddresses.size() + mRecentAddresses.size();
    }

	/**
	 * Returns the row's addressType, or -1 when getAddressAtPosition finds no address, as it does
	 * for a negative position.
	 */
	@Override
	public int getItemViewType(int position) {
        AddressSearchRecyclerAdapter.Address address = getAddressAtPosition(position);
        return address != null ? address.addressType : -1;
    }


    /**
     * Linear scan over every position using Address.equals, so it finds the first equal entry
     * rather than the same instance; returns -1 when nothing matches, e.g. if the address was
     * removed after its popup opened.
     */
    public int getPositionOfAddress(AddressSearchRecyclerAdapter.Address address){
        for(int ii = 0; ii < getItemCount(); ii++){
            Address item = getAddressAtPosition(ii);
            if(item != null && item.equals(address)){
                return ii;
            }
        }
        return -1;
    }
	
	// Positions run through the search results first, then the recents, then the favorites.
	public AddressSearchRecyclerAdapter.Address getAddressAtPosition(int position){
        // Worked case: sizes 3, 2 and 4 with position 6 give 6 - 3 = 3, which is not below 2, so 3
        // - 2 = 1 selects favorites[1]. A negative position yields null; a position at or past the
        // end reaches mFavoriteAddresses.get and throws IndexOutOfBoundsException.
        AddressSearchRecyclerAdapter.Address address = null;
        if(position >= mSearchAddresses.size()){
            position -= mSearchAddresses.size();
            if(position >= mRecentAddresses.size()){
                position -= mRecentAddresses.size();
                if(position >= 0){
                    address = mFavoriteAddresses.get(position);
                }
            }
            else{
                if(position >= 0){
                    address = mRecentAddresses.get(position);
                }
            }
        }
        else{
            if(position >= 0){
                address = mSearchAddresses.get(position);
            }
        }
        return address;
	}

    /**
     * Same position mapping as getAddressAtPosition but without the negative check, so the
     * position must be in range; callers send the matching RecyclerView notification themselves.
     */
    private void removeAddressAtPosition(int position){
        if(position >= mSearchAddresses.size()){
            position -= mSearchAddresses.size();
            if(position >= mRecentAddresses.size()){
                position -= mRecentAddresses.size();
                mFavoriteAddresses.remove(position);
            }
            else{
                mRecentAddresses.remove(position);
            }
        }
        else{
            mSearchAddresses.remove(position);
        }
    }


    /**
     * Handles the search row popup; its one action passes the targeted address's current adapter
     * position to addFavorite, and returning true tells PopupMenu the click was consumed.
     */
    PopupMenu.OnMenuItemClickListener mSearchItemClickListener = new PopupMenu.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            boolean didSomething = false;
            if (item.getItemId() == R.id.menu_list_item_search_add_favorite) {
                int position = getPositionOfAddress(mTargetedAddress);
                mCallback.addFavorite(position);
                didSomething = true;
            }
            return didSomething;
        }
    };

        /**
         * Recent row popup: either add to favorites or remove the recent, each passing the
         * position over the whole list, not the index within mRecentAddresses.
         */
        PopupMenu.OnMenuItemClickListener mRecentItemClickListener = new PopupMenu.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            boolean didSomething = false;
            int itemId = item.getItemId();
            if (itemId == R.id.menu_list_item_recent_add_favorite) {
                int position = getPositionOfAddress(mTargetedAddress);
                mCallback.addFavorite(position);
                didSomething = true;
            } else if (itemId == R.id.menu_list_item_recent_remove) {
                int position = getPositionOfAddress(mTargetedAddress);
                mCallback.removeRecent(position);
                didSomething = true;
            }
            return didSomething;
        }
    };


    /**
     * Favorite row popup; the position given to removeFavorite also counts every search and recent
     * row before it, an offset that getFavoritesStartPosition reports.
     */
    PopupMenu.OnMenuItemClickListener mFavoriteItemClickListener = new PopupMenu.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            boolean didSomething = false;
            if (item.getItemId() == R.id.menu_list_item_favorite_remove_favorite) {
                int position = getPositionOfAddress(mTargetedAddress);
                mCallback.removeFavorite(position);
                didSomething = true;
            }
            return didSomething;
        }
    };

	/**
	 * viewType is ignored; every row uses list_item_address and differs only in what
	 * onBindViewHolder writes into it.
	 */
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		ViewHolderAddressItem vh;
		View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_address, parent, false);
		vh = new ViewHolderAddressItem(listItem);
		return vh;
	}

    /**
     * Holds the row's views, looked up once per inflated layout, so rebinding a recycled row does
     * not search the view tree again.
     */
    public static class ViewHolderAddressItem extends RecyclerView.ViewHolder {
        public LinearLayout fullLinearLayout;
        public TextMaterial iconTextMaterial;
        public TextView descriptionTextView;
        public TextView descriptionFullTextView;
        public View lineView;
        public ButtonMaterial moreButtonMaterial;

        public ViewHolderAddressItem(View itemView) {
            super(itemView);
            fullLinearLayout = (LinearLayout) itemView.findViewById(R.id.list_item_address_linear_layout_full);
            iconTextMaterial = (TextMaterial) itemView.findViewById(R.id.list_item_address_font_material_icon);
            descriptionTextView = (TextView) itemView.findViewById(R.id.list_item_address_text_view_description);
            descriptionFullTextView = (TextView) itemView.findViewById(R.id.list_item_address_text_view_description_full);
            lineView = (View) itemView.findViewById(R.id.list_item_address_view_line);
            moreButtonMaterial = (ButtonMaterial) itemView.findViewById(R.id.list_item_address_button_material_more);
        }
    }

	// Returns the index of the (n + 1)-th occurrence of c in str, or -1 if there is none.
	public static int nthOccurrence(String str, char c, int n) {
		// Each loop pass uses up one of n and searches past the last match; for "a,b,c" with n = 1
		// the first search gives 1 and the second gives 3, while a missing comma stops the loop
		// with -1.
		int pos = str.indexOf(c, 0);
		while (n-- > 0 && pos != -1)
            pos = str.indexOf(c, pos+1);
		return pos;
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            final ViewHolderAddressItem item = (ViewHolderAddressItem)holder;
            final AddressSearchRecyclerAdapter.Address addressAtPosition = getAddressAtPosition(position);
            if(addressAtPosition != null){
                String text = addressAtPosition.getDescription();
                // Counts commas by the length lost when they are removed: "10 Main St,
                // Springfield, IL, USA" has 3, so the short line is cut at the second comma (index
                // 23) and reads "10 Main St, Springfield".
                int count = text.length() - text.replace(",", "").length();
                int indexSixGroupings = nthOccurrence(text, ',', 1);
                // count > 1 guarantees a second comma exists; with one comma or none the short
                // line shows the whole text.
                if(count > 1 && indexSixGroupings >= 0 && indexSixGroupings < text.length()){
                    item.descriptionTextView.setText(text.substring(0, indexSixGroupings));
                }
                else{
                    item.descriptionTextView.setText(text);
                }
                // Set here for every type; favorite and recent rows overwrite it below with their
                // location's mName, so only search rows show the description on both lines.
                item.descriptionFullTextView.setText(text);

                // Only the final row hides its separator, which is why addItem and removeItem
                // rebind the row that gains or loses the last position.
                if(position == getItemCount() - 1){
                    item.lineView.setVisibility(View.GONE);
                }
                else{
                    item.lineView.setVisibility(View.VISIBLE);
                }

                // The listener captures the address bound now; rebinding a recycled row replaces
                // the listener, so a tap reports the row's current address.
                item.fullLinearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Send callback
                        mCallback.onSelection(addressAtPosition);
                    }
                });

                // Registration runs on every bind; taps on this button are handled by the click
                // listeners set below, which open a PopupMenu.
                mParentActivity.registerForContextMenu(item.moreButtonMaterial);



                // Looks the address up again, getting the same entry as addressAtPosition. Each
                // case sets a type-specific icon glyph and a more-button listener that inflates
                // that type's menu resource with the matching listener.
                switch(getAddressAtPosition(position).addressType){
                    case ADDRESS_TYPE_FAVORITE:
                        AddressFavorite favorite = (AddressFavorite)addressAtPosition;
                        item.descriptionFullTextView.setText(favorite.getLocation().mName);
                        item.iconTextMaterial.setText("\uf27d");
                        item.moreButtonMaterial.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Storing the address before showing the popup lets
                                // mFavoriteItemClickListener, which every favorite row shares,
                                // know which row opened it.
                                mTargetedAddress = addressAtPosition;
                                PopupMenu popupMenu = new PopupMenu(mParentActivity, item.moreButtonMaterial);
                                popupMenu.setOnMenuItemClickListener(mFavoriteItemClickListener);
                                MenuInflater menuInflater = popupMenu.getMenuInflater();
                                menuInflater.inflate(R.menu.menu_list_item_favorite, popupMenu.getMenu());
                                popupMenu.show();
                            }
                        });
                        break;


                    case ADDRESS_TYPE_RECENT:
                        AddressRecent recent = (AddressRecent)addressAtPosition;
                        item.descriptionFullTextView.setText(recent.getLocation().mName);
                        item.iconTextMaterial.setText("\uf336");
                        item.moreButtonMaterial.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Same hand-off as for favorites, read later by
                                // mRecentItemClickListener.
                                mTargetedAddress = addressAtPosition;
                                PopupMenu popupMenu = new PopupMenu(mParentActivity, item.moreButtonMaterial);
                                popupMenu.setOnMenuItemClickListener(mRecentItemClickListener);
                                MenuInflater menuInflater = popupMenu.getMenuInflater();
                                menuInflater.inflate(R.menu.menu_list_item_recent, popupMenu.getMenu());
                                popupMenu.show();
                            }
                        });
                        break;


                    // Search rows keep the description on the full line, since AddressSearch
                    // carries no Location.
                    case ADDRESS_TYPE_SEARCH:
                        item.iconTextMaterial.setText("\uf1c3");
                        item.moreButtonMaterial.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mTargetedAddress = addressAtPosition;
                                PopupMenu popupMenu = new PopupMenu(mParentActivity, item.moreButtonMaterial);
                                popupMenu.setOnMenuItemClickListener(mSearchItemClickListener);
                                MenuInflater menuInflater = popupMenu.getMenuInflater();
                                menuInflater.inflate(R.menu.menu_list_item_search, popupMenu.getMenu());
                                popupMenu.show();
                            }
                        });
                        break;
                }



            }
	}
	
	/**
	 * No-op base whose methods subclasses override; the adapter itself calls only onSelection,
	 * addFavorite, removeRecent and removeFavorite, with positions counted over the whole list.
	 */
	public static class AddressSearchRecyclerAdapterCallback{
        public void onSelection(Address address){

        }
        public void onSearchSelection(AddressSearchRecyclerAdapter.AddressSearch addressLocal){

        }
        public void onRecentSelection(AddressSearchRecyclerAdapter.AddressRecent addressLocal){

        }
        public void onFavoriteSelection(AddressSearchRecyclerAdapter.AddressFavorite addressLocal){

        }
        public void removeRecent(int position){

        }
        public void removeFavorite(int position){

        }
        public void addFavorite(int position){

        }
	}
	
	/**
	 * Base row entry; addressType picks the group it is stored in and is fixed by each subclass
	 * constructor.
	 */
	public static class Address{
        public int addressType;
        private String mDescription;

        public Address(int addressType, String mDescription){
            this.addressType = addressType;
            this.mDescription = mDescription;
        }

        public String getDescription(){
            return mDescription;
        }

        public int getAddressType(){
            return addressType;
        }

        /**
         * Two Address values match when both type and description match; an argument that is not
         * an Address matches only by identity.
         */
        @Override
        public boolean equals(Object object){
            boolean isEqual = false;
            if(object instanceof Address){
                Address comparison = (Address)object;
                isEqual = comparison.addressType == this.addressType &&
                        comparison.getDescription().equals(this.getDescription());
            }
            else{
                isEqual = (object == this);
            }
            return isEqual;
        }
    }

	public static class AddressSearch extends Address{
        private PlaceAutoCompleteAdapter.PlaceAutocomplete placeAutocomplete;
        public AddressSearch(String description, PlaceAutoCompleteAdapter.PlaceAutocomplete placeAutocomplete){
            super(ADDRESS_TYPE_SEARCH, description);
            this.placeAutocomplete = placeAutocomplete;
        }

        public PlaceAutoCompleteAdapter.PlaceAutocomplete getPlaceAutocomplete(){
            return placeAutocomplete;
        }

        /**
         * Search entries compare by their PlaceAutocomplete alone, so two results with different
         * descriptions but equal predictions count as one; any other object falls back to type and
         * description. This equality drives the contains checks in setSearchResults.
         */
        @Override
        public boolean equals(Object object){
            boolean isEqual = false;
            if(object instanceof AddressSearch){
                AddressSearch comparison = (AddressSearch)object;
                isEqual = comparison.placeAutocomplete.equals(this.placeAutocomplete);
            }
            else{
                isEqual = super.equals(object);
            }
            return isEqual;
        }
    }
	
	public static class AddressRecent extends Address{
        Location mLocationInstance;
        public AddressRecent(String description, Location locationInstance){
            super(ADDRESS_TYPE_RECENT, description);
            mLocationInstance = locationInstance;
        }
        public Location getLocation(){
            return mLocationInstance;
        }

        /**
         * Recent entries compare by Location, which lets setRecents skip a second entry for the
         * same place even when descriptions differ.
         */
        @Override
        public boolean equals(Object object){
            boolean isEqual = false;
            if(object instanceof AddressRecent){
                AddressRecent comparison = (AddressRecent)object;
                isEqual = comparison.mLocationInstance.equals(this.mLocationInstance);
            }
            else{
                isEqual = super.equals(object);
            }
            return isEqual;
        }
	}

	public static class AddressFavorite extends Address{
        Location mLocationInstance;
        public AddressFavorite(String description, Location locationInstance){
            super(ADDRESS_TYPE_FAVORITE, description);
            mLocationInstance = locationInstance;
        }
        public Location getLocation(){
            return mLocationInstance;
        }

        /**
         * Favorite entries compare by Location, which setFavorites uses to skip duplicates within
         * the incoming list.
         */
        @Override
        public boolean equals(Object object){
            boolean isEqual = false;
            if(object instanceof AddressFavorite){
                AddressFavorite comparison = (AddressFavorite)object;
                isEqual = comparison.mLocationInstance.equals(this.mLocationInstance);
            }
            else{
                isEqual = super.equals(object);
            }
            return isEqual;
        }
	}
	
	/**
	 * Returns whether the shown search results changed. With an empty adapter it fills the group
	 * and refreshes everything; otherwise it compares old and new entries so RecyclerView can
	 * animate single rows.
	 */
	public boolean setSearchResults(ArrayList<AddressSearchRecyclerAdapter.AddressSearch> addresses){
		int ii;
		boolean changed = false;
		if(getItemCount() == 0){
			mSearchAddresses.clear();
			if(addresses != null && addresses.size() > 0){
				changed = true;
				mSearchAddresses.addAll(addresses);
			}
			notifyDataSetChanged();
		}
		else{
			// Removal pass: an entry missing from the new list goes through removeItem and ii
			// stays put because the next entry shifts into its slot; current [A, B, C] with new
			// [B, D] leaves [B].
			ii = 0;
			while(ii < mSearchAddresses.size()){
				if(mSearchAddresses.get(ii).addressType == ADDRESS_TYPE_SEARCH){
					AddressSearch item = (AddressSearch)mSearchAddresses.get(ii);
					if(addresses == null || !addresses.contains(item)){
						removeItem(ii);
						changed = true;
						continue;
					}
					ii++;
				}
			}
			// Insertion pass: each new entry not already shown goes at its index in the new list,
			// clamped to the current size, so [B] with [B, D] inserts D at min(1, 1) = 1, giving
			// [B, D].
			if(addresses != null){
				for (ii = 0; ii < addresses.size(); ii++) {
					if (!mSearchAddresses.contains(addresses.get(ii))) {
						addItem(Math.min(ii, mSearchAddresses.size()), addresses.get(ii));
						changed = true;
					}
				}
			}
		}
		return changed;
	}

	/**
	 * With no search results the recents are swapped with one full refresh; otherwise the old
	 * recent range, starting after the search rows, is announced as removed and each new recent is
	 * appended through addItem, skipping equal duplicates.
	 */
	public void setRecents(ArrayList<AddressSearchRecyclerAdapter.AddressRecent> addresses){
		if(mSearchAddresses.size() == 0){
			mRecentAddresses.clear();
			if(addresses != null && addresses.size() > 0){
				mRecentAddresses.addAll(addresses);
			}
			notifyDataSetChanged();
		}
		else{
			int startIndex = mSearchAddresses.size();
			int count = mRecentAddresses.size();
			mRecentAddresses.clear();
			notifyItemRangeRemoved(startIndex, count);
			if(addresses != null) {
				for (int ii = 0; ii < addresses.size(); ii++) {
					if (!mRecentAddresses.contains(addresses.get(ii))) {
						addItem(null, addresses.get(ii));
					}
				}
			}
		}
	}

	/**
	 * Same scheme as setRecents for favorites, whose range starts after both the search and recent
	 * rows.
	 */
	public void setFavorites(ArrayList<AddressSearchRecyclerAdapter.AddressFavorite> addresses){
		if(mSearchAddresses.size() == 0){
			mFavoriteAddresses.clear();
			if(addresses != null && addresses.size() > 0){
				mFavoriteAddresses.addAll(addresses);
			}
			notifyDataSetChanged();
		}
		else{
			int startIndex = mSearchAddresses.size() + mRecentAddresses.size();
			int count = mFavoriteAddresses.size();
			mFavoriteAddresses.clear();
			notifyItemRangeRemoved(startIndex, count);
			if(addresses != null) {
				for (int ii = 0; ii < addresses.size(); ii++) {
					if (!mFavoriteAddresses.contains(addresses.get(ii))) {
						addItem(null, addresses.get(ii));
					}
				}
			}
		}
	}

	/**
	 * Inserts into the group named by address.addressType; a null index appends to that group, and
	 * the notified position adds the sizes of the groups before it, e.g. recent index 1 with 3
	 * search rows notifies position 4.
	 */
	public void addItem(Integer index, AddressSearchRecyclerAdapter.Address address){
        AddressSearchRecyclerAdapter.Address wasLast = null;
        AddressSearchRecyclerAdapter.Address isLast = null;
        // The current last row is remembered so a change of last row can be detected by reference
        // after the insert.
        if(getItemCount() > 0) {
            wasLast = getAddressAtPosition(getItemCount() - 1);
        }
		switch(address.addressType){
			case ADDRESS_TYPE_SEARCH:
                if(index == null){
                    index = mSearchAddresses.size();
                }
                mSearchAddresses.add(index, address);
                notifyItemInserted(index);
                break;
			case ADDRESS_TYPE_RECENT:
                if(index == null){
                    index = mRecentAddresses.size();
                }
                mRecentAddresses.add(index, address);
                notifyItemInserted(index + mSearchAddresses.size());
				break;

			case ADDRESS_TYPE_FAVORITE:
                if(index == null){
                    index = mFavoriteAddresses.size();
                }
                mFavoriteAddresses.add(index, address);
                notifyItemInserted(index + mSearchAddresses.size() + mRecentAddresses.size());
				break;
		}
        if(getItemCount() > 0) {
            isLast = getAddressAtPosition(getItemCount() - 1);
        }
        // The previous last item has to be redrawn to show its separator line again
        if(wasLast != null && isLast != null && wasLast != isLast){
            notifyItemChanged(getItemCount() - 2);
        }
	}

	/**
	 * The index is an adapter position across all groups; if the removed row was last, the row now
	 * at the end is rebound so onBindViewHolder hides its separator line.
	 */
	public void removeItem(int index){
        boolean wasLast = index == getItemCount() - 1;
        removeAddressAtPosition(index);
        notifyItemRemoved(index);
        if(wasLast){
            notifyItemChanged(getItemCount() - 1);
        }
	}

	/**
	 * Every position maps to one of these three groups, in the order search, recent, favorite.
	 */
	@Override
	public int getItemCount() {
		return mSearchAddresses.size() + mRecentAddresses.size() + mFavoriteAddresses.size();
	}
	

}
