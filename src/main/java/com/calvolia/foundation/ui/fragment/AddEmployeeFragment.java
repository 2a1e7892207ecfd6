/*
 * Drives a form for adding a new employee or editing an existing one. getArgs loads the employee
 * and metadata, dataToView fills the fields, and execute routes each tap to a popup, a picker
 * page, the image picker or the save flow. Site, position and job-code lists are built lazily from
 * metadata and cached in fields. onActivityResult replaces those caches with a picker's updated
 * list and keeps the picker, which the save request later turns into arrays. saveChanges validates
 * the form, builds a create or update request and posts it; onEmployeeAdded may offer to re-send
 * it as an update of a matching existing or inactive employee. Photo upload is a separate chain:
 * the image record is saved first, and for an existing employee a second request links it to the
 * record.
 */
package com.calvolia.foundation.ui.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.foundation.entity.FNView;
import com.android.foundation.filepicker.FNFilePicker;
import com.android.foundation.filepicker.listener.FilePickerCallback;
import com.android.foundation.filepicker.model.MediaFile;
import com.android.foundation.httpworker.FNHttpRequest;
import com.android.foundation.httpworker.FNHttpResponse;
import com.android.foundation.httpworker.FNHttpUtil;
import com.android.foundation.sorting.FNListSort;
import com.android.foundation.time.FNDate;
import com.android.foundation.ui.adapter.PatternTextWatcher;
import com.android.foundation.ui.component.FNAlertDialog;
import com.android.foundation.ui.component.FNButton;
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
import com.calvolia.foundation.entity.EOEmpMain;
import com.calvolia.foundation.entity.EOImgDetail;
import com.calvolia.foundation.entity.EOMetaData;
import com.calvolia.foundation.entity.EOSiteLbrLaws;
import com.calvolia.foundation.entity.HWCountry;
import com.calvolia.foundation.factory.HWAjaxAccessDetailFactory;
import com.calvolia.foundation.ui.base.HWBindingFragment;

import java.util.ArrayList;
import java.util.List;

public class AddEmployeeFragment extends HWBindingFragment<AddEditEmpBinding>  {
    /**
     * Employee being edited. getArgs replaces a missing argument with a blank one, and
     * onEmployeeAdded replaces it with the server's copy after a plain successful save.
     */
    private EOEmpMain eoEmpMain;
    /**
     * Cached picker lists, null until first built. onActivityResult replaces them with a picker's
     * updated list, so their checked flags always hold the latest selection.
     */
    private ArrayList<FNUIEntity> siteArray;
    private ArrayList<FNUIEntity> positionArray;
    private ArrayList<FNUIEntity> custJobCodeArray;
    /**
     * Results of the last confirmed picker page for each list, null until the user confirms one.
     * empRequestObj passes them to EOEmpMain to build the request arrays.
     */
    public HWPickerFragment.EOPicker sitePicker;
    public HWPickerFragment.EOPicker positionPicker;
    public HWPickerFragment.EOPicker jobCodePicker;
    private FNButton saveBtn, resetPwdBtn;
    /**
     * Employee types shown in the type popup, loaded on first use and then replaced by the popup's
     * full list on each dismiss.
     */
    private List<FNUIEntity> employeeList;
    /**
     * Chosen employee type. It is kept across view rebuilds and set by dataToView or setEmpType,
     * and its primary key is sent as eoCustJobCode.
     */
    private FNUIEntity selectedEmpType;
    private EOMetaData eoMetaData;
    /**
     * Set only when a save edits the logged-in user's own record. onEmployeeAddedDialogDismiss
     * reads them to choose between an app reload and returning to the previous screen.
     */
    private boolean reloadMenus, forceLogout;
    /**
     * Id of the last tapped view, recorded in execute. onActivityResult uses it to tell which list
     * a returning picker result belongs to.
     */
    private int clickedViewID;
    /**
     * Null when the fragment has no arguments bundle, and 0 when the bundle lacks the key. It is
     * passed to isSameHomeStore when site icons are enabled.
     */
    private Long currentUserHomeSite;

    @Override
    protected void getArgs() {
        super.getArgs();
        eoEmpMain = getParcelable("eoEmpMain");
        eoMetaData = getParcelable("eoMetaData");
        // getLong gives the default 0 only when the key is absent; the null case covers a missing
        // bundle.
        currentUserHomeSite = (getArguments() != null) ? getArguments().getLong("currentUserHomeSite", 0) : null;
        // Without an employee argument, the form works on a blank EOEmpMain, so later code reads
        // its fields without null checks.
        if(eoEmpMain ==null) {
            eoEmpMain = new EOEmpMain();
        }
    }

    @Override
    protected AddEditEmpBinding inflateBinding(LayoutInflater inflater, ViewGroup container) {
        return AddEditEmpBinding.inflate(inflater, container, false);
    }

    @Override
    protected void loadView() {
        saveBtn = findViewById(R.id.submitButton);
        resetPwdBtn = findViewById(R.id.cancelButton);
    }

