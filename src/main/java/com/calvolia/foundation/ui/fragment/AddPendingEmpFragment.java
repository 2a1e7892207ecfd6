/*
 * Drives the form for adding a partner employee, or updating one when isMergeEmp is set, from the
 * EOEmpMain and EOMetaData passed in the arguments. getArgs reads the inputs, dataToView fills the
 * fields and setAccessibility locks fields by access detail. execute routes each click by view id.
 * Position, job code and site choices open an HWPickerFragment, and onActivityResult routes the
 * result back by the remembered clickedId into the cached option lists and picker fields. A picked
 * photo is uploaded at once, and the submit button validates the form, then posts everything built
 * in empRequestObj and returns to the employees menu once the response dialog closes.
 */
package com.calvolia.foundation.ui.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.foundation.databinding.FooterBinding;
import com.android.foundation.entity.FNView;
import com.android.foundation.factory.FNMenuFactory;
import com.android.foundation.filepicker.FNFilePicker;
import com.android.foundation.filepicker.listener.FilePickerCallback;
import com.android.foundation.filepicker.model.MediaFile;
import com.android.foundation.httpworker.FNHttpRequest;
import com.android.foundation.httpworker.FNHttpResponse;
import com.android.foundation.httpworker.FNHttpUtil;
import com.android.foundation.httpworker.IHTTPReq;
import com.android.foundation.httpworker.IHttpCallback;
import com.android.foundation.sorting.FNListSort;
import com.android.foundation.time.FNDate;
import com.android.foundation.ui.adapter.PatternTextWatcher;
import com.android.foundation.ui.component.FNAlertDialog;
import com.android.foundation.ui.component.FNHrsMinPicker;
import com.android.foundation.ui.component.FNSelectionPopup;
import com.android.foundation.ui.model.FNUIEntity;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNStringUtil;
import com.android.foundation.util.FNTimeUtil;
import com.android.foundation.util.FNUIUtil;
import com.android.foundation.util.FNUtil;
import com.calvolia.foundation.R;
import com.calvolia.foundation.bean.BNEAccessDetail;
import com.calvolia.foundation.bean.BNEExistingEmp;
import com.calvolia.foundation.databinding.AddEditEmpBinding;
import com.calvolia.foundation.entity.EOCurrentUser;
import com.calvolia.foundation.entity.EOCustJobTitle;
import com.calvolia.foundation.entity.EOEmpMain;
import com.calvolia.foundation.entity.EOImgDetail;
import com.calvolia.foundation.entity.EOLkJobPosition;
import com.calvolia.foundation.entity.EOMetaData;
import com.calvolia.foundation.entity.EOSiteLbrLaws;
import com.calvolia.foundation.factory.HWAjaxAccessDetailFactory;
import com.calvolia.foundation.ui.base.HWBindingFragment;

import java.util.ArrayList;
import java.util.List;

public class AddPendingEmpFragment extends HWBindingFragment<AddEditEmpBinding> {
    /**
     * Chosen employee type: set by the type popup, or derived in dataToView from the employee's
     * job code; it supplies eoCustJobCode on submit and seeds employeeList().
     */
    private FNUIEntity selectedEmpType;
    /**
     * Cached, sorted option lists built lazily from metadata and replaced by each picker's updated
     * list, so checked states carry over when a picker reopens.
     */
    private ArrayList<FNUIEntity> positionArray;
    private ArrayList<FNUIEntity> custJobCodeArray;
    private EOEmpMain eoEmpMain;
    private EOMetaData eoMetaData;
    /**
     * True in update mode: it selects the button label, where the site list comes from, whether
     * access checks run and whether isUpdate and empPK are sent.
     */
    private boolean isMergeEmp;
    private List<FNUIEntity> employeeList;
    /**
     * When non-null, changes the request: cellNumber and employeeId become optional, firstName
     * falls back to its employee, and primaryKey and rehire flags are added.
     */
    private BNEExistingEmp existingEmp;
    private ArrayList<FNUIEntity> siteArray;
    /**
     * Result of the last photo upload; it takes precedence over the employee's stored logo on
     * submit and makes back press reload the previous screen.
     */
    private EOImgDetail eoImgDetail;
    /**
     * Defaults to 0 when no arguments exist; only used to decide whether site icons are clickable.
     */
    private Long currentUserHomeSite;
    /**
     * Id of the last clicked view; all three pickers answer through the same onActivityResult, so
     * this is what tells their results apart.
     */
    private int clickedId;
    private FooterBinding footerBinding;
    /**
     * Latest picker results, null until that picker returns; they are passed to the eoEmpMain hash
     * builders when the request is built.
     */
    public HWPickerFragment.EOPicker positionPicker;
    public HWPickerFragment.EOPicker jobCodePicker;
    public HWPickerFragment.EOPicker  sitePicker;

