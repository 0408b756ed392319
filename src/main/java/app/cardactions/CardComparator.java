package app.cardactions;

import android.app.Activity;

import app.cards.BusinessCard;

import java.util.Comparator;
import java.util.Date;

/**
 * Orders the cover-flow cards by name (ignoring case) or by scan time; reversed when newest first.
 */
public class CardComparator implements Comparator<BusinessCard> {
    public final Activity activity;
    public final boolean sortByName;
    public final boolean newestFirst;

    public CardComparator(Activity activity, boolean sortByName, boolean newestFirst) {
        this.activity = activity;
        this.sortByName = sortByName;
        this.newestFirst = newestFirst;
    }

    @Override
    public int compare(BusinessCard a, BusinessCard b) {
        int result;
        if (sortByName) {
            result = a.getName().compareToIgnoreCase(b.getName());
        } else {
            Date first = a.getTimestamp(), second = b.getTimestamp();
            if (first == null || second == null) {
                result = first == null ? (second == null ? 0 : -1) : 1;
            } else {
                result = first.compareTo(second);
            }
        }
        return newestFirst ? -result : result;
    }
}
