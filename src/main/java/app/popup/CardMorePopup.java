package app.popup;

import android.app.Activity;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import app.cards.Folder;

import com.ixteren.camcard.R;

/**
 * The card "more" menu: a popup on the row's button with the card actions. A chosen item goes to the listener.
 */
public class CardMorePopup implements PopupMenu.OnMenuItemClickListener {

    public final Activity activity;
    public final Folder folder;
    public final PopupMenu popup;
    public Listener listener;

    public interface Listener {
        default void onItemSelected(MenuItem item) {
        }
    }

    public CardMorePopup(Activity activity, Folder folder, View anchor) {
        this.activity = activity;
        this.folder = folder;
        popup = new PopupMenu(activity, anchor);
        popup.inflate(R.menu.menu_card_more);
        popup.setOnMenuItemClickListener(this);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (listener != null) {
            listener.onItemSelected(item);
        }
        return true;
    }
}