    @Override
    protected void getArgs() {
        super.getArgs();
        eoEmpMain = (EOEmpMain) getParcelable("eoEmpMain");
        eoMetaData = (EOMetaData) getParcelable("eoMetaData");
        // getArguments() can return null, so it is checked first; a missing key or bundle gives
        // 0L.
        currentUserHomeSite = getArguments() !=null ? getArguments().getLong("currentUserHomeSite", 0L):0L;
        isMergeEmp = getArgsBoolean("isMergeEmp");
    }

    @Override
    protected AddEditEmpBinding inflateBinding(LayoutInflater inflater, ViewGroup container) {
        return AddEditEmpBinding.inflate(inflater,container,false);
    }

    @Override
    protected int fragmentLayout() {
        return R.layout.add_edit_emp;
    }

    @Override
    protected void loadView() {
        // footerBinding is used by setClickListeners, setAccessibility and dataToView, so it has
        // to be bound before any of them run.
        footerBinding = FooterBinding.bind(binding.footer);
    }

    @Override
    protected void setClickListeners() {
        // Letters, digits, whitespace, some accented characters and basic punctuation only
        PatternTextWatcher patternTextWatcher = new PatternTextWatcher("^[\\sA-Za-z0-9\u00e9\u00f4\u00c9\u00e8\u00e0\u00ea\u00e7.,'`~-]*$");
        // One watcher instance filters both name fields with the same pattern.
        binding.firstName.addTextChangedListener(patternTextWatcher);
        binding.lastName.addTextChangedListener(patternTextWatcher);
        footerBinding.submitButton.setOnClickListener(this);
        binding.employeeType.setOnClickListener(this);
        binding.addPosition.setOnClickListener(this);
        binding.addJobCode.setOnClickListener(this);
        binding.profileImg.setOnClickListener(this);
        binding.addSites.setOnClickListener(this);
        binding.maxHoursPerWeek.setOnClickListener(this);
        binding.dateOfBirthEt.setOnClickListener(this);
        // On phone focus: if pay rate cannot be edited there is no next field, so the keyboard is
        // hidden; otherwise the next focus goes to pay rate.
        binding.empPhoneNo.setOnFocusChangeListener((view, b) -> {
            if(!binding.empPayRate.isEnabled()) {
                FNUIUtil.hideKeyBoard(getActivity(), view);
            }else{
                binding.empPhoneNo.setNextFocusDownId(R.id.empPayRate);
            }
        });
        // Turning ACA on restores the employee's stored max hours in minutes if positive (2400
        // shows as 40 hours); turning it off, or no stored value, clears the dropdown.
        binding.enableACASwitch.setOnSwitchChangeListener(checked -> {
            if(checked && eoEmpMain != null && eoEmpMain.maxHrsPerWk > 0)
                binding.maxHoursPerWeek.setSelectedObject(eoEmpMain.maxHrsPerWk,FNTimeUtil.getDurationString(eoEmpMain.maxHrsPerWk));
            else
                binding.maxHoursPerWeek.resetDropDown();
        });
        binding.employeeFeedsView.setOnClickListener(this);
    }

