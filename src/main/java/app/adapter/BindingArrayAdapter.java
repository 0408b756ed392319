package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * An ArrayAdapter whose rows are inflated from a layout and filled by bindView.
 */
public abstract class BindingArrayAdapter<T> extends ArrayAdapter<T> {
    public final int resource;

    public BindingArrayAdapter(Context context, int resource, List<T> objects) {
        super(context, resource, objects);
        this.resource = resource;
    }

    public abstract void bindView(Context context, View view, Object item);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(resource, parent, false);
        }
        bindView(getContext(), view, getItem(position));
        return view;
    }
}
