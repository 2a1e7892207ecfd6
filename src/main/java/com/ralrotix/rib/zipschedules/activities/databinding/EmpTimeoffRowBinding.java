/*
 * Holds typed references to the child views of the emp_timeoff_row layout, whose root is a
 * LinearLayout holding text, font-icon and plain views. Callers either inflate the layout through
 * an inflate overload or pass an already inflated root to bind. Both routes end in bind, which
 * looks up every child by id and builds an instance only when all nine are found. The object keeps
 * no other state: getRoot and the public final fields return the views captured at bind time.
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
import com.android.foundation.ui.component.FNFontViewField;
import com.android.foundation.ui.component.FNTextView;

/**
 * The constructor is private, so instances come only from bind, and every field is non-null once
 * an instance exists.
 */
public final class EmpTimeoffRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FNTextView dateRangeView;

  @NonNull
  public final FNFontViewField explore;

  @NonNull
  public final FNFontViewField iconClock;

  @NonNull
  public final FNTextView localizationStatusView;

  /**
   * Looked up as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View rowColor;

  @NonNull
  public final FNFontViewField statusView;

  @NonNull
  public final FNTextView timeOffTypeView;

  @NonNull
  public final FNFontViewField timeRangeIcon;

  @NonNull
  public final FNTextView timeRangeView;

  private EmpTimeoffRowBinding(@NonNull LinearLayout rootView, @NonNull FNTextView dateRangeView,
      @NonNull FNFontViewField explore, @NonNull FNFontViewField iconClock,
      @NonNull FNTextView localizationStatusView, @NonNull View rowColor,
      @NonNull FNFontViewField statusView, @NonNull FNTextView timeOffTypeView,
      @NonNull FNFontViewField timeRangeIcon, @NonNull FNTextView timeRangeView) {
    this.rootView = rootView;
    this.dateRangeView = dateRangeView;
    this.explore = explore;
    this.iconClock = iconClock;
    this.localizationStatusView = localizationStatusView;
    this.rowColor = rowColor;
    this.statusView = statusView;
    this.timeOffTypeView = timeOffTypeView;
    this.timeRangeIcon = timeRangeIcon;
    this.timeRangeView = timeRangeView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static EmpTimeoffRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmpTimeoffRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false for attaching, so parent only supplies layout params;
    // attaching by hand below keeps bind working on the layout's own root rather than on the
    // parent.
    View root = inflater.inflate(R.layout.emp_timeoff_row, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose subtree holds the nine ids, such as a row view being reused. The root
   * itself must be a LinearLayout, or the cast before the constructor call throws
   * ClassCastException.
   */
  @NonNull
  public static EmpTimeoffRowBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // Ids are checked in a fixed order. If both explore and statusView are missing, the error
    // names explore, because it is looked up first.
    missingId: {
      id = R.id.dateRangeView;
      FNTextView dateRangeView = ViewBindings.findChildViewById(rootView, id);
      if (dateRangeView == null) {
        break missingId;
      }

      id = R.id.explore;
      FNFontViewField explore = ViewBindings.findChildViewById(rootView, id);
      if (explore == null) {
        break missingId;
      }

      id = R.id.icon_clock;
      FNFontViewField iconClock = ViewBindings.findChildViewById(rootView, id);
      if (iconClock == null) {
        break missingId;
      }

      id = R.id.localizationStatusView;
      FNTextView localizationStatusView = ViewBindings.findChildViewById(rootView, id);
      if (localizationStatusView == null) {
        break missingId;
      }

      id = R.id.rowColor;
      View rowColor = ViewBindings.findChildViewById(rootView, id);
      if (rowColor == null) {
        break missingId;
      }

      id = R.id.statusView;
      FNFontViewField statusView = ViewBindings.findChildViewById(rootView, id);
      if (statusView == null) {
        break missingId;
      }

      id = R.id.timeOffTypeView;
      FNTextView timeOffTypeView = ViewBindings.findChildViewById(rootView, id);
      if (timeOffTypeView == null) {
        break missingId;
      }

      id = R.id.timeRange_icon;
      FNFontViewField timeRangeIcon = ViewBindings.findChildViewById(rootView, id);
      if (timeRangeIcon == null) {
        break missingId;
      }

      id = R.id.timeRangeView;
      FNTextView timeRangeView = ViewBindings.findChildViewById(rootView, id);
      if (timeRangeView == null) {
        break missingId;
      }

      // Reached only when all nine lookups found a view; the root is cast rather than searched,
      // since it is the view passed in.
      return new EmpTimeoffRowBinding((LinearLayout) rootView, dateRangeView, explore, iconClock,
          localizationStatusView, rowColor, statusView, timeOffTypeView, timeRangeIcon,
          timeRangeView);
    }
    // getResourceName turns the numeric id into a readable package:type/entry name, so the message
    // names the missing view, for example one ending in id/explore, instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
