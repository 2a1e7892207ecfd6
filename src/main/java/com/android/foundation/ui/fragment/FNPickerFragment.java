/*
 * Shows a list of entities as a pickable list, in single or multiple selection mode, and hands the
 * result back to the fragment that opened it. Arguments are read in getArgs, and the entities are
 * cloned into displayArrayList in dataToView. Rows are then bound in createRow, where each tap
 * toggles the entity's checked flag or its extraParam flag. In single selection a tap submits at
 * once; otherwise the footer's submit button does. onSubmission wraps the checked entities, the
 * unchecked ones, the whole list and valueMap in an EOPicker and delivers it through the target
 * fragment's onActivityResult. The same displayArrayList, valueMap and the previous* tracking
 * fields are shared by the row binding, the click handlers and the submission.
 */
package com.android.foundation.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.foundation.R;
import com.android.foundation.base.FNObject;
import com.android.foundation.ui.base.FNFragment;
import com.android.foundation.ui.component.FNButton;
import com.android.foundation.ui.component.FNCheckedTextView;
import com.android.foundation.ui.component.FNCircularImageLayout;
import com.android.foundation.ui.component.FNCurrencyField;
import com.android.foundation.ui.component.FNFontViewField;
import com.android.foundation.ui.component.FNImageView;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.ui.listener.FNOnClickListener;
import com.android.foundation.ui.model.FNUIEntity;
import com.android.foundation.ui.model.FNUIEntityHeader;
import com.android.foundation.util.FNFontUtil;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNUIUtil;
import com.android.foundation.util.FNUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Objects;

public class FNPickerFragment extends FNFragment {
    /**
     * Entities as passed in the arguments; they are never edited, because dataToView works on
     * clones of them.
     */
    private ArrayList<FNUIEntity> fnuiEntityArrayList;
    /**
     * Working copies that every check and icon change is written to, and the only source for the
     * selected, deleted and full lists on submission.
     */
    public ArrayList<FNUIEntity> displayArrayList;
    public boolean isSingleSelection = true;
    public boolean isSearchEnable = false;
    public boolean isFastScroll = false;
    public boolean isIconVisible;
    /**
     * Position of the first checked row met while binding rows; -1 until one is found.
     */
    private int selectedPosition = -1;
    public FNButton saveBtn,cancelBtn;
    /**
     * previousItem, PreviousChecked and previousIcon track the last chosen entity and its row
     * views, so a new choice can clear the old one.
     */
    public FNUIEntity previousItem;
    public String selectedObj;
    public EOPicker eoPicker;
    public boolean isExtraRowVisible;
    /**
     * Increment amounts keyed by entity primary key, filled as the row's currency field is edited;
     * null until the first edit.
     */
    public Hashtable<Long, Object> valueMap;
    /**
     * Base amount added to each row's increment to give the total shown in the extra row.
     */
    public long stdPay;
    public boolean isIconClickable;
    public String positiveBtnText;
    public boolean showAlphaHeader=false;
    public boolean isCircular = true;
    public boolean isConfirmation;




    public FNCheckedTextView PreviousChecked;
    public FNFontViewField previousIcon;

    /**
     * Mixed header and entity rows built by displayArray when alphabetic headers are on.
     */
    public ArrayList<Object> objectsList = new ArrayList<Object>();

    @Override
    protected void getArgs() {
        // Every flag below falls back to its stated default when the argument is absent.
        fnuiEntityArrayList = getParcelableArrayList("displayArrayList");
        selectedObj=getArgsString("selectedObj");
        isSingleSelection = getArgsBoolean("isSingleSelection", true);
        isSearchEnable = getArgsBoolean("isSearchEnable",false);
        isFastScroll= getArgsBoolean("isFastScroll",false);
        isIconVisible= getArgsBoolean("isIconVisible",false);
        isExtraRowVisible= getArgsBoolean("isExtraRowVisible",false);
        isIconClickable= getArgsBoolean("isIconClickable",false);
        stdPay= getArgsLong("stdPay");
        showAlphaHeader= getArgsBoolean("showAlphaHeader",false);
        isConfirmation= getArgsBoolean("isConfirmation",false);
        positiveBtnText= getArgsString("positiveBtnText");
    }

    @Override
    protected int fragmentLayout() {
        return R.layout.fnlistview_layout;
    }

    @Override
    protected void loadView() {
        saveBtn=(FNButton) findViewById(R.id.submitButton);
        cancelBtn=(FNButton) findViewById(R.id.cancelButton);

    }

