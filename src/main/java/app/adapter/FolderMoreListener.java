package app.adapter;

import android.view.MenuItem;
import android.view.View;

import app.popup.CardMorePopup;

/**
 * Opens the card's more popup and notifies the action listener.
 */
public class FolderMoreListener implements View.OnClickListener {
    /**
     * Both the position and the adapter's folder are read when the click happens.
     */
    public final CardsAdapter adapter;
    public final int pos;

    public FolderMoreListener(CardsAdapter cardsAdapter, int position) {
        this.adapter = cardsAdapter;
        this.pos = position;
    }

    @Override
    public void onClick(View v) {
        CardMorePopup cardPopup = new CardMorePopup(adapter.activity, adapter.folder, v);
        // The chosen card action goes to the adapter's action listener.
        CardMorePopup.Listener itemListener = new CardMorePopup.Listener() {
            @Override
            public void onItemSelected(MenuItem item) {
                adapter.actionListener.onMenuAction(item);
            }
        };
        cardPopup.listener = itemListener;
        cardPopup.popup.show();

        // The open callback fires right after the popup is shown, not after a choice is made.
        if (adapter.actionListener != null) {
            adapter.actionListener.onCardOpen(pos);
        }
    }
}
