/*
 * Forwards a click to the hosting activity's back handling; the fragment must be attached, since
 * getActivity returns null otherwise.
 */
package scan.ui;

import android.view.View;

public class BackButtonListener implements View.OnClickListener {

    public final ScanResultFragment fragment;

    public BackButtonListener(ScanResultFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.getActivity().onBackPressed();
    }
}