    @Override
    protected void setAccessibility() {
        // Only the submit button is shown in the footer; cancel is hidden.
        footerBinding.submitButton.setVisibility(View.VISIBLE);
        footerBinding.cancelButton.setVisibility(View.GONE);
        // The job code section stays hidden unless the current user's showMultiJobCode flag is
        // set.
        if(currentUser().showMultiJobCode){
            findViewById(R.id.jobCodeContainer).setVisibility(View.VISIBLE);
        }
        // For an owner's record the name and email fields are locked in every mode.
        if(eoEmpMain.isOwner){
            binding.firstName.setEnabled(false);
            binding.lastName.setEnabled(false);
            binding.empEmailAddress.setEnabled(false);
        }
        binding.employeeFeedsView.setVisibility(View.VISIBLE);
        // The feeds view is enabled and load-more shown only when the employee has at least one
        // feed.
        binding.employeeFeedsView.setEnabled(eoEmpMain !=null && !isEmpty(eoEmpMain.employeeFeedList()));
        findViewById(R.id.loadMoreView).setVisibility(eoEmpMain !=null && !isEmpty(eoEmpMain.employeeFeedList())? View.VISIBLE:View.GONE);
        // Access-detail checks apply only in update mode; in add mode fields keep the enabled
        // states set above.
        if(eoEmpMain !=null && isMergeEmp){
            // The submit button is gated by the update-employee access key.
            checkAccessDetail(footerBinding.submitButton,"EOEmpMain_updateEmployee");
            BNEAccessDetail bneAccessDetail = HWAjaxAccessDetailFactory.factory().accessDetail("EOEmpMain_updateEmployee");
            // The returned flag is kept: when it is false, showPayRate alone decides whether the
            // pay rate field and its label are visible.
            boolean isPayRateDisable = checkAccessDetail(binding.empPayRate,findViewById(R.id.payRateLbl));
            // When the update access detail exists and is not enabled, every editable field is
            // disabled at once; otherwise each field is checked on its own along with its label.
            if(bneAccessDetail !=null && !bneAccessDetail.isEnable){
                binding.empPhoneNo.setEnabled(false);
                binding.firstName.setEnabled(false);
                binding.lastName.setEnabled(false);
                binding.empPayRate.setEnabled(false);
                binding.employeeType.setEnabled(false);
                binding.profileImg.setEnabled(false);
                binding.employeeID.setEnabled(false);
                binding.enableACASwitch.setEnabled(false);
                binding.maxHoursPerWeek.setEnabled(false);
                binding.empEmailAddress.setEnabled(false);
                binding.addSites.setEnabled(false);
                binding.addPosition.setEnabled(false);
                binding.addJobCode.setEnabled(false);
            }else {
                checkAccessDetail(binding.empPhoneNo, findViewById(R.id.phoneNoLbl));
                checkAccessDetail(binding.firstName, findViewById(R.id.firstNameLbl));
                checkAccessDetail(binding.lastName, findViewById(R.id.lastNameLbl));
                checkAccessDetail(binding.employeeType, findViewById(R.id.empTypeLbl));
                checkAccessDetail(binding.profileImg, findViewById(R.id.profileImgCard));
                checkAccessDetail(binding.employeeID, findViewById(R.id.employeeIdLbl));
                checkAccessDetail(binding.enableACASwitch, findViewById(R.id.acaLbl));
                checkAccessDetail(binding.maxHoursPerWeek, findViewById(R.id.maxHrsPerWeekLbl));
                checkAccessDetail(binding.empEmailAddress, findViewById(R.id.emailAddressLbl));
                checkAccessDetail(binding.addSites);
                checkAccessDetail(binding.addPosition);
                checkAccessDetail(binding.addJobCode);
            }
            if(!isPayRateDisable) {
                binding.empPayRate.setVisibility(eoEmpMain.showPayRate ? View.VISIBLE : View.GONE);
                findViewById(R.id.payRateLbl).setVisibility(!eoEmpMain.showPayRate ? View.GONE : View.VISIBLE);
            }
        }
    }

    @Override
    protected void dataToView() {
        binding.empPayRate.setValue(eoEmpMain.payRate);
        binding.empPhoneNo.setHint(R.string.phoneNumber);
        footerBinding.submitButton.setText(isMergeEmp ? R.string.update : R.string.add);
        binding.profileImg.setURL(eoEmpMain.objUrl,eoEmpMain.getFormattedTitle());
        // Names are trimmed; a null or empty name gives an empty field.
        binding.firstName.setText(isNonEmptyStr(eoEmpMain.firstName)? eoEmpMain.firstName.trim():"");
        binding.lastName.setText(isNonEmptyStr(eoEmpMain.lastName)? eoEmpMain.lastName.trim():"");
        ArrayList<FNUIEntity> siteList = getEmpSites();
        ArrayList<FNUIEntity> positions = getEmpPositions();
        ArrayList<FNUIEntity> selectedCustJobCode = getCustJobCode();
        // In add mode the site field is preset to the currently selected site alone; in update
        // mode it shows the employee's checked sites from siteArray().
        if(!isMergeEmp){
            ArrayList<FNUIEntity> siteList1 = new ArrayList<>();
            siteList1.add(selectedSite().getDetail(null));
            binding.addSites.setSelectedObject(siteList1,selectedSite().title);
        }else {
            binding.addSites.setSelectedObject(siteList, getDisplayStr(siteList));
        }
        binding.addPosition.setSelectedObject(positions, getDisplayStr(positions));
        binding.addJobCode.setSelectedObject(selectedCustJobCode, getDisplayStr(selectedCustJobCode));
        binding.employeeID.setText(isNonEmptyStr(eoEmpMain.employeeId)?eoEmpMain.employeeId :"");
        binding.empEmailAddress.setText(isNonEmptyStr(eoEmpMain.emailID) ? eoEmpMain.emailID : "");
        binding.empPhoneNo.setValue(eoEmpMain.cellNumber());
        binding.empPhoneNo.setSelectedCountry(eoEmpMain.country);
        binding.empPhoneNo.setTextColor(R.color.text_color);

        // An earlier popup choice is kept; otherwise the type comes from the metadata entry for
        // the employee's job code primary key.
        selectedEmpType = selectedEmpType != null ? selectedEmpType : eoMetaData.eoCustJobCodeForPk(eoEmpMain.eoCustJobCode).getMBDODADataDetail();

        // The email stays editable unless the employee being edited is the logged-in user.
        boolean isSameUser = currentUser().isSameUser(eoEmpMain);
        binding.empEmailAddress.setEnabled(!isSameUser);
        // With no type, pay rate editing follows the job code's includePayInLbrPer flag; with a
        // type, it is editable unless that type's adj view is disabled.
        binding.empPayRate.setEnabled(selectedEmpType == null ? eoMetaData.eoCustJobCodeForPk(eoEmpMain.eoCustJobCode).includePayInLbrPer : !selectedEmpType.isAdjViewDisabled());
        binding.empPayRate.setValue(eoEmpMain.payRate);
        // A null job code description becomes "", which serves as both selection and label when no
        // type entity exists.
        String jobCodePrimaryKey = eoEmpMain.jobCodeDescription !=null ? eoEmpMain.jobCodeDescription : "";
        binding.employeeType.setSelectedObject(selectedEmpType == null ? jobCodePrimaryKey:selectedEmpType,selectedEmpType !=null? selectedEmpType.getDetail1() : jobCodePrimaryKey);
        if(eoEmpMain.dob != null){
            binding.dateOfBirthEt.setText(eoEmpMain.dob.toCustFormat());
        }
        // The dropdown is filled only when the stored isMaxHrsPerWk flag is on, matching the
        // switch state.
        binding.enableACASwitch.setChecked(eoEmpMain.isMaxHrsPerWk);
        if(eoEmpMain.isMaxHrsPerWk){
            binding.maxHoursPerWeek.setSelectedObject(eoEmpMain.maxHrsPerWk,FNTimeUtil.getDurationString(eoEmpMain.maxHrsPerWk));
        }
        // An owner's record can only be submitted by a user who is an owner.
        if(eoEmpMain.isOwner && !currentUser().isOwner()){
            footerBinding.submitButton.setEnabled(false);
        }
        // Shows how many feeds the employee has, as text.
        binding.employeeFeedsCount.setText(FNObjectUtil.stringValue(Integer.valueOf(FNObjectUtil.size(eoEmpMain.employeeFeedList()))));
    }

