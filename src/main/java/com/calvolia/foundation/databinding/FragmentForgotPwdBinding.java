/*
 * Wraps an inflated fragment_forgot_pwd tree and keeps typed references to its views, one of them
 * a nested LayoutSuccessMsgBinding. bind checks five ids in a fixed order and throws on the first
 * one absent. The success block is found as a plain View and handed to
 * LayoutSuccessMsgBinding.bind, so its own required tick icon is checked in the same call. Both
 * inflate overloads end in bind.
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
import com.android.foundation.ui.component.FNTextView;
import com.calvolia.foundation.R;

/**
 * Binding for fragment_forgot_pwd. successMsgLayout is the included layout_success_msg.
 */
public final class FragmentForgotPwdBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FNButton forgotPwdBttn;

  @NonNull
  public final FNTextView forgotPwdText;

  @NonNull
  public final LinearLayout inputLayout;

  @NonNull
  public final FNEditText resetpass;

  /**
   * Built from the view with id successMsgLayout, whose getRoot is that same view. Callers reach
   * the block's root through successMsgLayout.getRoot().
   */
  @NonNull
  public final LayoutSuccessMsgBinding successMsgLayout;

  private FragmentForgotPwdBinding(@NonNull LinearLayout rootView, @NonNull FNButton forgotPwdBttn,
      @NonNull FNTextView forgotPwdText, @NonNull LinearLayout inputLayout,
      @NonNull FNEditText resetpass, @NonNull LayoutSuccessMsgBinding successMsgLayout) {
    this.rootView = rootView;
    this.forgotPwdBttn = forgotPwdBttn;
    this.forgotPwdText = forgotPwdText;
    this.inputLayout = inputLayout;
    this.resetpass = resetpass;
    this.successMsgLayout = successMsgLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * A null parent means the root's layout_* attributes have no parent to build params from, and
   * nothing is attached.
   */
  @NonNull
  public static FragmentForgotPwdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false, then adds the view only when asked. attachToParent true
   * needs a non-null parent, since addView is called on it.
   */
  @NonNull
  public static FragmentForgotPwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_forgot_pwd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentForgotPwdBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id still set, so the error can name it.
    int id;
    missingId: {
      id = R.id.forgotPwdBttn;
      FNButton forgotPwdBttn = ViewBindings.findChildViewById(rootView, id);
      if (forgotPwdBttn == null) {
        break missingId;
      }

      id = R.id.forgotPwdText;
      FNTextView forgotPwdText = ViewBindings.findChildViewById(rootView, id);
      if (forgotPwdText == null) {
        break missingId;
      }

      id = R.id.inputLayout;
      LinearLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

      id = R.id.resetpass;
      FNEditText resetpass = ViewBindings.findChildViewById(rootView, id);
      if (resetpass == null) {
        break missingId;
      }

      id = R.id.successMsgLayout;
      // Looked up as a plain View because only the nested binding needs its type.
      // LayoutSuccessMsgBinding.bind then casts it to LinearLayout.
      View successMsgLayout = ViewBindings.findChildViewById(rootView, id);
      if (successMsgLayout == null) {
        break missingId;
      }
      // If tickMarkIcon is missing inside the block, this nested call throws. Its message names
      // tickMarkIcon, not successMsgLayout.
      LayoutSuccessMsgBinding binding_successMsgLayout = LayoutSuccessMsgBinding.bind(successMsgLayout);

      // The cast requires fragment_forgot_pwd's root to be a LinearLayout.
      return new FragmentForgotPwdBinding((LinearLayout) rootView, forgotPwdBttn, forgotPwdText,
          inputLayout, resetpass, binding_successMsgLayout);
    }
    // Reached only by a break, with id set to the first lookup that returned null. For example, it
    // holds R.id.inputLayout when forgotPwdBttn and forgotPwdText were both found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
