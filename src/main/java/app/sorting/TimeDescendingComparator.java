package app.sorting;

import java.util.Comparator;

import app.cards.BusinessCard;

/**
 * Cards by scan time, newest first; cards without a time come last.
 */
public class TimeDescendingComparator<T extends BusinessCard> implements Comparator<T> {

    @Override
    public int compare(T a, T b) {
        return TimeAscendingComparator.compareDates(b.getTimestamp(), a.getTimestamp());
    }
}
