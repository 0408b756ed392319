/*
 * Handles the card screen's popup menu. Edit opens the review screen for the current card and
 * closes this one. Move shows a folder list with a create-folder footer in a yes/no dialog whose
 * confirm action moves the card. Quick intro shows a card dialog built by the dialog factory.
 * Every item, unknown ones included, returns true, so the menu treats the click as handled.
 */
package app.cardactions;

import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import com.ixteren.camcard.Activity.ReviewScannedDataActivity;
import com.ixteren.camcard.Activity.ShowCardActivity;
import com.ixteren.camcard.R;

import java.util.Objects;

import dialogs.AlertDialogBuilder;
import dialogs.CardMenuDialog;
import dialogs.ConfirmDialog;

public class ShowCardMenuListener implements PopupMenu.OnMenuItemClickListener {

    public final ShowCardActivity activity;

    public ShowCardMenuListener(ShowCardActivity showCardActivity) {
        this.activity = showCardActivity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.nav_item_edit_card: {
                Objects.requireNonNull(this.activity);
                Intent intent = new Intent(this.activity, ReviewScannedDataActivity.class);
                intent.putExtra("card_id", this.activity.card.cardId);
                intent.putExtra("edit_card", true);
                this.activity.startActivity(intent);
                // Closing the card screen here means going back from the editor does not return to
                // it.
                this.activity.finish();
                break;
            }
            case R.id.nav_item_move_card: {
                // The id is taken now, so the move action works on the card that was shown when
                // the menu opened.
                long cardId = this.activity.card.cardId;
                ListView folderList = new ListView(this.activity);
                folderList.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                TextView createFolderButton = (TextView) LayoutInflater.from(this.activity)
                        .inflate(R.layout.createfolder_button, null);
                createFolderButton.setOnClickListener(new CreateFolderClickListener(this.activity, folderList));
                folderList.addFooterView(createFolderButton);
                // Single choice mode lets the list hold one selected folder, which
                // MoveToFolderAction can read from the list it is given.
                folderList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                folderList.setOnItemClickListener(null);
                folderList.setAdapter(new FolderListAdapter(this.activity));
                ConfirmDialog moveDialog = new ConfirmDialog(this.activity);
                moveDialog.title = "Move To Folder(s)";
                moveDialog.contentView = folderList;
                moveDialog.positiveText = moveDialog.getContext().getResources().getString(R.string.yes);
                moveDialog.negativeText = moveDialog.getContext().getResources().getString(R.string.no);
                moveDialog.callback = new MoveToFolderAction(this.activity, folderList, cardId);
                moveDialog.show();
                break;
            }
            case R.id.nav_item_send_quick_intro:
                Dialog dialog = app.ui.DialogFactory.createCardDialog(this.activity, this.activity.card);
                // Ties the dialog to this activity as its owner before it is shown.
                dialog.setOwnerActivity(activity);
                // Only these two dialog types are shown; any other type the factory returns is
                // created but not displayed.
                if (dialog instanceof AlertDialogBuilder) {
                    ((AlertDialogBuilder) dialog).show();
                } else if (dialog instanceof CardMenuDialog) {
                    ((CardMenuDialog) dialog).show();
                }
                break;
        }
        return true;
    }
}
