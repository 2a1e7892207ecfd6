/*
 * Shows and edits an employee's weekly availability as a grid of dayparts by weekday. Each day is
 * a 96-character string in which '1' marks an available slot and '0' an unavailable one. Arguments
 * or a notification choose the mode: editing, approving a request, viewing requests awaiting
 * action, or a chosen employee's record fetched through getRequest. dataToView builds five fixed
 * daypart groups and an all-day row and registers them in dayPartHash. Tapping a cell toggles its
 * slot range in tempAvalHash, and setCheckStatus recolours cells from those edits (isChecked) or
 * from the server's difference map (isRequested). Footer buttons send either the merged week or a
 * manager action, and the dismiss callback then switches view or reloads.
 */
package com.ralrotix.rib.zipschedules.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.ralrotix.rib.zipschedules.activities.R;
import com.ralrotix.rib.zipschedules.activities.databinding.AvailabilityBinding;
import com.ralrotix.rib.zipschedules.activities.databinding.AvailabilityRowBinding;
import com.ralrotix.rib.zipschedules.entity.EOEmpAval;
import com.ralrotix.rib.zipschedules.entity.EOEmpDetails;
import com.ralrotix.rib.zipschedules.entity.ZSCurrentUser;
import com.android.foundation.entity.FNView;
import com.android.foundation.factory.FNUserFactory;
import com.android.foundation.httpworker.FNHttpRequest;
import com.android.foundation.httpworker.FNHttpResponse;
import com.android.foundation.httpworker.FNHttpUtil;
import com.android.foundation.httpworker.IHTTPReq;
import com.android.foundation.ui.adapter.FNExpandableListAdapter;
import com.android.foundation.ui.component.FNButton;
import com.android.foundation.ui.component.FNFontViewField;
import com.android.foundation.ui.listener.FNOnClickListener;
import com.android.foundation.ui.model.FNUIEntity;
import com.android.foundation.ui.model.FNUIEntityHeader;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNStringUtil;
import com.android.foundation.util.FNTimeUtil;
import com.android.foundation.util.FNUIUtil;
import com.calvolia.foundation.ui.base.HWBindingFragment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

/**
 * Passes itself to FNExpandableListAdapter as the row builder, so createHeaderRow and
 * createChildRow are called back for each visible group and child. Its execute override handles
 * the footer and header buttons.
 */
public class EmpAvailabilityFragment extends HWBindingFragment<AvailabilityBinding> {

    /**
     * Looked up in the footer layout. checkFooter and changePage relabel these buttons by mode, so
     * the same button can mean Approve, Update or Cancel Request.
     */
    private FNButton saveButton;
    private FNButton cancelButton;
    private ArrayList<FNUIEntityHeader> dayPartList;
    /**
     * isRequestedScreen flips whenever the requested-button is tapped, while isApprovalScreen
     * stays as set in getArgs. Either one makes cells read-only and switches colouring to
     * isRequested.
     */
    private boolean isApprovalScreen,isRequestedScreen,isEmpAvailList;
    /**
     * Read from the same argument as isRequestedScreen but never toggled. After a manager action
     * it decides whether to go back a screen or reload this page.
     */
    private boolean isAwaitActionScreen;
    /**
     * Replaced by the fetch result, by notification data and by a successful request response.
     * dataToView does nothing while it is null.
     */
    private EOEmpAval eoEmpAval;

