package com.ixteren.camcard.Activity;

import static app.cards.ScanItem.OcrElementType.*;
import static com.ixteren.camcard.Activity.TakePictureActivityTest.click;
import static com.ixteren.camcard.Activity.TakePictureActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixteren.ScanBizCardApplication;
import com.squareup.picasso.PicassoProvider;
import com.ixteren.camcard.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.cards.BusinessCard;
import app.cards.CardStore;
import app.cards.ScanItem;
import app.cards.ScanItem.OcrElementType;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReviewScannedDataActivityTest {

    @Before
    public void setUp() {
        setUpScreens();
    }

    /** As on the phone: AsyncTasks finish before the test looks, and the manifest's Picasso provider is installed. */
    public static void setUpScreens() {
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        Robolectric.setupContentProvider(PicassoProvider.class, "com.ixteren.camcard.com.squareup.picasso");
    }

    public static Bitmap drawCard(String... lines) {
        Bitmap bitmap = Bitmap.createBitmap(1200, 80 + 80 * lines.length, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(46);
        for (int i = 0; i < lines.length; i++) {
            canvas.drawText(lines[i], 60, 90 + 80 * i, paint);
        }
        return bitmap;
    }

    /** Whether Picasso, loading off the main thread and batching its results on the clock, has put the card's image into the view within a few seconds. */
    public static boolean shown(ImageView view) throws InterruptedException {
        for (int i = 0; i < 100 && !(view.getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        return view.getDrawable() instanceof BitmapDrawable;
    }

    public static ScanItem item(String text, OcrElementType type) {
        return new ScanItem(text, type);
    }

    /** A scanned front side, stored with its image and items. */
    public static BusinessCard savedCard(ScanItem... items) {
        BusinessCard card = new BusinessCard(true, false);
        card.setImage(drawCard("Card"), false);
        card.replaceItems(new ArrayList<>(Arrays.asList(items)));
        return card;
    }

    public static ReviewScannedDataActivity open(Intent intent) {
        ReviewScannedDataActivity activity = Robolectric.buildActivity(ReviewScannedDataActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    public static Intent edit(long cardId) {
        return new Intent(RuntimeEnvironment.getApplication(), ReviewScannedDataActivity.class)
                .putExtra("card_id", cardId).putExtra("edit_card", true);
    }

    /** The texts of a section's rows (an address row shows its street). */
    public static List<String> rows(LinearLayout container) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < container.getChildCount(); i++) {
            View row = container.getChildAt(i);
            EditText text = row.findViewById(row.findViewById(R.id.item) != null ? R.id.item : R.id.street);
            out.add(text.getText().toString());
        }
        return out;
    }

    public static int column(long cardId, String column) {
        Cursor cursor = CardStore.dbHelper.getReadableDatabase().rawQuery(
                "SELECT " + column + " FROM cards WHERE _id = ?", new String[]{String.valueOf(cardId)});
        int value = cursor.moveToFirst() ? cursor.getInt(0) : -1;
        cursor.close();
        return value;
    }

    @Test
    public void aSavedImageKeepsTheGivenPhotoDate() throws Exception {
        BusinessCard card = new BusinessCard(true, false);
        card.database.saveCardImage(card.cardId, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), new java.util.Date(5_000_000L));
        assertEquals(5000, android.database.DatabaseUtils.longForQuery(CardStore.dbHelper.getReadableDatabase(),
                "SELECT phototimestamp FROM cards WHERE _id = ?", new String[]{String.valueOf(card.cardId)}));
    }

    @Test
    public void newScanIsReadIntoItsSections() throws InterruptedException {
        ScanBizCardApplication.instance.pendingBitmap = drawCard("John Smith", "Sales Manager", "Acme Corporation",
                "Tel: 555-123-4567", "john.smith@acme.com", "www.acme.com", "12 Main Street", "Springfield, IL 62704");
        ReviewScannedDataActivity review = open(new Intent(RuntimeEnvironment.getApplication(), ReviewScannedDataActivity.class)
                .putExtra("first_side_id", -1L).putExtra("isInitialScan", true).putExtra("countinueToEdit", true));

        assertEquals("a new scan is a first side", 1, column(review.card.cardId, "is_first_side"));
        assertEquals(View.VISIBLE, review.imgLayout.getVisibility());
        assertTrue("the card image shows", shown(review.cardImage));
        assertEquals(Arrays.asList("John Smith"), rows(review.nameContainer));
        assertEquals(Arrays.asList("Sales Manager"), rows(review.titleContainer));
        assertEquals(Arrays.asList("Acme Corporation"), rows(review.companyContainer));
        assertEquals(Arrays.asList("5551234567"), rows(review.phoneContainer));
        assertEquals(Arrays.asList("john.smith@acme.com"), rows(review.emailContainer));
        assertEquals(Arrays.asList("www.acme.com"), rows(review.webContainer));
        assertTrue(rows(review.addressContainer).get(0).contains("12 Main Street"));
    }

    @Test
    public void retypedRowMovesAndDoneStoresTheCardThenOpensTheSummary() {
        BusinessCard card = savedCard(item("Jane Roe", OCRElementTypeFirstNameLastName),
                item("jane@roe.com", OCRElementTypeUnknown), item("1 Elm Street", OCRElementTypeAddress));
        ReviewScannedDataActivity review = open(edit(card.cardId).putExtra("isInitialScan", true));
        assertEquals(Arrays.asList("jane@roe.com"), rows(review.ignoredFieldContainer));

        Spinner type = review.ignoredFieldContainer.getChildAt(0).findViewById(R.id.spinner);
        type.setSelection(review.elementTypes.indexOf(OCRElementTypeEmailWork));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, review.ignoredFieldContainer.getChildCount());
        assertEquals(Arrays.asList("jane@roe.com"), rows(review.emailContainer));

        review.findViewById(R.id.addPhone).performClick();
        ((EditText) review.phoneContainer.getChildAt(0).findViewById(R.id.item)).setText("555 0199");
        review.notesEdit.setText("Met at the fair");
        review.doneButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent summary = shadowOf(review).getNextStartedActivity();
        assertEquals(CardReviewActivity.class.getName(), summary.getComponent().getClassName());
        assertEquals(card.cardId, summary.getLongExtra("card_id", -1));
        assertEquals(1, column(card.cardId, "card_status"));
        assertEquals("Met at the fair", new BusinessCard(card.cardId).getNotes());

        ReviewScannedDataActivity again = open(edit(card.cardId));
        assertEquals(Arrays.asList("Jane Roe"), rows(again.nameContainer));
        assertEquals(Arrays.asList("jane@roe.com"), rows(again.emailContainer));
        assertEquals(Arrays.asList("5550199"), rows(again.phoneContainer));
        assertEquals(Arrays.asList("1 Elm Street"), rows(again.addressContainer));
        assertEquals("Met at the fair", again.notesEdit.getText().toString());
    }

    @Test
    public void removedAddressBlockIsForgottenAndLeavingAsks() {
        ScanItem street = item("1 Elm Street", OCRElementTypeAddress);
        ScanItem city = item("Boston", OCRElementTypeCity);
        BusinessCard card = savedCard(street, city);
        ReviewScannedDataActivity review = open(edit(card.cardId));

        review.addressContainer.getChildAt(0).findViewById(R.id.cross).performClick();
        assertEquals(0, review.addressContainer.getChildCount());
        assertTrue(review.removedItemIds.containsAll(Arrays.asList(street.rowId, city.rowId)));

        review.onBackPressed();
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Discard changes?"));
        assertFalse(review.isFinishing());
    }

    @Test
    @Config(shadows = TakePictureActivityTest.DeviceCamera.class)
    public void backSideIsLinkedShownAndRemoved() {
        BusinessCard front = savedCard(item("Jane Roe", OCRElementTypeFirstNameLastName));
        ReviewScannedDataActivity review = open(edit(front.cardId).putExtra("isInitialScan", true));
        review.addOtherSideButton.performClick();
        Intent capture = shadowOf(review).getNextStartedActivityForResult().intent;
        assertEquals(front.cardId, capture.getLongExtra("first_side_id", -1));

        TakePictureActivityTest.DeviceCamera.jpeg = TakePictureActivityTest.image(900, 520, Bitmap.CompressFormat.JPEG);
        TakePictureActivity camera = Robolectric.buildActivity(TakePictureActivity.class, capture).setup().get();
        TakePictureActivityTest.shoot(camera);
        Intent backReview = shadowOf(camera).getNextStartedActivity();
        long backId = front.getOtherSideId();
        assertEquals(front.cardId, (long) new BusinessCard(backId).getOtherSideId());
        assertEquals(0, column(backId, "is_first_side"));
        assertTrue(new BusinessCard(backId).hasImageFile());

        review = open(backReview);
        assertEquals("See First", review.addOtherSideButton.getText().toString());
        assertEquals(View.VISIBLE, review.removeBackButton.getVisibility());
        review.addOtherSideButton.performClick();
        assertEquals("See Back", review.addOtherSideButton.getText().toString());
        review.addOtherSideButton.performClick();

        review.removeBackButton.performClick();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Yes");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(-1, column(backId, "_id"));
        assertNull(review.otherSideCard);
        assertTrue(review.firstSideShown);
    }

    @Test
    public void notesOfACardWithoutItemsSurviveAnEdit() {
        BusinessCard card = savedCard();
        ContentValues notes = new ContentValues();
        notes.put("notes", "Call back Monday");
        CardStore.dbHelper.getWritableDatabase().update("cards", notes, "_id=?", new String[]{String.valueOf(card.cardId)});
        ReviewScannedDataActivity review = open(edit(card.cardId));
        assertEquals("Call back Monday", review.notesEdit.getText().toString());

        review.doneButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Call back Monday", new BusinessCard(card.cardId).getNotes());
    }

    @Test
    public void addedAddressRowStartsAtTheDevicesCountryAndIsStored() {
        BusinessCard card = savedCard(item("Jane Roe", OCRElementTypeFirstNameLastName));
        ReviewScannedDataActivity review = open(edit(card.cardId));
        review.addAddressButton.performClick();
        View address = review.addressContainer.getChildAt(0);
        assertEquals("United States", ((Spinner) address.findViewById(R.id.country)).getSelectedItem());
        ((EditText) address.findViewById(R.id.street)).setText("9 Pine Road");

        review.doneButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> stored = new ArrayList<>();
        for (ScanItem saved : new BusinessCard(card.cardId).loadItems()) {
            stored.add(saved.text);
        }
        assertTrue(stored.toString(), stored.containsAll(Arrays.asList("9 Pine Road", "United States")));
    }

    @Test
    @Config(qualifiers = "en-rIS")
    public void addressRowOnAPhoneInAnUnlistedCountryIsSavedWithoutOne() {
        BusinessCard card = savedCard(item("1 Elm Street", OCRElementTypeAddress), item("Island", OCRElementTypeCountry));
        ReviewScannedDataActivity review = open(edit(card.cardId));
        review.addAddressButton.performClick();
        assertEquals("Unknown", ((Spinner) review.addressContainer.getChildAt(1).findViewById(R.id.country)).getSelectedItem());

        review.doneButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("saved", review.isFinishing());
    }
}
