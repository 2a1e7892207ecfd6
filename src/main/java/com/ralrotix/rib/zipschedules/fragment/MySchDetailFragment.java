/*
 * Displays one scheduled shift read-only and lets the user put it on or take it off the device
 * calendar, or offer it to other employees. dataToView fills the picker, position and notes, then
 * asks for calendar permission with code 514. The grant for 514 sets the calendar row's label and
 * color from whether an event keyed by the shift's primary key already exists, and caches the
 * device calendar IDs. Tapping that row asks again with code 502, whose grant removes the event,
 * adds it or warns, and a successful add or remove runs dataToView again to refresh the row. The
 * offer button posts a request for eligible employees and either reports that none are available
 * or opens ShiftOfferFragment.
 */
package com.ralrotix.rib.zipschedules.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ralrotix.rib.zipschedules.activities.R;
import com.ralrotix.rib.zipschedules.dialog.CalUserAccountsBottomSheetDialog;
import com.ralrotix.rib.zipschedules.entity.EOEligibleEmpOffer;
import com.ralrotix.rib.zipschedules.entity.EOEmpShift;
import com.android.foundation.entity.FNView;
import com.android.foundation.httpworker.FNHttpRequest;
import com.android.foundation.httpworker.FNHttpResponse;
import com.android.foundation.httpworker.FNHttpUtil;
import com.android.foundation.httpworker.IHTTPReq;
import com.android.foundation.ui.component.FNAlertDialog;
import com.android.foundation.ui.component.FNButton;
import com.android.foundation.ui.component.FNDateTimePicker;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.util.FNCalendarUtil;
import com.android.foundation.util.FNStringUtil;
import com.android.foundation.util.FNUIUtil;
import com.calvolia.foundation.ui.base.HWFragment;

import java.util.ArrayList;

public class MySchDetailFragment extends HWFragment {

    /**
     * Shift shown on screen, read from the "eoEmpShift" argument; its primaryKey also identifies
     * the calendar event and the offer request.
     */
    private EOEmpShift eoEmpShift;
    private FNButton cancelButton;
    private FNButton offerButton;

    private FNDateTimePicker fnDateTimePicker;
    private FNTextView jobCode;
    private FNTextView notesView;
    private FNTextView calView;
    private View addToCal;
    /**
     * Calendars found on the device, filled only when permission 514 is granted and read when
     * permission 502 is granted.
     */
    private ArrayList<FNCalendarUtil.CalendarID> calendarIDArrayList;
    private boolean isAllowSwapShift;

    @Override
    protected int fragmentLayout() {
        return R.layout.my_sch_info;
    }

    @Override
    protected void getArgs() {
        eoEmpShift = (EOEmpShift) getParcelable("eoEmpShift");
        // When the caller passes no flag, the offer button is allowed.
        isAllowSwapShift = getArgsBoolean("isAllowSwapShift", true);
    }

    @Override
    protected void loadView() {
        fnDateTimePicker = (FNDateTimePicker) findViewById(R.id.dateTimePicker);
        fnDateTimePicker.setFragment(this);
        // The picker is display-only here: one day, with the duration shown and editing disabled.
        fnDateTimePicker.setIsShowOneDayView(true);
        fnDateTimePicker.setIsShowDuration(true);
        fnDateTimePicker.setIsReadOnly(true);
        jobCode = (FNTextView) findViewById(R.id.selectPosition);
        notesView = (FNTextView) findViewById(com.calvolia.foundation.R.id.notes);
        calView = (FNTextView) findViewById(R.id.addToCal);
        addToCal = findViewById(R.id.addToCalLayout);
        offerButton = (FNButton) findViewById(R.id.submitButton);
        cancelButton = (FNButton) findViewById(R.id.cancelButton);
        setBottomPanel();
    }

    @Override
    protected void setClickListeners() {
        addToCal.setOnClickListener(this);
    }

    @Override
    protected void setAccessibility() {
        addToCal.setVisibility(View.VISIBLE);
    }

    @Override
    protected void dataToView() {
        fnDateTimePicker.setStartDate(eoEmpShift.schDayFnBusiDate());
        fnDateTimePicker.setTime(Integer.valueOf(eoEmpShift.startIndex), Integer.valueOf(eoEmpShift.endIndex), eoEmpShift.storeOpenIndex);
        // The break minutes are deducted from the displayed duration.
        fnDateTimePicker.setMntsToDeductFrmDuration(eoEmpShift.calculatedBrkMinutes());
        fnDateTimePicker.showDuration(eoEmpShift.shiftDuration());
        jobCode.setText(eoEmpShift.getPositionTitle());
        notesView.setText(eoEmpShift.shiftNotes);
        // Calendar permission check, answered in permissionGranted / permissionDenied
        getHostActivity().requestPermission(514);
    }

