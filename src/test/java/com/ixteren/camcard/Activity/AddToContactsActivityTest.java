package com.ixteren.camcard.Activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AuthenticatorDescription;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import app.cards.BusinessCard;
import app.cards.CardStore;
import app.cards.NameParser;
import app.cards.SampleCard;
import app.cards.ScanItem;

import com.ixteren.camcard.R;

import contactsprovider.ContactsProvider;
import dialogs.InputDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddToContactsActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void phoneWithContacts() {
        Robolectric.buildContentProvider(ContactsProvider.class).create(ContactsContract.AUTHORITY);
    }

    @Test
    public void singleCardGoesToTheLocalBookWithAllFieldsPhotoAndANewGroup() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_CONTACTS);
        BusinessCard card = SampleCard.save();
        AddToContactsActivity screen = launch(new Intent().putExtra("card_id", card.cardId));
        assertEquals("Local Address Book", ((Spinner) screen.findViewById(R.id.accountSpinner)).getSelectedItem().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.empty).getVisibility());

        screen.findViewById(R.id.createGroup).performClick();
        InputDialog dialog = (InputDialog) ShadowDialog.getLatestDialog();
        dialog.input.setText("Friends");
        click(dialog.getWindow().getDecorView(), "Yes");
        ListView groups = screen.findViewById(R.id.contactGroups);
        assertEquals(View.GONE, screen.findViewById(R.id.empty).getVisibility());
        assertEquals(1, groups.getAdapter().getCount());
        assertTrue(groups.isItemChecked(0));
        long groupId = groups.getAdapter().getItemId(0);

        save(screen);
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Uri contact = result.getData();
        assertEquals(Intent.ACTION_EDIT, shadowOf(screen).getNextStartedActivity().getAction());
        List<ContentValues> raw = rows(ContactsContract.RawContacts.CONTENT_URI, null);
        assertEquals(1, raw.size());
        assertEquals(contact, Uri.withAppendedPath(ContactsContract.RawContacts.CONTENT_URI, raw.get(0).getAsString("_id")));
        assertNull(raw.get(0).getAsString("account_name"));
        assertNull(raw.get(0).getAsString("account_type"));

        Map<String, List<ContentValues>> data = dataOf(raw.get(0).getAsLong("_id"));
        assertEquals("Jane Doe", one(data, CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE).getAsString("data1"));
        assertEquals("Met at the expo", one(data, CommonDataKinds.Note.CONTENT_ITEM_TYPE).getAsString("data1"));
        assertEquals("[+12125550100/2, +12125550199/3]", values(data.get(CommonDataKinds.Phone.CONTENT_ITEM_TYPE)));
        assertEquals("[jane@acme.com/2]", values(data.get(CommonDataKinds.Email.CONTENT_ITEM_TYPE)));
        assertEquals("www.acme.com", one(data, CommonDataKinds.Website.CONTENT_ITEM_TYPE).getAsString("data1"));
        ContentValues org = one(data, CommonDataKinds.Organization.CONTENT_ITEM_TYPE);
        assertArrayEquals(new String[]{"Acme Corp", "CTO", "Research"},
                new String[]{org.getAsString("data1"), org.getAsString("data4"), org.getAsString("data5")});
        ContentValues postal = one(data, CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE);
        assertArrayEquals(new String[]{"1 Main St", "Springfield", "IL", "62701", "USA"},
                new String[]{postal.getAsString("data4"), postal.getAsString("data7"), postal.getAsString("data8"),
                        postal.getAsString("data9"), postal.getAsString("data10")});
        byte[] photo = one(data, CommonDataKinds.Photo.CONTENT_ITEM_TYPE).getAsByteArray("data15");
        assertEquals((byte) 0xFF, photo[0]);
        assertEquals((byte) 0xD8, photo[1]);
        assertEquals(groupId, (long) one(data, CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE).getAsLong("data1"));
    }

    @Test
    public void batchWritesOneContactPerCardInTheChosenAccountAndRecordsIt() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_CONTACTS);
        shadowOf(AccountManager.get(app)).addAuthenticator(new AuthenticatorDescription("com.google", "com.google.android.gms", 0, 0, 0, 0));
        shadowOf(AccountManager.get(app)).addAccount(new Account("jane@gmail.com", "com.google"));
        BusinessCard first = SampleCard.save();
        BusinessCard second = SampleCard.save();
        AddToContactsActivity screen = launch(new Intent().putExtra("isBatchMode", true)
                .putExtra("card_id", new long[]{first.cardId, second.cardId}));
        Spinner accounts = screen.findViewById(R.id.accountSpinner);
        assertEquals(2, accounts.getCount());
        accounts.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();

        save(screen);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(2, shadowOf(screen).getResultIntent().getIntExtra("numOk", -1));
        assertEquals(0, shadowOf(screen).getResultIntent().getIntExtra("numFail", -1));
        List<ContentValues> raw = rows(ContactsContract.RawContacts.CONTENT_URI, null);
        assertEquals(2, raw.size());
        for (int i = 0; i < 2; i++) {
            assertEquals("jane@gmail.com", raw.get(i).getAsString("account_name"));
            assertEquals("com.google", raw.get(i).getAsString("account_type"));
            long cardId = (i == 0 ? first : second).cardId;
            assertEquals(ContactsContract.RawContacts.CONTENT_URI + "/" + raw.get(i).getAsString("_id"),
                    DatabaseUtils.stringForQuery(CardStore.dbHelper.getReadableDatabase(),
                            "SELECT contactid FROM cards WHERE _id = ?", new String[]{String.valueOf(cardId)}));
        }
    }

    @Test
    public void withoutThePermissionItAsksAndWritesNothing() throws Exception {
        BusinessCard card = SampleCard.save();
        AddToContactsActivity screen = launch(new Intent().putExtra("card_id", card.cardId));
        assertEquals(Manifest.permission.READ_CONTACTS, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);

        save(screen);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        assertEquals(0, rows(ContactsContract.RawContacts.CONTENT_URI, null).size());
    }

    @Test
    public void aLastCommaFirstNameGivesFamilyAndGivenName() {
        BusinessCard card = new BusinessCard(true, false);
        card.addItem(new ScanItem("Doe, Jane", ScanItem.OcrElementType.OCRElementTypeLastNameFirstName, 0));
        NameParser name = new NameParser(card);
        assertEquals("Doe", name.lastName);
        assertEquals("Jane", name.givenName);
    }

    private AddToContactsActivity launch(Intent extras) {
        Intent intent = new Intent(app, AddToContactsActivity.class).putExtras(extras);
        AddToContactsActivity screen = Robolectric.buildActivity(AddToContactsActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** Save runs on a worker thread; the screen finishes when it is done. */
    private static void save(Activity screen) throws InterruptedException {
        screen.findViewById(R.id.contactSaveButton).performClick();
        for (int i = 0; i < 400 && !screen.isFinishing(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(screen.isFinishing());
    }

    private static void click(View root, String text) {
        if (root instanceof Button && text.contentEquals(((TextView) root).getText())) {
            root.performClick();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                click(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }

    private List<ContentValues> rows(Uri uri, String selection, String... selectionArgs) {
        List<ContentValues> out = new ArrayList<>();
        try (Cursor c = app.getContentResolver().query(uri, null, selection, selectionArgs, "_id")) {
            while (c.moveToNext()) {
                ContentValues row = new ContentValues();
                DatabaseUtils.cursorRowToContentValues(c, row);
                if (c.getColumnIndex("data15") >= 0) {
                    row.put("data15", c.getBlob(c.getColumnIndex("data15")));
                }
                out.add(row);
            }
        }
        return out;
    }

    private Map<String, List<ContentValues>> dataOf(long rawContactId) {
        Map<String, List<ContentValues>> byType = new HashMap<>();
        for (ContentValues row : rows(ContactsContract.Data.CONTENT_URI, "raw_contact_id = ?", String.valueOf(rawContactId))) {
            byType.computeIfAbsent(row.getAsString("mimetype"), k -> new ArrayList<>()).add(row);
        }
        return byType;
    }

    private static ContentValues one(Map<String, List<ContentValues>> data, String mimetype) {
        assertEquals(mimetype, 1, data.get(mimetype).size());
        return data.get(mimetype).get(0);
    }

    private static String values(List<ContentValues> rows) {
        List<String> out = new ArrayList<>();
        for (ContentValues row : rows) {
            out.add(row.getAsString("data1") + "/" + row.getAsString("data2"));
        }
        return out.toString();
    }
}
