/*
 * Holds typed references to the views of one shift item layout. The row binding uses this class
 * for both of its shift slots by calling bind on each included subtree; it can also be inflated on
 * its own. bind resolves each required child by id in a fixed order and returns a filled binding,
 * or throws on the first view it cannot find. The fields are final and set once in the private
 * constructor.
 */
package com.ralrotix.rib.zipschedules.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableRow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralrotix.rib.zipschedules.activities.R;
import com.android.foundation.ui.component.FNFontViewField;
import com.android.foundation.ui.component.FNImageView;
import com.android.foundation.ui.component.FNTextView;

public final class SchPadRowItemBinding implements ViewBinding {
  /**
   * Root of the item tree, exposed only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FNTextView breakDurationView;

  @NonNull
  public final TableRow breakRow;

  @NonNull
  public final LinearLayout deleteBttnLayout;

  @NonNull
  public final FNFontViewField deleteShift;

  /**
   * Typed as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View devider;

  /**
   * The duration and break lines are TableRows, so each can be shown, hidden or styled as a whole
   * row.
   */
  @NonNull
  public final TableRow durationRow;

  @NonNull
  public final FNFontViewField explore;

  @NonNull
  public final FNFontViewField jobCodeIcon;

  @NonNull
  public final FNTextView openShiftPosition;

  @NonNull
  public final FNTextView openShiftTiming;

  @NonNull
  public final FNFontViewField overnightShiftIcon;

  /**
   * Also a plain View; a caller can change its background but nothing type-specific.
   */
  @NonNull
  public final View rowColor;

  @NonNull
  public final FNImageView sharedShiftImage;

  @NonNull
  public final FNTextView shiftDurationView;

  @NonNull
  public final LinearLayout shiftRowContainer;

  /**
   * Only bind calls this, after all fifteen lookups have succeeded, so every field is non-null.
   */
  private SchPadRowItemBinding(@NonNull LinearLayout rootView,
      @NonNull FNTextView breakDurationView, @NonNull TableRow breakRow,
      @NonNull LinearLayout deleteBttnLayout, @NonNull FNFontViewField deleteShift,
      @NonNull View devider, @NonNull TableRow durationRow, @NonNull FNFontViewField explore,
      @NonNull FNFontViewField jobCodeIcon, @NonNull FNTextView openShiftPosition,
      @NonNull FNTextView openShiftTiming, @NonNull FNFontViewField overnightShiftIcon,
      @NonNull View rowColor, @NonNull FNImageView sharedShiftImage,
      @NonNull FNTextView shiftDurationView, @NonNull LinearLayout shiftRowContainer) {
    this.rootView = rootView;
    this.breakDurationView = breakDurationView;
    this.breakRow = breakRow;
    this.deleteBttnLayout = deleteBttnLayout;
    this.deleteShift = deleteShift;
    this.devider = devider;
    this.durationRow = durationRow;
    this.explore = explore;
    this.jobCodeIcon = jobCodeIcon;
    this.openShiftPosition = openShiftPosition;
    this.openShiftTiming = openShiftTiming;
    this.overnightShiftIcon = overnightShiftIcon;
    this.rowColor = rowColor;
    this.sharedShiftImage = sharedShiftImage;
    this.shiftDurationView = shiftDurationView;
    this.shiftRowContainer = shiftRowContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SchPadRowItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attach set to false and adds the view afterwards, so bind always receives the
   * item's own root. parent must be non-null when attachToParent is true.
   */
  @NonNull
  public static SchPadRowItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sch_pad_row_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SchPadRowItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Every failed check breaks out of this block with id still set to the missing view. For
    // example, a missing rowColor leaves id equal to R.id.rowColor, and that name reaches the
    // message.
    missingId: {
      id = R.id.breakDurationView;
      FNTextView breakDurationView = ViewBindings.findChildViewById(rootView, id);
      if (breakDurationView == null) {
        break missingId;
      }

      id = R.id.breakRow;
      TableRow breakRow = ViewBindings.findChildViewById(rootView, id);
      if (breakRow == null) {
        break missingId;
      }

      id = R.id.deleteBttnLayout;
      LinearLayout deleteBttnLayout = ViewBindings.findChildViewById(rootView, id);
      if (deleteBttnLayout == null) {
        break missingId;
      }

      id = R.id.deleteShift;
      FNFontViewField deleteShift = ViewBindings.findChildViewById(rootView, id);
      if (deleteShift == null) {
        break missingId;
      }

      id = R.id.devider;
      View devider = ViewBindings.findChildViewById(rootView, id);
      if (devider == null) {
        break missingId;
      }

      id = R.id.durationRow;
      TableRow durationRow = ViewBindings.findChildViewById(rootView, id);
      if (durationRow == null) {
        break missingId;
      }

      id = R.id.explore;
      FNFontViewField explore = ViewBindings.findChildViewById(rootView, id);
      if (explore == null) {
        break missingId;
      }

      id = R.id.jobCodeIcon;
      FNFontViewField jobCodeIcon = ViewBindings.findChildViewById(rootView, id);
      if (jobCodeIcon == null) {
        break missingId;
      }

      id = R.id.openShiftPosition;
      FNTextView openShiftPosition = ViewBindings.findChildViewById(rootView, id);
      if (openShiftPosition == null) {
        break missingId;
      }

      id = R.id.openShiftTiming;
      FNTextView openShiftTiming = ViewBindings.findChildViewById(rootView, id);
      if (openShiftTiming == null) {
        break missingId;
      }

      id = R.id.overnightShiftIcon;
      FNFontViewField overnightShiftIcon = ViewBindings.findChildViewById(rootView, id);
      if (overnightShiftIcon == null) {
        break missingId;
      }

      id = R.id.rowColor;
      View rowColor = ViewBindings.findChildViewById(rootView, id);
      if (rowColor == null) {
        break missingId;
      }

      id = R.id.sharedShiftImage;
      FNImageView sharedShiftImage = ViewBindings.findChildViewById(rootView, id);
      if (sharedShiftImage == null) {
        break missingId;
      }

      id = R.id.shiftDurationView;
      FNTextView shiftDurationView = ViewBindings.findChildViewById(rootView, id);
      if (shiftDurationView == null) {
        break missingId;
      }

      id = R.id.shiftRowContainer;
      LinearLayout shiftRowContainer = ViewBindings.findChildViewById(rootView, id);
      if (shiftRowContainer == null) {
        break missingId;
      }

      // Reached only when every lookup found its view; the cast fails with a ClassCastException if
      // the layout root is not a LinearLayout.
      return new SchPadRowItemBinding((LinearLayout) rootView, breakDurationView, breakRow,
          deleteBttnLayout, deleteShift, devider, durationRow, explore, jobCodeIcon,
          openShiftPosition, openShiftTiming, overnightShiftIcon, rowColor, sharedShiftImage,
          shiftDurationView, shiftRowContainer);
    }
    // Runs only after a break. The numeric id is turned back into its resource name so the failure
    // names the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
