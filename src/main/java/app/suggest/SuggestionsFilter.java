/*
 * Runs search suggestion queries for a SearchSuggestionsAdapter on the Filter's worker thread and
 * swaps the resulting cursor into the adapter. The owner is typed as an empty interface, but each
 * method casts it to SearchSuggestionsAdapter or CursorAdapter, so it must be one of those.
 * performFiltering returns the cursor with its count, and publishResults then passes it to
 * changeCursor.
 */
package app.suggest;

import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.widget.Filter;

import androidx.cursoradapter.widget.CursorAdapter;

import java.util.Objects;

import widget.SearchSuggestionsAdapter;

public class SuggestionsFilter extends Filter {

    public interface SuggestionOwner {
    }

    public SuggestionOwner owner;

    /**
     * Creates a filter that runs suggestion queries through the given owner.
     *
     * @param owner  The adapter that provides and receives the suggestion cursors
     */
    public SuggestionsFilter(final SuggestionOwner owner) {
        this.owner = owner;
    }

    @Override
    public CharSequence convertResultToString(final Object resultValue) {
        // Turns the chosen suggestion row into text through the adapter.
        return ((SearchSuggestionsAdapter) owner).convertToString((Cursor) resultValue);
    }

    @Override
    public FilterResults performFiltering(final CharSequence constraint) {
        final SearchSuggestionsAdapter adapter = (SearchSuggestionsAdapter) owner;
        Objects.requireNonNull(adapter);

        String query = (constraint == null) ? "" : constraint.toString();
        Cursor cursor = null;

        // Queries only while the search view and its window are both visible; otherwise the result
        // is empty and the adapter keeps its current cursor.
        if (adapter.searchView.getVisibility() == View.VISIBLE && adapter.searchView.getWindowVisibility() == View.VISIBLE) {
            try {
                cursor = adapter.getSearchSuggestions(adapter.searchable, query, 50);
                if (cursor != null) {
                    // Calling getCount while still on the filter thread makes the cursor run its
                    // query here, so a failure is caught below.
                    cursor.getCount();
                }
            } catch (RuntimeException e) {
                // A failed query is logged, its cursor is closed, and it is treated as no result.
                Log.w("SuggestionsAdapter", "Search suggestions query threw an exception.", e);
                if (cursor != null) {
                    cursor.close();
                }
                cursor = null;
            }
        }

        FilterResults results = new FilterResults();
        if (cursor != null) {
            results.count = cursor.getCount();
            results.values = cursor;
        } else {
            results.count = 0;
            results.values = null;
        }
        return results;
    }

    @Override
    public void publishResults(final CharSequence constraint, final FilterResults results) {
        final Cursor oldCursor = ((CursorAdapter) owner).getCursor();
        // A null result, or the cursor already in use, leaves the adapter unchanged, so an empty
        // pass never clears the current suggestions; changeCursor closes the previous cursor.
        if (results.values != null && results.values != oldCursor) {
            ((SearchSuggestionsAdapter) owner).changeCursor((Cursor) results.values);
        }
    }
}
