/*
 * Shows the user's schedule for the selected date range as one flat list: a header for each day,
 * followed by that day's shifts and time-off entries, or a single "no shift" row. The page-load
 * request fetches the schedule for the selected date. onServerCommunicationComplete then stores
 * the days, notes and swap flag, rebuilds the broadcast banner through dataToView, and rebinds the
 * list that displayMySchListNew builds. createHeader and createRow bind each list item according
 * to its type. Calendar work runs through permission request codes: granting 514 reads the
 * calendar ids and lets rows check the device calendar, and granting 502 adds or removes the event
 * for the last tapped shift.
 */
package com.ralrotix.rib.zipschedules.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.ralrotix.rib.zipschedules.activities.R;
import com.ralrotix.rib.zipschedules.activities.databinding.MySchRowBinding;
import com.ralrotix.rib.zipschedules.activities.databinding.MySchRowItemBinding;
import com.ralrotix.rib.zipschedules.activities.databinding.MySchTimeoffItemBinding;
import com.ralrotix.rib.zipschedules.bean.BNEMySchedule;
import com.ralrotix.rib.zipschedules.bean.BNESchedule;
import com.ralrotix.rib.zipschedules.dialog.CalUserAccountsBottomSheetDialog;
import com.ralrotix.rib.zipschedules.entity.EOEligibleEmpOffer;
import com.ralrotix.rib.zipschedules.entity.EOEmpShift;
import com.ralrotix.rib.zipschedules.entity.EOEmpTimeOff;
import com.android.foundation.entity.FNView;
import com.android.foundation.httpworker.FNHttpRequest;
import com.android.foundation.httpworker.FNHttpResponse;
import com.android.foundation.httpworker.FNHttpUtil;
import com.android.foundation.httpworker.IHTTPReq;
import com.android.foundation.httpworker.IHttpCallback;
import com.android.foundation.opt.FNEnum;
import com.android.foundation.time.FNDate;
import com.android.foundation.ui.component.FNAlertDialog;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.ui.listener.FNOnClickListener;
import com.android.foundation.ui.model.FNUIEntity;
import com.android.foundation.ui.model.FNUIEntityHeader;
import com.android.foundation.util.FNCalendarUtil;
import com.android.foundation.util.FNFontUtil;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNStringUtil;
import com.android.foundation.util.FNUIUtil;
import com.google.gson.reflect.TypeToken;
import com.calvolia.foundation.bean.BNENotesData;
import com.calvolia.foundation.bean.BNENotesDetail;
import com.calvolia.foundation.ui.base.HWFragment;
import com.calvolia.foundation.ui.fragment.AnnouncementFragment;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * The date header, list and banner are set up in loadView. Server data arrives in
 * onServerCommunicationComplete, and the list is rebuilt from shiftArray whenever permissions,
 * dialogs or onResume change what the rows should show.
 */
public class MyScheduleFragment extends HWFragment {

