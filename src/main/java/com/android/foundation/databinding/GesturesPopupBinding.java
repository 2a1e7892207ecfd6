/*
 * Holds typed references to the children of the gestures_popup layout, so callers reach each
 * control through a field instead of repeated lookups. Both inflate methods build the view tree
 * and pass its root to bind. bind looks up each required child by id in a fixed order and builds
 * the binding only when every lookup succeeds. The first missing child ends the lookups and raises
 * a NullPointerException naming that resource. The root is cast to LinearLayout, so the layout's
 * top element must be one.
 */
package com.android.foundation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.foundation.ui.component.FNButton;
import com.android.foundation.ui.component.FNCheckBox;
import com.android.foundation.ui.component.FNEditText;
import com.android.foundation.ui.component.FNTextView;
import com.calvolia.foundation.R;

/**
 * Binding for gestures_popup, the developer settings dialog. layoutFooter is the included
 * fn_dialog_footer, bound through its own binding.
 */
public final class GesturesPopupBinding implements ViewBinding {
  /**
   * The view given to bind, cast to LinearLayout; getRoot returns it unchanged.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FNEditText appUrlView;

  @NonNull
  public final FNButton btnViewLogs;

  @NonNull
  public final LinearLayout developerPasswordLayout;

  @NonNull
  public final FNCheckBox enableHttpLogging;

  @NonNull
  public final FNCheckBox enableLogging;

  @NonNull
  public final FNCheckBox enableSupportLogin;

  @NonNull
  public final FNButton enableSupportLoginBttn;

  @NonNull
  public final FNCheckBox enableTesting;

  @NonNull
  public final FNCheckBox isSSOUrlView;

  /**
   * A nested binding rather than a view, so callers reach the footer's controls through its own
   * fields.
   */
  @NonNull
  public final FnDialogFooterBinding layoutFooter;

  @NonNull
  public final LinearLayout newConfigLayout;

  @NonNull
  public final FNTextView releaseDate;

  @NonNull
  public final ListView ssoList;

  @NonNull
  public final FNEditText ssoPin;

  @NonNull
  public final FNButton tempServerBttn;

  @NonNull
  public final FNTextView title;

  @NonNull
  public final LinearLayout updateServerContainer;