    /**
     * Ninety-six '0' characters, one per slot index 0..95 used by the daypart ranges; it is the
     * starting day string when no entity has been loaded or the day has no current value.
     */
    private final String availString = "000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000";
    /**
     * Unsaved edits, keyed by the day index as a string ("0" to "6"), each holding a full day
     * string. It is created on the first tap and reset to null after a successful request or when
     * no change is found.
     */
    private Hashtable<String/*dayIndex*/, String/*avalDetail*/> tempAvalHash;
    /**
     * Keyed by each daypart's uniqueKey. Each loadAllDayLayout call puts a new all-day object
     * under its key and replaces the previous one.
     */
    private HashMap<String, AvailabilityDaypart> dayPartHash;
    private ExpandableListView expandableListView;
    private EOEmpDetails eoEmpDetails;
    /**
     * Shared by every weekday cell in the all-day row and in each daypart row. Each tap flips the
     * tapped slot range for one day.
     */
    private final FNOnClickListener allDayCellCheckListener = new FNOnClickListener() {
        @Override
        public void execute(View view) {
            // Runs before the guard below, so in editing mode the save button becomes enabled on
            // any tap, even when the view has no tag.
            if(!isRequestedScreen && !isApprovalScreen)
                saveButton.setEnabled(true);

            // Cells only show status in approval and requested modes, so taps change nothing
            // there.
            if(view.getTag() == null || isApprovalScreen || isRequestedScreen) return;
            AvailCellObj availCellObj = (AvailCellObj) view.getTag();
            if(tempAvalHash == null)
                tempAvalHash = new Hashtable<>();
            // A day's string comes first from the unsaved edit in tempAvalHash, then from the
            // current server value, and is all zeros when neither has one.
            String availDetail = tempAvalHash.containsKey(FNObjectUtil.stringValue(availCellObj.dayIndex)) ? tempAvalHash.get(FNObjectUtil.stringValue(availCellObj.dayIndex)) :
                    eoEmpAval != null ? eoEmpAval.currentAvalMap().get(FNObjectUtil.stringValue(availCellObj.dayIndex)) :
                    availString;
            // The inclusive slot range comes from the cell's AvailCellObj. For example, the
            // morning daypart covers slots 32 to 43.
            int index = availCellObj.startIndex;
            int endIndex = availCellObj.endIndex;

            // A day missing from the current map yields null here, so editing starts from the
            // all-zero string.
            char[] chars = availDetail != null ? availDetail.toCharArray() : availString.toCharArray();
            // Every slot in the range is set to the opposite of the cell's current status. An
            // available cell writes '0' and any other status writes '1'. An index of 96 or more
            // writes to the index minus 96, so the all-day range ending at 96 also writes slot 0
            // once more.
            for (; index <= endIndex; index++) {
                chars[index > 95 ? index - 96 : index] = !availCellObj.isAvailable() ? '1' : '0';
            }
            String newAvailDetail = new String(chars);
            // The whole day string is stored, not just the changed range, so later reads of any
            // daypart for this day see the edit.
            tempAvalHash.put(FNObjectUtil.stringValue(availCellObj.dayIndex),newAvailDetail);
            // The all-day row and the dayparts overlap, so every daypart's cell for this day is
            // recoloured, not only the tapped one.
            setCheckStatus(availCellObj.dayIndex);
        }
    };

    @Override
    protected void getArgs() {
        super.getArgs();
        // When opened from a notification, the mode comes from the notification's page ID and the
        // entity arrives later through onNotifDataReceived.
        if(eoNotification != null) {
            isApprovalScreen = eoNotification.pageID.equalsIgnoreCase("NEEDING_AVAILABILITY_DETAIL");
            getNotifData(EOEmpAval.class);
            return;
        }

        eoEmpAval = getParcelable("eoEmpAval");
        isApprovalScreen = getArgsBoolean("isApprovalScreen");
        // One argument sets both flags. isRequestedScreen may change later, but
        // isAwaitActionScreen keeps the original value.
        isRequestedScreen = isAwaitActionScreen = getArgsBoolean("isAwaitActionScreen");
        isEmpAvailList = getArgsBoolean("isEmpAvailList");
        eoEmpDetails = getParcelable("eoEmpDetails");
        // In the employee-list mode the entity is not passed in, so it is fetched. The result
        // arrives in onServerCommunicationComplete.
        if (isEmpAvailList) {
            makeServerCommunication(true);
        }
    }

    @Override
    protected AvailabilityBinding inflateBinding(LayoutInflater inflater, ViewGroup container) {
        return AvailabilityBinding.inflate(inflater, container, false);
    }

    @Override
    protected int fragmentLayout() {
        return R.layout.availability;
    }

    @Override
    protected void loadView() {
        expandableListView = binding.searchList;
        // Passing null hides the default expand arrow. createHeaderRow shows its own expand and
        // collapse views.
        expandableListView.setGroupIndicator(null);
        saveButton = (FNButton) binding.availFooterLayout.findViewById(R.id.submitButton);
        cancelButton = (FNButton) binding.availFooterLayout.findViewById(R.id.cancelButton);

        FNUIUtil.setBackgroundRect(binding.requestedButton, R.color.orange, getDimension(R.dimen._20dp));
    }

    @Override
    protected void setClickListeners() {}

    @Override
    protected void setAccessibility() {
        binding.empHeader.setVisibility(isEmpAvailList?View.VISIBLE:View.GONE);
        // The empty-state view is shown while no entity is loaded. onServerCommunicationComplete
        // calls this again after the fetch.
        binding.noAvailData.setVisibility(isEmpty(eoEmpAval)?View.VISIBLE:View.GONE);
    }

    @Override
    protected void dataToView() {
        // Without an entity neither the groups nor dayPartHash are built, and setCheckStatus then
        // does nothing.
        if(eoEmpAval == null) return;
        ArrayList<FNUIEntityHeader> dayPartList = daypartList();
        HashMap<String, List<Object>> childData = daypartDetailList(dayPartList);
        // Each group has one child, built by daypartDetailList. The adapter calls back into
        // createHeaderRow and createChildRow on this fragment.
        FNExpandableListAdapter adapter = new FNExpandableListAdapter(getActivity(),dayPartList,childData, this, R.layout.availability_row, R.layout.availability_child);
        expandableListView.setAdapter(adapter);
        loadAllDayLayout();
        setRequestHeaderButton();
        // In these modes the footer and cell colours are set up right away. In editing mode they
        // are set when onServerCommunicationComplete runs.
        if(isApprovalScreen || isAwaitActionScreen) {
            setCheckStatus(null);
            checkFooter();
        }
        if(isEmpAvailList){
            binding.empName.setText(eoEmpDetails.title);
            binding.empTiltle.setText(eoEmpDetails.jobCodeDescription);
            binding.empId.setText(FNStringUtil.getStringForID(R.string.emp_id, eoEmpDetails.empID));
        }
    }

