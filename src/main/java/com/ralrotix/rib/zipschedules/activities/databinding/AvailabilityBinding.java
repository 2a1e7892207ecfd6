/*
 * Binds the views of the availability layout to typed, final fields so callers reach them without
 * their own findViewById calls. inflate builds the view tree from R.layout.availability and passes
 * it to bind. bind looks up each required child by id and then calls the private constructor; a
 * caller that already holds the inflated view can call bind directly. Lookups stop at the first id
 * that is not found, and bind throws rather than return a partly filled binding. Because every
 * field is set once, a binding reflects only the tree it was built from and must be built again
 * for a newly inflated tree.
 */
package com.ralrotix.rib.zipschedules.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralrotix.rib.zipschedules.activities.R;
import com.android.foundation.ui.component.FNCardView;
import com.android.foundation.ui.component.FNFontViewField;
import com.android.foundation.ui.component.FNTextView;

public final class AvailabilityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout allDayLayout;

  @NonNull
  public final LinearLayout availFooterLayout;

  @NonNull
  public final FNCardView empHeader;

  @NonNull
  public final FNTextView empId;

  @NonNull
  public final FNTextView empName;

  @NonNull
  public final FNTextView empTiltle;

  @NonNull
  public final FNTextView friday;

  @NonNull
  public final FNTextView monday;

  @NonNull
  public final FNTextView noAvailData;

  @NonNull
  public final LinearLayout requestedButton;

  @NonNull
  public final FNFontViewField requestedPageBackIcon;

  @NonNull
  public final FNFontViewField requestedPageNextIcon;

  @NonNull
  public final FNTextView requestedPageTextView;

  @NonNull
  public final FNTextView saturday;

  @NonNull
  public final ExpandableListView searchList;

  @NonNull
  public final FNTextView sunday;

  @NonNull
  public final FNTextView thrusday;

  @NonNull
  public final FNTextView tuesday;

  @NonNull
  public final FNTextView wednesday;

  /**
   * Private, so instances come only from bind, which has already checked that every argument was
   * found; the constructor stores the references as given, without further checks.
   */
  private AvailabilityBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout allDayLayout,
      @NonNull LinearLayout availFooterLayout, @NonNull FNCardView empHeader,
      @NonNull FNTextView empId, @NonNull FNTextView empName, @NonNull FNTextView empTiltle,
      @NonNull FNTextView friday, @NonNull FNTextView monday, @NonNull FNTextView noAvailData,
      @NonNull LinearLayout requestedButton, @NonNull FNFontViewField requestedPageBackIcon,
      @NonNull FNFontViewField requestedPageNextIcon, @NonNull FNTextView requestedPageTextView,
      @NonNull FNTextView saturday, @NonNull ExpandableListView searchList,
      @NonNull FNTextView sunday, @NonNull FNTextView thrusday, @NonNull FNTextView tuesday,
      @NonNull FNTextView wednesday) {
    this.rootView = rootView;
    this.allDayLayout = allDayLayout;
    this.availFooterLayout = availFooterLayout;
    this.empHeader = empHeader;
    this.empId = empId;
    this.empName = empName;
    this.empTiltle = empTiltle;
    this.friday = friday;
    this.monday = monday;
    this.noAvailData = noAvailData;
    this.requestedButton = requestedButton;
    this.requestedPageBackIcon = requestedPageBackIcon;
    this.requestedPageNextIcon = requestedPageNextIcon;
    this.requestedPageTextView = requestedPageTextView;
    this.saturday = saturday;
    this.searchList = searchList;
    this.sunday = sunday;
    this.thrusday = thrusday;
    this.tuesday = tuesday;
    this.wednesday = wednesday;
  }

  /**
   * Returns the same LinearLayout that bind received, typed more narrowly than the View declared
   * by ViewBinding.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the layout's root gets no LayoutParams from a parent and the
   * result is not attached anywhere.
   */
  @NonNull
  public static AvailabilityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AvailabilityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater is always told not to attach, but it still receives parent so the root gets
    // LayoutParams suited to it; attaching happens afterwards, by hand.
    View root = inflater.inflate(R.layout.availability, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so a missing view throws while the root is already added to
    // parent.
    return bind(root);
  }

  /**
   * Works on any view whose descendants carry these ids and inflates nothing itself; the root does
   * not have to come from inflate.
   */
  @NonNull
  public static AvailabilityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step writes id before its lookup, so a break leaves id holding the id that failed; for
    // example, if emp_name is absent, allDayLayout through emp_id are found, id is R.id.emp_name
    // when the block is left, and the message names emp_name while later ids are never checked.
    missingId: {
      id = R.id.allDayLayout;
      // findChildViewById searches the children of rootView and their descendants, not rootView
      // itself, and returns null when nothing matches.
      LinearLayout allDayLayout = ViewBindings.findChildViewById(rootView, id);
      if (allDayLayout == null) {
        break missingId;
      }

      id = R.id.availFooterLayout;
      LinearLayout availFooterLayout = ViewBindings.findChildViewById(rootView, id);
      if (availFooterLayout == null) {
        break missingId;
      }

      id = R.id.emp_header;
      FNCardView empHeader = ViewBindings.findChildViewById(rootView, id);
      if (empHeader == null) {
        break missingId;
      }

      id = R.id.emp_id;
      FNTextView empId = ViewBindings.findChildViewById(rootView, id);
      if (empId == null) {
        break missingId;
      }

      id = R.id.emp_name;
      FNTextView empName = ViewBindings.findChildViewById(rootView, id);
      if (empName == null) {
        break missingId;
      }

      id = R.id.emp_tiltle;
      FNTextView empTiltle = ViewBindings.findChildViewById(rootView, id);
      if (empTiltle == null) {
        break missingId;
      }

      id = R.id.friday;
      FNTextView friday = ViewBindings.findChildViewById(rootView, id);
      if (friday == null) {
        break missingId;
      }

      id = R.id.monday;
      FNTextView monday = ViewBindings.findChildViewById(rootView, id);
      if (monday == null) {
        break missingId;
      }

      id = R.id.no_availData;
      FNTextView noAvailData = ViewBindings.findChildViewById(rootView, id);
      if (noAvailData == null) {
        break missingId;
      }

      id = R.id.requestedButton;
      LinearLayout requestedButton = ViewBindings.findChildViewById(rootView, id);
      if (requestedButton == null) {
        break missingId;
      }

      id = R.id.requestedPageBackIcon;
      FNFontViewField requestedPageBackIcon = ViewBindings.findChildViewById(rootView, id);
      if (requestedPageBackIcon == null) {
        break missingId;
      }

      id = R.id.requestedPageNextIcon;
      FNFontViewField requestedPageNextIcon = ViewBindings.findChildViewById(rootView, id);
      if (requestedPageNextIcon == null) {
        break missingId;
      }

      id = R.id.requestedPageTextView;
      FNTextView requestedPageTextView = ViewBindings.findChildViewById(rootView, id);
      if (requestedPageTextView == null) {
        break missingId;
      }

      id = R.id.saturday;
      FNTextView saturday = ViewBindings.findChildViewById(rootView, id);
      if (saturday == null) {
        break missingId;
      }

      id = R.id.searchList;
      ExpandableListView searchList = ViewBindings.findChildViewById(rootView, id);
      if (searchList == null) {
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

      // Reached only when all nineteen lookups have succeeded; the root is cast here, so a root
      // that is not a LinearLayout fails with ClassCastException only after every lookup has
      // passed.
      return new AvailabilityBinding((LinearLayout) rootView, allDayLayout, availFooterLayout,
          empHeader, empId, empName, empTiltle, friday, monday, noAvailData, requestedButton,
          requestedPageBackIcon, requestedPageNextIcon, requestedPageTextView, saturday, searchList,
          sunday, thrusday, tuesday, wednesday);
    }
    // getResourceName turns the numeric id into its package:type/entry form so the message names
    // the view rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing id is reported, even if several are absent, and callers never receive
    // a binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
