/*
 * Shows one week of shift schedules as a single scrolling list, with each day header followed by
 * rows for that day. getRequest loads the week; onServerCommunicationComplete stores the
 * EOSchWeekMain, calls init on it, hands it to ZSFilter and calls dataToView. dataToView flattens
 * the week into FNUIEntityHeader and RowItem entries, and createHeader and createRow draw them
 * with the same sch_pad_row layout. Managers see one row per employee per day, while crew see the
 * week grouped by site, then day, then employee. The fields eoSchWeekMain, unPublishedObjPkList,
 * firstVisibleRow and allUnchecked are shared by these steps. Publish and delete reload the page
 * when they succeed, and filter changes only rebuild the list from the week already loaded.
 */
package com.ralrotix.rib.zipschedules.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.ralrotix.rib.zipschedules.activities.R;
import com.ralrotix.rib.zipschedules.activities.databinding.SchPadRowBinding;
import com.ralrotix.rib.zipschedules.activities.databinding.SchPadRowItemBinding;
import com.ralrotix.rib.zipschedules.bean.BNEDaySchedule;
import com.ralrotix.rib.zipschedules.bean.BNEScheduleData;
import com.ralrotix.rib.zipschedules.entity.EODayMain;
import com.ralrotix.rib.zipschedules.entity.EOEmpShift;
import com.ralrotix.rib.zipschedules.entity.EOLKDepartment;
import com.ralrotix.rib.zipschedules.entity.EOSchDayMain;
import com.ralrotix.rib.zipschedules.entity.EOSchWeekMain;
import com.ralrotix.rib.zipschedules.entity.ZSEmpMain;
import com.ralrotix.rib.zipschedules.helper.ZSFilter;
import com.ralrotix.rib.zipschedules.helper.ZSUIConstants;
import com.android.foundation.entity.FNView;
import com.android.foundation.httpworker.FNHttpRequest;
import com.android.foundation.httpworker.FNHttpResponse;
import com.android.foundation.httpworker.FNHttpUtil;
import com.android.foundation.httpworker.IHTTPReq;
import com.android.foundation.httpworker.IHttpCallback;
import com.android.foundation.opt.FNConstants;
import com.android.foundation.opt.FNEnum;
import com.android.foundation.time.FNDate;
import com.android.foundation.ui.component.FNButton;
import com.android.foundation.ui.component.FNImageView;
import com.android.foundation.ui.fragment.FilterPageFragment;
import com.android.foundation.ui.listener.FNOnClickListener;
import com.android.foundation.ui.model.FNUIEntity;
import com.android.foundation.ui.model.FNUIEntityHeader;
import com.android.foundation.util.FNStringUtil;
import com.android.foundation.util.FNUIUtil;
import com.calvolia.foundation.entity.EOLkJobPosition;
import com.calvolia.foundation.ui.base.HWFragment;
import com.calvolia.foundation.ui.fragment.AnnouncementFragment;

import java.util.ArrayList;

/**
 * Registers itself as the click listener for the filter icon and the footer buttons, and routes
 * every click through execute by view id.
 */
public class ScheduleFragment extends HWFragment {

    private FNImageView filter;
    private LinearLayout dateCompContainer;
    private EOSchWeekMain eoSchWeekMain;
    private String headerText;
    private FNButton addShiftButton, publishButton;
    /**
     * Filter items left unchecked the last time the filter page finished; null until then, and
     * reset to null each time the fragment becomes visible. Only its size is used, to choose the
     * filter icon colour.
     */
    private ArrayList<FNUIEntity> allUnchecked;
    /**
     * Primary keys of unpublished shifts from the last manager load. A non-empty list enables
     * Publish and is sent with the publish request; it is replaced by an empty list once
     * publishing succeeds.
     */
    private ArrayList<Long> unPublishedObjPkList = new ArrayList<>();
    /**
     * List index to scroll to; -1 means not chosen yet. Each load resets it, eoSchDayMainArray
     * sets it once per load, and later filter rebuilds keep the same value.
     */
    private int firstVisibleRow = -1;
    /**
     * Fixed when the fragment is constructed; if there is no current user at that time, the
     * fragment behaves as the manager view.
     */
    private final boolean isCrew;
    /**
     * Reassigned on every header or row bind, so it always refers to the row bound most recently.
     */
    SchPadRowBinding schPadRowBinding;

    public ScheduleFragment() {
        isCrew = (currentUser() != null && currentUser().isCrew());
    }