    private void setRequestHeaderButton(){
        // The requested-button is shown only in editing mode and only when the entity reports a
        // pending request.
        if(!isApprovalScreen && !isRequestedScreen && eoEmpAval != null && eoEmpAval.isAnyRequestExist()){
            binding.requestedButton.setVisibility(View.VISIBLE);
        }else {
            binding.requestedButton.setVisibility(View.GONE);
        }
        binding.requestedButton.setOnClickListener(this);
    }

    private void checkFooter() {
        if(isApprovalScreen){
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setText(R.string.Disapprove);
            saveButton.setVisibility(View.VISIBLE);
            saveButton.setText(R.string.Approve);
            // In approval mode both buttons are subject to access checks on the matching manager
            // action IDs.
            checkAccessDetail(saveButton,"EOEmpAval_approveAval");
            checkAccessDetail(cancelButton,"EOEmpAval_disApproveAval");
        }else if(isRequestedScreen){
            cancelButton.setText(R.string.cancel);
            cancelButton.setVisibility(View.VISIBLE);
            saveButton.setVisibility(View.GONE);
        }else {
            cancelButton.setVisibility(View.GONE);
            saveButton.setVisibility(View.VISIBLE);
            saveButton.setText(isEmpAvailList ? R.string.update_availmsg : R.string.update_availbility);
            // In editing mode the save button starts enabled only if isAnyChangeFound finds a real
            // edit. The cell listener enables it again on a later tap.
            saveButton.setEnabled(isAnyChangeFound());
        }

        binding.availFooterLayout.setVisibility(View.VISIBLE);
        cancelButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
    }

    private void addToDaypartHash(AvailabilityDaypart availabilityDaypart){
        if(dayPartHash == null)
            dayPartHash = new HashMap<>();
        dayPartHash.put(availabilityDaypart.uniqueKey(), availabilityDaypart);
    }

    private void loadAllDayLayout() {
        ZSCurrentUser currentUser = (ZSCurrentUser) FNUserFactory.factory().getLoggedInUser();
        // The all-day row spans slots 0 to 96 and uses the user's interval index, or 0 when no
        // logged-in user is found.
        AvailabilityDaypart allDayObj = new AvailabilityDaypart(R.string.all_day, 0, 96, currentUser != null ? currentUser.availIntervalIndex() : 0);
        allDayObj.isAllDayHeader = true;
        loadCell(binding.allDayLayout, allDayObj);
        addToDaypartHash(allDayObj);
    }

    /**
     * Returns the status for one day and slot range in editing mode. Pending edits are compared
     * with the current server value.
     */
    private AvailabilityDaypartDetail.Status isChecked(int dayIndex,int startIndex,int endIndex){
        String availDetail = tempAvalHash != null && tempAvalHash.containsKey(FNObjectUtil.stringValue(dayIndex)) ?
                tempAvalHash.get(FNObjectUtil.stringValue(dayIndex)) :
                eoEmpAval != null ? eoEmpAval.currentAvalMap().get(FNObjectUtil.stringValue(dayIndex)) : null;
        // A day with no edit and no current value counts as unavailable.
        if(FNObjectUtil.isEmptyStr(availDetail))
            return AvailabilityDaypartDetail.Status.UnAvailable;
        String changeString = availDetail;

        String currentString = eoEmpAval.currentAvalMap().get(FNObjectUtil.stringValue(dayIndex));
        if(currentString == null) currentString = availString;
        // Both ends are clamped to 95, so the all-day range 0..96 compares slots 0 to 95.
        startIndex = Math.min(startIndex,95);
        endIndex = Math.min(endIndex,95);
        // Substring ends are exclusive, so end+1 is used to include the inclusive last slot.
        // For 32..43 this compares chars 32 to 43.
        changeString = changeString.substring(startIndex, endIndex+1);
        currentString = currentString.substring(startIndex, endIndex+1);

        // When the range is unchanged, it is Available only if every slot is '1'. A mix of 1s and
        // 0s counts as UnAvailable.
        if(changeString.equalsIgnoreCase(currentString)){
            return changeString.matches("[1]*")? AvailabilityDaypartDetail.Status.Available : AvailabilityDaypartDetail.Status.UnAvailable;
        }
        return getChangedStatus(changeString, currentString);
    }

