/*
 * Lets a user view one employee's shifts for a single schedule day and, unless the user is crew or
 * the employee is inactive, edit their times, position, notes and breaks, then send the edits as a
 * plain save or a save and publish. init clones the day's shifts from the employee passed in the
 * arguments, and buildPage inflates one card per clone. Every listener changes those clones and
 * records the changed shift through addEditedShifts, keyed by primary key. Break rows track new
 * and removed breaks in fragment-wide collections that saveShiftChanges splits per shift when it
 * builds one request. init must run before buildPage, and a button click must set actionPerformed
 * before saveShiftChanges reads it.
 */
package com.ralrotix.rib.zipschedules.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;

import com.ralrotix.rib.zipschedules.activities.R;
import com.ralrotix.rib.zipschedules.activities.databinding.RowBreakBinding;
import com.ralrotix.rib.zipschedules.activities.databinding.SiteSchInfoBinding;
import com.ralrotix.rib.zipschedules.dialog.ShiftActionDialog;
import com.ralrotix.rib.zipschedules.entity.EOEligibleEmpOffer;
import com.ralrotix.rib.zipschedules.entity.EOEmpShift;
import com.ralrotix.rib.zipschedules.entity.EOSchWeekMain;
import com.ralrotix.rib.zipschedules.entity.EOShiftBreak;
import com.ralrotix.rib.zipschedules.entity.ZSCurrentUser;
import com.ralrotix.rib.zipschedules.entity.ZSEmpMain;
import com.ralrotix.rib.zipschedules.helper.ZSUIConstants;
import com.android.foundation.entity.FNView;
import com.android.foundation.factory.FNUserFactory;
import com.android.foundation.httpworker.FNHttpRequest;
import com.android.foundation.httpworker.FNHttpResponse;
import com.android.foundation.httpworker.FNHttpUtil;
import com.android.foundation.httpworker.IHTTPReq;
import com.android.foundation.httpworker.IHttpCallback;
import com.android.foundation.exception.FNExceptionUtil;
import com.android.foundation.sorting.FNListSort;
import com.android.foundation.ui.component.FNAlertDialog;
import com.android.foundation.ui.component.FNButton;
import com.android.foundation.ui.component.FNDateTimePicker;
import com.android.foundation.ui.component.FNDropDown;
import com.android.foundation.ui.component.FNSelectionPopup;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.ui.component.FNUserImage;
import com.android.foundation.ui.fragment.FNPickerFragment;
import com.android.foundation.ui.listener.FNOnClickListener;
import com.android.foundation.ui.model.FNUIEntity;
import com.android.foundation.util.FNStringUtil;
import com.android.foundation.util.FNTimeUtil;
import com.android.foundation.util.FNUIUtil;
import com.calvolia.foundation.entity.EOLkJobPosition;
import com.calvolia.foundation.ui.base.HWFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The fields below are shared edit state: selectedShift is a cursor that each listener points at
 * the shift it is about to change before calling addEditedShifts, which always reads it.
 */
public class ShiftDetailFragment extends HWFragment {

    /**
     * Stays null until init fills it; init treats a non-empty list as already loaded, so a rebuilt
     * view keeps unsaved edits.
     */
    private ArrayList<EOEmpShift> allEmpShifts = null; // user each shift
    /**
     * Holds the shifts sent on save, in order of their latest recording, and stays in step with
     * editedShiftHash so each primary key appears once.
     */
    private final ArrayList<EOEmpShift> editedShifts = new ArrayList<>();// edited shifts
    /**
     * Indexes editedShifts by shift primary key, so a shift recorded again replaces its entry
     * instead of duplicating it.
     */
    private final Hashtable<Long, EOEmpShift> editedShiftHash = new Hashtable<>(); // HashTable For shifts
    private LinearLayout infoDetailContainer;
    private FNTextView empNameTextView;
    private EOSchWeekMain eoSchWeekMain;
    private FNButton saveBtn;
    private FNButton savePublishBtn;
    private EOEmpShift selectedShift;
    private LinearLayout bottonSaveLayout;
    private int dayIndex;
    /**
     * Breaks made with the add-break button and not yet saved, for every shift of the day; they
     * are split per shift only when saving.
     */
    private final Set<EOShiftBreak> insertedShiftBreaks = new HashSet<>();
    /**
     * Holds one {"primaryKey": pk} map for each removed break that had been loaded with its shift.
     */
    private final ArrayList<Map<String, Long>> deletedShiftBreaks = new ArrayList<>();
    private ZSEmpMain eoEmpMain;
    /**
     * Holds the save button last clicked; its id decides between plain save and publish in
     * saveShiftChanges.
     */
    private View actionPerformed;

    @Override
    protected int fragmentLayout() {
        return R.layout.site_sch_edit;
    }

