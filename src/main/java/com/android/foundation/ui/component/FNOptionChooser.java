/*
 * Dialog listing options by their toString under a title. The setters store the options, a
 * preselected index and the title. onStart reads them each time the dialog starts, so they must be
 * set before showing. onStart binds the list, sets single or multiple choice mode, checks the
 * preselected row and installs the click handler. A single-choice click dismisses and then
 * notifies the listener; a multi-choice click only notifies it and leaves the dialog open.
 */
package com.android.foundation.ui.component;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatDialog;

import com.android.foundation.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Dialog that lists options by their text (toString) under a title. With single choice, a tap
 * closes the dialog and reports the option; with multiChoose every tap toggles and reports the
 * option, and the dialog stays open until closed.
 */
public class FNOptionChooser extends AppCompatDialog {

    public interface OnItemSelectionChangeListener {
        /**
         * The dialog is passed along so a multi-choice listener can close it itself.
         */
        void onItemChange(int index, Object item, Dialog dialog);
    }

    private final OnItemSelectionChangeListener mListener;

    private final boolean multiChoose;

    /**
     * Never null: setDisplayArray replaces null with an empty list.
     */
    private ArrayList<?> displayArray = new ArrayList<>();

    /**
     * -1 means none. onStart ignores any value outside the list range.
     */
    private int selectedIndex = -1;

    private String title;

    public FNOptionChooser(Activity activity, OnItemSelectionChangeListener listener, boolean multiChoose) {
        super(activity);
        this.mListener = listener;
        this.multiChoose = multiChoose;
    }

    public void setDisplayArray(ArrayList<?> displayArray) {
        // An empty list keeps the adapter and the size check in onStart working.
        this.displayArray = displayArray != null ? displayArray : new ArrayList<>();
    }

    public void setDisplayArray(String[] displayArray) {
        setDisplayArray(new ArrayList<>(Arrays.asList(displayArray)));
    }

    /**
     * Marks the option shown as chosen when the dialog opens; -1 marks none.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public void show(String title) {
        // The title is stored before show, since onStart reads it when the dialog starts.
        this.title = title;
        show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.picker_choice_dialog);
    }

    @Override
    protected void onStart() {
        super.onStart();
        FNTextView titleView = findViewById(R.id.headerTitle);
        // Skipped when the layout has no header title.
        if (titleView != null) titleView.setText(title);

        ListView listView = findViewById(R.id.popupList);
        // The adapter gets its own copy of the list; each row shows the option's toString.
        listView.setAdapter(new ArrayAdapter<>(getContext(), R.layout.picker_choice_item, R.id.checkedTxtView, new ArrayList<Object>(displayArray)));
        listView.setChoiceMode(multiChoose ? AbsListView.CHOICE_MODE_MULTIPLE : AbsListView.CHOICE_MODE_SINGLE);
        if (selectedIndex >= 0 && selectedIndex < displayArray.size()) {
            listView.setItemChecked(selectedIndex, true);
            // This also scrolls the list so the preselected row is visible.
            listView.setSelection(selectedIndex);
        }
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // Single choice closes the dialog before the listener runs; the listener still
            // receives the dialog.
            if (!multiChoose) dismiss();
            if (mListener != null) mListener.onItemChange(position, displayArray.get(position), this);
        });
    }
}