    /**
     * When the fragment becomes visible, both the unchecked-item list and the shared ZSFilter
     * state are cleared, so an earlier filter selection is not applied to this showing.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        if(menuVisible) {
            allUnchecked = null;
            ZSFilter.filter().clearFilter();
        }
        super.setMenuVisibility(menuVisible);
    }

    @Override
    protected void loadView() {
        headerText = FNStringUtil.getStringForID(isCrew ? R.string.Shift_Details : R.string.Edit_Shift);
        dateCompContainer = findViewById(R.id.dateCompContainer);
        // With attachToRoot true, inflate returns dateCompContainer itself, so the lookups below
        // search the container that now holds the inflated header.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.task_header, dateCompContainer, true);
        filter = view.findViewById(R.id.filter);
        LinearLayout datepartView = view.findViewById(R.id.datepartView);
        // The footer's submit button acts as "create shift" and its cancel button acts as
        // "publish"; execute maps these same ids back to those actions.
        addShiftButton = findViewById(R.id.submitButton);
        publishButton = findViewById(R.id.cancelButton);

        addDateRangeComp(datepartView, FNStringUtil.getStringForID(R.string.calendar));
        // Only managers get the footer buttons; crew views are read-only.
        if(!isCrew) {
            addFooter();
        }
    }

    @Override
    protected void setClickListeners() {
        filter.setOnClickListener(this);
    }

    /**
     * Until a week has loaded, only the date container is shown and the filter icon keeps its
     * inflated visibility. After a load, the icon is hidden in unassigned mode or when the week
     * has no job positions.
     */
    @Override
    protected void setAccessibility() {
        dateCompContainer.setVisibility(View.VISIBLE);
        if(isEmpty(eoSchWeekMain))
            return;

        filter.setVisibility(isUnassignedFragment() || isEmpty(eoSchWeekMain.eoLkJobPositionArray)? View.GONE :View.VISIBLE);
    }

    /**
     * Rebuilds the whole list from eoSchWeekMain, and is called both after a load and after the
     * filter page finishes. The icon turns green only when some items are unchecked and their
     * count differs from the department-plus-position total. For example, 2 unchecked out of 5
     * gives green, while 0 or 5 unchecked gives grey.
     */
    @Override
    protected void dataToView() {
        if(isEmpty(eoSchWeekMain))
            return;

        loadAltaListView(layoutResId(), dataArray(), true, false);
        setListViewDivider(android.R.color.transparent, 0);

        setListItemPosition();

        filter.setImageResource(!isEmpty(allUnchecked) && allUnchecked.size() != eoSchWeekMain.getDeptAndJobPositionSize() ? R.drawable.filter_green : com.android.foundation.R.drawable.filter_grey);
    }

    /**
     * Passed to eoSchWeekMain.init right after each load.
     */
    protected ZSUIConstants scheduleType() {
        return isCrew ? ZSUIConstants.SITE_SCHEDULE :  ZSUIConstants.SCHEDULE;
    }

    @Override
    protected int fragmentLayout() {
        return R.layout.fnlistview_layout;
    }

    /**
     * Returns false here, so every unassigned-shift branch in this class runs only when an
     * overriding class returns true.
     */
    protected boolean isUnassignedFragment() {
        return false;
    }

    /**
     * Runs from loadView, so if eoSchWeekMain is still null at that point, updateFooter hides both
     * buttons until a load completes.
     */
    private void addFooter() {
        findViewById(R.id.footerLayout).setVisibility(View.VISIBLE);
        addShiftButton.setText(!isUnassignedFragment() ? R.string.Create_Shift : R.string.Create_Unassigned_Shifts);

        if(!isUnassignedFragment()) {
            publishButton.setText(R.string.Publish);
            checkAccessDetail(publishButton, "RIBSchBean_publishShift");
        }
        else {
            publishButton.setVisibility(View.GONE);
        }

        updateFooter();
    }

    /**
     * Both buttons are hidden when nothing is loaded or when the selected date falls before the
     * start of the current week, so past weeks cannot get new shifts or be published. A date in
     * the current week or later shows the create button and wires its click.
     */
    private void updateFooter() {
        if(eoSchWeekMain == null || getSelectedDate().before(currentDate().startOfWeek())) {
            if(addShiftButton != null) {
                addShiftButton.setVisibility(View.GONE);
            }

            if (publishButton != null) {
                publishButton.setVisibility(View.GONE);
            }
        }
        else {
            if(addShiftButton != null) {
                addShiftButton.setVisibility(View.VISIBLE);
                addShiftButton.setOnClickListener(this);
            }

            if (publishButton != null) {
                if(!checkAccessDetail(publishButton, "RIBSchBean_publishShift"))
                    publishButton.setVisibility(View.VISIBLE);

                publishButton.setOnClickListener(this);
                updatePublishButton();
            }
        }

        // This runs after both branches above, so in unassigned mode Publish stays hidden even if
        // it was just made visible.
        if(isUnassignedFragment()) {
            publishButton.setVisibility(View.GONE);
        }
    }

    /**
     * Publish is enabled only while unpublished shift keys exist, so an already-published week
     * shows a disabled button.
     */
    private void updatePublishButton() {
        if(publishButton == null)
            return;

        publishButton.setEnabled(isNonEmpty(unPublishedObjPkList));
        checkAccessDetail(publishButton, "RIBSchBean_publishShift");

    }

    /**
     * Crew and managers call different actions. Both send the selected object's ssPK as headerID
     * and the selected date in server format, and crew also send the date in the object hash. The
     * response is parsed into an EOSchWeekMain.
     */
    @Override
    public FNHttpRequest getRequest() {
        String action = isCrew ? "EOCustUser_siteScheduleData" : "RIBSchBean_scheduleForWeekOfSite";
        FNHttpRequest request = FNHttpUtil.initPostRequest(action, new FNView("PAGE_LOAD", "PAGE_LOAD"), application().actionURLs(action));
        request.addToQueryParamHash("headerID", selectedObject().ssPK);
        request.addToQueryParamHash("busiDate", getSelectedDate().toServerFormat());

        if(isCrew)
            request.addToObjectHash("busiDate", getSelectedDate().toServerFormat());

        request.setResultEntityType(EOSchWeekMain.class);

        return request;
    }

