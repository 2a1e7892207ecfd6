/*
 * Builds typed access to the eighteen named children of the site_sch_info layout and its
 * LinearLayout root. The flow is inflate, then bind; bind may also be called on its own with a
 * root that is already inflated. bind walks the child ids in declaration order and fails fast: the
 * first null lookup ends it with a NullPointerException naming that id, so no partly filled
 * binding is ever created. A successful call returns an object whose references never change.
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
import com.android.foundation.ui.component.FNCardView;
import com.android.foundation.ui.component.FNDateTimePicker;
import com.android.foundation.ui.component.FNDropDown;
import com.android.foundation.ui.component.FNEditText;
import com.android.foundation.ui.component.FNFontViewField;
import com.android.foundation.ui.component.FNImageView;
import com.android.foundation.ui.component.FNTextView;

@SuppressWarnings("all")
public final class SiteSchInfoBinding implements ViewBinding {
  /**
   * Root handed to bind and cast to LinearLayout, so the layout's root element must be of that
   * type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FNFontViewField addBreak;

  @NonNull
  public final FNTextView blankSpace;

  @NonNull
  public final LinearLayout breakList;

  @NonNull
  public final FNTextView brkLbl;

  @NonNull
  public final FNCardView crewPositionView;

  /**
   * Resolved inside this binding's own root, so another layout with the same id name does not
   * interfere, because findChildViewById never leaves rootView's subtree.
   */
  @NonNull
  public final FNDateTimePicker dateTimePicker;

  @NonNull
  public final FNTextView maxLength;

  @NonNull
  public final LinearLayout notesLayout;

  @NonNull
  public final FNTextView notesLbl;

  @NonNull
  public final FNEditText notesText;

  @NonNull
  public final LinearLayout outerBorder;

  /**
   * An FNDropDown found by id like every other child; its value handling lives in that component,
   * not here.
   */
  @NonNull
  public final FNDropDown position;

  @NonNull
  public final FNTextView selectPosition;

  @NonNull
  public final FNTextView selectPositionLb;

  @NonNull
  public final FNImageView sharedEmpImage;

  @NonNull
  public final LinearLayout sharedEmpView;

  @NonNull
  public final FNTextView sharedShiftInfo;

  @NonNull
  public final FNImageView shiftActionButton;

  /**
   * Private: arguments reach it only from bind, after each has passed its null check.
   */
  private SiteSchInfoBinding(@NonNull LinearLayout rootView, @NonNull FNFontViewField addBreak,
      @NonNull FNTextView blankSpace, @NonNull LinearLayout breakList, @NonNull FNTextView brkLbl,
      @NonNull FNCardView crewPositionView, @NonNull FNDateTimePicker dateTimePicker,
      @NonNull FNTextView maxLength, @NonNull LinearLayout notesLayout,
      @NonNull FNTextView notesLbl, @NonNull FNEditText notesText,
      @NonNull LinearLayout outerBorder, @NonNull FNDropDown position,
      @NonNull FNTextView selectPosition, @NonNull FNTextView selectPositionLb,
      @NonNull FNImageView sharedEmpImage, @NonNull LinearLayout sharedEmpView,
      @NonNull FNTextView sharedShiftInfo, @NonNull FNImageView shiftActionButton) {
    this.rootView = rootView;
    this.addBreak = addBreak;
    this.blankSpace = blankSpace;
    this.breakList = breakList;
    this.brkLbl = brkLbl;
    this.crewPositionView = crewPositionView;
    this.dateTimePicker = dateTimePicker;
    this.maxLength = maxLength;
    this.notesLayout = notesLayout;
    this.notesLbl = notesLbl;
    this.notesText = notesText;
    this.outerBorder = outerBorder;
    this.position = position;
    this.selectPosition = selectPosition;
    this.selectPositionLb = selectPositionLb;
    this.sharedEmpImage = sharedEmpImage;
    this.sharedEmpView = sharedEmpView;
    this.sharedShiftInfo = sharedShiftInfo;
    this.shiftActionButton = shiftActionButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the root as a LinearLayout, not a plain View, so callers can use LinearLayout
    // members without casting.
    return rootView;
  }

  @NonNull
  public static SiteSchInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the view stays detached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SiteSchInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, so root is the layout's own root even when a parent is
    // given; the parent only guides layout params.
    View root = inflater.inflate(R.layout.site_sch_info, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SiteSchInfoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The block runs eighteen lookups, and each sets id first so a break leaves the failing id
    // behind. If notesText and shiftActionButton are both absent, the lookup for notesText fails
    // first and is the only one reported; later lookups do not run.
    missingId: {
      id = R.id.addBreak;
      // Null means no descendant of rootView has this id. A view with the id but a class other
      // than FNFontViewField throws a ClassCastException at this assignment instead.
      FNFontViewField addBreak = ViewBindings.findChildViewById(rootView, id);
      if (addBreak == null) {
        break missingId;
      }

      id = R.id.blankSpace;
      FNTextView blankSpace = ViewBindings.findChildViewById(rootView, id);
      if (blankSpace == null) {
        break missingId;
      }

      id = R.id.breakList;
      LinearLayout breakList = ViewBindings.findChildViewById(rootView, id);
      if (breakList == null) {
        break missingId;
      }

      id = R.id.brkLbl;
      FNTextView brkLbl = ViewBindings.findChildViewById(rootView, id);
      if (brkLbl == null) {
        break missingId;
      }

      id = R.id.crewPositionView;
      FNCardView crewPositionView = ViewBindings.findChildViewById(rootView, id);
      if (crewPositionView == null) {
        break missingId;
      }

      id = R.id.dateTimePicker;
      FNDateTimePicker dateTimePicker = ViewBindings.findChildViewById(rootView, id);
      if (dateTimePicker == null) {
        break missingId;
      }

      id = R.id.maxLength;
      FNTextView maxLength = ViewBindings.findChildViewById(rootView, id);
      if (maxLength == null) {
        break missingId;
      }

      id = R.id.notesLayout;
      LinearLayout notesLayout = ViewBindings.findChildViewById(rootView, id);
      if (notesLayout == null) {
        break missingId;
      }

      id = R.id.notesLbl;
      FNTextView notesLbl = ViewBindings.findChildViewById(rootView, id);
      if (notesLbl == null) {
        break missingId;
      }

      id = R.id.notesText;
      FNEditText notesText = ViewBindings.findChildViewById(rootView, id);
      if (notesText == null) {
        break missingId;
      }

      id = R.id.outerBorder;
      LinearLayout outerBorder = ViewBindings.findChildViewById(rootView, id);
      if (outerBorder == null) {
        break missingId;
      }

      id = R.id.position;
      // The view id is named position, matching the field; it has nothing to do with list or
      // adapter positions.
      FNDropDown position = ViewBindings.findChildViewById(rootView, id);
      if (position == null) {
        break missingId;
      }

      id = R.id.selectPosition;
      FNTextView selectPosition = ViewBindings.findChildViewById(rootView, id);
      if (selectPosition == null) {
        break missingId;
      }

      id = R.id.selectPositionLb;
      FNTextView selectPositionLb = ViewBindings.findChildViewById(rootView, id);
      if (selectPositionLb == null) {
        break missingId;
      }

      id = R.id.sharedEmpImage;
      FNImageView sharedEmpImage = ViewBindings.findChildViewById(rootView, id);
      if (sharedEmpImage == null) {
        break missingId;
      }

      id = R.id.sharedEmpView;
      LinearLayout sharedEmpView = ViewBindings.findChildViewById(rootView, id);
      if (sharedEmpView == null) {
        break missingId;
      }

      id = R.id.sharedShiftInfo;
      FNTextView sharedShiftInfo = ViewBindings.findChildViewById(rootView, id);
      if (sharedShiftInfo == null) {
        break missingId;
      }

      id = R.id.shiftActionButton;
      FNImageView shiftActionButton = ViewBindings.findChildViewById(rootView, id);
      if (shiftActionButton == null) {
        break missingId;
      }

      // Reached only when every lookup above returned a view, so each field of the binding is
      // non-null.
      return new SiteSchInfoBinding((LinearLayout) rootView, addBreak, blankSpace, breakList,
          brkLbl, crewPositionView, dateTimePicker, maxLength, notesLayout, notesLbl, notesText,
          outerBorder, position, selectPosition, selectPositionLb, sharedEmpImage, sharedEmpView,
          sharedShiftInfo, shiftActionButton);
    }
    // Converts the failing id into its package:type/entry resource name; it never runs on the
    // success path.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so a layout missing any required id crashes the caller at bind time
    // unless it catches the error.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
