/*
 * Opens a sort order dialog from the sort button after closing the floating menu. The chosen order
 * is stored in the fragment's sortOrder and saved under MT_LIST_SORT_ORDER, which filterCards
 * reads, then the adapter re-sorts through applySort.
 */
package app.adapter;

import android.view.View;

import dialogs.SortOrderDialog;

import com.ixteren.ScanBizCardApplication;

public class SortClickListener implements View.OnClickListener {
    public final FolderListFragment fragment;

    public SortClickListener(FolderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.fabMenu.close(true);
        SortOrderDialog dialog = new SortOrderDialog(fragment.getActivity(), new SortOrderDialog.SortOrderCallback() {
            @Override
            public void onSortOrderSelected(int sortOrder) {
                fragment.sortOrder = sortOrder;
                ScanBizCardApplication.instance.getDefaultPreferences().edit().putInt("MT_LIST_SORT_ORDER", fragment.sortOrder).apply();
                fragment.adapter.applySort();
            }
        });
        dialog.show();
    }
}
