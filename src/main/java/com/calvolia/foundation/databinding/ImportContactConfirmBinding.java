/*
 * Wraps an inflated import_contact_confirm tree and keeps typed references to its two buttons and
 * message label. Both inflate overloads end in bind. bind checks each id under the root and throws
 * naming the first one it cannot find. Otherwise it builds the binding, so all three fields are
 * non-null.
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
import com.android.foundation.ui.component.FNTextView;
import com.calvolia.foundation.R;

/**
 * Binding for import_contact_confirm: the invitation message with "import and invite" and cancel.
 */
public final class ImportContactConfirmBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Uses the same R.id.cancel as ContactBottomSheetBinding, but is typed here as FNButton. Each
   * binding searches only its own root and casts to its own type.
   */
  @NonNull
  public final FNButton cancel;

  @NonNull
  public final FNButton importAndInvite;

  @NonNull
  public final FNTextView invMsgLbl;

  /**
   * Private, so instances come only from bind.
   */
  private ImportContactConfirmBinding(@NonNull LinearLayout rootView, @NonNull FNButton cancel,
      @NonNull FNButton importAndInvite, @NonNull FNTextView invMsgLbl) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.importAndInvite = importAndInvite;
    this.invMsgLbl = invMsgLbl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImportContactConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates unattached and adds the view only when asked. attachToParent true needs a non-null
   * parent, since addView is called on it.
   */
  @NonNull
  public static ImportContactConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.import_contact_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImportContactConfirmBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id still set, so the error can name it.
    int id;
    missingId: {
      id = R.id.cancel;
      FNButton cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.importAndInvite;
      FNButton importAndInvite = ViewBindings.findChildViewById(rootView, id);
      if (importAndInvite == null) {
        break missingId;
      }

      id = R.id.invMsgLbl;
      FNTextView invMsgLbl = ViewBindings.findChildViewById(rootView, id);
      if (invMsgLbl == null) {
        break missingId;
      }

      // The cast requires import_contact_confirm's root to be a LinearLayout.
      return new ImportContactConfirmBinding((LinearLayout) rootView, cancel, importAndInvite,
          invMsgLbl);
    }
    // Names the first missing id in the order cancel, importAndInvite, invMsgLbl. If cancel and
    // invMsgLbl are both absent, only cancel is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
