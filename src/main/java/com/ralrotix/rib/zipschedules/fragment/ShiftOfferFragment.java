/*
 * Builds a multi-select list of employees to whom a shift can be offered, then posts the choices
 * to the server. buildPage fills listViewObjects with two titled sections: the eligible employees
 * first, then the others. Each section is sorted by title and shows a placeholder when empty, and
 * anyone whose isOfferAccepted is above -1 starts checked. createRow and setStatusForRow keep each
 * entry's isChecked in step with its checkbox, and an entry with empPk 0 acts as a select-all row.
 * offerShift and cancelOffer send requests and go back to a main screen once the reply dialog
 * closes without error.
 */
package com.ralrotix.rib.zipschedules.fragment;

import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;

import androidx.fragment.app.Fragment;

import com.ralrotix.rib.zipschedules.activities.R;
import com.ralrotix.rib.zipschedules.activities.databinding.ShiftofferRowBinding;
import com.ralrotix.rib.zipschedules.entity.EOEligibleEmpOffer;
import com.ralrotix.rib.zipschedules.entity.EOEmpShift;
import com.ralrotix.rib.zipschedules.entity.EOEmpShiftOffer;
import com.ralrotix.rib.zipschedules.helper.ZSUIConstants;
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
import java.util.Hashtable;

public class ShiftOfferFragment extends HWFragment {

    /**
     * Holds the row data in a mixed list: FNUIEntityHeader section titles, EOEmpShiftOffer
     * employee entries and FNUIEntity placeholders. Index 0 is always the first section header,
     * which is why isAllChecked and offerShift start at 1.
     */
    private ArrayList<Object> listViewObjects = new ArrayList<>();
    private EOEmpShift eoEmpShift;
    /**
     * isOffered becomes true in buildPage when any loaded entry already has isOfferAccepted above
     * -1. unassignEmpFromShift picks the server endpoint in offerShift.
     */
    private boolean isOffered = false,unassignEmpFromShift;
    private FNButton cancelButton, save;
    /**
     * Holds the shift's existing offers, keyed by their eoEmpOffer value. getPreviousOfferedShift
     * builds it on first use and never rebuilds it.
     */
    private Hashtable<Long, EOEmpShiftOffer> previousOffered;
    private String noInelligibleMsg;

    @Override
    protected void getArgs() {
        // createRow needs eoEmpShift for status badges and projected hours, and both requests need
        // its primaryKey. The flag defaults to false when the argument is absent.
        eoEmpShift = getParcelable("eoEmpShift");
        unassignEmpFromShift = getArgsBoolean("unassignEmpFromShift",false);
    }

    @Override
    protected int fragmentLayout() {
        return R.layout.fnlistview_layout;
    }

    @Override
    protected void loadView() {
        noInelligibleMsg = FNStringUtil.getStringForID(R.string.No_Ineligible_coworkers_available_for_the_shift);
        // setBottomPanel must run before buildPage, because buildPage changes the labels and
        // visibility of the save and cancel buttons that setBottomPanel looks up.
        // setClickListeners also depends on those two fields being set.
        setBottomPanel();
        buildPage();
    }

