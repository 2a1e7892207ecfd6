/*
 * Holds typed references to the views of the add_shift layout, so callers can reach them without
 * repeated lookups. Callers either inflate the layout through one of the inflate methods or pass
 * an already inflated root to bind. Both paths end in bind, which resolves each child by its id
 * and hands all of them to the private constructor. If any expected child is absent, bind throws a
 * NullPointerException naming the missing id instead of returning a partly filled object. The root
 * and every field are final, so a binding keeps pointing at the views it was built from.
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
import com.android.foundation.ui.component.FNButton;
import com.android.foundation.ui.component.FNDateTimePicker;
import com.android.foundation.ui.component.FNDropDown;
import com.android.foundation.ui.component.FNEditText;
import com.android.foundation.ui.component.FNFontViewField;
import com.android.foundation.ui.component.FNImageView;
import com.android.foundation.ui.component.FNTextView;

/**
 * Implementing ViewBinding lets generic code reach the inflated root through getRoot without
 * knowing this layout's fields.
 */
public final class AddShiftBinding implements ViewBinding {
  /**
   * Set from the view passed to bind, which casts it to LinearLayout, so the root handed in must
   * be one.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field below is a descendant of the root found by its matching id, and none is null
   * once the object exists, because bind refuses to build it otherwise.
   */
  @NonNull
  public final FNFontViewField addBreak;

  @NonNull
  public final FNEditText addShiftNotes;

  @NonNull
  public final FNTextView availabilityText;

  @NonNull
  public final FNTextView availabilityTime;

  @NonNull
  public final LinearLayout availabilityView;

  @NonNull
  public final FNTextView blankSpace;

  @NonNull
  public final LinearLayout bottonSaveLayout;

  @NonNull
  public final LinearLayout breakList;

  @NonNull
  public final FNDateTimePicker dateTimePicker;

  @NonNull
  public final FNDropDown empName;

  @NonNull
  public final FNTextView empNameLbl;

  @NonNull
  public final LinearLayout employeeNameRow;

  @NonNull
  public final FNTextView maxLength;

  @NonNull
  public final FNTextView notesLbl;

  @NonNull
  public final FNDropDown selectPosition;

  @NonNull
  public final FNTextView selectPositionLb;

  @NonNull
  public final FNButton selectStdTime;

  @NonNull
  public final FNTextView selectStdTimeLbl;

  @NonNull
  public final FNImageView shiftActionButton;

  /**
   * Reached only from bind, after every lookup has succeeded; the constructor just stores the
   * arguments and checks nothing itself.
   */
  private AddShiftBinding(@NonNull LinearLayout rootView, @NonNull FNFontViewField addBreak,
      @NonNull FNEditText addShiftNotes, @NonNull FNTextView availabilityText,
      @NonNull FNTextView availabilityTime, @NonNull LinearLayout availabilityView,
      @NonNull FNTextView blankSpace, @NonNull LinearLayout bottonSaveLayout,
      @NonNull LinearLayout breakList, @NonNull FNDateTimePicker dateTimePicker,
      @NonNull FNDropDown empName, @NonNull FNTextView empNameLbl,
      @NonNull LinearLayout employeeNameRow, @NonNull FNTextView maxLength,
      @NonNull FNTextView notesLbl, @NonNull FNDropDown selectPosition,
      @NonNull FNTextView selectPositionLb, @NonNull FNButton selectStdTime,
      @NonNull FNTextView selectStdTimeLbl, @NonNull FNImageView shiftActionButton) {
    this.rootView = rootView;
    this.addBreak = addBreak;
    this.addShiftNotes = addShiftNotes;
    this.availabilityText = availabilityText;
    this.availabilityTime = availabilityTime;
    this.availabilityView = availabilityView;
    this.blankSpace = blankSpace;
    this.bottonSaveLayout = bottonSaveLayout;
    this.breakList = breakList;
    this.dateTimePicker = dateTimePicker;
    this.empName = empName;
    this.empNameLbl = empNameLbl;
    this.employeeNameRow = employeeNameRow;
    this.maxLength = maxLength;
    this.notesLbl = notesLbl;
    this.selectPosition = selectPosition;
    this.selectPositionLb = selectPositionLb;
    this.selectStdTime = selectStdTime;
    this.selectStdTimeLbl = selectStdTimeLbl;
    this.shiftActionButton = shiftActionButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // This is the same view that was given to bind, not a copy or a new lookup.
    return rootView;
  }

