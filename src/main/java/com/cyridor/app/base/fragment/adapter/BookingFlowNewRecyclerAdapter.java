/*
 * Adapter for the booking flow's card list. It holds every added card, but only cards whose
 * shouldShow is true take adapter positions, in the order they were added, and each lookup maps a
 * position to its card by scanning the list. View types are card type ordinals, which the card
 * type enum turns back into holders, and binding hands each holder its card. Cards subscribe when
 * added and unsubscribe when removed, and notifyCardChanged turns a change in a card's show state
 * into an insert, remove or change event.
 */
package com.cyridor.app.base.fragment.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.cyridor.app.base.CyriDorAppBase;
import com.cyridor.app.base.fragment.BookingFlowFragmentNew;

import java.util.ArrayList;

public class BookingFlowNewRecyclerAdapter extends
        RecyclerView.Adapter<RecyclerView.ViewHolder> {

    CyriDorAppBase mApp;

    /* Cards */
    private ArrayList<BookingFlowFragmentNew.BookingCard> mBookingCards = new ArrayList<BookingFlowFragmentNew.BookingCard>();

    public BookingFlowNewRecyclerAdapter(Activity activity) {
        mApp = (CyriDorAppBase) activity.getApplication();
    }

    @Override
    public int getItemViewType(int position) {
        /* positions count only the cards that should show */
        int count = position + 1;
        for (BookingFlowFragmentNew.BookingCard c : mBookingCards) {
            if (c.shouldShow()) {
                count--;
                if (count == 0) {
                    return c.getCardType().ordinal();
                }
            }
        }
        // This is reached only for a position at or beyond the number of shown cards.
        return -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
            int viewType) {
        // This reverses getItemViewType: the ordinal picks the card type, and that type builds its
        // own holder.
        return BookingFlowFragmentNew.BookingCardType.values()[viewType].getViewHolder(this, parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BookingFlowFragmentNew.BookingCard bookingCard = getBookingCardAtPosition(position);

        if (holder instanceof BookingFlowNewRecyclerAdapter$ViewHolderBookingCard) {
            ((BookingFlowNewRecyclerAdapter$ViewHolderBookingCard) holder).onBind(bookingCard);
        }
    }

    @Override
    public int getItemCount() {
        int count = 0;

        for (BookingFlowFragmentNew.BookingCard c : mBookingCards) {
            if (c.shouldShow()) {
                count++;
            }
        }
        return count;
    }

    public BookingFlowFragmentNew.BookingCard getBookingCardAtPosition(int position) {
        int count = position + 1;

        for (BookingFlowFragmentNew.BookingCard c : mBookingCards) {
            if (c.shouldShow()) {
                count--;
                if (count == 0) {
                    return c;
                }
            }
        }
        return null;
    }

    public void addBookingCard(BookingFlowFragmentNew.BookingCard c) {
        mBookingCards.add(c);
        // The card subscribes before the refresh, so it is listening by the time it is bound.
        c.subscribe();
        notifyDataSetChanged();
    }

    public void removeBookingCard(BookingFlowFragmentNew.BookingCard c) {
        mBookingCards.remove(c);
        c.unsubscribe();
        notifyDataSetChanged();
    }

    public void refreshVisible() {

    }

    public void notifyCardChanged(BookingFlowFragmentNew.BookingCard c) {
        int position = 0;

        // The position counts only earlier cards whose recorded showing flag is set, which matches
        // what the list last displayed. With A showing, B not showing and C newly shown, C is
        // inserted at position 1.
        for (BookingFlowFragmentNew.BookingCard peek : mBookingCards) {
            if (peek == c) {
                if (c.isShowing() != c.shouldShow()) {
                    if (c.shouldShow()) {
                        notifyItemInserted(position);
                    } else {
                        notifyItemRemoved(position);
                    }

                    // The flag is recorded after notifying, so the next call sees the state the
                    // list now holds.
                    c.setShowing(c.shouldShow());
                } else {
                    notifyItemChanged(position);
                }
            } else {
                if (peek.isShowing()) {
                    position++;
                }
            }
        }
    }

    public void subscribeAll() {
        for (BookingFlowFragmentNew.BookingCard c : mBookingCards) {
            c.subscribe();
        }
    }

    public void unsubscribeAll() {
        for (BookingFlowFragmentNew.BookingCard c : mBookingCards) {
            c.unsubscribe();
        }
    }

    public boolean areAllConditionsMet() {
        for (BookingFlowFragmentNew.BookingCard c : mBookingCards) {
            // Only shown, clickable cards must meet their conditions, and an empty list returns
            // true.
            if (c.isClickable() && c.shouldShow()) {
                if (!c.areConditionsMet()) {
                    return false;
                }
            }
        }

        return true;
    }

    public int nextCardToFocus(boolean blinkOnFocus) {
        for (int i = 0; i < getItemCount(); i++) {
            BookingFlowFragmentNew.BookingCard c = getBookingCardAtPosition(i);

            // Unlike areAllConditionsMet, this checks every shown card, clickable or not, and
            // returns the first failing position, or -1 when none fails.
            if (!c.areConditionsMet()) {
                if (blinkOnFocus) {
                    c.blink();
                }

                return i;
            }
        }

        return -1;
    }

    /**
     * Blinks the first showing card whose conditions are not met.
     */
    public void showUnfullfilledConditions() {
        nextCardToFocus(true);
    }
}
