/*
 * Binds the module_list_item layout, exposing its root LinearLayout, which is also exposed as
 * customerLayout, along with seven children found by id, among them a GridView and a search bar.
 * bind runs the lookups in declaration order and builds the object only after all of them succeed.
 * inflate just creates the tree and passes it to bind.
 */
package com.calvolia.foundation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.foundation.ui.component.FNImageView;
import com.android.foundation.ui.component.FNSearchBar;
import com.android.foundation.ui.component.FNTextView;
import com.calvolia.foundation.R;

public final class ModuleListItemBinding implements ViewBinding {
@NonNull
private final LinearLayout rootView;

@NonNull
public final FNSearchBar altaSearchBar;

@NonNull
public final FNTextView cancelButton;

/**
 * Not a child view: this is the root itself, so it and getRoot return the same LinearLayout.
 */
@NonNull
public final LinearLayout customerLayout;

@NonNull
public final GridView gridview;

@NonNull
public final FNImageView logout;

@NonNull
public final FNTextView pageName;

@NonNull
public final FNImageView searchButton;

@NonNull
public final LinearLayout searchContainer;

private ModuleListItemBinding(@NonNull LinearLayout rootView,
    @NonNull FNSearchBar altaSearchBar, @NonNull FNTextView cancelButton,
    @NonNull LinearLayout customerLayout, @NonNull GridView gridview, @NonNull FNImageView logout,
    @NonNull FNTextView pageName, @NonNull FNImageView searchButton,
    @NonNull LinearLayout searchContainer) {
  this.rootView = rootView;
  this.altaSearchBar = altaSearchBar;
  this.cancelButton = cancelButton;
  this.customerLayout = customerLayout;
  this.gridview = gridview;
  this.logout = logout;
  this.pageName = pageName;
  this.searchButton = searchButton;
  this.searchContainer = searchContainer;
}

@Override
@NonNull
public LinearLayout getRoot() {
  return rootView;
}

@NonNull
public static ModuleListItemBinding inflate(@NonNull LayoutInflater inflater) {
  return inflate(inflater, null, false);
}

/**
 * A null parent is allowed only with attachToParent false; otherwise the addView call below
 * dereferences it.
 */
@NonNull
public static ModuleListItemBinding inflate(@NonNull LayoutInflater inflater,
    @Nullable ViewGroup parent, boolean attachToParent) {
  View root = inflater.inflate(R.layout.module_list_item, parent, false);
  if (attachToParent) {
    parent.addView(root);
  }
  return bind(root);
}

@NonNull
public static ModuleListItemBinding bind(@NonNull View rootView) {
  // A missing view breaks out with its id still set, so the error can name it.
  int id;
  missingId: {
    id = R.id.altaSearchBar;
    FNSearchBar altaSearchBar = ViewBindings.findChildViewById(rootView, id);
    if (altaSearchBar == null) {
      break missingId;
    }

    id = R.id.cancelButton;
    FNTextView cancelButton = ViewBindings.findChildViewById(rootView, id);
    if (cancelButton == null) {
      break missingId;
    }

    // The cast runs before gridview and the later ids are checked, so a root of another type
    // throws ClassCastException here even when one of those children is also missing.
    LinearLayout customerLayout = (LinearLayout) rootView;

    id = R.id.gridview;
    GridView gridview = ViewBindings.findChildViewById(rootView, id);
    if (gridview == null) {
      break missingId;
    }

    id = R.id.logout;
    FNImageView logout = ViewBindings.findChildViewById(rootView, id);
    if (logout == null) {
      break missingId;
    }

    id = R.id.pageName;
    FNTextView pageName = ViewBindings.findChildViewById(rootView, id);
    if (pageName == null) {
      break missingId;
    }

    id = R.id.searchButton;
    FNImageView searchButton = ViewBindings.findChildViewById(rootView, id);
    if (searchButton == null) {
      break missingId;
    }

    // This is the last lookup; once it passes, every argument the constructor takes is non-null.
    id = R.id.searchContainer;
    LinearLayout searchContainer = ViewBindings.findChildViewById(rootView, id);
    if (searchContainer == null) {
      break missingId;
    }

    return new ModuleListItemBinding((LinearLayout) rootView, altaSearchBar, cancelButton,
        customerLayout, gridview, logout, pageName, searchButton, searchContainer);
  }
  // For example, a layout lacking only logout leaves id at R.id.logout, and the message ends with
  // that resource's id/logout entry.
  String missingId = rootView.getResources().getResourceName(id);
  throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
