package app.sorting;

import java.util.Comparator;

import app.cards.BusinessCard;

/**
 * Cards by name, A to Z, ignoring case.
 */
public class NameAscendingComparator<T extends BusinessCard> implements Comparator<T> {

    @Override
    public int compare(T a, T b) {
        return a.getName().compareToIgnoreCase(b.getName());
    }
}
