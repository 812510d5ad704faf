/*
 * Drives a RecyclerView from a list of item objects in which only items whose shouldShow() is true
 * take up adapter positions. Positions are mapped to items by walking the list and counting
 * visible entries. The view type is the ordinal of the item's DrawerListItemType, which
 * onCreateViewHolder turns back into the enum constant. That constant inflates its layout and
 * builds its holder class through reflection. Binding hands the item to the holder's onBind, which
 * links the two before the overridable bind runs; items are subscribed when added, unsubscribed
 * when removed, and notifyCardChanged turns one item's visibility change into an insert, remove or
 * change notification.
 */
package com.cyridor.app.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyridor.app.base.CyriDorAppBase;
import com.cyridor.app.sharedresources.R;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

public class DrawerNewRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds every item, hidden or not, in insertion order; adapter positions index only the subset
     * whose shouldShow() is true.
     */
    private ArrayList<DrawerNewRecyclerAdapter.DrawerListItem> mDrawerListItems = new ArrayList<>();
    /**
     * The cast runs at construction, so the activity's application object must be a
     * CyriDorAppBase.
     */
    private CyriDorAppBase mApp;

    public DrawerNewRecyclerAdapter(Activity activity) {
        this.mApp = (CyriDorAppBase) activity.getApplication();
    }

    @Override
    public int getItemViewType(int position) {
        // Counts down once per visible item, and the item that brings it to zero is the
        // position-th visible one. Example: [A shown, B hidden, C shown] with position 1 starts at
        // 2, A makes it 1, B is skipped, C makes it 0, so C's type is returned.
        int showingPosition = position + 1;

        for (DrawerNewRecyclerAdapter.DrawerListItem listItem : mDrawerListItems) {
            if (listItem.shouldShow()) {
                showingPosition--;
                if (showingPosition == 0) {
                    return listItem.getDrawerListItemType().ordinal();
                }
            }
        }

        // Reached only when position is at or beyond the number of visible items.
        return -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The ordinal produced by getItemViewType indexes the same values() array, so both sides
        // agree even if constants are reordered.
        DrawerNewRecyclerAdapter.DrawerListItemType type = DrawerNewRecyclerAdapter.DrawerListItemType.values()[viewType];

        RecyclerView.ViewHolder holder = type.getViewHolder(this, parent);

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Uses the same visible-item walk as getItemViewType, so the item matches the holder type
        // created for this position.
        DrawerNewRecyclerAdapter.DrawerListItem listItem = getListItemAtPosition(position);

        // All three holder types in the enum extend ViewHolderListItem.
        if (holder instanceof DrawerNewRecyclerAdapter.ViewHolderListItem) {
            ((DrawerNewRecyclerAdapter.ViewHolderListItem) holder).onBind(listItem);
        }
    }

    @Override
    public int getItemCount() {

        // Hidden items take no position, so the count covers only items whose shouldShow() is
        // true.
        int count = 0;
        for (DrawerNewRecyclerAdapter.DrawerListItem listItem : mDrawerListItems) {
            if (listItem.shouldShow()) {
                count++;
            }
        }

        return count;
    }

    public DrawerListItem getListItemAtPosition(int position) {
        // Same countdown as getItemViewType; returns null when position exceeds the visible count.
        int showingPosition = position + 1;

        for (DrawerNewRecyclerAdapter.DrawerListItem listItem : mDrawerListItems) {
            if (listItem.shouldShow()) {
                showingPosition--;
                if (showingPosition == 0) {
                    return listItem;
                }
            }
        }

        return null;
    }

    public void addListItem(DrawerNewRecyclerAdapter.DrawerListItem listItem) {
        mDrawerListItems.add(listItem);

        // Subscribing after the add keeps every subscribed item in the list that unsubscribeAll
        // walks.
        listItem.subscribe();

        // A full refresh is used because the new item's position among visible items is not
        // computed here.
        this.notifyDataSetChanged();
    }

    public void removeListItem(DrawerNewRecyclerAdapter.DrawerListItem listItem) {
        mDrawerListItems.remove(listItem);

        listItem.unsubscribe();

        this.notifyDataSetChanged();
    }

    /**
     * i is listItem's position as the RecyclerView last saw it: each earlier item adds one only if
     * its recorded showing flag is true, not its current shouldShow(). Example: [A showing, B
     * hidden, C showing] with C now hidden gives i = 1, so notifyItemRemoved(1) is called.
     */
    public void notifyCardChanged(DrawerNewRecyclerAdapter.DrawerListItem listItem) {

        int i = 0;
        for (DrawerNewRecyclerAdapter.DrawerListItem item : mDrawerListItems) {
            if (item == listItem) {
                if (item.isShowing() != item.shouldShow()) {
                    if (item.shouldShow()) {
                        notifyItemInserted(i);
                    } else {
                        notifyItemRemoved(i);
                    }
                    // Records the new state so later calls compare against what was last reported.
                    item.setShowing(item.shouldShow());
                } else {
                    notifyItemChanged(i);
                }
            } else {
                if (item.isShowing()) {
                    i++;
                }
            }
        }
    }

    public void subscribeAll() {
        for (DrawerNewRecyclerAdapter.DrawerListItem listItem : mDrawerListItems) {
            listItem.subscribe();
        }
    }

    public void unsubscribeAll() {
        for (DrawerNewRecyclerAdapter.DrawerListItem listItem : mDrawerListItems) {
            listItem.unsubscribe();
        }
    }

    /**
     * Each constant pairs a layout with a holder class; the constant's ordinal serves as the
     * RecyclerView view type.
     */
    public enum DrawerListItemType {

        TOP(R.layout.drawer_top_container, DrawerNewRecyclerAdapter.ViewHolderTopListItem.class),
        LIST_ITEM(R.layout.drawer_list_item, DrawerNewRecyclerAdapter.ViewHolderActionListItem.class),
        PROMO_CODES(R.layout.drawer_promo_codes, DrawerNewRecyclerAdapter.ViewHolderPromoCodesListItem.class);

        private int layoutResourceId;
        private Class<?> viewHolderClass;

        DrawerListItemType(int layoutResourceId, Class<?> viewHolderClass) {
            this.layoutResourceId = layoutResourceId;
            this.viewHolderClass = viewHolderClass;
        }

        // Instantiates the view holder class through its (adapter, view) constructor
        public final RecyclerView.ViewHolder getViewHolder(DrawerNewRecyclerAdapter adapter, ViewGroup parent) {

            // Stays null if any reflective step throws; the exception is printed and null is
            // returned.
            RecyclerView.ViewHolder viewHolder = null;

            try {
                // getConstructor finds only a public constructor taking exactly
                // (DrawerNewRecyclerAdapter, View); the layout is inflated with attachToRoot false
                // so the RecyclerView can attach it.
                viewHolder = (RecyclerView.ViewHolder) viewHolderClass
                        .getConstructor(new Class[]{DrawerNewRecyclerAdapter.class, View.class})
                        .newInstance(adapter,
                                LayoutInflater.from(parent.getContext()).inflate(layoutResourceId, parent, false));
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }

            return viewHolder;
        }
    }

    public abstract static class DrawerListItem {
        final DrawerNewRecyclerAdapter adapter;
        private boolean showing;
        /**
         * Not assigned here, so a subclass must set it before getItemViewType reaches the item.
         */
        protected DrawerNewRecyclerAdapter.DrawerListItemType type;
        private DrawerNewRecyclerAdapter.ViewHolderListItem viewHolder;

        public DrawerListItem(DrawerNewRecyclerAdapter adapter) {
            this.adapter = adapter;
            // shouldShow() runs inside the superclass constructor, before subclass field
            // initialisers, so it sees their default values.
            this.showing = this.shouldShow();
        }

        public DrawerNewRecyclerAdapter.DrawerListItemType getDrawerListItemType() {
            return this.type;
        }

        public abstract boolean shouldShow();

        public abstract boolean isClickable();

        /**
         * No-op hooks by default; addListItem, removeListItem, subscribeAll and unsubscribeAll
         * call them.
         */
        public void subscribe() {

        }

        public void unsubscribe() {

        }

        /**
         * The visibility last reported to the RecyclerView, which notifyCardChanged uses to count
         * positions.
         */
        public boolean isShowing() {
            return showing;
        }

        public void setShowing(boolean showing) {
            this.showing = showing;
        }

        /**
         * Set by ViewHolderListItem.onBind so the item refers to the holder currently bound to it.
         */
        public void setViewHolder(DrawerNewRecyclerAdapter.ViewHolderListItem viewHolder) {
            this.viewHolder = viewHolder;
        }
    }

    public static class ViewHolderListItem extends RecyclerView.ViewHolder {
        final DrawerNewRecyclerAdapter adapter;
        private DrawerNewRecyclerAdapter.DrawerListItem listItem;

        public ViewHolderListItem(DrawerNewRecyclerAdapter adapter, View listItem) {
            super(listItem);
            this.adapter = adapter;
        }

        /**
         * Being final, it always links item and holder before the subclass's bind runs.
         */
        public final void onBind(DrawerNewRecyclerAdapter.DrawerListItem listItem) {
            this.listItem = listItem;
            this.listItem.setViewHolder(this);
            bind(listItem);
        }

        public void bind(DrawerNewRecyclerAdapter.DrawerListItem listItem) {

        }

    }

    public static class ViewHolderTopListItem extends DrawerNewRecyclerAdapter.ViewHolderListItem {

        /**
         * Shadows the base class field of the same name and holds the same adapter.
         */
        final DrawerNewRecyclerAdapter adapter;

        public ViewHolderTopListItem(DrawerNewRecyclerAdapter adapter, View listItem) {
            super(adapter, listItem);
            this.adapter = adapter;
        }

        @Override
        public void bind(DrawerNewRecyclerAdapter.DrawerListItem listItem) {

        }
    }

    public static class ViewHolderActionListItem extends DrawerNewRecyclerAdapter.ViewHolderListItem {

        final DrawerNewRecyclerAdapter adapter;

        public ViewHolderActionListItem(DrawerNewRecyclerAdapter adapter, View listItem) {
            super(adapter, listItem);
            this.adapter = adapter;
        }

        @Override
        public void bind(DrawerNewRecyclerAdapter.DrawerListItem listItem) {

        }
    }

    public static class ViewHolderPromoCodesListItem extends DrawerNewRecyclerAdapter.ViewHolderListItem {

        final DrawerNewRecyclerAdapter adapter;

        public ViewHolderPromoCodesListItem(DrawerNewRecyclerAdapter adapter, View listItem) {
            super(adapter, listItem);
            this.adapter = adapter;
        }

        @Override
        public void bind(DrawerNewRecyclerAdapter.DrawerListItem listItem) {

        }
    }
}
