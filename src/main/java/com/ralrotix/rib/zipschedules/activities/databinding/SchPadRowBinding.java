/*
 * Holds typed references to the views of one schedule row layout, so callers reach them without
 * repeated id lookups. A binding is made in one of two ways: an inflate method builds the row
 * layout and passes the new tree to bind, or bind is called directly on a tree that already
 * exists. bind looks up each required child by id in a fixed order and wraps the two shift slots
 * in item bindings of their own. It stops at the first view it cannot find and throws an exception
 * that names it. Every field is final and set once in the private constructor.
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
import com.android.foundation.ui.component.FNCardView;
import com.android.foundation.ui.component.FNFontViewField;
import com.android.foundation.ui.component.FNImageView;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.ui.component.FNUserImage;

public final class SchPadRowBinding implements ViewBinding {
  /**
   * Root of the row tree; kept private and exposed only through getRoot, which narrows the return
   * type to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout dataContainer;

  @NonNull
  public final FNTextView dateHeaderView;

  @NonNull
  public final LinearLayout empInfoContainer;

  @NonNull
  public final FNCardView empRow;

  @NonNull
  public final FNUserImage employeeImageView;

  @NonNull
  public final FNTextView employeeName;

  @NonNull
  public final FNFontViewField explore;

  /**
   * Not a raw view: the included item is wrapped in its own binding, and that binding's fields
   * reach the views of the first shift slot.
   */
  @NonNull
  public final SchPadRowItemBinding firstShiftContainer;

  @NonNull
  public final LinearLayout headerContainer;

  @NonNull
  public final FNImageView headerInfoIcon;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final FNImageView minorEmpImage;

  @NonNull
  public final FNTextView moreThanTwoShift;

  @NonNull
  public final FNTextView noRecordView;

  @NonNull
  public final LinearLayout rowContainer;

  /**
   * Second shift slot, bound the same way as the first. Each item binding searches only inside its
   * own subtree, so the ids repeated in both slots resolve to the slot they belong to.
   */
  @NonNull
  public final SchPadRowItemBinding secondShiftContainer;

  @NonNull
  public final FNTextView siteHeaderView;

  /**
   * Private so that only bind creates instances, and bind calls it only after every lookup has
   * succeeded; none of the fields is therefore null.
   */
  private SchPadRowBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout dataContainer,
      @NonNull FNTextView dateHeaderView, @NonNull LinearLayout empInfoContainer,
      @NonNull FNCardView empRow, @NonNull FNUserImage employeeImageView,
      @NonNull FNTextView employeeName, @NonNull FNFontViewField explore,
      @NonNull SchPadRowItemBinding firstShiftContainer, @NonNull LinearLayout headerContainer,
      @NonNull FNImageView headerInfoIcon, @NonNull LinearLayout headerLayout,
      @NonNull FNImageView minorEmpImage, @NonNull FNTextView moreThanTwoShift,
      @NonNull FNTextView noRecordView, @NonNull LinearLayout rowContainer,
      @NonNull SchPadRowItemBinding secondShiftContainer, @NonNull FNTextView siteHeaderView) {
    this.rootView = rootView;
    this.dataContainer = dataContainer;
    this.dateHeaderView = dateHeaderView;
    this.empInfoContainer = empInfoContainer;
    this.empRow = empRow;
    this.employeeImageView = employeeImageView;
    this.employeeName = employeeName;
    this.explore = explore;
    this.firstShiftContainer = firstShiftContainer;
    this.headerContainer = headerContainer;
    this.headerInfoIcon = headerInfoIcon;
    this.headerLayout = headerLayout;
    this.minorEmpImage = minorEmpImage;
    this.moreThanTwoShift = moreThanTwoShift;
    this.noRecordView = noRecordView;
    this.rowContainer = rowContainer;
    this.secondShiftContainer = secondShiftContainer;
    this.siteHeaderView = siteHeaderView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is attached nowhere and gets no layout params from a
   * container.
   */
  @NonNull
  public static SchPadRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is always inflated with attach set to false and then added by hand. This way the
   * root handed to bind is the row itself, not the parent that inflate returns when it attaches.
   * parent must be non-null whenever attachToParent is true, because addView is called on it.
   */
  @NonNull
  public static SchPadRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sch_pad_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Builds the binding from an existing tree. rootView must be a LinearLayout, since it is cast to
   * one at the end, and every listed id must occur among its descendants.
   */
  @NonNull
  public static SchPadRowBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // The labeled block is the single exit for all failed lookups. A break skips the return and
    // leaves id on the view that was not found. For example, if the first four views are found but
    // empRow is not, the loop of checks breaks with id equal to R.id.empRow.
    missingId: {
      id = R.id.dataContainer;
      LinearLayout dataContainer = ViewBindings.findChildViewById(rootView, id);
      if (dataContainer == null) {
        break missingId;
      }

      id = R.id.dateHeaderView;
      FNTextView dateHeaderView = ViewBindings.findChildViewById(rootView, id);
      if (dateHeaderView == null) {
        break missingId;
      }

      id = R.id.empInfoContainer;
      LinearLayout empInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (empInfoContainer == null) {
        break missingId;
      }

      id = R.id.empRow;
      FNCardView empRow = ViewBindings.findChildViewById(rootView, id);
      if (empRow == null) {
        break missingId;
      }

      id = R.id.employeeImageView;
      FNUserImage employeeImageView = ViewBindings.findChildViewById(rootView, id);
      if (employeeImageView == null) {
        break missingId;
      }

      id = R.id.employeeName;
      FNTextView employeeName = ViewBindings.findChildViewById(rootView, id);
      if (employeeName == null) {
        break missingId;
      }

      id = R.id.explore;
      FNFontViewField explore = ViewBindings.findChildViewById(rootView, id);
      if (explore == null) {
        break missingId;
      }

      id = R.id.firstShiftContainer;
      View firstShiftContainer = ViewBindings.findChildViewById(rootView, id);
      if (firstShiftContainer == null) {
        break missingId;
      }
      // If one of the included item's own views is missing, the item binding throws here. The
      // message then names that inner id, not firstShiftContainer.
      SchPadRowItemBinding binding_firstShiftContainer = SchPadRowItemBinding.bind(firstShiftContainer);

      id = R.id.headerContainer;
      LinearLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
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

      id = R.id.minorEmpImage;
      FNImageView minorEmpImage = ViewBindings.findChildViewById(rootView, id);
      if (minorEmpImage == null) {
        break missingId;
      }

      id = R.id.moreThanTwoShift;
      FNTextView moreThanTwoShift = ViewBindings.findChildViewById(rootView, id);
      if (moreThanTwoShift == null) {
        break missingId;
      }

      id = R.id.noRecordView;
      FNTextView noRecordView = ViewBindings.findChildViewById(rootView, id);
      if (noRecordView == null) {
        break missingId;
      }

      id = R.id.rowContainer;
      LinearLayout rowContainer = ViewBindings.findChildViewById(rootView, id);
      if (rowContainer == null) {
        break missingId;
      }

      id = R.id.secondShiftContainer;
      View secondShiftContainer = ViewBindings.findChildViewById(rootView, id);
      if (secondShiftContainer == null) {
        break missingId;
      }
      // Same rule as the first slot: a failure inside this item is reported with the item's inner
      // id.
      SchPadRowItemBinding binding_secondShiftContainer = SchPadRowItemBinding.bind(secondShiftContainer);

      id = R.id.siteHeaderView;
      FNTextView siteHeaderView = ViewBindings.findChildViewById(rootView, id);
      if (siteHeaderView == null) {
        break missingId;
      }

      // The cast depends on the layout's root being a LinearLayout; any other root type fails here
      // with a ClassCastException.
      return new SchPadRowBinding((LinearLayout) rootView, dataContainer, dateHeaderView,
          empInfoContainer, empRow, employeeImageView, employeeName, explore,
          binding_firstShiftContainer, headerContainer, headerInfoIcon, headerLayout,
          minorEmpImage, moreThanTwoShift, noRecordView, rowContainer,
          binding_secondShiftContainer, siteHeaderView);
    }
    // Reached only by a break. getResourceName turns the numeric id into its full
    // package:type/entry name, so the exception text shows a readable view name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
