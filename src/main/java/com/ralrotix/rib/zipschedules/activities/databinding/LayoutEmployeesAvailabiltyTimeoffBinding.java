/*
 * Holds typed references to the fourteen child views of the layout_employees_availabilty_timeoff
 * layout, whose root is a LinearLayout. The views include two column text views, an employee
 * image, a font-icon field, two inner LinearLayouts, a divider and one text view per weekday. The
 * inflate overloads create the view tree and hand it to bind; bind can also be called directly on
 * an existing root. bind looks up each id in turn and returns an instance only when every view is
 * present; otherwise it throws with the name of the first id it could not find.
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
import com.android.foundation.ui.component.FNUserImage;

/**
 * Instances come only from bind because the constructor is private, so every public field is
 * guaranteed non-null.
 */
public final class LayoutEmployeesAvailabiltyTimeoffBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FNTextView column1TextView1;

  @NonNull
  public final FNTextView column1TextView2;

  @NonNull
  public final FNUserImage empImg;

  @NonNull
  public final FNFontViewField explore;

  @NonNull
  public final FNTextView friday;

  /**
   * Exposed as its own LinearLayout, but bind finds the weekday views by searching the whole
   * subtree of the root, not by looking inside this container.
   */
  @NonNull
  public final LinearLayout innerRow;

  @NonNull
  public final FNTextView monday;

  @NonNull
  public final LinearLayout rowContainer;

  /**
   * Typed as a plain View, so layout-specific methods need a cast by the caller.
   */
  @NonNull
  public final View rowDivider;

  @NonNull
  public final FNTextView saturday;

  @NonNull
  public final FNTextView sunday;

  /**
   * The field and id names are used exactly as the layout spells them, so renaming this field
   * alone would break the match with R.id.thrusday.
   */
  @NonNull
  public final FNTextView thrusday;

  @NonNull
  public final FNTextView tuesday;

  @NonNull
  public final FNTextView wednesday;

  private LayoutEmployeesAvailabiltyTimeoffBinding(@NonNull LinearLayout rootView,
      @NonNull FNTextView column1TextView1, @NonNull FNTextView column1TextView2,
      @NonNull FNUserImage empImg, @NonNull FNFontViewField explore, @NonNull FNTextView friday,
      @NonNull LinearLayout innerRow, @NonNull FNTextView monday,
      @NonNull LinearLayout rowContainer, @NonNull View rowDivider, @NonNull FNTextView saturday,
      @NonNull FNTextView sunday, @NonNull FNTextView thrusday, @NonNull FNTextView tuesday,
      @NonNull FNTextView wednesday) {
    this.rootView = rootView;
    this.column1TextView1 = column1TextView1;
    this.column1TextView2 = column1TextView2;
    this.empImg = empImg;
    this.explore = explore;
    this.friday = friday;
    this.innerRow = innerRow;
    this.monday = monday;
    this.rowContainer = rowContainer;
    this.rowDivider = rowDivider;
    this.saturday = saturday;
    this.sunday = sunday;
    this.thrusday = thrusday;
    this.tuesday = tuesday;
    this.wednesday = wednesday;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is not attached and gets no parent-derived layout params.
   */
  @NonNull
  public static LayoutEmployeesAvailabiltyTimeoffBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEmployeesAvailabiltyTimeoffBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and attaching by hand below means the returned view is always the
    // layout's own root, which bind requires.
    View root = inflater.inflate(R.layout.layout_employees_availabilty_timeoff, parent, false);
    if (attachToParent) {
      // Throws if attachToParent is true but parent is null, since addView is called on it without
      // a check.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any root view whose subtree contains all fourteen ids, but the final cast requires
   * the root itself to be a LinearLayout.
   */
  @NonNull
  public static LayoutEmployeesAvailabiltyTimeoffBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // Lookups run in a fixed sequence, from column1_textView1 through wednesday. With monday and
    // sunday both missing, id still holds R.id.monday when the block is left, so only monday is
    // reported.
    missingId: {
      id = R.id.column1_textView1;
      FNTextView column1TextView1 = ViewBindings.findChildViewById(rootView, id);
      if (column1TextView1 == null) {
        break missingId;
      }

      id = R.id.column1_textView2;
      FNTextView column1TextView2 = ViewBindings.findChildViewById(rootView, id);
      if (column1TextView2 == null) {
        break missingId;
      }

      id = R.id.empImg;
      FNUserImage empImg = ViewBindings.findChildViewById(rootView, id);
      if (empImg == null) {
        break missingId;
      }

      id = R.id.explore;
      FNFontViewField explore = ViewBindings.findChildViewById(rootView, id);
      if (explore == null) {
        break missingId;
      }

      id = R.id.friday;
      FNTextView friday = ViewBindings.findChildViewById(rootView, id);
      if (friday == null) {
        break missingId;
      }

      // innerRow and rowContainer are looked up like any other child, so a missing container stops
      // bind even if the views inside it would otherwise be found.
      id = R.id.innerRow;
      LinearLayout innerRow = ViewBindings.findChildViewById(rootView, id);
      if (innerRow == null) {
        break missingId;
      }

      id = R.id.monday;
      FNTextView monday = ViewBindings.findChildViewById(rootView, id);
      if (monday == null) {
        break missingId;
      }

      id = R.id.rowContainer;
      LinearLayout rowContainer = ViewBindings.findChildViewById(rootView, id);
      if (rowContainer == null) {
        break missingId;
      }

      id = R.id.rowDivider;
      View rowDivider = ViewBindings.findChildViewById(rootView, id);
      if (rowDivider == null) {
        break missingId;
      }

      id = R.id.saturday;
      FNTextView saturday = ViewBindings.findChildViewById(rootView, id);
      if (saturday == null) {
        break missingId;
      }

      id = R.id.sunday;
      FNTextView sunday = ViewBindings.findChildViewById(rootView, id);
      if (sunday == null) {
        break missingId;
      }

      id = R.id.thrusday;
      FNTextView thrusday = ViewBindings.findChildViewById(rootView, id);
      if (thrusday == null) {
        break missingId;
      }

      id = R.id.tuesday;
      FNTextView tuesday = ViewBindings.findChildViewById(rootView, id);
      if (tuesday == null) {
        break missingId;
      }

      id = R.id.wednesday;
      FNTextView wednesday = ViewBindings.findChildViewById(rootView, id);
      if (wednesday == null) {
        break missingId;
      }

      // Reached only after all fourteen lookups returned a view.
      return new LayoutEmployeesAvailabiltyTimeoffBinding((LinearLayout) rootView, column1TextView1,
          column1TextView2, empImg, explore, friday, innerRow, monday, rowContainer, rowDivider,
          saturday, sunday, thrusday, tuesday, wednesday);
    }
    // Converts the numeric id into its package:type/entry resource name, so the exception names
    // the missing view instead of showing a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