    /**
     * Built once: in update mode every metadata site is rendered against the employee so checked
     * flags reflect the employee's sites; in add mode it holds only the selected site. Sorted by
     * detail1.
     */
    private ArrayList<FNUIEntity> siteArray() {
        if(siteArray == null){
            siteArray = new ArrayList<>();
            if(eoEmpMain !=null && isMergeEmp){
                eoMetaData.siteArray.forEach(eoSiteMain -> siteArray.add(eoSiteMain.getDetail(eoEmpMain)));
            }else {
                siteArray.add(selectedSite().getDetail(null));
            }
            FNListSort.sort(siteArray,"detail1");
        }
        return siteArray;
    }

    private ArrayList<FNUIEntity> getEmpSites() {
        ArrayList<FNUIEntity> selectedItemList = new ArrayList<>();
        // Keeps only checked entries, in the sorted order of the cached list.
        siteArray().stream().filter(FNUIEntity::isChecked).forEach(selectedItemList::add);
        return selectedItemList;
    }

    /**
     * Joins detail1 values with ", " and then cuts at the last comma, so ["A","B"] becomes "A, B,
     * " and then "A, B". A null or empty list gives "".
     */
    private String getDisplayStr(List<FNUIEntity> selectedItemList) {
        if(isEmpty(selectedItemList)) return  "";
        String selectedVal = "";
        for (FNUIEntity fnuiEntity : selectedItemList) {
            selectedVal = selectedVal.concat(fnuiEntity.getDetail1()).concat(", ");
        }
        return selectedVal.substring(0, selectedVal.lastIndexOf(","));
    }

    /**
     * Each metadata position is rendered against eoEmpMain, so its checked flag marks the
     * employee's current positions.
     */
    private ArrayList<FNUIEntity> positionArray() {
        if (positionArray == null){
            positionArray = new ArrayList<>();
            for (EOLkJobPosition eoLkJobPosition : eoMetaData.eoLkJobPositionList){
                FNUIEntity entity = eoLkJobPosition.getDetail(eoEmpMain);
                positionArray.add(entity);
            }
            FNListSort.sort(positionArray,"detail1");
        }
        return positionArray;
    }

    /**
     * Same as positionArray() but for customer job titles, feeding the job code picker and
     * getCustJobCode().
     */
    private ArrayList<FNUIEntity> jobCodeArray() {
        if (custJobCodeArray == null){
            custJobCodeArray = new ArrayList<>();
            for (EOCustJobTitle eoCustJobTitle : eoMetaData.eoCustJobTitleList){
                FNUIEntity entity = eoCustJobTitle.getDetail(eoEmpMain);
                custJobCodeArray.add(entity);
            }
            FNListSort.sort(custJobCodeArray,"detail1");
        }
        return custJobCodeArray;
    }

    private ArrayList<FNUIEntity> getEmpPositions() {
        ArrayList<FNUIEntity> selectedPositionList = new ArrayList<>();
        positionArray().stream().filter(FNUIEntity::isChecked).forEach(selectedPositionList::add);
        return selectedPositionList;
    }

    private ArrayList<FNUIEntity> getCustJobCode() {
        ArrayList<FNUIEntity> selectedJobCodeList = new ArrayList<>();
        jobCodeArray().stream().filter(FNUIEntity::isChecked).forEach(selectedJobCodeList::add);
        return selectedJobCodeList;
    }

