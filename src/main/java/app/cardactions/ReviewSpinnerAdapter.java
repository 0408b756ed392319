/*
 * Spinner adapter for the review screen that shows OCR element types. Each row's SimpleTextView
 * gets black text, the selected state, and either the type's string resource or, when it has none,
 * its toString text. The Activity is kept only to reach its resources.
 */
package app.cardactions;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.adapter.BindingArrayAdapter;
import app.cards.ScanItem;

import com.ixteren.camcard.R;

import java.util.List;

/**
 * An adapter that lists OCR element types, with black text, in the review activity.
 */
public class ReviewSpinnerAdapter extends BindingArrayAdapter<ScanItem.OcrElementType> {
    public final Activity activity;

    public ReviewSpinnerAdapter(Activity activity, Context ctx, int viewResId, List<ScanItem.OcrElementType> data) {
        super(ctx, viewResId, data);
        this.activity = activity;
    }

    @Override
    public void bindView(Context ctx, View view, Object obj) {
        // The object is cast straight to OcrElementType, so the adapter's data must hold only that
        // type.
        ScanItem.OcrElementType entry = (ScanItem.OcrElementType) obj;
        TextView tv = (TextView) view.findViewById(R.id.SimpleTextView);
        tv.setTextColor(activity.getResources().getColor(R.color.black));
        tv.setSelected(true);
        // A null labelRes falls back to the enum's toString, so a type with no string resource
        // still shows a label.
        if (entry.labelRes != null) {
            tv.setText(activity.getResources().getString(entry.labelRes));
        } else {
            tv.setText(entry.toString());
        }
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Drop-down rows are built with the same getView as the closed spinner; color and selected
        // state are set again on the returned view.
        View view = getView(position, convertView, parent);
        TextView tv = (TextView) view.findViewById(R.id.SimpleTextView);
        tv.setTextColor(activity.getResources().getColor(R.color.black));
        tv.setSelected(true);
        return view;
    }
}
