/*
 * Stand-in for IndexRecyclerView's com.ye.indexrecyclerview.adapter.BaseAdapter (the library is not
 * served by the registries the project builds from): a RecyclerView adapter over a list of items.
 */
package com.ye.indexrecyclerview.adapter;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;

public abstract class BaseAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private final ArrayList<T> items = new ArrayList<>();

    /** Appends the items of the collection, in its order. */
    public void addAll(Collection<? extends T> collection) {
        if (collection != null) {
            items.addAll(collection);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
