package widget;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.Filter;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.cursoradapter.widget.ResourceCursorAdapter;

import app.suggest.SuggestionsFilter;

/**
 * Shows a search view's suggestions: rows come from the searchable's suggestions provider,
 * queried by the SuggestionsFilter as the user types.
 */
public class SearchSuggestionsAdapter extends ResourceCursorAdapter implements SuggestionsFilter.SuggestionOwner {
    public final SearchView searchView;
    public final SearchableInfo searchable;
    public final Context context;

    public SearchSuggestionsAdapter(Context context, SearchView searchView, SearchableInfo searchable, int rowLayout) {
        super(context, rowLayout, null, true);
        this.context = context;
        this.searchView = searchView;
        this.searchable = searchable;
    }

    /**
     * Queries the searchable's suggestions provider the way the search framework does:
     * content://authority[/suggestPath]/search_suggest_query[/query], the query going to the
     * selection instead when the searchable names one.
     */
    public Cursor getSearchSuggestions(SearchableInfo searchable, String query, int limit) {
        if (searchable == null || searchable.getSuggestAuthority() == null) {
            return null;
        }
        Uri.Builder uri = new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT).authority(searchable.getSuggestAuthority());
        if (searchable.getSuggestPath() != null) {
            uri.appendEncodedPath(searchable.getSuggestPath());
        }
        uri.appendPath(SearchManager.SUGGEST_URI_PATH_QUERY);
        String selection = searchable.getSuggestSelection();
        String[] selectionArgs = null;
        if (selection != null) {
            selectionArgs = new String[] { query };
        } else {
            uri.appendPath(query);
        }
        if (limit > 0) {
            uri.appendQueryParameter(SearchManager.SUGGEST_PARAMETER_LIMIT, String.valueOf(limit));
        }
        return context.getContentResolver().query(uri.build(), null, selection, selectionArgs, null);
    }

    @Override
    public Filter getFilter() {
        return new SuggestionsFilter(this);
    }

    /** The text a chosen suggestion puts in the search box: its query column, else its first text. */
    @Override
    public CharSequence convertToString(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        int column = cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_QUERY);
        if (column < 0) {
            column = cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1);
        }
        return column < 0 ? null : cursor.getString(column);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        TextView text = view.findViewById(android.R.id.text1);
        text.setText(cursor.getString(cursor.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_TEXT_1)));
    }
}
