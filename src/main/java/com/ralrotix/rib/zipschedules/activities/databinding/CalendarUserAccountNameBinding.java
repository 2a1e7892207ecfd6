/*
 * Binds the calendar_user_account_name layout, an FNCardView root holding one FNTextView,
 * calendarName, found by id. inflate passes the new tree to bind, which either returns the binding
 * or throws, naming calendarName, when that child is absent.
 */
package com.ralrotix.rib.zipschedules.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralrotix.rib.zipschedules.activities.R;
import com.android.foundation.ui.component.FNCardView;
import com.android.foundation.ui.component.FNTextView;

public final class CalendarUserAccountNameBinding implements ViewBinding {
  @NonNull
  private final FNCardView rootView;

  @NonNull
  public final FNTextView calendarName;

  private CalendarUserAccountNameBinding(@NonNull FNCardView rootView,
      @NonNull FNTextView calendarName) {
    this.rootView = rootView;
    this.calendarName = calendarName;
  }

  @Override
  @NonNull
  public FNCardView getRoot() {
    // Typed as FNCardView, matching the cast made in bind, so callers get the card without
    // casting.
    return rootView;
  }

  @NonNull
  public static CalendarUserAccountNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CalendarUserAccountNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; when attachToParent is true, parent must be non-null for
    // addView.
    View root = inflater.inflate(R.layout.calendar_user_account_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CalendarUserAccountNameBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // With a single lookup, a break can only mean calendarName is missing, so id always holds
    // R.id.calendarName when the block is left.
    missingId: {
      id = R.id.calendarName;
      FNTextView calendarName = ViewBindings.findChildViewById(rootView, id);
      if (calendarName == null) {
        break missingId;
      }

      // The FNCardView cast runs only after calendarName is found, so a missing child is reported
      // before a root of the wrong type would be.
      return new CalendarUserAccountNameBinding((FNCardView) rootView, calendarName);
    }
    // The message names the resource entry for calendarName rather than its numeric id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
