/*
 * Wraps the comment_layout layout, exposing its name, time and description texts and two user
 * image views as typed fields. bind, used by both inflate overloads, finds the five children by id
 * in turn and then casts the root to LinearLayout. The first child not found ends binding with a
 * NullPointerException naming its id. No field besides the one behind getRoot refers to the root.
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

import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.ui.component.FNUserImage;
import com.calvolia.foundation.R;

public final class CommentLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FNTextView cmntDescription;

  @NonNull
  public final FNTextView cmntTime;

  @NonNull
  public final FNUserImage supportImageView;

  @NonNull
  public final FNUserImage userImageView;

  @NonNull
  public final FNTextView userName;

  private CommentLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull FNTextView cmntDescription, @NonNull FNTextView cmntTime,
      @NonNull FNUserImage supportImageView, @NonNull FNUserImage userImageView,
      @NonNull FNTextView userName) {
    this.rootView = rootView;
    this.cmntDescription = cmntDescription;
    this.cmntTime = cmntTime;
    this.supportImageView = supportImageView;
    this.userImageView = userImageView;
    this.userName = userName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives a tree with no parent, so its layout parameters are not resolved against any container
    // until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent may be null when attachToParent is false. With a true flag and a null parent, addView
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.comment_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommentLayoutBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, which becomes the reported id if that lookup returns
    // null.
    int id;
    missingId: {
      id = R.id.cmnt_description;
      FNTextView cmntDescription = ViewBindings.findChildViewById(rootView, id);
      if (cmntDescription == null) {
        break missingId;
      }

      id = R.id.cmnt_time;
      FNTextView cmntTime = ViewBindings.findChildViewById(rootView, id);
      if (cmntTime == null) {
        break missingId;
      }

      id = R.id.support_image_view;
      FNUserImage supportImageView = ViewBindings.findChildViewById(rootView, id);
      if (supportImageView == null) {
        break missingId;
      }

      id = R.id.user_image_view;
      FNUserImage userImageView = ViewBindings.findChildViewById(rootView, id);
      if (userImageView == null) {
        break missingId;
      }

      id = R.id.user_name;
      FNTextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      // The cast happens only here, after all five lookups. A root that is not a LinearLayout but
      // has all its children therefore fails with ClassCastException.
      return new CommentLayoutBinding((LinearLayout) rootView, cmntDescription, cmntTime,
          supportImageView, userImageView, userName);
    }
    // Example: if support_image_view is missing, the description and time lookups succeed and the
    // third breaks. The message then names support_image_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
