package app.suggest;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cursoradapter.widget.CursorAdapter;

public abstract class CursorItemAdapter extends CursorAdapter {
    public int layoutResId;
    public int layoutRes;
    public LayoutInflater inflater;
    @Deprecated
    public CursorItemAdapter(Context context, int layout, Cursor c, boolean autoRequery) {
        super(context, c, autoRequery);
        layoutResId = layout;
        layoutRes = layout;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return inflater.inflate(layoutRes, parent, false);
    }
}
