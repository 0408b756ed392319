package com.ixteren.camcard.MyCard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import app.cards.ScanItem.OcrElementType;
import app.cards.VCardData;

import com.ixteren.camcard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyCardActivityTest {

    @Test
    public void addedRowsAreStoredAndShownOnReopenAndARemovedRowStaysGone() {
        MyCardActivity screen = launch();
        type(screen, R.id.name, "Jane Doe");
        type(screen, R.id.company, "Acme Corp");
        screen.findViewById(R.id.addPhone).performClick();
        screen.findViewById(R.id.addPhone).performClick();
        screen.findViewById(R.id.addEmail).performClick();
        screen.findViewById(R.id.addaddress).performClick();
        LinearLayout phones = screen.findViewById(R.id.phonecontainer);
        rowText(phones, 0).setText("+12125550100");
        rowText(phones, 1).setText("+12125550199");
        rowText(screen.findViewById(R.id.emailcontainer), 0).setText("jane@acme.com");
        View address = ((LinearLayout) screen.findViewById(R.id.addresscontainer)).getChildAt(0);
        ((EditText) address.findViewById(R.id.street)).setText("1 Main St");
        ((EditText) address.findViewById(R.id.city)).setText("Springfield");
        phones.getChildAt(1).findViewById(R.id.cross).performClick();
        assertEquals(1, phones.getChildCount());

        screen.findViewById(R.id.ivDone).performClick();
        assertTrue(screen.isFinishing());

        MyCardActivity again = launch();
        assertEquals("Jane Doe", ((EditText) again.findViewById(R.id.name)).getText().toString());
        assertEquals("Acme Corp", ((EditText) again.findViewById(R.id.company)).getText().toString());
        LinearLayout shownPhones = again.findViewById(R.id.phonecontainer);
        assertEquals(1, shownPhones.getChildCount());
        assertEquals("+12125550100", rowText(shownPhones, 0).getText().toString());
        assertEquals(OcrElementType.OCRElementTypePhoneWork,
                ((Spinner) shownPhones.getChildAt(0).findViewById(R.id.spinner)).getSelectedItem());
        assertEquals("jane@acme.com", rowText(again.findViewById(R.id.emailcontainer), 0).getText().toString());
        LinearLayout addresses = again.findViewById(R.id.addresscontainer);
        assertEquals(1, addresses.getChildCount());
        assertEquals("1 Main St", ((EditText) addresses.getChildAt(0).findViewById(R.id.street)).getText().toString());
        assertEquals("Springfield", ((EditText) addresses.getChildAt(0).findViewById(R.id.city)).getText().toString());

        addresses.getChildAt(0).findViewById(R.id.cross).performClick();
        again.findViewById(R.id.ivDone).performClick();
        assertEquals(0, ((LinearLayout) launch().findViewById(R.id.addresscontainer)).getChildCount());
    }

    @Test
    public void storedFieldsMakeAWholeVCard() {
        VCardData data = new VCardData();
        data.fields.add(new VCardData.VCardField(OcrElementType.OCRElementTypeFirstNameLastName, "Jane Doe"));
        assertEquals("BEGIN:VCARD\nVERSION:2.1\nFN;CHARSET=utf-8:Jane Doe\nEND:VCARD\n", data.toVCard());
    }

    @Test
    public void pickedPhotoIsSavedAndShownAgain() throws Exception {
        MyCardActivity screen = launch();
        screen.findViewById(R.id.rlSelectPics).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());

        Bitmap photo = Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GREEN);
        File picked = new File(screen.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MyCardActivity.photoFile.delete();
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ImageView shown = screen.findViewById(R.id.photo);
        for (int i = 0; i < 400 && shadowOf(shown.getDrawable()).getCreatedFromResId() == R.drawable.mycard_photo; i++) {
            Thread.sleep(25); // the photo is written by a background task
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertGreenPhoto(screen);
        assertGreenPhoto(launch());
    }

    private static void assertGreenPhoto(MyCardActivity screen) {
        Bitmap shown = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.photo)).getDrawable()).getBitmap();
        assertEquals(120, shown.getWidth());
        int pixel = shown.getPixel(60, 80);
        assertTrue(Color.green(pixel) > 200 && Color.red(pixel) < 60);
    }

    private static MyCardActivity launch() {
        MyCardActivity screen = Robolectric.buildActivity(MyCardActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static EditText rowText(LinearLayout container, int row) {
        return (EditText) container.getChildAt(row).findViewById(R.id.item);
    }
}