    /**
     * Computed once, using whatever selectedEmpType is at first call; after that, the type popup's
     * dismiss replaces it.
     */
    private List<FNUIEntity> employeeList() {
        if(employeeList == null) {
            employeeList = eoMetaData.employeeTypeList(selectedEmpType);
        }
        return employeeList;
    }

    @Override
    public void execute(View view) {
        // Recorded for every click, before dispatching, so the next picker result can be routed to
        // the right handler.
        clickedId = view.getId();
        if (view.getId() == R.id.submitButton) {
            saveChanges();
        } else if (view.getId() == R.id.employeeType) {
            showEmpTypePopup();
        }else if(view.getId() == R.id.addPosition){
            openFilterPage(true);
        }
        else if(view.getId() == R.id.profileImg){
            FNUtil.startImagePicker();
        }
        else if(view.getId() == R.id.addSites){
            showSiteFilterPage();
        }
        else if(view.getId() == R.id.maxHoursPerWeek){
            showMaxHrPopUp();
        }
        else if(view.getId() == R.id.addJobCode){
            openFilterPage(false);
        }
        else if (view.getId() == R.id.employeeFeedsView){
            openEmployeeFeeds();
        }else if(view.getId() == R.id.dateOfBirthEt){
            showDatePicker();
        }
    }


    /**
     * DatePickerDialog months are 0-based while FNDate's are 1-based: a March FNDate passes 2 in
     * and month 2 comes back as 3. Only the text field is updated; submit reads dob from that
     * text.
     */
    public void showDatePicker(){
        FNDate dateObj = eoEmpMain.dob == null ? currentDate() : eoEmpMain.dob;
        DatePickerDialog datePickerDialog = new DatePickerDialog(getHostActivity(), (datePicker, year, month, day) -> {
            FNDate date = new FNDate(year, month + 1, day);
            binding.dateOfBirthEt.setText(date.toCustFormat());
        }, dateObj.year(), dateObj.monthOfYear() - 1, dateObj.dayOfMonth());
        datePickerDialog.setTitle(R.string.selectDate);
        datePickerDialog.show();
    }

    private void showMaxHrPopUp() {
        if(binding.enableACASwitch.isChecked()){
            // The dropdown holds minutes; nothing selected starts the picker at 0.
            Integer minsSelected  = binding.maxHoursPerWeek.getSelectedObject() != null?
                    binding.maxHoursPerWeek.getSelectedObject(Integer.class) : Integer.valueOf(0);
            new FNHrsMinPicker(FNTimeUtil.getDurationString(minsSelected)) {
                @Override
                public void onConfirmation() {
                    // The value is in minutes, matching the minutes read back
                    // from the dropdown; a pick of 40 hours 30 minutes gives "40:30", stored as
                    // 2430.
                    int totalMinutes = FNTimeUtil.getMntsFromDurationStr(getHours()+ ":" + getMinutes());
                    AddPendingEmpFragment.this.binding.maxHoursPerWeek.setSelectedObject(totalMinutes,getHours()+ ":" + getMinutes());
                    // Also stored on eoEmpMain so switching ACA off and on restores this value.
                    eoEmpMain.maxHrsPerWk = totalMinutes;
                }
            }.show();
        }else{
            // Max hours can only be picked while the ACA switch is on.
            showErrorIndicator(R.string.enable_acatomax);
        }
    }

    private void showEmpTypePopup() {
        binding.empPayRate.clearFocus();
        FNSelectionPopup selectionPopup = new FNSelectionPopup(employeeList(),true) {
            @Override
            public void onDismiss(List<FNUIEntity> selectedList, List<FNUIEntity> dismissList, List<FNUIEntity> originalList) {
                // Keeps the list handed back by the popup so the next opening reuses it instead of
                // rebuilding from metadata.
                AddPendingEmpFragment.this.employeeList = originalList;
                setEmpType(selectedList);
            }
        };
        selectionPopup.setHeaderTitle(getString(R.string.selectEmployeeType));
        selectionPopup.show();
    }

    /**
     * true opens the position picker, false the job code picker; an empty option list shows an
     * error and opens nothing.
     */
    private void openFilterPage(boolean isPGCode) {
        if(isPGCode){
            if(isEmpty(positionArray())) {
                showErrorIndicator(R.string.noPositionConf);
                return;
            }
        }else{
            if(isEmpty(jobCodeArray())){
                showErrorIndicator(R.string.noJobCodeConf);
                return;
            }
        }
        // The typed pay rate is copied into eoEmpMain first, because stdPay, the extra-row check
        // and the later result handlers read it from there.
        eoEmpMain.payRate = binding.empPayRate.getValue();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("displayArrayList", isPGCode ? positionArray() : jobCodeArray());
        bundle.putBoolean("isSingleSelection",false);
        bundle.putLong("stdPay", FNObjectUtil.longValue(eoEmpMain.payRate));
        boolean isExtraRowVisible = false;
        // The extra pay row appears only with a positive pay rate and the user's incremental pay
        // setting for positions or job codes respectively.
        if (FNObjectUtil.longValue(eoEmpMain.payRate) > 0 && !isEmpty(currentUser())) {
            EOCurrentUser currentUser = currentUser();
                isExtraRowVisible = isPGCode? currentUser.enableIncrPayForPosition : currentUser.enableIncrPayForJobCode;
        }
        bundle.putBoolean("isExtraRowVisible",isExtraRowVisible);
        bundle.putString("headerTxt", FNStringUtil.getStringForID(isPGCode ? R.string.selectPosition : R.string.select_job_code));
        HWPickerFragment fragment = new HWPickerFragment();
        fragment.setArguments(bundle);
        updateFragment(fragment,bundle);
    }