    @Override
    protected void loadView() {
        findViewById(R.id.editShiftEmpNameLayout).setVisibility(View.VISIBLE);
        infoDetailContainer = findViewById(R.id.info_detail_container);
        empNameTextView = findViewById(R.id.editShiftEmpName);
        saveBtn = findViewById(R.id.submitButton);
        saveBtn.setText(FNStringUtil.getStringForID(R.string.save));
        savePublishBtn = findViewById(R.id.cancelButton);
        savePublishBtn.setText(FNStringUtil.getStringForID(R.string.Save_Publish));
        savePublishBtn.setBackgroundResource(com.android.foundation.R.drawable.submit_button);
        bottonSaveLayout = findViewById(R.id.bottonSaveLayout);
        // Both buttons start disabled; init and buildPage call setEdited, which enables them again
        // when shifts are unposted or edited.
        savePublishBtn.setEnabled(false);
        saveBtn.setEnabled(false);
        // init must run before the inactive check and buildPage, because it loads eoEmpMain and
        // the shift clones they read.
        init();
        // An inactive employee's shifts are shown with no save bar.
        if (eoEmpMain != null && !eoEmpMain.isActive()) {
            bottonSaveLayout.setVisibility(View.GONE);
        }
        buildPage();
        willReloadBackScreen = true;
    }

    @Override
    protected void setClickListeners() {
        // The publish button has id R.id.cancelButton; saveShiftChanges compares the stored view's
        // id against it, so the view is stored before the call.
        savePublishBtn.setOnClickListener((FNOnClickListener) actionPerformed -> {
            this.actionPerformed = actionPerformed;
            saveShiftChanges(savePublishBtn);
        });
        saveBtn.setOnClickListener((FNOnClickListener) actionPerformed -> {
            this.actionPerformed = actionPerformed;
            saveShiftChanges(saveBtn);
        });
    }

