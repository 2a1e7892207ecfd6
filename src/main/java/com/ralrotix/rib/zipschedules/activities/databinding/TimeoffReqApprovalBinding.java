/*
 * Wraps the timeoff_req_approval layout in a holder whose public fields give typed access to seven
 * child views. Creation always runs through bind, either directly or from an inflate overload, and
 * bind never returns a partly filled holder: the first view it fails to find ends the lookups with
 * a NullPointerException carrying that view's resource name.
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
import com.android.foundation.ui.component.FNDateTimePicker;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.ui.component.FNUserImage;

public final class TimeoffReqApprovalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FNTextView appliedEmpName;

  @NonNull
  public final FNTextView checkTime;

  @NonNull
  public final LinearLayout checkTimeCountContainer;

  @NonNull
  public final FNDateTimePicker dateTimePicker;

  @NonNull
  public final FNUserImage employeeImg;

  @NonNull
  public final FNTextView leaveReason;

  @NonNull
  public final LinearLayout timeOffAppliedEmpNameRowContainer;

  /**
   * Private; bind passes the views in the same order they are looked up.
   */
  private TimeoffReqApprovalBinding(@NonNull LinearLayout rootView,
      @NonNull FNTextView appliedEmpName, @NonNull FNTextView checkTime,
      @NonNull LinearLayout checkTimeCountContainer, @NonNull FNDateTimePicker dateTimePicker,
      @NonNull FNUserImage employeeImg, @NonNull FNTextView leaveReason,
      @NonNull LinearLayout timeOffAppliedEmpNameRowContainer) {
    this.rootView = rootView;
    this.appliedEmpName = appliedEmpName;
    this.checkTime = checkTime;
    this.checkTimeCountContainer = checkTimeCountContainer;
    this.dateTimePicker = dateTimePicker;
    this.employeeImg = employeeImg;
    this.leaveReason = leaveReason;
    this.timeOffAppliedEmpNameRowContainer = timeOffAppliedEmpNameRowContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimeoffReqApprovalBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's own layout_ attributes are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimeoffReqApprovalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; addView does it afterwards so this method still returns the
    // layout's root. attachToParent true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.timeoff_req_approval, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimeoffReqApprovalBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // id is updated before every lookup so the break carries out the failing id; lookups stop at
      // the first gap, so a layout lacking both check_time and employeeImg reports check_time.
      id = R.id.appliedEmpName;
      FNTextView appliedEmpName = ViewBindings.findChildViewById(rootView, id);
      if (appliedEmpName == null) {
        break missingId;
      }

      id = R.id.check_time;
      FNTextView checkTime = ViewBindings.findChildViewById(rootView, id);
      if (checkTime == null) {
        break missingId;
      }

      id = R.id.check_time_Count_container;
      LinearLayout checkTimeCountContainer = ViewBindings.findChildViewById(rootView, id);
      if (checkTimeCountContainer == null) {
        break missingId;
      }

      id = R.id.dateTimePicker;
      FNDateTimePicker dateTimePicker = ViewBindings.findChildViewById(rootView, id);
      if (dateTimePicker == null) {
        break missingId;
      }

      id = R.id.employeeImg;
      FNUserImage employeeImg = ViewBindings.findChildViewById(rootView, id);
      if (employeeImg == null) {
        break missingId;
      }

      id = R.id.leaveReason;
      FNTextView leaveReason = ViewBindings.findChildViewById(rootView, id);
      if (leaveReason == null) {
        break missingId;
      }

      id = R.id.timeOffAppliedEmpNameRowContainer;
      // Last lookup; past this check all seven views are known non-null.
      LinearLayout timeOffAppliedEmpNameRowContainer = ViewBindings.findChildViewById(rootView, id);
      if (timeOffAppliedEmpNameRowContainer == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast with ClassCastException, not the
      // missing-view error.
      return new TimeoffReqApprovalBinding((LinearLayout) rootView, appliedEmpName, checkTime,
          checkTimeCountContainer, dateTimePicker, employeeImg, leaveReason,
          timeOffAppliedEmpNameRowContainer);
    }
    // getResourceName expands the int id into a package:type/entry string, so the message names
    // the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
