/*
 * Takes the name typed in the new-group dialog on the add-to-contacts screen, inserts a visible
 * contacts group under the activity's selected account, then reloads the group list.
 */
package app.cardactions;

import android.content.ContentValues;
import android.provider.ContactsContract;
import android.widget.Toast;

import com.ixteren.camcard.Activity.AddToContactsActivity;

import java.util.Objects;

import dialogs.InputDialog;

public class GroupCreator implements InputDialog.TextInputListener {
    public final AddToContactsActivity activity;

    public GroupCreator(AddToContactsActivity addToContactsActivity) {
        this.activity = addToContactsActivity;
    }

    @Override
    public void onTextEntered(String folder_name) {
        // Empty names are ignored, so neither the insert nor the reload happens.
        if (app.helper.StringUtils.isEmpty(folder_name))
            return;
        Objects.requireNonNull(this.activity);
        ContentValues values = new ContentValues();
        values.put("title", folder_name);
        values.put("group_visible", 1);
        // account_name is filled from the entry's accountType field and account_type from its type
        // field.
        values.put("account_name", this.activity.selectedAccount.accountType);
        values.put("account_type", this.activity.selectedAccount.type);
        try {
            if (this.activity.getContentResolver().insert(ContactsContract.Groups.CONTENT_URI, values) == null) {
                Toast.makeText(this.activity, "Failed to create group!", Toast.LENGTH_SHORT).show();
            }
        } catch (IllegalArgumentException | SecurityException e) {
            // A rejected insert is only printed; the group list is reloaded below whether or not
            // the insert worked.
            e.printStackTrace();
        }
        AddToContactsActivity.populateGroups(this.activity);
    }
}
