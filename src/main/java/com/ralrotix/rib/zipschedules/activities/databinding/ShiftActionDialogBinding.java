/*
 * Holds typed references to the views of the shift action dialog layout. A binding is built by
 * inflating that layout and passing the tree to bind, or by calling bind on a tree that already
 * exists. bind resolves each child by id and throws on the first one it cannot find. Unlike the
 * row bindings, one field is the root itself rather than a child found by lookup.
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
import com.android.foundation.ui.component.FNTextView;

public final class ShiftActionDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FNCardView assignToOView;

  @NonNull
  public final FNTextView assignView;

  @NonNull
  public final FNCardView deleteShift;

  @NonNull
  public final FNTextView deleteShiftView;

  /**
   * The same object as rootView, exposed publicly under its own name.
   */
  @NonNull
  public final LinearLayout dialogContainer;

  /**
   * A plain View; only View methods apply without a cast.
   */
  @NonNull
  public final View footerLayout;

  @NonNull
  public final FNTextView offerShiftView;

  @NonNull
  public final LinearLayout popUpFooter;

  @NonNull
  public final FNCardView unassignToOView;

  private ShiftActionDialogBinding(@NonNull LinearLayout rootView,
      @NonNull FNCardView assignToOView, @NonNull FNTextView assignView,
      @NonNull FNCardView deleteShift, @NonNull FNTextView deleteShiftView,
      @NonNull LinearLayout dialogContainer, @NonNull View footerLayout,
      @NonNull FNTextView offerShiftView, @NonNull LinearLayout popUpFooter,
      @NonNull FNCardView unassignToOView) {
    this.rootView = rootView;
    this.assignToOView = assignToOView;
    this.assignView = assignView;
    this.deleteShift = deleteShift;
    this.deleteShiftView = deleteShiftView;
    this.dialogContainer = dialogContainer;
    this.footerLayout = footerLayout;
    this.offerShiftView = offerShiftView;
    this.popUpFooter = popUpFooter;
    this.unassignToOView = unassignToOView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShiftActionDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attach set to false so that bind gets the dialog root, not the parent. A
   * non-null parent is required when attachToParent is true.
   */
  @NonNull
  public static ShiftActionDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.shift_action_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShiftActionDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Any missing child breaks out here with id naming it. For example, when assignView is absent,
    // id is left equal to R.id.assignView.
    missingId: {
      id = R.id.assignToOView;
      FNCardView assignToOView = ViewBindings.findChildViewById(rootView, id);
      if (assignToOView == null) {
        break missingId;
      }

      id = R.id.assignView;
      FNTextView assignView = ViewBindings.findChildViewById(rootView, id);
      if (assignView == null) {
        break missingId;
      }

      id = R.id.deleteShift;
      FNCardView deleteShift = ViewBindings.findChildViewById(rootView, id);
      if (deleteShift == null) {
        break missingId;
      }

      id = R.id.deleteShiftView;
      FNTextView deleteShiftView = ViewBindings.findChildViewById(rootView, id);
      if (deleteShiftView == null) {
        break missingId;
      }

      // Taken from rootView by a cast instead of a lookup, because the child search covers
      // descendants only and would not find the root. A root that is not a LinearLayout fails here
      // with a ClassCastException.
      LinearLayout dialogContainer = (LinearLayout) rootView;

      // The resource id is written with underscores while the field uses camel case; the same
      // holds for the pop-up footer below.
      id = R.id.footer_layout;
      View footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = R.id.offerShiftView;
      FNTextView offerShiftView = ViewBindings.findChildViewById(rootView, id);
      if (offerShiftView == null) {
        break missingId;
      }

      id = R.id.pop_up_footer;
      LinearLayout popUpFooter = ViewBindings.findChildViewById(rootView, id);
      if (popUpFooter == null) {
        break missingId;
      }

      id = R.id.unassignToOView;
      FNCardView unassignToOView = ViewBindings.findChildViewById(rootView, id);
      if (unassignToOView == null) {
        break missingId;
      }

      // rootView is cast and passed a second time, so rootView and dialogContainer refer to the
      // same view.
      return new ShiftActionDialogBinding((LinearLayout) rootView, assignToOView, assignView,
          deleteShift, deleteShiftView, dialogContainer, footerLayout, offerShiftView, popUpFooter,
          unassignToOView);
    }
    // Reached only by a break. The exception text carries the full resource name of the missing
    // id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
