/*
 * Typed access to the two required children of the zcc_signup_fragment layout, goToHubButton and
 * loginLayout, under a LinearLayout root. Inflation always ends in bind, which looks up both ids
 * and either returns the binding or throws, naming the missing one.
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

import com.android.foundation.ui.component.FNButton;
import com.calvolia.foundation.R;

/**
 * Holds typed references to the views of the zcc_signup_fragment layout.
 */
public final class ZccSignupFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FNButton goToHubButton;

  @NonNull
  public final LinearLayout loginLayout;

  private ZccSignupFragmentBinding(@NonNull LinearLayout rootView, @NonNull FNButton goToHubButton,
      @NonNull LinearLayout loginLayout) {
    this.rootView = rootView;
    this.goToHubButton = goToHubButton;
    this.loginLayout = loginLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ZccSignupFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZccSignupFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root, while parent still
    // supplies layout params. Attaching is then done by hand, which needs a non-null parent.
    View root = inflater.inflate(R.layout.zcc_signup_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZccSignupFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // goToHubButton is looked up first, so if both views are missing, the error names it.
      id = R.id.goToHubButton;
      FNButton goToHubButton = ViewBindings.findChildViewById(rootView, id);
      if (goToHubButton == null) {
        break missingId;
      }

      id = R.id.loginLayout;
      LinearLayout loginLayout = ViewBindings.findChildViewById(rootView, id);
      if (loginLayout == null) {
        break missingId;
      }

      // The root cast assumes the layout's root element is a LinearLayout.
      return new ZccSignupFragmentBinding((LinearLayout) rootView, goToHubButton, loginLayout);
    }
    // Reached only through a break, and id names the first view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing loginLayout gives a message ending in its package:type/entry name; callers never
    // receive a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
