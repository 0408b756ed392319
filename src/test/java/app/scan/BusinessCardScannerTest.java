package app.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import app.cards.ScanItem;
import app.cards.ScanItem.OcrElementType;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BusinessCardScannerTest {

    /** Draws each line {text, size, baseline} on a white card and scans it; the found texts by type. */
    private static Map<OcrElementType, List<String>> scan(Object[][] lines) {
        Bitmap card = Bitmap.createBitmap(1200, 800, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(card);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTypeface(Typeface.SANS_SERIF);
        for (Object[] line : lines) {
            paint.setTextSize((Float) line[1]);
            canvas.drawText((String) line[0], 80, (Integer) line[2], paint);
        }

        List<ScanItem> results = new BusinessCardScanner(RuntimeEnvironment.getApplication(), card).getResults();

        Map<OcrElementType, List<String>> byType = new EnumMap<>(OcrElementType.class);
        for (ScanItem item : results) {
            byType.computeIfAbsent(item.getType(), t -> new ArrayList<>()).add(item.text.trim());
        }
        return byType;
    }

    @Test
    public void drawnCardIsSortedIntoItsSections() {
        Map<OcrElementType, List<String>> byType = scan(new Object[][]{{"John Smith", 72f, 120},
                {"Senior Software Engineer", 44f, 200}, {"Acme Technologies Inc", 48f, 300},
                {"Tel: +1 555 123 4567", 44f, 450}, {"john.smith@acmetech.com", 44f, 530},
                {"www.acmetech.com", 44f, 610}, {"500 Market Street, San Francisco, CA 94105", 44f, 720}});
        assertEquals(List.of("John Smith"), byType.get(OcrElementType.OCRElementTypeFirstNameLastName));
        assertEquals(List.of("Senior Software Engineer"), byType.get(OcrElementType.OCRElementTypeTitle));
        assertEquals(List.of("Acme Technologies Inc"), byType.get(OcrElementType.OCRElementTypeCompany));
        assertEquals(List.of("+1 555 123 4567"), byType.get(OcrElementType.OCRElementTypePhoneNumber));
        assertEquals(List.of("john.smith@acmetech.com"), byType.get(OcrElementType.OCRElementTypeEmailWork));
        assertEquals(List.of("www.acmetech.com"), byType.get(OcrElementType.OCRElementTypeURL));
        assertTrue(byType.get(OcrElementType.OCRElementTypeAddress).get(0).startsWith("500 Market Street"));
        assertEquals(List.of("San Francisco"), byType.get(OcrElementType.OCRElementTypeCity));
        assertEquals(List.of("CA"), byType.get(OcrElementType.OCRElementTypeState));
        assertEquals(List.of("94105"), byType.get(OcrElementType.OCRElementTypeZipCode));
        assertEquals(List.of("United States"), byType.get(OcrElementType.OCRElementTypeCountry));
    }

    @Test
    public void titleWordIsStrippedFromTheNameAndNamePartsStay() {
        assertEquals(List.of("Deanna Smith"), scan(new Object[][]{{"Deanna Smith Nurse", 72f, 160},
                {"+1 555 123 4567", 44f, 400}}).get(OcrElementType.OCRElementTypeFirstNameLastName));
    }
}
