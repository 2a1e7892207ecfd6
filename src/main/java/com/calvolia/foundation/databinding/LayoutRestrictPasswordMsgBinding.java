/*
 * Wraps an inflated layout_restrict_password_msg tree and keeps typed references to eleven text
 * views. These are a label plus five dot and rule pairs matched by their One to Fifth suffixes.
 * bind looks up every id under the root and throws naming the first one absent. Otherwise it calls
 * the private constructor, so no field is null. Both inflate overloads end in bind. Nothing here
 * sets the text or state of any view.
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

/**
 * Binding for layout_restrict_password_msg, the password rules under the password fields.
 */
public final class LayoutRestrictPasswordMsgBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Pairs with ruleFifth by suffix, as each dot field pairs with its rule field. The binding
   * stores them as separate fields with nothing linking them, so code that updates a rule must
   * pick its dot by name.
   */
  @NonNull
  public final FNTextView dotFifth;

  @NonNull
  public final FNTextView dotFour;

  @NonNull
  public final FNTextView dotOne;

  @NonNull
  public final FNTextView dotThree;

  @NonNull
  public final FNTextView dotTwo;

  /**
   * The label above the rules. bind requires it like every other view here.
   */
  @NonNull
  public final FNTextView passwordLbl;

  @NonNull
  public final FNTextView ruleFifth;

  @NonNull
  public final FNTextView ruleFour;

  @NonNull
  public final FNTextView ruleOne;

  @NonNull
  public final FNTextView ruleThree;

  @NonNull
  public final FNTextView ruleTwo;

  /**
   * Takes eleven FNTextView parameters in alphabetical order, not rule order. Because all share
   * one type, an argument put in the wrong slot compiles and swaps two views, for example dotOne
   * with ruleOne.
   */
  private LayoutRestrictPasswordMsgBinding(@NonNull LinearLayout rootView,
      @NonNull FNTextView dotFifth, @NonNull FNTextView dotFour, @NonNull FNTextView dotOne,
      @NonNull FNTextView dotThree, @NonNull FNTextView dotTwo, @NonNull FNTextView passwordLbl,
      @NonNull FNTextView ruleFifth, @NonNull FNTextView ruleFour, @NonNull FNTextView ruleOne,
      @NonNull FNTextView ruleThree, @NonNull FNTextView ruleTwo) {
    this.rootView = rootView;
    this.dotFifth = dotFifth;
    this.dotFour = dotFour;
    this.dotOne = dotOne;
    this.dotThree = dotThree;
    this.dotTwo = dotTwo;
    this.passwordLbl = passwordLbl;
    this.ruleFifth = ruleFifth;
    this.ruleFour = ruleFour;
    this.ruleOne = ruleOne;
    this.ruleThree = ruleThree;
    this.ruleTwo = ruleTwo;
  }

  /**
   * Narrows ViewBinding's View return type to LinearLayout.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRestrictPasswordMsgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false, then adds the view only when attachToParent is true. That
   * case needs a non-null parent.
   */
  @NonNull
  public static LayoutRestrictPasswordMsgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_restrict_password_msg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRestrictPasswordMsgBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id still set, so the error can name it.
    int id;
    // Lookups run alphabetically: dotFifth, dotFour, dotOne, dotThree, dotTwo, then passwordLbl
    // and the rules. If dotOne and dotTwo are both missing, the error names dotOne, and dotFifth
    // is checked before either.
    missingId: {
      id = R.id.dotFifth;
      // A view of another class under this id fails with ClassCastException at this assignment,
      // not with the missing-id error.
      FNTextView dotFifth = ViewBindings.findChildViewById(rootView, id);
      if (dotFifth == null) {
        break missingId;
      }

      id = R.id.dotFour;
      FNTextView dotFour = ViewBindings.findChildViewById(rootView, id);
      if (dotFour == null) {
        break missingId;
      }

      id = R.id.dotOne;
      FNTextView dotOne = ViewBindings.findChildViewById(rootView, id);
      if (dotOne == null) {
        break missingId;
      }

      id = R.id.dotThree;
      FNTextView dotThree = ViewBindings.findChildViewById(rootView, id);
      if (dotThree == null) {
        break missingId;
      }

      id = R.id.dotTwo;
      FNTextView dotTwo = ViewBindings.findChildViewById(rootView, id);
      if (dotTwo == null) {
        break missingId;
      }

      id = R.id.passwordLbl;
      FNTextView passwordLbl = ViewBindings.findChildViewById(rootView, id);
      if (passwordLbl == null) {
        break missingId;
      }

      id = R.id.ruleFifth;
      FNTextView ruleFifth = ViewBindings.findChildViewById(rootView, id);
      if (ruleFifth == null) {
        break missingId;
      }

      id = R.id.ruleFour;
      FNTextView ruleFour = ViewBindings.findChildViewById(rootView, id);
      if (ruleFour == null) {
        break missingId;
      }

      id = R.id.ruleOne;
      FNTextView ruleOne = ViewBindings.findChildViewById(rootView, id);
      if (ruleOne == null) {
        break missingId;
      }

      id = R.id.ruleThree;
      FNTextView ruleThree = ViewBindings.findChildViewById(rootView, id);
      if (ruleThree == null) {
        break missingId;
      }

      id = R.id.ruleTwo;
      FNTextView ruleTwo = ViewBindings.findChildViewById(rootView, id);
      if (ruleTwo == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout. The arguments match the
      // constructor's alphabetical order.
      return new LayoutRestrictPasswordMsgBinding((LinearLayout) rootView, dotFifth, dotFour,
          dotOne, dotThree, dotTwo, passwordLbl, ruleFifth, ruleFour, ruleOne, ruleThree, ruleTwo);
    }
    // Reached only through a break, with id set to the first failed lookup. For example, it holds
    // R.id.ruleOne when every dot, the label, ruleFifth and ruleFour were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
