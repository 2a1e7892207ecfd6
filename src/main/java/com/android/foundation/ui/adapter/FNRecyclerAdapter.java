/*
 * Shows a list in a RecyclerView. onCreateViewHolder inflates the same row layout for every row,
 * and onBindViewHolder passes the row view, its item and its position to the caller's binder. The
 * list is kept as passed, not copied, so a change to it shows only after the caller notifies the
 * adapter.
 */
package com.android.foundation.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Recycler adapter that inflates one row layout for every item and lets a row binder fill it.
 */
public class FNRecyclerAdapter<T> extends RecyclerView.Adapter<FNRecyclerAdapter.FNViewHolder> {

    /**
     * Fills a row view with its item.
     */
    public interface FNRecyclerRowBinder<T> {
        void bindRow(View rowView, T item, int position);
    }

    private final LayoutInflater inflater;
    private final List<T> items;
    private final FNRecyclerRowBinder<T> rowBinder;
    private final int rowLayout;

    public FNRecyclerAdapter(Context context, List<T> items, FNRecyclerRowBinder<T> rowBinder, int rowLayout) {
        this.inflater = LayoutInflater.from(context);
        // A null list becomes an empty one, so getItemCount returns 0 instead of failing.
        this.items = items != null ? items : new ArrayList<>();
        this.rowBinder = rowBinder;
        this.rowLayout = rowLayout;
    }

    @NonNull
    @Override
    public FNViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; parent only supplies
        // the layout params.
        return new FNViewHolder(inflater.inflate(rowLayout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FNViewHolder holder, int position) {
        // A recycled row still holds what its last item set, so the binder must set every view it
        // changes.
        rowBinder.bindRow(holder.itemView, items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holds only the row view, and binders reach its children through itemView.
     */
    public static class FNViewHolder extends RecyclerView.ViewHolder {
        public FNViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