    @Override
    public void onServerCommunicationComplete(FNHttpResponse httpResponse) {
        // Reset so eoSchDayMainArray chooses a new scroll target for the newly loaded week.
        firstVisibleRow = -1;
        eoSchWeekMain = (EOSchWeekMain) httpResponse.resultObject();
        // A null result clears the stored week without redrawing, so the list keeps its old rows,
        // but dataToView and setAccessibility return early from now on.
        if(eoSchWeekMain == null)
            return;

        // The unread-message count comes with the schedule, so the header badge is refreshed on
        // every week load.
        currentUser().numOfUnReadMsgs = eoSchWeekMain.noOfUnReadMsgCount();
        getHostActivity().headerFragment().updateNotificationCount();

        eoSchWeekMain.init(scheduleType());

        // Only the manager's assigned view takes the unpublished keys; other modes keep the
        // previous list (empty at first), so Publish stays disabled there.
        if(!isCrew && !isUnassignedFragment()) {
            unPublishedObjPkList = eoSchWeekMain.unpublishedEmpShifts;
            updatePublishButton();
        }
        ZSFilter.filter().setEOSchWeekMain(eoSchWeekMain);
        // The list is drawn first, then the filter visibility and the footer are set from the new
        // week.
        dataToView();

        setAccessibility();

        updateFooter();
    }

    /**
     * Crew mode never sets firstVisibleRow, and a week with no day on or after today leaves it at
     * -1. In both cases the list scrolls to row 0.
     */
    private void setListItemPosition() {
        if(firstVisibleRow < 0)
            firstVisibleRow = 0;

        super.setListItemPosition(firstVisibleRow);
    }

    private ArrayList<Object> dataArray() {
        ArrayList<Object> result = new ArrayList<>();
        if(eoSchWeekMain != null) {
            if(isCrew) {
                result.addAll(siteScheduleData());
            }
            else {
                result.addAll(eoSchDayMainArray());
            }
        }

        return result;
    }

    /**
     * Each site with days yields a site header tagged with BNEScheduleData. Each of its days
     * yields a header tagged with the BNEDaySchedule and carrying the site name in detail1,
     * followed by one RowItem per employee of that site with filtered shifts that day. For
     * example, one site with two days and three employees working only on day one gives a site
     * header, day-one header, three rows, day-two header and an end header, seven entries in
     * total.
     */
    private ArrayList<Object> siteScheduleData() {
        ArrayList<Object> result = new ArrayList<>();
        if(eoSchWeekMain == null || eoSchWeekMain.scheduleData == null)
            return result;

        for (BNEScheduleData scheduleData : eoSchWeekMain.scheduleData) {
            if(!isNonEmpty(scheduleData.daySchArray))
                continue;

            FNUIEntityHeader weekHeader = new FNUIEntityHeader();
            weekHeader.tag = scheduleData;
            result.add(weekHeader);

            for (BNEDaySchedule daySch : scheduleData.daySchArray) {
                FNUIEntityHeader dayHeader = new FNUIEntityHeader();
                dayHeader.tag = daySch;
                dayHeader.setDetail1(scheduleData.siteName);
                result.add(dayHeader);

                for (ZSEmpMain empMain : eoSchWeekMain.empMainArray(scheduleData.siteName)) {
                    ArrayList<EOEmpShift> shiftArray = empMain.filteredShiftArrayForDayIndex(daySch.dayIndex);
                    if(!isNonEmpty(shiftArray))
                        continue;

                    RowItem rowItem = new RowItem();
                    rowItem.empMain = empMain;
                    rowItem.eoSchDayMain = daySch;
                    result.add(rowItem);
                }
            }
        }
        // The closing untagged header is added only when there is content; createHeader draws an
        // untagged header as an empty row.
        if(!isEmpty(result))
            result.add(new FNUIEntityHeader());

        return result;
    }