    @Override
    public void permissionGranted(int requestCode) {
        // Code 514 comes from dataToView and only refreshes the calendar row; code 502 comes from
        // a tap on that row and performs the add or remove.
        if (requestCode == 514) {
            boolean isEventAdded = FNCalendarUtil.isEventAlreadyAdded(getHostActivity(), eoEmpShift.primaryKey);
            calView.setEnabled(true);
            // The row becomes a toggle: red "remove" when the event exists, themed "add"
            // otherwise.
            calView.setText(FNStringUtil.getStringForID((isEventAdded ? R.string.remove_from_calendar : R.string.addToCal)));
            FNUIUtil.setBackgroundRect(addToCal, (isEventAdded ? com.calvolia.foundation.R.color.red : R.color.appTheamColor),
                    getDimension(R.dimen._20dp));
            calendarIDArrayList = FNCalendarUtil.getCalendarIds(getHostActivity());
        } else if (requestCode == 502) {
            // The list is filled only in the 514 branch, so when no calendars were found the user
            // is told to add an account instead of picking one.
            if (isEmpty(calendarIDArrayList)) {
                calendarAccountWarning();
            } else {
                // Existence is checked again at tap time rather than trusting the label, so the
                // action matches what the calendar holds now.
                if (FNCalendarUtil.isEventAlreadyAdded(getHostActivity(), eoEmpShift.primaryKey)) {
                    removeFromCal(eoEmpShift.primaryKey);
                } else {
                    // The shift's primaryKey is stored with the event; isEventAlreadyAdded and
                    // deleteEvent look it up by the same key, which is what makes the toggle work.
                    addToCalEvent(calendarIDArrayList, FNStringUtil.getStringForID(R.string.MENU_MYSCH),
                            eoEmpShift.startTime().getTime(), eoEmpShift.endTime().getTime(),
                            currentUser().selectedSite().fullTimeZone, eoEmpShift.primaryKey);
                }
            }
        }
    }

    @Override
    public void permissionDenied(int requestCode) {
        super.permissionDenied(requestCode);
        if (requestCode == 514) {
            // Without permission the row stays disabled, so the 502 path cannot be reached from
            // it.
            calView.setEnabled(false);
        }

    }

    /**
     * Reads isAllowSwapShift and eoEmpShift, so it relies on getArgs having run before loadView.
     */
    private void setBottomPanel() {
        if (isAllowSwapShift) {
            // A null shift falls to the else branch, which shows the offer button.
            if (eoEmpShift != null && eoEmpShift.isOfferDisapproved()) {
                offerButton.setVisibility(View.GONE);
            } else {
                offerButton.setVisibility(View.VISIBLE);
                offerButton.setText(R.string.Offer_this_shift);
                offerButton.setOnClickListener(this);
            }
        } else {
            offerButton.setVisibility(View.GONE);
        }
        // The cancel button is hidden in every case.
        cancelButton.setVisibility(View.GONE);
    }

    @Override
    public void execute(View view) {
        if (view.getId() == R.id.addToCalLayout) {
            getHostActivity().requestPermission(502);
        } else {
            // Only the calendar row and the offer button register this fragment as click listener
            // here, so this branch handles the offer tap.
            FNHttpRequest request = FNHttpUtil.initPostRequest("EOEmpShift_eligibleEmpForShiftOffer",
                    new FNView(view), application().actionURLs("EOEmpShift_eligibleEmpForShiftOffer"));
            request.addToQueryParamHash("headerID", eoEmpShift.primaryKey);
            request.setResultEntityType(EOEligibleEmpOffer.class);
            // The callback runs with the parsed EOEligibleEmpOffer, which may be null.
            startHttpWorker((IHTTPReq httpRequest, FNHttpResponse httpResponse) -> {
                EOEligibleEmpOffer eoEligibleEmpOffer =
                        (EOEligibleEmpOffer) httpResponse.resultObject();
                onEligibleEmpReceived(eoEligibleEmpOffer);
            }, request);
        }
    }

