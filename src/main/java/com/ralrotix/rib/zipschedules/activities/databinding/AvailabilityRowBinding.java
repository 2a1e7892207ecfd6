/*
 * Binds the availability_row layout: one root LinearLayout, exposed both by getRoot and as
 * availabilityRowLayout, plus thirteen child views found by id. inflate builds the tree and passes
 * it to bind. bind looks up each child in a fixed order and either returns a complete binding or
 * throws, naming the first id it could not find. The fields are final and are set once per bound
 * tree.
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

public final class AvailabilityRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout availRowDetail;

  /**
   * Same object as rootView and as the value getRoot returns; no lookup backs this field.
   */
  @NonNull
  public final LinearLayout availabilityRowLayout;

  @NonNull
  public final FNFontViewField collapse;

  @NonNull
  public final FNFontViewField expand;

  @NonNull
  public final FNFontViewField friAvail;

  @NonNull
  public final FNFontViewField monAvail;

  @NonNull
  public final FNFontViewField satAvail;

  @NonNull
  public final FNFontViewField sunAvail;

  @NonNull
  public final FNFontViewField thuAvail;

  @NonNull
  public final FNTextView timingName;

  @NonNull
  public final FNTextView timingRange;

  @NonNull
  public final LinearLayout timingRowDetail;

  @NonNull
  public final FNFontViewField tueAvail;

  @NonNull
  public final FNFontViewField wedAvail;

  /**
   * Private, so instances come only from bind after every lookup has passed; the constructor
   * stores the references without checking them.
   */
  private AvailabilityRowBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout availRowDetail, @NonNull LinearLayout availabilityRowLayout,
      @NonNull FNFontViewField collapse, @NonNull FNFontViewField expand,
      @NonNull FNFontViewField friAvail, @NonNull FNFontViewField monAvail,
      @NonNull FNFontViewField satAvail, @NonNull FNFontViewField sunAvail,
      @NonNull FNFontViewField thuAvail, @NonNull FNTextView timingName,
      @NonNull FNTextView timingRange, @NonNull LinearLayout timingRowDetail,
      @NonNull FNFontViewField tueAvail, @NonNull FNFontViewField wedAvail) {
    this.rootView = rootView;
    this.availRowDetail = availRowDetail;
    this.availabilityRowLayout = availabilityRowLayout;
    this.collapse = collapse;
    this.expand = expand;
    this.friAvail = friAvail;
    this.monAvail = monAvail;
    this.satAvail = satAvail;
    this.sunAvail = sunAvail;
    this.thuAvail = thuAvail;
    this.timingName = timingName;
    this.timingRange = timingRange;
    this.timingRowDetail = timingRowDetail;
    this.tueAvail = tueAvail;
    this.wedAvail = wedAvail;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AvailabilityRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AvailabilityRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the root is added to parent below, and parent must then be
    // non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.availability_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AvailabilityRowBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step sets id before its lookup; for example, if expand is absent, availRowDetail and
    // collapse are found, id is R.id.expand when the break leaves the block, and the exception
    // names expand.
    missingId: {
      id = R.id.availRowDetail;
      LinearLayout availRowDetail = ViewBindings.findChildViewById(rootView, id);
      if (availRowDetail == null) {
        break missingId;
      }

      // Taken from rootView rather than searched for, because findChildViewById looks only below
      // the root; the cast comes before collapse is looked up, so a root that is not a
      // LinearLayout throws ClassCastException here even when children are missing.
      LinearLayout availabilityRowLayout = (LinearLayout) rootView;

      id = R.id.collapse;
      FNFontViewField collapse = ViewBindings.findChildViewById(rootView, id);
      if (collapse == null) {
        break missingId;
      }

      id = R.id.expand;
      FNFontViewField expand = ViewBindings.findChildViewById(rootView, id);
      if (expand == null) {
        break missingId;
      }

      id = R.id.friAvail;
      FNFontViewField friAvail = ViewBindings.findChildViewById(rootView, id);
      if (friAvail == null) {
        break missingId;
      }

      id = R.id.monAvail;
      FNFontViewField monAvail = ViewBindings.findChildViewById(rootView, id);
      if (monAvail == null) {
        break missingId;
      }

      id = R.id.satAvail;
      FNFontViewField satAvail = ViewBindings.findChildViewById(rootView, id);
      if (satAvail == null) {
        break missingId;
      }

      id = R.id.sunAvail;
      FNFontViewField sunAvail = ViewBindings.findChildViewById(rootView, id);
      if (sunAvail == null) {
        break missingId;
      }

      id = R.id.thuAvail;
      FNFontViewField thuAvail = ViewBindings.findChildViewById(rootView, id);
      if (thuAvail == null) {
        break missingId;
      }

      id = R.id.timingName;
      FNTextView timingName = ViewBindings.findChildViewById(rootView, id);
      if (timingName == null) {
        break missingId;
      }

      id = R.id.timingRange;
      FNTextView timingRange = ViewBindings.findChildViewById(rootView, id);
      if (timingRange == null) {
        break missingId;
      }

      id = R.id.timingRowDetail;
      LinearLayout timingRowDetail = ViewBindings.findChildViewById(rootView, id);
      if (timingRowDetail == null) {
        break missingId;
      }

      id = R.id.tueAvail;
      FNFontViewField tueAvail = ViewBindings.findChildViewById(rootView, id);
      if (tueAvail == null) {
        break missingId;
      }

      id = R.id.wedAvail;
      FNFontViewField wedAvail = ViewBindings.findChildViewById(rootView, id);
      if (wedAvail == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups have succeeded.
      return new AvailabilityRowBinding((LinearLayout) rootView, availRowDetail,
          availabilityRowLayout, collapse, expand, friAvail, monAvail, satAvail, sunAvail, thuAvail,
          timingName, timingRange, timingRowDetail, tueAvail, wedAvail);
    }
    // Builds the message from the package:type/entry name of the last id written, which is the one
    // that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
