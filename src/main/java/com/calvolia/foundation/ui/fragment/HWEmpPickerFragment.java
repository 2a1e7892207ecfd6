package com.calvolia.foundation.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;

import com.android.foundation.sorting.FNListSort;
import com.android.foundation.ui.component.FNImageView;
import com.android.foundation.ui.component.FNRadioButton;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.ui.listener.FNOnClickListener;
import com.calvolia.foundation.R;
import com.calvolia.foundation.entity.EOEmpMain;
import com.calvolia.foundation.ui.base.HWFragment;

import java.util.ArrayList;

/**
 * Single-choice list of the employees handed over in "eoEmpArrayList". A tap on a row hands that
 * employee to the target fragment as the "selectedEmployee" extra and closes the picker.
 */
public class HWEmpPickerFragment extends HWFragment {

    private ArrayList<EOEmpMain> eoEmpArrayList;
    private EOEmpMain selectedEmp;

    @Override
    protected void getArgs() {
        super.getArgs();
        eoEmpArrayList = getParcelableArrayList("eoEmpArrayList");
        selectedEmp = getParcelable("selectedEmp");
    }

    @Override
    protected int fragmentLayout() {
        return R.layout.fnlistview_layout;
    }

    @Override
    protected void loadView() {
        if (eoEmpArrayList == null) {
            eoEmpArrayList = new ArrayList<>();
        }
        FNListSort.sort(eoEmpArrayList, "formattedTitle");
        loadAltaListView(R.layout.employee_picker_row, eoEmpArrayList, false, true);
        setListViewChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        setListViewDivider(android.R.color.transparent, 0);
    }

    @Override
    protected void setClickListeners() {
    }

    @Override
    protected void setAccessibility() {
        // a tap picks at once, so the footer buttons are not needed
        findViewById(R.id.footerLayout).setVisibility(View.GONE);
    }

    @Override
    protected void dataToView() {
    }

    @Override
    public boolean isSearchEnable() {
        return true;
    }

    @Override
    public void createRow(View rowView, Object object) {
        final EOEmpMain eoEmpMain = (EOEmpMain) object;
        FNImageView empImage = rowView.findViewById(R.id.imageView);
        FNTextView empName = rowView.findViewById(R.id.titlename);
        FNTextView empEmail = rowView.findViewById(R.id.titleEmail);
        FNRadioButton selectionView = rowView.findViewById(R.id.employeeRadioBttn);

        empImage.setURL(eoEmpMain.objUrl, R.drawable.avatar);
        empName.setText(eoEmpMain.getFormattedTitle());
        empEmail.setText(eoEmpMain.emailID);
        empEmail.setVisibility(isEmptyStr(eoEmpMain.emailID) ? View.GONE : View.VISIBLE);
        // the employee already chosen on the calling screen shows checked
        selectionView.setChecked(selectedEmp != null && selectedEmp.primaryKey == eoEmpMain.primaryKey);
        rowView.setOnClickListener((FNOnClickListener) v -> onEmployeeSelected(eoEmpMain));
    }

    @Override
    public void execute(View v) {
    }

    /**
     * Returns the employee to the target with request code 101 and result code 102, as the other
     * pickers do, then leaves the picker.
     */
    private void onEmployeeSelected(EOEmpMain eoEmpMain) {
        selectedEmp = eoEmpMain;
        Intent intent = new Intent();
        intent.putExtra("selectedEmployee", eoEmpMain);
        if (getTargetFragment() != null) {
            getTargetFragment().onActivityResult(101, 102, intent);
        }
        popBackStack();
    }
}