  @NonNull
  public static AddShiftBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated view is returned detached and has no container to supply its
    // layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddShiftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout's own root rather than parent, which is
    // the view bind needs; parent still shapes the root's layout parameters.
    View view = inflater.inflate(R.layout.add_shift, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static AddShiftBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id to the error below.
    int id;
    // Each lookup assigns id before searching, so when a break leaves the block, id holds the
    // first id that was not found, while a full pass returns from inside and never reaches the
    // code after the block. For example, if empName is absent, the nine lookups before it succeed
    // and id is left as R.id.empName.
    missingId: {
      id = R.id.addBreak;
      // findChildViewById searches the views under rootView and returns null when no view has the
      // id; its result is cast to the declared type, so a view of another class with this id fails
      // with a ClassCastException.
      FNFontViewField addBreak = ViewBindings.findChildViewById(rootView, id);
      if (addBreak == null) {
        break missingId;
      }

      id = R.id.addShiftNotes;
      FNEditText addShiftNotes = ViewBindings.findChildViewById(rootView, id);
      if (addShiftNotes == null) {
        break missingId;
      }

      id = R.id.availabilityText;
      FNTextView availabilityText = ViewBindings.findChildViewById(rootView, id);
      if (availabilityText == null) {
        break missingId;
      }

      id = R.id.availabilityTime;
      FNTextView availabilityTime = ViewBindings.findChildViewById(rootView, id);
      if (availabilityTime == null) {
        break missingId;
      }

      id = R.id.availabilityView;
      LinearLayout availabilityView = ViewBindings.findChildViewById(rootView, id);
      if (availabilityView == null) {
        break missingId;
      }

      id = R.id.blankSpace;
      FNTextView blankSpace = ViewBindings.findChildViewById(rootView, id);
      if (blankSpace == null) {
        break missingId;
      }

      id = R.id.bottonSaveLayout;
      LinearLayout bottonSaveLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottonSaveLayout == null) {
        break missingId;
      }

      id = R.id.breakList;
      LinearLayout breakList = ViewBindings.findChildViewById(rootView, id);
      if (breakList == null) {
        break missingId;
      }

      id = R.id.dateTimePicker;
      FNDateTimePicker dateTimePicker = ViewBindings.findChildViewById(rootView, id);
      if (dateTimePicker == null) {
        break missingId;
      }

      id = R.id.empName;
      FNDropDown empName = ViewBindings.findChildViewById(rootView, id);
      if (empName == null) {
        break missingId;
      }

      id = R.id.empNameLbl;
      FNTextView empNameLbl = ViewBindings.findChildViewById(rootView, id);
      if (empNameLbl == null) {
        break missingId;
      }

      id = R.id.employeeNameRow;
      LinearLayout employeeNameRow = ViewBindings.findChildViewById(rootView, id);
      if (employeeNameRow == null) {
        break missingId;
      }

      id = R.id.maxLength;
      FNTextView maxLength = ViewBindings.findChildViewById(rootView, id);
      if (maxLength == null) {
        break missingId;
      }

      id = R.id.notesLbl;
      FNTextView notesLbl = ViewBindings.findChildViewById(rootView, id);
      if (notesLbl == null) {
        break missingId;
      }

      id = R.id.selectPosition;
      FNDropDown selectPosition = ViewBindings.findChildViewById(rootView, id);
      if (selectPosition == null) {
        break missingId;
      }

      id = R.id.selectPositionLb;
      FNTextView selectPositionLb = ViewBindings.findChildViewById(rootView, id);
      if (selectPositionLb == null) {
        break missingId;
      }

      id = R.id.selectStdTime;
      FNButton selectStdTime = ViewBindings.findChildViewById(rootView, id);
      if (selectStdTime == null) {
        break missingId;
      }

      id = R.id.selectStdTimeLbl;
      FNTextView selectStdTimeLbl = ViewBindings.findChildViewById(rootView, id);
      if (selectStdTimeLbl == null) {
        break missingId;
      }

      id = R.id.shiftActionButton;
      FNImageView shiftActionButton = ViewBindings.findChildViewById(rootView, id);
      if (shiftActionButton == null) {
        break missingId;
      }

      // The cast requires rootView itself to be a LinearLayout; a root of any other type throws
      // ClassCastException here, after all the child lookups have passed.
      return new AddShiftBinding((LinearLayout) rootView, addBreak, addShiftNotes, availabilityText,
          availabilityTime, availabilityView, blankSpace, bottonSaveLayout, breakList,
          dateTimePicker, empName, empNameLbl, employeeNameRow, maxLength, notesLbl,
          selectPosition, selectPositionLb, selectStdTime, selectStdTimeLbl, shiftActionButton);
    }
    // getResourceName turns the numeric id into its full package, type and entry name for the
    // message, and throws Resources.NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here makes a missing view show up at bind time rather than later, at the first use
    // of a field that would otherwise be null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
