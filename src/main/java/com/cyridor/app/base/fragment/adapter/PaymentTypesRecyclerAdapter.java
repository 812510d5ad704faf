/*
 * Renders payment methods as tappable rows, each with a toggle checker, and tracks which method
 * tag is selected. The caller supplies rows through setPaymentMethods and may preselect a tag with
 * setSelected. Binding then turns the matching row on, turns the others off and reports the tag to
 * the registered callback. A tap goes through selectPaymentCard, which stores the row's tag, turns
 * that row on and asks every other row to rebind. The card row also shows a masked card number
 * taken from the registered cards for the booking's provider.
 */
package com.cyridor.app.base.fragment.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cyridor.app.base.CyriDorAppBase;
import com.cyridor.app.base.activity.CyriDorBase;
import com.cyridor.app.base.fragment.widget.ToggleCheckerButton;
import com.cyridor.app.sharedresources.R;
import com.cyridor.common.cardpay.ClientCard;

import java.util.ArrayList;

public class PaymentTypesRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private CyriDorAppBase mApp;
    private Context mContext;

    /**
     * False until the first tap or a changing setSelected call. Once true, every bind turns its
     * row off before it may turn it back on.
     */
    private boolean mPaymentMethodIsSelected;
    /**
     * Starts at the int default 0, which equals PAYMENT_METHOD_CASH, so a cash row binds as
     * selected until a tap or setSelected changes this.
     */
    private int mSelectedPaymentMethod;

    /**
     * Tag values compared with PaymentTypeWrapper.mTag; NONE matches no row built with the other
     * three tags.
     */
    public final static int PAYMENT_METHOD_NONE = -1;
    public final static int PAYMENT_METHOD_CASH = 0;
    public final static int PAYMENT_METHOD_CARD = 1;
    public final static int PAYMENT_METHOD_BILL = 2;

    private ArrayList<PaymentTypeWrapper> mPaymentTypeWrappers;
    private PaymentSelectionCallback mCallback;

    public PaymentTypesRecyclerAdapter(Context appContext) {
        this.mContext = appContext;
        // The context must be a CyriDorBase activity, or this cast throws ClassCastException.
        mApp = (CyriDorAppBase) ((CyriDorBase) this.mContext).getApplication();
        mPaymentMethodIsSelected = false;
    }

    /**
     * The list is kept by reference and all rows are rebound.
     */
    public void setPaymentMethods(ArrayList<PaymentTypeWrapper> paymentTypeWrappers){
        mPaymentTypeWrappers = paymentTypeWrappers;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View layoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_payment_method_list_item, viewGroup, false);
        ViewHolderPaymentType vh = new ViewHolderPaymentType(layoutView);
        // A fresh holder starts with no extra text and the checker off without animation, so
        // binding decides all visible state.
        vh.mExtraInfoTextView.setVisibility(View.GONE);
        vh.mToggleChecker.toggleOffInstant();

        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        final ViewHolderPaymentType holder = (ViewHolderPaymentType) viewHolder;
        holder.mTitleTextView.setText(mPaymentTypeWrappers.get(i).mTitle);
        holder.mIcon.setText(mPaymentTypeWrappers.get(i).mIcon);

        final int idx = i;
        holder.mCardBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPaymentCard(holder, idx);
            }
        });

        // Shows the masked number of the first registered card whose company_id equals the booking
        // provider's mIdx, or is -1. For example, with mIdx 7 and cards whose ids are 3, -1 and 7
        // in that order, the card with -1 is shown. If no card matches, the text is left
        // unchanged.
        if(mPaymentTypeWrappers.get(i).mTag == PAYMENT_METHOD_CARD){
            holder.mExtraInfoTextView.setVisibility(View.VISIBLE);
            int companyId = mApp.getProviderManager().getProviderItemById(mApp.getBookingManager().getProviderId()).mProvider.mIdx;
            for(ClientCard clientCard : mApp.getPaymentManager().getRegisteredCards()){
                if(clientCard.company_id == companyId || clientCard.company_id == -1) {
                    holder.mExtraInfoTextView.setText(clientCard.masked_number);
                    break;
                }
            }
        }else{
            holder.mExtraInfoTextView.setVisibility(View.GONE);
        }

        // A recycled holder may still be on from another row, so it is turned off before the match
        // check below.
        if(mPaymentMethodIsSelected){
            holder.deselect();
        }

        if(mSelectedPaymentMethod == mPaymentTypeWrappers.get(i).mTag){
            // select() reads isSelected as a boolean, so a never-toggled holder's null is replaced
            // by false first.
            if(holder.isSelected == null){
                holder.isSelected = false;
            }
            holder.select();
            mPaymentMethodIsSelected = true;
            if(mCallback != null){
                // The callback fires on every bind of the selected row, not only on taps, so the
                // same tag can be reported repeatedly.
                mCallback.selectPaymentMethod(mPaymentTypeWrappers.get(i).mTag);
            }
        }
    }

    /**
     * Handles a tap. The other rows' rebinds run later in the layout pass, when
     * mPaymentMethodIsSelected is already true, so each of them turns off unless its tag equals
     * the new selection.
     */
    final void selectPaymentCard(ViewHolderPaymentType holder, int idx){
        mSelectedPaymentMethod = mPaymentTypeWrappers.get(idx).mTag;
        if(holder.isSelected == null){
            holder.isSelected = false;
        }
        holder.select();

        for (int i = 0; i < getItemCount(); i++) {
            if(i != idx)
                notifyItemChanged(i);
        }

        mPaymentMethodIsSelected = true;

        if(mCallback != null){
            mCallback.selectPaymentMethod(mPaymentTypeWrappers.get(idx).mTag);
        }
    }

    @Override
    public int getItemCount() {
        // Null before setPaymentMethods, giving zero rows.
        if(mPaymentTypeWrappers != null){
            return mPaymentTypeWrappers.size();
        }

        return 0;
    }

    public void setPaymentMethodClickListener(PaymentSelectionCallback callback){
        mCallback = callback;
    }

    public void setSelected(int paymentMethod){
        // Only a change of tag rebinds. For example, setSelected(PAYMENT_METHOD_CASH) right after
        // construction does nothing, because the field already holds 0.
        if(paymentMethod != mSelectedPaymentMethod) {
            mPaymentMethodIsSelected = true;
            mSelectedPaymentMethod = paymentMethod;
            notifyDataSetChanged();
        }
    }

    public interface PaymentSelectionCallback {
        void selectPaymentMethod(int paymentMethod);
    }

    /**
     * One row: mTag is one of the PAYMENT_METHOD_* values, mIcon an icon font glyph.
     */
    public static class PaymentTypeWrapper {
        public int mTag;
        public String mTitle;
        public String mIcon;

        public PaymentTypeWrapper(int tag, String title, String icon) {
            mTag = tag;
            mTitle = title;
            mIcon = icon;
        }
    }

    /**
     * Holds one row's views. isSelected mirrors the checker state so that toggles are not
     * replayed.
     */
    public static class ViewHolderPaymentType extends RecyclerView.ViewHolder {
        protected TextView mTitleTextView, mExtraInfoTextView, mIcon;
        protected CardView mCardBackground;
        protected FrameLayout mFrameLayout;
        protected ToggleCheckerButton mToggleChecker;

        /**
         * Null until the first select or deselect, then mirrors whether the checker is on.
         */
        Boolean isSelected;
        public ViewHolderPaymentType(View v) {
            super(v);
            mFrameLayout = (FrameLayout) v.findViewById(R.id.view_payment_method_list_item_frame);
            mCardBackground = (CardView) v.findViewById(R.id.view_payment_method_list_item_card_background);
            mTitleTextView =  (TextView) v.findViewById(R.id.view_payment_method_list_item_title);
            mIcon =  (TextView) v.findViewById(R.id.view_payment_method_list_item_icon);
            mExtraInfoTextView =  (TextView) v.findViewById(R.id.view_payment_method_list_item_extra_info);
            mToggleChecker = (ToggleCheckerButton) v.findViewById(R.id.view_payment_method_list_item_checker);
            mToggleChecker.setGravity(Gravity.RIGHT);
        }

        /**
         * Toggles on only from the off state, so selecting an already selected row does not replay
         * the checker animation.
         */
        public void select(){
            if(!isSelected) {
                mToggleChecker.toggleOn();
                isSelected = true;
            }
        }

        /**
         * Null becomes false without touching the checker. The checker is toggled off only when it
         * was on.
         */
        public void deselect(){
            if(isSelected == null){
                isSelected = false;
            }else if(isSelected) {
                mToggleChecker.toggleOff();
                isSelected = false;
            }
        }
    }
}