    /**
     * Days returned by the server. It is null before the first response and becomes an empty list
     * on an empty result. displayMySchListNew skips building when it is null.
     */
    private ArrayList<BNEMySchedule> shiftArray;
    /**
     * Holds at most one broadcast banner. It is cleared before each rebuild so banners from
     * earlier loads do not stack.
     */
    private LinearLayout broadcastView;
    /**
     * Notes read from the "notesArray" extra of the last non-empty response. dataToView counts
     * their broadcastNotes.
     */
    private ArrayList<BNENotesData> bneNotesDataArray;
    /**
     * Broadcast notes gathered by dataToView and handed to BroadcastDetailFragment when the banner
     * is clicked. It is only rebuilt for crew users with notes, so otherwise it keeps whatever an
     * earlier load left.
     */
    private ArrayList<BNENotesDetail> bneNotesDataList;
    /**
     * Calendar ids read when code 514 is granted. If this is empty when code 502 is granted, the
     * account warning is shown instead of adding an event.
     */
    private ArrayList<FNCalendarUtil.CalendarID> calendarIDArrayList;
    /**
     * A Boolean object because the response extra may be absent; a missing value falls back to
     * true. It gates the offer button and is passed on to the detail page.
     */
    private Boolean isAllowSwapShift = true;
    /**
     * The shift whose calendar icon was tapped last. It is used when code 502 is granted and
     * cleared on any denial.
     */
    private EOEmpShift selectedShift = null;
    /**
     * List position of the first day that is not before today, or -1 when none has been found.
     * displayMySchListNew only sets it while it is negative, so it must be reset to -1 before a
     * rebuild for new data.
     */
    private int selectedIndex = -1;
    /**
     * Becomes true once code 514 is granted. Until then rows skip the calendar lookup, and the
     * calendar icon requests 514 rather than 502.
     */
    private boolean isAllowToReadPermission;
    /**
     * The last eligibility result fetched by offerShift, passed on to ShiftOfferFragment.
     */
    private EOEligibleEmpOffer eoEligibleEmpOffer;

    @Override
    protected void loadView() {
        //add date header
        addDateRangeComp((LinearLayout) findViewById(R.id.dateCompContainer), FNStringUtil.getStringForID(R.string.calendar));

        broadcastView = (LinearLayout) findViewById(R.id.extraComp);

        // On first entry shiftArray is still null, so the list starts empty and selectedIndex
        // stays -1 until the server response fills it.
        loadAltaListView(R.layout.my_sch_row, displayMySchListNew(),true, false);
        setListItemPosition(selectedIndex);
        setListViewDivider(android.R.color.transparent, 0);
        broadcastView.removeAllViews();
        // Asks for code 514 at once so that calendar ids are read early; permissionGranted(514)
        // then rebinds the rows with the correct calendar icons.
        getHostActivity().requestPermission(514);
    }

    @Override
    protected void setClickListeners() {
        broadcastView.setOnClickListener(this);
    }

    @Override
    protected void dataToView() {
        // The banner is shown only to crew users. It counts broadcast notes across every notes
        // entry, and entries without broadcasts are skipped.
        if (isNonEmpty(bneNotesDataArray) && currentUser().isCrew()) {
            bneNotesDataList = new ArrayList<>();
            int numOfBroadcast = 0;
            for (BNENotesData bneNotesData : bneNotesDataArray) {
                if (!isEmpty(bneNotesData.broadcastNotes)) {
                    bneNotesDataList.addAll(bneNotesData.broadcastNotes);
                    numOfBroadcast += bneNotesData.broadcastNotes.size();
                }
            }
            // With no broadcast notes nothing is added, and the container's visibility is left as
            // it was.
            if (numOfBroadcast > 0) {
                broadcastView.setVisibility(View.VISIBLE);
                broadcastView.setBackgroundColor(FNUIUtil.getColor(android.R.color.transparent));
                View childView = LayoutInflater.from(getActivity()).inflate(R.layout.emp_broadcast_view, broadcastView, false);
                FNTextView txtBroadcast = (FNTextView) childView.findViewById(R.id.broadcastRowMsg);
                txtBroadcast.setVisibility(View.VISIBLE);
                // Only the summary line is shown in the banner; the detail part of the inflated
                // view is hidden.
                childView.findViewById(R.id.broadcastDetailView).setVisibility(View.GONE);
                // Pads the count to two digits: 7 gives "07", while 12 stays "12".
                String unreadMessage = numOfBroadcast < 10 ? "0" + numOfBroadcast : String.valueOf(numOfBroadcast);
                txtBroadcast.setText(unreadMessage + " " + FNStringUtil.getStringForID(R.string.broadcast_msg));
                txtBroadcast.setTextColor(FNUIUtil.getColor(R.color.text_color));
                broadcastView.addView(childView);

            }
        }
    }

