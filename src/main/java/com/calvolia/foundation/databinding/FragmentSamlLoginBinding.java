/*
 * Wraps an inflated fragment_saml_login tree and keeps typed references to its button and
 * autocomplete input. Both inflate overloads end in bind. bind throws naming the first required id
 * it cannot find, otherwise calls the private constructor, so the two fields are never null.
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
import com.calvolia.foundation.R;

/**
 * Binding for fragment_saml_login.
 */
public final class FragmentSamlLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FNButton loginButton;

  @NonNull
  public final FNAutocompleteTextView samlLoginInputView;

  /**
   * Private, so the only way to get an instance is through bind.
   */
  private FragmentSamlLoginBinding(@NonNull LinearLayout rootView, @NonNull FNButton loginButton,
      @NonNull FNAutocompleteTextView samlLoginInputView) {
    this.rootView = rootView;
    this.loginButton = loginButton;
    this.samlLoginInputView = samlLoginInputView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSamlLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates unattached and adds the view only when asked. attachToParent true needs a non-null
   * parent, because addView is called on it.
   */
  @NonNull
  public static FragmentSamlLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_saml_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSamlLoginBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id still set, so the error can name it.
    int id;
    missingId: {
      id = R.id.loginButton;
      // SignupOtpLayoutBinding also looks up R.id.loginButton. Each lookup searches only its own
      // root, so the shared id does not clash.
      FNButton loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.samlLoginInputView;
      FNAutocompleteTextView samlLoginInputView = ViewBindings.findChildViewById(rootView, id);
      if (samlLoginInputView == null) {
        break missingId;
      }

      // The cast requires fragment_saml_login's root to be a LinearLayout.
      return new FragmentSamlLoginBinding((LinearLayout) rootView, loginButton,
          samlLoginInputView);
    }
    // If both ids are missing, only loginButton is named, because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
