package app.sorting;

import java.util.Comparator;

import app.cards.BusinessCard;

/**
 * Cards by company name, Z to A, ignoring case.
 */
public class CompanyDescendingComparator<T extends BusinessCard> implements Comparator<T> {

    @Override
    public int compare(T a, T b) {
        return b.getCompanyName().compareToIgnoreCase(a.getCompanyName());
    }
}