    @Override
    public FNHttpRequest getRequest() {
        // Posts the page-load schedule request. busiDate is the date chosen in the date header, in
        // server format, and the reply is parsed into a BNESchedule.
        FNHttpRequest request = FNHttpUtil.initPostRequest("RIBSchBean_sessionUserScheduleData", new FNView("PAGE_LOAD", "PAGE_LOAD"), application().actionURLs("RIBSchBean_sessionUserScheduleData"));
        request.addToQueryParamHash("busiDate", getSelectedDate().toServerFormat());
        request.setResultEntityType(BNESchedule.class);
        return request;
    }

    @Override
    public void onServerCommunicationComplete(FNHttpResponse response) {
        // Reset so that displayMySchListNew works out the first current or future day again for
        // the new data.
        selectedIndex = -1;
        BNESchedule resultObject = (BNESchedule) response.resultObject();
        // On an empty result the shift list is cleared and the list is refreshed. Notes, the swap
        // flag and the banner keep their previous state.
        if (FNObjectUtil.isEmpty(resultObject)) {
            shiftArray = new ArrayList<>();
            setListViewAdapter(R.layout.my_sch_row, displayMySchListNew());
        } else {
            // A missing day array is replaced by an empty list, so later loops never see null
            // here.
            shiftArray = isNonEmpty(resultObject.bneMyScheduleDataArray) ? resultObject.bneMyScheduleDataArray : new ArrayList<>();
            // The unread count is copied onto the current user, and the header badge is refreshed
            // from it.
            currentUser().numOfUnReadMsgs = resultObject.numOfUnReadMsgs;
            getHostActivity().headerFragment().updateNotificationCount();
            // A TypeToken is needed because the extra is a generic list, and a plain class literal
            // cannot carry the element type.
            Type type = new TypeToken<ArrayList<BNENotesData>>() {
            }.getType();
            bneNotesDataArray = (ArrayList<BNENotesData>) response.extraObjectForKey(type, "notesArray");
            isAllowSwapShift = (Boolean) response.extraObjectForKey(Boolean.class, "isAllowSwapShift");
            if (isAllowSwapShift == null) {
                isAllowSwapShift = true;
            }
            // Cleared before dataToView so that a reload replaces the banner instead of adding a
            // second one.
            broadcastView.removeAllViews();
            dataToView();
            setListViewAdapter(R.layout.my_sch_row, displayMySchListNew());
            // If every day is before today, selectedIndex stays -1 and Math.max scrolls to the
            // first row. For example, if the first day has 2 shifts and the second day is today,
            // the list scrolls to position 3.
            setListItemPosition(Math.max(selectedIndex, 0));
        }
    }

    @Override
    public void createHeader(View convertView, Object object) {
        // Headers and rows share the my_sch_row layout and views are recycled, so each bind must
        // set the visibility of both the header and data parts.
        MySchRowBinding schRowBinding = MySchRowBinding.bind(convertView);
        schRowBinding.dataContainer.setVisibility(View.GONE);
        schRowBinding.headerLayout.setVisibility(View.VISIBLE);
        schRowBinding.listSectionHeader.setTypeFace(FNFontUtil.FontType.FONT_SEMIBOLD);
        schRowBinding.headerInfoIcon.setVisibility(View.INVISIBLE);
        BNEMySchedule bneMySchedule = (BNEMySchedule) ((FNUIEntityHeader) object).tag;

        schRowBinding.listSectionHeader.setText(bneMySchedule.headerTitle());


        final BNENotesData bneNotesData = bneMySchedule.bneNotesData;
        // Overrides the INVISIBLE state set above: the notes icon is hidden for crew users and
        // shown for everyone else.
        schRowBinding.headerInfoIcon.setVisibility(currentUser().isCrew() ? View.GONE : View.VISIBLE);
        schRowBinding.headerInfoIcon.setImageResource(bneMySchedule.announcementImageId());
        // The listener is cleared first so a recycled view does not keep another day's click
        // handler. It is attached again only when isNotesPinClickable is true.
        schRowBinding.headerInfoIcon.setOnClickListener(null);
        // Closed days get a red background with white text; all other days get gray with dark gray
        // text.
        int roundBackgroundColorId = bneMySchedule.isClosedDay ? R.color.red_color : com.android.foundation.R.color.header_gray;
        int color;
        if (bneMySchedule.isClosedDay) {
            color = android.R.color.white;
        } else {
            color = com.android.foundation.R.color.dark_gray_color;
        }
        schRowBinding.listSectionHeader.setTextColor(FNUIUtil.getColor(color));
        float[] corner = new float[]{5, 5, 5, 5, 5, 5, 5, 5};
        FNUIUtil.setBackgroundRound(convertView.findViewById(R.id.headerLayout), roundBackgroundColorId, corner);
        if (bneMySchedule.isNotesPinClickable()) {
            schRowBinding.headerInfoIcon.setOnClickListener(new FNOnClickListener() {
                @Override
                public void execute(View v) {
                    openAnnouncementFragment(bneNotesData, bneMySchedule.fnBusiDate());
                }
            });
        }
    }