    /**
     * Labels a changed range as a request. All '1' means ReqForAvailable and all '0' means
     * ReqForUnAvailable. A mixed range becomes ReqForUnAvailable if any slot goes from '1' to '0',
     * otherwise ReqForAvailable. For example, current "1100" and change "1110" give
     * ReqForAvailable, while change "0110" gives ReqForUnAvailable because slot 0 dropped.
     */
    private AvailabilityDaypartDetail.Status getChangedStatus(String changeString, String currentString) {
        if(changeString.matches("[1]*"))
            return AvailabilityDaypartDetail.Status.ReqForAvailable;
        else if(changeString.matches("[0]*"))
            return AvailabilityDaypartDetail.Status.ReqForUnAvailable;
        for (int i = 0;i < changeString.length();i++){
            if(changeString.charAt(i) == '0' && currentString.charAt(i) == '1')
                return AvailabilityDaypartDetail.Status.ReqForUnAvailable;
        }
        return AvailabilityDaypartDetail.Status.ReqForAvailable;
    }

    /**
     * Used in approval and requested modes. The server's difference string for the day replaces
     * local edits as the change side.
     */
    private AvailabilityDaypartDetail.Status isRequested(int dayIndex,int startIndex,int endIndex) {
        String differenceString = eoEmpAval != null && eoEmpAval.avalDifferenceMap() != null
                && eoEmpAval.avalDifferenceMap().containsKey(FNObjectUtil.stringValue(dayIndex))
                ? eoEmpAval.avalDifferenceMap().get(FNObjectUtil.stringValue(dayIndex)) : null;
        // Only the end is clamped here. The start is used as given, and the all-day range starts
        // at 0.
        endIndex = Math.min(endIndex,95);
        String changeString = FNObjectUtil.isNonEmptyStr(differenceString)?differenceString.substring(startIndex,endIndex+1) : "";
        String currentString = eoEmpAval.currentAvalMap().get(FNObjectUtil.stringValue(dayIndex)).substring(startIndex ,endIndex+1);
        // With no difference for the day, or a slice made only of '-' characters, the range shows
        // its current status, not a request status.
        if(FNObjectUtil.isEmptyStr(differenceString) || (isNonEmptyStr(changeString) && changeString.matches("[-]*")))
            return currentString.matches("[1]*")? AvailabilityDaypartDetail.Status.Available : AvailabilityDaypartDetail.Status.UnAvailable;
        return getChangedStatus(changeString, currentString);
    }

    @Override
    public FNHttpRequest getRequest() {
        // Fetches the availability entity through the page-load action and expects the response to
        // be parsed as EOEmpAval.
        FNHttpRequest request = FNHttpUtil.initPostRequest("FNPageLoadBean_entityData", new FNView("PAGE_LOAD","PAGE_LOAD"), application().actionURLs("FNPageLoadBean_entityData"));
        request.setResultEntityType(EOEmpAval.class);
        // In list mode the header is the chosen employee's primary key. Otherwise a fixed session
        // path string is sent, with isSession set to 1.
        request.addToQueryParamHash("headerID", isEmpAvailList ? eoEmpDetails.primaryKey : "reqRespObject.cliSelectedOption.selectedCustUser.eoEmpMain");
        request.addToQueryParamHash("serialID", "EOEmpMain_Avail_Cust_001");
        request.addToQueryParamHash("isSession",isEmpAvailList?0:1);
        if(isEmpAvailList){
            request.addToQueryParamHash("entityName", "EOEmpMain");
        }
        return request;
    }

    @Override
    public void onServerCommunicationComplete(FNHttpResponse httpResponse) {
        // After the new entity is loaded, the order matters: dataToView builds dayPartHash,
        // setAccessibility updates visibility, and setCheckStatus recolours cells before
        // checkFooter reads isAnyChangeFound.
        eoEmpAval = (EOEmpAval) httpResponse.resultObject();
        dataToView();
        setAccessibility();
        setCheckStatus(null);
        checkFooter();
    }

    /**
     * dayPartHash is filled by daypartList and loadAllDayLayout inside dataToView. Before that
     * the map is null and nothing is refreshed.
     */
    private void setCheckStatus(Integer dayIndex) {
        if(dayPartHash == null) return;
        Collection<AvailabilityDaypart> dayPartCollection = dayPartHash.values();
        for (AvailabilityDaypart availabilityDaypart : dayPartCollection) {
            setCheckStatus(availabilityDaypart, dayIndex);
        }
    }

    /**
     * A daypart's own flag reflects its seven cells. For a daypart header, each detail row is also
     * refreshed, because detail rows are drawn from that header's ranges.
     */
    private void setCheckStatus(AvailabilityDaypart availabilityDaypart, Integer dayIndex) {
        if(availabilityDaypart == null) return;
        availabilityDaypart.isChecked = setCheckStatus(availabilityDaypart.componentArray, dayIndex);
        if(availabilityDaypart.isDayPartHeader) {
            for (AvailabilityDaypartDetail availabilityDaypartDetail : availabilityDaypart.daypartDetailList()) {
                availabilityDaypartDetail.isChecked = setCheckStatus(availabilityDaypartDetail.componentArray, dayIndex);
            }
        }
    }

