/*
 * Wraps the contact_suppport layout, exposing name, email and description edit fields, a contact
 * number field and their containers as typed fields. Both inflate overloads parse the layout and
 * pass the root to bind. bind finds the eight children by id in a fixed order and only then casts
 * the root to LinearLayout. The first child not found stops binding with a NullPointerException
 * naming that id, so a returned instance never holds a null field.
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

import com.android.foundation.ui.component.FNEditText;
import com.calvolia.foundation.R;
import com.calvolia.foundation.ui.component.HWCellNumberField;

public final class ContactSuppportBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout NameContainer;

  @NonNull
  public final LinearLayout contactContainer;

  /**
   * The view with the contactNumber id must be an HWCellNumberField or subclass. findChildViewById
   * returns its generic type unchecked, so a mismatch fails with ClassCastException at the
   * assignment in bind.
   */
  @NonNull
  public final HWCellNumberField contactNumber;

  @NonNull
  public final FNEditText descriptionView;

  @NonNull
  public final LinearLayout emailContainer;

  @NonNull
  public final FNEditText emailidEdittext;

  /**
   * Bound to the id footerLayout and typed LinearLayout, so the view with that id must be a
   * LinearLayout.
   */
  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final FNEditText nameEdittext;

  private ContactSuppportBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout NameContainer, @NonNull LinearLayout contactContainer,
      @NonNull HWCellNumberField contactNumber, @NonNull FNEditText descriptionView,
      @NonNull LinearLayout emailContainer, @NonNull FNEditText emailidEdittext,
      @NonNull LinearLayout footerLayout, @NonNull FNEditText nameEdittext) {
    this.rootView = rootView;
    this.NameContainer = NameContainer;
    this.contactContainer = contactContainer;
    this.contactNumber = contactNumber;
    this.descriptionView = descriptionView;
    this.emailContainer = emailContainer;
    this.emailidEdittext = emailidEdittext;
    this.footerLayout = footerLayout;
    this.nameEdittext = nameEdittext;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactSuppportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactSuppportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached and added to parent afterwards only when attachToParent is
    // true, so parent must not be null in that case.
    View root = inflater.inflate(R.layout.contact_suppport, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactSuppportBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in this order. When several ids are absent, Name_container is checked first,
      // and the earliest missing one in this sequence is the one reported.
      id = R.id.Name_container;
      LinearLayout NameContainer = ViewBindings.findChildViewById(rootView, id);
      if (NameContainer == null) {
        break missingId;
      }

      id = R.id.contact_container;
      LinearLayout contactContainer = ViewBindings.findChildViewById(rootView, id);
      if (contactContainer == null) {
        break missingId;
      }

      id = R.id.contactNumber;
      HWCellNumberField contactNumber = ViewBindings.findChildViewById(rootView, id);
      if (contactNumber == null) {
        break missingId;
      }

      id = R.id.descriptionView;
      FNEditText descriptionView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionView == null) {
        break missingId;
      }

      id = R.id.email_container;
      LinearLayout emailContainer = ViewBindings.findChildViewById(rootView, id);
      if (emailContainer == null) {
        break missingId;
      }

      id = R.id.emailid_edittext;
      FNEditText emailidEdittext = ViewBindings.findChildViewById(rootView, id);
      if (emailidEdittext == null) {
        break missingId;
      }

      id = R.id.footerLayout;
      LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = R.id.name_edittext;
      FNEditText nameEdittext = ViewBindings.findChildViewById(rootView, id);
      if (nameEdittext == null) {
        break missingId;
      }

      return new ContactSuppportBinding((LinearLayout) rootView, NameContainer, contactContainer,
          contactNumber, descriptionView, emailContainer, emailidEdittext, footerLayout,
          nameEdittext);
    }
    // Example: a layout lacking emailid_edittext but having every other child breaks with id at
    // R.id.emailid_edittext. getResourceName turns it into a full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
