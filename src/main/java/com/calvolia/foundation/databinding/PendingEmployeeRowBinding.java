/*
 * Gives typed access to the views of the pending_employee_row layout. Both inflate methods build
 * the view tree from that layout and pass its root to bind. bind finds each required child by ID
 * and hands them all to the private constructor. A binding is only produced when all ten looked-up
 * children exist, so every public field is non-null for the binding's lifetime. The root must be a
 * LinearLayout: it is stored as the private root and also exposed as rowContainer.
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
import com.android.foundation.ui.component.FNFontViewField;
import com.android.foundation.ui.component.FNImageView;
import com.android.foundation.ui.component.FNTextView;
import com.calvolia.foundation.R;

public final class PendingEmployeeRowBinding implements ViewBinding {
  /**
   * Root of the inflated row. It is kept private and returned by getRoot, while rowContainer holds
   * the same object publicly.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FNImageView acceptEmpIcon;

  @NonNull
  public final FNTextView count;

  @NonNull
  public final FNTextView empEmailID;

  @NonNull
  public final FNTextView empName;

  @NonNull
  public final FNCardView employeeRow;

  @NonNull
  public final LinearLayout headerRow;

  @NonNull
  public final LinearLayout integrationIDContainer;

  @NonNull
  public final FNTextView integrationId;

  @NonNull
  public final FNTextView integrationType;

  @NonNull
  public final FNFontViewField loadMoreView;

  @NonNull
  public final LinearLayout rowContainer;

  /**
   * Private, so instances only come from bind, which has already checked every child argument
   * against null before calling here.
   */
  private PendingEmployeeRowBinding(@NonNull LinearLayout rootView,
      @NonNull FNImageView acceptEmpIcon, @NonNull FNTextView count,
      @NonNull FNTextView empEmailID, @NonNull FNTextView empName,
      @NonNull FNCardView employeeRow, @NonNull LinearLayout headerRow,
      @NonNull LinearLayout integrationIDContainer, @NonNull FNTextView integrationId,
      @NonNull FNTextView integrationType, @NonNull FNFontViewField loadMoreView,
      @NonNull LinearLayout rowContainer) {
    this.rootView = rootView;
    this.acceptEmpIcon = acceptEmpIcon;
    this.count = count;
    this.empEmailID = empEmailID;
    this.empName = empName;
    this.employeeRow = employeeRow;
    this.headerRow = headerRow;
    this.integrationIDContainer = integrationIDContainer;
    this.integrationId = integrationId;
    this.integrationType = integrationType;
    this.loadMoreView = loadMoreView;
    this.rowContainer = rowContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is left
   * unattached for the caller to place.
   */
  @NonNull
  public static PendingEmployeeRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is only used to size the root and, on request, to receive it; when attachToParent
   * is true the parent must be non-null, because addView is called on it.
   */
  @NonNull
  public static PendingEmployeeRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. Passing parent still lets it generate layout
    // params for the root, and the attach is done by hand below so bind runs on the layout's own
    // root rather than on the parent.
    View root = inflater.inflate(R.layout.pending_employee_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the children in a fixed order inside the labelled block. The first child not found
   * breaks out with id still holding its resource ID, and the code after the block turns that into
   * an exception. For example, if both count and empName are absent, the lookup stops at count and
   * only count is reported. A view with the right ID but a different class fails the implicit cast
   * with ClassCastException instead.
   */
  @NonNull
  public static PendingEmployeeRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.acceptEmpIcon;
      FNImageView acceptEmpIcon = ViewBindings.findChildViewById(rootView, id);
      if (acceptEmpIcon == null) {
        break missingId;
      }

      id = R.id.count;
      FNTextView count = ViewBindings.findChildViewById(rootView, id);
      if (count == null) {
        break missingId;
      }

      id = R.id.empEmailID;
      FNTextView empEmailID = ViewBindings.findChildViewById(rootView, id);
      if (empEmailID == null) {
        break missingId;
      }

      id = R.id.empName;
      FNTextView empName = ViewBindings.findChildViewById(rootView, id);
      if (empName == null) {
        break missingId;
      }

      id = R.id.employeeRow;
      FNCardView employeeRow = ViewBindings.findChildViewById(rootView, id);
      if (employeeRow == null) {
        break missingId;
      }

      id = R.id.headerRow;
      LinearLayout headerRow = ViewBindings.findChildViewById(rootView, id);
      if (headerRow == null) {
        break missingId;
      }

      id = R.id.integrationIDContainer;
      LinearLayout integrationIDContainer = ViewBindings.findChildViewById(rootView, id);
      if (integrationIDContainer == null) {
        break missingId;
      }

      id = R.id.integrationId;
      FNTextView integrationId = ViewBindings.findChildViewById(rootView, id);
      if (integrationId == null) {
        break missingId;
      }

      id = R.id.integrationType;
      FNTextView integrationType = ViewBindings.findChildViewById(rootView, id);
      if (integrationType == null) {
        break missingId;
      }

      id = R.id.loadMoreView;
      FNFontViewField loadMoreView = ViewBindings.findChildViewById(rootView, id);
      if (loadMoreView == null) {
        break missingId;
      }

      // findChildViewById searches only beneath the root, so rowContainer is not looked up but
      // taken by casting the root itself; a root that is not a LinearLayout fails here with
      // ClassCastException.
      LinearLayout rowContainer = (LinearLayout) rootView;

      return new PendingEmployeeRowBinding((LinearLayout) rootView, acceptEmpIcon, count, empEmailID,
          empName, employeeRow, headerRow, integrationIDContainer, integrationId, integrationType,
          loadMoreView, rowContainer);
    }
    // Reached only through a break. getResourceName gives the full name in package:type/entry
    // form, so a missing count view yields a message ending in id/count.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
