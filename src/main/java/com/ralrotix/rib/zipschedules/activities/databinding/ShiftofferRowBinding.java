/*
 * Maps the shiftoffer_row layout onto nine typed child views plus its LinearLayout root. inflate
 * inflates the layout, optionally adds it to a parent, and then calls bind. bind resolves each
 * child by id in a fixed order, and the first id it cannot find becomes a NullPointerException.
 * Because the fields are final, one instance stays tied to one inflated row.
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
import com.android.foundation.ui.component.FNCheckBox;
import com.android.foundation.ui.component.FNFontViewField;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.ui.component.FNUserImage;

@SuppressWarnings("all")
public final class ShiftofferRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FNUserImage empImg;

  @NonNull
  public final FNTextView empName;

  @NonNull
  public final LinearLayout headerContainer;

  @NonNull
  public final FNFontViewField imgViewRejected;

  @NonNull
  public final LinearLayout innerRow;

  @NonNull
  public final FNTextView noRecordFound;

  @NonNull
  public final FNCheckBox offerCheckBox;

  @NonNull
  public final LinearLayout rowContainer;

  @NonNull
  public final FNTextView totalHours;

  /**
   * Reachable only through bind, which guarantees every argument is non-null.
   */
  private ShiftofferRowBinding(@NonNull LinearLayout rootView, @NonNull FNUserImage empImg,
      @NonNull FNTextView empName, @NonNull LinearLayout headerContainer,
      @NonNull FNFontViewField imgViewRejected, @NonNull LinearLayout innerRow,
      @NonNull FNTextView noRecordFound, @NonNull FNCheckBox offerCheckBox,
      @NonNull LinearLayout rowContainer, @NonNull FNTextView totalHours) {
    this.rootView = rootView;
    this.empImg = empImg;
    this.empName = empName;
    this.headerContainer = headerContainer;
    this.imgViewRejected = imgViewRejected;
    this.innerRow = innerRow;
    this.noRecordFound = noRecordFound;
    this.offerCheckBox = offerCheckBox;
    this.rowContainer = rowContainer;
    this.totalHours = totalHours;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShiftofferRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload: no parent, so the row is neither attached nor given container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShiftofferRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached (false) even when attaching is wanted, so the View returned is the row
    // root that bind expects. The parent only shapes its layout params here.
    View root = inflater.inflate(R.layout.shiftoffer_row, parent, false);
    // With attachToParent true, parent must not be null, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShiftofferRowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is overwritten before each lookup, so breaking out leaves it holding the id that failed.
    // For example, if offerCheckBox is absent, the seven lookups before it succeed and the message
    // names offerCheckBox.
    missingId: {
      id = R.id.empImg;
      // Searches the descendants of rootView for the id, and yields null if none match.
      FNUserImage empImg = ViewBindings.findChildViewById(rootView, id);
      if (empImg == null) {
        break missingId;
      }

      id = R.id.empName;
      FNTextView empName = ViewBindings.findChildViewById(rootView, id);
      if (empName == null) {
        break missingId;
      }

      id = R.id.headerContainer;
      LinearLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
        break missingId;
      }

      id = R.id.imgViewRejected;
      FNFontViewField imgViewRejected = ViewBindings.findChildViewById(rootView, id);
      if (imgViewRejected == null) {
        break missingId;
      }

      id = R.id.innerRow;
      LinearLayout innerRow = ViewBindings.findChildViewById(rootView, id);
      if (innerRow == null) {
        break missingId;
      }

      id = R.id.noRecordFound;
      FNTextView noRecordFound = ViewBindings.findChildViewById(rootView, id);
      if (noRecordFound == null) {
        break missingId;
      }

      id = R.id.offerCheckBox;
      FNCheckBox offerCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (offerCheckBox == null) {
        break missingId;
      }

      id = R.id.rowContainer;
      LinearLayout rowContainer = ViewBindings.findChildViewById(rootView, id);
      if (rowContainer == null) {
        break missingId;
      }

      id = R.id.totalHours;
      FNTextView totalHours = ViewBindings.findChildViewById(rootView, id);
      if (totalHours == null) {
        break missingId;
      }

      // Reached only if all nine lookups found a view.
      return new ShiftofferRowBinding((LinearLayout) rootView, empImg, empName, headerContainer,
          imgViewRejected, innerRow, noRecordFound, offerCheckBox, rowContainer, totalHours);
    }
    // The resource name is looked up only on the failure path, so a successful bind does no string
    // work.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
