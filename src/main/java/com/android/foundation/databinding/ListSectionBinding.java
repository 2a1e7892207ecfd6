/*
 * Wraps the list_section root and its single header text view. Both inflate methods inflate the
 * layout and pass the root to bind, which looks up the header by id. bind builds the binding only
 * when the header exists and otherwise throws a NullPointerException naming the missing id.
 */
package com.android.foundation.databinding;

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
 * Binding for list_section, the section title of a list. Row layouts add it with an include and bind
 * it through their own root view.
 */
public final class ListSectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FNTextView listSectionHeader;

  /**
   * Private, so only bind creates instances, after it has found the header.
   */
  private ListSectionBinding(@NonNull LinearLayout rootView, @NonNull FNTextView listSectionHeader) {
    this.rootView = rootView;
    this.listSectionHeader = listSectionHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the return value is the layout's root rather than the parent;
    // attaching afterwards needs a non-null parent.
    View root = inflater.inflate(R.layout.list_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListSectionBinding bind(@NonNull View rootView) {
    int id = R.id.listSectionHeader;
    FNTextView listSectionHeader = ViewBindings.findChildViewById(rootView, id);
    // With one required child, a plain null check replaces the labeled break used by larger
    // bindings.
    if (listSectionHeader != null) {
      return new ListSectionBinding((LinearLayout) rootView, listSectionHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