    @Override
    public void createRow(View convertView, Object object) {
        final MySchRowBinding schRowBinding = MySchRowBinding.bind(convertView);
        // Every sub-container is reset because the view may be recycled, and then at most one of
        // them is shown. An object of any other type leaves all of them hidden.
        schRowBinding.dataContainer.setVisibility(View.VISIBLE);
        schRowBinding.headerLayout.setVisibility(View.GONE);
        schRowBinding.noRecordView.setVisibility(View.GONE);
        schRowBinding.rowDataContainer.setVisibility(View.GONE);
        schRowBinding.timeOffContainer.setVisibility(View.GONE);
        // The FNUIEntity is the "no shift for day" placeholder built by displayMySchListNew, so
        // only its title is shown.
        if (object instanceof FNUIEntity) {
            FNUIEntity fnuiEntity = (FNUIEntity) object;
            schRowBinding.noRecordView.setVisibility(View.VISIBLE);
            schRowBinding.noRecordView.setText(fnuiEntity.getTitle());
            return;
        }
        if (object instanceof EOEmpShift) {

            final EOEmpShift eoEmpShift = (EOEmpShift) object;
            schRowBinding.rowDataContainer.setVisibility(View.VISIBLE);
            showShiftRecord(schRowBinding.mySchRowItem, eoEmpShift);
        } else if (object instanceof EOEmpTimeOff) {
            final EOEmpTimeOff eoEmpTimeOff = (EOEmpTimeOff) object;
            schRowBinding.timeOffContainer.setVisibility(View.VISIBLE);
            showTimeOFFRecord(schRowBinding.mySchTimeOffItem, eoEmpTimeOff);
        }
    }

