/*
 * Holds typed references to the views of the shift_req_approval layout, so callers can reach each
 * child without doing their own lookups. A caller either calls inflate, which inflates the layout
 * and hands its root to bind, or calls bind directly on a root that is already inflated. bind
 * looks up every required child by id and throws a NullPointerException naming the first id it
 * cannot find; otherwise it builds a holder whose fields never change. getRoot returns the root
 * LinearLayout, and the same object is also exposed as mySchInfoLay.
 */
package com.ralrotix.rib.zipschedules.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralrotix.rib.zipschedules.activities.R;
import com.android.foundation.ui.component.FNCardView;
import com.android.foundation.ui.component.FNDateTimePicker;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.ui.component.FNUserImage;

@SuppressWarnings("all")
public final class ShiftReqApprovalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FNTextView afterApproval;

  @NonNull
  public final FNTextView currentWeekly;

  @NonNull
  public final LinearLayout currentWeeklyContainer;

  @NonNull
  public final FNDateTimePicker dateTimePicker;

  @NonNull
  public final ListView detailList;

  @NonNull
  public final FNUserImage employeeImg;

  @NonNull
  public final LinearLayout estimateWeeklyContainer;

  @NonNull
  public final FNTextView jobCode;

  /**
   * Same object as rootView: bind assigns the root itself here instead of searching for a child.
   */
  @NonNull
  public final LinearLayout mySchInfoLay;

  @NonNull
  public final FNTextView notes;

  @NonNull
  public final FNCardView notesView;

  @NonNull
  public final FNTextView offerBy;

  @NonNull
  public final LinearLayout offeredRow;

  @NonNull
  public final LinearLayout offeredShiftContainer;

  @NonNull
  public final FNTextView offerorLbl;

  @NonNull
  public final FNTextView offredShift;

  @NonNull
  public final LinearLayout shiftTakersLayout;

  /**
   * Private, so instances come only from bind, and only after every looked-up reference has passed
   * its null check.
   */
  private ShiftReqApprovalBinding(@NonNull LinearLayout rootView,
      @NonNull FNTextView afterApproval, @NonNull FNTextView currentWeekly,
      @NonNull LinearLayout currentWeeklyContainer, @NonNull FNDateTimePicker dateTimePicker,
      @NonNull ListView detailList, @NonNull FNUserImage employeeImg,
      @NonNull LinearLayout estimateWeeklyContainer, @NonNull FNTextView jobCode,
      @NonNull LinearLayout mySchInfoLay, @NonNull FNTextView notes,
      @NonNull FNCardView notesView, @NonNull FNTextView offerBy, @NonNull LinearLayout offeredRow,
      @NonNull LinearLayout offeredShiftContainer, @NonNull FNTextView offerorLbl,
      @NonNull FNTextView offredShift, @NonNull LinearLayout shiftTakersLayout) {
    this.rootView = rootView;
    this.afterApproval = afterApproval;
    this.currentWeekly = currentWeekly;
    this.currentWeeklyContainer = currentWeeklyContainer;
    this.dateTimePicker = dateTimePicker;
    this.detailList = detailList;
    this.employeeImg = employeeImg;
    this.estimateWeeklyContainer = estimateWeeklyContainer;
    this.jobCode = jobCode;
    this.mySchInfoLay = mySchInfoLay;
    this.notes = notes;
    this.notesView = notesView;
    this.offerBy = offerBy;
    this.offeredRow = offeredRow;
    this.offeredShiftContainer = offeredShiftContainer;
    this.offerorLbl = offerorLbl;
    this.offredShift = offredShift;
    this.shiftTakersLayout = shiftTakersLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShiftReqApprovalBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShiftReqApprovalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the returned View is the layout root itself rather than the
    // parent. Passing parent still lets the inflater build layout params suited to that container;
    // attaching is done by hand just below.
    View root = inflater.inflate(R.layout.shift_req_approval, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, because addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShiftReqApprovalBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Labelled block: each step stores its id in id before the lookup, and a failed lookup breaks
    // out, so after the block id names exactly the missing view. Lookups run in a fixed order, so
    // when several views are absent only the first is reported; if notes and offerBy are both
    // absent, id holds R.id.notes.
    missingId: {
      id = R.id.after_approval;
      // findChildViewById searches the descendants of rootView and returns null when nothing
      // matches. Its generic result is cast to the declared variable type, so a view with the
      // right id but another class throws a ClassCastException.
      FNTextView afterApproval = ViewBindings.findChildViewById(rootView, id);
      if (afterApproval == null) {
        break missingId;
      }

      id = R.id.current_weekly;
      FNTextView currentWeekly = ViewBindings.findChildViewById(rootView, id);
      if (currentWeekly == null) {
        break missingId;
      }

      id = R.id.current_weekly_container;
      LinearLayout currentWeeklyContainer = ViewBindings.findChildViewById(rootView, id);
      if (currentWeeklyContainer == null) {
        break missingId;
      }

      id = R.id.dateTimePicker;
      FNDateTimePicker dateTimePicker = ViewBindings.findChildViewById(rootView, id);
      if (dateTimePicker == null) {
        break missingId;
      }

      id = R.id.detailList;
      ListView detailList = ViewBindings.findChildViewById(rootView, id);
      if (detailList == null) {
        break missingId;
      }

      id = R.id.employeeImg;
      FNUserImage employeeImg = ViewBindings.findChildViewById(rootView, id);
      if (employeeImg == null) {
        break missingId;
      }

      id = R.id.estimate_weekly_container;
      LinearLayout estimateWeeklyContainer = ViewBindings.findChildViewById(rootView, id);
      if (estimateWeeklyContainer == null) {
        break missingId;
      }

      id = R.id.jobCode;
      FNTextView jobCode = ViewBindings.findChildViewById(rootView, id);
      if (jobCode == null) {
        break missingId;
      }

      // No lookup and no null check: the root is reused, so this field can never trigger the
      // missing-view error.
      LinearLayout mySchInfoLay = (LinearLayout) rootView;

      id = R.id.notes;
      FNTextView notes = ViewBindings.findChildViewById(rootView, id);
      if (notes == null) {
        break missingId;
      }

      id = R.id.notesView;
      FNCardView notesView = ViewBindings.findChildViewById(rootView, id);
      if (notesView == null) {
        break missingId;
      }

      id = R.id.offerBy;
      FNTextView offerBy = ViewBindings.findChildViewById(rootView, id);
      if (offerBy == null) {
        break missingId;
      }

      id = R.id.offeredRow;
      LinearLayout offeredRow = ViewBindings.findChildViewById(rootView, id);
      if (offeredRow == null) {
        break missingId;
      }

      id = R.id.offered_shift_container;
      LinearLayout offeredShiftContainer = ViewBindings.findChildViewById(rootView, id);
      if (offeredShiftContainer == null) {
        break missingId;
      }

      id = R.id.offerorLbl;
      FNTextView offerorLbl = ViewBindings.findChildViewById(rootView, id);
      if (offerorLbl == null) {
        break missingId;
      }

      id = R.id.offred_shift;
      FNTextView offredShift = ViewBindings.findChildViewById(rootView, id);
      if (offredShift == null) {
        break missingId;
      }

      id = R.id.shiftTakersLayout;
      LinearLayout shiftTakersLayout = ViewBindings.findChildViewById(rootView, id);
      if (shiftTakersLayout == null) {
        break missingId;
      }

      return new ShiftReqApprovalBinding((LinearLayout) rootView, afterApproval, currentWeekly,
          currentWeeklyContainer, dateTimePicker, detailList, employeeImg, estimateWeeklyContainer,
          jobCode, mySchInfoLay, notes, notesView, offerBy, offeredRow, offeredShiftContainer,
          offerorLbl, offredShift, shiftTakersLayout);
    }
    // This runs only on failure. It turns the numeric id into its package:type/entry resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is unchecked, so callers need no try block. A layout lacking any of these ids
    // fails here at bind time rather than later, when a field would be used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
