/*
 * Gives typed access to the views of the standered_shift_row layout so callers read them as fields
 * instead of searching by id. Both inflate overloads create the layout and pass its root to bind,
 * which looks up six child views in a fixed order and builds the holder only once each is found;
 * otherwise it throws, naming the first absent id. bind can also be called on a view inflated
 * elsewhere, provided its root is a LinearLayout.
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
import com.android.foundation.ui.component.FNCheckedTextView;
import com.android.foundation.ui.component.FNFontViewField;
import com.android.foundation.ui.component.FNTextView;

public final class StanderedShiftRowBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot; the public fields below hold views found by id
   * beneath it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View colorIndicator;

  @NonNull
  public final FNFontViewField overnightShiftIcon;

  @NonNull
  public final FNCheckedTextView position;

  @NonNull
  public final FNTextView shiftTiming;

  @NonNull
  public final FNTextView stdShiftHeaderView;

  @NonNull
  public final LinearLayout stdShiftRowLayout;

  private StanderedShiftRowBinding(@NonNull LinearLayout rootView, @NonNull View colorIndicator,
      @NonNull FNFontViewField overnightShiftIcon, @NonNull FNCheckedTextView position,
      @NonNull FNTextView shiftTiming, @NonNull FNTextView stdShiftHeaderView,
      @NonNull LinearLayout stdShiftRowLayout) {
    this.rootView = rootView;
    this.colorIndicator = colorIndicator;
    this.overnightShiftIcon = overnightShiftIcon;
    this.position = position;
    this.shiftTiming = shiftTiming;
    this.stdShiftHeaderView = stdShiftHeaderView;
    this.stdShiftRowLayout = stdShiftRowLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StanderedShiftRowBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the row gets no layout params from a container and is attached to
    // nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StanderedShiftRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so the returned root is the row itself rather
    // than parent, while parent, when given, still supplies layout params. If attachToParent is
    // true, parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.standered_shift_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StanderedShiftRowBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // id is set before each lookup, so a break leaves it holding the id that failed; because
      // checks stop at the first gap, if overnightShiftIcon and shiftTiming were both absent only
      // overnightShiftIcon would be reported.
      id = R.id.colorIndicator;
      View colorIndicator = ViewBindings.findChildViewById(rootView, id);
      if (colorIndicator == null) {
        break missingId;
      }

      id = R.id.overnightShiftIcon;
      FNFontViewField overnightShiftIcon = ViewBindings.findChildViewById(rootView, id);
      if (overnightShiftIcon == null) {
        break missingId;
      }

      id = R.id.position;
      FNCheckedTextView position = ViewBindings.findChildViewById(rootView, id);
      if (position == null) {
        break missingId;
      }

      id = R.id.shiftTiming;
      FNTextView shiftTiming = ViewBindings.findChildViewById(rootView, id);
      if (shiftTiming == null) {
        break missingId;
      }

      id = R.id.stdShiftHeaderView;
      FNTextView stdShiftHeaderView = ViewBindings.findChildViewById(rootView, id);
      if (stdShiftHeaderView == null) {
        break missingId;
      }

      id = R.id.stdShiftRowLayout;
      LinearLayout stdShiftRowLayout = ViewBindings.findChildViewById(rootView, id);
      if (stdShiftRowLayout == null) {
        break missingId;
      }

      // Assumes the layout root is a LinearLayout; any other root type fails here with
      // ClassCastException instead of the missing-view error.
      return new StanderedShiftRowBinding((LinearLayout) rootView, colorIndicator,
          overnightShiftIcon, position, shiftTiming, stdShiftHeaderView, stdShiftRowLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
