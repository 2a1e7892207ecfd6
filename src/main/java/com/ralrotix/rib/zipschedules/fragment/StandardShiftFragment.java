/*
 * Lists standard shifts sorted by startIndex so the user can pick one, then hands the tapped shift
 * back to the target fragment. uiEntityList groups the shifts by whether the employee from the
 * arguments holds each shift's job position, and adds section headers only when that employee is
 * present. createRow colours and titles each row from its job position. It finds that position
 * through a lookup map built on demand from eoLkAllJobPositionArray, with a No Position fallback
 * for unknown keys.
 */
package com.ralrotix.rib.zipschedules.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.LongSparseArray;
import android.view.View;

import com.ralrotix.rib.zipschedules.activities.R;
import com.ralrotix.rib.zipschedules.activities.databinding.StanderedShiftRowBinding;
import com.ralrotix.rib.zipschedules.entity.EOStandardShift;
import com.android.foundation.base.FNTransient;
import com.android.foundation.sorting.FNListSort;
import com.android.foundation.ui.listener.FNOnClickListener;
import com.android.foundation.ui.model.FNUIEntity;
import com.android.foundation.ui.model.FNUIEntityHeader;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNStringUtil;
import com.android.foundation.util.FNTimeUtil;
import com.android.foundation.util.FNUIUtil;
import com.calvolia.foundation.entity.EOEmpMain;
import com.calvolia.foundation.entity.EOEmpPosition;
import com.calvolia.foundation.entity.EOLkJobPosition;
import com.calvolia.foundation.ui.base.HWFragment;

import java.util.ArrayList;

public class StandardShiftFragment extends HWFragment {

    private EOStandardShift selectedStandardShift = null;

    /**
     * Both arrays are replaced by the parcelled lists in getArgs.
     */
    @FNTransient
    public ArrayList<EOLkJobPosition> eoLkAllJobPositionArray = new ArrayList<>();

    @FNTransient
    public ArrayList<EOStandardShift> eoStandardShiftArray = new ArrayList<>();

    /**
     * eoLkJobPositionForPk builds this on the first lookup and rebuilds it whenever it is empty.
     */
    @FNTransient
    private LongSparseArray<EOLkJobPosition> eoLKPositionHashOnPk = null;

    /**
     * One binding field is reassigned on every createRow and createHeader call, so it only ever
     * refers to the row bound last.
     */
    StanderedShiftRowBinding binding;

    private EOEmpMain eoEmpMain;

    @Override
    protected void getArgs() {
        eoEmpMain = getParcelable("eoEmpMain");
        eoLkAllJobPositionArray = getParcelableArrayList("eoLkAllJobPositionArray");
        eoStandardShiftArray = getParcelableArrayList("eoStandardShiftArray");
    }

    @Override
    protected int fragmentLayout() {
        return R.layout.fnlistview_layout;
    }

    @Override
    protected void loadView() {

        // Sorting comes before grouping, so each section keeps start-time order.
        FNListSort.sort(eoStandardShiftArray, "startIndex");
        loadAltaListView(R.layout.standered_shift_row, uiEntityList(), false, false);
        setListViewDivider(R.color.light_gray_color, 2);
    }

    @Override
    protected void setClickListeners() {
    }

    @Override
    protected void setAccessibility() {
    }

    @Override
    protected void dataToView() {
    }

    @Override
    public void execute(View view) {
    }

    @Override
    public void createRow(View rowView, Object dataSource) {

        binding = StanderedShiftRowBinding.bind(rowView);
        binding.stdShiftRowLayout.setVisibility(View.VISIBLE);
        binding.stdShiftHeaderView.setVisibility(View.GONE);
        binding.position.setCheckMarkDrawable(null);

        // Row data is an FNUIEntity carrying the EOStandardShift as its row object.
        final EOStandardShift eoStandardShift = (EOStandardShift) ((FNUIEntity) dataSource).getRowObject();
        final EOLkJobPosition eoPositionWithDefaultRate = eoLkJobPositionForPk(eoStandardShift.eoLkJobPosition);

        // The position's colour string is parsed into a rounded rectangle with radius 5, used as
        // the row's colour indicator.
        GradientDrawable shape = FNUIUtil.getRectShape(Color.parseColor(eoPositionWithDefaultRate.color), 5f);
        FNUIUtil.setBackground(shape,rowView.findViewById(R.id.colorIndicator));

        binding.position.setText(eoPositionWithDefaultRate.positionTitle);
        binding.shiftTiming.setText(FNTimeUtil.getTimeRangeFromIndex(eoStandardShift.startIndex, eoStandardShift.endIndex + 1));
        // The overnight icon is hidden first and shown only for overnight shifts, so a row view
        // that is bound again does not keep it.
        binding.overnightShiftIcon.setVisibility(View.GONE);
        if (eoStandardShift.isOverNight())
            binding.overnightShiftIcon.setVisibility(View.VISIBLE);

        // A tap returns the shift in a bundle under selectedStandardShift to the target fragment,
        // with codes 101 and 102, then pops this fragment off the back stack.
        binding.getRoot().setOnClickListener((FNOnClickListener) v -> {

            selectedStandardShift = eoStandardShift;
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putParcelable("selectedStandardShift", selectedStandardShift);
            intent.putExtras(bundle);
            getTargetFragment().onActivityResult(101, 102, intent);
            getFragmentManager().popBackStack();

        });
    }

