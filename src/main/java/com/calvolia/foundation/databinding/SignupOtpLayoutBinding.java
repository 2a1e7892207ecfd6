/*
 * Wraps an inflated signup_otp_layout tree and keeps typed references to eighteen child views.
 * Most of them form two mirrored sets, one with the email prefix and one with the mobile prefix,
 * plus shared controls such as changeID and loginButton. bind looks up every id under the root in
 * a fixed order and throws naming the first absent one. Otherwise it calls the private
 * constructor, so every field is non-null. Both inflate overloads end in bind. The class only
 * finds views and drives no timers or requests itself.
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
 * Binding for signup_otp_layout: one OTP block for the e-mail and one for the phone number.
 */
public final class SignupOtpLayoutBinding implements ViewBinding {
  /**
   * The inflated root, kept private and returned by getRoot as a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * A LinearLayout that holds changeIDText. bind requires both, so removing either from the layout
   * makes bind throw.
   */
  @NonNull
  public final LinearLayout changeID;

  @NonNull
  public final FNTextView changeIDText;

  /**
   * The email fields match the mobile fields one for one: button, input, timer layout, verify
   * layout, timer text and message. resendOtpContainerEmail and resendOtpContainerPhone close out
   * the two sets.
   */
  @NonNull
  public final FNButton emailOtpBtn;

  @NonNull
  public final FNEditText emailOtpField;

  @NonNull
  public final LinearLayout emailOtpTimerLayout;

  @NonNull
  public final LinearLayout emailOtpVarifyLayout;

  @NonNull
  public final FNTextView emailTimer;

  @NonNull
  public final FNTextView emailVerificationMsg;

  /**
   * Shares R.id.loginButton with FragmentSamlLoginBinding. Each lookup searches only its own root,
   * so the two layouts do not interfere.
   */
  @NonNull
  public final FNButton loginButton;

  @NonNull
  public final FNButton mobileOtpBtn;

  @NonNull
  public final FNEditText mobileOtpField;

  @NonNull
  public final LinearLayout mobileOtpTimerLayout;

  @NonNull
  public final LinearLayout mobileOtpVarifyLayout;

  @NonNull
  public final FNTextView mobileTimer;

  @NonNull
  public final FNTextView mobileVerificationMsg;

  @NonNull
  public final FNTextView otpVerifyMsgHeader;

  @NonNull
  public final LinearLayout resendOtpContainerEmail;

  @NonNull
  public final LinearLayout resendOtpContainerPhone;