    /**
     * Returns true only if every cell it evaluates is available, and true for an empty array. When
     * dayIndex is given, other days' cells are skipped and do not affect the result.
     */
    private boolean setCheckStatus(ArrayList<FNFontViewField> componentArray, Integer dayIndex) {
        boolean isChecked = true;
        for (FNFontViewField fontViewField : componentArray) {
            AvailCellObj availCellObj = (AvailCellObj) fontViewField.getTag();
            if(dayIndex != null && dayIndex != availCellObj.dayIndex) continue;
            // Mode decides the source. Approval and requested views read the server difference,
            // and editing reads local edits.
            availCellObj._status = isApprovalScreen || isRequestedScreen ?  isRequested(availCellObj.dayIndex, availCellObj.startIndex, availCellObj.endIndex) :
                    isChecked(availCellObj.dayIndex, availCellObj.startIndex, availCellObj.endIndex);
            if(!availCellObj.isAvailable()) isChecked = false;
            // Every cell shows the same filled-square icon, and only its colour encodes the
            // status.
            fontViewField.setText(com.android.foundation.R.string.icon_squarefill);
            fontViewField.setTextColor(FNUIUtil.getColor(getContext(), availCellObj.getStatusColor()));
        }
        return isChecked;
    }

    @Override
    public void createHeaderRow(View view, FNUIEntity fnuiEntity, boolean isExpanded) {
        AvailabilityDaypart availabilityDaypart = (AvailabilityDaypart) fnuiEntity.getRowObject();
        // The array is reset before loadCell adds seven cells, because the adapter may call this
        // again for the same group. Without the reset, stale views would keep being recoloured.
        availabilityDaypart.componentArray = new ArrayList<>();
        loadCell(view, availabilityDaypart);

        // The status is recomputed each time the row is drawn, so recycled header views show
        // current edits.
        setCheckStatus(availabilityDaypart, null);
        if(isExpanded) {
            view.findViewById(R.id.expand).setVisibility(View.GONE);
            view.findViewById(R.id.collapse).setVisibility(View.VISIBLE);
        }else {
            view.findViewById(R.id.expand).setVisibility(View.VISIBLE);
            view.findViewById(R.id.collapse).setVisibility(View.GONE);
        }
    }

    private void loadCell(View view, AvailabilityDaypart availabilityDaypart) {
        AvailabilityRowBinding binding = AvailabilityRowBinding.bind(view);
        binding.timingName.setText(availabilityDaypart.getDisplayString());
        binding.timingRange.setText(null);
        binding.timingRange.setVisibility(View.GONE);
        // Only daypart headers show a time range, not the all-day row or detail rows. The end is
        // passed as endIndex + 1, so 32..43 is given as 32 and 44.
        if(!availabilityDaypart.isAllDayHeader && availabilityDaypart.isDayPartHeader){
            binding.timingRange.setVisibility(View.VISIBLE);
            binding.timingRange.setText(FNTimeUtil.getTimeRangeFromIndex(availabilityDaypart.startIndex, availabilityDaypart.endIndex + 1));
        }

        // The tags hold the day index, with Sunday as 0 through Saturday as 6, and the daypart
        // key. The click listener and setCheckStatus read them back.
        binding.sunAvail.setTag(new AvailCellObj(0, availabilityDaypart.uniqueKey()));
        binding.monAvail.setTag(new AvailCellObj(1, availabilityDaypart.uniqueKey()));
        binding.tueAvail.setTag(new AvailCellObj(2, availabilityDaypart.uniqueKey()));
        binding.wedAvail.setTag(new AvailCellObj(3, availabilityDaypart.uniqueKey()));
        binding.thuAvail.setTag(new AvailCellObj(4, availabilityDaypart.uniqueKey()));
        binding.friAvail.setTag(new AvailCellObj(5, availabilityDaypart.uniqueKey()));
        binding.satAvail.setTag(new AvailCellObj(6, availabilityDaypart.uniqueKey()));

        view.setBackgroundColor(availabilityDaypart.getParentBgColor());

        binding.availRowDetail.setBackgroundColor(availabilityDaypart.getBgColor());
        binding.sunAvail.setBackgroundColor(availabilityDaypart.getBgColor());
        binding.monAvail.setBackgroundColor(availabilityDaypart.getBgColor());
        binding.tueAvail.setBackgroundColor(availabilityDaypart.getBgColor());
        binding.wedAvail.setBackgroundColor(availabilityDaypart.getBgColor());
        binding.thuAvail.setBackgroundColor(availabilityDaypart.getBgColor());
        binding.friAvail.setBackgroundColor(availabilityDaypart.getBgColor());
        binding.satAvail.setBackgroundColor(availabilityDaypart.getBgColor());

        binding.sunAvail.setOnClickListener(allDayCellCheckListener);
        binding.monAvail.setOnClickListener(allDayCellCheckListener);
        binding.tueAvail.setOnClickListener(allDayCellCheckListener);
        binding.wedAvail.setOnClickListener(allDayCellCheckListener);
        binding.thuAvail.setOnClickListener(allDayCellCheckListener);
        binding.friAvail.setOnClickListener(allDayCellCheckListener);
        binding.satAvail.setOnClickListener(allDayCellCheckListener);

        // The cell order here follows the weekday order, Sunday to Saturday.
        availabilityDaypart.addToComponentArray(binding.sunAvail);
        availabilityDaypart.addToComponentArray(binding.monAvail);
        availabilityDaypart.addToComponentArray(binding.tueAvail);
        availabilityDaypart.addToComponentArray(binding.wedAvail);
        availabilityDaypart.addToComponentArray(binding.thuAvail);
        availabilityDaypart.addToComponentArray(binding.friAvail);
        availabilityDaypart.addToComponentArray(binding.satAvail);
    }

