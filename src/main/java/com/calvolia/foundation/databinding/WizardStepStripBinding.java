/*
 * Typed view holder for the wizard_step_strip layout, exposing the four required children of its
 * LinearLayout root as non-null fields. Either inflate overload passes through bind, which finds
 * each view by id. It then either builds the binding or throws, naming the first id it could not
 * find.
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

import com.android.foundation.ui.component.FNFontViewField;
import com.android.foundation.ui.component.FNFrameIcon;
import com.android.foundation.ui.component.FNTextView;
import com.calvolia.foundation.R;

/**
 * Binding for wizard_step_strip, one step tab of HWWizardStepPager.
 */
public final class WizardStepStripBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FNFrameIcon mainImageView;

  @NonNull
  public final FNFontViewField nextArrowView;

  @NonNull
  public final FNFrameIcon stepNumberView;

  @NonNull
  public final FNTextView title;

  /**
   * Private so that only bind can create an instance, and only after all four lookups succeed.
   */
  private WizardStepStripBinding(@NonNull LinearLayout rootView, @NonNull FNFrameIcon mainImageView,
      @NonNull FNFontViewField nextArrowView, @NonNull FNFrameIcon stepNumberView,
      @NonNull FNTextView title) {
    this.rootView = rootView;
    this.mainImageView = mainImageView;
    this.nextArrowView = nextArrowView;
    this.stepNumberView = stepNumberView;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WizardStepStripBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root element's layout params are dropped, so the caller must set params
    // when it adds the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WizardStepStripBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching, so the returned view is the strip's own root
    // rather than parent. Here parent only supplies layout params, and it must be non-null if
    // attachToParent is true.
    View root = inflater.inflate(R.layout.wizard_step_strip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WizardStepStripBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id still set, so the error can name it.
    int id;
    missingId: {
      // Views are checked in field order, so if mainImageView and title are both absent, the error
      // names mainImageView.
      id = R.id.mainImageView;
      FNFrameIcon mainImageView = ViewBindings.findChildViewById(rootView, id);
      if (mainImageView == null) {
        break missingId;
      }

      id = R.id.nextArrowView;
      FNFontViewField nextArrowView = ViewBindings.findChildViewById(rootView, id);
      if (nextArrowView == null) {
        break missingId;
      }

      id = R.id.stepNumberView;
      FNFrameIcon stepNumberView = ViewBindings.findChildViewById(rootView, id);
      if (stepNumberView == null) {
        break missingId;
      }

      id = R.id.title;
      FNTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a LinearLayout; any other root throws
      // ClassCastException here.
      return new WizardStepStripBinding((LinearLayout) rootView, mainImageView, nextArrowView,
          stepNumberView, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the package:type/entry resource name resolved above, so callers get an
    // exception and never a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
