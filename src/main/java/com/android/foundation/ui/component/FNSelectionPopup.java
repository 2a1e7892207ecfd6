/*
 * Check state moves in one loop: the copies' isChecked seeds the list view's checked rows in
 * onCreate, the list view alone holds it while the popup is open, and onSelectionDone writes it
 * back onto the copies before splitting them. Choice mode, footer visibility and confirm-on-tap
 * all follow from the two flags fixed in the constructor.
 */
package com.android.foundation.ui.component;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import com.android.foundation.FNApplicationHelper;
import com.android.foundation.databinding.FnDialogFooterBinding;
import com.android.foundation.ui.model.FNUIEntity;
import com.calvolia.foundation.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Popup list of choices (their detail1) under a title. It works on copies of the given entries;
 * the choice is confirmed with OK, or, with dismissOnSelect, by the tap itself. On confirmation
 * onDismiss gets the checked copies, the unchecked copies and the whole list of copies (to pass
 * to the next popup so it opens with the same check states). Cancel reports nothing.
 */
public abstract class FNSelectionPopup extends AppCompatDialog {

    /**
     * Row position i in the list view is entry i here; the seeding loop and onSelectionDone both
     * rely on this order.
     */
    private final ArrayList<FNUIEntity> displayList = new ArrayList<>();
    private final boolean isSingleSelection;
    private final boolean dismissOnSelect;
    private String headerTitle;
    private ListView listView;

    public FNSelectionPopup(List<FNUIEntity> list, boolean isSingleSelection) {
        this(list, isSingleSelection, false);
    }

    public FNSelectionPopup(List<FNUIEntity> list, boolean isSingleSelection, boolean dismissOnSelect) {
        // Takes its context from the application helper's current activity instead of one passed
        // in.
        this(FNApplicationHelper.application().getActivity(), list, isSingleSelection, dismissOnSelect);
    }

    public FNSelectionPopup(Activity activity, List<FNUIEntity> list, boolean isSingleSelection) {
        this(activity, list, isSingleSelection, false);
    }

    private FNSelectionPopup(Activity activity, List<FNUIEntity> list, boolean isSingleSelection, boolean dismissOnSelect) {
        super(activity);
        this.isSingleSelection = isSingleSelection;
        // Confirm-on-tap only applies to single selection; a multiple-choice popup asked for
        // dismissOnSelect still gets the OK footer, since one tap cannot end a multi-choice.
        this.dismissOnSelect = isSingleSelection && dismissOnSelect;
        // A null list gives an empty popup.
        if (list != null) {
            for (FNUIEntity entity : list) {
                displayList.add(entity.clone());
            }
        }
    }

    /**
     * onCreate reads the title once, so it must be set before the dialog is first shown.
     */
    public void setHeaderTitle(String headerTitle) {
        this.headerTitle = headerTitle;
    }

    /**
     * @param selectedList   the checked entries
     * @param unselectedList the entries left unchecked
     * @param displayList    every entry, with its check state
     */
    public abstract void onDismiss(List<FNUIEntity> selectedList, List<FNUIEntity> unselectedList, List<FNUIEntity> displayList);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before content is set, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fn_selection_popup);
        FNTextView titleView = findViewById(R.id.headerTitle);
        titleView.setText(headerTitle);

        listView = findViewById(R.id.popupList);
        listView.setChoiceMode(isSingleSelection ? AbsListView.CHOICE_MODE_SINGLE : AbsListView.CHOICE_MODE_MULTIPLE);
        // The adapter is backed by displayList itself; getView reuses the base row and then
        // replaces its text with detail1.
        listView.setAdapter(new ArrayAdapter<FNUIEntity>(getContext(), R.layout.fn_selection_item_row, R.id.selectionView, displayList) {
            @NonNull
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                FNCheckedTextView view = (FNCheckedTextView) super.getView(position, convertView, parent);
                // Passes the selection mode on to the row.
                view.selectionType(isSingleSelection);
                view.setText(displayList.get(position).getDetail1());
                return view;
            }
        });
        // In single mode each setItemChecked clears the previous one, so if several copies arrive
        // checked only the last stays checked.
        for (int i = 0; i < displayList.size(); i++) {
            if (displayList.get(i).isChecked()) {
                listView.setItemChecked(i, true);
            }
        }
        // The list view toggles the check itself before this listener runs, so onSelectionDone
        // already sees the tapped row checked.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (dismissOnSelect) {
                onSelectionDone();
            }
        });

        View footer = findViewById(R.id.footerLayout);
        footer.setVisibility(dismissOnSelect ? View.GONE : View.VISIBLE);
        FnDialogFooterBinding footerBinding = FnDialogFooterBinding.bind(footer);
        footerBinding.submitButton.setOnClickListener(v -> onSelectionDone());
        // Cancel only closes: the copies keep their earlier isChecked and onDismiss is not called.
        footerBinding.cancelButton.setOnClickListener(v -> dismiss());
    }

    private void onSelectionDone() {
        ArrayList<FNUIEntity> selectedList = new ArrayList<>();
        ArrayList<FNUIEntity> unselectedList = new ArrayList<>();
        for (int i = 0; i < displayList.size(); i++) {
            FNUIEntity entity = displayList.get(i);
            // Writes the list view's state back onto the copy, so the returned displayList carries
            // the final check states.
            entity.setChecked(listView.isItemChecked(i));
            (entity.isChecked() ? selectedList : unselectedList).add(entity);
        }
        dismiss();
        // For three entries with only row 1 checked, selected is [e1], unselected is [e0, e2], and
        // displayList is all three, in order.
        onDismiss(selectedList, unselectedList, displayList);
    }
}
