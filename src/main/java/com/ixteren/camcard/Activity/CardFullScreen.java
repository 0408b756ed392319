/*
 * Shows one stored card image full screen. It reads the card id from the launching intent and asks
 * the application's shared card store for that card's image file. It then decodes the file into a
 * bitmap and places it in the image view. Any failure is logged and leaves the view without that
 * bitmap, and the back control acts like the system back action.
 */
package com.ixteren.camcard.Activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.ixteren.ScanBizCardApplication;
import com.ixteren.camcard.R;

import androidx.appcompat.app.AppCompatActivity;
import listeners.NoOpTouchListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import app.cards.CardStore;

public class CardFullScreen extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        // -1 is the default when the extra is missing; the id is handed to the store as text.
        long cardId = getIntent().getLongExtra("card_id",-1);

        setContentView(com.ixteren.camcard.R.layout.activity_card_full_screen);

        Bitmap cardBitmap = null;

        ImageView imageView = (ImageView) findViewById(R.id.CardWebView);

        imageView.setOnTouchListener(new NoOpTouchListener());

        CardStore dbHelper = ScanBizCardApplication.instance.dbHelper;

        try {
            // When no existing file is found, the store's getImageFile result is used instead.
            File imgFile = dbHelper.findImageFile(String.valueOf(cardId));
            if (imgFile == null){
                imgFile = dbHelper.getImageFile(String.valueOf(cardId));
            }

            // try-with-resources closes the stream even when decoding throws.
            try (InputStream in = new FileInputStream(imgFile)) {
                cardBitmap = BitmapFactory.decodeStream(in);
            }

        } catch (IOException ex) {
            Log.e(dbHelper.tag, "IOException decoding stream of local image", ex);
        } catch (Exception | OutOfMemoryError ex) {
            System.gc();
            Log.e(dbHelper.tag, "OutOfMemoryError decoding stream of local image", ex);
        }

        // decodeStream returns null for data it cannot decode, so the view keeps its layout
        // content then.
        if (cardBitmap != null){
            imageView.setImageBitmap(cardBitmap);
        }

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CardFullScreen.this.onBackPressed();
            }
        });
    }
}
