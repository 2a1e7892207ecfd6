/*
 * Binds the thirteen required children of the request_manager_row layout and its LinearLayout
 * root. The inflate overloads create the layout and pass it to bind. bind searches for each child
 * in a fixed order and stops at the first miss, throwing an exception with that ID's resource
 * name. Otherwise it returns an object whose fields stay fixed for its lifetime. Every field is
 * found by search, including rowContainer.
 */
package com.ralrotix.rib.zipschedules.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralrotix.rib.zipschedules.activities.R;
import com.android.foundation.ui.component.FNFontViewField;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.ui.component.FNUserImage;

public final class RequestManagerRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Field names drop the underscores of their IDs: this one is bound from column1_textView1, as
   * the other column text views are from column1_/column2_ IDs.
   */
  @NonNull
  public final FNTextView column1TextView1;

  @NonNull
  public final FNTextView column1TextView2;

  @NonNull
  public final FNTextView column1TextView3;

  /**
   * A container found by ID; column2TextView1 and column2TextView2 are separate lookups, so no
   * parent-child link between them is assumed here.
   */
  @NonNull
  public final LinearLayout column2;

  @NonNull
  public final FNTextView column2TextView1;

  @NonNull
  public final FNTextView column2TextView2;

  /**
   * Typed FNUserImage, so the layout must declare that class under empImg or the assignment's cast
   * throws.
   */
  @NonNull
  public final FNUserImage empImg;

  @NonNull
  public final FNFontViewField explore;

  @NonNull
  public final LinearLayout headerContainer;

  @NonNull
  public final LinearLayout innerRow;

  @NonNull
  public final FNFontViewField overnightShiftIcon;

  /**
   * Plain View, so any view class under rowColor binds.
   */
  @NonNull
  public final View rowColor;

  /**
   * Searched for as a descendant, so it is distinct from rootView; a child with this ID must exist
   * in the layout.
   */
  @NonNull
  public final LinearLayout rowContainer;

  private RequestManagerRowBinding(@NonNull LinearLayout rootView,
      @NonNull FNTextView column1TextView1, @NonNull FNTextView column1TextView2,
      @NonNull FNTextView column1TextView3, @NonNull LinearLayout column2,
      @NonNull FNTextView column2TextView1, @NonNull FNTextView column2TextView2,
      @NonNull FNUserImage empImg, @NonNull FNFontViewField explore,
      @NonNull LinearLayout headerContainer, @NonNull LinearLayout innerRow,
      @NonNull FNFontViewField overnightShiftIcon, @NonNull View rowColor,
      @NonNull LinearLayout rowContainer) {
    this.rootView = rootView;
    this.column1TextView1 = column1TextView1;
    this.column1TextView2 = column1TextView2;
    this.column1TextView3 = column1TextView3;
    this.column2 = column2;
    this.column2TextView1 = column2TextView1;
    this.column2TextView2 = column2TextView2;
    this.empImg = empImg;
    this.explore = explore;
    this.headerContainer = headerContainer;
    this.innerRow = innerRow;
    this.overnightShiftIcon = overnightShiftIcon;
    this.rowColor = rowColor;
    this.rowContainer = rowContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the cast root LinearLayout, never one of the searched children.
    return rootView;
  }

  @NonNull
  public static RequestManagerRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached view with no parent, so layout attributes on the root cannot be resolved
    // against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RequestManagerRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used for the root's layout attributes only; attaching is done by the addView call
    // below when requested, which needs parent non-null.
    View root = inflater.inflate(R.layout.request_manager_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RequestManagerRowBinding bind(@NonNull View rootView) {
    int id;
    // Because id is set before each search, a break from this labeled block leaves it holding the
    // first missing ID; later lookups are skipped.
    missingId: {
      id = R.id.column1_textView1;
      FNTextView column1TextView1 = ViewBindings.findChildViewById(rootView, id);
      if (column1TextView1 == null) {
        break missingId;
      }

      id = R.id.column1_textView2;
      FNTextView column1TextView2 = ViewBindings.findChildViewById(rootView, id);
      if (column1TextView2 == null) {
        break missingId;
      }

      id = R.id.column1_textView3;
      FNTextView column1TextView3 = ViewBindings.findChildViewById(rootView, id);
      if (column1TextView3 == null) {
        break missingId;
      }

      id = R.id.column2;
      LinearLayout column2 = ViewBindings.findChildViewById(rootView, id);
      if (column2 == null) {
        break missingId;
      }

      id = R.id.column2_textView1;
      FNTextView column2TextView1 = ViewBindings.findChildViewById(rootView, id);
      if (column2TextView1 == null) {
        break missingId;
      }

      id = R.id.column2_textView2;
      FNTextView column2TextView2 = ViewBindings.findChildViewById(rootView, id);
      if (column2TextView2 == null) {
        break missingId;
      }

      id = R.id.empImg;
      FNUserImage empImg = ViewBindings.findChildViewById(rootView, id);
      if (empImg == null) {
        break missingId;
      }

      id = R.id.explore;
      FNFontViewField explore = ViewBindings.findChildViewById(rootView, id);
      if (explore == null) {
        break missingId;
      }

      id = R.id.headerContainer;
      LinearLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
        break missingId;
      }

      id = R.id.innerRow;
      LinearLayout innerRow = ViewBindings.findChildViewById(rootView, id);
      if (innerRow == null) {
        break missingId;
      }

      id = R.id.overnightShiftIcon;
      FNFontViewField overnightShiftIcon = ViewBindings.findChildViewById(rootView, id);
      if (overnightShiftIcon == null) {
        break missingId;
      }

      id = R.id.rowColor;
      View rowColor = ViewBindings.findChildViewById(rootView, id);
      if (rowColor == null) {
        break missingId;
      }

      id = R.id.rowContainer;
      LinearLayout rowContainer = ViewBindings.findChildViewById(rootView, id);
      if (rowContainer == null) {
        break missingId;
      }

      // All thirteen lookups succeeded here; the cast of rootView is the last step that can fail,
      // with ClassCastException.
      return new RequestManagerRowBinding((LinearLayout) rootView, column1TextView1,
          column1TextView2, column1TextView3, column2, column2TextView1, column2TextView2, empImg,
          explore, headerContainer, innerRow, overnightShiftIcon, rowColor, rowContainer);
    }
    // Example: if explore is absent while the first seven lookups succeed, id holds R.id.explore
    // and the message ends with package:id/explore.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
