package app.cardactions;

import android.app.Activity;

import app.cards.BusinessCard;

import java.util.Comparator;

/**
 * Orders the cover-flow cards by company name, ignoring case.
 */
public class CompanyComparator implements Comparator<BusinessCard> {
    public final Activity activity;
    public final boolean ascending;

    public CompanyComparator(Activity activity, boolean ascending) {
        this.activity = activity;
        this.ascending = ascending;
    }

    @Override
    public int compare(BusinessCard a, BusinessCard b) {
        int result = a.getCompanyName().compareToIgnoreCase(b.getCompanyName());
        return ascending ? result : -result;
    }
}
