/*
 * Wraps the change_password layout, exposing its two message texts, an inner layout and the footer
 * as typed fields. inflate parses the layout and hands the root to bind. bind treats the root
 * itself as DialogNLayout, then finds the four other children by id. It stops at the first one
 * absent with a NullPointerException naming it.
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

public final class ChangePasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as the root returned by getRoot, since bind assigns the root here.
   */
  @NonNull
  public final LinearLayout DialogNLayout;

  @NonNull
  public final View footerLayout;

  @NonNull
  public final FNTextView infoMsg;

  /**
   * Holds the child whose id is R.id.layout.
   */
  @NonNull
  public final LinearLayout layout_2;

  @NonNull
  public final LinearLayout popUpFooter;

  @NonNull
  public final FNTextView txtAlertMessage;

  private ChangePasswordBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout DialogNLayout,
      @NonNull View footerLayout, @NonNull FNTextView infoMsg, @NonNull LinearLayout layout_2,
      @NonNull LinearLayout popUpFooter, @NonNull FNTextView txtAlertMessage) {
    this.rootView = rootView;
    this.DialogNLayout = DialogNLayout;
    this.footerLayout = footerLayout;
    this.infoMsg = infoMsg;
    this.layout_2 = layout_2;
    this.popUpFooter = popUpFooter;
    this.txtAlertMessage = txtAlertMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied only after inflation, so parent may be null unless attachToParent
    // is true.
    View root = inflater.inflate(R.layout.change_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChangePasswordBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast comes first, so a root that is not a LinearLayout fails with ClassCastException
      // before any child is searched.
      LinearLayout DialogNLayout = (LinearLayout) rootView;

      id = R.id.footer_layout;
      View footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = R.id.infoMsg;
      FNTextView infoMsg = ViewBindings.findChildViewById(rootView, id);
      if (infoMsg == null) {
        break missingId;
      }

      id = R.id.layout;
      LinearLayout layout_2 = ViewBindings.findChildViewById(rootView, id);
      if (layout_2 == null) {
        break missingId;
      }

      id = R.id.pop_up_footer;
      LinearLayout popUpFooter = ViewBindings.findChildViewById(rootView, id);
      if (popUpFooter == null) {
        break missingId;
      }

      id = R.id.txt_alert_message;
      FNTextView txtAlertMessage = ViewBindings.findChildViewById(rootView, id);
      if (txtAlertMessage == null) {
        break missingId;
      }

      return new ChangePasswordBinding((LinearLayout) rootView, DialogNLayout, footerLayout,
          infoMsg, layout_2, popUpFooter, txtAlertMessage);
    }
    // Example: a layout missing txt_alert_message passes all earlier checks and breaks with id at
    // R.id.txt_alert_message. That resource name then ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
