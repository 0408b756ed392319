package com.ixteren.camcard.Activity;

import static app.cards.ScanItem.OcrElementType.*;
import static com.ixteren.camcard.Activity.ReviewScannedDataActivityTest.item;
import static com.ixteren.camcard.Activity.ReviewScannedDataActivityTest.savedCard;
import static com.ixteren.camcard.Activity.ReviewScannedDataActivityTest.shown;
import static com.ixteren.camcard.Activity.TakePictureActivityTest.click;
import static com.ixteren.camcard.Activity.TakePictureActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ixteren.camcard.R;

import java.util.List;

import app.cards.BusinessCard;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CardReviewActivityTest {

    @Test
    public void summaryShowsTheCardDialsAChosenPhoneAndOpensTheEditor() throws InterruptedException {
        ReviewScannedDataActivityTest.setUpScreens();
        BusinessCard card = savedCard(item("Ann Lee", OCRElementTypeFirstNameLastName), item("CTO", OCRElementTypeTitle),
                item("Lee Labs", OCRElementTypeCompany), item("5550100", OCRElementTypePhoneWork),
                item("5550199", OCRElementTypePhoneCell), item("ann@leelabs.com", OCRElementTypeEmailWork),
                item("5 Oak Avenue", OCRElementTypeAddress));
        CardReviewActivity summary = Robolectric.buildActivity(CardReviewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CardReviewActivity.class).putExtra("card_id", card.cardId)).setup().get();

        assertEquals("Ann Lee", summary.nameView.getText().toString());
        assertEquals("CTO", summary.jobTitleView.getText().toString());
        assertEquals("Lee Labs", summary.companyView.getText().toString());
        assertEquals("5550100", summary.phoneView.getText().toString());
        assertEquals("5 Oak Avenue", summary.addressView.getText().toString());
        assertEquals("1/1", summary.imageCountView.getText().toString());
        assertTrue("the card image shows", shown(summary.cardImage));
        List<String> rows = texts(summary.contactInfoLayout);
        assertTrue(rows.contains("ann@leelabs.com") && rows.contains("Mobile") && rows.contains("Title"));

        summary.findViewById(R.id.llGoToPhone).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View list = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(texts(list).containsAll(List.of("5550100", "5550199")));
        click(list, "5550199");
        Intent dial = shadowOf(summary).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:5550199", dial.getDataString());

        summary.findViewById(R.id.llGoToEdit).performClick();
        Intent edit = shadowOf(summary).getNextStartedActivity();
        assertEquals(ReviewScannedDataActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(card.cardId, edit.getLongExtra("card_id", -1));
        assertTrue(edit.getBooleanExtra("edit_card", false));
    }

    @Test
    public void openedWithoutExtrasItShowsANewEmptyCard() {
        CardReviewActivity summary = Robolectric.buildActivity(CardReviewActivity.class).setup().get();
        assertTrue(summary.cardData.cardId > 0);
        assertEquals("", summary.nameView.getText().toString());
    }
}
