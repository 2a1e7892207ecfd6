/*
 * Loads one week's schedule from the server and drives a form that creates or edits a single
 * shift: its day, start and end slot indices, employee, position, notes and meal or rest breaks.
 * getRequest chooses the load action, and onServerCommunicationComplete stores the week, then runs
 * initObj, dataToView, setClickListeners and setAccessibility in that order; listeners are only
 * attached once the week is set. Picker screens return their choices through onActivityResult, and
 * the date and time pickers return through onDatePickerResult and onTimePickerResult. The two
 * bottom buttons go through submitFormListener, which validates and then posts an add, update or
 * delete request. A successful save or delete reloads the previous screen once its message dialog
 * closes.
 */
package com.ralrotix.rib.zipschedules.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralrotix.rib.zipschedules.activities.R;
import com.ralrotix.rib.zipschedules.activities.databinding.AddShiftBinding;
import com.ralrotix.rib.zipschedules.activities.databinding.RowBreakBinding;
import com.ralrotix.rib.zipschedules.dialog.ShiftActionDialog;
import com.ralrotix.rib.zipschedules.entity.EOEligibleEmpOffer;
import com.ralrotix.rib.zipschedules.entity.EOEmpShift;
import com.ralrotix.rib.zipschedules.entity.EOSchDayMain;
import com.ralrotix.rib.zipschedules.entity.EOSchWeekMain;
import com.ralrotix.rib.zipschedules.entity.EOShiftBreak;
import com.ralrotix.rib.zipschedules.entity.EOStandardShift;
import com.ralrotix.rib.zipschedules.entity.ZSCurrentUser;
import com.ralrotix.rib.zipschedules.entity.ZSEmpMain;
import com.ralrotix.rib.zipschedules.helper.ZSUIConstants;
import com.android.foundation.entity.FNView;
import com.android.foundation.factory.FNUserFactory;
import com.android.foundation.httpworker.FNHttpRequest;
import com.android.foundation.httpworker.FNHttpResponse;
import com.android.foundation.httpworker.FNHttpUtil;
import com.android.foundation.httpworker.IHTTPReq;
import com.android.foundation.resource.FNResources;
import com.android.foundation.ui.component.FNAlertDialog;
import com.android.foundation.ui.component.FNButton;
import com.android.foundation.ui.component.FNDateTimePicker;
import com.android.foundation.ui.component.FNDropDown;
import com.android.foundation.ui.component.FNSelectionPopup;
import com.android.foundation.ui.fragment.FNPickerFragment;
import com.android.foundation.ui.listener.FNOnClickListener;
import com.android.foundation.ui.model.FNUIEntity;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNStringUtil;
import com.android.foundation.util.FNTimeUtil;
import com.android.foundation.util.FNUIUtil;
import com.calvolia.foundation.entity.EOLkJobPosition;
import com.calvolia.foundation.ui.base.HWBindingFragment;
import com.calvolia.foundation.ui.fragment.HWEmpPickerFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AddShiftFragment extends HWBindingFragment<AddShiftBinding> {

    /**
     * Shift handed in under the "OpenShift" argument. When non-null an existing shift is being
     * edited: initObj seeds the form from it, its own breaks count in breakMnts, and its primary
     * key becomes the headerID of update, delete and offer requests.
     */
    private EOEmpShift             clickedEoEmpShift;
    private EOSchWeekMain          eoSchWeekMain;
    private EOSchDayMain           selectDayMain;
    /**
     * Days of the loaded week not before the current date, rebuilt on every dataToView; it is the
     * date picker's list, and positions in it are what setStartDate receives.
     */
    private ArrayList<EOSchDayMain> schDayMainArray;
    private ZSEmpMain              selectedEmp;
    private EOLkJobPosition        eoLkJobPosition;
    /**
     * Evaluated once when the fragment is constructed; it picks the week-load action and whether
     * busiDate is also sent in the object hash.
     */
    private final boolean           isCrew = currentUser() != null && currentUser().isCrew();
    /**
     * Slot indices of 15 minutes each, with the end slot inclusive. They stay null until initObj
     * or dataToView sets them and are only replaced by setSelectedTime after it validates them.
     */
    private Integer                 selectedStartIndex, selectedEndIndex;
    private String                  shiftNotes = "";
    /**
     * Unassigned mode hides the employee row, lets a shift be created with no employee, hides
     * create-and-publish when creating, and selects the UNASSIGNED_SCH schedule type for the week.
     */
    private boolean                 isUnAssignedShift;
    private EOStandardShift        eoStandardShift;
    /**
     * Edit mode: the date is read-only, the bottom buttons become Save and Delete, and Save stays
     * disabled until setEdited runs after a change.
     */
    private boolean                 willUpdate = false;
    /**
     * Breaks added in this session or copied from a standard shift; they are sent as
     * insertedObjects. Breaks that already belong to the opened shift stay in its
     * eoSchShiftBreakArray instead.
     */
    private final Set<EOShiftBreak>eosbList = new HashSet<>();
    /**
     * One-entry maps of primaryKey for existing breaks removed from the form; saveShift sends them
     * as deletedObjects.
     */
    private final ArrayList<Map<String, Long>> deletedShiftBreaks = new ArrayList<>();
    /**
     * Looked up in loadView from the bottom layout: createShift is submitButton and
     * createAndPublishShift is cancelButton. The cancelButton id is what selects delete in edit
     * mode and isPosted in shiftArray.
     */
    private FNButton                 createShift,createAndPublishShift;
    /**
     * The argument keys must match those the opening screen uses; both flags default to false when
     * absent.
     */
    @Override
    public void getArgs() {
        isUnAssignedShift = getArgsBoolean("isUnAssinedShift", false);
        willUpdate        = getArgsBoolean("willUpdate", false);
        clickedEoEmpShift = (EOEmpShift) getParcelable("OpenShift");
    }

    @Override protected int fragmentLayout() {
        return R.layout.add_shift;
    }

    @Override protected AddShiftBinding inflateBinding(LayoutInflater inflater, ViewGroup container) {
        return AddShiftBinding.inflate(inflater, container, false);
    }

    /**
     * Copies the opened shift's day, slots, position and notes so that dataToView's defaults only
     * fill what is still missing. It needs the week loaded because the day and position are looked
     * up in it; null notes become an empty string.
     */
    private void initObj() {
        if (clickedEoEmpShift != null && eoSchWeekMain != null) {
            selectDayMain      = eoSchWeekMain.eoSchDayMainForDayIndex(clickedEoEmpShift.dayIndex);
            selectedStartIndex = clickedEoEmpShift.startIndex;
            selectedEndIndex   = clickedEoEmpShift.endIndex;
            eoLkJobPosition = eoSchWeekMain.eoLkJobPositionForPk(clickedEoEmpShift.eoLkJobPosition);
            shiftNotes = clickedEoEmpShift.shiftNotes != null ? clickedEoEmpShift.shiftNotes : "";
        }
    }

    /**
     * Crew users load through a different action and also get busiDate in the object hash. Both
     * variants send the selected object's ssPK as headerID and the selected date in server format,
     * and parse the reply as EOSchWeekMain.
     */
    @Override public FNHttpRequest getRequest() {
        String actionID = isCrew ? "EOCustUser_siteScheduleData" : "RIBSchBean_scheduleForWeekOfSite";
        FNHttpRequest request = FNHttpUtil.initPostRequest(actionID, new FNView("PAGE_LOAD", "PAGE_LOAD"), application().actionURLs(actionID));
        request.addToQueryParamHash("headerID", selectedObject().ssPK);
        request.addToQueryParamHash("busiDate", getSelectedDate().toServerFormat());
        if (isCrew){
            request.addToObjectHash("busiDate", getSelectedDate().toServerFormat());
        }
        request.setResultEntityType(EOSchWeekMain.class);
        return request;
    }

    @Override public void onServerCommunicationComplete(FNHttpResponse httpResponse) {
        // The week must be initialised with the schedule type before initObj, which looks up days
        // and positions in it; initObj must then run before dataToView so the opened shift's
        // values are not replaced by defaults.
        eoSchWeekMain = (EOSchWeekMain) httpResponse.resultObject();
        eoSchWeekMain.init(scheduleType());
        initObj();
        dataToView();
        setClickListeners();
        setAccessibility();
    }

    protected ZSUIConstants scheduleType() {
        return isUnAssignedShift ? ZSUIConstants.UNASSIGNED_SCH : ZSUIConstants.SCHEDULE;
    }

    /**
     * Builds the single-element list posted as shiftArrays. The position comes from the tag on the
     * position selector, and a missing or non-positive key is sent as the string "null". Only
     * insertedObjects carries breaks here; the updated and deleted lists are always empty.
     */
    private List<HashMap<String, Object>> shiftArray(View btnView) {
        HashMap<String, Object> params = new HashMap<>();
        Long oRolePk = selectedEoLkJobPositionPk();
        if (oRolePk != null && oRolePk > 0) {
            params.put("eoLkJobPosition", selectedEoLkJobPositionPk());
        } else {
            params.put("eoLkJobPosition", "null");
        }
        // True when the pressed button is cancelButton, i.e. create-and-publish in create mode;
        // submitButton gives false.
        params.put("isPosted", btnView.getId() == R.id.cancelButton);
        if (selectedEmp != null) {
            params.put("eoEmpMain", selectedEmp.primaryKey);
            params.put("payRate", selectedEmp.payRate);
        }
        // Sums only meal-type breaks, from both eosbList and the opened shift.
        params.put("mealBreakMnts", breakMnts());
        params.put("eoSchDayMain", selectDayMain.primaryKey);
        params.put("startIndex", selectedStartIndex);
        params.put("endIndex", selectedEndIndex);
        params.put("shiftNotes", getTextFromView(binding.addShiftNotes));
        Map<String, Object> brkList = new HashMap<>();
        brkList.put("insertedObjects", eosbList);
        brkList.put("updatedObjects", new ArrayList<>(0));
        brkList.put("deletedObjects", new ArrayList<>(0));
        params.put("eoSchShiftBreakArray", brkList);
        return Collections.singletonList(params);
    }

    /**
     * Only acts in edit mode, where Save starts disabled; in create mode the button state is left
     * alone.
     */
    private void setEdited(){
        if (!willUpdate)
            return;
        createShift.setEnabled(true);
    }

    /**
     * "No Position" text shows only when there is neither a position nor an opened shift.
     * Otherwise the label comes from positionTitle and the position is stored as the selector's
     * tag, which showPosition and selectedEoLkJobPositionPk read back.
     */
    private void setPositionView() {
        if (eoLkJobPosition == null && clickedEoEmpShift == null){
            binding.selectPosition.setSelectedObject(null,FNStringUtil.getStringForID(R.string.No_Position));
            return;
        }
        binding.selectPosition.setSelectedObject(eoLkJobPosition, eoSchWeekMain.positionTitle(eoLkJobPosition));
        binding.selectPosition.setTag(eoLkJobPosition);
    }


    /**
     * Edit-mode save, reached from submitFormListener after isBrkValid passes. It repeats the
     * closed-day, back-date and overlap checks, then posts an update whose breaks are split into
     * new ones (eosbList), the opened shift's remaining ones and the keys queued for deletion.
     */
    public void saveShift(View btnView) {
        if (selectDayMain.isClosedDay) {
            showErrorIndicator(R.string.canNotAddOnCloseDay);
            return;
        }
        if (currentDate().after(selectDayMain.getFnBusiDate())) {
            showErrorIndicator(R.string.backDateNotAllowed);
            return;
        }

        if (selectedEmp != null) {
            if (isOverLapping()) {
                return;
            }
        }
        FNHttpRequest request = FNHttpUtil.initPostRequest("EOEmpShift_updateShiftObject", new FNView(btnView), application().actionURLs("EOEmpShift_updateShiftObject"));
        request.addToQueryParamHash("headerID", clickedEoEmpShift.primaryKey);
        request.addToObjectHash("eoSchDayMain", selectDayMain.primaryKey);
        request.addToObjectHash("startIndex", selectedStartIndex);
        request.addToObjectHash("endIndex", selectedEndIndex);
        Map<String, Object> brkList = new HashMap<>();
        Set<EOShiftBreak> shiftBreaks = new HashSet<>();
        // Stays an empty set when there is no opened shift, so updatedObjects is never null.
        if (clickedEoEmpShift != null) {
          shiftBreaks =  clickedEoEmpShift.eoSchShiftBreakArray;
        }
        brkList.put("insertedObjects", eosbList);
        brkList.put("updatedObjects", shiftBreaks);
        brkList.put("deletedObjects", deletedShiftBreaks);
        request.addToObjectHash("eoSchShiftBreakArray", brkList);
        // Employee key, pay rate and isPosted false are only added when an employee is chosen.
        if (selectedEmp != null) {
            request.addToObjectHash("eoEmpMain", selectedEmp.primaryKey);
            request.addToObjectHash("payRate", selectedEmp.payRate);
            request.addToObjectHash("isPosted", false);
        }
        // Unlike shiftArray, this reads the eoLkJobPosition field rather than the selector tag; a
        // missing or non-positive key is sent as "null".
        if (eoLkJobPosition != null && (eoLkJobPosition.primaryKey > 0)) {
            request.addToObjectHash("eoLkJobPosition", eoLkJobPosition.primaryKey);
        } else {
            request.addToObjectHash("eoLkJobPosition", "null");
        }
        request.addToObjectHash("shiftNotes", getTextFromView(binding.addShiftNotes));
        startHttpWorker(AddShiftFragment.this, request);
    }

    /**
     * Runs two checks in order and shows only the first error: a clash with the employee's other
     * shifts, whose result is passed straight to showErrorIndicator, then a clash with the week's
     * time off. True means the save must stop.
     */
    private boolean isOverLapping() {
        Integer overLappingError = selectedEmp.isOverlappingShift(selectDayMain.getFnBusiDate(), selectDayMain.dayIndex, selectedStartIndex, selectedEndIndex, null);
        if (overLappingError != null) {
            showErrorIndicator(overLappingError);
            return true;
        }
        if (eoSchWeekMain.isOverLappingTimeOff(selectDayMain.getFnBusiDate(), selectedEmp.primaryKey, selectDayMain.dayIndex, selectedStartIndex, selectedEndIndex)) {
            showErrorIndicator(R.string.overlappingTimeOff);
            return true;
        }
        return false;
    }

    /**
     * The FNView is built from the pressed menu button, so onHttpSuccess can later read its
     * componentId to tell assign from offer.
     */
    private void getEligibleEmployees(View btnView) {
        FNHttpRequest request = FNHttpUtil.initPostRequest("EOEmpShift_eligibleEmpForShiftOffer", new FNView(btnView), application().actionURLs("EOEmpShift_eligibleEmpForShiftOffer"));
        request.addToQueryParamHash("headerID", clickedEoEmpShift.primaryKey);
        request.setResultEntityType(EOEligibleEmpOffer.class);
        startHttpWorker(AddShiftFragment.this, request);
    }

    /**
     * A null reply or zero eligible employees shows a dialog and opens nothing. Assign opens
     * EmployeePickerFragment; otherwise ShiftOfferFragment opens with isUnassignedShift set. Both
     * get the opened shift and the offer data.
     */
    private void onEligibleEmpReceived(boolean isAssignShift,EOEligibleEmpOffer eoEligibleEmpOffer) {
        if (eoEligibleEmpOffer == null || eoEligibleEmpOffer.eligibleEmpCount() == 0) {
            FNUIUtil.showDialog(R.string.No_Employee_available_for_this_shift);
            return;
        }
        Bundle bundle = new Bundle();
        if(!isAssignShift) { bundle.putBoolean("isUnassignedShift", true);  }
        bundle.putString("headerTxt", FNStringUtil.getStringForID(isAssignShift ? R.string.assign_shift : R.string.shiftOffer));
        bundle.putParcelable("eoEmpShift",clickedEoEmpShift);
        bundle.putParcelable("eoEligibleEmpOffer", eoEligibleEmpOffer);
        updateFragment(isAssignShift ? new EmployeePickerFragment() : new ShiftOfferFragment(), bundle);
    }

    /**
     * Reads the position stored as the selector's tag by setPositionView; gives null when no tag
     * was set, as on the "No Position" path.
     */
    public Long selectedEoLkJobPositionPk() {
        EOLkJobPosition eoLkJobPosition = (EOLkJobPosition) binding.selectPosition.getTag();
        if (eoLkJobPosition != null) {
            return eoLkJobPosition.primaryKey;
        }
        return null;
    }

    /**
     * Both buttons must be found here before dataToView and setClickListeners use them.
     */
    @Override
    protected void loadView() {
        createShift = binding.bottonSaveLayout.findViewById(R.id.submitButton);
        createAndPublishShift = binding.bottonSaveLayout.findViewById(R.id.cancelButton);
    }

    @Override
    protected void setClickListeners() {
        // Before the week is loaded no listeners are attached, so no handler can run against a
        // null week.
        if (eoSchWeekMain == null) { return;}
        binding.empName.setOnClickListener(this);
        binding.selectPosition.setOnClickListener(this);
        binding.addBreak.setOnClickListener(this);
        binding.selectStdTime.setOnClickListener(this);
        // The bottom buttons use submitFormListener; the other views route to execute through this
        // fragment.
        createShift.setOnClickListener(submitFormListener);
        createAndPublishShift.setOnClickListener(submitFormListener);
        binding.shiftActionButton.setOnClickListener(this);
    }

    @Override
    protected void setAccessibility() {
        binding.shiftActionButton.setVisibility(willUpdate ? View.VISIBLE : View.GONE);
        binding.selectStdTime.setVisibility(willUpdate ? View.GONE : View.VISIBLE);
        // The bottom buttons stay hidden until the week has loaded.
        binding.bottonSaveLayout.setVisibility(isEmpty(eoSchWeekMain) ? View.GONE : View.VISIBLE);
        binding.employeeNameRow.setVisibility(isUnAssignedShift ? View.GONE : View.VISIBLE);
    }

    /**
     * On the first call with no week it starts the server load and returns;
     * onServerCommunicationComplete then calls it again with the week present.
     */
    @SuppressLint("SetTextI18n")
    @Override protected void dataToView() {
        schDayMainArray = new ArrayList<>();
        if (eoSchWeekMain == null) {
            makeServerCommunication(true);
            return;
        }

        for (EOSchDayMain eoSchDayMain : eoSchWeekMain.eoSchDayMainArray) {
            // Days before today are left out of the picker list.
            if (eoSchDayMain.getFnBusiDate().before(currentDate())) { continue; }
            schDayMainArray.add(eoSchDayMain);
        }

        // Adds a row for every break in both lists; each populateBreak call appends a new row to
        // breakList.
        if (isNonEmpty(eosbList)){
            resetBrk(eosbList);
        }
        if (clickedEoEmpShift != null && isNonEmpty(clickedEoEmpShift.eoSchShiftBreakArray)){
            resetBrk(clickedEoEmpShift.eoSchShiftBreakArray);
        }

        // Missing slots default to the store-opening slot. With both at that slot the span is one
        // inclusive slot: (i + 1) * 15 - i * 15 = 15 minutes.
        selectedStartIndex = selectedStartIndex == null ? (Integer) hwApplication().storeOpenIndex() : selectedStartIndex;
        selectedEndIndex = selectedEndIndex == null ? (Integer) hwApplication().storeOpenIndex() : selectedEndIndex;

        createShift.setText(R.string.create);
        FNUIUtil.setBackgroundRect(createAndPublishShift, FNUIUtil.getColor(R.color.appTheamColor), getDimension(R.dimen._50dp));
        createAndPublishShift.setText(R.string.createPublish);

        // With no day from an opened shift, the first remaining (non-past) day is used, or the
        // week's first day when no day remains.
        if (selectDayMain == null) {
            selectDayMain = schDayMainArray.isEmpty() ? eoSchWeekMain.eoSchDayMainArray.get(0) : schDayMainArray.get(0);
        }
        binding.dateTimePicker.setFragment(this);
        binding.dateTimePicker.setCustomDateArray(schDayMainArray);
        binding.dateTimePicker.setIsShowDuration(true);
        binding.dateTimePicker.setIsShowOneDayView(true);
        // indexOf gives -1 when the chosen day is not among the non-past days, for example the
        // week's first day used as a fallback.
        binding.dateTimePicker.setStartDate(selectDayMain.getFnBusiDate(), schDayMainArray.indexOf(selectDayMain));
        if(clickedEoEmpShift != null){
            // An opened shift supplies its own storeOpenIndex to the time picker.
            binding.dateTimePicker.setTime(selectedStartIndex, selectedEndIndex, clickedEoEmpShift.storeOpenIndex);
        }else{
            binding.dateTimePicker.setTime(selectedStartIndex, selectedEndIndex);
        }

        // Create-and-publish is hidden only when creating an unassigned shift; otherwise it is
        // shown and then passed to the access check for the publish action.
        if (!willUpdate && isUnAssignedShift){
            createAndPublishShift.setVisibility(View.GONE);
        } else{
            createAndPublishShift.setVisibility(View.VISIBLE);
            checkAccessDetail(createAndPublishShift, "RIBSchBean_publishShift");
        }


        // Edit mode repurposes the buttons: cancelButton becomes Delete and submitButton becomes
        // Save, disabled until setEdited.
        if(willUpdate){
            binding.selectStdTime.setVisibility(View.GONE);
            binding.dateTimePicker.setIsDatePickerReadOnly(true);
            createAndPublishShift.setText(R.string.delete);
            createAndPublishShift.setBackgroundResource(com.android.foundation.R.drawable.cancel_button);
            createShift.setText(R.string.save);
            createShift.setEnabled(false);
            binding.shiftActionButton.setVisibility(View.VISIBLE);
        } else {
            binding.shiftActionButton.setVisibility(View.GONE);
        }

        setPositionView();
        // The starting slots also go through validation, so an opened shift outside the allowed
        // range or with too many break minutes shows an error here.
        setSelectedTime(selectedStartIndex, selectedEndIndex);
        setEmployee();
        binding.maxLength.setText(FNStringUtil.getStringForID(com.calvolia.foundation.R.string.maxLengthParam, "200"));
        // Notes are filled before the watcher is attached, so loading them does not count as an
        // edit.
        binding.addShiftNotes.setText(shiftNotes);
        binding.addShiftNotes.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void afterTextChanged(Editable editable) {
                setEdited();
            }
        });
    }

    /**
     * Dispatches clicks by view id. Add Break creates a meal-type break, adds it to eosbList so it
     * is sent as new, and appends its row.
     */
    @Override public void execute(View v) {
        if (v.getId() == binding.empName.getId()) {
            showEmployeeList();
        } else if (v.getId() == binding.selectStdTime.getId()) {
            showStandardShiftList();
        } else if (v.getId() == binding.selectPosition.getId()) {
            showPosition();
        } else if (v.getId() == binding.addBreak.getId()) {
            final EOShiftBreak eosb = new EOShiftBreak();
            eosb.type = ZSUIConstants.MEAL_TYPE_BREAK;
            eosbList.add(eosb);
            populateBreak(eosb);
        } else if (v.getId() == binding.shiftActionButton.getId()) {
            openShiftActionMenu();
        }
    }

    /**
     * Preselects the position from the selector tag, or the week's noPosition entry when none is
     * set; the list is built for the chosen employee. The choice comes back through
     * onActivityResult as an eoPicker.
     */
    public void showPosition() {
        EOLkJobPosition selectedPosition;
        Object selectedTag = binding.selectPosition.getTag();
        if (selectedTag != null) {
            selectedPosition = (EOLkJobPosition) selectedTag;
        } else {
            selectedPosition = eoSchWeekMain.noPosition();
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSearchEnable",true);
        bundle.putParcelableArrayList("displayArrayList", eoSchWeekMain.positionUiEntityList(selectedEmp, selectedPosition));
        bundle.putString("headerTxt", FNStringUtil.getStringForID(R.string.Select_Position));
        FNPickerFragment positionFragment = new FNPickerFragment();
        updateFragment(positionFragment, bundle);
    }

    /**
     * Applies a chosen standard shift: its slots, position, notes (only when non-empty) and
     * breaks. eosbList is replaced by the standard shift's breaks with their primary keys cleared,
     * so they are sent as new inserts, and the duration is refreshed.
     */
    public void setSelectedItem() {
        if (isEmpty(eoStandardShift)) { return;} // nothing selected yet
        selectedStartIndex = eoStandardShift.startIndex;
        selectedEndIndex   = eoStandardShift.endIndex;
        eoLkJobPosition = eoSchWeekMain.eoLkJobPositionForPk(eoStandardShift.eoLkJobPosition);
        if (isNonEmptyStr(eoStandardShift.shiftNotes)) { shiftNotes = eoStandardShift.shiftNotes; }
        eosbList.clear();
        eosbList.addAll(eoStandardShift.eoSchShiftBreakArray);
        eosbList.forEach(eosb -> eosb.primaryKey = null);
        showShiftDuration();
    }

    /**
     * Shows an error when the week has no standard shifts. Otherwise it opens the picker with the
     * chosen employee and all positions; the choice returns as selectedStandardShift.
     */
    public void showStandardShiftList() {
        if (isEmpty(eoSchWeekMain.eoStandardShiftArray)){
            showErrorIndicator(R.string.No_Standard_Shift_available);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("eoEmpMain", selectedEmp);
        bundle.putParcelableArrayList("eoLkAllJobPositionArray", eoSchWeekMain.eoLkAllJobPositionArray);
        bundle.putParcelableArrayList("eoStandardShiftArray", eoSchWeekMain.eoStandardShiftArray);
        bundle.putString("headerTxt", FNStringUtil.getStringForID(R.string.standardShift));
        StandardShiftFragment standardShiftFragment = new StandardShiftFragment();
        standardShiftFragment.setArguments(bundle);
        updateFragment(standardShiftFragment, bundle);
    }

    /**
     * Offers only active employees; an empty selection is passed as null so the picker starts with
     * nothing chosen.
     */
    public void showEmployeeList() {
        ArrayList<ZSEmpMain> empList = new ArrayList<>();
        for (ZSEmpMain employee : eoSchWeekMain.eoEmpMainArray) {
            if (!employee.isActive()) { continue;}
            empList.add(employee);
        }
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("eoEmpArrayList", empList);
        bundle.putParcelable("selectedEmp", isEmpty(selectedEmp) ? null : selectedEmp);
        bundle.putString("headerTxt", FNStringUtil.getStringForID(R.string.Select_Employee));
        HWEmpPickerFragment empPickerFragment = new HWEmpPickerFragment();
        empPickerFragment.setArguments(bundle);
        updateFragment(empPickerFragment, bundle);
    }

    /**
     * Does nothing when no employee is chosen; otherwise it shows the name and the availability
     * for the selected day.
     */
    private void setEmployee() {
        if (selectedEmp == null) { return; }
        binding.empName.setSelectedObject(selectedEmp, selectedEmp.getFormattedTitle());
        loadAvailabilityView(selectedEmp);
    }

    /**
     * The day's availability is compared with localized strings, so currentDayAvailability must
     * return those same strings. Exact matches give the all-day texts; any other value is shown as
     * a time range in availabilityTime, which is hidden first so only that case shows it.
     */
    @SuppressLint("SetTextI18n") public void loadAvailabilityView(ZSEmpMain zsEmpMain) {
        if (zsEmpMain == null) { return; }
        binding.availabilityTime.setVisibility(View.GONE);
        String availabilityStatus = zsEmpMain.eoEmpAval.currentDayAvailability(FNObjectUtil.stringValue(selectDayMain.dayIndex));
        if (availabilityStatus.equals(FNStringUtil.getStringForID(R.string.all_day))) {
            binding.availabilityText.setText("*".concat(FNStringUtil.getStringForID(R.string.available_All_Day)));
            binding.availabilityText.setTextColor(FNUIUtil.getColor(com.calvolia.foundation.R.color.submitButtonColor));
        } else if (availabilityStatus.equals(FNStringUtil.getStringForID(R.string.Unavailable_All_Day))) {
            binding.availabilityText.setText("*".concat(availabilityStatus));
            binding.availabilityText.setTextColor(FNUIUtil.getColor(com.android.foundation.R.color.cancelButtonColor));
        } else {
            binding.availabilityTime.setVisibility(View.VISIBLE);
            binding.availabilityText.setText("*".concat(FNStringUtil.getStringForID(R.string.Available)));
            binding.availabilityText.setTextColor(FNUIUtil.getColor(R.color.orange_color));
            binding.availabilityTime.setText(":  ".concat(availabilityStatus));
        }
    }

    /**
     * Only meal-type breaks are deducted from the shift; rest breaks add nothing. Example: a new
     * 30-minute meal, an existing 30-minute meal and a 15-minute rest give 60.
     */
    private int breakMnts() {

        int totalBrkMnts = 0;
        if(isNonEmpty(eosbList)) {
            for (EOShiftBreak eosb : eosbList) {
                if (eosb.type == ZSUIConstants.MEAL_TYPE_BREAK) {
                    totalBrkMnts += eosb.breakMnts;
                }
            }
        }

        if(clickedEoEmpShift != null && isNonEmpty(clickedEoEmpShift.eoSchShiftBreakArray)){
            for (EOShiftBreak eosb : clickedEoEmpShift.eoSchShiftBreakArray) {
                if (eosb.type == ZSUIConstants.MEAL_TYPE_BREAK) {
                    totalBrkMnts += eosb.breakMnts;
                }
            }
        }
        return totalBrkMnts;
    }

    /**
     * Uses the stored slots, which are unboxed here, so both must be set; unboxing a null Integer
     * throws.
     */
    private int shiftMnts(int breakMnts) {
        return shiftMnts(selectedStartIndex, selectedEndIndex, breakMnts);
    }
    // each index covers 15 minutes
    private int shiftMnts(int selectedStartIndex, int selectedEndIndex, int breakMnts) {
        // The end slot is inclusive. Example: start 36, end 67, no breaks gives 68 * 15 - 36 * 15
        // = 1020 - 540 = 480 minutes.
        return  (selectedEndIndex + 1) * 15 -
                (selectedStartIndex * 15) - breakMnts;
    }

    /**
     * Rejects an end slot beyond storeOpenIndex + 143, and rejects spans no longer than the
     * meal-break minutes. Example with storeOpenIndex 24: the limit is slot 167 and the message
     * time is 720 + 360 = 1080 minutes. The fields change and the duration refreshes only when
     * both checks pass.
     */
    private boolean setSelectedTime(int startIndex, int endIndex) {

        if (endIndex > (hwApplication().storeOpenIndex() + 143)) {
            showErrorIndicator(R.string.onsshiftendtimeerror, FNTimeUtil.getTimeStrFromMnts((12 * 60) + (hwApplication().storeOpenIndex() * 15)));
            return false;
        }
        if (breakMnts() >= shiftMnts(startIndex, endIndex, 0)) {
            showErrorIndicator(R.string.shiftHoursshouldgreaterThenBreak);
            return false;
        }

        selectedStartIndex = startIndex;
        selectedEndIndex = endIndex;
        showShiftDuration();
        return true;
    }

    /**
     * The picker is told the meal minutes to deduct, and a negative result is shown as "00:00".
     */
    private void showShiftDuration() {
        int mins = shiftMnts(breakMnts());
        binding.dateTimePicker.setMntsToDeductFrmDuration(breakMnts());
        binding.dateTimePicker.showDuration(mins < 0 ? "00:00" : FNTimeUtil.getDurationString(mins));
    }

    /**
     * The picker is dismissed here only after a valid selection; an invalid one leaves it open
     * with the error shown.
     */
    @Override
    public boolean onTimePickerResult(int startTime, int endTime, FNDateTimePicker dateTimePicker) {
        boolean isValidSelection = setSelectedTime(startTime, endTime);
        if (!isValidSelection) { return false; }
        setEdited();
        dateTimePicker.dismissTimePicker();
        return true;
    }

    /**
     * Marks an edit only when the chosen day's key differs. Availability is reloaded because it
     * depends on the day index.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public boolean onDatePickerResult(Object date) {
        EOSchDayMain tempEoSchDayMain = (EOSchDayMain) date;
        if (tempEoSchDayMain.primaryKey != selectDayMain.primaryKey)
            setEdited();

        selectDayMain = tempEoSchDayMain;
        binding.dateTimePicker.setStartDate(selectDayMain.getFnBusiDate(), schDayMainArray.indexOf(selectDayMain));
        loadAvailabilityView(selectedEmp);
        return true;
    }

    /**
     * Only the assign and unassign entries start the eligible-employee request; any click
     * dismisses the dialog.
     */
    public void openShiftActionMenu() {
        new ShiftActionDialog() {
            @Override
            public void execute(View btnView) {
                if (btnView.getId() == R.id.assignToOView || btnView.getId() == R.id.unassignToOView) {
                    getEligibleEmployees(btnView);
                }
                dismiss();
            }
        }.show();
    }

    /**
     * Null data is ignored. Otherwise the extras are checked in a fixed order and only the first
     * present one is handled. An employee whose primary key is not positive clears the selection.
     * A returned shift only copies its offer array and flags the previous screen for reload.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            EOStandardShift standardShift = data.getParcelableExtra("selectedStandardShift");
            Parcelable employee = data.getParcelableExtra("selectedEmployee");
            FNPickerFragment.EOPicker eoPicker = data.getParcelableExtra("eoPicker");
            EOEmpShift empShift = data.getParcelableExtra("eoEmpShift");
            if (standardShift != null) {
                eoStandardShift = standardShift;
                setSelectedItem();
                setEdited();
            } else if (employee != null) {
                selectedEmp = ((ZSEmpMain) employee).primaryKey > 0 ? (ZSEmpMain) employee : null;
            } else if (eoPicker != null) {
                FNUIEntity uiEntity = eoPicker.getSelectedList().get(0);
                // && binds tighter than ||, so this is true when going from no position to a
                // positive key, or when an existing position's key differs. Example: current key 5
                // and chosen 0 marks an edit; no current position and chosen 0 does not.
                if(eoLkJobPosition == null && uiEntity.getPrimaryKey() > 0 ||
                        (eoLkJobPosition != null) && (uiEntity.getPrimaryKey() != eoLkJobPosition.primaryKey)){
                    setEdited();
                }
                eoLkJobPosition = eoSchWeekMain.eoLkJobPositionForPk(uiEntity.getPrimaryKey());
                setPositionView();
            } else if(empShift != null){
                clickedEoEmpShift.eoEmpShiftOfferArray  = empShift.eoEmpShiftOfferArray;
                willReloadBackScreen = true;

            } else {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Appends one row per break; an empty set adds nothing.
     */
    private void resetBrk(Set<EOShiftBreak> eoShiftRemoveBreakList) {
        if (isEmpty(eoShiftRemoveBreakList)) {
            return;
        }
        for(final EOShiftBreak eosb : eoShiftRemoveBreakList) {
            populateBreak(eosb);
        }
    }

    /**
     * An empty list passes. Each break must have non-zero length and lie within the shift slots,
     * and must not overlap another break; the first failure shows the error and returns false.
     */
    private boolean isBrkValid() {

        if(isEmpty(eosbList)) { return true; }

        for(final EOShiftBreak eosb : eosbList){

            if(eosb.startTime == eosb.endTime) {
                showErrorIndicator(R.string.break_error);
                return false;
            }
            // the break has to lie within the shift time
            if(!(selectedStartIndex <= eosb.getBrkStartTimeIndex() && selectedEndIndex >= eosb.getBrkEndTimeIndex())){
                showErrorIndicator(R.string.break_error);
                return false;
            }

            for(final EOShiftBreak brkToCompare :  eosbList){
                // A break is skipped against itself by comparing hash codes.
                if(brkToCompare.hashCode() == eosb.hashCode()){ continue; }

                // The first test catches a break that starts before this one ends and ends at or
                // after it; the second catches one that starts before this one starts and ends
                // after that start. Example: 600-630 against 615-645 fails the first test because
                // 615 < 630 and 645 >= 630.
                if((brkToCompare.startTime < eosb.endTime) && (brkToCompare.endTime >= eosb.endTime)){
                    showErrorIndicator(R.string.break_error);
                    return false;
                }
                if((brkToCompare.startTime < eosb.startTime) && (brkToCompare.endTime > eosb.startTime)){
                    showErrorIndicator(R.string.break_error);
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Nothing happens without an opened shift. The delete request is only sent after the user
     * confirms, and the fragment is named explicitly because the callback runs inside the dialog
     * subclass.
     */
    private void deleteShift(View btnView) {
        if (clickedEoEmpShift == null) {
            return;
        }
        new FNAlertDialog(FNAlertDialog.FNAlertDialogType.confirmation) {
            @Override
            public void onConfirmation() {
                FNHttpRequest request = FNHttpUtil.initPostRequest("EOEmpShift_deleteShiftObject", new FNView(btnView), AddShiftFragment.this.application().actionURLs("EOEmpShift_deleteShiftObject"));
                request.addToQueryParamHash("headerID", clickedEoEmpShift.primaryKey);
                AddShiftFragment.this.startHttpWorker(AddShiftFragment.this, request);
            }
        }.show(R.string.Do_you_want_to_delete_this_shift);
    }

    /**
     * In edit mode cancelButton deletes and submitButton saves after break checks, then it
     * returns. In create mode the checks run in a fixed order and only the first failure is shown:
     * day chosen, day open, employee chosen unless unassigned, not a past day, slots set.
     */
    private final FNOnClickListener submitFormListener = new FNOnClickListener() {
        @Override
        public void execute(View view) {
            if (willUpdate){
                if (view.getId() == R.id.cancelButton) {
                    if (clickedEoEmpShift != null) {
                        deleteShift(view);
                    }else {
                        return;
                    }
                }
                else {
                    if (isBrkValid()){
                        saveShift(view);
                    }
                }
                return;
            }
            if (selectDayMain == null) {
                showErrorIndicator(R.string.selectDateForShift);
            } else if (selectDayMain.isClosedDay) {
                showErrorIndicator(R.string.canNotAddOnCloseDay);
            } else if (!isUnAssignedShift && selectedEmp == null) {
                showErrorIndicator(R.string.selectEmpForShift);
            } else if (currentDate().after(selectDayMain.getFnBusiDate())) {
                showErrorIndicator(R.string.backDateNotAllowed);
            } else if (selectedStartIndex == null || selectedEndIndex == null) {
                showErrorIndicator(R.string.Please_Select_Time_for_Shift);
            } else {
                if (selectedEmp != null) {
                    if (isOverLapping()) { return;}
                }
                // The full span with no deduction must exceed the meal-break minutes.
                if (breakMnts() >= shiftMnts(0)) {
                    showErrorIndicator(R.string.shiftHoursshouldgreaterThenBreak);
                    return;
                }
                if (isBrkValid()) {
                    // The action is chosen by whether a shift was opened; an update also sends the
                    // shift's key as headerID.
                    boolean isAddShift = clickedEoEmpShift == null;
                    String actionID = isAddShift ? "RIBSchBean_addMultiShift" : "EOEmpShift_updateShiftObject";
                    FNHttpRequest request = FNHttpUtil.initPostRequest(actionID, new FNView(view), application().actionURLs(actionID));
                    if (!isAddShift){
                        request.addToQueryParamHash("headerID", clickedEoEmpShift.primaryKey);
                    }
                    request.addToObjectHash("shiftArrays", shiftArray(view));
                    request.addToQueryParamHash("langId", currentUser().getLangId());
                    startHttpWorker(AddShiftFragment.this, request);
                }
            }
        }
    };

    /**
     * The assign-or-offer choice is recovered by mapping the request view's componentId back to a
     * resource id; replies to any other action go to the base class.
     */
    @Override
    public void onHttpSuccess(IHTTPReq req, FNHttpResponse response) {

        if ("EOEmpShift_eligibleEmpForShiftOffer".equals(req.actionId())) {
            boolean isAssignShift = FNResources.id.get(req.getView().componentId) == R.id.assignToOView;
            onEligibleEmpReceived(isAssignShift,(EOEligibleEmpOffer) response.resultObject());
        }
        else {
            super.onHttpSuccess(req, response);
        }
    }

    /**
     * After a success message closes, add, update and delete reload the previous screen; error
     * replies are not handled here.
     */
    @Override
    public void onHttpMsgDlgDismiss(IHTTPReq req, FNHttpResponse response) {
        if(!response.isError()) {
            switch (req.actionId()) {
                case "RIBSchBean_addMultiShift":
                case "EOEmpShift_updateShiftObject":
                case "EOEmpShift_deleteShiftObject":
                    reloadBackScreen();
                    break;
                default:
                    super.onHttpMsgDlgDismiss(req, response);
                    break;
            }
        }
    }

    /**
     * Builds one break row. Break times are minutes from midnight, and -1 means unset. The end
     * picker stays disabled until a start exists, and the type drop-down is only clickable when
     * the logged-in user has rest breaks enabled.
     */
    private void populateBreak(final EOShiftBreak eosb) {

        final RowBreakBinding row = RowBreakBinding.inflate(getLayoutInflater(),binding.breakList,false);
        row.endTimePicker.setClickEnable(false,FNStringUtil.getStringForID(R.string.set_start_time));

        FNUIEntity fnuiEntity = new FNUIEntity();
        fnuiEntity.setDetail1(FNStringUtil.getStringForID((eosb.type == ZSUIConstants.MEAL_TYPE_BREAK) ? R.string.meal_break : R.string.rest_break));
        fnuiEntity.setPrimaryKey(eosb.type);
        row.breakTypeDropDown.setSelectedObject(fnuiEntity, fnuiEntity.getDetail1());
        if (((ZSCurrentUser)(FNUserFactory.factory().getLoggedInUser())).isRestBrkEnabled){
            row.breakTypeDropDown.setOnClickListener((FNOnClickListener) v -> openBreakTypePopUp(row.breakTypeDropDown,eosb));
        }else {
            row.breakTypeDropDown.setEnabled(false);
        }
        // break times are minutes; 1440 and above fall on the next day
        if (eosb.startTime > -1) {
            row.startTimePicker.setTime(eosb.startTime);
            row.endTimePicker.setClickEnable(true);
            if (eosb.startTime >= 1440){
                row.startTimePicker.showOneDayView();
            }
        }
        if (eosb.endTime  > -1) {
            row.endTimePicker.setTime(eosb.endTime);
            if (eosb.endTime >= 1440){
                row.endTimePicker.showOneDayView();
            }
        }
        row.startTimePicker.setOnTimeSetListener((startTime) -> {
            // Picks before store opening, or before the shift start, move to the next day. Example
            // with opening slot 24 (360) and shift start slot 36 (540): picking 120 becomes 1560,
            // and picking 480 becomes 1920.
            if (startTime < hwApplication().storeOpenIndex() * 15) {startTime += 1440;}
            if (startTime < selectedStartIndex * 15 ){
                startTime += 1440;
            }
            if (startTime >= 1440){
                row.startTimePicker.showOneDayView();
            }else{
                row.startTimePicker.hideOneDayView();
            }
            eosb.startTime = startTime;
            // Break minutes stay 0 until an end is set.
            eosb.breakMnts = eosb.endTime > -1 ? (eosb.endTime - eosb.startTime) : 0;
            showShiftDuration();
            row.endTimePicker.setClickEnable(true);
            setEdited();
        });

        row.endTimePicker.setOnTimeSetListener((endTime) -> {
            // An end before store opening moves to the next day, and so does an end not after the
            // start. Example: start 1560 and picking 150 gives 1590, a 30-minute break.
            if (endTime < hwApplication().storeOpenIndex() * 15) {endTime += 1440;}
            if(eosb.startTime >= endTime){
                endTime += 1440;
            }
            if (endTime >= 1440){
                row.endTimePicker.showOneDayView();
            }else{
                row.endTimePicker.hideOneDayView();
            }
            eosb.endTime = endTime;
            eosb.breakMnts = eosb.endTime - eosb.startTime;
            showShiftDuration();
            setEdited();
        });

        binding.breakList.addView(row.getRoot());
        binding.breakList.requestChildFocus(row.getRoot(),row.getRoot());
        // Removing a break that is not in eosbList treats it as an existing one: it is dropped
        // from the opened shift and its key is queued in deletedShiftBreaks.
        row.actionBttn1.setOnClickListener((FNOnClickListener) v ->{
            binding.breakList.removeView(row.getRoot());
            if(!eosbList.contains(eosb)){
                if(clickedEoEmpShift != null) clickedEoEmpShift.eoSchShiftBreakArray.remove(eosb);
                deletedShiftBreaks.add(Collections.singletonMap("primaryKey",eosb.primaryKey));
            }
            eosbList.remove(eosb);
            showShiftDuration();
            setEdited();
        });


    }

    /**
     * The popup's first selected entry becomes the break type, and an edit is marked only when the
     * type changes. The duration is refreshed because only meal breaks are deducted.
     */
    private void openBreakTypePopUp(final FNDropDown breakDropDown,EOShiftBreak eosb) {
        FNSelectionPopup breakTypePopUp = new FNSelectionPopup(breakEntities(eosb),true,true){

            @Override
            public void onDismiss(List<FNUIEntity> selectedList, List<FNUIEntity> addedList, List<FNUIEntity> removedList) {
                if(eosb.type !=(int)(selectedList.get( 0).getPrimaryKey()))
                    setEdited();
                eosb.type = (int)(selectedList.get( 0).getPrimaryKey());
                breakDropDown.setSelectedObject(selectedList.get(0),selectedList.get(0).getDetail1());
                showShiftDuration();
            }
        };
        breakTypePopUp.setHeaderTitle(FNStringUtil.getStringForID(R.string.select_break_type));
        breakTypePopUp.show();
    }

    /**
     * Two entries are built; meal is checked for any type other than rest, so only rest-type
     * breaks show rest as checked.
     */
    private List<FNUIEntity> breakEntities(EOShiftBreak eosb) {
        FNUIEntity mealBrk = new FNUIEntity();
        mealBrk.setDetail1(FNStringUtil.getStringForID(R.string.meal_break));
        mealBrk.setPrimaryKey(ZSUIConstants.MEAL_TYPE_BREAK);
        mealBrk.setChecked(eosb.type != ZSUIConstants.REST_TYPE_BREAK);

        FNUIEntity restBrk = new FNUIEntity();
        restBrk.setDetail1(FNStringUtil.getStringForID(R.string.rest_break));
        restBrk.setPrimaryKey(ZSUIConstants.REST_TYPE_BREAK);
        restBrk.setChecked(eosb.type == ZSUIConstants.REST_TYPE_BREAK);
        List<FNUIEntity> brkTypeList = new ArrayList<>(2);
        brkTypeList.add(mealBrk);
        brkTypeList.add(restBrk);
        return brkTypeList;
    }
}