    private void showSiteFilterPage() {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("displayArrayList",siteArray());
        bundle.putBoolean("isSingleSelection",false);
        bundle.putBoolean("isIconVisible",true);
        // && binds tighter than ||: owners can always click icons; managers can when there is no
        // employee, or the employee is someone else whose home store matches currentUserHomeSite.
        bundle.putBoolean("isIconClickable",currentUser().isOwner() || currentUser().isManager() && (this.eoEmpMain == null || (!currentUser().isSameUser(this.eoEmpMain) && this.eoEmpMain.isSameHomeStore(this.currentUserHomeSite))));
        bundle.putString("headerTxt",getString(R.string.selectSite));
        bundle.putString("positiveBtnText",getString(R.string.ok));
        HWPickerFragment fragment = new HWPickerFragment();
        fragment.setArguments(bundle);
        updateFragment(fragment, bundle);
    }

    /**
     * Only the first selected entry is used; an empty list changes nothing. A type with disabled
     * adj view zeroes the pay rate; otherwise the employee's pay rate is kept, or with no employee
     * the site's minimum wage, falling back to 800 without labor laws.
     */
    public void setEmpType(List<FNUIEntity> selectedList) {
        if (!isEmpty(selectedList)) {
            EOSiteLbrLaws lbrLaw = selectedSite().laborLaws;
            long minwage = lbrLaw!=null ? lbrLaw.minWage() : 800;
            long kioskPayRate = (eoEmpMain != null) ? eoEmpMain.payRate : minwage;
            selectedEmpType = selectedList.get(0);
            binding.employeeType.setSelectedObject(selectedEmpType, selectedEmpType.getDetail1());
            binding.empPayRate.setEnabled(!selectedEmpType.isAdjViewDisabled());
            binding.empPayRate.setValue(selectedEmpType.isAdjViewDisabled()?0:kioskPayRate);
            if(eoEmpMain !=null){
                // Re-applies the pay rate access check, since the lines above may have re-enabled
                // the field.
                checkAccessDetail(binding.empPayRate,findViewById(R.id.payRateLbl));
            }
        }
    }

    /**
     * Checks run in order and the first failure shows its message: first name is required, email
     * and phone are optional but must be valid when given, and with ACA on, max hours must be
     * non-null and non-zero.
     */
    public boolean isValid() {
        if (isEmptyView(binding.firstName)) {
            showErrorIndicator(R.string.enterFirstName);
            return false;
        }else if (!isEmptyView(binding.empEmailAddress)&&(!FNUtil.isValidEmail(getTextFromView(binding.empEmailAddress)))){
            showErrorIndicator(R.string.enterValidMail);
            return false;
        }
        else if(isNonEmpty(binding.empPhoneNo.getValue()) && !binding.empPhoneNo.isValidPhoneNumber()) {
                showErrorIndicator(R.string.empty_phone_number);
                return false;
            }
        else if(binding.enableACASwitch.isChecked() && (binding.maxHoursPerWeek.getSelectedObject(Integer.class) == null || binding.maxHoursPerWeek.getSelectedObject(Integer.class) == 0)){
            showErrorIndicator(R.string.selectMaxHoursPerWeek);
            return false;
        }
        return true;
    }

    @Override
    public void saveChanges() {
        if(!isValid()) return;
        // Posts at once unless the user wants empty-job-code warnings and no job code is chosen;
        // in that case a confirmation dialog must be accepted first.
        if(!currentUser().showEmptyJobCodeWarning() || !isJobCodeEmpty()) {
            postAjaxToAddEmp();
            return;
        }
        new FNAlertDialog(FNAlertDialog.FNAlertDialogType.confirmation){
            @Override
            public void onConfirmation() {
                postAjaxToAddEmp();
            }
        }.show(R.string.no_job_code_confirmation);
    }

    /**
     * Empty only when no entry in the cached job code list is checked and no picker result holds a
     * selection.
     */
    private boolean isJobCodeEmpty() {
        if(isEmpty(getCustJobCode())){
            return this.jobCodePicker == null || isEmpty(this.jobCodePicker.getSelectedList());
        }else {
            return false;
        }
    }

