package com.android.foundation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.foundation.ui.component.FNButton;
import com.android.foundation.ui.component.FNImageView;
import com.android.foundation.ui.component.FNTextView;
import com.calvolia.foundation.R;

/**
 * Binding for fn_keypad_dialog: the value, the digit, point, clear and backspace keys, and the
 * included dialog footer.
 */
public final class FnKeypadDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final FNImageView backspace;
  @NonNull
  public final FNButton button0;
  @NonNull
  public final FNButton button1;
  @NonNull
  public final FNButton button2;
  @NonNull
  public final FNButton button3;
  @NonNull
  public final FNButton button4;
  @NonNull
  public final FNButton button5;
  @NonNull
  public final FNButton button6;
  @NonNull
  public final FNButton button7;
  @NonNull
  public final FNButton button8;
  @NonNull
  public final FNButton button9;
  @NonNull
  public final FNButton buttonClear;
  @NonNull
  public final FNButton buttonDecimalPoint;
  @NonNull
  public final FnDialogFooterBinding footerLayout;
  @NonNull
  public final FNTextView quantityValue;
  private FnKeypadDialogBinding(@NonNull LinearLayout rootView,
      @NonNull FNImageView backspace,
      @NonNull FNButton button0,
      @NonNull FNButton button1,
      @NonNull FNButton button2,
      @NonNull FNButton button3,
      @NonNull FNButton button4,
      @NonNull FNButton button5,
      @NonNull FNButton button6,
      @NonNull FNButton button7,
      @NonNull FNButton button8,
      @NonNull FNButton button9,
      @NonNull FNButton buttonClear,
      @NonNull FNButton buttonDecimalPoint,
      @NonNull FnDialogFooterBinding footerLayout,
      @NonNull FNTextView quantityValue) {
    this.rootView = rootView;
    this.backspace = backspace;
    this.button0 = button0;
    this.button1 = button1;
    this.button2 = button2;
    this.button3 = button3;
    this.button4 = button4;
    this.button5 = button5;
    this.button6 = button6;
    this.button7 = button7;
    this.button8 = button8;
    this.button9 = button9;
    this.buttonClear = buttonClear;
    this.buttonDecimalPoint = buttonDecimalPoint;
    this.footerLayout = footerLayout;
    this.quantityValue = quantityValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FnKeypadDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FnKeypadDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fn_keypad_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FnKeypadDialogBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id still set, so the error can name it.
    int id;
    missingId: {
      id = R.id.backspace;
      FNImageView backspace = ViewBindings.findChildViewById(rootView, id);
      if (backspace == null) {
        break missingId;
      }

      id = R.id.button0;
      FNButton button0 = ViewBindings.findChildViewById(rootView, id);
      if (button0 == null) {
        break missingId;
      }

      id = R.id.button1;
      FNButton button1 = ViewBindings.findChildViewById(rootView, id);
      if (button1 == null) {
        break missingId;
      }

      id = R.id.button2;
      FNButton button2 = ViewBindings.findChildViewById(rootView, id);
      if (button2 == null) {
        break missingId;
      }

      id = R.id.button3;
      FNButton button3 = ViewBindings.findChildViewById(rootView, id);
      if (button3 == null) {
        break missingId;
      }

      id = R.id.button4;
      FNButton button4 = ViewBindings.findChildViewById(rootView, id);
      if (button4 == null) {
        break missingId;
      }

      id = R.id.button5;
      FNButton button5 = ViewBindings.findChildViewById(rootView, id);
      if (button5 == null) {
        break missingId;
      }

      id = R.id.button6;
      FNButton button6 = ViewBindings.findChildViewById(rootView, id);
      if (button6 == null) {
        break missingId;
      }

      id = R.id.button7;
      FNButton button7 = ViewBindings.findChildViewById(rootView, id);
      if (button7 == null) {
        break missingId;
      }

      id = R.id.button8;
      FNButton button8 = ViewBindings.findChildViewById(rootView, id);
      if (button8 == null) {
        break missingId;
      }

      id = R.id.button9;
      FNButton button9 = ViewBindings.findChildViewById(rootView, id);
      if (button9 == null) {
        break missingId;
      }

      id = R.id.buttonClear;
      FNButton buttonClear = ViewBindings.findChildViewById(rootView, id);
      if (buttonClear == null) {
        break missingId;
      }

      id = R.id.buttonDecimalPoint;
      FNButton buttonDecimalPoint = ViewBindings.findChildViewById(rootView, id);
      if (buttonDecimalPoint == null) {
        break missingId;
      }

      id = R.id.footerLayout;
      View footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }
      FnDialogFooterBinding binding_footerLayout = FnDialogFooterBinding.bind(footerLayout);

      id = R.id.quantityValue;
      FNTextView quantityValue = ViewBindings.findChildViewById(rootView, id);
      if (quantityValue == null) {
        break missingId;
      }

      return new FnKeypadDialogBinding((LinearLayout) rootView, backspace, button0, button1, button2, button3, button4, button5, button6, button7, button8, button9, buttonClear, buttonDecimalPoint, binding_footerLayout, quantityValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