    @Override
    protected void setClickListeners() {
        // Clicks on both buttons arrive in execute, which routes them by view id.
        save.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    protected void setAccessibility() {

    }

    @Override
    protected void dataToView() {
       setListViewDivider(android.R.color.transparent, 0);
    }

    public void setBottomPanel() {
        findViewById(R.id.footerLayout).setVisibility(View.VISIBLE);
        save = (FNButton) findViewById(R.id.submitButton);
        save.setText(R.string.save);
        cancelButton = (FNButton) findViewById(R.id.cancelButton);
        // The cancel button stays hidden unless buildPage finds an existing offer.
        cancelButton.setVisibility(View.GONE);
    }

    public void buildPage() {

        FNUIEntityHeader header;
        // The eligible and unavailable employee lists are read from the arguments here, not in
        // getArgs.
        EOEligibleEmpOffer eoEligibleEmpOffer = getParcelable("eoEligibleEmpOffer");

        header = new FNUIEntityHeader();
        header.setHasSuperHeader(true);
        header.setTitle(FNStringUtil.getStringForID(R.string.Eligible_Employees));
        listViewObjects.add(header);

        FNListSort.sort(eoEligibleEmpOffer.availableEmployees, "title");

        for (EOEmpShiftOffer offerEmp : eoEligibleEmpOffer.availableEmployees) {
                // An entry with isOfferAccepted above -1 was already offered, so it starts checked
                // and switches the footer into update/cancel mode.
                if(offerEmp.isOfferAccepted > -1){
                    isOffered = true;
                    offerEmp.isChecked = true;
                }
                listViewObjects.add(offerEmp);
        }

        // The placeholder is a plain FNUIEntity, which createRow renders as red no-record text
        // instead of an employee row.
        if(isEmpty(eoEligibleEmpOffer.availableEmployees)){
            FNUIEntity uiEntity = new FNUIEntity();
            uiEntity.setTitle(FNStringUtil.getStringForID(R.string.No_Eligible_coworkers_are_available_for_shift));
            listViewObjects.add(uiEntity);
        }

        header = new FNUIEntityHeader();
        header.setHasSuperHeader(true);
        header.setTitle(FNStringUtil.getStringForID(R.string.others));
        listViewObjects.add(header);

        FNListSort.sort(eoEligibleEmpOffer.unavailableEmployees, "title");
        for (EOEmpShiftOffer offerEmp : eoEligibleEmpOffer.unavailableEmployees) {
            if(offerEmp.isOfferAccepted > -1){
                isOffered = true;
                offerEmp.isChecked = true;
            }
            listViewObjects.add(offerEmp);
        }

        if(isEmpty(eoEligibleEmpOffer.unavailableEmployees)){
            FNUIEntity uiEntity = new FNUIEntity();
            uiEntity.setTitle(noInelligibleMsg);
            listViewObjects.add(uiEntity);
        }

       loadAltaListView(R.layout.shiftoffer_row, listViewObjects);

        // With an existing offer, the footer shows Cancel Offer plus an Update button. Otherwise
        // it shows an Offer button that is enabled only when the list holds at least one
        // EOEmpShiftOffer entry, and the select-all entry counts.
        if(isOffered && listViewObjects.size() > 2){
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setText(R.string.Cancel_Offer);
            cancelButton.setEnabled(true);
            save.setText(R.string.update);
        }else {
            save.setVisibility(View.VISIBLE);
            save.setText(R.string.offer);
            save.setEnabled(hasEmployees());
        }
    }



    @Override
    public <T> void loadAltaListView(int layout, ArrayList<T> data){
        super.loadAltaListView(layout, data,false,true);
        // Multiple choice mode lets several rows stay checked at once, matching the per-entry
        // isChecked flags.
        setListViewChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
    }

    @Override
    public void createHeader(View rowView, Object dataSource) {

        ShiftofferRowBinding shiftofferRowBinding = ShiftofferRowBinding.bind(rowView);
        shiftofferRowBinding.headerContainer.setVisibility(View.VISIBLE);
        shiftofferRowBinding.rowContainer.setVisibility(View.GONE);

        // The section binding is bound from the same root as the row binding, so both address
        // views inside the one row view.
        ListSectionBinding listSectionBinding = ListSectionBinding.bind(shiftofferRowBinding.getRoot());
        listSectionBinding.listSectionHeader.setTypeFace(FNFontUtil.FontType.FONT_SEMIBOLD);
        listSectionBinding.listSectionHeader.setText(((FNUIEntityHeader) dataSource).getTitle());

    }

    @Override
    public void createRow(View rowView, Object dataSource) {

        ShiftofferRowBinding shiftofferRowBinding = ShiftofferRowBinding.bind(rowView);
        // Each bind resets the visibility of the header, row, badge and image, so a row view that
        // is bound again keeps nothing from its previous entry.
        shiftofferRowBinding.headerContainer.setVisibility(View.GONE);
        shiftofferRowBinding.rowContainer.setVisibility(View.VISIBLE);

        shiftofferRowBinding.imgViewRejected.setVisibility(View.GONE);

        shiftofferRowBinding.empImg.setVisibility(View.VISIBLE);

        // Placeholders hide the employee part, show only the message, and return before the cast
        // to EOEmpShiftOffer.
        if (dataSource instanceof FNUIEntity) {
            shiftofferRowBinding.innerRow.setVisibility(View.GONE);
            shiftofferRowBinding.empImg.setVisibility(View.GONE);
            shiftofferRowBinding.noRecordFound.setText(((FNUIEntity) dataSource).getTitle());
            shiftofferRowBinding.noRecordFound.setVisibility(View.VISIBLE);
            shiftofferRowBinding.noRecordFound.setTextColor(FNUIUtil.getColor(com.calvolia.foundation.R.color.darkRed));
            return;
        }

         shiftofferRowBinding.noRecordFound.setText("");
         shiftofferRowBinding.noRecordFound.setVisibility(View.GONE);
         shiftofferRowBinding.innerRow.setVisibility(View.VISIBLE);

        EOEmpShiftOffer empShiftOffer = (EOEmpShiftOffer) dataSource;

        // For an entry with an offer state, the badge comes from the shift's own offer record for
        // that employee. It shows only when getImgForStatus is nonzero, in green for ACCEPTED and
        // dark red for any other status.
        if(empShiftOffer.isOfferAccepted != -1){
            EOEmpShiftOffer offeredEmp = eoEmpShift.getEOEmpShiftOffer(empShiftOffer.empPk);

            if(offeredEmp != null) {
                int imgRes = offeredEmp.getImgForStatus();
                if (imgRes != 0) {
                    shiftofferRowBinding.imgViewRejected.setVisibility(View.VISIBLE);
                    shiftofferRowBinding.imgViewRejected.setText(offeredEmp.getImgForStatus());
                    shiftofferRowBinding.imgViewRejected.setTextColor(FNUIUtil.getColor(getContext(),offeredEmp.status.equalsIgnoreCase(ZSUIConstants.ACCEPTED.toString()) ? com.android.foundation.R.color.green : com.calvolia.foundation.R.color.darkRed));
                }
            }
        }

        // empPk 0 marks the select-all entry, which gets a title-only avatar and no hours. Real
        // employees show their image and their projected hours for this shift.
        if (empShiftOffer.empPk != 0) {
            shiftofferRowBinding.empImg.setURL(empShiftOffer.imageUrl(), empShiftOffer.title);
            shiftofferRowBinding.totalHours.setVisibility(View.VISIBLE);
            shiftofferRowBinding.totalHours.setText(empShiftOffer.projHours(eoEmpShift));
        }else  {
            shiftofferRowBinding.empImg.setURL(null, empShiftOffer.title);
            shiftofferRowBinding.totalHours.setVisibility(View.GONE);
        }

        shiftofferRowBinding.empName.setText(empShiftOffer.title);

        // The checkbox is set from the model on every bind. Both the checkbox and a tap anywhere
        // on the inner row go through setStatusForRow, and a row tap flips the checkbox first so
        // the same CheckBox state is read.
        shiftofferRowBinding.offerCheckBox.setChecked(empShiftOffer.isChecked);
        shiftofferRowBinding.offerCheckBox.setOnClickListener((FNOnClickListener) view -> {
            setStatusForRow(empShiftOffer, view);
        });

        shiftofferRowBinding.innerRow.setOnClickListener((FNOnClickListener) view -> {
            shiftofferRowBinding.offerCheckBox.setChecked(shiftofferRowBinding.offerCheckBox.isChecked() ? false : true);
            setStatusForRow(empShiftOffer, shiftofferRowBinding.offerCheckBox);
        });
    }

    /**
     * view must be the row's CheckBox, and its checked state is the new value for the entry.
     */
    private void setStatusForRow(EOEmpShiftOffer empShiftOffer,View view){

        // Toggling the select-all entry copies its state to every EOEmpShiftOffer in the list,
        // itself included, then refreshes the whole list.
        if(empShiftOffer.empPk == 0){
            for(Object dataSource : listViewObjects){
                if(dataSource instanceof EOEmpShiftOffer) {
                    ((EOEmpShiftOffer) dataSource).isChecked = ((CheckBox) view).isChecked();
                }
            }
            notifyListItemDateSetChanged();
        }else {

            // Toggling one employee recomputes the select-all entry from isAllChecked. Example:
            // with three employees and two checked, checking the third makes isAllChecked true, so
            // the select-all entry becomes checked. Without a select-all entry nothing is
            // refreshed, because the tapped checkbox already shows the change.
            empShiftOffer.isChecked = ((CheckBox) view).isChecked();
            for (Object dataSource : listViewObjects) {
                if (dataSource instanceof EOEmpShiftOffer && ((EOEmpShiftOffer) dataSource).empPk == 0) {
                    ((EOEmpShiftOffer) dataSource).isChecked = isAllChecked();
                    notifyListItemDateSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * Starts at 1 to skip the first list entry. Placeholders, headers and the select-all row are
     * ignored, so a list with no employees counts as all checked.
     */
    public boolean isAllChecked(){
        for(int i=1;i<listViewObjects.size();i++){
            Object dataSource = listViewObjects.get(i);
            if(dataSource instanceof EOEmpShiftOffer){
                if(!((EOEmpShiftOffer) dataSource).isChecked && ((EOEmpShiftOffer) dataSource).empPk != 0){
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Counts any EOEmpShiftOffer, the select-all entry included, so a list holding only that entry
     * still reports employees.
     */
    private boolean hasEmployees() {
        for (Object dataSource : listViewObjects) {
            if (dataSource instanceof EOEmpShiftOffer) {
                return true;
            }
        }
        return false;
    }

    /**
     * The map is built once. A null shift or an empty offer array leaves it empty, but it is still
     * cached. offerShift looks entries up by empPk against these keys.
     */
    public Hashtable<Long, EOEmpShiftOffer> getPreviousOfferedShift() {
        if (previousOffered == null) {
            previousOffered = new Hashtable<Long, EOEmpShiftOffer>();

            if(eoEmpShift == null)
                return previousOffered;

            if (isEmpty(eoEmpShift.eoEmpShiftOfferArray))
                return previousOffered;

            for (final EOEmpShiftOffer eoEmpShiftOffer : eoEmpShift.eoEmpShiftOfferArray) {
                previousOffered.put(eoEmpShiftOffer.eoEmpOffer, eoEmpShiftOffer);
            }
        }
        return previousOffered;
    }

    public void offerShift() {

        ArrayList<Long> empMainPK = new ArrayList<>();
        ArrayList<Long> cancelEmpMainPK = new ArrayList<>();

        // Skipping index 0 passes over the first header, and the empPk check below leaves out the
        // select-all entry.
        for(int i=1;i<listViewObjects.size();i++) {
            Object dataSource = listViewObjects.get(i);

            if (dataSource instanceof EOEmpShiftOffer) {

                EOEmpShiftOffer empShiftOffer = (EOEmpShiftOffer) dataSource;

                if(empShiftOffer.empPk != 0) {
                    // Each checked employee's empPk is added at most once. An unchecked employee
                    // who holds an earlier offer has that offer's primaryKey queued for
                    // cancellation. Example: A checked, and B unchecked with earlier offer 77,
                    // gives empMainPK [A's empPk] and a cancel list of [77].
                    if (empShiftOffer.isChecked && !empMainPK.contains(empShiftOffer.empPk)) {
                        empMainPK.add(empShiftOffer.empPk);
                    } else if (!empShiftOffer.isChecked && getPreviousOfferedShift().get(empShiftOffer.empPk) != null) {
                        long primaryKey = getPreviousOfferedShift().get(empShiftOffer.empPk).primaryKey;
                        if (!cancelEmpMainPK.contains(primaryKey)) {
                            cancelEmpMainPK.add(primaryKey);
                        }
                    }
                }
            }
        }

        // These checks run after the loop. With no employee entries a dialog is shown, and with
        // nothing to offer or cancel an error indicator appears; in both cases no request is sent.
        if(!hasEmployees()){
            FNUIUtil.showDialog(R.string.noEligibleForShift);
            return;
        }

        if(isEmpty(empMainPK) && isEmpty(cancelEmpMainPK)){
            showErrorIndicator(R.string.selectEmpForOffer);
            return;
        }

        String endpoint;
        if(unassignEmpFromShift){
            endpoint = "EOEmpShift_unassignEmpAndOfferShift";
        }else {
            endpoint = "EOEmpShift_offerShift";
        }

        // The save button is passed as the request's view. The shift's primaryKey goes in as the
        // headerID query parameter, and the two id lists go into the object hash.
        final FNHttpRequest request = FNHttpUtil.initPostRequest(endpoint, new FNView(save),application().actionURLs(endpoint));
        request.addToQueryParamHash("headerID", eoEmpShift.primaryKey);
        request.addToObjectHash("empMainPKArray", empMainPK);
        request.addToObjectHash("cancelShiftOfferIDArray",cancelEmpMainPK);
        request.setResultEntityType(EOEmpShift.class);
        startHttpWorker(new IHttpCallback() {
            @Override
            public void onHttpSuccess(final IHTTPReq httpReq, final FNHttpResponse httpResponse) {
                // The returned shift replaces the local one. Navigation waits until the message
                // dialog is dismissed and happens only when the response is not an error.
                eoEmpShift = httpResponse.resultObject();
            }

            @Override
            public void onHttpMsgDlgDismiss(final IHTTPReq httpReq, final FNHttpResponse httpResponse) {
                if (!httpResponse.isError()) {
                    backToMainScreen();
                }
            }
        },request);
    }

    /**
     * Tries the home, schedule and my-schedule tags in that order. The first fragment found gets
     * onActivityResult(101, 102, null), and the back stack is popped down to the entry with that
     * name, keeping that entry. If no fragment is found, the screen stays.
     */
    private void backToMainScreen(){

        String tag = FNStringUtil.getStringForID(com.calvolia.foundation.R.string.RES_MENU_HOME);
        Fragment fragment = getHostActivity().findFragmentByTag(tag);

        if(fragment == null){
            tag = FNStringUtil.getStringForID(R.string.RES_MENU_SCHEDULE);
            fragment = getHostActivity().findFragmentByTag(tag);
        }

        if(fragment == null){
            tag = FNStringUtil.getStringForID(R.string.RES_MENU_MYSCH);
            fragment = getHostActivity().findFragmentByTag(tag);
        }

        if(fragment != null){
            fragment.onActivityResult(101, 102,null);
            getHostActivity().getSupportFragmentManager().popBackStack(tag,0);
        }
    }

    public void cancelOffer(){

        // Withdraws the shift's whole offer by sending only its primaryKey, with the same reply
        // handling as offerShift.
        final FNHttpRequest request = FNHttpUtil.initPostRequest("EOEmpShift_cancelShiftOffer", new FNView(cancelButton),application().actionURLs("EOEmpShift_cancelShiftOffer"));
        request.addToQueryParamHash("headerID", eoEmpShift.primaryKey);
        request.setResultEntityType(EOEmpShift.class);
        startHttpWorker(new IHttpCallback() {
            @Override
            public void onHttpSuccess(final IHTTPReq httpReq, final FNHttpResponse httpResponse) {
                eoEmpShift = httpResponse.resultObject();
            }

            @Override
            public void onHttpMsgDlgDismiss(final IHTTPReq httpReq, final FNHttpResponse httpResponse) {
                if (!httpResponse.isError()) {
                    backToMainScreen();
                }
            }
        },request);
    }

    @Override
    public void execute(View view) {

        if (view.getId() == R.id.submitButton) {
            offerShift();
        } else if (view.getId() == R.id.cancelButton) {
            cancelOffer();
        }
    }

    @Override
    public boolean isSearchEnable() {
        return true;
    }
}
