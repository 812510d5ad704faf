/*
 * Builds a drawer menu in which position 0 is a header with the username and profile picture, and
 * later positions map to mDrawerItems shifted by one. The constructor fills fixed entries, an
 * optional payments entry and one entry per branding web link. Each entry carries an integer code
 * that is passed to NavigationDrawerFragment.selectItem on click and compared with its selected
 * code. showLoginButton inserts or removes a sign-in entry at the front; while it is present,
 * entries other than codes 0 and 1 are dimmed and made unclickable. The setters only store state
 * and show nothing until the next bind.
 */
package com.cyridor.app.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyridor.app.base.BrandingManager;
import com.cyridor.app.base.CyriDorAppBase;
import com.cyridor.app.base.CyriDorAppSettings;
import com.cyridor.app.base.CyriDorBrandingSettings;
import com.cyridor.app.base.fragment.NavigationDrawerFragment;
import com.cyridor.app.sharedresources.R;
import com.cyridor.common.data.settings.Weblink;

import java.util.ArrayList;
import java.util.List;

public class DrawerRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Menu entries without the header; an entry's index is its adapter position minus one.
     */
    private List<ListItemModel> mDrawerItems;

    /**
     * True exactly while the sign-in entry sits at index 0.
     */
    private boolean mShowLoginButton;

    /**
     * Empty at construction and null after clearSession; the header content is hidden in both
     * cases.
     */
    private String mUsername;

    private BitmapDrawable mProfilePictureBitmap;

    Context mContext;
    NavigationDrawerFragment mNavigationDrawerFragment;

    public static class ViewHolderListItem extends RecyclerView.ViewHolder {
        public LinearLayout drawerListItem;
        public TextView drawerItemText;
        public TextView listIcon;

        public ViewHolderListItem(View listItem) {
            super(listItem);

            this.drawerListItem = (LinearLayout) listItem.findViewById(R.id.drawerlistitem);
            this.drawerItemText = (TextView) listItem.findViewById(R.id.drawerItemText);
            this.listIcon = (TextView) listItem.findViewById(R.id.listIcon);
        }
    }

    public static class ViewHolderTopContainer extends RecyclerView.ViewHolder {
        public TextView userNameText;
        public LinearLayout userNameLinearLayout;
        public ImageView userNameImageView;

        public ViewHolderTopContainer(View listItem) {
            super(listItem);

            this.userNameLinearLayout = (LinearLayout) listItem.findViewById(R.id.usernameLinearLayout);
            this.userNameImageView = (ImageView) listItem.findViewById(R.id.usernameImageView);
            this.userNameText = (TextView) listItem.findViewById(R.id.usernameText);
            listItem.setBackgroundColor(CyriDorBrandingSettings.getBackgroundColor());
        }
    }

    /**
     * icon is a string resource id passed to setText(int); viewType is the selection code for
     * selectItem, not the RecyclerView view type.
     */
    public class ListItemModel {

        public int icon;
        public String title;
        public int viewType;

        public ListItemModel(int iconInt, String titleString, int i) {
            icon = iconInt;
            title = titleString;
            viewType = i;
        }
    }

    /**
     * Always uses code 5, which onBindViewHolder routes to selectItem together with the url.
     */
    public class URLListItemModel extends ListItemModel {

        public String url;

        public URLListItemModel(int iconInt, String titleString, String webLink) {
            super(iconInt, titleString, 5);
            url = webLink;
        }
    }

    public DrawerRecyclerAdapter(NavigationDrawerFragment drawerFragment, Context context) {
        this.mNavigationDrawerFragment = drawerFragment;
        this.mContext = context;
        this.mDrawerItems = new ArrayList<>();

        // Codes 1, 2 and 4 are always present; 3 appears only when card payments are enabled.
        this.mDrawerItems.add(new ListItemModel(R.string.icon_make_booking, this.mContext.getString(R.string.Make_booking), 1));
        this.mDrawerItems.add(new ListItemModel(R.string.icon_my_bookings, this.mContext.getString(R.string.booked_rides), 2));

        if (CyriDorAppSettings.cardPaymentsEnabled) {
            this.mDrawerItems.add(new ListItemModel(R.string.icon_payments, this.mContext.getString(R.string.Payments), 3));
        }

        this.mDrawerItems.add(new ListItemModel(R.string.icon_my_account, this.mContext.getString(R.string.My_account), 4));

        BrandingManager brandingManager = ((CyriDorAppBase) this.mContext.getApplicationContext()).getBrandingManager();

        // Both the drawer section and its link list may be absent; each link adds an entry built
        // from its default_link title and url.
        if (brandingManager.settings.ui.drawer != null && brandingManager.settings.ui.drawer.web_links != null) {
            for (Weblink link : brandingManager.settings.ui.drawer.web_links) {
                this.mDrawerItems.add(new URLListItemModel(R.string.icon_receipt, link.default_link.title, link.default_link.url));
            }
        }

        this.mUsername = "";
        this.mShowLoginButton = false;
    }

    /**
     * Only stored; the header shows the picture on its next bind.
     */
    public void setProfilePictureBitmap(BitmapDrawable bitmapDrawable) {
        this.mProfilePictureBitmap = bitmapDrawable;
    }

    /**
     * After this, the next header bind hides the username row because mUsername is null.
     */
    public void clearSession() {
        this.mUsername = null;
        this.mProfilePictureBitmap = null;
    }

    @Override
    public int getItemViewType(int position) {
        // RecyclerView view types are 0 for the header and 1 for every other row.
        return position == 0 ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only 0 and 1 reach this switch, since getItemViewType produces no other value.
        RecyclerView.ViewHolder viewHolder = null;

        switch (viewType) {

            case 0:

                viewHolder = new ViewHolderTopContainer(LayoutInflater.from(parent.getContext()).inflate(R.layout.drawer_top_container, parent, false));
                break;

            case 1:

                viewHolder = new ViewHolderListItem(LayoutInflater.from(parent.getContext()).inflate(R.layout.drawer_list_item, parent, false));
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (position == 0) { //only top list item

            ViewHolderTopContainer vh = ((ViewHolderTopContainer) holder);

            // The row is shown only for a non-empty name, and the picture is hidden on its own
            // when none is set.
            if(this.mUsername != null && this.mUsername.length() > 0){
                vh.userNameLinearLayout.setVisibility(View.VISIBLE);
                vh.userNameText.setText(this.mUsername);
                if(this.mProfilePictureBitmap != null){
                    vh.userNameImageView.setVisibility(View.VISIBLE);
                    vh.userNameImageView.setImageDrawable(this.mProfilePictureBitmap);
                } else {
                    vh.userNameImageView.setVisibility(View.GONE);
                }
            } else {
                vh.userNameLinearLayout.setVisibility(View.GONE);
            }
            return;
        }

        ViewHolderListItem vh = ((ViewHolderListItem) holder);

        // Offset by one for the header. Example: position 1 reads index 0, which is the sign-in
        // entry while it is shown.
        int viewType = this.mDrawerItems.get(position - 1).viewType;

        vh.drawerItemText.setText(this.mDrawerItems.get(position - 1).title);//Text
        vh.listIcon.setText(this.mDrawerItems.get(position - 1).icon);//Icon

        //Select if view is clicked
        if (NavigationDrawerFragment.mCurrentSelectedViewType == viewType) {
            vh.drawerListItem.setSelected(true);
        } else {
            vh.drawerListItem.setSelected(false);
        }

        boolean clickable = true;
        //While the sign-in item is shown, only view types 0 and 1 stay enabled
        if (this.mShowLoginButton && !(this.mShowLoginButton
                && (viewType == 0 || viewType == 1))) {
            // Reached when the sign-in entry is shown and the code is neither 0 nor 1. Example:
            // booking (1) stays enabled, my account (4) is dimmed to 0.4.
            clickable = false;
            vh.drawerListItem.setAlpha(0.4f);
        } else {
            vh.drawerListItem.setAlpha(1.0f);
        }

        // URL entries are always full opacity and clickable, whatever the sign-in state.
        if (viewType == 5) {
            // The cast holds because code 5 is given only by the URLListItemModel constructor.
            URLListItemModel item = (URLListItemModel) mDrawerItems.get(position - 1);
            vh.drawerListItem.setAlpha(1.0f);
            vh.drawerListItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mNavigationDrawerFragment.selectItem(5, item.url);
                }
            });
        } else {

            if (clickable) {
                vh.drawerListItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mNavigationDrawerFragment.selectItem(viewType);
                    }
                });
            } else {
                // Holders are recycled, so clearing the listener stops a listener from an earlier
                // bind firing on a disabled row.
                vh.drawerListItem.setOnClickListener(null);
            }
        }
    }

    @Override
    public int getItemCount() {
        // One extra position for the header.
        return this.mDrawerItems.size() + 1;
    }

    public void setUsername(String userName) {
        this.mUsername = userName;
    }

    public void showLoginButton(boolean showButton) {
        // Acts only when the requested state differs, so repeated calls never add a second sign-in
        // entry; neither branch notifies the adapter.
        if (showButton && !this.mShowLoginButton) {
            this.mDrawerItems.add(0, new ListItemModel(R.string.icon_signin, this.mContext.getString(R.string.Sign_in), 0));
            this.mShowLoginButton = true;
        } else if (!showButton && this.mShowLoginButton) {
            // Index 0 is the sign-in entry because mShowLoginButton was true.
            this.mDrawerItems.remove(0);
            this.mShowLoginButton = false;
        }
    }
}