    @Override
    protected void setClickListeners() {
        // Names may be empty or contain whitespace, ASCII letters and digits, a few accented
        // letters and the marks . , ' ` ~ -. The employee id pattern needs one or more ASCII
        // letters or digits.
        PatternTextWatcher nameValidator = new PatternTextWatcher("^[\\sA-Za-z0-9éôÉèàêç.,'`~-]*$");
        PatternTextWatcher empIdValidator = new PatternTextWatcher("^[a-zA-Z0-9]+$");
        binding.firstName.addTextChangedListener(nameValidator);
        binding.lastName.addTextChangedListener(nameValidator);
        binding.employeeID.addTextChangedListener(empIdValidator);

        // Each of these views is matched by its id in execute.
        saveBtn.setOnClickListener(this);
        binding.employeeType.setOnClickListener(this);
        binding.addPosition.setOnClickListener(this);
        binding.addJobCode.setOnClickListener(this);
        binding.profileImg.setOnClickListener(this);
        binding.addSites.setOnClickListener(this);
        binding.maxHoursPerWeek.setOnClickListener(this);
        resetPwdBtn.setOnClickListener(this);
        binding.dateOfBirthEt.setOnClickListener(this);
    }

    @Override
    protected void setAccessibility() {
        // The asterisk beside the first name label follows isEmpIdMand.
        binding.firstNameLblAsterisk.setVisibility(currentUser().isEmpIdMand ? View.VISIBLE : View.GONE);
        if (currentUser().showMultiJobCode) {
            binding.jobCodeContainer.setVisibility(View.VISIBLE);
        }
        checkAccessDetail(saveBtn, "EOEmpMain_updateEmployee");
        BNEAccessDetail bneAccessDetail = HWAjaxAccessDetailFactory.factory().accessDetail("EOEmpMain_updateEmployee");
        // When update access exists but is disabled, every editable field is locked. A null access
        // detail falls through to the per-field checks.
        if ((bneAccessDetail != null) && !bneAccessDetail.isEnable) {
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
            // With Clover enabled, name, type and email are locked outright, while the remaining
            // fields still go through their own access checks.
            if (currentUser().isCloverEnabled()) {
                binding.firstName.setEnabled(false);
                binding.lastName.setEnabled(false);
                binding.employeeType.setEnabled(false);
                binding.empEmailAddress.setEnabled(false);
            } else {
                checkAccessDetail(binding.firstName, binding.firstNameLbl);
                checkAccessDetail(binding.lastName, binding.lastNameLbl);
                checkAccessDetail(binding.employeeType, binding.empTypeLbl);
                checkAccessDetail(binding.empEmailAddress, binding.emailAddressLbl);
            }
            checkAccessDetail(binding.empPhoneNo, binding.phoneNoLbl);
            checkAccessDetail(binding.profileImg, binding.profileImgCard);
            checkAccessDetail(binding.employeeID, binding.employeeIdLbl);
            checkAccessDetail(binding.enableACASwitch, binding.acaLbl);
            checkAccessDetail(binding.maxHoursPerWeek, binding.maxHrsPerWeekLbl);
            checkAccessDetail(binding.addSites);
            checkAccessDetail(binding.addPosition);
            checkAccessDetail(binding.addJobCode);
        }
        // Only when checkAccessDetail returns false does the pay rate's visibility follow the
        // employee's showPayRate flag.
        if (!checkAccessDetail(binding.empPayRate, binding.payRateLbl)) {
            binding.empPayRate.setVisibility(eoEmpMain.showPayRate ? View.VISIBLE : View.GONE);
            binding.payRateLbl.setVisibility(eoEmpMain.showPayRate ? View.VISIBLE : View.GONE);
        }
        // Only when checkAccessDetail returns false is the send-link button shown. It needs an
        // email, an employee other than the logged-in user, and canResetPwd; otherwise it stays
        // hidden.
        if(!checkAccessDetail(resetPwdBtn, "HWSupportBean_resetPwdViaMgr")) {
            int codeConst = ((isNonEmpty(eoEmpMain.emailID) && !currentUser().isSameUser(eoEmpMain)) && eoEmpMain.canResetPwd) ? View.VISIBLE : View.GONE;
            resetPwdBtn.setVisibility(codeConst);
        }else {
            resetPwdBtn.setVisibility(View.GONE);
        }
    }

