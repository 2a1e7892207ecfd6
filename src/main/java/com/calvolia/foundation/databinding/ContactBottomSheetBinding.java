/*
 * Wraps an inflated contact_bottom_sheet tree and keeps typed references to the four child views
 * it must contain. Both inflate overloads end in bind. bind looks up each required id under the
 * root and throws on the first one it cannot find. Otherwise it calls the private constructor, so
 * every instance holds non-null views.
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

import com.android.foundation.ui.component.FNTextView;
import com.calvolia.foundation.R;

/**
 * Binding for contact_bottom_sheet: the two choices (log in to the app, not able to log in) above
 * a cancel row.
 */
public final class ContactBottomSheetBinding implements ViewBinding {
  /**
   * The inflated root itself, kept private and exposed only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bottomContainer;

  @NonNull
  public final FNTextView cancel;

  @NonNull
  public final FNTextView loginApp;

  @NonNull
  public final FNTextView notAbleLogin;

  private ContactBottomSheetBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bottomContainer, @NonNull FNTextView cancel,
      @NonNull FNTextView loginApp, @NonNull FNTextView notAbleLogin) {
    this.rootView = rootView;
    this.bottomContainer = bottomContainer;
    this.cancel = cancel;
    this.loginApp = loginApp;
    this.notAbleLogin = notAbleLogin;
  }

  /**
   * Narrows ViewBinding's View return type to LinearLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the root's layout_* attributes get no parent to build params from,
   * and the view is not attached.
   */
  @NonNull
  public static ContactBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attachToRoot false and adds the view itself afterwards. parent, when
   * given, still supplies the root's layout params. attachToParent true needs a non-null parent,
   * because addView is called on it.
   */
  @NonNull
  public static ContactBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.contact_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactBottomSheetBinding bind(@NonNull View rootView) {
    // After a break, id still holds the view that was not found, so the error below can name it.
    int id;
    missingId: {
      id = R.id.bottomContainer;
      // findChildViewById searches below rootView, and its result is cast to the declared type. A
      // view of another class under this id therefore fails with ClassCastException instead of the
      // missing-id error.
      LinearLayout bottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomContainer == null) {
        break missingId;
      }

      id = R.id.cancel;
      FNTextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.login_app;
      FNTextView loginApp = ViewBindings.findChildViewById(rootView, id);
      if (loginApp == null) {
        break missingId;
      }

      id = R.id.not_able_login;
      FNTextView notAbleLogin = ViewBindings.findChildViewById(rootView, id);
      if (notAbleLogin == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout.
      return new ContactBottomSheetBinding((LinearLayout) rootView, bottomContainer, cancel,
          loginApp, notAbleLogin);
    }
    // Names only the first absent id in lookup order. If cancel and loginApp are both missing, the
    // message names cancel, in the package:type/entry form getResourceName returns.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
