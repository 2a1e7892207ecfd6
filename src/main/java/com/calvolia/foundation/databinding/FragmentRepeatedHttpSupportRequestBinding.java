/*
 * Wraps the fragment_repeated_http_support_request layout in an object that holds typed references
 * to its root LinearLayout and nineteen named child views. Both inflate methods build the view
 * tree and hand its root to bind. bind looks up every child id in a fixed order and only then
 * calls the private constructor, so a finished instance never holds a null view. A layout that
 * lacks any listed id makes bind throw instead of returning a partial object, and so does a root
 * that is not a LinearLayout.
 */
package com.calvolia.foundation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.foundation.ui.component.FNEditText;
import com.android.foundation.ui.component.FNFontViewField;
import com.android.foundation.ui.component.FNTextView;
import com.calvolia.foundation.R;

public final class FragmentRepeatedHttpSupportRequestBinding implements ViewBinding {
/**
 * Kept private and exposed only through getRoot, which narrows the ViewBinding return type to
 * LinearLayout.
 */
@NonNull
private final LinearLayout rootView;

/**
 * Each public view field is assigned once by the constructor and is non-null, because bind refuses
 * to build the object until that field's lookup succeeds.
 */
@NonNull
public final FNFontViewField btnExpandDetails;

@NonNull
public final FNEditText descriptionView;

@NonNull
public final FNEditText etEmail;

@NonNull
public final FNEditText etName;

@NonNull
public final FNEditText etStoreName;

@NonNull
public final LinearLayout footerLayout;

@NonNull
public final ScrollView layoutAddTicket;

@NonNull
public final LinearLayout layoutAdditionalDetails;

@NonNull
public final LinearLayout layoutTicketSubmitted;

@NonNull
public final FNTextView lblActionId;

@NonNull
public final FNTextView lblApp;

@NonNull
public final FNTextView lblErrorMsg;

@NonNull
public final FNTextView lblGoToSupport;

@NonNull
public final FNTextView lblMenu;

@NonNull
public final FNTextView lblModule;

@NonNull
public final FNTextView lblOs;

@NonNull
public final FNTextView lblTicketNo;

@NonNull
public final FNTextView lblTime;

@NonNull
public final FNTextView lblVersion;

/**
 * Private, so bind is the only caller, and every argument has already passed its null check there.
 */
private FragmentRepeatedHttpSupportRequestBinding(@NonNull LinearLayout rootView,
    @NonNull FNFontViewField btnExpandDetails, @NonNull FNEditText descriptionView,
    @NonNull FNEditText etEmail, @NonNull FNEditText etName, @NonNull FNEditText etStoreName,
    @NonNull LinearLayout footerLayout, @NonNull ScrollView layoutAddTicket,
    @NonNull LinearLayout layoutAdditionalDetails, @NonNull LinearLayout layoutTicketSubmitted,
    @NonNull FNTextView lblActionId, @NonNull FNTextView lblApp, @NonNull FNTextView lblErrorMsg,
    @NonNull FNTextView lblGoToSupport, @NonNull FNTextView lblMenu, @NonNull FNTextView lblModule,
    @NonNull FNTextView lblOs, @NonNull FNTextView lblTicketNo, @NonNull FNTextView lblTime,
    @NonNull FNTextView lblVersion) {
  this.rootView = rootView;
  this.btnExpandDetails = btnExpandDetails;
  this.descriptionView = descriptionView;
  this.etEmail = etEmail;
  this.etName = etName;
  this.etStoreName = etStoreName;
  this.footerLayout = footerLayout;
  this.layoutAddTicket = layoutAddTicket;
  this.layoutAdditionalDetails = layoutAdditionalDetails;
  this.layoutTicketSubmitted = layoutTicketSubmitted;
  this.lblActionId = lblActionId;
  this.lblApp = lblApp;
  this.lblErrorMsg = lblErrorMsg;
  this.lblGoToSupport = lblGoToSupport;
  this.lblMenu = lblMenu;
  this.lblModule = lblModule;
  this.lblOs = lblOs;
  this.lblTicketNo = lblTicketNo;
  this.lblTime = lblTime;
  this.lblVersion = lblVersion;
}

@Override
@NonNull
public LinearLayout getRoot() {
  return rootView;
}

/**
 * Inflates with no parent and no attachment, so the root's layout_* attributes get no parent to
 * turn them into layout parameters; the caller must add the root to a hierarchy.
 */
@NonNull
public static FragmentRepeatedHttpSupportRequestBinding inflate(@NonNull LayoutInflater inflater) {
  return inflate(inflater, null, false);
}

/**
 * Inflation always passes attachToRoot as false, so parent only supplies layout parameters;
 * attaching is done by the explicit addView, which means parent must be non-null whenever
 * attachToParent is true.
 */
@NonNull
public static FragmentRepeatedHttpSupportRequestBinding inflate(@NonNull LayoutInflater inflater,
    @Nullable ViewGroup parent, boolean attachToParent) {
  View root = inflater.inflate(R.layout.fragment_repeated_http_support_request, parent, false);
  if (attachToParent) {
    parent.addView(root);
  }
  // bind runs after any attachment, so when an id is missing the exception is thrown with the root
  // already added to parent.
  return bind(root);
}

/**
 * Looks up each required id in declaration order and stops at the first absent one; success needs
 * all nineteen children and a LinearLayout root.
 */
@NonNull
public static FragmentRepeatedHttpSupportRequestBinding bind(@NonNull View rootView) {
  // A missing view breaks out with its id still set, so the error can name it.
  int id;
  // For example, if btn_expand_details and descriptionView are found but et_email is not, the
  // block is left with id equal to R.id.et_email, and the later lookups never run.
  missingId: {
    id = R.id.btn_expand_details;
    FNFontViewField btnExpandDetails = ViewBindings.findChildViewById(rootView, id);
    if (btnExpandDetails == null) {
      break missingId;
    }

    id = R.id.descriptionView;
    FNEditText descriptionView = ViewBindings.findChildViewById(rootView, id);
    if (descriptionView == null) {
      break missingId;
    }

    id = R.id.et_email;
    FNEditText etEmail = ViewBindings.findChildViewById(rootView, id);
    if (etEmail == null) {
      break missingId;
    }

    id = R.id.et_name;
    FNEditText etName = ViewBindings.findChildViewById(rootView, id);
    if (etName == null) {
      break missingId;
    }

    id = R.id.et_store_name;
    FNEditText etStoreName = ViewBindings.findChildViewById(rootView, id);
    if (etStoreName == null) {
      break missingId;
    }

    id = R.id.footerLayout;
    LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
    if (footerLayout == null) {
      break missingId;
    }

    id = R.id.layout_add_ticket;
    ScrollView layoutAddTicket = ViewBindings.findChildViewById(rootView, id);
    if (layoutAddTicket == null) {
      break missingId;
    }

    id = R.id.layout_additional_details;
    LinearLayout layoutAdditionalDetails = ViewBindings.findChildViewById(rootView, id);
    if (layoutAdditionalDetails == null) {
      break missingId;
    }

    id = R.id.layout_ticket_submitted;
    LinearLayout layoutTicketSubmitted = ViewBindings.findChildViewById(rootView, id);
    if (layoutTicketSubmitted == null) {
      break missingId;
    }

    id = R.id.lbl_action_id;
    FNTextView lblActionId = ViewBindings.findChildViewById(rootView, id);
    if (lblActionId == null) {
      break missingId;
    }

    id = R.id.lbl_app;
    FNTextView lblApp = ViewBindings.findChildViewById(rootView, id);
    if (lblApp == null) {
      break missingId;
    }

    id = R.id.lbl_error_msg;
    FNTextView lblErrorMsg = ViewBindings.findChildViewById(rootView, id);
    if (lblErrorMsg == null) {
      break missingId;
    }

    id = R.id.lbl_go_to_support;
    FNTextView lblGoToSupport = ViewBindings.findChildViewById(rootView, id);
    if (lblGoToSupport == null) {
      break missingId;
    }

    id = R.id.lbl_menu;
    FNTextView lblMenu = ViewBindings.findChildViewById(rootView, id);
    if (lblMenu == null) {
      break missingId;
    }

    id = R.id.lbl_module;
    FNTextView lblModule = ViewBindings.findChildViewById(rootView, id);
    if (lblModule == null) {
      break missingId;
    }

    id = R.id.lbl_os;
    FNTextView lblOs = ViewBindings.findChildViewById(rootView, id);
    if (lblOs == null) {
      break missingId;
    }

    id = R.id.lbl_ticket_no;
    FNTextView lblTicketNo = ViewBindings.findChildViewById(rootView, id);
    if (lblTicketNo == null) {
      break missingId;
    }

    id = R.id.lbl_time;
    FNTextView lblTime = ViewBindings.findChildViewById(rootView, id);
    if (lblTime == null) {
      break missingId;
    }

    id = R.id.lbl_version;
    FNTextView lblVersion = ViewBindings.findChildViewById(rootView, id);
    if (lblVersion == null) {
      break missingId;
    }

    // The root cast runs only after every lookup has passed, so a wrong root type surfaces as a
    // ClassCastException rather than as the missing-view error below.
    return new FragmentRepeatedHttpSupportRequestBinding((LinearLayout) rootView, btnExpandDetails,
        descriptionView, etEmail, etName, etStoreName, footerLayout, layoutAddTicket,
        layoutAdditionalDetails, layoutTicketSubmitted, lblActionId, lblApp, lblErrorMsg,
        lblGoToSupport, lblMenu, lblModule, lblOs, lblTicketNo, lblTime, lblVersion);
  }
  // getResourceName returns the full package:type/entry form, so the message names both the
  // package and the entry, for example ending in id/et_email.
  String missingId = rootView.getResources().getResourceName(id);
  // Reached only through a break; this class does not catch the NullPointerException, so it goes
  // straight to the caller of bind or inflate.
  throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
