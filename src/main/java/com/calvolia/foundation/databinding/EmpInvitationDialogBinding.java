/*
 * Wraps the invitation dialog's view tree and keeps typed references to its LinearLayout root and
 * six views below it. Both inflate overloads build the tree and pass its root to bind. bind
 * resolves each required view in a fixed order, then either builds the holder or throws, naming
 * the first view it could not find.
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

import com.android.foundation.ui.component.FNFontViewField;
import com.android.foundation.ui.component.FNTextView;
import com.calvolia.foundation.R;

public final class EmpInvitationDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Not found by id: bind fills this from the root itself, so it is the same object that getRoot
   * returns.
   */
  @NonNull
  public final LinearLayout DialogLayout;

  @NonNull
  public final FNFontViewField copyToClipboard;

  @NonNull
  public final View footerLayout;

  @NonNull
  public final FNTextView invitationLinkView;

  @NonNull
  public final FNTextView messageView1;

  @NonNull
  public final FNTextView messageView2;

  @NonNull
  public final LinearLayout popUpFooter;

  /**
   * Private, so every instance comes from bind, which has already rejected any absent view.
   */
  private EmpInvitationDialogBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout DialogLayout, @NonNull FNFontViewField copyToClipboard,
      @NonNull View footerLayout, @NonNull FNTextView invitationLinkView,
      @NonNull FNTextView messageView1, @NonNull FNTextView messageView2,
      @NonNull LinearLayout popUpFooter) {
    this.rootView = rootView;
    this.DialogLayout = DialogLayout;
    this.copyToClipboard = copyToClipboard;
    this.footerLayout = footerLayout;
    this.invitationLinkView = invitationLinkView;
    this.messageView1 = messageView1;
    this.messageView2 = messageView2;
    this.popUpFooter = popUpFooter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmpInvitationDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the tree is built detached, and the caller must add getRoot to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmpInvitationDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the call returns the layout's own root rather than parent, while
    // parent can still supply layout params. With attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.emp_invitation_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmpInvitationDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a LinearLayout throws
      // ClassCastException instead of the missing-view error.
      LinearLayout DialogLayout = (LinearLayout) rootView;

      id = R.id.copyToClipboard;
      // findChildViewById searches below rootView, not rootView itself, and returns null when no
      // descendant carries the id.
      FNFontViewField copyToClipboard = ViewBindings.findChildViewById(rootView, id);
      if (copyToClipboard == null) {
        break missingId;
      }

      id = R.id.footer_layout;
      View footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = R.id.invitationLinkView;
      FNTextView invitationLinkView = ViewBindings.findChildViewById(rootView, id);
      if (invitationLinkView == null) {
        break missingId;
      }

      id = R.id.messageView1;
      FNTextView messageView1 = ViewBindings.findChildViewById(rootView, id);
      if (messageView1 == null) {
        break missingId;
      }

      id = R.id.messageView2;
      FNTextView messageView2 = ViewBindings.findChildViewById(rootView, id);
      if (messageView2 == null) {
        break missingId;
      }

      id = R.id.pop_up_footer;
      LinearLayout popUpFooter = ViewBindings.findChildViewById(rootView, id);
      if (popUpFooter == null) {
        break missingId;
      }

      return new EmpInvitationDialogBinding((LinearLayout) rootView, DialogLayout, copyToClipboard,
          footerLayout, invitationLinkView, messageView1, messageView2, popUpFooter);
    }
    // id still holds the lookup that came back null. For example, if footer_layout is absent, its
    // resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
