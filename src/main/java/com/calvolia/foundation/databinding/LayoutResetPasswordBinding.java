/*
 * Binds the layout_reset_password layout to typed fields: nine plain child views, one nested
 * binding built from a tenth child, and the root LinearLayout, which is held under two names.
 * inflate produces the view tree and bind resolves every reference before the private constructor
 * runs, so no field is null once an instance exists. The first id that is absent, in lookup order,
 * stops binding with an exception that names it.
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
import com.android.foundation.ui.component.FNEditText;
import com.android.foundation.ui.component.FNFontViewField;
import com.android.foundation.ui.component.FNTextView;
import com.calvolia.foundation.R;

public final class LayoutResetPasswordBinding implements ViewBinding {
@NonNull
private final LinearLayout rootView;

@NonNull
public final FNButton cancle;

@NonNull
public final FNEditText confirmPassword;

@NonNull
public final FNButton done;

@NonNull
public final FNTextView forgotPwdView;

@NonNull
public final FNEditText newPassword;

@NonNull
public final LinearLayout oldEditTextLayout;

@NonNull
public final FNFontViewField oldPasswordIndicator;

/**
 * Typed as plain View, so callers that need a specific widget API must cast it themselves.
 */
@NonNull
public final View oldPwdView;

@NonNull
public final LinearLayout restrictLayout;

/**
 * Holds a binding built from the child with id restrictLayoutPage, rather than that child view
 * itself.
 */
@NonNull
public final LayoutRestrictPasswordMsgBinding restrictLayoutPage;

/**
 * Refers to the same object as rootView; bind assigns the cast root here rather than looking up a
 * separate container.
 */
@NonNull
public final LinearLayout rowContainer;

private LayoutResetPasswordBinding(@NonNull LinearLayout rootView, @NonNull FNButton cancle,
    @NonNull FNEditText confirmPassword, @NonNull FNButton done,
    @NonNull FNTextView forgotPwdView, @NonNull FNEditText newPassword,
    @NonNull LinearLayout oldEditTextLayout, @NonNull FNFontViewField oldPasswordIndicator,
    @NonNull View oldPwdView, @NonNull LinearLayout restrictLayout,
    @NonNull LayoutRestrictPasswordMsgBinding restrictLayoutPage,
    @NonNull LinearLayout rowContainer) {
  this.rootView = rootView;
  this.cancle = cancle;
  this.confirmPassword = confirmPassword;
  this.done = done;
  this.forgotPwdView = forgotPwdView;
  this.newPassword = newPassword;
  this.oldEditTextLayout = oldEditTextLayout;
  this.oldPasswordIndicator = oldPasswordIndicator;
  this.oldPwdView = oldPwdView;
  this.restrictLayout = restrictLayout;
  this.restrictLayoutPage = restrictLayoutPage;
  this.rowContainer = rowContainer;
}

@Override
@NonNull
public LinearLayout getRoot() {
  return rootView;
}

@NonNull
public static LayoutResetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
  return inflate(inflater, null, false);
}

/**
 * Inflates with attachToRoot false and attaches through addView only when asked, so attachToParent
 * true with a null parent fails with a NullPointerException.
 */
@NonNull
public static LayoutResetPasswordBinding inflate(@NonNull LayoutInflater inflater,
    @Nullable ViewGroup parent, boolean attachToParent) {
  View root = inflater.inflate(R.layout.layout_reset_password, parent, false);
  if (attachToParent) {
    parent.addView(root);
  }
  return bind(root);
}

@NonNull
public static LayoutResetPasswordBinding bind(@NonNull View rootView) {
  // A missing view breaks out with its id still set, so the error can name it.
  int id;
  missingId: {
    id = R.id.cancle;
    FNButton cancle = ViewBindings.findChildViewById(rootView, id);
    if (cancle == null) {
      break missingId;
    }

    id = R.id.confirmPassword;
    FNEditText confirmPassword = ViewBindings.findChildViewById(rootView, id);
    if (confirmPassword == null) {
      break missingId;
    }

    id = R.id.done;
    FNButton done = ViewBindings.findChildViewById(rootView, id);
    if (done == null) {
      break missingId;
    }

    id = R.id.forgotPwdView;
    FNTextView forgotPwdView = ViewBindings.findChildViewById(rootView, id);
    if (forgotPwdView == null) {
      break missingId;
    }

    id = R.id.newPassword;
    FNEditText newPassword = ViewBindings.findChildViewById(rootView, id);
    if (newPassword == null) {
      break missingId;
    }

    id = R.id.oldEditTextLayout;
    LinearLayout oldEditTextLayout = ViewBindings.findChildViewById(rootView, id);
    if (oldEditTextLayout == null) {
      break missingId;
    }

    id = R.id.oldPasswordIndicator;
    FNFontViewField oldPasswordIndicator = ViewBindings.findChildViewById(rootView, id);
    if (oldPasswordIndicator == null) {
      break missingId;
    }

    id = R.id.oldPwdView;
    View oldPwdView = ViewBindings.findChildViewById(rootView, id);
    if (oldPwdView == null) {
      break missingId;
    }

    id = R.id.restrictLayout;
    LinearLayout restrictLayout = ViewBindings.findChildViewById(rootView, id);
    if (restrictLayout == null) {
      break missingId;
    }

    id = R.id.restrictLayoutPage;
    // The included section is first looked up as a plain View, so an absent include is reported
    // under its own id before the nested bind runs.
    View restrictLayoutPage = ViewBindings.findChildViewById(rootView, id);
    if (restrictLayoutPage == null) {
      break missingId;
    }
    // A failure inside the nested bind leaves this method unchanged, because no catch surrounds
    // the call.
    LayoutRestrictPasswordMsgBinding binding_restrictLayoutPage = LayoutRestrictPasswordMsgBinding.bind(restrictLayoutPage);

    // Reuses the root as rowContainer; if the root is not a LinearLayout, this cast throws
    // ClassCastException before the constructor is called.
    LinearLayout rowContainer = (LinearLayout) rootView;

    return new LayoutResetPasswordBinding((LinearLayout) rootView, cancle, confirmPassword, done,
        forgotPwdView, newPassword, oldEditTextLayout, oldPasswordIndicator, oldPwdView,
        restrictLayout, binding_restrictLayoutPage, rowContainer);
  }
  // id holds whichever lookup failed; for example, a layout missing only done leaves id at
  // R.id.done, because cancle and confirmPassword were already found.
  String missingId = rootView.getResources().getResourceName(id);
  throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
