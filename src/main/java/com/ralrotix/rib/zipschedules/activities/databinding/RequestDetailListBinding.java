/*
 * Binds the request_detail_list layout, exposing its list view and header container beside the
 * root. The inflate overloads create the layout and pass it to bind. bind requires both children
 * to be present and the root to be a LinearLayout; otherwise it throws.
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
import com.android.foundation.ui.component.FNListView;

public final class RequestDetailListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FNListView detailList;

  /**
   * Looked up by ID, so it is a descendant of the root, not the root itself.
   */
  @NonNull
  public final LinearLayout header1;

  private RequestDetailListBinding(@NonNull LinearLayout rootView, @NonNull FNListView detailList,
      @NonNull LinearLayout header1) {
    this.rootView = rootView;
    this.detailList = detailList;
    this.header1 = header1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RequestDetailListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RequestDetailListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against parent but added only when attachToParent is true, which then
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.request_detail_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RequestDetailListBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each search so the error path below knows which lookup failed.
    missingId: {
      id = R.id.detailList;
      FNListView detailList = ViewBindings.findChildViewById(rootView, id);
      if (detailList == null) {
        break missingId;
      }

      id = R.id.header1;
      LinearLayout header1 = ViewBindings.findChildViewById(rootView, id);
      if (header1 == null) {
        break missingId;
      }

      // The root is cast only here, after both children are found, so a wrong root type surfaces
      // only when every child exists.
      return new RequestDetailListBinding((LinearLayout) rootView, detailList, header1);
    }
    // Example: without header1 the message ends with the full resource name of R.id.header1.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
