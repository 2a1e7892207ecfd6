/*
 * Inflates the dialog layout, or wraps a view inflated elsewhere, and keeps typed references to
 * its three required child views and its root LinearLayout. Both inflate overloads end in bind,
 * which looks the views up in a fixed order and throws if any is absent, so a caller holds either
 * a complete binding or an exception.
 */
package com.calvolia.foundation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.foundation.ui.component.FNButton;
import com.calvolia.foundation.R;

/**
 * Binding for app_down_time_dailog: the maintenance message in a WebView and one button.
 */
public final class AppDownTimeDailogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout mainContainer;

  @NonNull
  public final FNButton okButton;

  @NonNull
  public final WebView webView;

  /**
   * Only bind creates instances, so each field is set once with a view already found under the
   * root.
   */
  private AppDownTimeDailogBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout mainContainer, @NonNull FNButton okButton, @NonNull WebView webView) {
    this.rootView = rootView;
    this.mainContainer = mainContainer;
    this.okButton = okButton;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppDownTimeDailogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppDownTimeDailogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false lets parent supply layout params without adding the
    // view; the addView below attaches it only when asked.
    View root = inflater.inflate(R.layout.app_down_time_dailog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppDownTimeDailogBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id still set, so the error can name it.
    int id;
    missingId: {
      id = R.id.mainContainer;
      LinearLayout mainContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainContainer == null) {
        break missingId;
      }

      id = R.id.okButton;
      FNButton okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The cast assumes the root is a LinearLayout; any other root throws ClassCastException
      // here, after all three lookups succeeded.
      return new AppDownTimeDailogBinding((LinearLayout) rootView, mainContainer, okButton,
          webView);
    }
    // getResourceName gives the package-qualified name, such as package:id/okButton, so the
    // message points at the view absent from the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
