/*
 * Holds typed references to the views of the my_sch_row layout so callers can reach them without
 * repeated lookups. Both inflate overloads create the layout and pass it to bind. bind finds each
 * required child by ID, binds the two included sub-layouts through their own binding classes, and
 * returns one object whose fields never change. A missing view stops binding with an exception
 * that names its ID.
 */
package com.ralrotix.rib.zipschedules.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralrotix.rib.zipschedules.activities.R;
import com.android.foundation.ui.component.FNImageView;
import com.android.foundation.ui.component.FNTextView;

public final class MySchRowBinding implements ViewBinding {
  /**
   * bind casts whatever view it receives to LinearLayout, so the layout's root must be one;
   * getRoot returns this.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout dataContainer;

  @NonNull
  public final FNImageView headerInfoIcon;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final FNTextView listSectionHeader;

  /**
   * Nested binding for the included row-item layout; its views are reached through this object,
   * not through fields here.
   */
  @NonNull
  public final MySchRowItemBinding mySchRowItem;

  @NonNull
  public final MySchTimeoffItemBinding mySchTimeOffItem;

  @NonNull
  public final FNTextView noRecordView;

  /**
   * Refers to the same view as rootView, because bind assigns the cast root to both.
   */
  @NonNull
  public final LinearLayout rowContainer;

  @NonNull
  public final LinearLayout rowDataContainer;

  @NonNull
  public final LinearLayout timeOffContainer;

  private MySchRowBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout dataContainer,
      @NonNull FNImageView headerInfoIcon, @NonNull LinearLayout headerLayout,
      @NonNull FNTextView listSectionHeader, @NonNull MySchRowItemBinding mySchRowItem,
      @NonNull MySchTimeoffItemBinding mySchTimeOffItem, @NonNull FNTextView noRecordView,
      @NonNull LinearLayout rowContainer, @NonNull LinearLayout rowDataContainer,
      @NonNull LinearLayout timeOffContainer) {
    this.rootView = rootView;
    this.dataContainer = dataContainer;
    this.headerInfoIcon = headerInfoIcon;
    this.headerLayout = headerLayout;
    this.listSectionHeader = listSectionHeader;
    this.mySchRowItem = mySchRowItem;
    this.mySchTimeOffItem = mySchTimeOffItem;
    this.noRecordView = noRecordView;
    this.rowContainer = rowContainer;
    this.rowDataContainer = rowDataContainer;
    this.timeOffContainer = timeOffContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MySchRowBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes have no container to resolve against, so the
    // caller must supply layout parameters when adding the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MySchRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed so the root's layout attributes are resolved against it, but attaching
    // is done by hand below; when attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.my_sch_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MySchRowBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before searching, so a break leaves id naming the first view
    // that was absent; only that one is reported.
    missingId: {
      id = R.id.dataContainer;
      LinearLayout dataContainer = ViewBindings.findChildViewById(rootView, id);
      if (dataContainer == null) {
        break missingId;
      }

      id = R.id.headerInfoIcon;
      FNImageView headerInfoIcon = ViewBindings.findChildViewById(rootView, id);
      if (headerInfoIcon == null) {
        break missingId;
      }

      id = R.id.headerLayout;
      LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.listSectionHeader;
      FNTextView listSectionHeader = ViewBindings.findChildViewById(rootView, id);
      if (listSectionHeader == null) {
        break missingId;
      }

      id = R.id.my_sch_row_item;
      // The nested bind then searches only inside this included root, so an ID reused in both
      // included layouts cannot match the wrong view.
      View myschRowItem = ViewBindings.findChildViewById(rootView, id);
      if (myschRowItem == null) {
        break missingId;
      }
      MySchRowItemBinding mySchRowItem = MySchRowItemBinding.bind(myschRowItem);

      id = R.id.my_sch_time_off_item;
      View mySchTimeOffItem = ViewBindings.findChildViewById(rootView, id);
      if (mySchTimeOffItem == null) {
        break missingId;
      }
      MySchTimeoffItemBinding binding_mySchTimeOffItem = MySchTimeoffItemBinding.bind(mySchTimeOffItem);

      id = R.id.noRecordView;
      FNTextView noRecordView = ViewBindings.findChildViewById(rootView, id);
      if (noRecordView == null) {
        break missingId;
      }

      // No search here: the root itself is the container, so a root of another type throws
      // ClassCastException, not the missing-view error.
      LinearLayout rowContainer = (LinearLayout) rootView;

      id = R.id.rowDataContainer;
      LinearLayout rowDataContainer = ViewBindings.findChildViewById(rootView, id);
      if (rowDataContainer == null) {
        break missingId;
      }

      id = R.id.timeOffContainer;
      LinearLayout timeOffContainer = ViewBindings.findChildViewById(rootView, id);
      if (timeOffContainer == null) {
        break missingId;
      }

      return new MySchRowBinding((LinearLayout) rootView, dataContainer, headerInfoIcon,
          headerLayout, listSectionHeader, mySchRowItem, binding_mySchTimeOffItem, noRecordView,
          rowContainer, rowDataContainer, timeOffContainer);
    }
    // Example: if headerLayout is absent, id still holds R.id.headerLayout and the message ends
    // with that resource's full name, package:id/headerLayout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
