/*
 * Gives typed, immutable access to the login layout's LinearLayout root and 37 views beneath it.
 * These are thirteen LinearLayouts, seven FNTextViews, five FNEditTexts, seven plain Views, two
 * FNFontViewFields, an FNButton, a Google Play services SignInButton and an HWCellNumberField.
 * Callers start with either inflate overload, or call bind directly on a root inflated elsewhere.
 * bind looks the views up one by one in declaration order and builds the holder, or throws naming
 * the first id it could not find, so every field of a returned instance is non-null.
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
import com.google.android.gms.common.SignInButton;
import com.calvolia.foundation.R;
import com.calvolia.foundation.ui.component.HWCellNumberField;

public final class FragmentLoginBinding implements ViewBinding {
  /**
   * Set from the view passed to bind after a cast, not found by id; getRoot hands it back.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Every public field is final and non-null, so callers read these directly instead of calling
   * findViewById again.
   */
  @NonNull
  public final LinearLayout customerEmailLayout;

  @NonNull
  public final FNEditText customerEmailView;

  @NonNull
  public final LinearLayout emailIdLayout;

  /**
   * Declared as plain View, so bind accepts any widget class under emailIdLine, and callers need a
   * cast for anything beyond View methods.
   */
  @NonNull
  public final View emailIdLine;

  @NonNull
  public final FNEditText emailIdView;

  @NonNull
  public final LinearLayout emailLoginLayout;

  @NonNull
  public final LinearLayout emailTab;

  @NonNull
  public final FNTextView emailTabText;

  @NonNull
  public final View emailTabView;

  @NonNull
  public final LinearLayout empIdLayout;

  @NonNull
  public final View empIdLine;

  @NonNull
  public final LinearLayout empPinLayout;

  @NonNull
  public final View empPinLine;

  @NonNull
  public final FNEditText empPinView;

  @NonNull
  public final LinearLayout employeeIdLoginLayout;

  @NonNull
  public final FNEditText employeeIdView;

  @NonNull
  public final FNTextView forgotPwdView;

  /**
   * A Google Play services class: the layout must place a SignInButton, or a subclass, under
   * google_sign_in_btn, or the typed assignment in bind throws ClassCastException.
   */
  @NonNull
  public final SignInButton googleSignInBtn;

  @NonNull
  public final LinearLayout layoutSocialSignIn;

  @NonNull
  public final FNButton loginButton;

  @NonNull
  public final FNTextView loginChoiceView;

  @NonNull
  public final LinearLayout mobileTab;

  @NonNull
  public final View mobileTabView;

  @NonNull
  public final FNTextView newEmployeeView;

  @NonNull
  public final LinearLayout passwordLayout;

  @NonNull
  public final View passwordLine;

  @NonNull
  public final FNEditText passwordView;

  @NonNull
  public final LinearLayout phoneLayout;

  @NonNull
  public final LinearLayout phoneNumberLayout;

  /**
   * The only type here from this app's own ui.component package; bound from the id phone_section.
   */
  @NonNull
  public final HWCellNumberField phoneSection;

  @NonNull
  public final FNTextView phoneTabText;

  @NonNull
  public final FNTextView siteNameView;

  /**
   * Plain View bound from support_emailPhone. The field name is the id with the underscore dropped
   * and the next letter capitalised, the same rule that gives googleSignInBtn and
   * layoutSocialSignIn.
   */
  @NonNull
  public final View supportEmailPhone;

  @NonNull
  public final FNTextView supportText;

  /**
   * bind searches the whole tree under the root, so it never checks which views sit inside this
   * container, only that each id exists somewhere below the root.
   */
  @NonNull
  public final LinearLayout tabContainer;

  @NonNull
  public final FNFontViewField validCustEmailIndicator;

  @NonNull
  public final FNFontViewField validEmailIndicator;

  /**
   * Takes the root plus 37 views in field declaration order. Many neighbours share a type, such as
   * the five FNEditText parameters, so a swapped argument compiles and wires the wrong view.
   * Adding a view needs a field, parameter, assignment, lookup and bind argument, each in matching
   * position.
   */
  private FragmentLoginBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout customerEmailLayout, @NonNull FNEditText customerEmailView,
      @NonNull LinearLayout emailIdLayout, @NonNull View emailIdLine,
      @NonNull FNEditText emailIdView, @NonNull LinearLayout emailLoginLayout,
      @NonNull LinearLayout emailTab, @NonNull FNTextView emailTabText,
      @NonNull View emailTabView, @NonNull LinearLayout empIdLayout, @NonNull View empIdLine,
      @NonNull LinearLayout empPinLayout, @NonNull View empPinLine,
      @NonNull FNEditText empPinView, @NonNull LinearLayout employeeIdLoginLayout,
      @NonNull FNEditText employeeIdView, @NonNull FNTextView forgotPwdView,
      @NonNull SignInButton googleSignInBtn, @NonNull LinearLayout layoutSocialSignIn,
      @NonNull FNButton loginButton, @NonNull FNTextView loginChoiceView,
      @NonNull LinearLayout mobileTab, @NonNull View mobileTabView,
      @NonNull FNTextView newEmployeeView, @NonNull LinearLayout passwordLayout,
      @NonNull View passwordLine, @NonNull FNEditText passwordView,
      @NonNull LinearLayout phoneLayout, @NonNull LinearLayout phoneNumberLayout,
      @NonNull HWCellNumberField phoneSection, @NonNull FNTextView phoneTabText,
      @NonNull FNTextView siteNameView, @NonNull View supportEmailPhone,
      @NonNull FNTextView supportText, @NonNull LinearLayout tabContainer,
      @NonNull FNFontViewField validCustEmailIndicator,
      @NonNull FNFontViewField validEmailIndicator) {
    // Plain assignment only: no listeners or state are set, so the views come back exactly as
    // inflated.
    this.rootView = rootView;
    this.customerEmailLayout = customerEmailLayout;
    this.customerEmailView = customerEmailView;
    this.emailIdLayout = emailIdLayout;
    this.emailIdLine = emailIdLine;
    this.emailIdView = emailIdView;
    this.emailLoginLayout = emailLoginLayout;
    this.emailTab = emailTab;
    this.emailTabText = emailTabText;
    this.emailTabView = emailTabView;
    this.empIdLayout = empIdLayout;
    this.empIdLine = empIdLine;
    this.empPinLayout = empPinLayout;
    this.empPinLine = empPinLine;
    this.empPinView = empPinView;
    this.employeeIdLoginLayout = employeeIdLoginLayout;
    this.employeeIdView = employeeIdView;
    this.forgotPwdView = forgotPwdView;
    this.googleSignInBtn = googleSignInBtn;
    this.layoutSocialSignIn = layoutSocialSignIn;
    this.loginButton = loginButton;
    this.loginChoiceView = loginChoiceView;
    this.mobileTab = mobileTab;
    this.mobileTabView = mobileTabView;
    this.newEmployeeView = newEmployeeView;
    this.passwordLayout = passwordLayout;
    this.passwordLine = passwordLine;
    this.passwordView = passwordView;
    this.phoneLayout = phoneLayout;
    this.phoneNumberLayout = phoneNumberLayout;
    this.phoneSection = phoneSection;
    this.phoneTabText = phoneTabText;
    this.siteNameView = siteNameView;
    this.supportEmailPhone = supportEmailPhone;
    this.supportText = supportText;
    this.tabContainer = tabContainer;
    this.validCustEmailIndicator = validCustEmailIndicator;
    this.validEmailIndicator = validEmailIndicator;
  }

  /**
   * The return type is narrowed from View to LinearLayout, so callers can use LinearLayout methods
   * without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the inflater cannot build layout params for the root, so the caller adds
    // getRoot to a hierarchy and supplies them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the inflater returns the layout's own root rather than
    // parent, and that root is what bind receives. parent is still passed so layout params can be
    // built for the root.
    View root = inflater.inflate(R.layout.fragment_login, parent, false);
    // With attachToParent true, parent must be non-null. The view is added before bind runs, so a
    // bind failure leaves it already inside parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The only normal exit is the return at the bottom of this block; every failed check breaks
    // past it to the throw.
    missingId: {
      // Lookup order decides the message: with customerEmailLayout and passwordView both absent,
      // only customerEmailLayout is reported.
      id = R.id.customerEmailLayout;
      LinearLayout customerEmailLayout = ViewBindings.findChildViewById(rootView, id);
      if (customerEmailLayout == null) {
        break missingId;
      }

      id = R.id.customerEmailView;
      // The generic result is cast to FNEditText on assignment, so an id attached to another
      // widget class throws ClassCastException instead of breaking out.
      FNEditText customerEmailView = ViewBindings.findChildViewById(rootView, id);
      if (customerEmailView == null) {
        break missingId;
      }

      id = R.id.emailIdLayout;
      LinearLayout emailIdLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailIdLayout == null) {
        break missingId;
      }

      id = R.id.emailIdLine;
      View emailIdLine = ViewBindings.findChildViewById(rootView, id);
      if (emailIdLine == null) {
        break missingId;
      }

      id = R.id.emailIdView;
      FNEditText emailIdView = ViewBindings.findChildViewById(rootView, id);
      if (emailIdView == null) {
        break missingId;
      }

      id = R.id.emailLoginLayout;
      LinearLayout emailLoginLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailLoginLayout == null) {
        break missingId;
      }

      // If more than one descendant carries this id, the first found in child order is bound and
      // the rest are ignored.
      id = R.id.emailTab;
      LinearLayout emailTab = ViewBindings.findChildViewById(rootView, id);
      if (emailTab == null) {
        break missingId;
      }

      id = R.id.emailTabText;
      FNTextView emailTabText = ViewBindings.findChildViewById(rootView, id);
      if (emailTabText == null) {
        break missingId;
      }

      id = R.id.emailTabView;
      View emailTabView = ViewBindings.findChildViewById(rootView, id);
      if (emailTabView == null) {
        break missingId;
      }

      id = R.id.empIdLayout;
      LinearLayout empIdLayout = ViewBindings.findChildViewById(rootView, id);
      if (empIdLayout == null) {
        break missingId;
      }

      id = R.id.empIdLine;
      View empIdLine = ViewBindings.findChildViewById(rootView, id);
      if (empIdLine == null) {
        break missingId;
      }

      id = R.id.empPinLayout;
      LinearLayout empPinLayout = ViewBindings.findChildViewById(rootView, id);
      if (empPinLayout == null) {
        break missingId;
      }

      id = R.id.empPinLine;
      View empPinLine = ViewBindings.findChildViewById(rootView, id);
      if (empPinLine == null) {
        break missingId;
      }

      id = R.id.empPinView;
      FNEditText empPinView = ViewBindings.findChildViewById(rootView, id);
      if (empPinView == null) {
        break missingId;
      }

      id = R.id.employeeIdLoginLayout;
      LinearLayout employeeIdLoginLayout = ViewBindings.findChildViewById(rootView, id);
      if (employeeIdLoginLayout == null) {
        break missingId;
      }

      id = R.id.employeeIdView;
      FNEditText employeeIdView = ViewBindings.findChildViewById(rootView, id);
      if (employeeIdView == null) {
        break missingId;
      }

      id = R.id.forgotPwdView;
      FNTextView forgotPwdView = ViewBindings.findChildViewById(rootView, id);
      if (forgotPwdView == null) {
        break missingId;
      }

      id = R.id.google_sign_in_btn;
      SignInButton googleSignInBtn = ViewBindings.findChildViewById(rootView, id);
      if (googleSignInBtn == null) {
        break missingId;
      }

      id = R.id.layout_social_sign_in;
      LinearLayout layoutSocialSignIn = ViewBindings.findChildViewById(rootView, id);
      if (layoutSocialSignIn == null) {
        break missingId;
      }

      id = R.id.loginButton;
      FNButton loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.loginChoiceView;
      FNTextView loginChoiceView = ViewBindings.findChildViewById(rootView, id);
      if (loginChoiceView == null) {
        break missingId;
      }

      id = R.id.mobileTab;
      LinearLayout mobileTab = ViewBindings.findChildViewById(rootView, id);
      if (mobileTab == null) {
        break missingId;
      }

      id = R.id.mobileTabView;
      View mobileTabView = ViewBindings.findChildViewById(rootView, id);
      if (mobileTabView == null) {
        break missingId;
      }

      id = R.id.newEmployeeView;
      FNTextView newEmployeeView = ViewBindings.findChildViewById(rootView, id);
      if (newEmployeeView == null) {
        break missingId;
      }

      id = R.id.passwordLayout;
      LinearLayout passwordLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordLayout == null) {
        break missingId;
      }

      id = R.id.passwordLine;
      View passwordLine = ViewBindings.findChildViewById(rootView, id);
      if (passwordLine == null) {
        break missingId;
      }

      id = R.id.passwordView;
      FNEditText passwordView = ViewBindings.findChildViewById(rootView, id);
      if (passwordView == null) {
        break missingId;
      }

      id = R.id.phoneLayout;
      LinearLayout phoneLayout = ViewBindings.findChildViewById(rootView, id);
      if (phoneLayout == null) {
        break missingId;
      }

      id = R.id.phoneNumberLayout;
      LinearLayout phoneNumberLayout = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberLayout == null) {
        break missingId;
      }

      id = R.id.phone_section;
      HWCellNumberField phoneSection = ViewBindings.findChildViewById(rootView, id);
      if (phoneSection == null) {
        break missingId;
      }

      id = R.id.phoneTabText;
      FNTextView phoneTabText = ViewBindings.findChildViewById(rootView, id);
      if (phoneTabText == null) {
        break missingId;
      }

      id = R.id.siteNameView;
      FNTextView siteNameView = ViewBindings.findChildViewById(rootView, id);
      if (siteNameView == null) {
        break missingId;
      }

      // Typed as View, so this check fails only when the id is absent, never because of the widget
      // class.
      id = R.id.support_emailPhone;
      View supportEmailPhone = ViewBindings.findChildViewById(rootView, id);
      if (supportEmailPhone == null) {
        break missingId;
      }

      id = R.id.supportText;
      FNTextView supportText = ViewBindings.findChildViewById(rootView, id);
      if (supportText == null) {
        break missingId;
      }

      id = R.id.tabContainer;
      LinearLayout tabContainer = ViewBindings.findChildViewById(rootView, id);
      if (tabContainer == null) {
        break missingId;
      }

      id = R.id.validCustEmailIndicator;
      FNFontViewField validCustEmailIndicator = ViewBindings.findChildViewById(rootView, id);
      if (validCustEmailIndicator == null) {
        break missingId;
      }

      // This is the final check: control reaches the constructor call only after all 37 lookups
      // pass.
      id = R.id.validEmailIndicator;
      FNFontViewField validEmailIndicator = ViewBindings.findChildViewById(rootView, id);
      if (validEmailIndicator == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's top element is not a LinearLayout.
      // The arguments must line up exactly with the constructor's parameter order.
      return new FragmentLoginBinding((LinearLayout) rootView, customerEmailLayout,
          customerEmailView, emailIdLayout, emailIdLine, emailIdView, emailLoginLayout, emailTab,
          emailTabText, emailTabView, empIdLayout, empIdLine, empPinLayout, empPinLine, empPinView,
          employeeIdLoginLayout, employeeIdView, forgotPwdView, googleSignInBtn, layoutSocialSignIn,
          loginButton, loginChoiceView, mobileTab, mobileTabView, newEmployeeView, passwordLayout,
          passwordLine, passwordView, phoneLayout, phoneNumberLayout, phoneSection, phoneTabText,
          siteNameView, supportEmailPhone, supportText, tabContainer, validCustEmailIndicator,
          validEmailIndicator);
    }
    // id still holds the value set just before the lookup that returned null. getResourceName
    // turns it into the resource name for the message, or throws Resources.NotFoundException if
    // the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException. For example, a layout without
    // loginButton fails here after the first nineteen lookups succeed.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