    @Override
    protected void setClickListeners() {
        saveBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
    }

    @Override
    protected void setAccessibility() {
        // Single selection submits on tap, so the footer with the submit button is needed only for
        // multiple selection.
        findViewById(R.id.footerLayout).setVisibility(isSingleSelection?View.GONE:View.VISIBLE);
        cancelBtn.setVisibility(isConfirmation?View.VISIBLE:View.GONE);

    }
    @Override
    protected void dataToView() {
         // Cloning lets the user toggle flags freely; a cancel pops the fragment without any
         // change reaching the caller's entities. If cloning throws, the list keeps only the
         // entities cloned so far.
         displayArrayList = new ArrayList<>();
        try {
            for (FNUIEntity entity : fnuiEntityArrayList) {
                displayArrayList.add(entity.clone());
            }
        }catch (Exception e){
             e.printStackTrace();
        }
        // With alphabetic headers the adapter gets header objects between entities, so it routes
        // them to createHeader and the entities to createRow.
        if (showAlphaHeader) {
            loadAltaListView(R.layout.fn_picker_row_item, displayArray(), false, isSearchEnable, isFastScroll);

        } else {
            loadAltaListView(R.layout.fn_picker_row_item, getDisplayArrayList(), false, isSearchEnable, isFastScroll);

        }
        setListViewChoiceMode(isSingleSelection? ListView.CHOICE_MODE_SINGLE:ListView.CHOICE_MODE_MULTIPLE);
        setListViewDivider(android.R.color.transparent, 0);
        // With no positiveBtnText argument the label is save for confirmation pickers and select
        // otherwise; with one, the label is the ok string resource.
        saveBtn.setText(isEmpty(positiveBtnText)?isConfirmation?R.string.save:R.string.select:R.string.ok);
    }
    /**
     * Never returns null, so the adapter always gets a list, even an empty one.
     */
    public ArrayList<FNUIEntity> getDisplayArrayList() {
        if (!isEmpty(displayArrayList))
            return displayArrayList;
        else
            return new ArrayList<>();
    }
    @Override
    public void createHeader(View view, Object obj) {
        super.createHeader(view, obj);
        ListItemViewHolder holder = getListItemViewHolder(view);
        FNUIEntityHeader header = (FNUIEntityHeader) obj;
        // In alphabetic mode the letter goes in rowHeader and listHeader is hidden; otherwise
        // listSectionHeader carries the text.
        holder.listHeader.setVisibility(showAlphaHeader?View.GONE:View.VISIBLE);
        FNTextView headerView = showAlphaHeader ? holder.rowHeader : holder.listSectionHeader;
        headerView.setText(header.getDetail1());
        headerView.setTypeFace(FNFontUtil.FontType.FONT_SEMIBOLD);
         view.findViewById(R.id.rowDivider).setVisibility(View.GONE);

    }


    @Override
    public void createRow(View view, Object obj,int position) {
        // Row views are recycled, so every visibility below is set in both branches to undo state
        // left by an earlier row.
        final ListItemViewHolder holder = getListItemViewHolder(view);
        view.findViewById(R.id.headerContainer).setVisibility(View.GONE);
        view.findViewById(R.id.rowContainer).setVisibility(View.VISIBLE);
        view.findViewById(R.id.rowDivider).setVisibility(View.VISIBLE);
        final FNUIEntity displayObj = (FNUIEntity) obj;
        holder.selectionView.selectionType(isSingleSelection);
        holder.extraIcon.setText(displayObj.getDetail3());
        // Copied to a final local so the anonymous listeners can capture it.
        final int pos=position;
        holder.selectionView.setOnClickListener(new FNOnClickListener() {
            @Override
            public void execute(View v) {
                // A checked row without the extraParam flag is about to be unchecked, so its
                // detail4 is cleared first.
                if (displayObj.isChecked() && !displayObj.extraParamBoolValue())
                    displayObj.setDetail4("");
                setCheckStatus(displayObj,v,pos);

            }
        });

        holder.extraIcon.setOnClickListener(new FNOnClickListener(){
                                                @Override
                                                public void execute(View v) {
                                                    setIconStatus(displayObj,v,pos);

                                                }
                                            }

        );


        // The tag carries the primary key that AltaDecimalTextWatcher uses as the valueMap key; it
        // must be set before the listener can fire.
        holder.incPayField.setTag(Long.valueOf(displayObj.getPrimaryKey()));
        holder.incPayField.setTextChangeListener(new AltaDecimalTextWatcher(holder.incPayField){
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // Recomputes the total on each edit, e.g. stdPay 500 and an entered 150 give a
                // total shown for 650.
                holder.totalPayField.setText(FNUtil.formatCurrency(FNObjectUtil.stringValue(Long.valueOf(stdPay+holder.incPayField.getValue().longValue())),true,false,true));
            }
        });
        // detail2 holds an image resource id; when absent the circular image is hidden.
        if(displayObj.getDetail2()==null)
           holder.empImage.setVisibility(View.GONE);
        else{
            if(isCircular) {
                holder.empImage.setVisibility(View.VISIBLE);
               holder.empImage.setImageResource(FNObjectUtil.intValue(displayObj.getDetail2()));
            }
            else{
                holder.empImage1.setVisibility(View.VISIBLE);
                holder.empImage.setVisibility(View.GONE);
                holder.empImage1.setImageResource(FNObjectUtil.intValue(displayObj.getDetail2()));
            }
        }

