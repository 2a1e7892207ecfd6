/*
 * Binds the task_header layout, whose LinearLayout root must contain a datepartView LinearLayout
 * and a filter image view. inflate creates the layout and defers to bind, which checks the two ids
 * in that order and throws naming the first one it cannot find.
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
import com.android.foundation.ui.component.FNImageView;

public final class TaskHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout datepartView;

  @NonNull
  public final FNImageView filter;

  private TaskHeaderBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout datepartView,
      @NonNull FNImageView filter) {
    this.rootView = rootView;
    this.datepartView = datepartView;
    this.filter = filter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TaskHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TaskHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the return value the header itself; a true attachToParent
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.task_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TaskHeaderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Each id is recorded before its lookup, so the break leaves id naming the view that was
      // missing; if both are absent only datepartView is reported.
      id = R.id.datepartView;
      LinearLayout datepartView = ViewBindings.findChildViewById(rootView, id);
      if (datepartView == null) {
        break missingId;
      }

      id = R.id.filter;
      FNImageView filter = ViewBindings.findChildViewById(rootView, id);
      if (filter == null) {
        break missingId;
      }

      return new TaskHeaderBinding((LinearLayout) rootView, datepartView, filter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