    @Override
    public void createChildRow(View view, Object o) {
        // The single child object is the daypart itself, as set by daypartDetailList. Its detail
        // rows are expanded here.
        AvailabilityDaypart availabilityDaypart = (AvailabilityDaypart) o;
        LinearLayout parentLayout = (LinearLayout) view.findViewById(R.id.daypartDetailContainer);
        // Child views can be reused, so old detail rows are removed before new ones are added.
        parentLayout.removeAllViews();
        ArrayList<AvailabilityDaypartDetail> availabilityDaypartDetailArrayList = availabilityDaypart.daypartDetailList();
        for (AvailabilityDaypartDetail availabilityDaypartDetail : availabilityDaypartDetailArrayList) {
            AvailabilityRowBinding binding = AvailabilityRowBinding.inflate(getLayoutInflater(),null,false);
            // Each detail gets a fresh cell array, because the previous one refers to views just
            // removed.
            availabilityDaypartDetail.componentArray = new ArrayList<>();
            loadCell(binding.getRoot(), availabilityDaypartDetail);
            setCheckStatus(availabilityDaypartDetail, null);
            parentLayout.addView(binding.getRoot());
        }
    }

    @Override
    public void execute(View view) {
        // Submit sends an update in editing mode and an approval in approval mode. In requested
        // mode the save button is hidden.
        if(view.getId() == R.id.submitButton) {
            if(!isRequestedScreen && !isApprovalScreen)
                    updateAvailability(view);
            else if(isApprovalScreen)
                    managerAction(view,"EOEmpAval_approveAval");
        }else if(view.getId() == R.id.requestedButton){
            // Flips between the current view and the pending-request view. changePage recolours
            // cells from the other source.
            isRequestedScreen = !isRequestedScreen;
            changePage();
        }else if(view.getId() == R.id.cancelButton){
            // The cancel button cancels all requests in requested mode. Otherwise it is the
            // Disapprove button of approval mode.
            managerAction(view,isRequestedScreen ? "EOEmpAval_cancelAvailibiltyAllReq" : "EOEmpAval_disApproveAval");
        }
    }

    private void changePage() {
         // Statuses are recomputed first, because the new value of isRequestedScreen selects
         // isRequested or isChecked.
         setCheckStatus(null);
         binding.requestedButton.setVisibility(View.VISIBLE);
        if(isRequestedScreen){
            cancelButton.setText(R.string.Cancel_Request);
            cancelButton.setVisibility(View.VISIBLE);
            saveButton.setVisibility(View.GONE);
            binding.requestedPageBackIcon.setVisibility(View.VISIBLE);
            binding.requestedPageNextIcon.setVisibility(View.INVISIBLE);
            binding.requestedPageTextView.setText(com.calvolia.foundation.R.string.back);
        }else {
            cancelButton.setVisibility(View.GONE);
            saveButton.setVisibility(View.VISIBLE);
            binding.requestedPageBackIcon.setVisibility(View.INVISIBLE);
            binding.requestedPageNextIcon.setVisibility(View.VISIBLE);
            binding.requestedPageTextView.setText(R.string.aval_header_text);
        }
    }

