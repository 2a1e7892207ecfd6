package com.android.foundation.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.android.foundation.ui.model.FNUIEntity;
import com.android.foundation.ui.model.FNUIEntityHeader;

import java.util.ArrayList;
import java.util.Locale;

/**
 * List adapter that inflates one row layout for every item and lets a row creator fill it. Section
 * headers (FNUIEntityHeader) go to createHeader, other items to createRow. The filter keeps the
 * items whose text contains the search text.
 */
public class FNListAdapter extends BaseAdapter implements Filterable {

    /**
     * Fills the rows of an FNListAdapter.
     */
    public interface FNListRowCreator {
        default <T> void createHeader(View headerView, T data) {
        }

        <T> void createRow(View rowView, T data);

        default <T> void createRow(View rowView, T data, int index) {
            createRow(rowView, data);
        }
    }

    private final LayoutInflater inflater;
    private final FNListRowCreator rowCreator;
    private final int rowLayout;
    private ArrayList<?> allItems;
    private ArrayList<?> items;
    private Filter filter;

    public FNListAdapter(Context context, ArrayList<?> items, FNListRowCreator rowCreator, int rowLayout) {
        this.inflater = LayoutInflater.from(context);
        this.rowCreator = rowCreator;
        this.rowLayout = rowLayout;
        setItemList(items);
    }

    private void setItemList(ArrayList<?> items) {
        this.allItems = items != null ? items : new ArrayList<>();
        this.items = this.allItems;
    }

    /**
     * The items shown now: all of them, or those left by the last filter.
     */
    public ArrayList<?> getItems() {
        return items;
    }

    /**
     * Replaces the list; any filter is dropped.
     */
    public void setItems(ArrayList<?> items) {
        setItemList(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : inflater.inflate(rowLayout, parent, false);
        Object item = getItem(position);
        if (item instanceof FNUIEntityHeader)
            rowCreator.createHeader(view, item);
        else
            rowCreator.createRow(view, item, position);
        return view;
    }

    @Override
    public Filter getFilter() {
        if (filter == null)
            filter = new ItemFilter();
        return filter;
    }

    /**
     * Case-insensitive "contains" match on the item's text. An empty text brings back every item;
     * any other text drops the section headers.
     */
    private class ItemFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            String text = constraint != null ? constraint.toString().trim().toLowerCase(Locale.getDefault()) : "";
            if (text.isEmpty()) {
                results.values = allItems;
                results.count = allItems.size();
                return results;
            }
            ArrayList<Object> filtered = new ArrayList<>();
            for (Object item : allItems) {
                // The app's entities answer equals(searchText) for their own search; other items match on their text.
                if (!(item instanceof FNUIEntityHeader) && (item.equals(text) || itemText(item).toLowerCase(Locale.getDefault()).contains(text)))
                    filtered.add(item);
            }
            results.values = filtered;
            results.count = filtered.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            items = (ArrayList<?>) results.values;
            notifyDataSetChanged();
        }

        private String itemText(Object item) {
            return item instanceof FNUIEntity ? ((FNUIEntity) item).searchText() : String.valueOf(item);
        }
    }
}
