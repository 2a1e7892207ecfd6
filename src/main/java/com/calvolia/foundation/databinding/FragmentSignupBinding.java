/*
 * Wraps an inflated fragment_signup tree and keeps typed references to 23 child views. These
 * include signup inputs, manager e-mail controls, site search views and a success block. bind
 * looks up every id in a fixed order under the root. It throws naming the first absent one, or
 * else hands all 23 to the private constructor, so every field is non-null. Both inflate overloads
 * end in bind. The class only finds views. Showing, hiding or filling them is left to the code
 * that holds the binding.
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

import com.android.foundation.ui.component.FNAutocompleteTextView;
import com.android.foundation.ui.component.FNButton;
import com.android.foundation.ui.component.FNEditText;
import com.android.foundation.ui.component.FNFontViewField;
import com.android.foundation.ui.component.FNTextView;
import com.calvolia.foundation.R;
import com.calvolia.foundation.ui.component.HWCellNumberField;

/**
 * Binding for fragment_signup: the owner and employee signup inputs, the site search, the
 * manager e-mail and the success message.
 */
public final class FragmentSignupBinding implements ViewBinding {
  /**
   * The inflated root, kept private and returned by getRoot as a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FNTextView cancelView;

  @NonNull
  public final FNFontViewField clear;

  @NonNull
  public final FNEditText emailIdView;

  @NonNull
  public final FNEditText fullNameView;

  @NonNull
  public final LinearLayout inputLayout;

  @NonNull
  public final LinearLayout loginLayout;

  @NonNull
  public final FNEditText managerEmailId;

  @NonNull
  public final LinearLayout managerEmailLayout;

  @NonNull
  public final FNButton managerInviteBtn;

  @NonNull
  public final LinearLayout mgrEmailIdLayout;

  @NonNull
  public final FNTextView newEmployeeView;

  @NonNull
  public final FNTextView noResultView;

  /**
   * The only field whose type is imported from com.calvolia.foundation.ui.component. Its lookup in
   * bind casts to HWCellNumberField.
   */
  @NonNull
  public final HWCellNumberField phoneNoView;

  @NonNull
  public final FNButton requestInviteBtn;

  @NonNull
  public final FNButton signupButton;

  @NonNull
  public final FNTextView signupDisclaimerView;

  @NonNull
  public final FNTextView signupManagerMailBtn;

  @NonNull
  public final FNAutocompleteTextView siteSearchBox;

  @NonNull
  public final LinearLayout siteSearchContainer;

  @NonNull
  public final LinearLayout siteSelectionLayout;

  /**
   * Kept here as a plain LinearLayout. FragmentForgotPwdBinding instead wraps the view under the
   * same id name in LayoutSuccessMsgBinding. No tick-icon check runs for it in this binding.
   */
  @NonNull
  public final LinearLayout successMsgLayout;

  @NonNull
  public final FNButton successOkBtn;

  @NonNull
  public final FNFontViewField validEmailIndicator;

