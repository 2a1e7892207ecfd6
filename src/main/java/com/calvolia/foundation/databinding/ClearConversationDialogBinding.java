/*
 * Wraps the clear_conversation_dialog layout, exposing its card, label and footer as typed fields.
 * bind is reached directly or through either inflate overload. It finds the card and label by id,
 * takes the root itself as dialogContainer, then finds the footer views. The first missing view
 * aborts with a NullPointerException naming its id.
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

import com.android.foundation.ui.component.FNCardView;
import com.android.foundation.ui.component.FNTextView;
import com.calvolia.foundation.R;

public final class ClearConversationDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FNCardView clearConversation;

  @NonNull
  public final FNTextView clearConversationLbl;

  /**
   * The root view, assigned in bind without an id lookup, so it equals what getRoot returns.
   */
  @NonNull
  public final LinearLayout dialogContainer;

  /**
   * Typed as View, so the footer_layout child is accepted whatever its class.
   */
  @NonNull
  public final View footerLayout;

  @NonNull
  public final LinearLayout popUpFooter;

  private ClearConversationDialogBinding(@NonNull LinearLayout rootView,
      @NonNull FNCardView clearConversation, @NonNull FNTextView clearConversationLbl,
      @NonNull LinearLayout dialogContainer, @NonNull View footerLayout,
      @NonNull LinearLayout popUpFooter) {
    this.rootView = rootView;
    this.clearConversation = clearConversation;
    this.clearConversationLbl = clearConversationLbl;
    this.dialogContainer = dialogContainer;
    this.footerLayout = footerLayout;
    this.popUpFooter = popUpFooter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ClearConversationDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClearConversationDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; addView below does so only on request, which requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.clear_conversation_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClearConversationDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.clearConversation;
      FNCardView clearConversation = ViewBindings.findChildViewById(rootView, id);
      if (clearConversation == null) {
        break missingId;
      }

      id = R.id.clearConversationLbl;
      FNTextView clearConversationLbl = ViewBindings.findChildViewById(rootView, id);
      if (clearConversationLbl == null) {
        break missingId;
      }

      // Runs between lookups: if the root is not a LinearLayout, this throws ClassCastException
      // and footer_layout is never searched.
      LinearLayout dialogContainer = (LinearLayout) rootView;

      id = R.id.footer_layout;
      View footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = R.id.pop_up_footer;
      LinearLayout popUpFooter = ViewBindings.findChildViewById(rootView, id);
      if (popUpFooter == null) {
        break missingId;
      }

      return new ClearConversationDialogBinding((LinearLayout) rootView, clearConversation,
          clearConversationLbl, dialogContainer, footerLayout, popUpFooter);
    }
    // Example: if only pop_up_footer is absent, id holds R.id.pop_up_footer when the block is
    // left. getResourceName turns it into the name shown in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
