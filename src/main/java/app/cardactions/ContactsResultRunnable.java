/*
 * Ends the add-to-contacts screen with RESULT_OK and an intent carrying the counts of saved and
 * failed contacts under numOk and numFail, so the caller's onActivityResult can report them.
 */
package app.cardactions;

import android.app.Activity;
import android.content.Intent;

import com.ixteren.camcard.Activity.AddToContactsActivity;

public class ContactsResultRunnable implements Runnable {
    public final int numOk;
    public final int numFail;
    public final AddToContactsActivity activity;

    public ContactsResultRunnable(AddToContactsActivity addToContact,final int pNumOk, final int pNumFail) {
        this.activity = addToContact;
        this.numOk = pNumOk;
        this.numFail = pNumFail;
    }

    @Override
    public void run() {
        final Intent intent = new Intent();
        intent.putExtra("numOk", this.numOk).putExtra("numFail", this.numFail);
        // The result is set before finish so that it is delivered to the calling activity.
        this.activity.setResult(Activity.RESULT_OK, intent);
        this.activity.finish();
    }
}