    private void showShiftRecord(final MySchRowItemBinding schRowBinding, final EOEmpShift eoEmpShift) {
        // This is true when the shift's day is earlier than today. Such past
        // rows are greyed out, not clickable, and show neither the calendar nor the offer button.
        boolean isPastShift = eoEmpShift.schDayFnBusiDate().before(currentDate());
        // The offer status appears only in ZipSchedules mode and only when the status text is not
        // empty.
        String offerStatus = eoEmpShift.offerStatus(false);
        if (!hwApplication().isZipSchedules() || isEmptyStr(offerStatus)) {
            schRowBinding.offerStatus.setVisibility(View.GONE);
        } else {
            schRowBinding.offerStatus.setVisibility(View.VISIBLE);
            schRowBinding.offerStatus.setText(offerStatus);
        }
        schRowBinding.jobCodeIcon.setTextColor(eoEmpShift.getPositionColor());
        schRowBinding.rowColor.setBackgroundColor(eoEmpShift.getPositionColor());
        schRowBinding.openShiftTiming.setText(eoEmpShift.shiftTiming());
        schRowBinding.openShiftPosition.setText(eoEmpShift.getPositionTitle());
        schRowBinding.site.setText(eoEmpShift.siteName);
        schRowBinding.overnightShiftIcon.setVisibility(eoEmpShift.isOvernight() ? View.VISIBLE : View.GONE);
        // The device calendar is only checked after code 514 has been granted. Before that, the
        // icon always shows the add image.
        boolean isAlreadyAdded = isAllowToReadPermission && FNCalendarUtil.isEventAlreadyAdded(getHostActivity(), eoEmpShift.primaryKey);
        schRowBinding.addToCalender.setImageResource(isAlreadyAdded ? R.drawable.remove_from_cal : R.drawable.add_to_calender, false);
        // Offering a shift needs all four conditions: swapping allowed, ZipSchedules mode, a shift
        // that is not in the past, and an offer that was not disapproved.
        if (isAllowSwapShift && hwApplication().isZipSchedules() && !isPastShift && !eoEmpShift.isOfferDisapproved())
            schRowBinding.offerShiftBtn.setVisibility(View.VISIBLE);
        else
            schRowBinding.offerShiftBtn.setVisibility(View.GONE);
        schRowBinding.addToCalender.setVisibility(isPastShift ? View.GONE : View.VISIBLE);
        schRowBinding.offerShiftBtn.setOnClickListener((FNOnClickListener) view -> offerShift(view, eoEmpShift));

        if (!isPastShift) {
            schRowBinding.shiftRowParent.setBackgroundColor(FNUIUtil.getColor(getActivity(), android.R.color.white));
            schRowBinding.shiftRowContainer.setBackgroundColor(FNUIUtil.getColor(getActivity(), android.R.color.white));
            schRowBinding.getRoot().setClickable(true);
            schRowBinding.getRoot().setOnClickListener((FNOnClickListener) v -> openDetailPage(eoEmpShift));
        } else {
            schRowBinding.shiftRowParent.setBackgroundColor(FNUIUtil.getColor(getActivity(), R.color.lighterGrey));
            schRowBinding.shiftRowContainer.setBackgroundColor(FNUIUtil.getColor(getActivity(), R.color.lighterGrey));
            schRowBinding.getRoot().setClickable(false);
        }
        // Stores the shift and then requests 502 once the calendar ids have been read, or 514
        // otherwise. After a 514 grant the ids are only read and the rows rebound, so the user
        // must tap again to add or remove the event.
        schRowBinding.addToCalender.setOnClickListener((FNOnClickListener) view -> {
            selectedShift = eoEmpShift;
            int reqId = isAllowToReadPermission ? 502 : 514;
            getHostActivity().requestPermission(reqId);
        });

    }

    private void showTimeOFFRecord(final MySchTimeoffItemBinding schRowBinding, final EOEmpTimeOff eoEmpTimeOff) {
        // True when the time-off ended before today; the delete button is hidden then and shown
        // otherwise.
        boolean isFutureTimeOFF = eoEmpTimeOff.getFnEndDate().before(currentDate());
        schRowBinding.deleteTimeOff.setVisibility(isFutureTimeOFF ? View.GONE : View.VISIBLE);
        // Because isConfirmationAction returns true, the user confirms with a message naming the
        // time-off range before execute posts the cancel request.
        schRowBinding.deleteTimeOff.setOnClickListener(new FNOnClickListener() {
            @Override
            public void execute(View v) {
                FNHttpRequest request = FNHttpUtil.initPostRequest("EOEmpTimeOff_cancelTimeOff", new FNView(schRowBinding.deleteTimeOff), application().actionURLs("EOEmpTimeOff_cancelTimeOff"));
                request.addToQueryParamHash("headerID", eoEmpTimeOff.primaryKey);
                startHttpWorker(new IHttpCallback() {
                    @Override
                    public void onHttpSuccess(IHTTPReq httpReq, FNHttpResponse httpResponse) {

                    }

                    @Override
                    public void onHttpMsgDlgDismiss(IHTTPReq httpReq, FNHttpResponse httpResponse) {
                        // The schedule is reloaded after the server's message dialog is dismissed,
                        // not in onHttpSuccess, which does nothing.
                        makeServerCommunication(true);
                    }
                }, request);

            }

            @Override
            public boolean isConfirmationAction(View view) {
                return true;
            }

            @Override
            public String confirmationMessage(View view) {
                return String.format(FNStringUtil.getStringForID(R.string.sure_to_delete_timeoff), eoEmpTimeOff.timeOffRange());
            }
        });
        // The label shows "all day" for all-day time off, or the timing range otherwise.
        schRowBinding.timeOffTextView.setText(FNStringUtil.getStringForID(R.string.timeOFF) + " : " + (eoEmpTimeOff.isAllDayTimeOff() ? FNStringUtil.getStringForID(R.string.all_day) : eoEmpTimeOff.timingRangeString()));
    }

