package com.ixteren.camcard.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixteren.camcard.R;

public class EmptyRecyclerView extends RecyclerView {
    public View emptyView;
    public int emptyViewId;

    public final AdapterDataObserver adapterObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyState();
        }
    };
    public AttributeSet attrs;

    public EmptyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.attrs = attrs;

        //Reads emptyViewId if defined in XML Layout
        if (attrs != null) {
            TypedArray attArray = context.obtainStyledAttributes(attrs, R.styleable.EmptyRecyclerView, 0, 0);
            try {
                emptyViewId = attArray.getResourceId(R.styleable.EmptyRecyclerView_emptyView, -1);
            } catch (Exception e) {

            } finally {
                attArray.recycle();
            }
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        Adapter oldAdapter = getAdapter();
        if (oldAdapter != null) {
           oldAdapter.unregisterAdapterDataObserver(adapterObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(adapterObserver);
        }
        updateEmptyState();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        emptyView = ((View) getParent()).findViewById(emptyViewId);
        if (emptyView != null) {
            setEmptyView(emptyView);
        }
    }

    public void setEmptyView(View view) {
        emptyView = view;
        updateEmptyState();
    }

    public void updateEmptyState() {

        if (emptyView != null && getAdapter() != null) {
            boolean emptyViewVisible = getAdapter().getItemCount() == 0;
            emptyView.setVisibility(emptyViewVisible ? VISIBLE : GONE);
            setVisibility(emptyViewVisible ? GONE : VISIBLE);
        }
    }
}
