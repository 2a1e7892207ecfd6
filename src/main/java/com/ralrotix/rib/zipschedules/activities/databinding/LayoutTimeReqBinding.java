/*
 * Holds typed references to the child views of the layout_time_req layout. Seven of them are
 * LinearLayout containers and one is a plain View. Views are obtained through bind, either
 * directly on an existing root or after an inflate overload creates the tree. bind checks each id
 * in a fixed order and only builds an instance when all eight are present; otherwise it throws a
 * NullPointerException naming the first missing id.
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

/**
 * Only bind can create an instance, because the constructor is private, so all fields are non-null
 * on any instance.
 */
public final class LayoutTimeReqBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout approveContainer;

  @NonNull
  public final LinearLayout approveReq;

  @NonNull
  public final LinearLayout dateCompContainer;

  @NonNull
  public final LinearLayout footerLayout;

  /**
   * A LinearLayout like the other containers, so callers can change its visibility or contents
   * without a cast.
   */
  @NonNull
  public final LinearLayout noData;

  @NonNull
  public final LinearLayout pendingContainer;

  @NonNull
  public final LinearLayout pendingReq;

  /**
   * The only child held as a plain View rather than a LinearLayout.
   */
  @NonNull
  public final View viewLine;

  private LayoutTimeReqBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout approveContainer, @NonNull LinearLayout approveReq,
      @NonNull LinearLayout dateCompContainer, @NonNull LinearLayout footerLayout,
      @NonNull LinearLayout noData, @NonNull LinearLayout pendingContainer,
      @NonNull LinearLayout pendingReq, @NonNull View viewLine) {
    this.rootView = rootView;
    this.approveContainer = approveContainer;
    this.approveReq = approveReq;
    this.dateCompContainer = dateCompContainer;
    this.footerLayout = footerLayout;
    this.noData = noData;
    this.pendingContainer = pendingContainer;
    this.pendingReq = pendingReq;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as calling the three-argument overload with no parent and no attachment.
   */
  @NonNull
  public static LayoutTimeReqBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTimeReqBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached so parent supplies layout params only; when attaching is
    // requested it happens on the next lines, and bind still receives this root.
    View root = inflater.inflate(R.layout.layout_time_req, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The passed view must itself be a LinearLayout, because it is cast at the end, and its subtree
   * must contain all eight ids.
   */
  @NonNull
  public static LayoutTimeReqBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // For example, if no_data and view_line are both absent, the block is left at no_data, the
    // fifth lookup, and view_line is never checked.
    missingId: {
      id = R.id.approve_container;
      LinearLayout approveContainer = ViewBindings.findChildViewById(rootView, id);
      if (approveContainer == null) {
        break missingId;
      }

      id = R.id.approve_req;
      LinearLayout approveReq = ViewBindings.findChildViewById(rootView, id);
      if (approveReq == null) {
        break missingId;
      }

      id = R.id.dateCompContainer;
      LinearLayout dateCompContainer = ViewBindings.findChildViewById(rootView, id);
      if (dateCompContainer == null) {
        break missingId;
      }

      id = R.id.footerLayout;
      LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = R.id.no_data;
      LinearLayout noData = ViewBindings.findChildViewById(rootView, id);
      if (noData == null) {
        break missingId;
      }

      id = R.id.pending_Container;
      LinearLayout pendingContainer = ViewBindings.findChildViewById(rootView, id);
      if (pendingContainer == null) {
        break missingId;
      }

      id = R.id.pending_req;
      LinearLayout pendingReq = ViewBindings.findChildViewById(rootView, id);
      if (pendingReq == null) {
        break missingId;
      }

      id = R.id.view_line;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // Reached only when every one of the eight lookups found its view.
      return new LayoutTimeReqBinding((LinearLayout) rootView, approveContainer, approveReq,
          dateCompContainer, footerLayout, noData, pendingContainer, pendingReq, viewLine);
    }
    // getResourceName gives the id's package:type/entry name, making the exception message
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
