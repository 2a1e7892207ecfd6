/*
 * Backs an expandable list with a list of header groups and a map of child lists keyed by each
 * header's parent title. Counts, items and ids are computed from these two collections on every
 * call, so a group whose title has no map entry shows no children. Row views are inflated from the
 * two layout ids, or reused when the list offers a recycled view, and the creator fills them.
 */
package com.android.foundation.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.android.foundation.ui.model.FNUIEntity;
import com.android.foundation.ui.model.FNUIEntityHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Expandable list of header groups. The children of a group are the list stored under the
 * group's parent title; a creator fills the inflated group and child views.
 */
public class FNExpandableListAdapter extends BaseExpandableListAdapter {

    /**
     * Fills the group and child rows of an FNExpandableListAdapter.
     */
    public interface ExpandableListCreator {
        /**
         * Called for every group row shown, so it must set each part of the view; isExpanded lets
         * it show the open or closed state.
         */
        void createHeaderRow(View view, FNUIEntity entity, boolean isExpanded);

        void createChildRow(View view, Object item);
    }

    private final LayoutInflater inflater;
    /**
     * The adapter keeps the lists it was given rather than copies, so the caller's later changes
     * show up on the next call, for example after notifyDataSetChanged.
     */
    private final ArrayList<FNUIEntityHeader> groups;
    private final HashMap<String, List<Object>> children;
    private final ExpandableListCreator creator;
    private final int groupLayout;
    private final int childLayout;

    public FNExpandableListAdapter(Context context, ArrayList<FNUIEntityHeader> groups, HashMap<String, List<Object>> children,
                                   ExpandableListCreator creator, int groupLayout, int childLayout) {
        this.inflater = LayoutInflater.from(context);
        this.groups = groups;
        this.children = children;
        this.creator = creator;
        this.groupLayout = groupLayout;
        this.childLayout = childLayout;
    }

    private List<Object> childrenOf(int groupPosition) {
        // Groups with equal parent titles get the same child list. A missing key gives a new empty
        // list, so that group reports 0 children.
        List<Object> list = children.get(groups.get(groupPosition).getParentTitle());
        return list != null ? list : new ArrayList<>();
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return childrenOf(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childrenOf(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, so they change when items move; that is why hasStableIds
        // returns false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled view still holds the content of the row it showed before, until the creator
        // overwrites it.
        View view = convertView != null ? convertView : inflater.inflate(groupLayout, parent, false);
        creator.createHeaderRow(view, groups.get(groupPosition), isExpanded);
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : inflater.inflate(childLayout, parent, false);
        creator.createChildRow(view, getChild(groupPosition, childPosition));
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
