package com.ixteren.camcard.Activity;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixteren.ScanBizCardApplication;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.cards.BusinessCard;
import app.cards.CardStore;
import app.cards.Folder;
import app.cards.ScanItem;
import app.cards.ScanItem.OcrElementType;

/** Cards and folders for the folder-screen tests (stored through the app's own classes), and what a user sees and taps. */
public class FolderTestSupport {

    public static long folderId(String name) {
        try (Cursor c = CardStore.dbHelper.getReadableDatabase()
                .rawQuery("SELECT _id FROM folders WHERE name = ?", new String[]{name})) {
            return c.moveToFirst() ? c.getLong(0) : -1;
        }
    }

    public static long folder(String name) {
        Folder.create(name);
        return folderId(name);
    }

    /** A scanned card with name, company and (optional) e-mail, its image, scan time and folder. */
    public static long card(String name, String company, String email, long timestamp, String folder) {
        BusinessCard card = new BusinessCard(true, false);
        card.addItem(new ScanItem(name, OcrElementType.OCRElementTypeFirstNameLastName));
        card.addItem(new ScanItem(company, OcrElementType.OCRElementTypeCompany));
        if (email != null) {
            card.addItem(new ScanItem(email, OcrElementType.OCRElementTypeEmailAddress));
        }
        card.setImage(Bitmap.createBitmap(60, 36, Bitmap.Config.ARGB_8888), false);
        CardStore.dbHelper.getWritableDatabase().execSQL("UPDATE cards SET timestamp = ? WHERE _id = ?",
                new Object[]{timestamp, card.cardId});
        // kept in All Cards, as a scan is, and filed in the folder
        ScanBizCardApplication.instance.dbHelper.moveCardToFolders(card.cardId,
                Arrays.asList(folderId(Folder.allCardsName), folderId(folder)));
        return card.cardId;
    }

    public static boolean cardExists(long cardId) {
        return new BusinessCard(cardId).getTimestamp() != null;
    }

    public static boolean inFolder(long cardId, String folder) {
        return ScanBizCardApplication.instance.dbHelper.getCardIds(folderId(folder)).contains(cardId);
    }

    /** Lets the main looper run posted work and pending layout passes. */
    public static void settle() {
        org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** The texts shown in a view tree, in drawing order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    public static Dialog dialog() {
        settle();
        return ShadowDialog.getLatestDialog();
    }

    public static List<String> dialogTexts() {
        return texts(dialog().getWindow().getDecorView());
    }

    /** Taps the button with that text in the latest dialog. */
    public static void press(String text) {
        find(dialog().getWindow().getDecorView(), text).performClick();
        settle();
    }

    public static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Picks the item with this id or title from the popup menu on screen. */
    public static void pickMenuItem(int id, String title) {
        settle();
        ShadowWindowManagerImpl windows = Shadow.extract(RuntimeEnvironment.getApplication()
                .getSystemService(Context.WINDOW_SERVICE));
        List<View> views = windows.getViews();
        ListView list = listIn(views.get(views.size() - 1));
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            MenuItem item = (MenuItem) list.getAdapter().getItem(i);
            if (item.getItemId() == id && (title == null || title.contentEquals(item.getTitle()))) {
                list.performItemClick(null, i, list.getAdapter().getItemId(i));
                settle();
                return;
            }
        }
        throw new AssertionError("no menu item " + id + " " + title);
    }

    private static ListView listIn(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = listIn(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
