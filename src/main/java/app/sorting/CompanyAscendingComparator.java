package app.sorting;

import java.util.Comparator;

import app.cards.BusinessCard;

/**
 * Cards by company name, A to Z, ignoring case.
 */
public class CompanyAscendingComparator<T extends BusinessCard> implements Comparator<T> {

    @Override
    public int compare(T a, T b) {
        return a.getCompanyName().compareToIgnoreCase(b.getCompanyName());
    }
}