    @Override
    public void permissionGranted(int requestCode) {
        // A 502 grant without a tapped shift does nothing. Otherwise it warns when no calendar was
        // found, adds the event when it is missing, or removes it when it is already there.
        if (requestCode == 502 && selectedShift != null) {
            if (isEmpty(calendarIDArrayList)) {    //showing warning to add account if no account found
                calendarAccountWarning();
            } else if (!FNCalendarUtil.isEventAlreadyAdded(getHostActivity(), selectedShift.primaryKey)) {
                // The shift's primary key is used as the event id, the same key that
                // isEventAlreadyAdded and deleteEvent look up. The time zone comes from the user's
                // selected site.
                addToCalEvent(calendarIDArrayList, FNStringUtil.getStringForID(R.string.MENU_MYSCH), selectedShift.startTime().getTime(), selectedShift.endTime().getTime(),
                        currentUser().selectedSite().fullTimeZone, selectedShift.primaryKey);
            } else {          //is already added
                removeFromCal(selectedShift.primaryKey);
            }

        }
        if (requestCode == 514) {
            //read calendar
            calendarIDArrayList = FNCalendarUtil.getCalendarIds(getHostActivity());
            isAllowToReadPermission = true;
            setListViewItems(displayMySchListNew());
        }
    }

    @Override
    public void permissionDenied(int requestCode) {
        // Clearing the shift means a later 502 grant does nothing unless the user taps a shift
        // again.
        selectedShift = null;
    }

