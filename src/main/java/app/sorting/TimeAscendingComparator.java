package app.sorting;

import java.util.Comparator;
import java.util.Date;

import app.cards.BusinessCard;

/**
 * Cards by scan time, oldest first; cards without a time come first.
 */
public class TimeAscendingComparator<T extends BusinessCard> implements Comparator<T> {

    @Override
    public int compare(T a, T b) {
        return TimeAscendingComparator.compareDates(a.getTimestamp(), b.getTimestamp());
    }

    /** Orders two dates, a missing date before any other. */
    static int compareDates(Date a, Date b) {
        if (a == null || b == null) {
            return a == b ? 0 : a == null ? -1 : 1;
        }
        return a.compareTo(b);
    }
}
