/*
 * Gives typed access to the message_fragment layout: its root LinearLayout, which is also exposed
 * as searchParent, and seven children found by id. Callers either inflate the layout or pass an
 * existing root to bind. bind checks each child in turn and builds the object only when all of
 * them are present, otherwise it throws with the first missing id.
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

import com.android.foundation.ui.component.FNCardView;
import com.android.foundation.ui.component.FNCheckBox;
import com.android.foundation.ui.component.FNFontViewField;
import com.android.foundation.ui.component.FNImageView;
import com.android.foundation.ui.component.FNListView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.calvolia.foundation.R;

public final class MessageFragmentBinding implements ViewBinding {
@NonNull
private final LinearLayout rootView;

@NonNull
public final FNCardView actionBar;

@NonNull
public final FNCheckBox checkMessageBox;

@NonNull
public final FloatingActionButton composeMailButon;

@NonNull
public final FNFontViewField deleteButton;

@NonNull
public final FNImageView markAsReadButton;

@NonNull
public final FNFontViewField searchButton;

@NonNull
public final FNListView searchList;

/**
 * Same object as rootView and the value of getRoot, since bind assigns the cast root to it.
 */
@NonNull
public final LinearLayout searchParent;

private MessageFragmentBinding(@NonNull LinearLayout rootView, @NonNull FNCardView actionBar,
    @NonNull FNCheckBox checkMessageBox, @NonNull FloatingActionButton composeMailButon,
    @NonNull FNFontViewField deleteButton, @NonNull FNImageView markAsReadButton,
    @NonNull FNFontViewField searchButton, @NonNull FNListView searchList,
    @NonNull LinearLayout searchParent) {
  this.rootView = rootView;
  this.actionBar = actionBar;
  this.checkMessageBox = checkMessageBox;
  this.composeMailButon = composeMailButon;
  this.deleteButton = deleteButton;
  this.markAsReadButton = markAsReadButton;
  this.searchButton = searchButton;
  this.searchList = searchList;
  this.searchParent = searchParent;
}

@Override
@NonNull
public LinearLayout getRoot() {
  return rootView;
}

@NonNull
public static MessageFragmentBinding inflate(@NonNull LayoutInflater inflater) {
  return inflate(inflater, null, false);
}

/**
 * When parent is given, it supplies layout parameters during inflation even if attachToParent is
 * false; the view is added to it only by the explicit addView, which needs a non-null parent.
 */
@NonNull
public static MessageFragmentBinding inflate(@NonNull LayoutInflater inflater,
    @Nullable ViewGroup parent, boolean attachToParent) {
  View root = inflater.inflate(R.layout.message_fragment, parent, false);
  if (attachToParent) {
    parent.addView(root);
  }
  return bind(root);
}

/**
 * Searches for seven ids, from actionBar through searchList; the root itself is not looked up by
 * id but cast directly.
 */
@NonNull
public static MessageFragmentBinding bind(@NonNull View rootView) {
  // A missing view breaks out with its id still set, so the error can name it.
  int id;
  missingId: {
    id = R.id.actionBar;
    FNCardView actionBar = ViewBindings.findChildViewById(rootView, id);
    if (actionBar == null) {
      break missingId;
    }

    id = R.id.checkMessageBox;
    FNCheckBox checkMessageBox = ViewBindings.findChildViewById(rootView, id);
    if (checkMessageBox == null) {
      break missingId;
    }

    // R.id.composeMailButon has to exist under that exact spelling in the layout, or the reference
    // will not resolve at build time.
    id = R.id.composeMailButon;
    FloatingActionButton composeMailButon = ViewBindings.findChildViewById(rootView, id);
    if (composeMailButon == null) {
      break missingId;
    }

    id = R.id.deleteButton;
    FNFontViewField deleteButton = ViewBindings.findChildViewById(rootView, id);
    if (deleteButton == null) {
      break missingId;
    }

    id = R.id.markAsReadButton;
    FNImageView markAsReadButton = ViewBindings.findChildViewById(rootView, id);
    if (markAsReadButton == null) {
      break missingId;
    }

    id = R.id.searchButton;
    FNFontViewField searchButton = ViewBindings.findChildViewById(rootView, id);
    if (searchButton == null) {
      break missingId;
    }

    id = R.id.searchList;
    FNListView searchList = ViewBindings.findChildViewById(rootView, id);
    if (searchList == null) {
      break missingId;
    }

    // Cast after all seven lookups, so a missing child is reported before a wrong root type is.
    LinearLayout searchParent = (LinearLayout) rootView;

    return new MessageFragmentBinding((LinearLayout) rootView, actionBar, checkMessageBox,
        composeMailButon, deleteButton, markAsReadButton, searchButton, searchList, searchParent);
  }
  // Only reached by a break, with id naming the first absent child in the order above.
  String missingId = rootView.getResources().getResourceName(id);
  throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