    /**
     * Opens the day's notes read-only, with the date header fixed to that day.
     */
    private void openAnnouncementFragment(BNENotesData bneNotesData, FNDate busiDate) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("bneNotesData", bneNotesData);
        bundle.putParcelable("busiDate", busiDate);
        bundle.putBoolean("isDateHeaderReadOnly", true);
        bundle.putString("headerTxt", FNStringUtil.getStringForID(com.calvolia.foundation.R.string.MENU_BROADCAST_CREW));
        bundle.putBoolean("isViewOnly", true);
        bundle.putBoolean("isSiteVisible", true);
        updateFragment(new AnnouncementFragment(), bundle);
    }

    /**
     * Builds the flat adapter list. For each day it adds a header tagged with the day, then that
     * day's shifts and time-offs, or a single placeholder when both are empty. For example, a past
     * day with 2 shifts fills positions 0 to 2, and a current day with no entries puts its header
     * at 3 (which becomes selectedIndex) and the placeholder at 4.
     */
    public ArrayList<Object> displayMySchListNew() {
        ArrayList<Object> mySchDetailList = new ArrayList<>();
        if (shiftArray != null) {
            for (BNEMySchedule tempSch : shiftArray) {
                // Only the first day that is not before today sets selectedIndex. A non-negative
                // value from an earlier build is kept, because the callers other than the server
                // response do not reset it.
                if (selectedIndex < 0 && tempSch.fnBusiDate().before(currentDate()) == false) {
                    selectedIndex = mySchDetailList.size();
                }
                FNUIEntityHeader box = new FNUIEntityHeader();
                box.tag = tempSch;
                mySchDetailList.add(box);
                if (isEmpty(tempSch.eoEmpShiftArray) && isEmpty(tempSch.eoEmpTimeOffArray)) {
                    FNUIEntity blankData = new FNUIEntity();
                    blankData.tag = tempSch;
                    blankData.setTitle(FNStringUtil.getStringForID(R.string.no_shift_for_day));
                    mySchDetailList.add(blankData);
                } else {
                    mySchDetailList.addAll(tempSch.eoEmpShiftArray);
                    mySchDetailList.addAll(tempSch.eoEmpTimeOffArray);
                }
            }
        }
        return mySchDetailList;
    }

    @Override
    protected int fragmentLayout() {
        return R.layout.fnlistview_layout;
    }

    @Override
    protected void setAccessibility() {

    }

    @Override
    public void execute(View view) {
        // Only the broadcast banner routes clicks through here; it opens the list of broadcasts.
        if (view.getId() == broadcastView.getId()) {
            openBroadcastDetailFragment();
        }
    }

    private void openBroadcastDetailFragment() {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("broadcastList", bneNotesDataList);
        bundle.putString("headerTxt", FNStringUtil.getStringForID(com.calvolia.foundation.R.string.MENU_BROADCAST_CREW));
        updateFragment(new BroadcastDetailFragment(), bundle);
    }

    @Override
    public boolean onBackPressed() {
        // When the open menu item is the primary one, back sends the app to the background and
        // returns false instead of leaving the fragment.
        if (application().isClickedMenuIsPrimary()) {
            moveTaskToBack();
            return false;
        }
        return super.onBackPressed();
    }

    @Override
    public FNEnum getDateTypeIID() {
        // Makes the date header work in two-week steps.
        return FNEnum.TWO_WEEK;
    }

    /**
     * Asks the server which employees may take the shift. A null result or a count of zero shows a
     * dialog; otherwise the shift and the eligibility result are passed to ShiftOfferFragment.
     */
    private void offerShift(View view, EOEmpShift eoEmpShift) {
        FNHttpRequest request = FNHttpUtil.initPostRequest("EOEmpShift_eligibleEmpForShiftOffer", new FNView(view), application().actionURLs("EOEmpShift_eligibleEmpForShiftOffer"));
        request.addToQueryParamHash("headerID", eoEmpShift.primaryKey);
        request.setResultEntityType(EOEligibleEmpOffer.class);

        startHttpWorker((req, response) -> {


            eoEligibleEmpOffer = (EOEligibleEmpOffer) response.resultObject();
            if (eoEligibleEmpOffer == null || eoEligibleEmpOffer.eligibleEmpCount() == 0) {

                FNUIUtil.showDialog(R.string.No_Employee_available_for_this_shift);

            } else {
                Bundle bundle = new Bundle();
                bundle.putParcelable("eoEmpShift", eoEmpShift);
                bundle.putString("headerTxt", FNStringUtil.getStringForID(R.string.shiftOffer));
                bundle.putParcelable("eoEligibleEmpOffer", eoEligibleEmpOffer);
                updateFragment(new ShiftOfferFragment(), bundle);


            }
        }, request);
    }


    /**
     * The swap flag from the last response goes along so the detail page can decide whether to
     * offer the shift.
     */
    private void openDetailPage(EOEmpShift eoEmpShift) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("eoEmpShift", eoEmpShift);
        bundle.putBoolean("isAllowSwapShift", isAllowSwapShift);
        bundle.putString("headerTxt", FNStringUtil.getStringForID(R.string.MENU_MYSCH));
        updateFragment(new MySchDetailFragment(), bundle);
    }


    /**
     * After the user confirms, the event keyed by the shift id is deleted. Only when deleteEvent
     * reports more than zero deletions is a message shown, and dismissing it rebinds the rows so
     * the icon flips back to add. With zero deletions nothing else happens.
     */
    private void removeFromCal(final long empShiftId) {
        final FNAlertDialog alertDialog = new FNAlertDialog(FNAlertDialog.FNAlertDialogType.confirmation) {
            @Override
            public void onConfirmation() {
                super.onConfirmation();
                int n = FNCalendarUtil.deleteEvent(getHostActivity(), empShiftId);
                if (n > 0) {
                    FNAlertDialog alert = new FNAlertDialog() {
                        @Override
                        public void onDefault() {
                            super.onDefault();
                            setListViewItems(displayMySchListNew());
                        }
                    };
                    alert.show(R.string.event_removed_from_calendar);
                }
            }
        };
        alertDialog.show(R.string.confirmation_delete_events);
    }

    private void calendarAccountWarning() {
        FNAlertDialog alertDialog = new FNAlertDialog(FNAlertDialog.FNAlertDialogType.warning);
        alertDialog.show(R.string.message_for_add_calendar_account);
    }

    /**
     * After confirmation, a single calendar gets the event at once. With more than one calendar, a
     * bottom sheet lets the user pick one, and the sheet is dismissed before the event is added.
     * With an empty list nothing is added.
     */
    private void addToCalEvent(final ArrayList<FNCalendarUtil.CalendarID> calendarIDArrayList, final String title, final long startTimeMs, final long endTimeMs, final String timeZone, final long eventId) {
        FNAlertDialog alertDialog = new FNAlertDialog(FNAlertDialog.FNAlertDialogType.confirmation) {
            @Override
            public void onConfirmation() {
                if (calendarIDArrayList.size() == 1) {
                    long calId = calendarIDArrayList.get(0).calendarID;
                    addScheduleEvent(getContext(), title, startTimeMs, endTimeMs, timeZone, eventId, calId);

                } else {
                    if (!isEmpty(calendarIDArrayList)) {
                        if (calendarIDArrayList.size() > 1) {
                            CalUserAccountsBottomSheetDialog selectableBS = new CalUserAccountsBottomSheetDialog(calendarIDArrayList) {
                                @Override
                                public void getFilterList(long calID) {
                                    dismiss();
                                    addScheduleEvent(getContext(), title, startTimeMs, endTimeMs, timeZone, eventId, calID);
                                }
                            };
                            selectableBS.show();
                        }
                    }
                }
            }
        };
        alertDialog.show(R.string.add_confirmation_event);
    }

    /**
     * A null result from addEventToCal shows the sync warning. Any other result shows the success
     * message, and dismissing that message rebinds the list.
     */
    private void addScheduleEvent(Context context, String title, long startTimeMs, long endTimeMs, String timeZone, long eventId, long calId) {
        if (FNCalendarUtil.addEventToCal(context, title, startTimeMs, endTimeMs, timeZone, eventId, calId) == null) {
            syncCalendarMsg();
        } else {
            addConfirmationMsg();
        }
    }

    private void addConfirmationMsg() {
        FNAlertDialog alertDialog = new FNAlertDialog() {
            @Override
            public void onDefault() {
                setListViewItems(displayMySchListNew());
            }
        };

        alertDialog.show(R.string.event_added_message);

    }

    private void syncCalendarMsg() {
        FNAlertDialog alertDialog = new FNAlertDialog(FNAlertDialog.FNAlertDialogType.warning);
        alertDialog.show(R.string.calendar_sync_message);
    }

    /**
     * Rebinding on resume keeps the calendar icons in line with changes made outside the app.
     * selectedIndex is not reset, so the stored position is kept.
     */
    @Override
    public void onResume() {
        super.onResume();
        setListViewItems(displayMySchListNew());
    }
}