    @Override
    protected void dataToView() {
        binding.empPhoneNo.setHint(R.string.phoneNumber);
        if(eoEmpMain.isOwner) {
            binding.employeeType.setEnabled(false);
        }
        // A type picked earlier is kept when the view is rebuilt. A new employee defaults to index
        // 1, or to the only entry of a one-entry type list. An existing employee uses the type
        // matching its eoCustJobCode.
        FNUIEntity selectedEmpType = this.selectedEmpType;
        if(selectedEmpType ==null) {
            if (isNewEmployee())
                selectedEmpType = employeeList().get(Math.min(1, employeeList().size() - 1));
            else
                selectedEmpType = eoMetaData.eoCustJobCodeForPk(eoEmpMain.eoCustJobCode).getMBDODADataDetail();
        }
        this.selectedEmpType = selectedEmpType;
        // The type's detail1 is the text shown in the dropdown.
        binding.employeeType.setSelectedObject(this.selectedEmpType, this.selectedEmpType.getDetail1());

        // The pay rate is editable only while the type's adjustment view is enabled; setEmpType
        // applies the same rule when the type changes.
        binding.empPayRate.setEnabled(!this.selectedEmpType.isAdjViewDisabled());
        binding.empPayRate.setValue(eoEmpMain.payRate);

        // The phone number and its country are filled from the employee, and empRequestObj later
        // reads both back from this field.
        binding.empPhoneNo.setValue(eoEmpMain.cellNumber());
        binding.empPhoneNo.setSelectedCountry(eoEmpMain.country);
        // A new employee's email is editable, but a user editing their own record cannot change
        // it.
        binding.empEmailAddress.setEnabled(isNewEmployee() || !currentUser().isSameUser(eoEmpMain));

        FNUIUtil.setBackground(FNUIUtil.getDrawable(R.drawable.button_blue), resetPwdBtn);
        saveBtn.setText(isNewEmployee() ? R.string.add : R.string.update);
        resetPwdBtn.setText(R.string.send_link);
        // With no image URL, a placeholder image is shown; tapping it opens the image picker.
        if (isEmpty(eoEmpMain.objUrl))
            binding.profileImg.setImageResource(R.drawable.add_image);
        else
            binding.profileImg.setURL(eoEmpMain.objUrl, eoEmpMain.getFormattedTitle());

        // First and last names are trimmed before display; the employee id and email are shown as
        // stored.
        binding.firstName.setText(isNonEmptyStr(eoEmpMain.firstName) ? eoEmpMain.firstName.trim() : "");
        binding.lastName.setText(isNonEmptyStr(eoEmpMain.lastName) ? eoEmpMain.lastName.trim() : "");
        binding.employeeID.setText(isNonEmptyStr(eoEmpMain.employeeId) ? eoEmpMain.employeeId : "");
        binding.empEmailAddress.setText(isNonEmptyStr(eoEmpMain.emailID) ? eoEmpMain.emailID : "");

        // Each selection is the checked entries of its cached list. The first call here builds
        // those caches from metadata.
        ArrayList<FNUIEntity> empSites = getEmpSites();
        ArrayList<FNUIEntity> empPositions = getEmpPositions();
        ArrayList<FNUIEntity> custJobCode = getCustJobCode();

        binding.addSites.setSelectedObject(empSites, getDisplayStr(empSites));
        binding.addPosition.setSelectedObject(empPositions, getDisplayStr(empPositions));
        binding.addJobCode.setSelectedObject(custJobCode, getDisplayStr(custJobCode));
        // Date of birth is shown only when set. The field's text is what empRequestObj sends, so
        // it must stay in the custom format.
        if (eoEmpMain.dob != null) {
            binding.dateOfBirthEt.setText(eoEmpMain.dob.toCustFormat());
        }
        binding.enableACASwitch.setChecked(eoEmpMain.isMaxHrsPerWk);
        // maxHrsPerWk holds minutes. The dropdown keeps the minutes as its object and shows them
        // formatted as a duration.
        if (eoEmpMain.isMaxHrsPerWk) {
            binding.maxHoursPerWeek.setSelectedObject(eoEmpMain.maxHrsPerWk, FNTimeUtil.getDurationString(eoEmpMain.maxHrsPerWk));
        }
        // Toggling the switch writes straight into eoEmpMain. Turning it off also clears the
        // chosen maximum, which isValid and the request then treat as unset.
        binding.enableACASwitch.setOnSwitchChangeListener(isChecked -> {
            eoEmpMain.isMaxHrsPerWk = isChecked;
            if (!isChecked) {
                binding.maxHoursPerWeek.resetDropDown();
            }
        });
    }

    @Override
    public void execute(View v) {
        // The id must be stored before dispatch, because picker pages report back later through
        // onActivityResult, which has only this field to go on.
        this.clickedViewID = v.getId();
        if (v.getId() == binding.employeeType.getId()) {
            showEmpTypePopup();
        } else if (v.getId() == binding.addPosition.getId()) {
            openFilterPage(true);
        } else if (v.getId() == binding.addJobCode.getId()) {
            openFilterPage(false);
        } else if (v.getId() == binding.addSites.getId()) {
            showSiteFilterPage();
        } else if (v.getId() == binding.profileImg.getId()) {
            // The picked image comes back through updateOnResult under request code 510.
            FNUtil.startImagePicker();
        } else if (v.getId() == binding.maxHoursPerWeek.getId()) {
            showMaxHrPopUp();
        } else if (v.getId() == saveBtn.getId()) {
            saveChanges();
        } else if (v.getId() == resetPwdBtn.getId()) {
            openResetPwdPage();
        } else if (v.getId() == binding.dateOfBirthEt.getId()) {
            showDatePicker();
        }
    }

    public void showDatePicker() {
        FNDate dobDate;
        // With no stored birth date, the dialog opens on today's date.
        if (eoEmpMain != null && eoEmpMain.dob != null) {
            dobDate = eoEmpMain.dob;
        }else {
            dobDate = currentDate();
        }
        DatePickerDialog datePickerDialog = new DatePickerDialog(getHostActivity(),
                (datePicker, y, m, d) -> {
                    // DatePickerDialog months are zero-based, so picking March gives m = 2 and
                    // FNDate month 3; the initial month below subtracts 1 the other way. Only the
                    // field text changes here, not eoEmpMain.dob.
                    FNDate selectedDate = new FNDate(y, m + 1, d);
                    binding.dateOfBirthEt.setText(selectedDate.toCustFormat());
                }, dobDate.year(), dobDate.monthOfYear() - 1, dobDate.dayOfMonth());
        datePickerDialog.setTitle(FNStringUtil.getStringForID(R.string.selectDate));
        datePickerDialog.show();
    }

