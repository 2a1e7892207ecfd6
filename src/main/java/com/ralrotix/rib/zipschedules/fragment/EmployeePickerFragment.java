/*
 * Lets the user pick one employee for a shift from two groups and then assign the shift to that
 * employee on the server. getArgs pulls the eligibility offer and the shift from the arguments.
 * loadView sorts both employee lists, and buildPage flattens them into one list of section
 * headers, employee offers and placeholder rows, which createHeader and createRow draw. Tapping a
 * row stores it in selectedEmp, enables the Assign button and redraws the list. execute then posts
 * the shift key and the employee key, and a reply without error returns to an earlier screen.
 */
package com.ralrotix.rib.zipschedules.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.ralrotix.rib.zipschedules.activities.R;
import com.ralrotix.rib.zipschedules.activities.databinding.ShiftofferRowBinding;
import com.ralrotix.rib.zipschedules.entity.EOEligibleEmpOffer;
import com.ralrotix.rib.zipschedules.entity.EOEmpShift;
import com.ralrotix.rib.zipschedules.entity.EOEmpShiftOffer;
import com.android.foundation.databinding.ListSectionBinding;
import com.android.foundation.entity.FNView;
import com.android.foundation.httpworker.FNHttpRequest;
import com.android.foundation.httpworker.FNHttpResponse;
import com.android.foundation.httpworker.FNHttpUtil;
import com.android.foundation.httpworker.IHTTPReq;
import com.android.foundation.httpworker.IHttpCallback;
import com.android.foundation.sorting.FNListSort;
import com.android.foundation.ui.component.FNButton;
import com.android.foundation.ui.listener.FNOnClickListener;
import com.android.foundation.ui.model.FNUIEntity;
import com.android.foundation.ui.model.FNUIEntityHeader;
import com.android.foundation.util.FNFontUtil;
import com.android.foundation.util.FNStringUtil;
import com.android.foundation.util.FNUIUtil;
import com.calvolia.foundation.ui.base.HWFragment;

import java.util.ArrayList;

public class EmployeePickerFragment extends HWFragment {
    /**
     * The one chosen offer. createRow derives each radio button's checked state from it by
     * comparing empPk, so this field, not the offer's isChecked flag, decides what shows as
     * selected.
     */
    private EOEmpShiftOffer selectedEmp = null;
    private EOEligibleEmpOffer eoEligibleEmpOffer;
    /**
     * Mixed list handed to the list view: FNUIEntityHeader items become section headers, plain
     * FNUIEntity items carry a message for an empty group, and EOEmpShiftOffer items are
     * selectable employees.
     */
    private ArrayList<Object> listViewObjects = new ArrayList<>();
    /**
     * Set in addFooter and dereferenced by checkChangedListener, so the footer must be set up
     * before any employee row is tapped.
     */
    private FNButton assignButton;
    private EOEmpShift eoEmpShift;
    private String noInelligibleMsg;
    private ShiftofferRowBinding binding;

    @Override
    protected void getArgs() {
        super.getArgs();
        eoEligibleEmpOffer = (EOEligibleEmpOffer) getParcelable("eoEligibleEmpOffer");
        eoEmpShift = (EOEmpShift) getParcelable("eoEmpShift");
    }

    @Override
    protected int fragmentLayout() {
        return R.layout.fnlistview_layout;
    }

    @Override
    protected void loadView() {
        // Loaded before buildPage runs, because buildPage uses it as the placeholder text when
        // there are no unavailable employees.
        noInelligibleMsg = FNStringUtil.getStringForID(R.string.No_Ineligible_coworkers_available_for_the_shift);
        // Sorting on "title" orders each group by the value that createRow shows as the employee
        // name.
        FNListSort.sort(eoEligibleEmpOffer.availableEmployees, "title");
        FNListSort.sort(eoEligibleEmpOffer.unavailableEmployees, "title");
        buildPage();
    }

    @Override
    protected void setClickListeners() {
    }


    @Override
    protected void setAccessibility() {
    }

    @Override
    protected void dataToView() {
        setListViewDivider(android.R.color.transparent, 0);
        if (isNonEmpty(listViewObjects)) {
            addFooter();
        }
    }