    /**
     * Each day adds a header tagged with its EOSchDayMain. In unassigned mode one row follows per
     * unassigned shift; otherwise one row per employee whose filtered shifts for that day are
     * non-empty. Employees with no shifts that day get no row.
     */
    private ArrayList<Object> eoSchDayMainArray() {
        ArrayList<Object> result = new ArrayList<>();
        if(eoSchWeekMain == null)
            return result;

        for(int i = 0; i < eoSchWeekMain.eoSchDayMainArray.size(); i++) {
            EOSchDayMain eoSchDayMain = eoSchWeekMain.eoSchDayMainArray.get(i);
            FNDate today = currentDate();
            // Records the index of the first day header dated today or later. For example, if
            // today is Wednesday, Monday has two rows and Tuesday one, then Monday's header is at
            // 0, Tuesday's at 3 and Wednesday's at 5, so the list scrolls to 5.
            if(firstVisibleRow < 0 && (eoSchDayMain.getFnBusiDate().equals(today) || eoSchDayMain.getFnBusiDate().after(today))) {
                firstVisibleRow = result.size();
            }
            FNUIEntityHeader headerData = new FNUIEntityHeader();
            headerData.tag = eoSchDayMain;
            result.add(headerData);

            if(isUnassignedFragment()) {
                ArrayList<EOEmpShift> eoEmpShiftArray = eoSchWeekMain.unassignedShiftArrayForDayIndex(eoSchDayMain.dayIndex);
                for (EOEmpShift eoEmpShift : eoEmpShiftArray) {
                    RowItem rowItem = new RowItem();
                    rowItem.eoSchDayMain = eoSchDayMain;
                    rowItem.eoEmpShift = eoEmpShift;

                    result.add(rowItem);
                }
            }
            else {
                for(ZSEmpMain empMain : eoSchWeekMain.empMainArray(null)) {
                    ArrayList<EOEmpShift> shiftArray = empMain.filteredShiftArrayForDayIndex(eoSchDayMain.dayIndex);
                    if(!isNonEmpty(shiftArray))
                        continue;

                    RowItem rowItem = new RowItem();
                    rowItem.empMain = empMain;
                    rowItem.eoSchDayMain = eoSchDayMain;

                    result.add(rowItem);
                }
            }
        }

        // An untagged closing header is always appended, even for a week with no days, and is
        // drawn as an empty row.
        result.add(new FNUIEntityHeader());

        return result;
    }

    /**
     * A single list entry. eoSchDayMain is typed EODayMain so that both EOSchDayMain (manager) and
     * BNEDaySchedule (crew) fit. Unassigned rows set eoEmpShift, and all other rows set empMain.
     */
    static class RowItem {
        EODayMain eoSchDayMain;
        ZSEmpMain empMain;
        EOEmpShift eoEmpShift;
    }

    /**
     * Only RowItem entries are drawn here; any other object leaves the view untouched.
     */
    @Override
    public void createRow(View view, Object obj) {
        if(obj instanceof RowItem) {
            createDateRow(view, (RowItem) obj);
        }

    }

    /**
     * Headers and rows share one layout, so each row bind turns the header and site sections off
     * and the data sections on explicitly.
     */
    private void createDateRow(View view, RowItem rowItem) {

        schPadRowBinding = SchPadRowBinding.bind(view);

        schPadRowBinding.headerContainer.setVisibility(View.GONE);
        schPadRowBinding.noRecordView.setVisibility(View.GONE);
        schPadRowBinding.dataContainer.setVisibility(View.VISIBLE);
        schPadRowBinding.empRow.setVisibility(View.VISIBLE);

        schPadRowBinding.siteHeaderView.setVisibility(View.GONE);

        if(isUnassignedFragment()) {
            addUnassignedRow(schPadRowBinding, rowItem.eoEmpShift, rowItem.eoSchDayMain.getFnBusiDate());
        }
        else {
            addEmpRow(schPadRowBinding, rowItem.empMain, rowItem.eoSchDayMain);
        }
    }

    /**
     * A row is greyed, not clickable and has no delete buttons when its day is before today. For
     * managers, today's row is also past when the employee is not active. At most two shifts are
     * drawn, and the rest are counted in a "more" label: five shifts show the first two plus "3
     * more".
     */
    private void addEmpRow(SchPadRowBinding rowBinding, ZSEmpMain empMain, EODayMain schDayMain) {
        rowBinding.employeeName.setText(empMain.getFormattedTitle());
        rowBinding.employeeImageView.setURL(empMain.objUrl, empMain.getFormattedTitle());
        rowBinding.minorEmpImage.setVisibility(empMain.isMinor ? View.VISIBLE : View.GONE);

        boolean isPastDate = schDayMain.getFnBusiDate().before(currentDate()) || (!isCrew && schDayMain.getFnBusiDate().equals(currentDate()) && !empMain.isActive());

        rowBinding.rowContainer.setBackgroundColor(FNUIUtil.getColor(getActivity(), isPastDate ? R.color.lighterGrey : android.R.color.transparent));

        View lastDeviderView = null;
        SchPadRowItemBinding shiftView2 = rowBinding.secondShiftContainer;
        shiftView2.getRoot().setVisibility(View.GONE);
        ArrayList<EOEmpShift> eoEmpShiftArray = empMain.filteredShiftArrayForDayIndex(schDayMain.dayIndex);

        int moreShifts = Math.max(eoEmpShiftArray.size() - 2, 0);
        rowBinding.moreThanTwoShift.setVisibility(moreShifts > 0 ? View.VISIBLE : View.GONE);
        if(moreShifts > 0)
            rowBinding.moreThanTwoShift.setText(FNUIUtil.fromHtml(FNStringUtil.getStringForID(R.string.more_shift, moreShifts)));

        int index = 0;
        for(EOEmpShift empShift : eoEmpShiftArray) {
            if(index == 2)
                break;

            // The second shift container starts hidden and is shown only when a second shift
            // exists.
            if(index == 1)
                shiftView2.getRoot().setVisibility(View.VISIBLE);

            SchPadRowItemBinding shiftView = index == 0 ? rowBinding.firstShiftContainer : shiftView2;

            // The first shift's divider is hidden; when a second shift is drawn, the divider of
            // the one before it is turned on, so a divider appears only between two shifts.
            if(index == 0)
                shiftView.devider.setVisibility(View.GONE);
            else
            if(lastDeviderView != null)
                lastDeviderView.setVisibility(View.VISIBLE);

            addShiftRow(shiftView, empShift, isPastDate);
            lastDeviderView = shiftView.devider;

            index++;
        }

        // INVISIBLE rather than GONE keeps the arrow's space, so past and current rows stay
        // aligned.
        if(isPastDate) {
            rowBinding.explore.setVisibility(View.INVISIBLE);
            rowBinding.empRow.setClickable(false);
        }
        else {
            rowBinding.empRow.setClickable(true);
            rowBinding.explore.setVisibility(View.VISIBLE);

            // Opens the detail for this employee and day index; the listener is set only on rows
            // that are not past.
            rowBinding.empRow.setOnClickListener((FNOnClickListener) view -> openShiftDetail(empMain, schDayMain.dayIndex));
        }
    }