  /**
   * Private, so only bind creates instances. Its 24 parameters include seven child LinearLayouts,
   * five FNTextViews and four FNButtons. Swapping two same-typed arguments in the call from bind
   * still compiles and quietly crosses the fields. A new view needs a field, a parameter, an
   * assignment, a lookup and an argument, all kept in matching positions.
   */
  private FragmentSignupBinding(@NonNull LinearLayout rootView, @NonNull FNTextView cancelView,
      @NonNull FNFontViewField clear, @NonNull FNEditText emailIdView,
      @NonNull FNEditText fullNameView, @NonNull LinearLayout inputLayout,
      @NonNull LinearLayout loginLayout, @NonNull FNEditText managerEmailId,
      @NonNull LinearLayout managerEmailLayout, @NonNull FNButton managerInviteBtn,
      @NonNull LinearLayout mgrEmailIdLayout, @NonNull FNTextView newEmployeeView,
      @NonNull FNTextView noResultView, @NonNull HWCellNumberField phoneNoView,
      @NonNull FNButton requestInviteBtn, @NonNull FNButton signupButton,
      @NonNull FNTextView signupDisclaimerView, @NonNull FNTextView signupManagerMailBtn,
      @NonNull FNAutocompleteTextView siteSearchBox, @NonNull LinearLayout siteSearchContainer,
      @NonNull LinearLayout siteSelectionLayout, @NonNull LinearLayout successMsgLayout,
      @NonNull FNButton successOkBtn, @NonNull FNFontViewField validEmailIndicator) {
    this.rootView = rootView;
    this.cancelView = cancelView;
    this.clear = clear;
    this.emailIdView = emailIdView;
    this.fullNameView = fullNameView;
    this.inputLayout = inputLayout;
    this.loginLayout = loginLayout;
    this.managerEmailId = managerEmailId;
    this.managerEmailLayout = managerEmailLayout;
    this.managerInviteBtn = managerInviteBtn;
    this.mgrEmailIdLayout = mgrEmailIdLayout;
    this.newEmployeeView = newEmployeeView;
    this.noResultView = noResultView;
    this.phoneNoView = phoneNoView;
    this.requestInviteBtn = requestInviteBtn;
    this.signupButton = signupButton;
    this.signupDisclaimerView = signupDisclaimerView;
    this.signupManagerMailBtn = signupManagerMailBtn;
    this.siteSearchBox = siteSearchBox;
    this.siteSearchContainer = siteSearchContainer;
    this.siteSelectionLayout = siteSelectionLayout;
    this.successMsgLayout = successMsgLayout;
    this.successOkBtn = successOkBtn;
    this.validEmailIndicator = validEmailIndicator;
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
  public static FragmentSignupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false, then adds the view only when attachToParent is true. That
   * case needs a non-null parent, since addView is called on it.
   */
  @NonNull
  public static FragmentSignupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_signup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSignupBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id still set, so the error can name it.
    int id;
    missingId: {
      id = R.id.cancelView;
      FNTextView cancelView = ViewBindings.findChildViewById(rootView, id);
      if (cancelView == null) {
        break missingId;
      }

      id = R.id.clear;
      FNFontViewField clear = ViewBindings.findChildViewById(rootView, id);
      if (clear == null) {
        break missingId;
      }

      id = R.id.emailIdView;
      FNEditText emailIdView = ViewBindings.findChildViewById(rootView, id);
      if (emailIdView == null) {
        break missingId;
      }

      id = R.id.fullNameView;
      FNEditText fullNameView = ViewBindings.findChildViewById(rootView, id);
      if (fullNameView == null) {
        break missingId;
      }

      id = R.id.inputLayout;
      // Found by searching below rootView, so it must be a descendant of the root, not the root
      // itself.
      LinearLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

      id = R.id.loginLayout;
      LinearLayout loginLayout = ViewBindings.findChildViewById(rootView, id);
      if (loginLayout == null) {
        break missingId;
      }

      id = R.id.managerEmailId;
      FNEditText managerEmailId = ViewBindings.findChildViewById(rootView, id);
      if (managerEmailId == null) {
        break missingId;
      }

      id = R.id.managerEmailLayout;
      LinearLayout managerEmailLayout = ViewBindings.findChildViewById(rootView, id);
      if (managerEmailLayout == null) {
        break missingId;
      }

      id = R.id.managerInviteBtn;
      FNButton managerInviteBtn = ViewBindings.findChildViewById(rootView, id);
      if (managerInviteBtn == null) {
        break missingId;
      }

      id = R.id.mgrEmailIdLayout;
      LinearLayout mgrEmailIdLayout = ViewBindings.findChildViewById(rootView, id);
      if (mgrEmailIdLayout == null) {
        break missingId;
      }

      id = R.id.newEmployeeView;
      FNTextView newEmployeeView = ViewBindings.findChildViewById(rootView, id);
      if (newEmployeeView == null) {
        break missingId;
      }

      id = R.id.noResultView;
      FNTextView noResultView = ViewBindings.findChildViewById(rootView, id);
      if (noResultView == null) {
        break missingId;
      }

      id = R.id.phoneNoView;
      // A view of another class under this id fails with ClassCastException at this assignment,
      // not with the missing-id error.
      HWCellNumberField phoneNoView = ViewBindings.findChildViewById(rootView, id);
      if (phoneNoView == null) {
        break missingId;
      }

      id = R.id.requestInviteBtn;
      FNButton requestInviteBtn = ViewBindings.findChildViewById(rootView, id);
      if (requestInviteBtn == null) {
        break missingId;
      }

      id = R.id.signupButton;
      FNButton signupButton = ViewBindings.findChildViewById(rootView, id);
      if (signupButton == null) {
        break missingId;
      }

      id = R.id.signupDisclaimerView;
      FNTextView signupDisclaimerView = ViewBindings.findChildViewById(rootView, id);
      if (signupDisclaimerView == null) {
        break missingId;
      }

      id = R.id.signupManagerMailBtn;
      FNTextView signupManagerMailBtn = ViewBindings.findChildViewById(rootView, id);
      if (signupManagerMailBtn == null) {
        break missingId;
      }

      id = R.id.siteSearchBox;
      FNAutocompleteTextView siteSearchBox = ViewBindings.findChildViewById(rootView, id);
      if (siteSearchBox == null) {
        break missingId;
      }

      id = R.id.siteSearchContainer;
      LinearLayout siteSearchContainer = ViewBindings.findChildViewById(rootView, id);
      if (siteSearchContainer == null) {
        break missingId;
      }

      id = R.id.siteSelectionLayout;
      LinearLayout siteSelectionLayout = ViewBindings.findChildViewById(rootView, id);
      if (siteSelectionLayout == null) {
        break missingId;
      }

      id = R.id.successMsgLayout;
      // Cast to LinearLayout, so the view under this id in fragment_signup must be one. Here it is
      // not an included block bound separately.
      LinearLayout successMsgLayout = ViewBindings.findChildViewById(rootView, id);
      if (successMsgLayout == null) {
        break missingId;
      }

      id = R.id.successOkBtn;
      FNButton successOkBtn = ViewBindings.findChildViewById(rootView, id);
      if (successOkBtn == null) {
        break missingId;
      }

      id = R.id.validEmailIndicator;
      FNFontViewField validEmailIndicator = ViewBindings.findChildViewById(rootView, id);
      if (validEmailIndicator == null) {
        break missingId;
      }

      // The cast requires fragment_signup's top element to be a LinearLayout. The arguments follow
      // the constructor's parameter order exactly.
      return new FragmentSignupBinding((LinearLayout) rootView, cancelView, clear, emailIdView,
          fullNameView, inputLayout, loginLayout, managerEmailId, managerEmailLayout,
          managerInviteBtn, mgrEmailIdLayout, newEmployeeView, noResultView, phoneNoView,
          requestInviteBtn, signupButton, signupDisclaimerView, signupManagerMailBtn,
          siteSearchBox, siteSearchContainer, siteSelectionLayout, successMsgLayout, successOkBtn,
          validEmailIndicator);
    }
    // If only noResultView and phoneNoView are absent, id still holds R.id.noResultView. The break
    // happens before phoneNoView is looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
