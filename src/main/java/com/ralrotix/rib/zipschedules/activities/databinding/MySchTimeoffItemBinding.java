/*
 * Binds the views of the my_sch_timeoff_item layout: a root LinearLayout and three required
 * children. The inflate overloads create that layout and pass it to bind. MySchRowBinding.bind
 * also calls bind directly on an included copy of this layout. bind returns one object with final
 * fields, or throws naming the first child it could not find.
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

public final class MySchTimeoffItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FNFontViewField deleteTimeOff;

  /**
   * Only this layout's devider: because lookups search below the given root, the devider in the
   * row-item layout is never picked up here.
   */
  @NonNull
  public final View devider;

  @NonNull
  public final FNTextView timeOffTextView;

  private MySchTimeoffItemBinding(@NonNull LinearLayout rootView,
      @NonNull FNFontViewField deleteTimeOff, @NonNull View devider,
      @NonNull FNTextView timeOffTextView) {
    this.rootView = rootView;
    this.deleteTimeOff = deleteTimeOff;
    this.devider = devider;
    this.timeOffTextView = timeOffTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MySchTimeoffItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so layout attributes on the root cannot be resolved against a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MySchTimeoffItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.my_sch_timeoff_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MySchTimeoffItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order deleteTimeOff, devider, timeOffTextView; if two are missing, only
    // the earlier one appears in the exception.
    missingId: {
      id = R.id.deleteTimeOff;
      FNFontViewField deleteTimeOff = ViewBindings.findChildViewById(rootView, id);
      if (deleteTimeOff == null) {
        break missingId;
      }

      id = R.id.devider;
      View devider = ViewBindings.findChildViewById(rootView, id);
      if (devider == null) {
        break missingId;
      }

      id = R.id.timeOffTextView;
      FNTextView timeOffTextView = ViewBindings.findChildViewById(rootView, id);
      if (timeOffTextView == null) {
        break missingId;
      }

      return new MySchTimeoffItemBinding((LinearLayout) rootView, deleteTimeOff, devider,
          timeOffTextView);
    }
    // The error is thrown as NullPointerException carrying the full resource name of the missing
    // ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