    /**
     * Unassigned rows hide the employee info and show their single shift in the first container. A
     * row counts as past only when its day is before today, without the inactive-employee rule
     * used for employee rows.
     */
    private void addUnassignedRow(SchPadRowBinding rowBinding, EOEmpShift empShift, FNDate schDayMain) {

        rowBinding.empInfoContainer.setVisibility(View.GONE);
        rowBinding.employeeName.setVisibility(View.GONE);

        boolean isPastDate = schDayMain.before(currentDate());

        addShiftRow(SchPadRowItemBinding.bind(rowBinding.firstShiftContainer.getRoot()), empShift, isPastDate);
        SchPadRowItemBinding binding = SchPadRowItemBinding.bind(rowBinding.secondShiftContainer.getRoot());
        binding.getRoot().setVisibility(View.GONE);
        if(isPastDate) {
            rowBinding.empRow.setClickable(false);
        }
        else {
            rowBinding.empRow.setClickable(true);

            rowBinding.empRow.setOnClickListener((FNOnClickListener) view -> openUnassignedShiftDetail(empShift));
        }
    }

    /**
     * Manager rows start break and duration as INVISIBLE so they keep their space, and crew rows
     * start them as GONE. For managers, duration is then always shown, and break only when
     * calculatedBrkMinutes is above zero: 30 minutes shows the break row, while 0 leaves it
     * invisible but still taking space.
     */
    private void addShiftRow(SchPadRowItemBinding shiftRowView, EOEmpShift eoEmpShift, boolean readOnly) {
        shiftRowView.breakRow.setVisibility(isCrew ? View.GONE : View.INVISIBLE);
        shiftRowView.durationRow.setVisibility(isCrew ? View.GONE : View.INVISIBLE);
        FNUIUtil.setBackground(FNUIUtil.getRectShape(eoEmpShift.getPositionColor(), 5), shiftRowView.rowColor);

        shiftRowView.openShiftTiming.setText(eoEmpShift.shiftTiming());
        shiftRowView.overnightShiftIcon.setVisibility(eoEmpShift.isOvernight() ? View.VISIBLE : View.GONE);

        if(!isCrew) {
            shiftRowView.durationRow.setVisibility(View.VISIBLE);
            shiftRowView.shiftDurationView.setText(eoEmpShift.shiftDuration().concat(" ").concat(FNStringUtil.getStringForID(com.calvolia.foundation.R.string.Hrs)));
            if(eoEmpShift.calculatedBrkMinutes() > 0) {
                shiftRowView.breakRow.setVisibility(View.VISIBLE);
                shiftRowView.breakDurationView.setText(eoEmpShift.breakDuration().concat(" ").concat(FNStringUtil.getStringForID(com.calvolia.foundation.R.string.Hrs)));
            }
        }

        // In the manager view, a shared shift shows its site name and a store icon instead of the
        // position title and job icon; crew always see the position.
        if(eoEmpShift.isSharedShift && !isCrew) {
            shiftRowView.sharedShiftImage.setVisibility(View.VISIBLE);
            shiftRowView.openShiftPosition.setText(eoEmpShift.siteName);
            shiftRowView.jobCodeIcon.setTextColor(FNConstants.lightBlackColor);
            shiftRowView.jobCodeIcon.setText(com.android.foundation.R.string.icon_store);
        }
        else {
            shiftRowView.sharedShiftImage.setVisibility(View.GONE);
            shiftRowView.openShiftPosition.setText(eoEmpShift.getPositionTitle());
            shiftRowView.jobCodeIcon.setTextColor(eoEmpShift.getPositionColor());
            shiftRowView.jobCodeIcon.setText(com.android.foundation.R.string.icon_job);
        }

        // Checks the live current user rather than the isCrew field. Both branches set italics, so
        // only the colour separates unposted shifts (red) from posted ones (light black).
        if(!isUnassignedFragment() && !currentUser().isCrew()){
            if(!eoEmpShift.isPosted){
                int color = FNUIUtil.getColor(com.calvolia.foundation.R.color.red);
                shiftRowView.openShiftTiming.setTextColor(color);
                shiftRowView.openShiftPosition.setTextColor(color);
                shiftRowView.shiftDurationView.setTextColor(color);
                shiftRowView.openShiftTiming.setTypeface(null, Typeface.ITALIC);
                shiftRowView.breakDurationView.setTextColor(color);
                shiftRowView.breakDurationView.setTypeface(null, Typeface.ITALIC);
                shiftRowView.openShiftPosition.setTypeface(null, Typeface.ITALIC);
                shiftRowView.shiftDurationView.setTypeface(null, Typeface.ITALIC);
            }else{
                shiftRowView.openShiftTiming.setTypeface(null, Typeface.ITALIC);
                shiftRowView.openShiftPosition.setTypeface(null, Typeface.ITALIC);
                shiftRowView.shiftDurationView.setTypeface(null, Typeface.ITALIC);
                shiftRowView.shiftDurationView.setTextColor(FNConstants.lightBlackColor);
                shiftRowView.breakDurationView.setTypeface(null, Typeface.ITALIC);
                shiftRowView.breakDurationView.setTextColor(FNConstants.lightBlackColor);
                shiftRowView.openShiftTiming.setTextColor(FNConstants.lightBlackColor);
                shiftRowView.openShiftPosition.setTextColor(FNConstants.lightBlackColor);
            }
        }

        // No delete button for crew, past days or shared shifts. Otherwise a tap first asks for
        // confirmation, and deleteShift runs only when the user confirms.
        if(isCrew || readOnly || eoEmpShift.isSharedShift) {
            shiftRowView.deleteBttnLayout.setVisibility(View.GONE);
        }
        else {
            shiftRowView.deleteBttnLayout.setVisibility(View.VISIBLE);

            shiftRowView.deleteBttnLayout.setOnClickListener(new FNOnClickListener() {
                @Override
                public void execute(View v) {
                    deleteShift(eoEmpShift, v);
                }

                @Override
                public String confirmationMessage(View v) {
                    return FNStringUtil.getStringForID(R.string.Do_you_want_to_delete_this_shift);
                }

                @Override
                public boolean isConfirmationAction(View v) {
                    return true;
                }
            });
        }

        // The shift-level arrow is only changed in unassigned mode, where it stays in place but
        // hidden for past days.
        if(isUnassignedFragment()) {
            shiftRowView.explore.setVisibility(readOnly ? View.INVISIBLE : View.VISIBLE);
        }

        shiftRowView.shiftRowContainer.setBackgroundColor(FNUIUtil.getColor(getActivity(), readOnly ? R.color.lighterGrey : android.R.color.transparent));

    }