    @Override
    public void createHeader(View rowView, Object dataSource) {
        binding = StanderedShiftRowBinding.bind(rowView);
        binding.stdShiftRowLayout.setVisibility(View.GONE);
        binding.stdShiftHeaderView.setVisibility(View.VISIBLE);

        FNUIEntityHeader uiEntityHeader = (FNUIEntityHeader) dataSource;
        // The header text comes from detail1, which uiEntityList sets.
        binding.stdShiftHeaderView.setText(uiEntityHeader.getDetail1());
    }

    public ArrayList<FNUIEntity> uiEntityList() {
        final ArrayList<FNUIEntity> uiEntityList = new ArrayList<>();
        final ArrayList<FNUIEntity> assignedPositions = new ArrayList<>();
        final ArrayList<FNUIEntity> unAssignedPositions = new ArrayList<>();

        // Without an employee, every shift lands in the unassigned list. Example: an employee who
        // holds position 5, with shifts for positions 5 and 7, gives [assigned header, shift 5,
        // unassigned header, shift 7]. With no employee, the result is just [shift 5, shift 7]
        // with no headers.
        for (final EOStandardShift eoStandardShift : eoStandardShiftArray) {
            final EOEmpPosition eoEmpPosition = eoEmpMain != null ? eoEmpMain.eoEmpPositionForPk(eoStandardShift.eoLkJobPosition) : null;
                if (eoEmpPosition == null) {
                    unAssignedPositions.add(eoStandardShift.uiEntity());
                    continue;
                }
                assignedPositions.add(eoStandardShift.uiEntity());
        }

        if (eoEmpMain != null) {
            if (isNonEmpty(assignedPositions)) {
                FNUIEntityHeader FNUIEntityHeader = new FNUIEntityHeader();
                FNUIEntityHeader.setDetail1(FNStringUtil.getStringForID(R.string.assigned_position));
                uiEntityList.add(FNUIEntityHeader);
                uiEntityList.addAll(assignedPositions);
            }
            if (isNonEmpty(unAssignedPositions)) {
                FNUIEntityHeader FNUIEntityHeader = new FNUIEntityHeader();
                FNUIEntityHeader.setDetail1(FNStringUtil.getStringForID(R.string.unassigned_positions));
                uiEntityList.add(FNUIEntityHeader);
            }
        }
        // Unassigned shifts are always appended, but they get a header only when an employee was
        // given.
        uiEntityList.addAll(unAssignedPositions);
        return uiEntityList;
    }

    private void buildEOLkJobPositionHash() {
        eoLKPositionHashOnPk = FNObjectUtil.arrayToLongSparseArray(eoLkAllJobPositionArray, "primaryKey");
    }

    public EOLkJobPosition eoLkJobPositionForPk(long primaryKey) {
        if (isEmpty(eoLKPositionHashOnPk)) {
            buildEOLkJobPositionHash();
        }

        // Unknown primary keys fall back to noPosition, so createRow always gets a title and a
        // colour.
        EOLkJobPosition eoLkJobPosition = eoLKPositionHashOnPk.get(primaryKey);
        if (eoLkJobPosition != null) {
            return eoLkJobPosition;
        }

        return noPosition();
    }

    /**
     * Returns a new object on each call, titled No Position and coloured from a colour resource
     * that is read through getStringForID.
     */
    public EOLkJobPosition noPosition() {
        EOLkJobPosition eoLkJobPosition = new EOLkJobPosition();
        eoLkJobPosition.positionTitle = FNStringUtil.getStringForID(R.string.No_Position);
        eoLkJobPosition.color = FNStringUtil.getStringForID(R.color.status_submitted);
        return eoLkJobPosition;
    }
}
