/*
 * Click handler for one card row: it starts ShowCardActivity with the card's id in the "card_id"
 * extra, then reports the row position to the adapter's action listener if one is set.
 */
package app.adapter;

import android.content.Intent;
import android.view.View;

import app.cards.BusinessCard;

import com.ixteren.camcard.Activity.ShowCardActivity;

public class CardOpenListener implements View.OnClickListener {
    public final CardsAdapter adapter;
    public final BusinessCard card;
    public final int pos;

    public CardOpenListener(CardsAdapter cardsAdapter, BusinessCard card, int position) {
        this.adapter = cardsAdapter;
        this.card = card;
        this.pos = position;
    }

    @Override
    public void onClick(View v) {
        // The intent is built from the adapter's activity but started through the clicked view's
        // context.
        Intent selectCardIntent = new Intent(adapter.activity, ShowCardActivity.class);
        selectCardIntent.putExtra("card_id", card.cardId);
        v.getContext().startActivity(selectCardIntent);
        if (adapter.actionListener != null) {
            adapter.actionListener.onCardOpen(pos);
        }
    }
}
