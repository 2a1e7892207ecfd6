/*
 * Inflates the bottom_sheet_dialog layout or wraps an existing view, and exposes its close, update
 * and delete controls as typed fields. bind looks up five child views in order and stops at the
 * first absent one, throwing with its resource name. Callers reach bind through either inflate
 * overload or by passing a view inflated elsewhere.
 */
package com.calvolia.foundation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.foundation.ui.component.FNCardView;
import com.android.foundation.ui.component.FNTextView;
import com.calvolia.foundation.R;

/**
 * Holds typed references to the views of the bottom_sheet_dialog layout. bottomContainer is the
 * root itself, not a separate child.
 */
public final class BottomSheetDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bottomContainer;

  @NonNull
  public final FNCardView closeCardView;

  @NonNull
  public final LinearLayout closeContainer;

  @NonNull
  public final FNTextView delete;

  @NonNull
  public final LinearLayout sdbootomlayout;

  @NonNull
  public final FNTextView update;

  /**
   * rootView and bottomContainer receive the same object from bind, so either field reaches the
   * top of the sheet.
   */
  private BottomSheetDialogBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bottomContainer, @NonNull FNCardView closeCardView,
      @NonNull LinearLayout closeContainer, @NonNull FNTextView delete,
      @NonNull LinearLayout sdbootomlayout, @NonNull FNTextView update) {
    this.rootView = rootView;
    this.bottomContainer = bottomContainer;
    this.closeCardView = closeCardView;
    this.closeContainer = closeContainer;
    this.delete = delete;
    this.sdbootomlayout = sdbootomlayout;
    this.update = update;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the inflated view gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout params; attaching is left to addView below, and the binding
    // is built from root whether or not it was added.
    View root = inflater.inflate(R.layout.bottom_sheet_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root has this id, and findChildViewById does not match the root, so the root is cast.
      LinearLayout bottomContainer = (LinearLayout) rootView;

      // Lookups run in the order closeCardView, closeContainer, delete, sdbootomlayout, update; if
      // two are absent, the error names the earlier one.
      id = R.id.closeCardView;
      FNCardView closeCardView = ViewBindings.findChildViewById(rootView, id);
      if (closeCardView == null) {
        break missingId;
      }

      id = R.id.closeContainer;
      LinearLayout closeContainer = ViewBindings.findChildViewById(rootView, id);
      if (closeContainer == null) {
        break missingId;
      }

      id = R.id.delete;
      FNTextView delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.sdbootomlayout;
      LinearLayout sdbootomlayout = ViewBindings.findChildViewById(rootView, id);
      if (sdbootomlayout == null) {
        break missingId;
      }

      id = R.id.update;
      FNTextView update = ViewBindings.findChildViewById(rootView, id);
      if (update == null) {
        break missingId;
      }

      // Construction happens only after all five lookups returned non-null views, so every
      // @NonNull field is filled.
      return new BottomSheetDialogBinding((LinearLayout) rootView, bottomContainer, closeCardView,
          closeContainer, delete, sdbootomlayout, update);
    }
    // Reached only through a break, and id names the first view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers of inflate never get a binding with an
    // absent view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
