/*
 * Binds the row_break layout: a LinearLayout root holding an action control, a drop-down and start
 * and end time pickers. The inflate overloads create the layout and pass it to bind. bind finds
 * the four children in a fixed order and returns them in one object with final fields. If one is
 * missing, it throws with the ID's resource name.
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
import com.android.foundation.ui.component.FNDropDown;
import com.android.foundation.ui.component.FNFontViewField;
import com.android.foundation.ui.component.FNTimePicker;

public final class RowBreakBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FNFontViewField actionBttn1;

  @NonNull
  public final FNDropDown breakTypeDropDown;

  /**
   * Typed FNTimePicker, so the view under endTimePicker must be that class or a subclass; another
   * class fails the cast at assignment.
   */
  @NonNull
  public final FNTimePicker endTimePicker;

  @NonNull
  public final FNTimePicker startTimePicker;

  private RowBreakBinding(@NonNull LinearLayout rootView, @NonNull FNFontViewField actionBttn1,
      @NonNull FNDropDown breakTypeDropDown, @NonNull FNTimePicker endTimePicker,
      @NonNull FNTimePicker startTimePicker) {
    this.rootView = rootView;
    this.actionBttn1 = actionBttn1;
    this.breakTypeDropDown = breakTypeDropDown;
    this.endTimePicker = endTimePicker;
    this.startTimePicker = startTimePicker;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowBreakBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowBreakBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The root is resolved against parent without attaching; the explicit addView below attaches
    // it only on request.
    View root = inflater.inflate(R.layout.row_break, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowBreakBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go actionBttn1, breakTypeDropDown, endTimePicker, startTimePicker; the first null
    // breaks out with id naming that view.
    missingId: {
      id = R.id.actionBttn1;
      FNFontViewField actionBttn1 = ViewBindings.findChildViewById(rootView, id);
      if (actionBttn1 == null) {
        break missingId;
      }

      id = R.id.breakTypeDropDown;
      FNDropDown breakTypeDropDown = ViewBindings.findChildViewById(rootView, id);
      if (breakTypeDropDown == null) {
        break missingId;
      }

      id = R.id.endTimePicker;
      FNTimePicker endTimePicker = ViewBindings.findChildViewById(rootView, id);
      if (endTimePicker == null) {
        break missingId;
      }

      id = R.id.startTimePicker;
      FNTimePicker startTimePicker = ViewBindings.findChildViewById(rootView, id);
      if (startTimePicker == null) {
        break missingId;
      }

      // The root cast happens only after all four children are found.
      return new RowBreakBinding((LinearLayout) rootView, actionBttn1, breakTypeDropDown,
          endTimePicker, startTimePicker);
    }
    // Example: with no start time picker the message ends with the full name of
    // R.id.startTimePicker.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
