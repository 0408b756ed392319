package com.ixteren.camcard.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.cards.BusinessCard;
import app.cards.CardStore;
import app.cards.Folder;
import app.cards.SampleCard;
import app.cards.ScanItem;

import com.ixteren.ScanBizCardApplication;
import com.ixteren.camcard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShowCardActivityTest {

    @Test
    public void showsBothSidesAndItsActionsDialMailBrowseAndEnlarge() {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        handles(pm, "dialer", Intent.ACTION_DIAL, "tel");
        handles(pm, "mail", Intent.ACTION_SENDTO, "mailto");
        BusinessCard card = SampleCard.save();
        BusinessCard back = new BusinessCard(false, false);
        back.addItem(new ScanItem("jane@home.org", ScanItem.OcrElementType.OCRElementTypeEmailHome, 0));
        card.linkOtherSide(back.cardId);
        Folder.create("Clients");
        long clients = Long.parseLong(android.database.DatabaseUtils.stringForQuery(CardStore.dbHelper.getReadableDatabase(),
                "SELECT _id FROM folders WHERE name = 'Clients'", null));
        ScanBizCardApplication.instance.dbHelper.moveCardToFolders(card.cardId, Collections.singletonList(clients));

        ShowCardActivity screen = launch(card);
        assertEquals("Jane Doe", text(screen, R.id.tvCardName));
        assertEquals("[Jane Doe]", values(screen, R.id.namecontainer));
        assertEquals("[Acme Corp]", values(screen, R.id.companycontainer));
        assertEquals("[CTO]", values(screen, R.id.titlecontainer));
        assertEquals("[+1 212-555-0100, +1 212-555-0199]", values(screen, R.id.phonecontainer));
        assertEquals("[jane@acme.com, jane@home.org]", values(screen, R.id.emailcontainer));
        assertEquals("[www.acme.com]", values(screen, R.id.webcontainer));
        assertEquals("[1 Main St\nSpringfield\nIL\n62701\nUSA\n]", values(screen, R.id.addresscontainer));
        assertEquals("Met at the expo", text(screen, R.id.notes));
        assertEquals("Clients", text(screen, R.id.foldername));
        assertEquals(View.GONE, screen.findViewById(R.id.sociallayout).getVisibility());

        ViewGroup phones = screen.findViewById(R.id.phonecontainer);
        assertEquals(View.VISIBLE, phones.getChildAt(0).findViewById(R.id.l2).getVisibility());
        assertEquals(View.GONE, phones.getChildAt(1).findViewById(R.id.l2).getVisibility());
        phones.getChildAt(0).findViewById(R.id.img1).performClick();
        assertStarted(screen, Intent.ACTION_DIAL, "tel:+12125550100");
        phones.getChildAt(1).findViewById(R.id.imgPhone).performClick();
        assertStarted(screen, Intent.ACTION_DIAL, "tel:+12125550199");
        ((ViewGroup) screen.findViewById(R.id.emailcontainer)).getChildAt(0).findViewById(R.id.img1).performClick();
        assertStarted(screen, Intent.ACTION_SENDTO, "mailto:jane@acme.com");
        ((ViewGroup) screen.findViewById(R.id.webcontainer)).getChildAt(0).performClick();
        assertStarted(screen, Intent.ACTION_VIEW, "http://www.acme.com");

        RecyclerView pager = screen.findViewById(R.id.viewpager);
        assertEquals(1, pager.getAdapter().getItemCount());
        pager.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivCardImage).performClick();
        Intent full = shadowOf(screen).getNextStartedActivity();
        assertEquals(CardFullScreen.class.getName(), full.getComponent().getClassName());
        assertEquals(card.cardId, full.getLongExtra("card_id", -1));
    }

    @Test
    public void contactButtonExportsOnceThenOpensTheSavedContact() {
        BusinessCard card = SampleCard.save();
        ShowCardActivity screen = launch(card);
        screen.findViewById(R.id.nab).performClick();
        Intent export = shadowOf(screen).getNextStartedActivity();
        assertEquals(AddToContactsActivity.class.getName(), export.getComponent().getClassName());
        assertEquals(card.cardId, export.getLongExtra("card_id", -1));

        Uri contact = Uri.parse("content://com.android.contacts/raw_contacts/7");
        shadowOf(screen).receiveResult(export, Activity.RESULT_OK, new Intent(Intent.ACTION_INSERT, contact));
        screen.findViewById(R.id.nab).performClick();
        assertStarted(screen, Intent.ACTION_VIEW, contact.toString());
    }

    @Test
    public void overflowEditOpensTheReviewScreenForTheCard() {
        BusinessCard card = SampleCard.save();
        ShowCardActivity screen = launch(card);
        screen.findViewById(R.id.more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView items = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("Edit card", items.getAdapter().getItem(0).toString());
        items.performItemClick(null, 0, 0);

        Intent edit = shadowOf(screen).getNextStartedActivity();
        assertEquals(ReviewScannedDataActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(card.cardId, edit.getLongExtra("card_id", -1));
        assertTrue(edit.getBooleanExtra("edit_card", false));
        assertTrue(screen.isFinishing());
    }

    private static ShowCardActivity launch(BusinessCard card) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowCardActivity.class).putExtra("card_id", card.cardId);
        ShowCardActivity screen = Robolectric.buildActivity(ShowCardActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private static void handles(ShadowPackageManager pm, String app, String action, String scheme) {
        ComponentName component = new ComponentName("com.example." + app, "com.example." + app + ".Main");
        pm.addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        pm.addIntentFilterForActivity(component, filter);
    }

    private static void assertStarted(Activity screen, String action, String data) {
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(action, started.getAction());
        assertEquals(data, started.getDataString());
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String values(Activity screen, int containerId) {
        ViewGroup container = screen.findViewById(containerId);
        StringBuilder out = new StringBuilder("[");
        for (int i = 0; i < container.getChildCount(); i++) {
            out.append(i > 0 ? ", " : "").append(((TextView) container.getChildAt(i).findViewById(R.id.value)).getText());
        }
        return out.append("]").toString();
    }
}
