package com.android.foundation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.foundation.ui.component.FNButton;
import com.calvolia.foundation.R;

/**
 * Binding for fn_dialog_footer, the cancel and submit buttons shared by dialogs. Layouts add it
 * with an include and bind it through the include's root view.
 */
public final class FnDialogFooterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout btnCancelLayout;

  @NonNull
  public final LinearLayout btnOkLayout;

  @NonNull
  public final FNButton cancelButton;

  @NonNull
  public final View footerDivider;

  @NonNull
  public final FNButton submitButton;

  private FnDialogFooterBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout btnCancelLayout, @NonNull LinearLayout btnOkLayout,
      @NonNull FNButton cancelButton, @NonNull View footerDivider, @NonNull FNButton submitButton) {
    this.rootView = rootView;
    this.btnCancelLayout = btnCancelLayout;
    this.btnOkLayout = btnOkLayout;
    this.cancelButton = cancelButton;
    this.footerDivider = footerDivider;
    this.submitButton = submitButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FnDialogFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FnDialogFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fn_dialog_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FnDialogFooterBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id still set, so the error can name it.
    int id;
    missingId: {
      id = R.id.btn_cancel_layout;
      LinearLayout btnCancelLayout = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelLayout == null) {
        break missingId;
      }

      id = R.id.btn_ok_layout;
      LinearLayout btnOkLayout = ViewBindings.findChildViewById(rootView, id);
      if (btnOkLayout == null) {
        break missingId;
      }

      id = R.id.cancelButton;
      FNButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.footerDivider;
      View footerDivider = ViewBindings.findChildViewById(rootView, id);
      if (footerDivider == null) {
        break missingId;
      }

      id = R.id.submitButton;
      FNButton submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      return new FnDialogFooterBinding((LinearLayout) rootView, btnCancelLayout, btnOkLayout,
          cancelButton, footerDivider, submitButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
