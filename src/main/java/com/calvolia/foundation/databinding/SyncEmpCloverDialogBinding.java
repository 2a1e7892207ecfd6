/*
 * Holds typed references to the views of the dialog layout this class inflates. inflate builds the
 * tree and passes it to bind, which treats the root itself as DialogLayout and then looks up six
 * descendants by id. The first id that cannot be found stops the lookup and raises
 * NullPointerException naming that id. Otherwise the private constructor stores every view, so
 * each field of a built instance is non-null.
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

public final class SyncEmpCloverDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same object as rootView and getRoot(), not a separate child; bind fills it from the root
   * cast.
   */
  @NonNull
  public final LinearLayout DialogLayout;

  /**
   * Typed as plain View, so the footer_layout id may sit on any view type without a cast failure
   * in bind.
   */
  @NonNull
  public final View footerLayout;

  @NonNull
  public final FNTextView messageView1;

  @NonNull
  public final FNTextView numberOfAddedEmp;

  @NonNull
  public final FNTextView numberOfDeletedEmp;

  @NonNull
  public final FNTextView numberOfUpdatedEmp;

  @NonNull
  public final LinearLayout popUpFooter;

  private SyncEmpCloverDialogBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout DialogLayout, @NonNull View footerLayout,
      @NonNull FNTextView messageView1, @NonNull FNTextView numberOfAddedEmp,
      @NonNull FNTextView numberOfDeletedEmp, @NonNull FNTextView numberOfUpdatedEmp,
      @NonNull LinearLayout popUpFooter) {
    this.rootView = rootView;
    this.DialogLayout = DialogLayout;
    this.footerLayout = footerLayout;
    this.messageView1 = messageView1;
    this.numberOfAddedEmp = numberOfAddedEmp;
    this.numberOfDeletedEmp = numberOfDeletedEmp;
    this.numberOfUpdatedEmp = numberOfUpdatedEmp;
    this.popUpFooter = popUpFooter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SyncEmpCloverDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither attached nor given container LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SyncEmpCloverDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving parent with attach false lets the inflater derive the root's LayoutParams from
    // parent, while attaching stays under the flag below.
    View root = inflater.inflate(R.layout.sync_emp_clover_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SyncEmpCloverDialogBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that isn't a LinearLayout throws
      // ClassCastException before any missing id is checked.
      LinearLayout DialogLayout = (LinearLayout) rootView;

      id = R.id.footer_layout;
      // findChildViewById searches the root's descendants and returns null when the id is absent;
      // the typed results below are cast, so a wrong view type throws ClassCastException.
      View footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = R.id.messageView1;
      FNTextView messageView1 = ViewBindings.findChildViewById(rootView, id);
      if (messageView1 == null) {
        break missingId;
      }

      id = R.id.numberOfAddedEmp;
      FNTextView numberOfAddedEmp = ViewBindings.findChildViewById(rootView, id);
      if (numberOfAddedEmp == null) {
        break missingId;
      }

      id = R.id.numberOfDeletedEmp;
      FNTextView numberOfDeletedEmp = ViewBindings.findChildViewById(rootView, id);
      if (numberOfDeletedEmp == null) {
        break missingId;
      }

      id = R.id.numberOfUpdatedEmp;
      FNTextView numberOfUpdatedEmp = ViewBindings.findChildViewById(rootView, id);
      if (numberOfUpdatedEmp == null) {
        break missingId;
      }

      id = R.id.pop_up_footer;
      LinearLayout popUpFooter = ViewBindings.findChildViewById(rootView, id);
      if (popUpFooter == null) {
        break missingId;
      }

      return new SyncEmpCloverDialogBinding((LinearLayout) rootView, DialogLayout, footerLayout,
          messageView1, numberOfAddedEmp, numberOfDeletedEmp, numberOfUpdatedEmp, popUpFooter);
    }
    // Reached only through a break, with id holding the first absent id in lookup order; if
    // footer_layout is found but messageView1 is not, the message names messageView1.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