        // The icon appears only on checked rows, colored as submitButtonColor when the entity's
        // extraParam is true and as text_color otherwise.
        if(isIconVisible){
            if (displayObj.isChecked()){
                holder.extraIcon.setVisibility(View.VISIBLE);
                holder.extraIcon.setSelected(displayObj.extraParamBoolValue());
                holder.extraIcon.setTextColor(FNUIUtil.getColor(getContext(),displayObj.extraParamBoolValue()?R.color.submitButtonColor:R.color.text_color));
             }

            else
                holder.extraIcon.setVisibility(View.INVISIBLE);
        }

        if(isExtraRowVisible){
            if(displayObj.isChecked()) {
                holder.extraRowLayout.setVisibility(View.VISIBLE);
                holder.stdPayField.setText(FNUtil.formatCurrency(FNObjectUtil.stringValue(Long.valueOf(stdPay)),true));
                // A value typed earlier in this session, kept in valueMap, wins over the entity's
                // own extraParam long, so recycled rows show what the user entered.
                Long incPayLong = valueFromMap(displayObj.getPrimaryKey());
                Long incPayVal = incPayLong != null ? incPayLong.longValue() : displayObj.extraParamLongValue();
                holder.incPayField.setValue(incPayVal);
                holder.totalPayField.setText(FNUtil.formatCurrency(FNObjectUtil.stringValue(Long.valueOf(stdPay+incPayVal.longValue())), true));
            }
            else
            {
                // Unchecked rows hide the extra row and reset their fields so a recycled view does
                // not show another row's amounts.
                holder.extraRowLayout.setVisibility(View.GONE);
                holder.incPayField.setValue(Integer.valueOf(0));
                holder.stdPayField.setText("0");

            }


        }
        holder.selectionView.setText(displayObj.getDetail1());
        holder.selectionView.setChecked(displayObj.isChecked());
        if (selectedPosition < 0 && displayObj.isChecked()) {
            selectedPosition = position;
        }

