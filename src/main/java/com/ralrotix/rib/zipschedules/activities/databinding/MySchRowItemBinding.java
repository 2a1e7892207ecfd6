/*
 * Binds the views of the my_sch_row_item layout, which MySchRowBinding also binds as a nested
 * object through bind. The inflate overloads create the layout and defer to bind. bind looks up
 * thirteen children in a fixed order and wraps them with the root in one object with final fields.
 * It throws when any lookup returns null. The root is shared by rootView and rowItems.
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
import com.android.foundation.ui.component.FNImageView;
import com.android.foundation.ui.component.FNTextView;

public final class MySchRowItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FNImageView addToCalender;

  /**
   * Held as a plain View, so any view class placed under this ID binds without a cast failure.
   */
  @NonNull
  public final View devider;

  /**
   * A field typed FNFontViewField requires the layout to declare exactly that class (or a
   * subclass) under this ID; otherwise the generic lookup's implicit cast throws
   * ClassCastException at assignment.
   */
  @NonNull
  public final FNFontViewField jobCodeIcon;

  @NonNull
  public final FNImageView offerShiftBtn;

  @NonNull
  public final FNTextView offerStatus;

  @NonNull
  public final FNTextView openShiftPosition;

  @NonNull
  public final FNTextView openShiftTiming;

  @NonNull
  public final FNFontViewField overnightShiftIcon;

  @NonNull
  public final View rowColor;

  /**
   * Same view as the root: bind does not search for it, it reuses the cast root.
   */
  @NonNull
  public final LinearLayout rowItems;

  @NonNull
  public final LinearLayout shiftRowContainer;

  @NonNull
  public final LinearLayout shiftRowParent;

  @NonNull
  public final FNTextView site;

  private MySchRowItemBinding(@NonNull LinearLayout rootView, @NonNull FNImageView addToCalender,
      @NonNull View devider, @NonNull FNFontViewField jobCodeIcon,
      @NonNull FNImageView offerShiftBtn, @NonNull FNTextView offerStatus,
      @NonNull FNTextView openShiftPosition, @NonNull FNTextView openShiftTiming,
      @NonNull FNFontViewField overnightShiftIcon, @NonNull View rowColor,
      @NonNull LinearLayout rowItems, @NonNull LinearLayout shiftRowContainer,
      @NonNull LinearLayout shiftRowParent, @NonNull FNTextView site) {
    this.rootView = rootView;
    this.addToCalender = addToCalender;
    this.devider = devider;
    this.jobCodeIcon = jobCodeIcon;
    this.offerShiftBtn = offerShiftBtn;
    this.offerStatus = offerStatus;
    this.openShiftPosition = openShiftPosition;
    this.openShiftTiming = openShiftTiming;
    this.overnightShiftIcon = overnightShiftIcon;
    this.rowColor = rowColor;
    this.rowItems = rowItems;
    this.shiftRowContainer = shiftRowContainer;
    this.shiftRowParent = shiftRowParent;
    this.site = site;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout that bind cast from its argument, which is also rowItems.
    return rootView;
  }

  @NonNull
  public static MySchRowItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so only the detached view tree and its binding
    // are created.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MySchRowItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed to the inflater so the root comes back unattached and bind receives
    // the layout root itself, not the parent; attaching happens next only if requested.
    View root = inflater.inflate(R.layout.my_sch_row_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MySchRowItemBinding bind(@NonNull View rootView) {
    int id;
    // Breaking from this labeled block skips the constructor and lands at the error path with id
    // holding the ID that failed.
    missingId: {
      id = R.id.addToCalender;
      FNImageView addToCalender = ViewBindings.findChildViewById(rootView, id);
      if (addToCalender == null) {
        break missingId;
      }

      id = R.id.devider;
      View devider = ViewBindings.findChildViewById(rootView, id);
      if (devider == null) {
        break missingId;
      }

      id = R.id.jobCodeIcon;
      FNFontViewField jobCodeIcon = ViewBindings.findChildViewById(rootView, id);
      if (jobCodeIcon == null) {
        break missingId;
      }

      // The field offerShiftBtn maps to the ID offer_shift_btn, so searching the layout for the
      // field name will not find it.
      id = R.id.offer_shift_btn;
      FNImageView offerShiftBtn = ViewBindings.findChildViewById(rootView, id);
      if (offerShiftBtn == null) {
        break missingId;
      }

      id = R.id.offerStatus;
      FNTextView offerStatus = ViewBindings.findChildViewById(rootView, id);
      if (offerStatus == null) {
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

      // Cast rather than searched; a root that is not a LinearLayout throws ClassCastException
      // before the remaining lookups run.
      LinearLayout rowItems = (LinearLayout) rootView;

      id = R.id.shiftRowContainer;
      LinearLayout shiftRowContainer = ViewBindings.findChildViewById(rootView, id);
      if (shiftRowContainer == null) {
        break missingId;
      }

      id = R.id.shiftRowParent;
      LinearLayout shiftRowParent = ViewBindings.findChildViewById(rootView, id);
      if (shiftRowParent == null) {
        break missingId;
      }

      id = R.id.site;
      FNTextView site = ViewBindings.findChildViewById(rootView, id);
      if (site == null) {
        break missingId;
      }

      return new MySchRowItemBinding((LinearLayout) rootView, addToCalender, devider, jobCodeIcon,
          offerShiftBtn, offerStatus, openShiftPosition, openShiftTiming, overnightShiftIcon,
          rowColor, rowItems, shiftRowContainer, shiftRowParent, site);
    }
    // getResourceName turns the numeric ID into its full resource name, e.g. package:id/site when
    // site is the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