    public void openResetPwdPage() {
        Bundle bundle = new Bundle();
        // The reset page gets the employee both through setArguments and through the bundle passed
        // to updateFragment.
        bundle.putParcelable("eoEmpMain", eoEmpMain);
        bundle.putString("headerTxt", FNStringUtil.getStringForID(R.string.send_link));
        HWResetPwdPage page = new HWResetPwdPage();
        page.setArguments(bundle);
        updateFragment(page, bundle);
    }

    private void showEmpTypePopup() {
        binding.empPayRate.clearFocus();
        // On dismiss the full list is stored so the next popup reopens with the same entries and
        // state, and the first selected entry becomes the type.
        FNSelectionPopup fnSelectionPopup = new FNSelectionPopup(employeeList(), true) {
            @Override
            public void onDismiss(List<FNUIEntity> selectedArray, List<FNUIEntity> displayArray, List<FNUIEntity> allArray) {
                employeeList = allArray;
                setEmpType(selectedArray);
            }
        };
        fnSelectionPopup.setHeaderTitle(getString(R.string.selectEmployeeType));
        fnSelectionPopup.show();
    }

    private void openFilterPage(boolean isPosition) {
        // With no positions or job codes configured, an error is shown and no page opens.
        if (isPosition) {
            if (isEmpty(positionArray())) {
                showErrorIndicator(R.string.noPositionConf);
                return;
            }
        } else {
            if (isEmpty(jobCodeArray())) {
                showErrorIndicator(R.string.noJobCodeConf);
                return;
            }
        }
        // The typed pay rate is copied in first, so stdPay, the extra-row rule and the later
        // payRate > 0 check in onActivityResult all see the current entry.
        eoEmpMain.payRate = binding.empPayRate.getValue();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("displayArrayList", isPosition ? positionArray() : jobCodeArray());
        bundle.putBoolean("isSingleSelection", false);
        bundle.putLong("stdPay", eoEmpMain.payRate);
        // The extra row needs a positive pay rate, a current user, and incremental pay enabled for
        // positions or job codes as chosen. For example, a pay rate of 0 hides it whatever the
        // user settings are. The null check comes before currentUser is dereferenced.
        boolean isExtraRowVisible = !(eoEmpMain.payRate <= 0 || currentUser() == null) && (isPosition ? currentUser().enableIncrPayForPosition : currentUser().enableIncrPayForJobCode);
        bundle.putBoolean("isExtraRowVisible", isExtraRowVisible);
        bundle.putString("headerTxt", getString(isPosition ? R.string.selectPosition : R.string.select_job_code));
        HWPickerFragment hwPickerFragment = new HWPickerFragment();
        hwPickerFragment.setArguments(bundle);
        updateFragment(hwPickerFragment, bundle);
    }

    private void showSiteFilterPage() {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("displayArrayList", siteArray());
        bundle.putBoolean("isSingleSelection", false);
        bundle.putBoolean("isIconVisible", true);
        // Site icons are clickable for an owner. For a manager, they are clickable only when the
        // employee is someone else whose home store matches currentUserHomeSite.
        bundle.putBoolean("isIconClickable", currentUser().isOwner() || (currentUser().isManager() && (eoEmpMain == null || (!currentUser().isSameUser(eoEmpMain) && eoEmpMain.isSameHomeStore(currentUserHomeSite)))));
        bundle.putString("headerTxt", getString(R.string.selectSite));
        bundle.putString("positiveBtnText", getString(R.string.ok));
        HWPickerFragment hwPickerFragment = new HWPickerFragment();
        hwPickerFragment.setArguments(bundle);
        updateFragment(hwPickerFragment, bundle);
    }

    private ArrayList<FNUIEntity> siteArray() {
        // Built once. A new employee sees only the selected site, while an existing one sees every
        // metadata site, with its checked state from getDetail(eoEmpMain). Entries are sorted by
        // detail1 so the picker and display text share one order.
        if (siteArray == null) {
            siteArray = new ArrayList<>();
            if (isNewEmployee())
                siteArray.add(selectedSite().getDetail(null));
            else {
                eoMetaData.siteArray.forEach(siteMain -> {
                    FNUIEntity siteDetail = siteMain.getDetail(eoEmpMain);
                    siteArray.add(siteDetail);
                });
            }
            FNListSort.sort(siteArray, "detail1");
        }
        return siteArray;
    }

    private ArrayList<FNUIEntity> getEmpSites() {
        ArrayList<FNUIEntity> selectedArray = new ArrayList<>();
        // Keeps the cached list's sorted order, so the display string follows it.
        siteArray().stream().filter(FNUIEntity::isChecked).forEach(selectedArray::add);
        return selectedArray;
    }

    /**
     * Returns "" for a null or empty list. For entries A and B, the loop builds "A, B, ", the last
     * comma sits at index 4, and the result is "A, B".
     */
    private String getDisplayStr(List<FNUIEntity> list) {
        if (isEmpty(list)) {
            return "";
        }
        String text = "";
        for (FNUIEntity uiEntity : list) {
            text = text.concat(uiEntity.getDetail1()).concat(", ");
        }
        int index = text.lastIndexOf(",");
        return text.substring(0, index);
    }

    private ArrayList<FNUIEntity> positionArray() {
        // Built once in the same lazy way as siteArray, from the metadata job positions with
        // checked state from the current employee.
        if (positionArray == null) {
            positionArray = new ArrayList<>();
            eoMetaData.eoLkJobPositionList.forEach(eoLkJobPosition -> positionArray.add(eoLkJobPosition.getDetail(eoEmpMain)));
            FNListSort.sort(positionArray, "detail1");
        }
        return positionArray;
    }

