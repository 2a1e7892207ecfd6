/*
 * Binds the calendar_accounts_bottomsheet_dialog layout, whose RelativeLayout root is also exposed
 * as calendarDialog and holds a RecyclerView and an FNTextView found by id. inflate creates the
 * tree and passes it to bind. bind returns a binding only when both children are present;
 * otherwise it throws, naming the missing id.
 */
package com.ralrotix.rib.zipschedules.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralrotix.rib.zipschedules.activities.R;
import com.android.foundation.ui.component.FNTextView;

public final class CalendarAccountsBottomsheetDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout calendarDialog;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final FNTextView textView;

  private CalendarAccountsBottomsheetDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout calendarDialog, @NonNull RecyclerView recyclerView,
      @NonNull FNTextView textView) {
    this.rootView = rootView;
    this.calendarDialog = calendarDialog;
    this.recyclerView = recyclerView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CalendarAccountsBottomsheetDialogBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CalendarAccountsBottomsheetDialogBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; attachToParent true with a null parent makes addView throw
    // NullPointerException.
    View root = inflater.inflate(R.layout.calendar_accounts_bottomsheet_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CalendarAccountsBottomsheetDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The root cast comes first, so a root that is not a RelativeLayout throws
      // ClassCastException before any lookup; id is first written just below, and no break comes
      // before that.
      RelativeLayout calendarDialog = (RelativeLayout) rootView;

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // If recyclerView is found but text_view is not, id is R.id.text_view when the block is
      // left, and the message names text_view.
      id = R.id.text_view;
      FNTextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new CalendarAccountsBottomsheetDialogBinding((RelativeLayout) rootView,
          calendarDialog, recyclerView, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