    private void onEligibleEmpReceived(EOEligibleEmpOffer eoEligibleEmpOffer) {
        // A null result and a zero count get the same message and no navigation.
        if (eoEligibleEmpOffer == null || eoEligibleEmpOffer.eligibleEmpCount() == 0) {
            FNUIUtil.showDialog(R.string.No_Employee_available_for_this_shift);
        } else {
            Bundle bundle = new Bundle();
            bundle.putParcelable("eoEmpShift", eoEmpShift);
            bundle.putString("headerTxt", FNStringUtil.getStringForID(R.string.shiftOffer));
            bundle.putParcelable("eoEligibleEmpOffer", eoEligibleEmpOffer);
            // The shift and the eligible-employee result are passed on, so the offer screen needs
            // no second request.
            updateFragment(new ShiftOfferFragment(), bundle);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a returned result, the "eoEmpShift" argument is read again and only its offer list
        // is copied into the held shift.
        EOEmpShift reloadedEOEmpShift = (EOEmpShift) getParcelable("eoEmpShift");
        if (reloadedEOEmpShift != null) {
            if (!isEmpty(reloadedEOEmpShift.eoEmpShiftOfferArray)) {
                eoEmpShift.eoEmpShiftOfferArray = reloadedEOEmpShift.eoEmpShiftOfferArray;
            } else {
                // An empty or missing list is replaced with a new empty list, so later code never
                // sees a stale or null offer list.
                eoEmpShift.eoEmpShiftOfferArray = new ArrayList<>();
            }
        }
        // Set whether or not a shift came back, so the previous screen is always reloaded.
        willReloadBackScreen = true;
    }

    private void removeFromCal(long eventID) {
        new FNAlertDialog(FNAlertDialog.FNAlertDialogType.confirmation) {
            @Override
            public void onConfirmation() {
                super.onConfirmation();
                // When nothing was deleted, no message appears and the row is not refreshed.
                int rowsDeleted = FNCalendarUtil.deleteEvent(getHostActivity(), eventID);
                if (rowsDeleted > 0) {
                    new FNAlertDialog() {
                        @Override
                        public void onDefault() {
                            super.onDefault();
                            // Running dataToView again re-requests 514, which flips the row back
                            // to "add".
                            dataToView();
                        }
                    }.show(R.string.event_removed_from_calendar);
                }
            }
        }.show(R.string.confirmation_delete_events);
    }

    private void calendarAccountWarning() {
        new FNAlertDialog(FNAlertDialog.FNAlertDialogType.warning).show(R.string.
                message_for_add_calendar_account);
    }

    private void addToCalEvent(final ArrayList<FNCalendarUtil.CalendarID> calendarIDArrayList,
                               final String title, final long startTimeMs, final long endTimeMs,
                               final String timeZone, final long primaryKey) {
        new FNAlertDialog(FNAlertDialog.FNAlertDialogType.confirmation) {
            @Override
            public void onConfirmation() {
                super.onConfirmation();
                if (!isEmpty(calendarIDArrayList)) {
                    // With one calendar the event goes straight there; with more, the bottom sheet
                    // lets the user pick one.
                    if (calendarIDArrayList.size() == 1) {
                        long calendarID = calendarIDArrayList.get(0).calendarID;
                        addScheduleEvent(getHostActivity(), title, startTimeMs, endTimeMs,
                                timeZone, primaryKey, calendarID);
                    } else if (!isEmpty(calendarIDArrayList) && !(calendarIDArrayList.size() <= 1)) {
                        new CalUserAccountsBottomSheetDialog(calendarIDArrayList) {
                            @Override
                            public void getFilterList(long calendarID) {
                                // The sheet is dismissed before the insert so that the following
                                // alert is not covered by it.
                                dismiss();
                                addScheduleEvent(getHostActivity(), title, startTimeMs, endTimeMs,
                                        timeZone, primaryKey, calendarID);
                            }
                        }.show();
                    }
                }
            }
        }.show(R.string.add_confirmation_event);
    }

    private void addScheduleEvent(Context context, String title, long startTime, long endTime,
                                  String timeZone, long primaryKey, long calendarID) {
        // A null result from the insert is treated as failure, and the user is asked to sync the
        // calendar.
        if (FNCalendarUtil.addEventToCal(context, title, startTime, endTime, timeZone, primaryKey, calendarID) == null) {
            syncCalendarMsg();
        } else {
            addConfirmationMsg();
        }
    }

    private void addConfirmationMsg() {
        new FNAlertDialog() {
            @Override
            public void onDefault() {
                // The refresh runs once the user closes the success alert, switching the row to
                // "remove".
                dataToView();
            }
        }.show(R.string.event_added_message);
    }

    private void syncCalendarMsg() {
        // Shown when the event could not be added.
        new FNAlertDialog(FNAlertDialog.FNAlertDialogType.warning).show(R.string.calendar_sync_message);
    }
}
