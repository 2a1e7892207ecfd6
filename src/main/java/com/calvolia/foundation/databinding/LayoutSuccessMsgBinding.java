/*
 * Wraps an inflated layout_success_msg tree and its one required tick icon. Besides its own
 * inflate overloads, bind is called by FragmentForgotPwdBinding on the view found there under
 * successMsgLayout. This class therefore also checks that nested block.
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

import com.android.foundation.ui.component.FNFrameIcon;
import com.calvolia.foundation.R;

/**
 * Binding for layout_success_msg, the tick shown once a request went through.
 */
public final class LayoutSuccessMsgBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FNFrameIcon tickMarkIcon;

  /**
   * Private, so instances come only from bind.
   */
  private LayoutSuccessMsgBinding(@NonNull LinearLayout rootView,
      @NonNull FNFrameIcon tickMarkIcon) {
    this.rootView = rootView;
    this.tickMarkIcon = tickMarkIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSuccessMsgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates unattached and adds the view only when asked. attachToParent true needs a non-null
   * parent.
   */
  @NonNull
  public static LayoutSuccessMsgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_success_msg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSuccessMsgBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id still set, so the error can name it.
    int id;
    missingId: {
      id = R.id.tickMarkIcon;
      // Searched below rootView, so the icon must be a descendant of the block's root.
      FNFrameIcon tickMarkIcon = ViewBindings.findChildViewById(rootView, id);
      if (tickMarkIcon == null) {
        break missingId;
      }

      // Requires the root passed in to be a LinearLayout, including the view
      // FragmentForgotPwdBinding finds.
      return new LayoutSuccessMsgBinding((LinearLayout) rootView, tickMarkIcon);
    }
    // With a single lookup, a failure always names tickMarkIcon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