    private ArrayList<FNUIEntity> jobCodeArray() {
        if (custJobCodeArray == null) {
            custJobCodeArray = new ArrayList<>();
            // Job titles from metadata become the job-code list, sorted by detail1 and cached
            // until a picker result replaces it.
            eoMetaData.eoCustJobTitleList.forEach(eoCustJobTitle -> custJobCodeArray.add(eoCustJobTitle.getDetail(eoEmpMain)));
            FNListSort.sort(custJobCodeArray, "detail1");
        }
        return custJobCodeArray;
    }

    private ArrayList<FNUIEntity> getEmpPositions() {
        ArrayList<FNUIEntity> selectedArray = new ArrayList<>();
        positionArray().stream().filter(FNUIEntity::isChecked).forEach(selectedArray::add);
        return selectedArray;
    }
    private ArrayList<FNUIEntity> getCustJobCode() {
        ArrayList<FNUIEntity> selectedArray = new ArrayList<>();
        jobCodeArray().stream().filter(FNUIEntity::isChecked).forEach(selectedArray::add);
        return selectedArray;
    }

    private List<FNUIEntity> employeeList() {
        if (this.employeeList == null)
            this.employeeList = eoMetaData.employeeTypeList(selectedEmpType);
        return employeeList;
    }
    public void setEmpType(List<FNUIEntity> list) {
        // A popup closed without a selection leaves the type and pay rate unchanged.
        if (isEmpty(list))
            return;
        // A new employee's pay rate resets to the site's minimum wage, or to 800 when the site has
        // no labor laws. An existing employee keeps the stored rate. For example, a new employee
        // at a site without labor laws gets 800.
        EOSiteLbrLaws laborLaws = selectedSite().laborLaws;
        long defaultPayRate = laborLaws != null ? laborLaws.minWage() : 800;
        eoEmpMain.payRate = isNewEmployee() ? defaultPayRate : eoEmpMain.payRate;
        this.selectedEmpType = list.get(0);
        eoEmpMain.jobCodeDescription = list.get(0).getDetail1();
        binding.employeeType.setSelectedObject(this.selectedEmpType, this.selectedEmpType.getDetail1());
        binding.empPayRate.setEnabled(!this.selectedEmpType.isAdjViewDisabled());
        // A type with the adjustment view disabled shows 0 in the field, while eoEmpMain.payRate
        // keeps its value until the field is read on save.
        binding.empPayRate.setValue(this.selectedEmpType.isAdjViewDisabled() ? 0: eoEmpMain.payRate);
        if(eoEmpMain !=null)
            checkAccessDetail(binding.empPayRate, binding.payRateLbl);
    }

    private void showMaxHrPopUp () {
        // The hours picker opens only while the switch is on; otherwise an error explains that the
        // switch must be enabled.
        if (binding.enableACASwitch.isChecked()) {
            // The current maximum in minutes seeds the picker, or 0 when none is chosen.
            Integer mins = binding.maxHoursPerWeek.getSelectedObject() != null ? binding.maxHoursPerWeek.getSelectedObject(Integer.class) : 0;
            FNHrsMinPicker picker = new FNHrsMinPicker(FNTimeUtil.getDurationString(mins)) {
                @Override
                public void onConfirmation() {
                    // The picker's hours and minutes are turned back into minutes. Choosing 40 and
                    // 0 gives "40:0", which is stored as the minutes value and also used as the
                    // dropdown label.
                    int mins = FNTimeUtil.getMntsFromDurationStr(getHours()+":"+getMinutes());
                    eoEmpMain.maxHrsPerWk = mins;
                    binding.maxHoursPerWeek.setSelectedObject(mins, getHours() + ":" + getMinutes());
                }
            };
            picker.show();
        } else
            showErrorIndicator(R.string.enable_acatomax);
    }

    @Override
    public void saveChanges() {
        if(!isValid())
            return;
        // The first attempt always goes out without an existing-employee bean: a create for a new
        // employee, an update otherwise.
        FNHttpRequest httpRequest = empRequestObj(isNewEmployee()? "RIBAdminBean_createEmployee": "EOEmpMain_updateEmployee", null);
        // The request is built before any dialog, so confirming the empty-job-code warning posts
        // exactly what was validated.
        if (currentUser().showEmptyJobCodeWarning() && isJobCodeEmpty()) {
            FNAlertDialog fnAlertDialog = new FNAlertDialog(FNAlertDialog.FNAlertDialogType.confirmation) {
                @Override
                public void onConfirmation() {
                    postAjaxToAddEmp(httpRequest);
                }
            };
            fnAlertDialog.show(R.string.no_job_code_confirmation);
        } else
            postAjaxToAddEmp(httpRequest);
    }

    private boolean isJobCodeEmpty() {
        // Job codes count as empty only when no cached entry is checked and the job-code picker,
        // if any, has no selection.
        if (isEmpty(getCustJobCode())) {
            return jobCodePicker == null || isEmpty(jobCodePicker.getSelectedList());
        }
        return false;
    }