    /**
     * The response is parsed as BNEExistingEmp under "result"; navigation happens when the message
     * dialog is dismissed, and an error response leaves the form open.
     */
    private void postAjaxToAddEmp() {
        FNHttpRequest request = empRequestObj();
        request.setResultEntityType(BNEExistingEmp.class);
        request.setResultKey("result");
        startHttpWorker(new IHttpCallback() {
            @Override
            public void onHttpSuccess(IHTTPReq iReq, FNHttpResponse res) {
            }

            @Override
            public void onHttpMsgDlgDismiss(IHTTPReq iReq, FNHttpResponse res) {
                if (res.isError())
                    return;
                else {
                    getHostActivity().navigateToMenu(FNMenuFactory.factory().menuOrSettingForId("MENU_EMPLOYEES"), true, 1);
                }
            }
        }, request);
    }

    private FNHttpRequest empRequestObj() {
        FNHttpRequest req = FNHttpUtil.initPostRequest("RIBAdminBean_linkPartnerEmployee", new FNView(footerBinding.submitButton), application().actionURLs("RIBAdminBean_linkPartnerEmployee"));
        String cellNumber = binding.empPhoneNo.getValue();
        // Without existingEmp the cell number is always sent; with one, an empty number is left
        // out.
        if(existingEmp ==null ||isNonEmptyStr(cellNumber))
        req.addToObjectHash("cellNumber",cellNumber);
        req.addToObjectHash("emailID", getTextFromView(binding.empEmailAddress));
        // The chosen type wins; otherwise, only when existingEmp is present, the first entry of
        // employeeList() supplies the job code.
        if (selectedEmpType != null) {
            req.addToObjectHash("eoCustJobCode", selectedEmpType.getPrimaryKey());
        } else if(!isEmpty(existingEmp)){
            req.addToObjectHash("eoCustJobCode",employeeList().get(0).getPrimaryKey());
        }
        // employeeId follows the same rule as cellNumber: always sent without existingEmp,
        // otherwise only when typed.
        if (existingEmp ==null || !isEmptyView(binding.employeeID)) {
            req.addToObjectHash("employeeId", getTextFromView(binding.employeeID));
        }
        // A blank first name falls back to the existing employee's first name when there is one;
        // otherwise it is omitted.
        if (!isEmptyView(binding.firstName)) {
            req.addToObjectHash("firstName", getTextFromView(binding.firstName));
        }else if(existingEmp !=null){
            req.addToObjectHash("firstName",existingEmp.employee.getFirstName());
        }
        req.addToObjectHash("lastName", getTextFromView(binding.lastName));
        req.addToObjectHash("payRate", binding.empPayRate.getValue());
        if (!isEmptyView(binding.dateOfBirthEt)) {
            req.addToObjectHash("dob",getTextFromView(binding.dateOfBirthEt));
        }
        // A fresh upload supplies both logo keys; otherwise the employee's own URL and detail are
        // sent, each only when set.
        if(eoImgDetail != null){
            req.addToObjectHash("objLogoUrl",eoImgDetail.url);
            req.addToObjectHash("objLogoDetail",eoImgDetail.primaryKey);
        }else if(eoEmpMain !=null) {
            if(eoEmpMain.objLogoUrl !=null){
                req.addToObjectHash("objLogoUrl",eoEmpMain.objLogoUrl);
            }
            if(eoEmpMain.objLogoDetail > 0) {
                req.addToObjectHash("objLogoDetail", eoEmpMain.objLogoDetail);
            }
        }
        req.addToObjectHash("isMaxHrsPerWk",binding.enableACASwitch.isChecked());
        // Minutes from the dropdown when ACA is on, else 0; the 40:30 example sends 2430.
        req.addToObjectHash("maxHrsPerWk",binding.enableACASwitch.isChecked()?binding.maxHoursPerWeek.getSelectedObject(Integer.class):Integer.valueOf(0));
        if(existingEmp !=null){
            req.addToObjectHash("primaryKey",existingEmp.employee.primaryKey);
            // Rehire is flagged for an inactive employee or one shared with rehire.
            req.addToObjectHash("isRehire",existingEmp.isInactiveEmp() || existingEmp.empSharedWithRehire());
            if(existingEmp.empSharedWithRehire()){
                req.addToObjectHash("empSharedWithRehire",existingEmp.empSharedWithRehire());
            }
        }
        req.addToObjectHash("partnerID", eoEmpMain.partnerEmpID);
        req.addToObjectHash("partnerType", eoEmpMain.partnerType);
        req.addToObjectHash("isUpdate",isMergeEmp);
        // The employee key is sent only in update mode, alongside isUpdate.
        if(isMergeEmp)req.addToObjectHash("empPK",eoEmpMain.primaryKey);
        // Picker fields are null unless that picker returned; the builders receive them as they
        // are.
        req.addToObjectHash("eoEmpPositionArray",eoEmpMain.eoEmpPositionHash(positionPicker));
        req.addToObjectHash("eoEmpSiteMainArray",eoEmpMain.eoPendingEmpSiteHash(sitePicker,existingEmp));
        req.addToObjectHash("eoEmpJobCodeArray",eoEmpMain.eoEmpJobCodeHash(jobCodePicker));
        return req;
    }

