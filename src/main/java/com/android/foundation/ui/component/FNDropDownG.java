/*
 * Combines an optional title and a Spinner into one labelled drop-down. Construction inflates
 * fn_drop_down_g into this layout, reads the dropDownLbl text and dropDownLblGravity attributes,
 * and applies them to the title view. setItems installs an FNDropDownGAdapter. Each spinner
 * selection looks the entity up in that adapter, caches it for getSelectedItem and forwards it to
 * the OnSpinnerListener if one is set. In edit mode nothing is inflated, so the title and spinner
 * fields stay null.
 */
package com.android.foundation.ui.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.android.foundation.R;
import com.android.foundation.ui.adapter.FNListAdapter;
import com.android.foundation.ui.model.FNUIEntity;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNStringUtil;
import com.android.foundation.util.FNUIUtil;

import java.util.ArrayList;

public class FNDropDownG extends LinearLayout implements FNListAdapter.FNListRowCreator {

    private FNTextView titleView;

    private Spinner spinner;

    private String title;

    private int titleGravity;

    private OnSpinnerListener onSpinnerListener;

    private FNDropDownGAdapter dropDownAdapter;

    /**
     * Last entity reported by the spinner; null until the first selection event arrives.
     */
    private FNUIEntity selectedItem;

    public FNDropDownG(Context context) {
        this(context, null);
    }

    public FNDropDownG(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FNDropDownG(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    public void setSpinnerListener(OnSpinnerListener sl) {
        this.onSpinnerListener = sl;
    }

    private void init(AttributeSet attrs) {
        // Skips inflation in layout previews; the title methods and setItemIndex check for the
        // null views this leaves.
        if (isInEditMode()) return;

        setFocusable(true);

        LayoutInflater inflater = (LayoutInflater)
                getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.fn_drop_down_g, this, true);

        // Attributes must be loaded here so that applyStyleAttributes below can use title and
        // titleGravity.
        loadAttributes(attrs);

        titleView = (FNTextView) v.findViewById(R.id.title);
        spinner = (Spinner) v.findViewById(R.id.spinner1);
        applyStyleAttributes();

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Uses the dropDownAdapter installed by setItems; the spinner only reports
                // positions once it has an adapter.
                selectedItem = dropDownAdapter.getItem(position);
                if (onSpinnerListener != null) {
                    onSpinnerListener.selectedItem(selectedItem);
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void loadAttributes(AttributeSet attr) {
        TypedArray a = getContext().obtainStyledAttributes(attr, R.styleable.FNDropDownG, 0, 0);
        try {
            title = a.getString(R.styleable.FNDropDownG_dropDownLbl);
            // Gravity falls back to CENTER_VERTICAL when the attribute is absent.
            titleGravity = a.getInt(R.styleable.FNDropDownG_dropDownLblGravity, Gravity.CENTER_VERTICAL);
        } finally {
            a.recycle();
        }
    }

    private void applyStyleAttributes() {
        // A missing or empty label leaves the title view at the visibility set in the layout;
        // gravity is applied either way.
        if (FNObjectUtil.isNonEmptyStr(title)) {
            titleView.setText(title);
            titleView.setVisibility(VISIBLE);
        }
        titleView.setGravity(titleGravity);
    }

    public void setItems(ArrayList<FNUIEntity> list) {
        // Each call replaces the adapter, and the adapter keeps a reference to this same list
        // rather than a copy.
        dropDownAdapter = new FNDropDownGAdapter(getContext(), android.R.layout.simple_spinner_item, list);
        dropDownAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dropDownAdapter);
    }

    public void setItemIndex(int index) {
        if (spinner == null) return;
        // The index goes straight to Spinner.setSelection; the selection listener then updates
        // selectedItem when the spinner reports the change.
        spinner.setSelection(index);
    }

    public FNUIEntity getSelectedItem() {
        return this.selectedItem;
    }

    /**
     * The FNListAdapter.FNListRowCreator callbacks are no-ops here; spinner rows are built by
     * FNDropDownGAdapter.
     */
    public <T> void createRow(View view, T obj) {
    }

    public <T> void createRow(View view, T obj, int position) {
        createRow(view, obj);
    }

    public <T> void createHeader(View view, T group) {
    }

    public void setTitle(String label) {
        if (titleView == null) return;
        // Makes the title visible even if hideTitleView or the layout had hidden it.
        titleView.setVisibility(VISIBLE);
        titleView.setText(label);
    }

    public void setTitle(int labelResId) {
        setTitle(FNStringUtil.getStringForID(labelResId));
    }

    public void setTitleColor(int color) {
        if (titleView == null) return;
        // The argument is resolved through FNUIUtil.getColor; a result of 0 leaves the current
        // text color unchanged.
        int selectedColor = FNUIUtil.getColor(color);
        if (selectedColor != 0) titleView.setTextColor(selectedColor);
    }

    public void hideTitleView() {
        if (titleView == null) return;
        titleView.setVisibility(GONE);
    }

    public interface OnSpinnerListener {

        void selectedItem(FNUIEntity item);
    }

    @Override
    public void setEnabled(boolean enable) {
        super.setEnabled(enable);
        // Keeps the inner spinner's enabled state in step with this layout.
        spinner.setEnabled(enable);
    }
}
