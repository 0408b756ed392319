package app.cards;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Color;

import app.cards.ScanItem.OcrElementType;

/** Test input: a card saved the way the review screen saves one (items, notes, a drawn red image). */
public final class SampleCard {

    public static BusinessCard save() {
        BusinessCard card = new BusinessCard(true, false);
        add(card, "Jane Doe", OcrElementType.OCRElementTypeFirstNameLastName);
        add(card, "Acme Corp", OcrElementType.OCRElementTypeCompany);
        add(card, "CTO", OcrElementType.OCRElementTypeTitle);
        add(card, "Research", OcrElementType.OCRElementTypeDepartment);
        add(card, "+12125550100", OcrElementType.OCRElementTypePhoneCell);
        add(card, "+12125550199", OcrElementType.OCRElementTypePhoneWork);
        add(card, "jane@acme.com", OcrElementType.OCRElementTypeEmailWork);
        add(card, "www.acme.com", OcrElementType.OCRElementTypeURL);
        add(card, "1 Main St", OcrElementType.OCRElementTypeAddress);
        add(card, "Springfield", OcrElementType.OCRElementTypeCity);
        add(card, "IL", OcrElementType.OCRElementTypeState);
        add(card, "62701", OcrElementType.OCRElementTypeZipCode);
        add(card, "USA", OcrElementType.OCRElementTypeCountry);
        ContentValues notes = new ContentValues();
        notes.put("notes", "Met at the expo");
        CardStore.dbHelper.getWritableDatabase().update("cards", notes, "_id=?", new String[]{String.valueOf(card.cardId)});
        Bitmap image = Bitmap.createBitmap(300, 180, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.RED);
        card.setImage(image, false);
        return card;
    }

    private static void add(BusinessCard card, String text, OcrElementType type) {
        card.addItem(new ScanItem(text, type, 0));
    }
}
