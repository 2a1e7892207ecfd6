/*
 * Wraps the availability_child layout, whose root is the only view it exposes, so bind makes no id
 * lookups and has no missing-view path.
 */
package com.ralrotix.rib.zipschedules.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralrotix.rib.zipschedules.activities.R;

public final class AvailabilityChildBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout daypartDetailContainer;

  private AvailabilityChildBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout daypartDetailContainer) {
    this.rootView = rootView;
    this.daypartDetailContainer = daypartDetailContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AvailabilityChildBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AvailabilityChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the other inflate methods, parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.availability_child, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AvailabilityChildBinding bind(@NonNull View rootView) {
    // Turns a null argument into a NullPointerException with the message rootView before any cast
    // is tried.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // daypartDetailContainer and rootView are the same object; a root that is not a LinearLayout
    // fails here with ClassCastException.
    LinearLayout daypartDetailContainer = (LinearLayout) rootView;

    return new AvailabilityChildBinding((LinearLayout) rootView, daypartDetailContainer);
  }
}
