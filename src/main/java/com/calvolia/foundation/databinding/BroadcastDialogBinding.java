/*
 * Wraps the broadcast_dialog layout so callers reach its message field, three checkbox rows and
 * footer through typed fields. Both inflate overloads parse the layout and pass the root to bind,
 * which can also wrap a tree inflated elsewhere. bind looks up each required child by id in a
 * fixed order, casts the root to LinearLayout and builds the single instance. The first absent
 * child ends the search with a NullPointerException naming its id, so every returned instance has
 * all fields filled.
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

import com.android.foundation.ui.component.FNCheckBox;
import com.android.foundation.ui.component.FNEditText;
import com.calvolia.foundation.R;

/**
 * Instances come only from bind through the private constructor, and the view references never
 * change afterwards.
 */
public final class BroadcastDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FNCheckBox crewCheckBox;

  @NonNull
  public final LinearLayout crewLayout;

  @NonNull
  public final LinearLayout crewLbl;

  /**
   * Declared as a plain View, so any widget type carrying the footer_layout id is accepted.
   */
  @NonNull
  public final View footerLayout;

  /**
   * Filled by bind with the root itself rather than by a lookup, so it is the same object getRoot
   * returns.
   */
  @NonNull
  public final LinearLayout mainContainer;

  @NonNull
  public final FNCheckBox managerCheckBox;

  @NonNull
  public final LinearLayout managerLayout;

  @NonNull
  public final LinearLayout managerLbl;

  @NonNull
  public final FNEditText messageView;

  @NonNull
  public final LinearLayout popUpFooter;

  @NonNull
  public final FNCheckBox supervisorCheckBox;

  @NonNull
  public final LinearLayout supervisorLayout;

  @NonNull
  public final LinearLayout supervisorLbl;

  private BroadcastDialogBinding(@NonNull LinearLayout rootView,
      @NonNull FNCheckBox crewCheckBox, @NonNull LinearLayout crewLayout,
      @NonNull LinearLayout crewLbl, @NonNull View footerLayout,
      @NonNull LinearLayout mainContainer, @NonNull FNCheckBox managerCheckBox,
      @NonNull LinearLayout managerLayout, @NonNull LinearLayout managerLbl,
      @NonNull FNEditText messageView, @NonNull LinearLayout popUpFooter,
      @NonNull FNCheckBox supervisorCheckBox, @NonNull LinearLayout supervisorLayout,
      @NonNull LinearLayout supervisorLbl) {
    this.rootView = rootView;
    this.crewCheckBox = crewCheckBox;
    this.crewLayout = crewLayout;
    this.crewLbl = crewLbl;
    this.footerLayout = footerLayout;
    this.mainContainer = mainContainer;
    this.managerCheckBox = managerCheckBox;
    this.managerLayout = managerLayout;
    this.managerLbl = managerLbl;
    this.messageView = messageView;
    this.popUpFooter = popUpFooter;
    this.supervisorCheckBox = supervisorCheckBox;
    this.supervisorLayout = supervisorLayout;
    this.supervisorLbl = supervisorLbl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BroadcastDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BroadcastDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout parameters are built for it. Attaching is
    // left to the next step, and a null parent yields a tree the caller must attach itself.
    View root = inflater.inflate(R.layout.broadcast_dialog, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BroadcastDialogBinding bind(@NonNull View rootView) {
    // Assigned before each lookup so that, after a break, it still holds the id that was not
    // found.
    int id;
    // A break leaves this labelled block, skipping the constructor and reaching the error path. A
    // lookup runs only if all earlier ones succeeded, so only the first missing id is reported.
    missingId: {
      id = R.id.crewCheckBox;
      // findChildViewById searches below rootView, not rootView itself, and returns null when
      // nothing matches or rootView is not a ViewGroup.
      FNCheckBox crewCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (crewCheckBox == null) {
        break missingId;
      }

      id = R.id.crewLayout;
      LinearLayout crewLayout = ViewBindings.findChildViewById(rootView, id);
      if (crewLayout == null) {
        break missingId;
      }

      id = R.id.crewLbl;
      LinearLayout crewLbl = ViewBindings.findChildViewById(rootView, id);
      if (crewLbl == null) {
        break missingId;
      }

      id = R.id.footer_layout;
      View footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here instead of the
      // missing-view error.
      LinearLayout mainContainer = (LinearLayout) rootView;

      id = R.id.managerCheckBox;
      FNCheckBox managerCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (managerCheckBox == null) {
        break missingId;
      }

      id = R.id.managerLayout;
      LinearLayout managerLayout = ViewBindings.findChildViewById(rootView, id);
      if (managerLayout == null) {
        break missingId;
      }

      id = R.id.managerLbl;
      LinearLayout managerLbl = ViewBindings.findChildViewById(rootView, id);
      if (managerLbl == null) {
        break missingId;
      }

      id = R.id.messageView;
      FNEditText messageView = ViewBindings.findChildViewById(rootView, id);
      if (messageView == null) {
        break missingId;
      }

      id = R.id.pop_up_footer;
      LinearLayout popUpFooter = ViewBindings.findChildViewById(rootView, id);
      if (popUpFooter == null) {
        break missingId;
      }

      id = R.id.supervisorCheckBox;
      FNCheckBox supervisorCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (supervisorCheckBox == null) {
        break missingId;
      }

      id = R.id.supervisorLayout;
      LinearLayout supervisorLayout = ViewBindings.findChildViewById(rootView, id);
      if (supervisorLayout == null) {
        break missingId;
      }

      id = R.id.supervisorLbl;
      LinearLayout supervisorLbl = ViewBindings.findChildViewById(rootView, id);
      if (supervisorLbl == null) {
        break missingId;
      }

      return new BroadcastDialogBinding((LinearLayout) rootView, crewCheckBox, crewLayout, crewLbl,
          footerLayout, mainContainer, managerCheckBox, managerLayout, managerLbl, messageView,
          popUpFooter, supervisorCheckBox, supervisorLayout, supervisorLbl);
    }
    // Example: with crewCheckBox present and crewLayout absent, id still holds R.id.crewLayout,
    // and the message ends with its resource name in package:id/crewLayout form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
