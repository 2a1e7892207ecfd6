/*
 * Binds the timeoff_item_row layout: nine child views are found by id under a LinearLayout root
 * and stored as public fields. The inflate overloads only create the layout and delegate to bind,
 * which returns the holder when every lookup succeeds and otherwise throws a NullPointerException
 * naming the first id that was not found.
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

public final class TimeoffItemRowBinding implements ViewBinding {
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
   * Declared as a plain View, so the lookup accepts any widget class at rowColor without a cast
   * failure.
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

  private TimeoffItemRowBinding(@NonNull LinearLayout rootView, @NonNull FNTextView dateRangeView,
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

  @NonNull
  public static TimeoffItemRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimeoffItemRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false to the inflater and calling addView afterwards means the method returns the
    // row, not parent; with attachToParent true a null parent throws at addView.
    View root = inflater.inflate(R.layout.timeoff_item_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimeoffItemRowBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // id always holds the id being looked up, so a break leaves it on the first missing view;
      // with explore and rowColor both absent, explore is the one reported.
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

      // The resource id is timeRange_icon while the field is timeRangeIcon; renaming either side
      // must keep this lookup pointing at the right id.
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

      // Only reached with all nine views non-null; the cast requires the inflated root to be a
      // LinearLayout.
      return new TimeoffItemRowBinding((LinearLayout) rootView, dateRangeView, explore, iconClock,
          localizationStatusView, rowColor, statusView, timeOffTypeView, timeRangeIcon,
          timeRangeView);
    }
    // Converts the failing id to its full resource name for the exception message; a break is the
    // only way to get here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
