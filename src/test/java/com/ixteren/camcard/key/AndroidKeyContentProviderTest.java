package com.ixteren.camcard.key;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AndroidKeyContentProviderTest {

    @Test
    public void answersTheVersionKeyAndItsType() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri uri = Uri.parse("content://com.ixteren.camcard.key/version");
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals(1329265700, cursor.getInt(cursor.getColumnIndexOrThrow("version_key")));
        }
        assertEquals("vnd.android.cursor.item/vnd.examplestudio.camcard.key", resolver.getType(uri));
    }
}
