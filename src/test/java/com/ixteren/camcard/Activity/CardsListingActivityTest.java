package com.ixteren.camcard.Activity;

import static com.ixteren.camcard.Activity.FolderTestSupport.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixteren.ScanBizCardApplication;
import com.ixteren.camcard.Activity.DView.ListCardsCoverFlowActivity;
import com.ixteren.camcard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.cards.Folder;
import dialogs.CardMenuDialog;
import dialogs.ConfirmDialog;
import dialogs.InputDialog;

@RunWith(RobolectricTestRunner.class)
public class CardsListingActivityTest {
    private CardsListingActivity activity;

    private void open(String folder) {
        long id = folderId(folder);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CardsListingActivity.class)
                .putExtra("folder", new Folder(id)).putExtra("folderId", id);
        activity = Robolectric.buildActivity(CardsListingActivity.class, intent).setup().get();
    }

    private List<String> cardNames() {
        settle();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < activity.recyclerView.getChildCount(); i++) {
            TextView name = activity.recyclerView.getChildAt(i).findViewById(R.id.name);
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    /** Picks an item of the card's "more" menu. */
    private void cardMenu(String name, int item) {
        settle();
        View row = (View) find(activity.recyclerView, name).getParent();
        while (row.getParent() != activity.recyclerView) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.more).performClick();
        pickMenuItem(item, null);
    }

    private ListView picker() {
        return (ListView) ((ConfirmDialog) dialog()).contentView;
    }

    private void choose(String folder) {
        ListView list = picker();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof Folder && folder.equals(((Folder) item).getName())) {
                list.performItemClick(null, i, list.getAdapter().getItemId(i));
                return;
            }
        }
        throw new AssertionError(folder + " not offered");
    }

    private void enterName(String name) {
        ((InputDialog) dialog()).input.setText(name);
        press("Yes");
    }

    @Test
    public void listsTheFolderCardsAndDeletesOneAfterConfirm() {
        folder("Work");
        long ann = card("Ann Lee", "Acme", null, 1000, "Default");
        card("Bob Ray", "Bobco", null, 2000, "Default");
        card("Cy Work", "Cyco", null, 3000, "Work");
        open("Default");
        List<String> names = cardNames();
        assertTrue(names.containsAll(asList("Ann Lee", "Bob Ray")));
        assertEquals(2, names.size());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ivSorting).getVisibility());

        cardMenu("Ann Lee", R.id.delete);
        assertTrue(dialogTexts().contains("Delete Card?"));
        press("Yes");
        assertEquals(asList("Bob Ray"), cardNames());
        assertFalse(cardExists(ann));
    }

    @Test
    public void deletingWithSeveralCardsSelectedDeletesThemAll() {
        long ann = card("Ann Lee", "Acme", null, 1000, "Default");
        long bob = card("Bob Ray", "Bobco", null, 2000, "Default");
        card("Cy Work", "Cyco", null, 3000, "Default");
        open("Default");
        for (app.cards.BusinessCard c : activity.adapter.cards) {
            c.needsSave = c.cardId == ann || c.cardId == bob;
        }
        cardMenu("Ann Lee", R.id.delete);
        assertTrue(dialogTexts().contains("Delete Cards?"));
        press("Yes");
        assertFalse(cardExists(ann) || cardExists(bob));
        assertEquals(asList("Cy Work"), cardNames());
    }

    @Test
    public void aRecycledRowShowsNoImageOrDateTheCardLacks() {
        card("Ann Lee", "Acme", null, 1000, "Default");
        long bob = card("Bob Ray", "Bobco", null, 2000, "Default");
        open("Default");
        settle();
        // the listed card is deleted elsewhere: it has no image and no scan time any more
        ScanBizCardApplication.instance.dbHelper.deleteCard(bob);
        View annRow = (View) find(activity.recyclerView, "Ann Lee").getParent();
        while (annRow.getParent() != activity.recyclerView) {
            annRow = (View) annRow.getParent();
        }
        androidx.recyclerview.widget.RecyclerView.ViewHolder holder = activity.recyclerView.getChildViewHolder(annRow);
        activity.adapter.onBindViewHolder(holder, activity.adapter.cards.indexOf(new app.cards.BusinessCard(bob)));
        assertEquals("Bob Ray", ((TextView) annRow.findViewById(R.id.name)).getText().toString());
        assertNull(((android.widget.ImageView) annRow.findViewById(R.id.cardImage)).getDrawable());
        assertEquals("", ((TextView) annRow.findViewById(R.id.date)).getText().toString());
    }

    @Test
    public void movesAndCopiesCardsThroughTheFolderPicker() {
        folder("Work");
        folder("Clients");
        long ann = card("Ann Lee", "Acme", null, 1000, "Default");
        long bob = card("Bob Ray", "Bobco", null, 2000, "Default");
        open("Default");

        cardMenu("Ann Lee", R.id.move_to);
        press("Yes");
        assertEquals("Please select any folder.", ShadowToast.getTextOfLatestToast());

        cardMenu("Ann Lee", R.id.move_to);
        choose("Work");
        press("Yes");
        assertTrue(inFolder(ann, "Work"));
        assertFalse(inFolder(ann, "Default"));

        cardMenu("Bob Ray", R.id.copy_to);
        choose("Work");
        choose("Clients");
        press("Yes");
        assertTrue(inFolder(bob, "Default") && inFolder(bob, "Work") && inFolder(bob, "Clients"));
    }

    @Test
    public void pickerFooterCreatesACheckedFolderUnderTheNameRulesAndKeepsTheChecks() {
        folder("Work");
        long ann = card("Ann Lee", "Acme", null, 1000, "Default");
        open("Default");
        cardMenu("Ann Lee", R.id.copy_to);
        ConfirmDialog pickerDialog = (ConfirmDialog) dialog();
        ListView list = picker();
        choose("Work");
        String[][] refused = {
                {"", "Folder name cannot be blank."},
                {"default", "You can not create a folder same as system folders."},
                {"WORK", "You already have a folder with this name."}};
        for (String[] c : refused) {
            find(list, "Create Folder").performClick();
            enterName(c[0]);
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
        }
        find(list, "Create Folder").performClick();
        enterName("Trips");

        assertTrue(pickerDialog.isShowing());
        List<String> offered = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount() - 1; i++) {
            offered.add(((Folder) list.getAdapter().getItem(i)).getName());
        }
        assertEquals(asList("All Cards", "Badges", "Trips", "Work"), offered);
        assertTrue(list.isItemChecked(offered.indexOf("Work")));
        assertTrue(list.isItemChecked(offered.indexOf("Trips")));
        find(pickerDialog.getWindow().getDecorView(), "Yes").performClick();
        assertTrue(inFolder(ann, "Work") && inFolder(ann, "Trips"));
    }

    @Test
    public void quickIntroShowsTheCardsIntroDialogAddToContactsAndThreeDViewOpenTheirScreens() {
        long ann = card("Ann Lee", "Acme", "ann@acme.test", 1000, "Default");
        open("Default");
        cardMenu("Ann Lee", R.id.quick_intro);
        assertTrue(dialog() instanceof CardMenuDialog);
        assertTrue(dialogTexts().contains("ann@acme.test"));
        find(dialog().getWindow().getDecorView(), "ann@acme.test").performClick();
        assertEquals("Hi Ann Lee, it was nice to meet you.",
                shadowOf(activity).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));

        cardMenu("Ann Lee", R.id.addToAddressBook);
        Intent add = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddToContactsActivity.class.getName(), add.getComponent().getClassName());
        assertTrue(add.getBooleanExtra("isBatchMode", false));
        assertArrayEquals(new long[] {ann}, add.getLongArrayExtra("card_id"));

        cardMenu("Ann Lee", R.id.dView);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ListCardsCoverFlowActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(new Folder(folderId("Default")), started.getParcelableExtra("folder"));
    }
}