  /**
   * Private, so only bind creates instances. Of its 19 parameters, seven are child LinearLayouts
   * and six are FNTextViews. Swapping emailTimer and mobileTimer in the call from bind would
   * compile and cross the two channels without any error.
   */
  private SignupOtpLayoutBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout changeID,
      @NonNull FNTextView changeIDText, @NonNull FNButton emailOtpBtn,
      @NonNull FNEditText emailOtpField, @NonNull LinearLayout emailOtpTimerLayout,
      @NonNull LinearLayout emailOtpVarifyLayout, @NonNull FNTextView emailTimer,
      @NonNull FNTextView emailVerificationMsg, @NonNull FNButton loginButton,
      @NonNull FNButton mobileOtpBtn, @NonNull FNEditText mobileOtpField,
      @NonNull LinearLayout mobileOtpTimerLayout, @NonNull LinearLayout mobileOtpVarifyLayout,
      @NonNull FNTextView mobileTimer, @NonNull FNTextView mobileVerificationMsg,
      @NonNull FNTextView otpVerifyMsgHeader, @NonNull LinearLayout resendOtpContainerEmail,
      @NonNull LinearLayout resendOtpContainerPhone) {
    this.rootView = rootView;
    this.changeID = changeID;
    this.changeIDText = changeIDText;
    this.emailOtpBtn = emailOtpBtn;
    this.emailOtpField = emailOtpField;
    this.emailOtpTimerLayout = emailOtpTimerLayout;
    this.emailOtpVarifyLayout = emailOtpVarifyLayout;
    this.emailTimer = emailTimer;
    this.emailVerificationMsg = emailVerificationMsg;
    this.loginButton = loginButton;
    this.mobileOtpBtn = mobileOtpBtn;
    this.mobileOtpField = mobileOtpField;
    this.mobileOtpTimerLayout = mobileOtpTimerLayout;
    this.mobileOtpVarifyLayout = mobileOtpVarifyLayout;
    this.mobileTimer = mobileTimer;
    this.mobileVerificationMsg = mobileVerificationMsg;
    this.otpVerifyMsgHeader = otpVerifyMsgHeader;
    this.resendOtpContainerEmail = resendOtpContainerEmail;
    this.resendOtpContainerPhone = resendOtpContainerPhone;
  }

  /**
   * Narrows ViewBinding's View return type to LinearLayout.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SignupOtpLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false, then adds the view only when attachToParent is true. That
   * case needs a non-null parent, since addView is called on it.
   */
  @NonNull
  public static SignupOtpLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.signup_otp_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SignupOtpLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id still set, so the error can name it.
    int id;
    // All email ids are checked before loginButton, and all mobile ids after it. A layout missing
    // both emailTimer and mobileTimer reports emailTimer only.
    missingId: {
      id = R.id.changeID;
      // A view of another class under this id fails with ClassCastException at this assignment,
      // not with the missing-id error.
      LinearLayout changeID = ViewBindings.findChildViewById(rootView, id);
      if (changeID == null) {
        break missingId;
      }

      id = R.id.changeIDText;
      FNTextView changeIDText = ViewBindings.findChildViewById(rootView, id);
      if (changeIDText == null) {
        break missingId;
      }

      id = R.id.emailOtpBtn;
      FNButton emailOtpBtn = ViewBindings.findChildViewById(rootView, id);
      if (emailOtpBtn == null) {
        break missingId;
      }

      id = R.id.emailOtpField;
      FNEditText emailOtpField = ViewBindings.findChildViewById(rootView, id);
      if (emailOtpField == null) {
        break missingId;
      }

      id = R.id.emailOtpTimerLayout;
      LinearLayout emailOtpTimerLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailOtpTimerLayout == null) {
        break missingId;
      }

      id = R.id.emailOtpVarifyLayout;
      LinearLayout emailOtpVarifyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailOtpVarifyLayout == null) {
        break missingId;
      }

      id = R.id.emailTimer;
      FNTextView emailTimer = ViewBindings.findChildViewById(rootView, id);
      if (emailTimer == null) {
        break missingId;
      }

      id = R.id.emailVerificationMsg;
      FNTextView emailVerificationMsg = ViewBindings.findChildViewById(rootView, id);
      if (emailVerificationMsg == null) {
        break missingId;
      }

      id = R.id.loginButton;
      FNButton loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.mobileOtpBtn;
      FNButton mobileOtpBtn = ViewBindings.findChildViewById(rootView, id);
      if (mobileOtpBtn == null) {
        break missingId;
      }

      id = R.id.mobileOtpField;
      FNEditText mobileOtpField = ViewBindings.findChildViewById(rootView, id);
      if (mobileOtpField == null) {
        break missingId;
      }

      id = R.id.mobileOtpTimerLayout;
      LinearLayout mobileOtpTimerLayout = ViewBindings.findChildViewById(rootView, id);
      if (mobileOtpTimerLayout == null) {
        break missingId;
      }

      id = R.id.mobileOtpVarifyLayout;
      LinearLayout mobileOtpVarifyLayout = ViewBindings.findChildViewById(rootView, id);
      if (mobileOtpVarifyLayout == null) {
        break missingId;
      }

      id = R.id.mobileTimer;
      FNTextView mobileTimer = ViewBindings.findChildViewById(rootView, id);
      if (mobileTimer == null) {
        break missingId;
      }

      id = R.id.mobileVerificationMsg;
      FNTextView mobileVerificationMsg = ViewBindings.findChildViewById(rootView, id);
      if (mobileVerificationMsg == null) {
        break missingId;
      }

      id = R.id.otpVerifyMsgHeader;
      FNTextView otpVerifyMsgHeader = ViewBindings.findChildViewById(rootView, id);
      if (otpVerifyMsgHeader == null) {
        break missingId;
      }

      // The two resend containers are checked last, Email before Phone.
      id = R.id.resendOtpContainerEmail;
      LinearLayout resendOtpContainerEmail = ViewBindings.findChildViewById(rootView, id);
      if (resendOtpContainerEmail == null) {
        break missingId;
      }

      id = R.id.resendOtpContainerPhone;
      LinearLayout resendOtpContainerPhone = ViewBindings.findChildViewById(rootView, id);
      if (resendOtpContainerPhone == null) {
        break missingId;
      }

      // The cast requires signup_otp_layout's root to be a LinearLayout. The arguments follow the
      // constructor's parameter order.
      return new SignupOtpLayoutBinding((LinearLayout) rootView, changeID, changeIDText,
          emailOtpBtn, emailOtpField, emailOtpTimerLayout, emailOtpVarifyLayout, emailTimer,
          emailVerificationMsg, loginButton, mobileOtpBtn, mobileOtpField, mobileOtpTimerLayout,
          mobileOtpVarifyLayout, mobileTimer, mobileVerificationMsg, otpVerifyMsgHeader,
          resendOtpContainerEmail, resendOtpContainerPhone);
    }
    // Reached only through a break, with id holding the first failed lookup. For example, it holds
    // R.id.mobileOtpField when every view checked before it was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