        // Seeds the previous* tracking from the first checked row bound, so the first tap can
        // clear the choice that came in with the arguments.
        if((isSingleSelection || (isIconVisible && displayObj.extraParamBoolValue())) && displayObj.isChecked() && previousItem==null && (PreviousChecked==null || previousIcon==null)){
            previousItem=displayObj;
            PreviousChecked=holder.selectionView;
            previousIcon=holder.extraIcon;

        }

    }

    /**
     * Returns null when the map does not exist or has no entry for the key; the caller then falls
     * back to the entity's own value.
     */
    public Long valueFromMap(Long id) {
        if (valueMap != null && valueMap.containsKey(id)) {
            return (Long) valueMap.get(id);
        }
        return null;
    }

    /**
     * Inserts a header before each entity whose uppercased first letter differs from the one
     * before, e.g. apple, Avocado, banana gives A, apple, Avocado, B, banana. The list is not
     * sorted here, so Apple, Bean, Apricot gives two A headers. Each detail1 must be non-null and
     * non-empty, since its first character is taken.
     */
    private ArrayList<Object> displayArray() {
        objectsList = new ArrayList<Object>();
        String currentLetter = null;
        for (FNUIEntity item : displayArrayList){
            if (isEmptyStr(currentLetter) || !Objects.equals(currentLetter, item.getDetail1().substring(0,1).toUpperCase())) {
                FNUIEntityHeader header = new FNUIEntityHeader();
                header.setDetail1(item.getDetail1().substring(0,1).toUpperCase());
                currentLetter = item.getDetail1().substring(0,1).toUpperCase();
                objectsList.add(header);
            }
            objectsList.add(item);
        }

        return objectsList;
    }


    @Override
    public void execute(View v) {
        // Submit returns the result; cancel leaves without calling the target fragment.
        if (v.getId() == R.id.submitButton)
            onSubmission();
        else if (v.getId()==R.id.cancelButton)
            popBackStack();
    }

    public void onSubmission() {
        Intent intent = new Intent();
        Bundle b = new Bundle();
        // deletedList holds every unchecked entity, including those that were never checked, and
        // updatedList is the whole working list.
        eoPicker = new EOPicker(getSelectedObject(), getDeletedObject(), getListObjects(),valueMap);
        b.putParcelable("eoPicker", eoPicker);
        intent.putExtras(b);
        // Sends the result straight to the target fragment with request code 101 and result code
        // 102; a target fragment must have been set before this runs.
        getTargetFragment().onActivityResult(101, 102, intent);
        getFragmentManager().popBackStack();
    }



    private void setCheckStatus(FNUIEntity currentObj, View view, int position) {
        // In single selection the old choice is unchecked in both its entity and its view before
        // the new one is recorded, which keeps at most one entity checked.
        if(isSingleSelection) {
            if(previousItem!=null) {
                previousItem.setChecked(false);
                PreviousChecked.setChecked(false);
            }
            // The entity is taken from the adapter's items by position, which counts header rows
            // when alphabetic headers are on.
            previousItem = (FNUIEntity) listViewItems().get(position);
            PreviousChecked = (FNCheckedTextView) view;
        }
        onItemClicked(currentObj, (FNCheckedTextView) view, getListObjects());
        // Rebinding the list lets createRow show or hide icons and extra rows for the changed
        // check state.
        notifyListItemDateSetChanged();
        if(isSingleSelection)
            onSubmission();
    }

    private void setIconStatus(FNUIEntity currentObj, View view, int position){

        // Taps on the icon do nothing unless the argument enabled them.
        if (isIconClickable) {

            // Clears the flag on the previously tracked entity and dims its icon before the tapped
            // row takes over.
            if(previousItem!=null && previousIcon!=null) {
                previousItem.extraParam = false;
                previousIcon.setTextColor(FNUIUtil.getColor(getContext(),R.color.lightBlack));
            }
            previousItem = (FNUIEntity) listViewItems().get(position);
            previousIcon = (FNFontViewField) view;
             onIconClicked(currentObj, (FNFontViewField) view, getListObjects());
             notifyListItemDateSetChanged();
             if (isSingleSelection)
                 onSubmission();
        }
    }



    public void onItemClicked(FNUIEntity o, FNCheckedTextView checkedTextView, List<FNUIEntity> appUIEntities) {
        // When icons are shown, a checked row whose extraParam is true cannot be unchecked; an
        // error is shown and the state stays.
        if (isIconVisible && (o.extraParamBoolValue() )) {
            if (o.isChecked()) {
                showErrorIndicator(R.string.cannot_delete_home_site);
                return;
            }

        }
        o.setChecked(!o.isChecked());
        checkedTextView.setChecked(o.isChecked());

    }

    public void onIconClicked(FNUIEntity o, FNFontViewField iconView, List<FNUIEntity> appUIEntities) {
        // With icons visible, an already flagged entity stays flagged; only an unflagged one is
        // switched on.
        if (isIconVisible && o.extraParamBoolValue())
            return;
        o.extraParam = !o.extraParamBoolValue();

    }

    private void addToValueMap(Long primaryKey, Object value) {
        if (valueMap == null) {
            valueMap = new Hashtable<>();
        }
        valueMap.put(primaryKey, value);
    }




    /**
     * Result passed back in the intent bundle under the key eoPicker.
     */
    public static class EOPicker extends FNObject {
        ArrayList<FNUIEntity> selectedList = new ArrayList<>();
        ArrayList<FNUIEntity> deletedList = new ArrayList<>();
        ArrayList<FNUIEntity> updatedList = new ArrayList<>();
        Hashtable<Long, Object> valueMap;

        public EOPicker() {

        }
        /**
         * Stores the given lists and map as they are, so the receiver sees the lists built in
         * onSubmission.
         */
        public EOPicker(ArrayList<FNUIEntity> selectedArray, ArrayList<FNUIEntity> deletedArray, ArrayList<FNUIEntity> updatedArray,Hashtable<Long,Object>valueMap) {
            this.selectedList = selectedArray;
            this.deletedList = deletedArray;
            this.updatedList = updatedArray;
            this.valueMap=valueMap;
        }




        public ArrayList<FNUIEntity> getSelectedList() {
            return selectedList;
        }

        public ArrayList<FNUIEntity> getDeletedList() {
            return deletedList;
        }

        public ArrayList<FNUIEntity> getUpdatedList() {
            return updatedList;
        }


        /**
         * Same lookup as the fragment's valueFromMap, so the receiver can read an entered
         * increment by primary key, with null meaning none.
         */
        public Long valueFromMap(Long id) {
            if (valueMap != null && valueMap.containsKey(id)) {
                return (Long) valueMap.get(id);
            }
            return null;
        }

    }






    public ArrayList<FNUIEntity> getSelectedObject() {
        ArrayList<FNUIEntity> params = new ArrayList<>();
        for (FNUIEntity item : displayArrayList) {
            // Collect only the checked options
            if (item.isChecked()) {
                params.add(item);
            }
        }

        return params;
    }

    /**
     * Resets every working copy to unchecked; the list views keep their old state until the next
     * rebind.
     */
    public void clearCheckedObject() {
        for (FNUIEntity item : displayArrayList)
            if (item.isChecked())
                item.setChecked(false);
    }

    public ArrayList<FNUIEntity> getDeletedObject() {
        ArrayList<FNUIEntity> deleteParams = new ArrayList<>();
        for (FNUIEntity item : displayArrayList) {
            if(!item.isChecked()) {
                deleteParams.add(item);
            }
        }
        return deleteParams;
    }



    public ArrayList<FNUIEntity> getListObjects() {
        return displayArrayList;
    }

    @Override
    public boolean isSearchEnable() {
        return isSearchEnable;
    }

    /**
     * Keeps the holder in the view's tag so each recycled row looks up its child views once.
     */
    private  ListItemViewHolder getListItemViewHolder(View view) {
         if (view.getTag() == null) {
             ListItemViewHolder viewHolder = initListItems(view);
             view.setTag(viewHolder);
             return viewHolder;
         } else {
             return (ListItemViewHolder) view.getTag();
         }
     }

     private ListItemViewHolder initListItems(View view) {
         ListItemViewHolder holder = new ListItemViewHolder();
         holder.selectionView = (FNCheckedTextView) view.findViewById(R.id.selectionView);
         holder.empImage = (FNCircularImageLayout) view.findViewById(R.id.ImageView01);
         holder.empImage1 = (FNImageView) view.findViewById(R.id.ImageView0);
         holder.extraIcon = (FNFontViewField) view.findViewById(R.id.extraIcon);
         holder.stdPayField = (FNTextView) view.findViewById(R.id.stdPayField);
         holder.totalPayField = (FNTextView) view.findViewById(R.id.totalPayField);
         holder.incPayField = (FNCurrencyField) view.findViewById(R.id.incPayField);
         holder.extraRowLayout = view.findViewById(R.id.extraRowLayout);
         holder.totalPayFieldContainer=(LinearLayout)view.findViewById(R.id.totalPayContainer);
         holder.rowDivider =view.findViewById(R.id.rowDivider);
         holder.listHeader = (LinearLayout)view.findViewById(R.id.listHeader);
         holder.rowHeader = (FNTextView)view.findViewById(R.id.rowHeader);
         holder.listSectionHeader = (FNTextView)view.findViewById(R.id.listSectionHeader);

         return holder;
     }

     private static class ListItemViewHolder {
         FNCheckedTextView selectionView;
         FNCircularImageLayout empImage;
         FNImageView empImage1;
         FNTextView stdPayField;
         FNTextView totalPayField;
         View rowDivider;
         FNFontViewField extraIcon;
         FNCurrencyField incPayField;
         View extraRowLayout;
         LinearLayout totalPayFieldContainer;
         LinearLayout listHeader;
         FNTextView  rowHeader;
         FNTextView  listSectionHeader;

     }

    /**
     * Keeps valueMap current while the user types in a row's currency field, keyed by the field's
     * tag.
     */
    private class AltaDecimalTextWatcher implements TextWatcher {

        FNCurrencyField view;

        public AltaDecimalTextWatcher(FNCurrencyField view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable s) {
            // The tag must be a Long primary key set before any text change, or the cast here
            // fails.
            addToValueMap((Long) view.getTag(), view.getValue());

        }


    }

}