    private FNHttpRequest empRequestObj(String actionId, BNEExistingEmp bneExistingEmp) {
        // headerID is the edited employee's key. On a re-send for a new employee, it is the
        // matched employee's key, and a plain create has none.
        Long primaryKey = null;
        if (!isNewEmployee()) {
            primaryKey = eoEmpMain.primaryKey;
        } else if (bneExistingEmp != null) {
            primaryKey = bneExistingEmp.employee.primaryKey;
        }
        FNHttpRequest httpRequest = FNHttpUtil.initPostRequest(actionId, new FNView(saveBtn), application().actionURLs(actionId));
        if (primaryKey != null) {
            httpRequest.addToQueryParamHash("headerID", primaryKey);
        }
        httpRequest.addToObjectHash("isMaxHrsPerWk", binding.enableACASwitch.isChecked());
        String cellNo = binding.empPhoneNo.getValue();
        // On a re-send, an empty phone field is left out so it does not overwrite the matched
        // employee's number. Country and ISD code go only with a number.
        if (bneExistingEmp == null || isNonEmptyStr(cellNo)) {
            httpRequest.addToObjectHash("cellNumber", cellNo);
            if (isNonEmptyStr(cellNo)) {
                HWCountry currentCountry = binding.empPhoneNo.selectedCountry();
                httpRequest.addToObjectHash("country", currentCountry.code);
                httpRequest.addToObjectHash("cntryISDCode", currentCountry.countryCodeWithoutPlus());
            }
        }
        // An empty email field falls back to the matched employee's email on a re-send.
        if (!isEmptyView(binding.empEmailAddress)) {
            httpRequest.addToObjectHash("emailID", getTextFromView(binding.empEmailAddress));
        } else if (bneExistingEmp != null && bneExistingEmp.employee != null) {
            httpRequest.addToObjectHash("emailID", bneExistingEmp.employee.emailID);
        }
        // Without a chosen type, a re-send uses the first employee type in the list.
        if (selectedEmpType != null) {
            httpRequest.addToObjectHash("eoCustJobCode", selectedEmpType.getPrimaryKey());
        } else if (bneExistingEmp != null) {
            httpRequest.addToObjectHash("eoCustJobCode", employeeList().get(0).getPrimaryKey());
        }
        // Like the phone number, an empty employee id is sent on the first attempt but left out on
        // a re-send.
        if (bneExistingEmp == null || !isEmptyView(binding.employeeID)) {
            httpRequest.addToObjectHash("employeeId", getTextFromView(binding.employeeID));
        }
        if (!isEmptyView(binding.dateOfBirthEt)) {
            httpRequest.addToObjectHash("dob", getTextFromView(binding.dateOfBirthEt));
        }
        // An empty first name falls back to the matched employee's name; isValid blocks an empty
        // name on the first attempt.
        if (!isEmptyView(binding.firstName)) {
            httpRequest.addToObjectHash("firstName", getTextFromView(binding.firstName));
        } else if (bneExistingEmp != null) {
            httpRequest.addToObjectHash("firstName", bneExistingEmp.employee.getFirstName());
        }
        // Last name and pay rate are always taken from the fields, so a type with a disabled pay
        // rate sends the 0 shown there.
        httpRequest.addToObjectHash("lastName", getTextFromView(binding.lastName));
        httpRequest.addToObjectHash("payRate", binding.empPayRate.getValue());
        // Logo fields come from an earlier photo upload. This is how a new employee's image
        // reaches the create request.
        if (eoEmpMain.objLogoUrl != null) {
            httpRequest.addToObjectHash("objLogoUrl", eoEmpMain.objLogoUrl);
        }
        if (eoEmpMain.objLogoDetail > 0) {
            httpRequest.addToObjectHash("objLogoDetail", eoEmpMain.objLogoDetail);
        }
        httpRequest.addToObjectHash("isMaxHrsPerWk", binding.enableACASwitch.isChecked());
        // Sends the chosen minutes while the switch is on, and 0 otherwise.
        httpRequest.addToObjectHash("maxHrsPerWk", binding.enableACASwitch.isChecked() ? binding.maxHoursPerWeek.getSelectedObject(Integer.class) : Integer.valueOf(0));
        // A re-send targets the matched employee by primaryKey and flags a rehire when that
        // employee is inactive or shared with rehire.
        if (bneExistingEmp != null) {
            httpRequest.addToObjectHash("primaryKey", bneExistingEmp.employee.primaryKey);
            httpRequest.addToObjectHash("isRehire", bneExistingEmp.isInactiveEmp() || bneExistingEmp.empSharedWithRehire());
            if (bneExistingEmp.empSharedWithRehire()) {
                httpRequest.addToObjectHash("empSharedWithRehire", bneExistingEmp.empSharedWithRehire());
            }
        }
        // The arrays are built by EOEmpMain from the picker results; a picker is null when its
        // page was never confirmed.
        httpRequest.addToObjectHash("eoEmpPositionArray", eoEmpMain.eoEmpPositionHash(positionPicker));
        httpRequest.addToObjectHash("eoEmpSiteMainArray", eoEmpMain.eoEmpSiteMainHash(sitePicker, bneExistingEmp));
        httpRequest.addToObjectHash("eoEmpJobCodeArray", eoEmpMain.eoEmpJobCodeHash(jobCodePicker));
        httpRequest.setShowInfo(false);
        return httpRequest;
    }