    public void buildPage() {
        // Reads the offer from the arguments again instead of using the field. Entries are
        // appended to listViewObjects without clearing it first, so a second call would add every
        // section a second time.
        EOEligibleEmpOffer eligibleOffer = (EOEligibleEmpOffer) getParcelable("eoEligibleEmpOffer");
        FNUIEntityHeader header = new FNUIEntityHeader();
        header.setHasSuperHeader(true);
        header.setTitle(FNStringUtil.getStringForID(R.string.Eligible_Employees));
        listViewObjects.add(header);
        FNListSort.sort(eligibleOffer.availableEmployees, "title");
        for (EOEmpShiftOffer offer : eligibleOffer.availableEmployees) {
            // Any isOfferAccepted value above -1 marks the offer checked; for example, 0 sets
            // isChecked and -1 leaves it unchanged.
            if (offer.isOfferAccepted > -1) {
                offer.isChecked = true;
            }
            listViewObjects.add(offer);
        }
        // An empty group still gets one FNUIEntity row, so the user sees a message under the
        // header instead of nothing.
        if (isEmpty(eligibleOffer.availableEmployees)) {
            FNUIEntity entity = new FNUIEntity();
            entity.setTitle(FNStringUtil.getStringForID(R.string.No_Eligible_coworkers_are_available_for_shift));
            listViewObjects.add(entity);
        }

        FNUIEntityHeader otherHeader = new FNUIEntityHeader();
        otherHeader.setHasSuperHeader(true);
        otherHeader.setTitle(FNStringUtil.getStringForID(R.string.others));
        listViewObjects.add(otherHeader);


        FNListSort.sort(eligibleOffer.unavailableEmployees, "title");
        for (EOEmpShiftOffer offer : eligibleOffer.unavailableEmployees) {
            if (offer.isOfferAccepted > -1) {
                offer.isChecked = true;
            }
            listViewObjects.add(offer);
        }

        if (isEmpty(eligibleOffer.unavailableEmployees)) {
            FNUIEntity entity = new FNUIEntity();
            entity.setTitle(noInelligibleMsg);
            listViewObjects.add(entity);
        }
        loadAltaListView(R.layout.shiftoffer_row, listViewObjects);
    }

    @Override
    public <T> void loadAltaListView(int layoutID, ArrayList<T> arrentity) {
        super.loadAltaListView(layoutID, arrentity, false, true);
        // Single-choice mode matches the radio-button drawable that createRow gives each employee
        // row.
        setListViewChoiceMode(ListView.CHOICE_MODE_SINGLE);
    }

    @Override
    public boolean isSearchEnable() {
        return true;
    }

    private void addFooter() {
        LinearLayout view = findViewById(R.id.footerLayout);
        view.setVisibility(View.VISIBLE);
        assignButton = findViewById(R.id.submitButton);
        findViewById(R.id.cancelButton).setVisibility(View.GONE);
        assignButton.setVisibility(View.VISIBLE);
        assignButton.setText(R.string.Assign);
        // Starts disabled and is enabled only by checkChangedListener, so Assign cannot be pressed
        // before an employee is picked.
        assignButton.setEnabled(false);
        view.setVisibility(View.VISIBLE);
        assignButton.setOnClickListener(this);
    }

    @Override
    public void createHeader(View headerRow, Object object) {
        // Header rows reuse the shiftoffer_row layout: the header part is shown, the row part is
        // hidden, and ListSectionBinding is bound to the same root to reach the section title.
        this.binding = ShiftofferRowBinding.bind(headerRow);
        binding.headerContainer.setVisibility(View.VISIBLE);
        binding.rowContainer.setVisibility(View.GONE);
        ListSectionBinding rowHeaderBinding = ListSectionBinding.bind(binding.getRoot());
        rowHeaderBinding.listSectionHeader.setTypeFace(FNFontUtil.FontType.FONT_SEMIBOLD);
        FNUIEntityHeader header = (FNUIEntityHeader) object;
        rowHeaderBinding.listSectionHeader.setText(header.getTitle());
    }