  /**
   * Private, so instances come only from bind, which passes a value for every argument only after
   * each lookup has returned non-null.
   */
  private GesturesPopupBinding(@NonNull LinearLayout rootView, @NonNull FNEditText appUrlView,
      @NonNull FNButton btnViewLogs, @NonNull LinearLayout developerPasswordLayout,
      @NonNull FNCheckBox enableHttpLogging, @NonNull FNCheckBox enableLogging,
      @NonNull FNCheckBox enableSupportLogin, @NonNull FNButton enableSupportLoginBttn,
      @NonNull FNCheckBox enableTesting, @NonNull FNCheckBox isSSOUrlView,
      @NonNull FnDialogFooterBinding layoutFooter, @NonNull LinearLayout newConfigLayout,
      @NonNull FNTextView releaseDate, @NonNull ListView ssoList, @NonNull FNEditText ssoPin,
      @NonNull FNButton tempServerBttn, @NonNull FNTextView title,
      @NonNull LinearLayout updateServerContainer) {
    this.rootView = rootView;
    this.appUrlView = appUrlView;
    this.btnViewLogs = btnViewLogs;
    this.developerPasswordLayout = developerPasswordLayout;
    this.enableHttpLogging = enableHttpLogging;
    this.enableLogging = enableLogging;
    this.enableSupportLogin = enableSupportLogin;
    this.enableSupportLoginBttn = enableSupportLoginBttn;
    this.enableTesting = enableTesting;
    this.isSSOUrlView = isSSOUrlView;
    this.layoutFooter = layoutFooter;
    this.newConfigLayout = newConfigLayout;
    this.releaseDate = releaseDate;
    this.ssoList = ssoList;
    this.ssoPin = ssoPin;
    this.tempServerBttn = tempServerBttn;
    this.title = title;
    this.updateServerContainer = updateServerContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GesturesPopupBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout params are not resolved against any container, and the
    // caller must add the returned root to a view hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GesturesPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching is requested, because inflating with true would return the
    // parent instead of the layout's root, and bind needs the root; the parent still supplies
    // layout params.
    View root = inflater.inflate(R.layout.gestures_popup, parent, false);
    // parent is dereferenced here, so passing attachToParent as true needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GesturesPopupBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id still set, so the error can name it.
    int id;
    // Each lookup below assigns id first, so after any break, id is the id whose lookup failed.
    missingId: {
      id = R.id.appUrlView;
      FNEditText appUrlView = ViewBindings.findChildViewById(rootView, id);
      if (appUrlView == null) {
        break missingId;
      }

      id = R.id.btn_view_logs;
      FNButton btnViewLogs = ViewBindings.findChildViewById(rootView, id);
      if (btnViewLogs == null) {
        break missingId;
      }

      id = R.id.developer_password_layout;
      LinearLayout developerPasswordLayout = ViewBindings.findChildViewById(rootView, id);
      if (developerPasswordLayout == null) {
        break missingId;
      }

      id = R.id.enableHttpLogging;
      FNCheckBox enableHttpLogging = ViewBindings.findChildViewById(rootView, id);
      if (enableHttpLogging == null) {
        break missingId;
      }

      id = R.id.enableLogging;
      FNCheckBox enableLogging = ViewBindings.findChildViewById(rootView, id);
      if (enableLogging == null) {
        break missingId;
      }

      id = R.id.enableSupportLogin;
      FNCheckBox enableSupportLogin = ViewBindings.findChildViewById(rootView, id);
      if (enableSupportLogin == null) {
        break missingId;
      }

      id = R.id.enableSupportLoginBttn;
      FNButton enableSupportLoginBttn = ViewBindings.findChildViewById(rootView, id);
      if (enableSupportLoginBttn == null) {
        break missingId;
      }

      id = R.id.enableTesting;
      FNCheckBox enableTesting = ViewBindings.findChildViewById(rootView, id);
      if (enableTesting == null) {
        break missingId;
      }

      id = R.id.isSSOUrlView;
      FNCheckBox isSSOUrlView = ViewBindings.findChildViewById(rootView, id);
      if (isSSOUrlView == null) {
        break missingId;
      }

      id = R.id.layout_footer;
      // Looked up as a plain View because only the included footer's own binding knows its root
      // type.
      View layoutFooter = ViewBindings.findChildViewById(rootView, id);
      if (layoutFooter == null) {
        break missingId;
      }
      // Bound here, before the later lookups, so any failure inside the footer's bind surfaces
      // before newConfigLayout and the views after it are checked.
      FnDialogFooterBinding binding_layoutFooter = FnDialogFooterBinding.bind(layoutFooter);

      id = R.id.newConfigLayout;
      LinearLayout newConfigLayout = ViewBindings.findChildViewById(rootView, id);
      if (newConfigLayout == null) {
        break missingId;
      }

      id = R.id.releaseDate;
      FNTextView releaseDate = ViewBindings.findChildViewById(rootView, id);
      if (releaseDate == null) {
        break missingId;
      }

      id = R.id.ssoList;
      ListView ssoList = ViewBindings.findChildViewById(rootView, id);
      if (ssoList == null) {
        break missingId;
      }

      id = R.id.ssoPin;
      FNEditText ssoPin = ViewBindings.findChildViewById(rootView, id);
      if (ssoPin == null) {
        break missingId;
      }

      id = R.id.tempServerBttn;
      FNButton tempServerBttn = ViewBindings.findChildViewById(rootView, id);
      if (tempServerBttn == null) {
        break missingId;
      }

      id = R.id.title;
      FNTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.updateServerContainer;
      LinearLayout updateServerContainer = ViewBindings.findChildViewById(rootView, id);
      if (updateServerContainer == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded; if the root is not a LinearLayout the cast throws
      // ClassCastException instead of the missing-view error.
      return new GesturesPopupBinding((LinearLayout) rootView, appUrlView, btnViewLogs,
          developerPasswordLayout, enableHttpLogging, enableLogging, enableSupportLogin,
          enableSupportLoginBttn, enableTesting, isSSOUrlView, binding_layoutFooter,
          newConfigLayout, releaseDate, ssoList, ssoPin, tempServerBttn, title,
          updateServerContainer);
    }
    // Reached only through a break. For example, if ssoList is absent, id still holds
    // R.id.ssoList, and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