    private void postAjaxToAddEmp(FNHttpRequest httpRequest) {
        // The first parse reads "result" as a BNEExistingEmp. onEmployeeAdded re-parses "data" as
        // an EOEmpMain when no match is reported.
        httpRequest.setResultEntityType(BNEExistingEmp.class);
        httpRequest.setResultKey("result");
        startHttpWorker((req, response) -> onEmployeeAdded(response), httpRequest);
    }

    public boolean isValid() {
        // Checks run in order and only the first failure is shown. The first name must hold
        // non-whitespace text, while email and phone are checked only when entered. A maximum of
        // null or 0 minutes fails while the switch is on.
        if ((binding.firstName.getText() == null) || binding.firstName.getText().toString().trim().equalsIgnoreCase("")){
            showErrorIndicator(R.string.enterFirstName);
            return false;
        } else if (!isEmptyView(binding.empEmailAddress) && !FNUtil.isValidEmail(getTextFromView(binding.empEmailAddress))) {
            showErrorIndicator(R.string.enterValidMail);
            return false;
        } else if (isNonEmpty(binding.empPhoneNo.getValue()) && !binding.empPhoneNo.isValidPhoneNumber()) {
            showErrorIndicator(R.string.empty_phone_number);
            return false;
        } else if (binding.enableACASwitch.isChecked() && (binding.maxHoursPerWeek.getSelectedObject(Integer.class) == null || binding.maxHoursPerWeek.getSelectedObject(Integer.class) == 0)) {
            showErrorIndicator(R.string.selectMaxHoursPerWeek);
            return false;
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // clickedViewID is compared with layout ids to route the result. The updated list replaces
        // the cache, so its checked flags drive the display and isJobCodeEmpty.
        if ((data != null) && (data.getParcelableExtra("eoPicker") != null)) {
            HWPickerFragment.EOPicker eoPicker = data.getParcelableExtra("eoPicker");
            if (eoPicker == null) {
                return;
            }
            if (clickedViewID == R.id.addPosition) {
                positionArray = eoPicker.getUpdatedList();
                // Per-item extra values are copied from the picker's map only when a positive pay
                // rate existed, matching when the extra row was shown.
                if (FNObjectUtil.longValue(eoEmpMain.payRate) > 0) {
                    eoPicker.getSelectedList().forEach(item -> item.extraParam = eoPicker.valueFromMap(item.getPrimaryKey()));
                }
                positionPicker = eoPicker;
            } else if (clickedViewID == R.id.addJobCode) {
                custJobCodeArray = eoPicker.getUpdatedList();
                if (FNObjectUtil.longValue(eoEmpMain.payRate) > 0) {
                    eoPicker.getSelectedList().forEach(item -> item.extraParam = eoPicker.valueFromMap(item.getPrimaryKey()));
                }
                jobCodePicker = eoPicker;
            } else if (clickedViewID == R.id.addSites) {
                siteArray = eoPicker.getUpdatedList();
                sitePicker = eoPicker;
            }
        }
    }

    @Override
    public void updateOnResult(int requestCode, int resultCode, Intent data) {
        // 510 is the request code of the image picker
        if ((requestCode == 510) && (resultCode == Activity.RESULT_OK)) {
            // Only the first picked file is uploaded; a picker error is ignored.
            FNFilePicker.getPickedFiles(data, new FilePickerCallback() {
                @Override
                public void onSuccess(ArrayList<MediaFile> array) {
                    savePhotoOnServer(array.get(0));
                }
                @Override
                public void onError() {  }
            });
        }
    }

    private void savePhotoOnServer(MediaFile mediaFile) {
        // With no image record yet, one is created; otherwise the existing record is updated, and
        // its key goes both as headerID and as imgPk text.
        String accessId;
        if (eoEmpMain.objLogoDetail == 0)
            accessId = "EOImgDetail_createEO";
        else
            accessId = "EOImgDetail_updateImage";
        Long primaryKey = null;
        if (eoEmpMain.objLogoDetail > 0)
            primaryKey = eoEmpMain.objLogoDetail;
        FNHttpRequest request = FNHttpUtil.initPostRequest(accessId, new FNView(binding.profileImg), application().actionURLs(accessId));
        if (primaryKey != null) {
            request.addToQueryParamHash("headerID", primaryKey);
            request.addToObjectHash("imgPk", eoEmpMain.objLogoDetail + "");
        }
        // The file goes as an encoded string, tagged with the entity name so the server attaches
        // it to an employee image.
        request.addToObjectHash("detail", mediaFile.getEncodedString());
        request.addToObjectHash("entityName", "EOEmpMain");
        request.setResultEntityType(EOImgDetail.class);
        startHttpWorker((req, response) -> onPhotoSaved((EOImgDetail) response.resultObject()), request);
    }

    private void onPhotoSaved(EOImgDetail eoImgDetail) {
        // The new image key is stored so the next upload updates this record and empRequestObj
        // sends it as objLogoDetail.
        this.eoEmpMain.objUrl = eoImgDetail.imgUrl;
        this.eoEmpMain.objLogoDetail = eoImgDetail.primaryKey;
        binding.profileImg.setURL(this.eoEmpMain.objUrl, this.eoEmpMain.getFormattedTitle(), R.drawable.avatar);
        // A new employee has no record to link yet, so the key reaches the server only with the
        // create request.
        if (!isNewEmployee())
            updateEOEmpMain(eoImgDetail.primaryKey);
    }

    private void updateEOEmpMain(long imageDetail) {
        // Links the saved image to the existing employee by its key; the response carries the
        // refreshed URLs.
        FNHttpRequest httpRequest = FNHttpUtil.initPostRequest("EOEmpMain_updateImg", new FNView(binding.profileImg), application().actionURLs("EOEmpMain_updateImg"));
        httpRequest.addToQueryParamHash("headerID", eoEmpMain.primaryKey);
        httpRequest.addToObjectHash("objLogoDetail", imageDetail);
        httpRequest.setResultEntityType(EOEmpMain.class);
        startHttpWorker((req, response) -> onEoEmpMainUpdated((EOEmpMain) response.resultObject()), httpRequest);
    }

    private void onEoEmpMainUpdated(EOEmpMain eoEmpMain) {
        // The server's URLs replace the local ones. When the edited employee is the logged-in
        // user, the slider image changes as well.
        this.eoEmpMain.objLogoUrl = eoEmpMain.objLogoUrl;
        this.eoEmpMain.objUrl = eoEmpMain.objUrl;
        binding.profileImg.setURL(this.eoEmpMain.objUrl, this.eoEmpMain.getFormattedTitle(), R.drawable.avatar);
        if (currentUser().isSameUser(this.eoEmpMain)) {
            updateImageOnSlider(this.eoEmpMain.objUrl);
        }
    }

    private void onEmployeeAdded(FNHttpResponse response) {
        // The bean sits in a one-element array so the confirmation dialog's callback can read it.
        final BNEExistingEmp[] bneExistingEmp = new BNEExistingEmp[1];
        bneExistingEmp[0] = (BNEExistingEmp) response.resultObject();
        // A plain success with a server message shows it, and navigation then waits for the
        // dialog's default button. An existing or inactive match falls to the next check.
        if (bneExistingEmp[0] ==null || bneExistingEmp[0].isInactiveEmp() || bneExistingEmp[0].isExistingEmp()) {
        } else if (isNonEmptyStr(response.message())) {
            FNAlertDialog fnAlertDialog = new FNAlertDialog() {
                @Override
                public void onDefault() {
                    onEmployeeAddedDialogDismiss();
                }
            };
            fnAlertDialog.show(response.message());
        }
        // A matching employee triggers a confirmation, and accepting re-sends an update built from
        // the bean. Without a server message, text is built from the matched email, and for an
        // inactive match the organization name is added.
        if ((bneExistingEmp[0] != null) && (bneExistingEmp[0].isExistingEmp() || bneExistingEmp[0].isInactiveEmp())) {
            FNAlertDialog fnAlertDialog = new FNAlertDialog(FNAlertDialog.FNAlertDialogType.confirmation) {
                @Override
                public void onConfirmation() {
                    postAjaxToAddEmp(empRequestObj("EOEmpMain_updateEmployee", bneExistingEmp[0]));
                }
            };
            String msg = response.message();
            if (isEmptyStr(msg))
                if (bneExistingEmp[0].isExistingEmp())
                    msg = getString(R.string.empWithID) + " " + bneExistingEmp[0].employee.emailID + " " + getString(R.string.exist_inother_wantshare);
                else
                    msg = String.format(getString(R.string.inactive_emp_exist), bneExistingEmp[0].employee.emailID, currentUser().orgName);

            fnAlertDialog.show(msg);
        } else {
            // Re-parses the response as the saved employee, which becomes the form's employee.
            response.deserializeResult(EOEmpMain.class, "data");
            eoEmpMain = (EOEmpMain) response.resultObject();
            // When the logged-in user edits themselves, logout is forced unless they are an owner
            // or still active at the selected site. Otherwise each site's flag is recomputed, and
            // menus reload when the selected site's flag changed.
            if (currentUser().isSameUser(eoEmpMain)) {
                forceLogout = !(currentUser().isOwner() || (eoEmpMain.activeEmpSiteForPk(selectedSite().primaryKey) != null));
                if (!forceLogout) {
                    setPhoneNumber(eoEmpMain.cellNumber);
                    boolean oldIsExist = selectedSite().isSelectedUserEmpExist;
                    currentUser().sitesForCustApp.forEach(siteMain -> siteMain.isSelectedUserEmpExist = (eoEmpMain.activeEmpSiteForPk(siteMain.primaryKey) != null));
                    reloadMenus = !(oldIsExist == selectedSite().isSelectedUserEmpExist);
                }
            }
            // Navigates at once unless the message dialog above was shown, in which case its
            // default button does it.
            if (bneExistingEmp[0] == null || !isNonEmptyStr(response.message())) {
                onEmployeeAddedDialogDismiss();
            }
        }
    }

    private void setPhoneNumber(String cellNumber) {
        // An empty number leaves the logged-in user's phone unchanged.
        if (isNonEmptyStr(cellNumber))
            application().getLoggedInUser().phoneNumber = cellNumber;
    }

    private void onEmployeeAddedDialogDismiss() {
        // reloadAppData receives forceLogout, so one call covers both a menu reload and a logout.
        // Otherwise only the previous screen is refreshed.
        if (reloadMenus || forceLogout) {
            getHostActivity().reloadAppData(forceLogout);
        } else {
            reloadBackScreen();
        }
    }

    /**
     * Add or edit mode is decided by the employee object, which also drives button text, site list
     * content and request action.
     */
    private boolean isNewEmployee() {
        return eoEmpMain.isNewEmployee();
    }

}
