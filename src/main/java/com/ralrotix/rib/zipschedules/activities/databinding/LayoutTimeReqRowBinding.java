/*
 * Holds typed references to the six child views of the layout_time_req_row layout, whose root is a
 * LinearLayout. The inflate overloads build the view tree and pass it to bind; bind can also wrap
 * an existing root directly. bind looks up date, employees, main_container, partalday, rowColor
 * and time_icon in that order. It returns an instance only if all six exist, and otherwise throws
 * a NullPointerException naming the first missing id.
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

/**
 * The private constructor means instances exist only after a successful bind, so no field is ever
 * null.
 */
public final class LayoutTimeReqRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FNTextView date;

  @NonNull
  public final FNTextView employees;

  @NonNull
  public final LinearLayout mainContainer;

  @NonNull
  public final FNTextView partalday;

  /**
   * A plain View, so only View methods such as background or visibility changes apply without
   * casting.
   */
  @NonNull
  public final View rowColor;

  @NonNull
  public final FNFontViewField timeIcon;

  private LayoutTimeReqRowBinding(@NonNull LinearLayout rootView, @NonNull FNTextView date,
      @NonNull FNTextView employees, @NonNull LinearLayout mainContainer,
      @NonNull FNTextView partalday, @NonNull View rowColor, @NonNull FNFontViewField timeIcon) {
    this.rootView = rootView;
    this.date = date;
    this.employees = employees;
    this.mainContainer = mainContainer;
    this.partalday = partalday;
    this.rowColor = rowColor;
    this.timeIcon = timeIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root carries no container layout params.
   */
  @NonNull
  public static LayoutTimeReqRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTimeReqRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachment off so parent is used only for layout params; the returned root is
    // then the layout's own LinearLayout, which bind casts.
    View root = inflater.inflate(R.layout.layout_time_req_row, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails here, since addView is called on it
      // unconditionally.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Needs the root to be a LinearLayout, because of the final cast, and its subtree to contain all
   * six ids.
   */
  @NonNull
  public static LayoutTimeReqRowBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // If partalday is the first id not found, the block ends with id set to R.id.partalday and the
    // later lookups are skipped.
    missingId: {
      id = R.id.date;
      FNTextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.employees;
      FNTextView employees = ViewBindings.findChildViewById(rootView, id);
      if (employees == null) {
        break missingId;
      }

      id = R.id.main_container;
      LinearLayout mainContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainContainer == null) {
        break missingId;
      }

      id = R.id.partalday;
      FNTextView partalday = ViewBindings.findChildViewById(rootView, id);
      if (partalday == null) {
        break missingId;
      }

      id = R.id.rowColor;
      View rowColor = ViewBindings.findChildViewById(rootView, id);
      if (rowColor == null) {
        break missingId;
      }

      id = R.id.time_icon;
      FNFontViewField timeIcon = ViewBindings.findChildViewById(rootView, id);
      if (timeIcon == null) {
        break missingId;
      }

      return new LayoutTimeReqRowBinding((LinearLayout) rootView, date, employees, mainContainer,
          partalday, rowColor, timeIcon);
    }
    // Turns the failing id into its package:type/entry resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