    /**
     * Sends the shift's primary key as headerID. Success does nothing right away; the page reloads
     * only after the response dialog is dismissed and the response is not an error.
     */
    private void deleteShift(EOEmpShift shift, View view) {
        FNHttpRequest request = FNHttpUtil.initPostRequest("EOEmpShift_deleteShiftObject", new FNView(view), application().actionURLs("EOEmpShift_deleteShiftObject"));
        request.addToQueryParamHash("headerID", shift.primaryKey);

        startHttpWorker(new IHttpCallback() {
            @Override
            public void onHttpSuccess(IHTTPReq ihttpReq, FNHttpResponse httpResponse) {}

            @Override
            public void onHttpMsgDlgDismiss(IHTTPReq ihttpReq, FNHttpResponse httpResponse) {
                if(!httpResponse.isError())
                    reloadPage();
            }
        }, request);
    }

    /**
     * The cancelButton id publishes and the submitButton id creates a shift, matching the text set
     * in addFooter.
     */
    @Override
    public void execute(View view) {
        if(view.getId() == R.id.cancelButton) {
            publishShift();
        }
        else
        if(view.getId() == R.id.submitButton) {
            addShift();
        }
        else if(view.getId() == R.id.filter) {
            openFilterFragment();
        }
    }

    /**
     * Weekly date type, which matches the week-based load and the start-of-week check in
     * updateFooter.
     */
    @Override
    public FNEnum getDateTypeIID() {
        return FNEnum.WEEKLY;
    }

    @Override
    public boolean onBackPressed() {
        // When the clicked menu is the primary one, the task goes to the background and false is
        // returned instead of leaving the fragment.
        if (application().isClickedMenuIsPrimary()) {
            moveTaskToBack();
            return false;
        }

        return super.onBackPressed();
    }

    /**
     * Passes the day's notes and date to the announcement screen, keeps the date header read-only
     * and asks for the parent to reload. The title depends on whether the user is crew or a
     * supervisor.
     */
    private void openAnnouncementFragment(EOSchDayMain daySch) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("bneNotesData", daySch.dayNotesArray);
        bundle.putParcelable("busiDate", daySch.getFnBusiDate());
        bundle.putBoolean("isDateHeaderReadOnly", true);
        bundle.putBoolean("isReloadParent", true);

        bundle.putString("headerTxt", getString(currentUser().isCrewOrSupervisor() ? com.calvolia.foundation.R.string.MENU_BROADCAST_CREW : com.calvolia.foundation.R.string.MENU_BROADCAST));

