package app.suggest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ContextThemeWrapper;
import android.widget.Filter;

import androidx.appcompat.widget.SearchView;
import androidx.cursoradapter.widget.ResourceCursorAdapter;

import com.ixteren.camcard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import widget.SearchSuggestionsAdapter;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SuggestionsFilterTest {
    static final String AUTHORITY = "com.ixteren.camcard.test.suggest";

    /** A suggestions provider: names starting with the typed text. */
    public static class NamesProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            String typed = uri.getLastPathSegment();
            MatrixCursor cursor = new MatrixCursor(new String[] {"_id", SearchManager.SUGGEST_COLUMN_TEXT_1});
            String[] names = {"Ada", "Adam", "Grace"};
            for (int i = 0; i < names.length; i++) {
                if (names[i].startsWith(typed)) {
                    cursor.addRow(new Object[] {i, names[i]});
                }
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void filteringSwapsInTheProvidersCursor() {
        Robolectric.setupContentProvider(NamesProvider.class, AUTHORITY);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Robolectric's window manager never reports a window shown: this search box's window is shown
        SearchView searchView = new SearchView(new ContextThemeWrapper(activity, R.style.AppTheme)) {
            @Override
            public int getWindowVisibility() {
                return VISIBLE;
            }
        };
        activity.setContentView(searchView);
        // a searchable whose suggestions come from the provider above (it has no public constructor)
        SearchableInfo searchable = SearchableInfo.CREATOR.createFromParcel(Parcel.obtain());
        ReflectionHelpers.setField(searchable, "mSuggestAuthority", AUTHORITY);
        SearchSuggestionsAdapter adapter = new SearchSuggestionsAdapter(activity, searchView, searchable,
                android.R.layout.simple_list_item_1);
        SuggestionsFilter filter = (SuggestionsFilter) adapter.getFilter();

        assertEquals(2, filter(filter, "Ad"));
        Cursor cursor = adapter.getCursor();
        assertEquals(2, cursor.getCount());
        cursor.moveToFirst();
        assertEquals("Ada", filter.convertResultToString(cursor));

        // a hidden search box asks nothing and the shown rows stay
        searchView.setVisibility(android.view.View.GONE);
        assertEquals(0, filter(filter, "Gr"));
        assertSame(cursor, adapter.getCursor());
    }

    @Test
    public void aResourceCursorAdapterShowsTheCursorItIsBuiltWith() {
        MatrixCursor names = new MatrixCursor(new String[] {"_id", "name"});
        names.addRow(new Object[] {1, "Ada"});
        ResourceCursorAdapter adapter = new ResourceCursorAdapter(RuntimeEnvironment.getApplication(),
                android.R.layout.simple_list_item_1, names, false) {
            @Override
            public void bindView(View view, android.content.Context context, Cursor cursor) {
            }
        };
        assertSame(names, adapter.getCursor());
        assertEquals(1, adapter.getCount());
    }

    private static int filter(Filter filter, String text) {
        int[] count = {-1};
        filter.filter(text, n -> count[0] = n);
        long end = System.currentTimeMillis() + 10000;
        while (count[0] < 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
        }
        return count[0];
    }
}
