package com.ixteren.camcard.Activity;

import static com.ixteren.camcard.Activity.FolderTestSupport.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixteren.camcard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import dialogs.InputDialog;

@RunWith(RobolectricTestRunner.class)
public class FolderListActivityTest {
    private FolderListActivity activity;

    private void launch() {
        activity = Robolectric.buildActivity(FolderListActivity.class).setup().get();
    }

    /** "name count" of each row shown. */
    private List<String> rows() {
        settle();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < activity.folderList.getChildCount(); i++) {
            View row = activity.folderList.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.SimpleTextView)).getText() + " "
                    + ((TextView) row.findViewById(R.id.tvCardsCount)).getText());
        }
        return rows;
    }

    private View row(String name) {
        settle();
        return ((View) find(activity.folderList, name).getParent());
    }

    private void enterName(String name) {
        ((InputDialog) dialog()).input.setText(name);
        press("Yes");
    }

    private void rename(String from, String to) {
        row(from).findViewById(R.id.ivMore).performClick();
        pickMenuItem(0, "Rename");
        assertEquals(from, ((InputDialog) dialog()).input.getText().toString());
        enterName(to);
    }

    @Test
    public void listsFoldersWithCountsAddsRenamesAndDeletesWithTheirCards() {
        card("Ann", "Acme", null, 1000, "Default");
        folder("Work");
        long cy = card("Cy", "Cyco", null, 2000, "Work");
        launch();
        assertEquals(asList("All Cards 2", "Badges 0", "Default 1", "Recently Scanned 2", "Work 1"), rows());

        activity.findViewById(R.id.addFolder).performClick();
        enterName("Trips");
        assertTrue(rows().contains("Trips 0"));

        rename("Work", "Clients");
        assertEquals(asList("All Cards 2", "Badges 0", "Clients 1", "Default 1", "Recently Scanned 2", "Trips 0"), rows());

        activity.findViewById(R.id.ivEdit).performClick();
        row("Clients").performClick();
        activity.findViewById(R.id.addFolder).performClick();
        assertTrue(dialogTexts().contains("Delete Folder"));
        press("Yes");
        assertEquals(asList("All Cards 1", "Badges 0", "Default 1", "Recently Scanned 1", "Trips 0"), rows());
        assertFalse(cardExists(cy));
    }

    @Test
    public void specialFoldersListTheirCardsAndADeletedFolderLetsGoOfItsCards() {
        app.cards.CardStore store = com.ixteren.ScanBizCardApplication.instance.dbHelper;
        app.cards.Folder trips = app.cards.Folder.create("Trips");
        assertEquals("Trips", trips.getName());
        long front = new app.cards.BusinessCard(true, false).cardId;
        new app.cards.BusinessCard(false, false);
        app.cards.CardStore.dbHelper.getWritableDatabase().execSQL("UPDATE cards SET manual_status = 14");
        store.moveCardToFolders(front, asList(trips.folderId));
        store.deleteFolder(trips.folderId);
        assertEquals(asList(front), store.getUnfiledCardIds());
        for (String name : asList("All Cards", "Badges")) {
            assertEquals(name, asList(front), new app.cards.Folder(folderId(name)).getCards().stream()
                    .map(c -> c.cardId).collect(java.util.stream.Collectors.toList()));
        }
    }

    @Test
    public void blankSystemAndExistingNamesAreRefused() {
        folder("Work");
        launch();
        String[][] cases = {
                {"", "Folder name cannot be blank."},
                {"all cards", "You can not create a folder same as system folders."},
                {"work", "You already have a folder named work"}};
        for (String[] c : cases) {
            activity.findViewById(R.id.addFolder).performClick();
            enterName(c[0]);
            assertTrue(c[0], dialogTexts().contains(c[1]));
            press("OK");
        }
        rename("Work", "Badges");
        assertTrue(dialogTexts().contains("You can not create a folder same as system folders."));
        press("OK");
        rename("Work", "default");
        assertEquals(asList("All Cards 0", "Badges 0", "Default 0", "Work 0"), rows());
    }

    @Test
    public void searchNarrowsTheListAndATapOpensTheFolder() {
        folder("Work");
        launch();
        activity.findViewById(R.id.ivSearch).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlSearch).getVisibility());
        activity.searchEditText.setText("WOR");
        assertEquals(asList("Work 0"), rows());
        assertTrue("the list sits below the search bar", activity.folderList.getTop() >= activity.searchLayout.getBottom()
                && activity.searchLayout.getBottom() > 0);
        activity.findViewById(R.id.ivBackSearch).performClick();
        assertEquals(4, rows().size());

        row("Default").performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CardsListingActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(folderId("Default"), started.getLongExtra("folderId", -1));
    }
}
