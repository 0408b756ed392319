package com.ixteren.camcard.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixteren.ScanBizCardApplication;
import com.ixteren.camcard.MyCard.MyCardActivity;
import com.ixteren.camcard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.adapter.FolderListFragment;
import app.cards.BusinessCard;
import app.cards.CardStore;
import app.cards.ScanItem;
import app.cards.ScanItem.OcrElementType;
import scan.ui.ScanResultFragment;
import scan.ui.SettingsFragment;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class MainActivityTest {

    /** A saved card with a name, company and title, scanned at the given second. */
    public static BusinessCard card(String name, String company, String title, long seconds) {
        BusinessCard card = new BusinessCard(true, false);
        card.addItem(new ScanItem(name, OcrElementType.OCRElementTypeFirstNameLastName));
        card.addItem(new ScanItem(company, OcrElementType.OCRElementTypeCompany));
        card.addItem(new ScanItem(title, OcrElementType.OCRElementTypeTitle));
        CardStore.dbHelper.getWritableDatabase().execSQL("UPDATE cards SET timestamp = ? WHERE _id = ?",
                new Object[]{seconds, card.cardId});
        return card;
    }

    /** Three cards in two letters; the list sorted by the given order. */
    public static MainActivity launchWithCards(int sortOrder) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        card("Alice Adams", "Crane Co", "Engineer", 2000);
        card("Anna Bell", "Acme", "Founder", 3000);
        card("bob brown", "Bolt Inc", "Sales", 1000);
        ScanBizCardApplication.instance.getDefaultPreferences().edit().putInt("MT_LIST_SORT_ORDER", sortOrder).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** The list as shown: a header's letter, a card's name. */
    public static List<String> rows(MainActivity activity) {
        idle();
        RecyclerView list = activity.findViewById(R.id.rcvCards);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView text = row.findViewById(row.findViewById(R.id.alphabet) != null ? R.id.alphabet : R.id.name);
            rows.add(text.getText().toString());
        }
        return rows;
    }

    private static int imageOf(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void mainScreenListsSearchesOpensDrawerSwitchesTabsAndAsksBeforeExit() {
        MainActivity activity = launchWithCards(0);
        assertEquals(Arrays.asList("A", "Alice Adams", "Anna Bell", "B", "bob brown"), rows(activity));
        RecyclerView list = activity.findViewById(R.id.rcvCards);
        TextView company = list.getChildAt(1).findViewById(R.id.company);
        assertEquals("Crane Co", company.getText().toString());

        activity.searchEditText.setText("acme");
        assertEquals(Arrays.asList("A", "Anna Bell"), rows(activity));
        assertEquals(R.drawable.ic_close, imageOf(activity.settingButton));
        assertEquals(View.GONE, activity.findViewById(R.id.llAllFolderShow).getVisibility());
        activity.searchEditText.setText("sales");
        assertEquals(Arrays.asList("B", "bob brown"), rows(activity));
        activity.settingButton.performClick();
        assertEquals("", activity.searchEditText.getText().toString());
        assertEquals(R.drawable.ic_settings, imageOf(activity.settingButton));
        assertEquals(5, rows(activity).size());

        activity.menuButton.performClick();
        idle();
        // the drawer slides in as a frame is drawn
        activity.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        idle();
        assertTrue(activity.drawerLayout.isDrawerOpen(GravityCompat.START));
        ArrayList<View> myCard = new ArrayList<>();
        activity.navigationView.findViewsWithText(myCard, "My Card", View.FIND_VIEWS_WITH_TEXT);
        ((View) myCard.get(0).getParent()).performClick();
        assertEquals(MyCardActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.drawerLayout.closeDrawers();

        activity.scanQrCodeButton.performClick();
        idle();
        assertTrue(shown(activity) instanceof ScanResultFragment);
        assertEquals(View.GONE, activity.topLayout.getVisibility());
        assertEquals(View.GONE, activity.bottomLayout.getVisibility());
        activity.onBackPressed();
        idle();
        assertTrue(shown(activity) instanceof FolderListFragment);
        assertEquals(View.VISIBLE, activity.topLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.bottomLayout.getVisibility());
        activity.settingsButton.performClick();
        idle();
        assertTrue(shown(activity) instanceof SettingsFragment);
        activity.onBackPressed();
        idle();
        assertTrue(shown(activity) instanceof FolderListFragment);
        assertEquals(5, rows(activity).size());

        activity.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        exit.findViewById(R.id.smile_2).performClick();
        int[] smileys = {R.id.smile_1, R.id.smile_2, R.id.smile_3, R.id.smile_4, R.id.smile_5};
        int[] lit = {R.drawable.enable, R.drawable.enable, R.drawable.disable, R.drawable.disable, R.drawable.disable};
        for (int i = 0; i < smileys.length; i++) {
            assertEquals("smiley " + (i + 1), lit[i], imageOf(exit.findViewById(smileys[i])));
        }
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        exit.findViewById(R.id.smile_4).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=" + activity.getPackageName(), store.getDataString());
        exit.findViewById(R.id.close).performClick();
        assertFalse(exit.isShowing());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.exit).performClick();
        assertTrue(activity.isFinishing());
    }

    private static Object shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.rlFragmentMain);
    }

    @Test
    public void sortFabStoresEachOrderAndReordersTheList() {
        MainActivity activity = launchWithCards(3);
        assertEquals(Arrays.asList("Anna Bell", "Alice Adams", "bob brown"), rows(activity));
        List<List<String>> expected = Arrays.asList(
                Arrays.asList("A", "Alice Adams", "Anna Bell", "B", "bob brown"),
                Arrays.asList("B", "bob brown", "A", "Anna Bell", "Alice Adams"),
                Arrays.asList("bob brown", "Alice Adams", "Anna Bell"),
                Arrays.asList("Anna Bell", "Alice Adams", "bob brown"),
                Arrays.asList("A", "Anna Bell", "B", "bob brown", "C", "Alice Adams"),
                Arrays.asList("C", "Alice Adams", "B", "bob brown", "A", "Anna Bell"));
        for (int order = 0; order < expected.size(); order++) {
            activity.findViewById(R.id.fabSorting).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            dialog.findViewById(order + 1).performClick();
            assertFalse(dialog.isShowing());
            assertEquals(order, ScanBizCardApplication.instance.getDefaultPreferences().getInt("MT_LIST_SORT_ORDER", -1));
            assertEquals("order " + order, expected.get(order), rows(activity));
        }
    }
}
