/*
 * Holds typed references to the eight child views of the my_sch_info layout, whose root is a
 * LinearLayout. Among them are text fields, a font-icon field, two LinearLayout containers and an
 * FNDateTimePicker. Callers get an instance either by inflating through an inflate overload or by
 * passing an existing root to bind; both paths end in bind. bind checks each id in a fixed
 * sequence and fails with a NullPointerException naming the first id it cannot find.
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
import com.android.foundation.ui.component.FNDateTimePicker;
import com.android.foundation.ui.component.FNFontViewField;
import com.android.foundation.ui.component.FNTextView;

/**
 * Instances only come from bind because the constructor is private, so every field holds a found
 * view.
 */
public final class MySchInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FNTextView addToCal;

  @NonNull
  public final FNFontViewField addToCalIcon;

  @NonNull
  public final LinearLayout addToCalLayout;

  @NonNull
  public final LinearLayout bottonSaveLayout;

  /**
   * The only child held as an FNDateTimePicker; bind requires the view with this id to be
   * assignable to that type.
   */
  @NonNull
  public final FNDateTimePicker dateTimePicker;

  @NonNull
  public final FNTextView notes;

  @NonNull
  public final FNTextView selectPosition;

  @NonNull
  public final FNTextView selectPositionLb;

  private MySchInfoBinding(@NonNull LinearLayout rootView, @NonNull FNTextView addToCal,
      @NonNull FNFontViewField addToCalIcon, @NonNull LinearLayout addToCalLayout,
      @NonNull LinearLayout bottonSaveLayout, @NonNull FNDateTimePicker dateTimePicker,
      @NonNull FNTextView notes, @NonNull FNTextView selectPosition,
      @NonNull FNTextView selectPositionLb) {
    this.rootView = rootView;
    this.addToCal = addToCal;
    this.addToCalIcon = addToCalIcon;
    this.addToCalLayout = addToCalLayout;
    this.bottonSaveLayout = bottonSaveLayout;
    this.dateTimePicker = dateTimePicker;
    this.notes = notes;
    this.selectPosition = selectPosition;
    this.selectPositionLb = selectPositionLb;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so no container layout params are applied.
   */
  @NonNull
  public static MySchInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MySchInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always false here so the returned view is the layout root; parent only
    // provides layout params until the manual addView below.
    View root = inflater.inflate(R.layout.my_sch_info, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent ends in an exception here, because addView is
      // called without a null check.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root passed in must be a LinearLayout, or the cast at the end throws ClassCastException,
   * and all eight ids must appear beneath it.
   */
  @NonNull
  public static MySchInfoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // The order is fixed from addToCal to selectPositionLb. If bottonSaveLayout and notes are both
    // missing, only bottonSaveLayout is reported, because it is checked first.
    missingId: {
      id = R.id.addToCal;
      FNTextView addToCal = ViewBindings.findChildViewById(rootView, id);
      if (addToCal == null) {
        break missingId;
      }

      id = R.id.addToCalIcon;
      FNFontViewField addToCalIcon = ViewBindings.findChildViewById(rootView, id);
      if (addToCalIcon == null) {
        break missingId;
      }

      id = R.id.addToCalLayout;
      LinearLayout addToCalLayout = ViewBindings.findChildViewById(rootView, id);
      if (addToCalLayout == null) {
        break missingId;
      }

      id = R.id.bottonSaveLayout;
      LinearLayout bottonSaveLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottonSaveLayout == null) {
        break missingId;
      }

      id = R.id.dateTimePicker;
      FNDateTimePicker dateTimePicker = ViewBindings.findChildViewById(rootView, id);
      if (dateTimePicker == null) {
        break missingId;
      }

      id = R.id.notes;
      FNTextView notes = ViewBindings.findChildViewById(rootView, id);
      if (notes == null) {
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

      // Reached only when all eight lookups returned a view.
      return new MySchInfoBinding((LinearLayout) rootView, addToCal, addToCalIcon, addToCalLayout,
          bottonSaveLayout, dateTimePicker, notes, selectPosition, selectPositionLb);
    }
    // getResourceName supplies the package:type/entry name of the missing id, so the message
    // identifies the view by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
