package app.adapter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.ixteren.camcard.Activity.FolderTestSupport.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.ixteren.camcard.Activity.AddToContactsActivity;
import com.ixteren.camcard.Activity.MainActivity;
import com.ixteren.camcard.Activity.FolderTestSupport;
import com.ixteren.camcard.Activity.MainActivityTest;
import com.ixteren.camcard.Activity.ReviewScannedDataActivity;
import com.ixteren.camcard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import app.cards.Folder;
import app.dialog.FolderPickerDialog;
import dialogs.InputDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class FolderListFragmentTest {

    /** Taps the row's "more" button and picks the titled item in the card menu. */
    private static void chooseFromCardMenu(MainActivity activity, int row, String title) {
        RecyclerView list = activity.findViewById(R.id.rcvCards);
        list.getChildAt(row).findViewById(R.id.more).performClick();
        MainActivityTest.idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = find(popup.getContentView(), ListView.class);
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (items.getAdapter().getItem(i).toString().equals(title)) {
                items.performItemClick(null, i, items.getAdapter().getItemId(i));
                MainActivityTest.idle();
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void cardMenuItemsReachTheFragmentsActions() {
        MainActivity activity = MainActivityTest.launchWithCards(0);
        long annaId = activity.scanCardFragment.adapter.getItem(2).cardId;

        chooseFromCardMenu(activity, 2, "Edit");
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReviewScannedDataActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(annaId, edit.getLongExtra("card_id", -1));
        assertTrue(edit.getBooleanExtra("edit_card", false));

        // with no card selected, the menu's card goes to the address book
        chooseFromCardMenu(activity, 2, "Add to Contacts");
        Intent add = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddToContactsActivity.class.getName(), add.getComponent().getClassName());
        assertTrue(add.getBooleanExtra("isBatchMode", false));
        assertArrayEquals(new long[]{annaId}, add.getLongArrayExtra("card_id"));

        chooseFromCardMenu(activity, 1, "Delete");
        Button yes = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), Button.class);
        ViewGroup buttons = (ViewGroup) yes.getParent();
        for (int i = 0; i < buttons.getChildCount(); i++) {
            if (((Button) buttons.getChildAt(i)).getText().toString().equals(activity.getString(R.string.yes))) {
                buttons.getChildAt(i).performClick();
            }
        }
        assertEquals(Arrays.asList("A", "Anna Bell", "B", "bob brown"), MainActivityTest.rows(activity));
    }

    @Test
    public void deletingWithSeveralCardsSelectedDeletesThemAll() {
        MainActivity activity = MainActivityTest.launchWithCards(0);
        CardsAdapter adapter = activity.scanCardFragment.adapter;
        adapter.getItem(1).needsSave = true;
        adapter.getItem(4).needsSave = true;
        chooseFromCardMenu(activity, 1, "Delete");
        assertTrue(dialogTexts().contains("Delete Cards?"));
        press("Yes");
        assertEquals(Arrays.asList("A", "Anna Bell"), MainActivityTest.rows(activity));
    }

    @Test
    public void aFolderCreatedInThePickerTakesTheCopiedCard() {
        MainActivity activity = MainActivityTest.launchWithCards(0);
        long annaId = activity.scanCardFragment.adapter.getItem(2).cardId;
        chooseFromCardMenu(activity, 2, "Copy to");
        FolderPickerDialog picker = (FolderPickerDialog) dialog();
        ListView list = (ListView) picker.contentView;
        FolderTestSupport.find(list, "Create Folder").performClick();
        ((InputDialog) dialog()).input.setText("Trips");
        press("Yes");
        assertTrue(picker.isShowing());
        for (int i = 0; i < list.getAdapter().getCount() - 1; i++) {
            if (((Folder) list.getAdapter().getItem(i)).getName().equals("Trips")) {
                list.performItemClick(null, i, list.getAdapter().getItemId(i));
            }
        }
        FolderTestSupport.find(picker.getWindow().getDecorView(), "Yes").performClick();
        assertTrue(inFolder(annaId, "Trips"));
    }
}
