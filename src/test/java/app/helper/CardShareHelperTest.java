package app.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import app.cards.BusinessCard;
import app.cards.SampleCard;
import app.cards.ScanItem;

import com.ixteren.camcard.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CardShareHelperTest {

    /** FileProvider keeps each authority's roots in a static cache, but each test has its own data dir. */
    @Before
    public void freshFileProviderRoots() throws Exception {
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    @Test
    public void chooserGetsTheCardsVCardAndImageThroughTheFileProvider() throws Exception {
        BusinessCard card = SampleCard.save();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        CardShareHelper.shareContact(activity, card, R.string.app_name, "Have a look", R.string.app_name);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_SUBJECT).endsWith(" - Jane Doe"));
        ArrayList<Uri> streams = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, streams.size());

        Bitmap image = null;
        String vcard = null;
        for (Uri uri : streams) {
            assertEquals("content", uri.getScheme());
            assertEquals(AppSettings.fileAuthority, uri.getAuthority());
            byte[] bytes = read(activity, uri);
            if (uri.getPath().endsWith(".vcf")) {
                vcard = new String(bytes, StandardCharsets.UTF_8);
            } else {
                image = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            }
        }
        assertNotNull(image);
        assertEquals(300, image.getWidth());
        assertTrue(vcard.startsWith("BEGIN:VCARD\nVERSION:2.1\nFN;CHARSET=utf-8:Jane Doe\nORG;CHARSET=utf-8:Acme Corp\n"
                + "TITLE;CHARSET=utf-8:CTO\n"));
        assertTrue(vcard.contains("\nTEL;CELL;VOICE;CHARSET=utf-8:+12125550100\n"));
        assertTrue(vcard.contains("\nTEL;WORK;VOICE;CHARSET=utf-8:+12125550199\n"));
        assertTrue(vcard.contains("\nEMAIL;PREF;INTERNET;CHARSET=utf-8:jane@acme.com\n"));
        assertTrue(vcard.contains("\nADR;WORK;CHARSET=utf-8:;;1 Main St;Springfield;IL;62701;USA\n"));
        assertTrue(vcard.contains("\nPHOTO;ENCODING=BASE64;TYPE=JPEG:/9j/"));
        assertTrue(vcard.endsWith("END:VCARD"));
    }

    @Test
    public void theOtherSidesVCardHoldsTheOtherSidesDetails() throws Exception {
        BusinessCard card = SampleCard.save();
        BusinessCard back = new BusinessCard(false, false);
        back.addItem(new ScanItem("John Roe", ScanItem.OcrElementType.OCRElementTypeFirstNameLastName, 0));
        card.database.setOtherSideId(card.cardId, back.cardId);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        CardShareHelper.shareContact(activity, card, R.string.app_name, "Have a look", R.string.app_name);

        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        ArrayList<Uri> streams = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        Uri backVCard = streams.get(streams.size() - 1);
        assertTrue(backVCard.getPath().endsWith("vcard_" + back.cardId + ".vcf"));
        String vcard = new String(read(activity, backVCard), StandardCharsets.UTF_8);
        assertTrue(vcard, vcard.contains("\nFN;CHARSET=utf-8:John Roe\n"));
    }

    private static byte[] read(Activity activity, Uri uri) throws Exception {
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }
}
