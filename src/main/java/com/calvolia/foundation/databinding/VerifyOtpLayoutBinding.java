/*
 * Wraps an inflated verify_otp_layout tree and exposes its eleven required child views as typed,
 * non-null fields. Both inflate overloads end in bind, which looks each view up by id. It then
 * either builds the binding through the private constructor or throws, naming the first id it
 * could not find.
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

/**
 * Binding for verify_otp_layout. otpField is bound to the id otp_field.
 */
public final class VerifyOtpLayoutBinding implements ViewBinding {
  /**
   * Kept private and handed out only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FNTextView changeID;

  @NonNull
  public final FNTextView changeOtpVia;

  @NonNull
  public final LinearLayout imageContainer;

  @NonNull
  public final FNButton loginButton;

  @NonNull
  public final LinearLayout mainContainer;

  @NonNull
  public final FNEditText otpField;

  @NonNull
  public final LinearLayout resendOtpContainer;

  @NonNull
  public final FNFontViewField resendOtpIcon;

  @NonNull
  public final FNTextView resendOtpView;

  @NonNull
  public final FNTextView timer;

  @NonNull
  public final FNTextView verificationMsg;

  /**
   * Private so that instances come only from bind, once every lookup has succeeded.
   */
  private VerifyOtpLayoutBinding(@NonNull LinearLayout rootView, @NonNull FNTextView changeID,
      @NonNull FNTextView changeOtpVia, @NonNull LinearLayout imageContainer,
      @NonNull FNButton loginButton, @NonNull LinearLayout mainContainer,
      @NonNull FNEditText otpField, @NonNull LinearLayout resendOtpContainer,
      @NonNull FNFontViewField resendOtpIcon, @NonNull FNTextView resendOtpView,
      @NonNull FNTextView timer, @NonNull FNTextView verificationMsg) {
    this.rootView = rootView;
    this.changeID = changeID;
    this.changeOtpVia = changeOtpVia;
    this.imageContainer = imageContainer;
    this.loginButton = loginButton;
    this.mainContainer = mainContainer;
    this.otpField = otpField;
    this.resendOtpContainer = resendOtpContainer;
    this.resendOtpIcon = resendOtpIcon;
    this.resendOtpView = resendOtpView;
    this.timer = timer;
    this.verificationMsg = verificationMsg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater drops the root element's layout params, so the caller must set
   * params when it adds the view.
   */
  @NonNull
  public static VerifyOtpLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VerifyOtpLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the inflater returns the layout's own root to bind, not
    // parent. Here parent only supplies layout params, and it must be non-null when attachToParent
    // is true because addView is called on it.
    View root = inflater.inflate(R.layout.verify_otp_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing id throws when the view has already been added to
    // parent.
    return bind(root);
  }

  /**
   * Works on any tree whose root is a LinearLayout holding all eleven ids; the lookups search the
   * views below rootView, not rootView itself.
   */
  @NonNull
  public static VerifyOtpLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id still set, so the error can name it.
    int id;
    missingId: {
      // Lookups go in field order, so if changeID and timer are both missing, the error names
      // changeID.
      id = R.id.changeID;
      FNTextView changeID = ViewBindings.findChildViewById(rootView, id);
      if (changeID == null) {
        break missingId;
      }

      id = R.id.changeOtpVia;
      FNTextView changeOtpVia = ViewBindings.findChildViewById(rootView, id);
      if (changeOtpVia == null) {
        break missingId;
      }

      id = R.id.imageContainer;
      LinearLayout imageContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer == null) {
        break missingId;
      }

      id = R.id.loginButton;
      FNButton loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.mainContainer;
      LinearLayout mainContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainContainer == null) {
        break missingId;
      }

      // The layout id is otp_field, so renaming it in the layout means changing this line, not the
      // field.
      id = R.id.otp_field;
      FNEditText otpField = ViewBindings.findChildViewById(rootView, id);
      if (otpField == null) {
        break missingId;
      }

      id = R.id.resendOtpContainer;
      LinearLayout resendOtpContainer = ViewBindings.findChildViewById(rootView, id);
      if (resendOtpContainer == null) {
        break missingId;
      }

      id = R.id.resendOtpIcon;
      FNFontViewField resendOtpIcon = ViewBindings.findChildViewById(rootView, id);
      if (resendOtpIcon == null) {
        break missingId;
      }

      id = R.id.resendOtpView;
      FNTextView resendOtpView = ViewBindings.findChildViewById(rootView, id);
      if (resendOtpView == null) {
        break missingId;
      }

      id = R.id.timer;
      FNTextView timer = ViewBindings.findChildViewById(rootView, id);
      if (timer == null) {
        break missingId;
      }

      id = R.id.verificationMsg;
      FNTextView verificationMsg = ViewBindings.findChildViewById(rootView, id);
      if (verificationMsg == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here instead of the
      // missing-view error.
      return new VerifyOtpLayoutBinding((LinearLayout) rootView, changeID, changeOtpVia,
          imageContainer, loginButton, mainContainer, otpField, resendOtpContainer, resendOtpIcon,
          resendOtpView, timer, verificationMsg);
    }
    // getResourceName returns the package:type/entry form, so a missing timer gives a message
    // ending in id/timer.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers get an exception, never a binding with absent views.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
