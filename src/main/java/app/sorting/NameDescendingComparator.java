package app.sorting;

import java.util.Comparator;

import app.cards.BusinessCard;

/**
 * Cards by name, Z to A, ignoring case.
 */
public class NameDescendingComparator<T extends BusinessCard> implements Comparator<T> {

    @Override
    public int compare(T a, T b) {
        return b.getName().compareToIgnoreCase(a.getName());
    }
}
