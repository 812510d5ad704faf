/*
 * Shows registered ClientCard entries as list rows with a masked number, a brand icon, an optional
 * group letter label, an optional merchant name and a delete button. getView reuses row views
 * through a ViewHolder kept in each row's tag. The delete button opens a yes/no dialog whose
 * positive button passes the adapter and the bound card to UnregisterConfirmListener. The
 * constructor does not set mApp, so setmApp must be called before rows are drawn or reload runs,
 * because both read the payment manager through it.
 */
package com.cyridor.app.payment.listview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyridor.app.base.CyriDorAppBase;
import com.cyridor.app.components.fontawesome.ButtonAwesome;
import com.cyridor.app.components.fontawesome.TextAwesome;
import com.cyridor.app.sharedresources.R;
import com.cyridor.common.cardpay.ClientCard;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Adapter for the list of registered cards. With an empty list it reports no rows.
 */
public class CardListAdapter extends BaseAdapter implements View.OnClickListener {

    private Activity activity;
    private ArrayList<ClientCard> data;
    /**
     * Static, so every instance shares one inflater, and each constructor replaces it with the one
     * from its own activity.
     */
    private static LayoutInflater inflater = null;
    public Resources res;
    int i = 0;
    /**
     * Left null by the constructor, yet getView, getGatewayGroupName and reload all dereference
     * it.
     */
    CyriDorAppBase mApp;

    public CyriDorAppBase getmApp() {
        return mApp;
    }

    public void setmApp(CyriDorAppBase mApp) {
        this.mApp = mApp;
    }

    public CardListAdapter(Activity a, ArrayList<ClientCard> d, Resources resLocal) {
        activity = a;
        data = d;
        res = resLocal;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        // An empty list counts as zero rows.
        return data.size();

    }

    public Object getItem(int position) {
        // Returns null for every position, so the card behind a row is reached only through data
        // inside getView.
        return null;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Holds the child views of one inflated row, so a recycled row skips the findViewById lookups.
     */
    public static class ViewHolder {

        public TextView maskedNumber;
        public ButtonAwesome unregisterCardButton;
        public TextAwesome cardType;
        public TextView groupName;
        public TextView companyName;
    }

    /**
     * Keeps only the last four characters after a fixed masked prefix, e.g. "abcd5678" gives "XXXX
     * XXXX XXXX 5678". A string shorter than four characters makes substring throw
     * StringIndexOutOfBoundsException.
     */
    public String formatCardNumber(String cardNumber) {

        String maskedDigits = String.format("XXXX XXXX XXXX %s",
                cardNumber.substring(cardNumber.length() - 4, cardNumber.length()));

        return maskedDigits;
    }

    /**
     * Lower-cases with Locale.US so matching ignores case and doesn't depend on the device locale,
     * e.g. "VISA" maps to fa_cc_visa. Any other brand falls back to the generic fa_credit_card
     * glyph, and a null brand throws NullPointerException.
     */
    public int getFontAwesomeIconForCardType(String cardType) {

        int cardIcon = R.string.fa_credit_card;

        cardType = cardType.toLowerCase(Locale.US);

        if (cardType.equals("visa")) {

            cardIcon = R.string.fa_cc_visa;

        }
        else if (cardType.equals("mastercard")) {

            cardIcon = R.string.fa_cc_mastercard;

        }
        else if (cardType.equals("discover")) {

            cardIcon = R.string.fa_cc_discover;

        }
        else if (cardType.equals("amex")) {

            cardIcon = R.string.fa_cc_amex;

        }

        return cardIcon;
    }

    public String formatMaskedNumber(String maskedCardNumber) {

        return "";
    }

    /**
     * Joins the card_group text, a space and the group's upper-case letter, e.g. group 3 gives the
     * label followed by " C". Numbers outside 1 to 26 give null, which getView treats as no label.
     */
    public String getGatewayGroupName(int groupNumber) {

        StringBuilder charForNumber = new StringBuilder();

        if (getCharForNumber(groupNumber) != null) {

            return charForNumber.append(mApp.getResources().getString(R.string.card_group)).append(" "). // " A-Z".
                    append(getCharForNumber(groupNumber).toUpperCase(Locale.US)).toString();

        }

        return null;
    }

    private String getCharForNumber(int i) {

        // Adding 64 maps 1 to 'A' (65) and 26 to 'Z' (90).
        return i > 0 && i < 27 ? String.valueOf((char) (i + 64)) : null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View vi = convertView;

        ViewHolder holder;

        // With an empty list, convertView is returned unchanged and may be null.
        if (data.size() > 0) {

            final Context context = parent.getContext();

            if (convertView == null) {

                vi = inflater.inflate(R.layout.fragment_card_menu_simple_row, null);

                holder = new ViewHolder();
                holder.maskedNumber = (TextView) vi.findViewById(R.id.card_list_item_number);
                holder.unregisterCardButton = (ButtonAwesome) vi.findViewById(R.id.card_list_delete_button);

                holder.cardType = (TextAwesome) vi.findViewById(R.id.card_list_item_type);

                /**
                 * IMPORTANT NOTE: The card group is only shown when the
                 * registered cards use more than one processor.
                 */
                holder.groupName = (TextView) vi.findViewById(R.id.card_list_item_group_name);
                holder.companyName = (TextView) vi.findViewById(R.id.card_list_item_company_name);

                vi.setTag(holder);
            } else {

                holder = (ViewHolder) vi.getTag();

            }

            holder.unregisterCardButton.setVisibility(View.VISIBLE);

            final ClientCard clientCard = data.get(position);

            holder.maskedNumber.setText(formatCardNumber(clientCard.masked_number));
            holder.cardType.setText(getFontAwesomeIconForCardType(clientCard.brand));
            // Hidden on every bind so a recycled row shows a group only when this card has one.
            holder.groupName.setVisibility(View.INVISIBLE);

            // The group label appears only when the payment manager reports cards spread over
            // several processors and the processor number maps to a letter.
            if (mApp.getPaymentManager().hasCardsWithSeveralProcessors()) {

                String groupName = getGatewayGroupName(clientCard.processor);

                if (groupName != null) {

                    holder.groupName.setText(groupName);
                    holder.groupName.setVisibility(View.VISIBLE);

                }

            }

            // Reset the same way as the group label; the merchant name shows only when it is
            // non-null and non-empty.
            holder.companyName.setVisibility(View.INVISIBLE);

            if (clientCard.merchant_name != null && !clientCard.merchant_name.isEmpty()) {

                holder.companyName.setText(clientCard.merchant_name);
                holder.companyName.setVisibility(View.VISIBLE);

            }

            // Each bind sets a new listener that replaces the one from the row's previous card, so
            // the dialog always targets the card captured in clientCard.
            holder.unregisterCardButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    /**
                     * Display a dialog box to make sure that the user really
                     * wants to delete some previously registered card
                     */
                    new AlertDialog.Builder(context).setTitle(null)
                            .setMessage(R.string.card_unregister_confirmation)
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setPositiveButton(android.R.string.yes, new UnregisterConfirmListener(CardListAdapter.this, clientCard))
                            .setNegativeButton(android.R.string.no, null).show();

                }
            });

        }

        return vi;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Swaps in the payment manager's current card list and asks attached views to redraw from it.
     */
    public void reload() {

        /**
         * Reload the information about the cards
         */
        data = mApp.getPaymentManager().getRegisteredCards();

        notifyDataSetChanged();
    }

}
