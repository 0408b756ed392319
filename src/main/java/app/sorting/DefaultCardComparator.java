package app.sorting;

import java.util.Comparator;

import app.cards.BusinessCard;

/**
 * Cards in the order they were stored (by id).
 */
public class DefaultCardComparator<T extends BusinessCard> implements Comparator<T> {

    @Override
    public int compare(T a, T b) {
        return Long.compare(a.cardId, b.cardId);
    }
}
