package com.ixteren.camcard.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.robolectric.RuntimeEnvironment;

import app.cards.BusinessCard;
import app.cards.SampleCard;

import com.ixteren.camcard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CardFullScreenTest {

    @Test
    public void showsTheCardImageAndBackCloses() {
        BusinessCard card = SampleCard.save();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CardFullScreen.class)
                .putExtra("card_id", card.cardId);
        CardFullScreen screen = Robolectric.buildActivity(CardFullScreen.class, intent).setup().get();

        Bitmap shown = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.CardWebView)).getDrawable()).getBitmap();
        assertEquals(300, shown.getWidth());
        assertEquals(180, shown.getHeight());
        int pixel = shown.getPixel(150, 90);
        assertTrue(Color.red(pixel) > 200 && Color.green(pixel) < 60 && Color.blue(pixel) < 60);

        screen.findViewById(R.id.back).performClick();
        assertTrue(screen.isFinishing());
    }

    /** A card image too large for the memory left. */
    @Implements(BitmapFactory.class)
    public static class NoMemoryBitmapFactory {
        @Implementation
        protected static Bitmap decodeStream(InputStream in) {
            throw new OutOfMemoryError("image too large");
        }
    }

    @Test
    @Config(shadows = NoMemoryBitmapFactory.class)
    public void imageTooLargeForMemoryStillOpensTheScreen() {
        BusinessCard card = SampleCard.save();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CardFullScreen.class)
                .putExtra("card_id", card.cardId);
        CardFullScreen screen = Robolectric.buildActivity(CardFullScreen.class, intent).setup().get();
        assertFalse(((ImageView) screen.findViewById(R.id.CardWebView)).getDrawable() instanceof BitmapDrawable);
        screen.findViewById(R.id.back).performClick();
        assertTrue(screen.isFinishing());
    }
}
