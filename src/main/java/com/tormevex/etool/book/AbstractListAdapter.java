/*
 * Adapter over a list that is passed in and held by reference, not copied. The count and the items
 * read that list live, so the owner changes the list and then calls notifyDataSetChanged.
 */
package com.tormevex.etool.book;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * An adapter over a list that its owner keeps and changes, then notifies.
 */
public abstract class AbstractListAdapter<T> extends BaseAdapter {

    private final Context context;
    protected List<T> items;

    public AbstractListAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are simply positions, so they do not follow an item when the list changes.
        return position;
    }
}
