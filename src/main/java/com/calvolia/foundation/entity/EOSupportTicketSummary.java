/*
 * Holds all tickets and products and builds the filter categories for the ticket list: a single
 * Status category with Closed then Open entries. The built list is kept in a field marked
 * FNTransient and reused.
 */
package com.calvolia.foundation.entity;

import com.android.foundation.base.FNTransient;
import com.android.foundation.ui.fragment.FilterPageFragment.FilterCategory;
import com.android.foundation.ui.model.FNUIEntity;
import com.android.foundation.util.FNStringUtil;
import com.calvolia.foundation.HWEntityObject;
import com.calvolia.foundation.R;

import java.util.ArrayList;

public class EOSupportTicketSummary extends HWEntityObject {

    public ArrayList<EOSupportTicket>  allTickets  = new ArrayList<>(0);
    public ArrayList<EOProductInfo> allProducts = new ArrayList<>(0);

    @FNTransient
    private ArrayList<FilterCategory> categoryArrayList=new ArrayList<>();


    /**
     * Returns the kept list when it has any category; otherwise builds it and stores it, so later
     * calls return that same list instance.
     */
    public ArrayList<FilterCategory> getCategoryList() {
        if(isNonEmpty(categoryArrayList)){
            return categoryArrayList;
        }
        ArrayList<FilterCategory> filterCategoryArrayList = new ArrayList<>();
        FilterCategory categoryFilter =new FilterCategory();
        categoryFilter.categoryName= FNStringUtil.getStringForID(R.string.status);
        categoryFilter.items.addAll(statusList());

        filterCategoryArrayList.add(categoryFilter);

        categoryArrayList=filterCategoryArrayList;
        return filterCategoryArrayList;
    }

    /**
     * Each entry carries only its label in detail1, closed first, then open.
     */
    private ArrayList<FNUIEntity> statusList() {
        ArrayList<FNUIEntity> arrayList =new ArrayList<>();
        FNUIEntity closeStatus =new FNUIEntity();
        closeStatus.setDetail1(FNStringUtil.getStringForID(R.string.closed));
        FNUIEntity openStatus =new FNUIEntity();
        openStatus.setDetail1(FNStringUtil.getStringForID(R.string.open));
        arrayList.add(closeStatus);
        arrayList.add(openStatus);
        return arrayList;
    }
}
