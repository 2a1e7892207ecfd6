/*
 * Binds the comment fragment layout: inflate builds the tree under a LinearLayout root, and bind
 * finds the container and list beneath it. bind then returns an immutable holder, or throws naming
 * whichever required view is absent first.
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

import com.android.foundation.ui.component.FNListView;
import com.calvolia.foundation.R;

public final class FragmentCommentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout commentLayoutContainer;

  @NonNull
  public final FNListView commentList;

  private FragmentCommentBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout commentLayoutContainer, @NonNull FNListView commentList) {
    this.rootView = rootView;
    this.commentLayoutContainer = commentLayoutContainer;
    this.commentList = commentList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCommentBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: the caller decides where getRoot is added.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflated root, not parent, reaches bind. Attaching happens
    // in addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCommentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // Lookups run in this order, so when both views are missing the exception names
      // commentLayoutContainer.
      id = R.id.commentLayoutContainer;
      LinearLayout commentLayoutContainer = ViewBindings.findChildViewById(rootView, id);
      if (commentLayoutContainer == null) {
        break missingId;
      }

      id = R.id.comment_list;
      FNListView commentList = ViewBindings.findChildViewById(rootView, id);
      if (commentList == null) {
        break missingId;
      }

      // The root cast expects the layout's top element to be a LinearLayout; any other root throws
      // ClassCastException here, after both lookups succeed.
      return new FragmentCommentBinding((LinearLayout) rootView, commentLayoutContainer,
          commentList);
    }
    // getResourceName turns the integer id into its resource name for the message. It throws
    // Resources.NotFoundException instead if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
