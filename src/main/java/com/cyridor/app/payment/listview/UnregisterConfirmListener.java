package com.cyridor.app.payment.listview;

import android.content.DialogInterface;

import com.cyridor.common.cardpay.ClientCard;

/**
 * Yes button of the card delete confirmation: unregisters the card of the row. The outcome comes
 * back as payment manager event 3 (cards reloaded) or 4 (failed).
 */
class UnregisterConfirmListener implements DialogInterface.OnClickListener {
    final CardListAdapter adapter;
    final ClientCard card;

    UnregisterConfirmListener(CardListAdapter adapter, ClientCard card) {
        this.adapter = adapter;
        this.card = card;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        adapter.mApp.getPaymentManager().unregisterCard(card.id);
    }
}