    /**
     * Built once and cached. The five ranges 0–31, 32–43, 44–63, 64–75 and 76–95 together cover
     * slots 0 to 95 without overlap.
     */
    private ArrayList<FNUIEntityHeader> daypartList() {
        if(dayPartList == null) {
            dayPartList = new ArrayList<>();
            ZSCurrentUser currentUser = (ZSCurrentUser) FNUserFactory.factory().getLoggedInUser();
            int indexIntervalFrom = currentUser != null ? currentUser.availIntervalIndex() : 0;
            AvailabilityDaypart earlyMorning = new AvailabilityDaypart(R.string.early_morning, 0, 31, indexIntervalFrom);
            AvailabilityDaypart morning = new AvailabilityDaypart(R.string.morning, 32, 43, indexIntervalFrom);
            AvailabilityDaypart eveningDaypart = new AvailabilityDaypart(R.string.afternoon, 44, 63, indexIntervalFrom);
            AvailabilityDaypart afternoonDaypart = new AvailabilityDaypart(R.string.evening, 64, 75, indexIntervalFrom);
            AvailabilityDaypart nightDaypart = new AvailabilityDaypart(R.string.night, 76, 95, indexIntervalFrom);
            addToDaypartHash(earlyMorning);
            addToDaypartHash(morning);
            addToDaypartHash(eveningDaypart);
            addToDaypartHash(afternoonDaypart);
            addToDaypartHash(nightDaypart);
            earlyMorning.isDayPartHeader = true;
            morning.isDayPartHeader = true;
            eveningDaypart.isDayPartHeader = true;
            afternoonDaypart.isDayPartHeader = true;
            nightDaypart.isDayPartHeader = true;
            FNUIEntityHeader earlyMorningHeader = new FNUIEntityHeader();
            earlyMorningHeader.setParentTitle(earlyMorning.uniqueKey());
            earlyMorningHeader.setRowObject(earlyMorning);
            FNUIEntityHeader morningHeaderEntity = new FNUIEntityHeader();
            morningHeaderEntity.setParentTitle(morning.uniqueKey());
            morningHeaderEntity.setRowObject(morning);
            FNUIEntityHeader eveningHeaderEntity = new FNUIEntityHeader();
            eveningHeaderEntity.setParentTitle(eveningDaypart.uniqueKey());
            eveningHeaderEntity.setRowObject(eveningDaypart);
            FNUIEntityHeader afternoonHeader = new FNUIEntityHeader();
            afternoonHeader.setParentTitle(afternoonDaypart.uniqueKey());
            afternoonHeader.setRowObject(afternoonDaypart);
            FNUIEntityHeader nightDaypartHeader = new FNUIEntityHeader();

            nightDaypartHeader.setParentTitle(nightDaypart.uniqueKey());
            nightDaypartHeader.setRowObject(nightDaypart);

            dayPartList.add(earlyMorningHeader);
            dayPartList.add(morningHeaderEntity);
            dayPartList.add(eveningHeaderEntity);
            dayPartList.add(afternoonHeader);
            dayPartList.add(nightDaypartHeader);
        }
        return dayPartList;
    }

    /**
     * Maps each group's title (the daypart uniqueKey) to a one-item list holding the daypart, so
     * every group expands to a single child row.
     */
    private HashMap<String, List<Object>> daypartDetailList(ArrayList<FNUIEntityHeader> dayPartList){
        HashMap<String, List<Object>> dayPartDetailList = new HashMap<>();
        for (FNUIEntityHeader fnuiEntityHeader : dayPartList) {
            List<Object> dayPartObject = new ArrayList<>();
            dayPartObject.add(fnuiEntityHeader.getRowObject());
            dayPartDetailList.put(fnuiEntityHeader.getParentTitle(),dayPartObject);
        }
        return dayPartDetailList;
    }

    /**
     * Only days in tempAvalHash are checked, so with no edits the result is false.
     */
    private boolean isAnyChangeFound() {
        if(tempAvalHash == null) return false;
        Hashtable<String, String> reqAvalMap = eoEmpAval.requestedAvalMap();
        Hashtable<String, String> avalMap = eoEmpAval.currentAvalMap();
        for (String dayIndex : tempAvalHash.keySet()) {
            String detail = tempAvalHash.get(dayIndex);
            String reqAval = reqAvalMap != null && reqAvalMap.containsKey(dayIndex) ? reqAvalMap.get(dayIndex)  : null;
            String currentAval = avalMap != null && avalMap.containsKey(dayIndex) ? avalMap.get(dayIndex) : null;

            // A day counts as changed only if its edit differs from its pending request, or it has
            // none, and it has a current value the edit also differs from. For example, an edit
            // equal to the requested string does not count, and a day with no current value never
            // counts.
            if((isEmptyStr(reqAval) || !(detail.equals(reqAval))) && isNonEmptyStr(currentAval) && !detail.equals(currentAval)){
                return true;
            }
        }
        return false;
    }