    @Override
    public void updateOnResult(int requestCode, int resultCode, Intent data) {
        // 510: image picker request
        if (requestCode == 510) {
            // Only a RESULT_OK return is handled, and only the first picked file is uploaded.
            if (resultCode == Activity.RESULT_OK) {
                FNFilePicker.getPickedFiles(data, new FilePickerCallback() {
                    @Override
                    public void onSuccess(ArrayList<MediaFile> arrayList) {
                        savePhotoOnServer(arrayList.get(0));
                    }

                    @Override
                    public void onError() {

                    }
                });
            }

        }
    }

    private void savePhotoOnServer(MediaFile file) {
        // A non-zero objLogoDetail means the employee already has an image, so it is updated in
        // place with headerID and imgPk; otherwise a new image record is created.
        String actionURL = (eoEmpMain != null && eoEmpMain.objLogoDetail != 0) ? "EOImgDetail_updateImage" : "EOImgDetail_createEO";
        Long headerId = (eoEmpMain != null && eoEmpMain.objLogoDetail != 0) ? Long.valueOf(eoEmpMain.objLogoDetail) : null;
        FNHttpRequest httpRequest = FNHttpUtil.initPostRequest(actionURL,
                new FNView(binding.profileImg), application().actionURLs(actionURL));
        if (headerId != null) {
            httpRequest.addToQueryParamHash("headerID", headerId);
            httpRequest.addToObjectHash("imgPk", Long.toString(eoEmpMain.objLogoDetail));
        }
        // The file goes in its encoded string form, tagged with the EOEmpMain entity name.
        httpRequest.addToObjectHash("detail", file.getEncodedString());
        httpRequest.addToObjectHash("entityName", "EOEmpMain");
        httpRequest.setResultEntityType(EOImgDetail.class);
        // The result object is cast to EOImgDetail, matching the result type set above.
        startHttpWorker((iReq, res) -> onPhotoSaved((EOImgDetail) res.resultObject()), httpRequest);
    }

    private void onPhotoSaved(EOImgDetail httpResponse) {
        // Stored so submit sends the new logo and back press reloads the previous screen.
        eoImgDetail = httpResponse;
        binding.profileImg.setURL(eoImgDetail.imgUrl);
    }

    public void openEmployeeFeeds(){
        Bundle bundle = new Bundle();
        bundle.putString("headerTxt",FNStringUtil.getStringForID(R.string.employeeFeeds));
        bundle.putParcelableArrayList("displayList",eoEmpMain.employeeFeedList());
        updateFragment(new EmployeeFeedsFragment(),bundle);
    }

    @Override
    public boolean onBackPressed() {
        // After an upload, back reloads the previous screen instead of the default back handling.
        if(eoImgDetail !=null){
            return reloadBackScreen();
        }
        return super.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The picker result comes in the "eoPicker" extra; null data or no picker is ignored, and
        // clickedId selects the handler.
        HWPickerFragment.EOPicker eoPicker = data == null ? null : (HWPickerFragment.EOPicker) data.getParcelableExtra("eoPicker");
        if(eoPicker !=null){
            if(clickedId == binding.addPosition.getId()){
                onAddPositionResult(eoPicker);
            }else if(clickedId == binding.addSites.getId()){
                onAddSiteResult(eoPicker);
            }else if(clickedId == binding.addJobCode.getId()){
                onAddJobCodeResult(eoPicker);
            }
        }
    }

    private void onAddPositionResult(HWPickerFragment.EOPicker eoPicker) {
            // Replacing the cache makes getEmpPositions() and the next picker opening reflect
            // these choices.
            positionArray = eoPicker.getUpdatedList();
        // With a positive pay rate, each selected entity's extraParam gets the value the picker
        // maps to its primary key.
        if(eoEmpMain.payRate > 0)
            eoPicker.getSelectedList().forEach(fnuiEntity -> fnuiEntity.extraParam = eoPicker.valueFromMap(fnuiEntity.getPrimaryKey()));
        this.positionPicker = eoPicker;
    }

    private void onAddSiteResult(HWPickerFragment.EOPicker eoPicker) {
        // Sites carry no extra pay value, so only the list and picker are kept.
        siteArray = eoPicker.getUpdatedList();
        this.sitePicker = eoPicker;
    }

    private void onAddJobCodeResult(HWPickerFragment.EOPicker eoPicker) {
        custJobCodeArray = eoPicker.getUpdatedList();
        // Same handling as positions: cache replaced, and with a positive pay rate the per-key
        // picker values go into extraParam.
        if(eoEmpMain.payRate > 0)
            eoPicker.getSelectedList().forEach(fnuiEntity -> fnuiEntity.extraParam = eoPicker.valueFromMap(fnuiEntity.getPrimaryKey()));
        this.jobCodePicker = eoPicker;
    }

}