        updateFragment(new AnnouncementFragment(), bundle);
    }

    /**
     * The title and the unassigned flag both follow isUnassignedFragment, so the same
     * AddShiftFragment creates either kind of shift.
     */
    private void addShift() {
        Bundle bundle = new Bundle();

        bundle.putString("headerTxt", getString(!isUnassignedFragment() ? R.string.Create_Shift : R.string.Create_Unassigned_Shifts));
        bundle.putBoolean("isUnAssinedShift", isUnassignedFragment());
        updateFragment(new AddShiftFragment(), bundle);
    }

    /**
     * Passes a new EOSchWeekMain that carries only the job position lists, the time-off hash and
     * nextDay from the loaded week, together with the employee and the day index.
     */
    private void openShiftDetail(ZSEmpMain eoEmpMain, int dayIndex) {
        Bundle bundle = new Bundle();

        bundle.putString("headerTxt", headerText);
        EOSchWeekMain weekMain = new EOSchWeekMain();
        weekMain.eoLkAllJobPositionArray = eoSchWeekMain.eoLkAllJobPositionArray;
        weekMain.eoLkJobPositionArray = eoSchWeekMain.eoLkJobPositionArray;
        weekMain.timeOffHashForDayIndex = eoSchWeekMain.timeOffHashForDayIndex;
        weekMain.nextDay = eoSchWeekMain.nextDay;

        bundle.putInt("dayIndex", dayIndex);
        bundle.putParcelable("eoEmpMain", eoEmpMain);
        bundle.putParcelable("eoSchWeekMain", weekMain);
        updateFragment(new ShiftDetailFragment(), bundle);
    }

    /**
     * Reuses AddShiftFragment in update mode, passing the unassigned shift to edit.
     */
    private void openUnassignedShiftDetail(EOEmpShift eoEmpShift) {
        Bundle bundle = new Bundle();

        bundle.putParcelable("OpenShift", eoEmpShift);
        bundle.putBoolean("isUnAssinedShift", true);
        bundle.putBoolean("willUpdate", true);
        bundle.putString("headerTxt", getString(R.string.UNASSIGNED_SHIFT_TITLE));
        updateFragment(new AddShiftFragment(), bundle);
    }

    /**
     * With no unpublished keys, an error indicator is shown and no request is sent. Otherwise the
     * week's primary key and every unpublished shift key are posted. Success clears the list and
     * disables the button at once, and the reload waits for the dialog to be dismissed without
     * error.
     */
    private void publishShift() {
        if(isEmpty(unPublishedObjPkList)) {
            showErrorIndicator(R.string.publisedAlready);

            return;
        }

        FNHttpRequest request = FNHttpUtil.initPostRequest("RIBSchBean_publishShift", new FNView(publishButton), application().actionURLs("RIBSchBean_publishShift"));
        request.addToQueryParamHash("headerID", eoSchWeekMain.primaryKey);
        request.addToQueryParamHash("shiftPKArray", unPublishedObjPkList);

        startHttpWorker(new IHttpCallback() {
            @Override
            public void onHttpSuccess(IHTTPReq ihttpReq, FNHttpResponse httpResponse) {
                unPublishedObjPkList = new ArrayList<>();
                publishButton.setEnabled(false);
            }

            @Override
            public void onHttpMsgDlgDismiss(IHTTPReq ihttpReq, FNHttpResponse httpResponse) {
                if(!httpResponse.isError())
                    reloadPage();
            }
        }, request);
    }

    @Override
    public void createHeader(View view, Object obj) {
        schPadRowBinding = SchPadRowBinding.bind(view);
        schPadRowBinding.getRoot().setVisibility(View.VISIBLE);

        FNUIEntityHeader headerData = (FNUIEntityHeader) obj;

        // An untagged header is the closing entry, so every section is hidden and the row is left
        // blank.
        if(headerData.tag == null) {
            schPadRowBinding.headerContainer.setVisibility(View.GONE);
            schPadRowBinding.dataContainer.setVisibility(View.GONE);
            schPadRowBinding.siteHeaderView.setVisibility(View.GONE);
            return;
        }

        // Crew headers can be site or day headers; manager headers are always day headers with no
        // site scope.
        if(isCrew) {
            createCrewHeader(schPadRowBinding, headerData);
        }
        else {
            createDateHeader(schPadRowBinding, headerData, null);
        }
    }

    /**
     * Day headers in the crew view pass their site name from detail1, so the "no shifts" check in
     * createDateHeader only looks at that site.
     */
    private void createCrewHeader(SchPadRowBinding rowBinding, FNUIEntityHeader headerData) {
        if(headerData.tag instanceof BNEScheduleData) {
            createSiteLblHeader(rowBinding, headerData);
        }
        else {
            rowBinding.siteHeaderView.setVisibility(View.GONE);
            createDateHeader(rowBinding, headerData, headerData.getDetail1());
        }
    }

    /**
     * A site header shows only the site name and hides the date header and data sections.
     */
    private void createSiteLblHeader(SchPadRowBinding rowBinding, FNUIEntityHeader headerData) {
        BNEScheduleData scheduleData = (BNEScheduleData) headerData.tag;
        rowBinding.siteHeaderView.setText(scheduleData.siteName);
        rowBinding.siteHeaderView.setVisibility(View.VISIBLE);
        rowBinding.headerContainer.setVisibility(View.GONE);
        rowBinding.dataContainer.setVisibility(View.GONE);
    }

    /**
     * A closed day gets a red header with white text, and any other day a grey header with dark
     * grey text. The eight equal radii round all four corners by 5dp.
     */
    private void createDateHeader(SchPadRowBinding rowBinding, FNUIEntityHeader headerData, String siteName) {
        rowBinding.headerContainer.setVisibility(View.VISIBLE);
        rowBinding.noRecordView.setVisibility(View.VISIBLE);
        rowBinding.dataContainer.setVisibility(View.GONE);
        rowBinding.empRow.setVisibility(View.GONE);

        EODayMain eoSchDayMain = (EODayMain) headerData.tag;
        float bRadius = getDimension(R.dimen._5dp);
        int bGram = eoSchDayMain.isClosedDay ? R.color.red_color: com.android.foundation.R.color.header_gray;
        rowBinding.dateHeaderView.setTextColor(FNUIUtil.getColor(eoSchDayMain.isClosedDay ? android.R.color.white: com.android.foundation.R.color.dark_gray_color));
        FNUIUtil.setBackgroundRound(rowBinding.headerLayout, bGram, new float[]{bRadius, bRadius, bRadius, bRadius, bRadius, bRadius, bRadius, bRadius});

        // Manager headers in this mode are always tagged with EOSchDayMain by eoSchDayMainArray,
        // which the cast relies on. The icon opens that day's announcements.
        if(!isCrew && !isUnassignedFragment()) {
            EOSchDayMain daySch = (EOSchDayMain) eoSchDayMain;
            rowBinding.headerInfoIcon.setVisibility(View.VISIBLE);
            rowBinding.headerInfoIcon.setImageResource(daySch.announcementImageId());
            rowBinding.headerInfoIcon.setOnClickListener((FNOnClickListener) view -> openAnnouncementFragment(daySch));
        }
        else {
            rowBinding.headerInfoIcon.setVisibility(View.GONE);
        }
        rowBinding.dateHeaderView.setText(eoSchDayMain.headerTitle());

        // True when the day has no shifts: no unassigned shifts in unassigned mode, otherwise none
        // for the day within the given site, or across all sites when siteName is null. The data
        // section is then shown with its "no record" view; otherwise the section stays hidden.
        boolean isRecordVisible = isUnassignedFragment() ? !isNonEmpty(eoSchWeekMain.unassignedShiftArrayForDayIndex(eoSchDayMain.dayIndex)) :
                !eoSchWeekMain.isShiftExistForDay(eoSchDayMain.dayIndex, siteName);
        if(isRecordVisible) {
            rowBinding.noRecordView.setVisibility(View.VISIBLE);
            rowBinding.dataContainer.setVisibility(View.VISIBLE);
        }
        else {
            rowBinding.dataContainer.setVisibility(View.GONE);
        }

    }

    /**
     * Opens the shared filter page with ZSFilter's current categories. When it finishes, the
     * selection goes back into ZSFilter and the list is rebuilt from the loaded week without a new
     * request.
     */
    private void openFilterFragment() {
        FilterPageFragment fragment = new FilterPageFragment();
        fragment.setFinishedListener(new FilterPageFragment.FilterListener() {
            @Override
            public void onFinished(ArrayList<FilterPageFragment.FilterCategory> filterCategories) {
                allUnchecked = new ArrayList<>();
                ArrayList<EOLKDepartment> deptArray = new ArrayList<>();
                ArrayList<EOLkJobPosition> jobArray = new ArrayList<>();
                boolean isDepartmentChanged = false, isJobChanged = false;
                // A checked header marks its category as changed: department when its parent key
                // is 1, job position when it is 2. The break then ends that category's scan, so
                // items after the header are added to neither list. Checked items are sorted by
                // tag type, and unchecked ones, headers included, go to allUnchecked.
                for (FilterPageFragment.FilterCategory filter : filterCategories) {
                    for (FNUIEntity uiEntity : filter.items) {
                        if(uiEntity.isChecked()) {
                            if(uiEntity instanceof FNUIEntityHeader) {
                                if(uiEntity.getParentPK() == 1L) {
                                    isDepartmentChanged = true;
                                }
                                else if(uiEntity.getParentPK() == 2L) {
                                    isJobChanged = true;
                                }
                                break;
                            }

                            if(uiEntity.tag instanceof EOLKDepartment) {
                                deptArray.add((EOLKDepartment) uiEntity.tag);
                            }
                            else if(uiEntity.tag instanceof EOLkJobPosition) {
                                jobArray.add((EOLkJobPosition) uiEntity.tag);
                            }
                        }
                        else {
                            allUnchecked.add(uiEntity);
                        }
                    }
                }

                // ZSFilter is updated before dataToView, whose filtered shift arrays are built in
                // the same pass.
                ZSFilter.filter().updateSelectJobInDepartments(isDepartmentChanged, deptArray);
                ZSFilter.filter().updateSelectJobPosition(isJobChanged, jobArray);

                dataToView();
            }

            @Override
            public void onItemChanged(ArrayList<FilterPageFragment.FilterCategory> filterCategories, int i) {

            }
        });
        Bundle bundle = new Bundle();

        bundle.putString("headerTxt", getString(R.string.filter));
        // The same bundle is set as the fragment's arguments and also passed to updateFragment.
        bundle.putParcelableArrayList( "filterDataList", ZSFilter.filter().getFilterArray());

        fragment.setArguments(bundle);

        updateFragment(fragment, bundle);
    }

    /**
     * Rows and headers use this one layout, which is why each bind switches its sections
     * explicitly.
     */
    private int layoutResId() {
        return R.layout.sch_pad_row;
    }

}