    /**
     * In editing mode, checks for a real change and then sends all seven days.
     */
    private void updateAvailability(View view) {
        boolean anyChangeFound = isAnyChangeFound();
        // When nothing changed, an error is shown and the edits are discarded, so the cells go
        // back to their server colours.
        if(!anyChangeFound) {
            showErrorIndicator(R.string.no_change_in_object);
            tempAvalHash = null;
            setCheckStatus(null);
            return;
        }
        // The list mode updates the employee's availability directly. Otherwise the change is sent
        // as a request.
        String actionId = isEmpAvailList ? "EOEmpAval_updateAvalablity" : "EOEmpMain_requestAvailibiltyMob";
        FNHttpRequest request = FNHttpUtil.initPostRequest(actionId, new FNView(view), application().actionURLs(actionId));

        // Each day is sent once, taking the first available of: the local edit, then the pending
        // request, then the current value. A day missing from all three is left out.
        for(int index =0; index <7; index++){
            String dayIndex = FNObjectUtil.stringValue(index);
            String availDetail = tempAvalHash.get(dayIndex);
            if(availDetail != null) request.addToObjectHash("" + index, availDetail);
            else {
                availDetail = eoEmpAval.requestedAvalMap().get(dayIndex);
                if(FNObjectUtil.isNonEmptyStr(availDetail)){
                    request.addToObjectHash(dayIndex, availDetail);
                }else {
                    availDetail = eoEmpAval.currentAvalMap().get(dayIndex);
                    if(availDetail != null)
                        request.addToObjectHash(dayIndex, availDetail);
                }
            }
        }
        if(isEmpAvailList){
            // Only the list mode names the record by its primary key in the query.
            request.addToQueryParamHash("headerID", eoEmpAval.eoEmpAval_primaryKey);
        }
        request.setResultEntityType(EOEmpAval.class);
        // The request action's result is handled in onHttpSuccess. The dialog dismiss then routes
        // through onHttpMsgDlgDismiss.
        startHttpWorker(this, request);
    }

    /**
     * Replaces the entity with the server response and drops the edits, so later comparisons use
     * the new values.
     */
    private void onAvailabilityUpdated(EOEmpAval eoEmpAval) {
        this.eoEmpAval = eoEmpAval;
        tempAvalHash = null;
    }

    private void onAvailabilityUpdateMsgDlgDismiss() {
        // For a user who is not the owner, the view switches to the requested view once the
        // confirmation dialog closes.
        if (!currentUser().isOwner()) {
            isRequestedScreen = true;
            changePage();
        }
    }

    /**
     * Sends the entity's key, map, name, status and request flag with the given approve,
     * disapprove or cancel action. The outcome is handled when the dialog is dismissed.
     */
    private void managerAction(View view, String actionID){
        FNHttpRequest request = FNHttpUtil.initPostRequest(actionID, new FNView(view), application().actionURLs(actionID));
        request.addToQueryParamHash("headerID", eoEmpAval.eoEmpAvalPrimaryKey());
        request.addToObjectHash("eoEmpAval_empAvalMap", eoEmpAval.avalMap());
        request.addToObjectHash("title", eoEmpAval.getEmpName());
        request.addToObjectHash("eoEmpAval_primaryKey",eoEmpAval.eoEmpAvalPrimaryKey());
        request.addToObjectHash("primaryKey", eoEmpAval.eoEmpAvalPrimaryKey());
        request.addToObjectHash("eoEmpAval_status",eoEmpAval.getStatus());
        request.addToObjectHash("eoEmpAval_isRequested", eoEmpAval.isRequestObj());
        startHttpWorker(this, request);
    }

    @Override
    public void onHttpSuccess(IHTTPReq httpReq, FNHttpResponse httpResponse) {
        // Only the request action is handled here. Other actions, including the list-mode update,
        // go to the base class.
        if("EOEmpMain_requestAvailibiltyMob".equals(httpReq.actionId())){
            onAvailabilityUpdated((EOEmpAval) httpResponse.resultObject());
        }else
            super.onHttpSuccess(httpReq, httpResponse);
    }

    @Override
    public void onHttpMsgDlgDismiss(IHTTPReq httpReq, FNHttpResponse httpResponse) {
        // Errors are left to the base class, so the cases below run only after success.
        if(httpResponse.isError()){
            super.onHttpMsgDlgDismiss(httpReq, httpResponse);
            return;
        }
        switch(httpReq.actionId()){
            case "EOEmpMain_requestAvailibiltyMob":
                if (!httpResponse.isError()) onAvailabilityUpdateMsgDlgDismiss();
                break;
            case "EOEmpAval_updateAvalablity":
                // After a list-mode update, the previous screen is marked for reload.
                willReloadBackScreen = true;
                break;
            case "EOEmpAval_cancelAvailibiltyAllReq":
            case "EOEmpAval_approveAval":
            case "EOEmpAval_disApproveAval":
                // When opened for approval or awaiting action, the previous screen is reloaded.
                // Otherwise this page leaves the requested view and reloads itself.
                if(isAwaitActionScreen || isApprovalScreen) reloadBackScreen();
                else {
                    isRequestedScreen = false;
                    reloadPage();
                }
                break;

            default:
                super.onHttpMsgDlgDismiss(httpReq, httpResponse);
                break;
        }
    }

    @Override
    protected void onNotifDataReceived(FNHttpResponse httpResponse) {
        super.onNotifDataReceived(httpResponse);
        // Notification data replaces the entity and the grid is rebuilt. In approval mode
        // dataToView also sets the cell colours and the footer.
        eoEmpAval = (EOEmpAval) httpResponse.resultObject();
        dataToView();
    }
}
