/*
 * Supplies FNUIEntity rows to the spinner in FNDropDownG and shows each entity's getDetail1 text
 * in the text_color resource. The list is kept in its own field rather than passed to
 * ArrayAdapter. For that reason getItem and getCount are overridden to read it, and both view
 * methods look entries up through getItem.
 */
package com.android.foundation.ui.component;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.android.foundation.R;
import com.android.foundation.ui.model.FNUIEntity;
import com.android.foundation.util.FNUIUtil;

import java.util.List;

class FNDropDownGAdapter extends ArrayAdapter<FNUIEntity> {

    private final List<FNUIEntity> itemList;

    /**
     * Creates an adapter over the given item list.
     *
     * @param context the context
     * @param resId   the resource Id
     * @param itemList the items to show
     */
    public FNDropDownGAdapter(Context context, int resId, List<FNUIEntity> itemList) {
        // No list goes to the superclass, so its own storage stays empty and only the overrides
        // below see the items.
        super(context, resId);
        this.itemList = itemList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates the constructor's layout only when no recycled view is passed; the text and
            // color are reset on every call.
            convertView = super.getView(position, convertView, parent);
        }
        TextView text = (TextView) convertView.findViewById(android.R.id.text1);
        text.setText(getItem(position).getDetail1());
        text.setTextColor(FNUIUtil.getColor(R.color.text_color));
        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = super.getDropDownView(position, convertView, parent);
        }
        // The framework's simple_spinner_dropdown_item layout uses a CheckedTextView with the
        // text1 id, which this cast expects.
        CheckedTextView text = (CheckedTextView) convertView.findViewById(android.R.id.text1);
        text.setText(getItem(position).getDetail1());
        text.setTextColor(FNUIUtil.getColor(R.color.text_color));
        return convertView;
    }

    @Override
    public FNUIEntity getItem(int position) {
        FNUIEntity selectedItem = null;
        // A null list yields a null item and, through getCount, zero rows.
        if (itemList != null) {
            selectedItem = itemList.get(position);
        }
        return selectedItem;
    }

    @Override
    public int getCount() {
        int count = 0;
        if (itemList != null) {
            count = itemList.size();
        }
        return count;
    }
}
