/*
 * Stand-in for IndexRecyclerView's StickyRecyclerHeadersAdapter (the library is not served by the
 * registries the project builds from): an adapter whose rows fall into sections, each section
 * having a header view. Rows with the same header id share a header.
 */
package com.ye.indexrecyclerview.adapter.expand;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public interface StickyRecyclerHeadersAdapter<VH extends RecyclerView.ViewHolder> {
    long getHeaderId(int position);

    VH onCreateHeaderViewHolder(ViewGroup parent);

    void onBindHeaderViewHolder(VH holder, int position);

    int getItemCount();
}