    @Override
    protected void setAccessibility() {
        checkAccessDetail(savePublishBtn, "RIBSchBean_publishShift");
        if (eoEmpMain != null && !eoEmpMain.isActive()) {
            bottonSaveLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void dataToView() {
        saveBtn.setText(R.string.save);
        savePublishBtn.setText(R.string.Save_Publish);
        // isAllShiftNotPublished returns true when at least one shift has isPosted false.
        if (isAllShiftNotPublished()) {
            savePublishBtn.setText(R.string.Publish);
            savePublishBtn.setEnabled(true);
        } else {
            savePublishBtn.setEnabled(false);
            savePublishBtn.setText(R.string.Save_Publish);
        }
        // setEdited runs last, so the final enabled state of both buttons depends only on whether
        // editedShifts has entries, and the publish text ends as Save_Publish; for example, one
        // unposted shift recorded by init enables both buttons.
        setEdited(isNonEmpty(editedShifts), isNonEmpty(editedShifts));
        savePublishBtn.setBackground(FNUIUtil.getStateListDrawable(FNUIUtil.getColor(com.android.foundation.R.color.cyan3), FNUIUtil.getColor(com.android.foundation.R.color.cyan4), FNUIUtil.getColor(R.color.status_submitted), getDimension(R.dimen._50dp)));
    }

    public void init() {
        // This guard keeps earlier clones and their edits when the view is built again.
        if (isNonEmpty(allEmpShifts)) return;
        eoEmpMain = getParcelable("eoEmpMain");
        dayIndex = getArgsInt("dayIndex");
        allEmpShifts = new ArrayList<>();
        // Clones keep edits off the employee's own shift objects, which the notes watcher still
        // reads as the original values.
        for (EOEmpShift shift : eoEmpMain.filteredShiftArrayForDayIndex(dayIndex)) {
            try {
                EOEmpShift clonedShift = (EOEmpShift) shift.clone();
                allEmpShifts.add(clonedShift);
                // Unposted shifts that are not shared go straight into the edited list, so a save
                // or publish with no further change still sends them.
                if (!clonedShift.isPosted && !clonedShift.isSharedShift){
                    selectedShift = clonedShift;
                    addEditedShifts();
                }
            } catch (CloneNotSupportedException e) {
                FNExceptionUtil.logException(e);
            }
        }
        eoSchWeekMain = getParcelable("eoSchWeekMain");
    }

    /**
     * Returns at the first shift whose isPosted is false; returns false when the list is empty or
     * every shift is posted.
     */
    public boolean isAllShiftNotPublished() {
        for (EOEmpShift shift : allEmpShifts) {
            if (!shift.isPosted) {
                return true;
            }
        }
        return false;
    }

    public void buildPage() {
        if (allEmpShifts != null) {
            empNameTextView.setText(eoEmpMain.getFormattedTitle());
            FNUserImage userImage = findViewById(R.id.employeeImg);
            userImage.setURL(eoEmpMain.objUrl, eoEmpMain.getFormattedTitle());
            findViewById(R.id.minorEmpImage).setVisibility(eoEmpMain.isMinor ? View.VISIBLE : View.GONE);
            // Sorting by startIndex orders the cards by start time, and removeAllViews stops a
            // rebuild from stacking duplicate cards.
            FNListSort.sort(allEmpShifts, "startIndex");
            infoDetailContainer.removeAllViews();
            for (EOEmpShift eoEmpShift : allEmpShifts) {
                SiteSchInfoBinding binding = SiteSchInfoBinding.inflate(getLayoutInflater(), infoDetailContainer, false);
                binding.maxLength.setText(FNStringUtil.getStringForID(com.calvolia.foundation.R.string.maxLengthParam, "200"));
                binding.getRoot().setTag("" + eoEmpShift.primaryKey);
                // An editable unposted shift enables the publish button without enabling plain
                // save.
                if (!eoEmpShift.isSharedShift && (!eoEmpShift.isPosted)) {
                    setEdited(false, true);
                }
                //hide for crew
                if (currentUser().isCrew()) {
                    binding.notesLayout.setVisibility(View.GONE);
                    binding.position.setEnabled(false);
                    binding.addBreak.setVisibility(View.GONE);
                    binding.brkLbl.setVisibility(View.GONE);
                    FNUIUtil.setBackgroundRound(binding.outerBorder, R.color.bg_color, com.android.foundation.R.color.darkGray2, 2, new float[]{10.0F, 10.0F, 10.0F, 10.0F, 10.0F, 10.0F, 10.0F, 10.0F});
                } else {
                    binding.notesText.setText(eoEmpShift.shiftNotes);
                    // Unposted shifts get a dark red border and posted ones a dark grey border.
                    FNUIUtil.setBackgroundRound(binding.outerBorder, R.color.bg_color, eoEmpShift.isPosted ? com.android.foundation.R.color.darkGray2 : com.android.foundation.R.color.darkRed1, 2, new float[]{10.0F, 10.0F, 10.0F, 10.0F, 10.0F, 10.0F, 10.0F, 10.0F});
                    binding.position.setEnabled(true);
                }
                binding.dateTimePicker.showDuration(eoEmpShift.shiftDuration());
                binding.dateTimePicker.setIsShowDuration(true);
                binding.dateTimePicker.setFragment(this);
                binding.dateTimePicker.setIsDatePickerReadOnly(true);
                binding.dateTimePicker.setIsShowOneDayView(true);
                binding.dateTimePicker.setStartDate(eoEmpShift.schDayFnBusiDate());
                // Times are quarter-hour indices here; onTimePickerResult multiplies them by 15 to
                // get minutes.
                binding.dateTimePicker.setTime(eoEmpShift.startIndex, eoEmpShift.endIndex, eoEmpShift.storeOpenIndex);
                // The shift is stored on the picker so onTimePickerResult can tell which shift a
                // result belongs to.
                binding.dateTimePicker.setObject(eoEmpShift);
                binding.dateTimePicker.setMntsToDeductFrmDuration(eoEmpShift.calculatedBrkMinutes());
                EOLkJobPosition position = eoSchWeekMain.eoLkJobPositionForPk(eoEmpShift.eoLkJobPosition);
                // Non-crew users see the title from the week's position lookup; crew users, shifts
                // with a negative position key, and keys the lookup cannot find fall back to the
                // shift's own title.
                if (!currentUser().isCrew() && position != null && eoEmpShift.eoLkJobPosition >= 0) {
                    binding.position.setSelectedObject(position, position.positionTitle);
                } else {
                    binding.position.setSelectedObject(eoEmpShift, eoEmpShift.getPositionTitle());
                }
                // Each loaded break gets a row; populateBreak also appends the break to the
                // shift's list.
                for (EOShiftBreak eosb : eoEmpShift.eoSchShiftBreakArray) {
                    populateBreak(eoEmpShift, binding.dateTimePicker, eosb, binding.breakList);
                }
                // A new break starts as a meal break with unset times and is put in
                // insertedShiftBreaks before populateBreak appends it to the shift's list;
                // saveShiftChanges uses both collections to tell new breaks from loaded ones.
                binding.addBreak.setOnClickListener((FNOnClickListener) view -> {
                    EOShiftBreak eosb = new EOShiftBreak();
                    eosb.type = ZSUIConstants.MEAL_TYPE_BREAK;
                    insertedShiftBreaks.add(eosb);
                    populateBreak(eoEmpShift, binding.dateTimePicker, eosb, binding.breakList);
                });
                // The action button is hidden by default and shown below only for a non-shared
                // shift of an active employee when the user is not crew.
                binding.shiftActionButton.setVisibility(View.GONE);

                if (eoEmpShift.isSharedShift) {
                    binding.sharedEmpView.setVisibility(View.VISIBLE);
                    binding.sharedShiftInfo.setVisibility(View.VISIBLE);
                    binding.sharedShiftInfo.setText(eoEmpShift.siteName);
                    // A shared shift shows its siteName, and a tap on its card shows an error
                    // instead of opening any editor.
                    binding.outerBorder.setOnClickListener((FNOnClickListener) v -> showErrorIndicator(R.string.Shared_shift_is_not_editable));
                } else {
                    binding.sharedEmpView.setVisibility(View.GONE);
                    binding.sharedShiftInfo.setVisibility(View.GONE);
                    if (eoEmpMain.isActive() && !currentUser().isCrew()) {
                        binding.shiftActionButton.setVisibility(View.VISIBLE);
                        binding.shiftActionButton.setOnClickListener(new FNOnClickListener() {
                            @Override
                            public void execute(View view) {
                                new ShiftActionDialog(eoEmpShift) {
                                    @Override
                                    public void execute(View v) {
                                        // Delete asks for confirmation first, and deleteShift runs
                                        // only on confirm; assign opens the employee picker and
                                        // unassign opens the shift-offer screen.
                                        if (v.getId() == R.id.deleteShift) {
                                            new FNAlertDialog(FNAlertDialog.FNAlertDialogType.confirmation) {
                                                @Override
                                                public void onConfirmation() {
                                                    deleteShift(v, eoEmpShift.primaryKey);
                                                    dismiss();
                                                }
                                            }.show(R.string.Do_you_want_to_delete_this_shift);
                                        } else if (v.getId() == R.id.assignToOView) {
                                            openEmpPickerFragment(v, eoEmpShift);
                                        } else if (v.getId() == R.id.unassignToOView) {
                                            openOfferFragment(v, eoEmpShift);
                                        }
                                        // The action dialog closes after any choice, including
                                        // before the delete confirmation is answered.
                                        dismiss();
                                    }
                                }.show();
                            }
                        });
                    }
                }
                infoDetailContainer.addView(binding.getRoot());

                // For shared shifts or an inactive employee, the time picker is read-only, notes
                // are disabled and the position listener is removed; continue skips the tags and
                // watcher below, so these cards never record an edit.
                if (eoEmpShift.isSharedShift || (eoEmpMain == null || !eoEmpMain.isActive())) {
                    binding.dateTimePicker.setIsTimePickerReadOnly(true);
                    binding.notesText.setEnabled(false);
                    binding.position.setOnClickListener(null); // to prevent show popup
                    continue;
                }
                // The tags let execute and the notes watcher map a view back to its shift.
                binding.position.setTag(eoEmpShift);
                binding.notesText.setTag(eoEmpShift);
                binding.dateTimePicker.setIsTimePickerReadOnly(false);
                // The fragment itself handles position taps, in execute.
                binding.position.setOnClickListener(this);
                binding.notesText.setEnabled(true);
                binding.notesText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        // The shared selectedShift is pointed at this card's shift before each
                        // change, since every card and listener reuses the same field.
                        selectedShift = (EOEmpShift) binding.notesText.getTag();
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        selectedShift.setShiftNotes(s.toString());
                        // Until the shift is in the edited list, a note that matches any original
                        // shift's note is not recorded as a change.
                        if (!editedShiftHash.containsKey(selectedShift.primaryKey)) {
                            for (EOEmpShift shift : eoEmpMain.filteredShiftArrayForDayIndex(dayIndex)) {
                                if (shift.shiftNotes.equalsIgnoreCase(eoEmpShift.shiftNotes)) {
                                    return;
                                }
                            }
                            addEditedShifts();
                        }
                        // This runs for a shift already recorded or newly added; the early return
                        // above skips it, so the buttons stay as they were.
                        setEdited(true, true);
                    }
                });
                binding.notesText.setEnabled(true);
            }
        }
    }

    private void openEmpPickerFragment(View view, EOEmpShift shift) {
        if (shift == null) return;
        // Asks the server for employees eligible to take this shift, sending the shift's primary
        // key as headerID.
        FNHttpRequest request = FNHttpUtil.initPostRequest("EOEmpShift_eligibleEmpForShiftOffer", new FNView(view), application().actionURLs("EOEmpShift_eligibleEmpForShiftOffer"));
        request.addToQueryParamHash("headerID", shift.primaryKey);
        request.setResultEntityType(EOEligibleEmpOffer.class);
        startHttpWorker((lastWorkRequest, response) -> {
            EOEligibleEmpOffer offer = response.resultObject();
            // The picker opens if either list has employees. A null offer shows the same message.
            if (offer == null || (isEmpty(offer.availableEmployees) && isEmpty(offer.unavailableEmployees))) {
                FNUIUtil.showDialog(R.string.No_Employee_available_for_this_shift);
                return;
            }
            // EmployeePickerFragment receives the shift and the offer under these keys, with an
            // assign-shift header.
            Bundle bundle = new Bundle();
            bundle.putString("headerTxt", FNStringUtil.getStringForID(R.string.assign_shift));
            bundle.putParcelable("eoEmpShift", shift);
            bundle.putParcelable("eoEligibleEmpOffer", offer);
            updateFragment(new EmployeePickerFragment(), bundle);
        }, request);

    }

    private void openOfferFragment(View view, EOEmpShift shift) {
        if (shift == null) return;
        FNHttpRequest request = FNHttpUtil.initPostRequest("EOEmpShift_eligibleEmpForShiftOffer", new FNView(view), application().actionURLs("EOEmpShift_eligibleEmpForShiftOffer"));
        request.addToQueryParamHash("headerID", shift.primaryKey);
        request.setResultEntityType(EOEligibleEmpOffer.class);
        startHttpWorker((lastWorkRequest, response) -> {
            EOEligibleEmpOffer offer = response.resultObject();
            // This check uses eligibleEmpCount rather than the two lists; a null offer or a count
            // of zero shows the no-employee message.
            if (offer == null || offer.eligibleEmpCount() == 0) {
                FNUIUtil.showDialog(R.string.No_Employee_available_for_this_shift);
                return;
            }
            Bundle bundle = new Bundle();
            // The unassignEmpFromShift flag and the shiftOffer header set this screen apart from
            // the assign flow, which sends the same request.
            bundle.putBoolean("unassignEmpFromShift", true);
            bundle.putString("headerTxt", FNStringUtil.getStringForID(R.string.shiftOffer));
            bundle.putParcelable("eoEmpShift", shift);
            bundle.putParcelable("eoEligibleEmpOffer", offer);
            updateFragment(new ShiftOfferFragment(), bundle);
        }, request);
    }

    private void deleteShift(View view, long primaryKey) {
        // No request is sent when isEmpty reports the key as empty.
        if (isEmpty(primaryKey)) return;
        FNHttpRequest request = FNHttpUtil.initPostRequest("EOEmpShift_deleteShiftObject", new FNView(view), application().actionURLs("EOEmpShift_deleteShiftObject"));
        request.addToQueryParamHash("headerID", primaryKey);
        startHttpWorker(new IHttpCallback() {
            @Override
            public void onHttpSuccess(IHTTPReq lastWorkRequest, FNHttpResponse response) {
            }

            @Override
            public void onHttpMsgDlgDismiss(IHTTPReq lastWorkRequest, FNHttpResponse response) {
                if (!response.isError()) {
                    reloadBackScreen();
                }
            }
        }, request);
    }

    private void setEdited(boolean isEdited, boolean isLocalChange) {
        // isLocalChange drives Save & Publish and isEdited drives Save; buildPage passes false and
        // true for unposted shifts, and every other caller passes true and true.
        savePublishBtn.setEnabled(isLocalChange);
        savePublishBtn.setText(R.string.Save_Publish);
        saveBtn.setEnabled(isEdited);
        // The permission check runs last, so whatever it sets on the publish button comes after
        // the enable change above.
        checkAccessDetail(savePublishBtn, "RIBSchBean_publishShift");
    }

    @SuppressWarnings("unchecked")
    public void saveShiftChanges(View view) {
        // With nothing recorded, a message is shown and no request is sent.
        if (isEmpty(editedShifts)) {
            FNUIUtil.showDialog(R.string.noChangesFound);
            return;
        }
        ArrayList<Object> shiftHashDicArray = new ArrayList<>();
        // Every edited shift is checked before any payload is built, so one bad shift stops the
        // whole save at the first failure: invalid break, breaks not shorter than the shift,
        // overlap with the employee's other shifts (message id from isOverlappingShift), then
        // overlap with time off.
        for (EOEmpShift editedShift : editedShifts) {
            if (editedShift.isBrkInvalid()) {
                showErrorIndicator(R.string.break_error);
                return;
            }
            if (editedShift.calculatedBrkMinutes() >= editedShift.shiftMinutes(false)){
                showErrorIndicator(R.string.shiftHoursshouldgreaterThenBreak);
                return;
            }
            Integer overlappingErrorMessage = eoEmpMain.isOverlappingShift(editedShift);
            if (overlappingErrorMessage != null) {
                showErrorIndicator(overlappingErrorMessage);
                return;
            }
            if(eoSchWeekMain.isOverLappingTimeOff(editedShift)){
                showErrorIndicator(R.string.overlappingTimeOff);
                return;
            }
        }
        for (EOEmpShift editedShift : editedShifts) {
            Map<String, Object> hash = new HashMap<>();
            hash.put("breakMnts", editedShift.calculatedBrkMinutes());
            hash.put("endIndex", editedShift.endIndex);
            hash.put("eoSchDayMain", editedShift.eoSchDayMain);
            // Position keys of zero or less go as the string "null".
            if (editedShift.eoLkJobPosition > 0)
                hash.put("eoLkJobPosition", editedShift.eoLkJobPosition);
            else
                hash.put("eoLkJobPosition", "null");
            // New breaks are left out of a copy of the shift's list so they go only under
            // insertedObjects, and only with the shift they belong to.
            ArrayList<EOShiftBreak> updatedBreaks = new ArrayList<>(editedShift.eoSchShiftBreakArray);
            // For example, if shift A's list is [b1 loaded, n1 new] and insertedShiftBreaks is
            // {n1, n2 from shift B}, A sends updated [b1] and inserted {n1}.
            updatedBreaks.removeAll(insertedShiftBreaks);
            Set<EOShiftBreak> shiftInsertedBreaks = new HashSet<>(insertedShiftBreaks);
            shiftInsertedBreaks.retainAll(editedShift.eoSchShiftBreakArray);
            Map<String, Object> brkHash = new HashMap<>();
            // The same fragment-wide deleted list goes with every edited shift.
            brkHash.put("deletedObjects", deletedShiftBreaks);
            brkHash.put("updatedObjects", updatedBreaks);
            brkHash.put("insertedObjects", shiftInsertedBreaks);
            hash.put("primaryKey", editedShift.primaryKey);
            hash.put("eoEmpMain", editedShift.eoEmpMain.intValue());
            hash.put("startIndex", editedShift.startIndex);
            hash.put("payRate", editedShift.payRate);
            hash.put("shiftNotes", editedShift.shiftNotes);
            hash.put("createStdShift", false);
            hash.put("norMnts", editedShift.norMnts);
            hash.put("otMnts", editedShift.otMnts);
            hash.put("dtMnts", editedShift.dtMnts);
            hash.put("eoSchShiftBreakArray", brkHash);
            // isPosted is true only when the publish button was clicked, so a plain save sends
            // false for every edited shift.
            hash.put("isPosted", actionPerformed.getId() == R.id.cancelButton);
            shiftHashDicArray.add(hash);
        }
        // All edited shifts go in one request as updatedObjects, with empty top-level deleted and
        // inserted lists; msgID marks it as publish or plain update.
        FNHttpRequest request = FNHttpUtil.initPostRequest("RIBSchBean_manipulateShifts", new FNView(view), application().actionURLs("RIBSchBean_manipulateShifts"));
        request.addToObjectHash("updatedObjects", shiftHashDicArray);
        request.addToObjectHash("deletedObjects", new ArrayList<>());
        request.addToObjectHash("insertedObjects", new ArrayList<>());
        request.addToQueryParamHash("msgID", actionPerformed.getId() == R.id.cancelButton ? "SHIFT_UPDATE_PUBLISH" : "SHIFT_UPDATE");
        startHttpWorker(new IHttpCallback() {
            @Override
            public void onHttpSuccess(IHTTPReq lastWorkRequest, FNHttpResponse response) {
            }

            @Override
            public void onHttpMsgDlgDismiss(IHTTPReq lastWorkRequest, FNHttpResponse response) {
                // As with delete, the reload runs only after the message dialog closes on a
                // response that is not an error.
                if (!response.isError()) {
                    reloadBackScreen();
                }
            }
        }, request);
    }

    private void addEditedShifts() {
        // Callers must set selectedShift first; an entry with the same key is removed and the
        // shift appended, so edits to shifts 7, then 9, then 7 again leave the list as [9, 7].
        if (editedShiftHash.containsKey(selectedShift.primaryKey)) {
            editedShifts.remove(editedShiftHash.get(selectedShift.primaryKey));
        }
        editedShiftHash.put(selectedShift.primaryKey, selectedShift);
        editedShifts.add(selectedShift);
    }

    @Override
    public void execute(View view) {
        // Only position views route here; buildPage tagged each one with its shift.
        if (view.getId() == com.calvolia.foundation.R.id.position) {
            selectedShift = (EOEmpShift) view.getTag();
            showPositionPicker();
        }
    }

    @Override
    public boolean onTimePickerResult(int start, int end, FNDateTimePicker dateTimePicker) {
        // The shift comes from the object stored on the picker in buildPage, not from the current
        // selectedShift.
        selectedShift = ((EOEmpShift) dateTimePicker.getObject());
        // Unchanged times skip validation and only close the picker.
        if (selectedShift.startIndex != start || selectedShift.endIndex != end) {
            // End indices above 143 are rejected with a message that formats 720 minutes; it
            // returns false without calling dismissTimePicker.
            if (end > 143) {
                showErrorIndicator(R.string.onsshiftendtimeerror, FNTimeUtil.getTimeStrFromMnts(720));
                return false;
            } else if (selectedShift.calculatedBrkMinutes() >= ((end + 1) * 15 - start * 15)) {
                showErrorIndicator(R.string.shiftHoursshouldgreaterThenBreak);
                return false;
            } else {
                // Accepted times go on the clone, the duration is redrawn with breaks deducted,
                // the shift is recorded and it is marked unposted.
                selectedShift.startIndex = start;
                selectedShift.endIndex = end;
                dateTimePicker.setMntsToDeductFrmDuration(selectedShift.calculatedBrkMinutes());
                dateTimePicker.showDuration(selectedShift.shiftDuration());
                setEdited(true, true);
                addEditedShifts();
                selectedShift.isPosted = false;
            }
        }
        dateTimePicker.dismissTimePicker();
        return true;
    }

    public void showPositionPicker() {
        EOLkJobPosition position = eoSchWeekMain.eoLkJobPositionForPk(selectedShift.eoLkJobPosition);
        Bundle bundle = new Bundle();
        // The list is built from the employee and the shift's current position; the choice is read
        // back in onActivityResult from the "eoPicker" extra.
        bundle.putParcelableArrayList("displayArrayList", eoSchWeekMain.positionUiEntityList(eoEmpMain, position));
        bundle.putString("headerTxt", FNStringUtil.getStringForID(R.string.Select_Position));
        FNPickerFragment pickerFragment = new FNPickerFragment();
        pickerFragment.setArguments(bundle);
        updateFragment(pickerFragment, bundle);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode and resultCode are not checked; any result carrying an "eoPicker" extra
        // applies to selectedShift, which execute set before the picker opened.
        if (data != null) {
            FNPickerFragment.EOPicker eoPicker = data.getParcelableExtra("eoPicker");
            if (eoPicker != null) {
                // Only the first selected entry is used.
                EOLkJobPosition position = eoSchWeekMain.eoLkJobPositionForPk(eoPicker.getSelectedList().get(0).getPrimaryKey());
                // The shift is recorded only when the position changes, but isPosted is cleared in
                // either case; recording before the assignment still works because the same shift
                // object is stored.
                if (selectedShift.eoLkJobPosition != position.primaryKey) {
                    addEditedShifts();
                }
                selectedShift.isPosted = false;
                selectedShift.eoLkJobPosition = position.primaryKey;
            }
        }
    }

    private void populateBreak(EOEmpShift eoEmpShift, FNDateTimePicker dateTimePicker, EOShiftBreak eosb, LinearLayout breakList) {
        ZSCurrentUser user = (ZSCurrentUser) FNUserFactory.factory().getLoggedInUser();
        // Break times are minutes from the start of the business day; -1 means unset, and 1440 or
        // more falls on the next day.
        RowBreakBinding binding = RowBreakBinding.inflate(getLayoutInflater(), breakList, false);
        FNUIEntity dropDownVal = new FNUIEntity();
        dropDownVal.setDetail1(FNStringUtil.getStringForID(eosb.type == ZSUIConstants.MEAL_TYPE_BREAK ? R.string.meal_break : R.string.rest_break));
        dropDownVal.setPrimaryKey(eosb.type);
        binding.breakTypeDropDown.setSelectedObject(dropDownVal, dropDownVal.getDetail1());
        // The end picker stays disabled until a start time exists.
        binding.endTimePicker.setClickEnable(false, "Set Break Start Time!");
        if (eosb.startTime > -1) {
            binding.startTimePicker.setTime(eosb.startTime);
            binding.endTimePicker.setClickEnable(true);
            // Times of 1440 or more show the next-day marker.
            if (eosb.startTime >= 1440) {
                binding.startTimePicker.showOneDayView();
            }
        }
        if (eosb.endTime > -1) {
            binding.endTimePicker.setTime(eosb.endTime);
            if (eosb.endTime >= 1440) {
                binding.endTimePicker.showOneDayView();
            }
        }
        // The break type can be changed only when the logged-in user has isRestBrkEnabled.
        if (user != null && user.isRestBrkEnabled) {
            binding.breakTypeDropDown.setOnClickListener(view -> openBreakTypePopUp(binding.breakTypeDropDown, eosb, eoEmpShift, dateTimePicker));
        } else {
            binding.breakTypeDropDown.setEnabled(false);
        }

        binding.startTimePicker.setOnTimeSetListener(startTime -> {
            // times before store opening belong to the next day
            if (startTime < hwApplication().storeOpenIndex() * 15) {
                startTime += 1440;
            }
            // A time still earlier than the shift's start minutes is also moved one day later.
            if (startTime < eoEmpShift.startMinutes()) {
                startTime += 1440;
            }
            if (startTime >= 1440) {
                binding.startTimePicker.showOneDayView();
            } else {
                binding.startTimePicker.hideOneDayView();
            }
            eosb.startTime = startTime;
            // While the end is unset (-1) this difference is negative; the end listener computes
            // it again.
            eosb.breakMnts = eosb.endTime - eosb.startTime;
            updateShiftTimings(dateTimePicker, eoEmpShift);
            setEdited(true, true);
            // Setting the start marks the buttons edited but does not record the shift; the end
            // listener does.
            binding.endTimePicker.setClickEnable(true);
        });
        binding.endTimePicker.setOnTimeSetListener(endTime -> {
            // times before store opening belong to the next day
            if (endTime < hwApplication().storeOpenIndex() * 15) {
                endTime += 1440;
            }
            // An end at or before the start moves one day later; with start 1380 and store opening
            // at 300, picking 00:30 gives 30 + 1440 = 1470 and a 90-minute break.
            if (eosb.startTime >= endTime) {
                endTime += 1440;
            }
            if (endTime >= 1440) {
                binding.endTimePicker.showOneDayView();
            } else {
                binding.endTimePicker.hideOneDayView();
            }
            eosb.endTime = endTime;
            eosb.breakMnts = eosb.endTime - eosb.startTime;
            updateShiftTimings(dateTimePicker, eoEmpShift);
            setEdited(true, true);
            selectedShift = eoEmpShift;
            addEditedShifts();
        });
        binding.actionBttn1.setOnClickListener((FNOnClickListener) view -> {
            breakList.removeView(binding.getRoot());
            // A break found only in insertedShiftBreaks was never saved, so it needs no delete
            // entry; a loaded break is recorded by primary key.
            if (!insertedShiftBreaks.contains(eosb)) {
                deletedShiftBreaks.add(Collections.singletonMap("primaryKey", eosb.primaryKey));
            }
            insertedShiftBreaks.remove(eosb);
            eoEmpShift.eoSchShiftBreakArray.remove(eosb);
            updateShiftTimings(dateTimePicker, eoEmpShift);
            selectedShift = eoEmpShift;
            addEditedShifts();
            setEdited(true, true);
        });
        // Because && binds tighter than ||, the row is greyed out and locked when there is no
        // logged-in user, or when it is a rest break and rest breaks are not enabled.
        if (user == null || !user.isRestBrkEnabled && eosb.type == ZSUIConstants.REST_TYPE_BREAK) {
            binding.endTimePicker.setEnabled(false);
            binding.endTimePicker.setAlpha(0.5f);
            binding.startTimePicker.setEnabled(false);
            binding.startTimePicker.setAlpha(0.5f);
            binding.breakTypeDropDown.setEnabled(false);
            binding.breakTypeDropDown.setAlpha(0.5f);
        }
        breakList.addView(binding.getRoot());
        // Focus moves to the new row so it is brought into view.
        breakList.requestChildFocus(binding.getRoot(), binding.getRoot());
        // The break is appended only after its row is built; for new breaks this is the membership
        // that saveShiftChanges intersects with insertedShiftBreaks.
        eoEmpShift.eoSchShiftBreakArray.add(eosb);
    }

    private void openBreakTypePopUp(FNDropDown breakTypeDropDown, EOShiftBreak shiftBreak, EOEmpShift eoEmpShift, FNDateTimePicker fnDateTimePicker) {
        FNSelectionPopup selectionPopup = new FNSelectionPopup(breakEntities(shiftBreak), true, true) {
            @Override
            public void onDismiss(List<FNUIEntity> selectedList, List<FNUIEntity> unselectedEntities, List<FNUIEntity> changedEntities) {
                // Only the first selected entry is read; the buttons are marked edited only when
                // the type changes, and the shift is not recorded here.
                if (shiftBreak.type != (int) selectedList.get(0).getPrimaryKey())
                    setEdited(true, true);
                shiftBreak.type = (int) selectedList.get(0).getPrimaryKey();
                breakTypeDropDown.setSelectedObject(selectedList.get(0), selectedList.get(0).getDetail1());
                // The duration is redrawn with the shift's break minutes recomputed after the type
                // change.
                updateShiftTimings(fnDateTimePicker, eoEmpShift);
            }
        };
        selectionPopup.setHeaderTitle(FNStringUtil.getStringForID(R.string.select_break_type));
        selectionPopup.show();
    }

    private List<FNUIEntity> breakEntities(EOShiftBreak eosb) {
        FNUIEntity mealBreakEntity = new FNUIEntity();
        mealBreakEntity.setDetail1(FNStringUtil.getStringForID(R.string.meal_break));
        mealBreakEntity.setPrimaryKey(ZSUIConstants.MEAL_TYPE_BREAK);
        // Meal is checked for any type other than rest, so an unexpected type shows as a meal
        // break.
        mealBreakEntity.setChecked(eosb.type != ZSUIConstants.REST_TYPE_BREAK);
        List<FNUIEntity> optionList = new ArrayList<>();
        FNUIEntity restBreakEntity = new FNUIEntity();
        restBreakEntity.setDetail1(FNStringUtil.getStringForID(R.string.rest_break));
        restBreakEntity.setPrimaryKey(ZSUIConstants.REST_TYPE_BREAK);
        restBreakEntity.setChecked(eosb.type == ZSUIConstants.REST_TYPE_BREAK);
        optionList.add(mealBreakEntity);
        optionList.add(restBreakEntity);
        return optionList;
    }

    private void updateShiftTimings(FNDateTimePicker dateTimePicker, EOEmpShift shift) {
        dateTimePicker.setMntsToDeductFrmDuration(shift.calculatedBrkMinutes());
        // This shows shiftMnts(), while buildPage and onTimePickerResult show shiftDuration().
        dateTimePicker.showDuration(shift.shiftMnts());
    }
}
