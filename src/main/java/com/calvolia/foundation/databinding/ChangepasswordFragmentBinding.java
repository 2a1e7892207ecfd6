/*
 * Wraps the changepassword_fragment layout, giving typed access to the old, new and confirm
 * password fields, their labels and containers. The inflate overloads parse the layout and call
 * bind, which finds eight children by id in the order listed and then uses the root itself as
 * rowContainer. Any child not found stops binding with a NullPointerException naming that id. A
 * root that is not a LinearLayout fails with ClassCastException, but only after all eight lookups
 * succeed.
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

import com.android.foundation.ui.component.FNEditText;
import com.android.foundation.ui.component.FNTextView;
import com.calvolia.foundation.R;

public final class ChangepasswordFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FNEditText confirmPassword;

  @NonNull
  public final FNTextView confirmPasswordLbl;

  @NonNull
  public final LinearLayout headerContainer;

  @NonNull
  public final FNEditText newPassword;

  @NonNull
  public final FNTextView newPasswordLbl;

  @NonNull
  public final FNEditText oldPassword;

  @NonNull
  public final LinearLayout oldPasswordContainer;

  @NonNull
  public final LinearLayout restrictLayout;

  /**
   * Not looked up by id: it is the root view, the same object getRoot returns.
   */
  @NonNull
  public final LinearLayout rowContainer;

  private ChangepasswordFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull FNEditText confirmPassword, @NonNull FNTextView confirmPasswordLbl,
      @NonNull LinearLayout headerContainer, @NonNull FNEditText newPassword,
      @NonNull FNTextView newPasswordLbl, @NonNull FNEditText oldPassword,
      @NonNull LinearLayout oldPasswordContainer, @NonNull LinearLayout restrictLayout,
      @NonNull LinearLayout rowContainer) {
    this.rootView = rootView;
    this.confirmPassword = confirmPassword;
    this.confirmPasswordLbl = confirmPasswordLbl;
    this.headerContainer = headerContainer;
    this.newPassword = newPassword;
    this.newPasswordLbl = newPasswordLbl;
    this.oldPassword = oldPassword;
    this.oldPasswordContainer = oldPasswordContainer;
    this.restrictLayout = restrictLayout;
    this.rowContainer = rowContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChangepasswordFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached tree; the caller must place getRoot somewhere itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChangepasswordFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the root take layout parameters suited to it even though attachToParent
    // is not forwarded here.
    View root = inflater.inflate(R.layout.changepassword_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChangepasswordFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Set before each lookup so the error path can name the view that stopped binding.
      id = R.id.confirmPassword;
      FNEditText confirmPassword = ViewBindings.findChildViewById(rootView, id);
      if (confirmPassword == null) {
        break missingId;
      }

      id = R.id.confirmPasswordLbl;
      FNTextView confirmPasswordLbl = ViewBindings.findChildViewById(rootView, id);
      if (confirmPasswordLbl == null) {
        break missingId;
      }

      id = R.id.headerContainer;
      LinearLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
        break missingId;
      }

      id = R.id.newPassword;
      FNEditText newPassword = ViewBindings.findChildViewById(rootView, id);
      if (newPassword == null) {
        break missingId;
      }

      id = R.id.newPasswordLbl;
      FNTextView newPasswordLbl = ViewBindings.findChildViewById(rootView, id);
      if (newPasswordLbl == null) {
        break missingId;
      }

      id = R.id.oldPassword;
      FNEditText oldPassword = ViewBindings.findChildViewById(rootView, id);
      if (oldPassword == null) {
        break missingId;
      }

      id = R.id.oldPasswordContainer;
      LinearLayout oldPasswordContainer = ViewBindings.findChildViewById(rootView, id);
      if (oldPasswordContainer == null) {
        break missingId;
      }

      id = R.id.restrictLayout;
      LinearLayout restrictLayout = ViewBindings.findChildViewById(rootView, id);
      if (restrictLayout == null) {
        break missingId;
      }

      // Reached only when every child above was found.
      LinearLayout rowContainer = (LinearLayout) rootView;

      return new ChangepasswordFragmentBinding((LinearLayout) rootView, confirmPassword,
          confirmPasswordLbl, headerContainer, newPassword, newPasswordLbl, oldPassword,
          oldPasswordContainer, restrictLayout, rowContainer);
    }
    // Example: if newPasswordLbl is missing, confirmPassword, confirmPasswordLbl, headerContainer
    // and newPassword are found first. The break then leaves id at R.id.newPasswordLbl, and the
    // message names it.
    String missingId = rootView.getResources().getResourceName(id);
    // The NullPointerException is raised even though the caller passed a non-null root; it signals
    // a layout that lacks a required view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