    @Override
    public void createRow(View currentRow, Object object, int position) {
        binding = ShiftofferRowBinding.bind(currentRow);
        binding.headerContainer.setVisibility(View.GONE);
        binding.rowContainer.setVisibility(View.VISIBLE);
        // Placeholder rows hide the employee parts and show their title in dark red.
        if (object instanceof FNUIEntity) {
            binding.innerRow.setVisibility(View.GONE);
            binding.empImg.setVisibility(View.GONE);
            binding.noRecordFound.setText(((FNUIEntity) object).getTitle());
            binding.noRecordFound.setVisibility(View.VISIBLE);
            binding.noRecordFound.setTextColor(FNUIUtil.getColor(com.calvolia.foundation.R.color.darkRed));
        } else {
            // Both branches set the same views, so a row view draws correctly whichever kind of
            // item it showed last.
            binding.noRecordFound.setText("");
            binding.noRecordFound.setVisibility(View.GONE);
            binding.innerRow.setVisibility(View.VISIBLE);
            binding.empImg.setVisibility(View.VISIBLE);
            EOEmpShiftOffer record = (EOEmpShiftOffer) object;
            record.position = position;
            /**
             * total hours are shown only when the employee PK exists
             */

            if (record.empPk > 0) {
                binding.totalHours.setVisibility(View.VISIBLE);
                binding.totalHours.setText(record.projHours(eoEmpShift));
            } else {
                binding.totalHours.setVisibility(View.GONE);
            }
            binding.offerCheckBox.setVisibility(View.VISIBLE);
            binding.offerCheckBox.setButtonDrawable(FNUIUtil.getDrawable(com.calvolia.foundation.R.drawable.radio_button));
            binding.offerCheckBox.setTag(record);
            binding.empImg.setURL(record.imageUrl(), record.title);
            binding.empName.setText(record.title);
            // The row is checked only when its empPk equals the selection's empPk. Two offers with
            // the same empPk would therefore both appear checked.
            binding.offerCheckBox.setChecked((selectedEmp != null && selectedEmp.empPk == record.empPk));
            binding.offerCheckBox.setTag(record);
            // The record is tagged on both the checkbox and the row root, so the shared listener
            // finds it whichever one is tapped.
            binding.getRoot().setTag(record);
            binding.offerCheckBox.setOnClickListener(checkChangedListener);
            binding.getRoot().setOnClickListener(checkChangedListener);
        }
    }

    /**
     * Stores the tapped record and redraws the list, so createRow moves the checked mark to the
     * new selection and clears it from the old one.
     */
    FNOnClickListener checkChangedListener = view -> {
        EOEmpShiftOffer record = (EOEmpShiftOffer) view.getTag();
        assignButton.setEnabled(true);
        selectedEmp = record;
        notifyListItemDateSetChanged();
    };


    @Override
    public void execute(View view) {
        // Does nothing unless both an employee and a shift are present.
        if (selectedEmp != null && eoEmpShift != null) {
            FNHttpRequest httpReq = FNHttpUtil.initPostRequest("EOEmpShift_updateShiftObject", new FNView(view), application().actionURLs("EOEmpShift_updateShiftObject"));
            httpReq.addToQueryParamHash("headerID", eoEmpShift.primaryKey);
            // The shift key goes in the query parameters and the employee key goes in the object
            // body.
            httpReq.addToObjectHash("eoEmpMain", selectedEmp.empPk);

            startHttpWorker(new IHttpCallback() {
                @Override
                public void onHttpSuccess(IHTTPReq iRequest, FNHttpResponse httpRes) {
                }

                // onHttpSuccess is empty. Follow-up work runs only after the response message
                // dialog is dismissed, and only when the response is not an error.
                @Override
                public void onHttpMsgDlgDismiss(IHTTPReq iRequest, FNHttpResponse httpRes) {
                    if (!httpRes.isError()) {
                        onShiftUpdated();
                    }
                }
            }, httpReq);
        }
    }

    /**
     * Looks for the home screen fragment first and the schedule fragment second, using their menu
     * titles as fragment tags.
     */
    private void onShiftUpdated() {
        String tag = FNStringUtil.getStringForID(com.calvolia.foundation.R.string.RES_MENU_HOME);
        Fragment fragment = getHostActivity().findFragmentByTag(tag);
        if (fragment == null) {
            tag = FNStringUtil.getStringForID(R.string.RES_MENU_SCHEDULE);
            fragment = getHostActivity().findFragmentByTag(tag);
        }

        if (fragment != null) {
            // Notifies the found fragment with the fixed codes 101 and 102 and no data, then pops
            // the back stack down to that tag. Flag 0 keeps the tagged entry itself.
            fragment.onActivityResult(101, 102, null);
            getHostActivity().getSupportFragmentManager().popBackStack(tag, 0);
        } else {
            // Used when neither tagged fragment is found.
            reloadBackScreen();
        }
    }
}
