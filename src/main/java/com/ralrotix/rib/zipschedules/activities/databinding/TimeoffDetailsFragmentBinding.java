/*
 * Collects the fifteen named views of the timeoff_details_fragment layout into one holder with
 * public final fields. inflate builds the layout and calls bind, and bind may also receive a root
 * inflated by other means. bind looks up the views in the order the fields are declared, and one
 * absent or wrongly typed view stops it, so the holder is only built with all fifteen present.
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
import com.android.foundation.ui.component.FNFontViewField;
import com.android.foundation.ui.component.FNTextView;

public final class TimeoffDetailsFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout actionbyContainer;

  @NonNull
  public final FNTextView date;

  @NonNull
  public final FNTextView dateRangeView;

  @NonNull
  public final LinearLayout disapproveComment;

  @NonNull
  public final FNTextView disapproveReason;

  @NonNull
  public final FNTextView disapprovel;

  @NonNull
  public final FNTextView empTitle;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final FNFontViewField iconClock;

  @NonNull
  public final FNTextView jobDiscription;

  @NonNull
  public final FNTextView leaveReason;

  @NonNull
  public final FNTextView partalday;

  @NonNull
  public final FNTextView status;

  @NonNull
  public final FNFontViewField statusView;

  @NonNull
  public final FNFontViewField timeIcon;

  /**
   * Private, so the only way to obtain an instance is through bind, which calls this after all
   * fifteen lookups have returned non-null views.
   */
  private TimeoffDetailsFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout actionbyContainer, @NonNull FNTextView date,
      @NonNull FNTextView dateRangeView, @NonNull LinearLayout disapproveComment,
      @NonNull FNTextView disapproveReason, @NonNull FNTextView disapprovel,
      @NonNull FNTextView empTitle, @NonNull LinearLayout footerLayout,
      @NonNull FNFontViewField iconClock, @NonNull FNTextView jobDiscription,
      @NonNull FNTextView leaveReason, @NonNull FNTextView partalday, @NonNull FNTextView status,
      @NonNull FNFontViewField statusView, @NonNull FNFontViewField timeIcon) {
    this.rootView = rootView;
    this.actionbyContainer = actionbyContainer;
    this.date = date;
    this.dateRangeView = dateRangeView;
    this.disapproveComment = disapproveComment;
    this.disapproveReason = disapproveReason;
    this.disapprovel = disapprovel;
    this.empTitle = empTitle;
    this.footerLayout = footerLayout;
    this.iconClock = iconClock;
    this.jobDiscription = jobDiscription;
    this.leaveReason = leaveReason;
    this.partalday = partalday;
    this.status = status;
    this.statusView = statusView;
    this.timeIcon = timeIcon;
  }

  /**
   * Narrows the return type to LinearLayout, where the ViewBinding interface declares a plain
   * View.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimeoffDetailsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimeoffDetailsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by addView below rather than by the inflater, which keeps root pointing
    // at the layout's own root; parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.timeoff_details_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimeoffDetailsFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Setting id before each lookup lets the code after the block report the exact view that
      // failed; the lookups run in a fixed order, so with date and status both absent the error
      // names date.
      id = R.id.actionby_container;
      // The generic lookup is assigned to the declared type, so a view at this id of another class
      // fails with ClassCastException rather than the missing-view error.
      LinearLayout actionbyContainer = ViewBindings.findChildViewById(rootView, id);
      if (actionbyContainer == null) {
        break missingId;
      }

      id = R.id.date;
      FNTextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.dateRangeView;
      FNTextView dateRangeView = ViewBindings.findChildViewById(rootView, id);
      if (dateRangeView == null) {
        break missingId;
      }

      id = R.id.disapprove_comment;
      LinearLayout disapproveComment = ViewBindings.findChildViewById(rootView, id);
      if (disapproveComment == null) {
        break missingId;
      }

      id = R.id.disapproveReason;
      FNTextView disapproveReason = ViewBindings.findChildViewById(rootView, id);
      if (disapproveReason == null) {
        break missingId;
      }

      id = R.id.disapprovel;
      FNTextView disapprovel = ViewBindings.findChildViewById(rootView, id);
      if (disapprovel == null) {
        break missingId;
      }

      id = R.id.emp_title;
      FNTextView empTitle = ViewBindings.findChildViewById(rootView, id);
      if (empTitle == null) {
        break missingId;
      }

      id = R.id.footerLayout;
      LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = R.id.icon_clock;
      FNFontViewField iconClock = ViewBindings.findChildViewById(rootView, id);
      if (iconClock == null) {
        break missingId;
      }

      id = R.id.job_discription;
      FNTextView jobDiscription = ViewBindings.findChildViewById(rootView, id);
      if (jobDiscription == null) {
        break missingId;
      }

      id = R.id.leaveReason;
      FNTextView leaveReason = ViewBindings.findChildViewById(rootView, id);
      if (leaveReason == null) {
        break missingId;
      }

      id = R.id.partalday;
      FNTextView partalday = ViewBindings.findChildViewById(rootView, id);
      if (partalday == null) {
        break missingId;
      }

      id = R.id.status;
      FNTextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.statusView;
      FNFontViewField statusView = ViewBindings.findChildViewById(rootView, id);
      if (statusView == null) {
        break missingId;
      }

      id = R.id.time_icon;
      FNFontViewField timeIcon = ViewBindings.findChildViewById(rootView, id);
      if (timeIcon == null) {
        break missingId;
      }

      // The cast needs a LinearLayout root, matching getRoot's return type.
      return new TimeoffDetailsFragmentBinding((LinearLayout) rootView, actionbyContainer, date,
          dateRangeView, disapproveComment, disapproveReason, disapprovel, empTitle, footerLayout,
          iconClock, jobDiscription, leaveReason, partalday, status, statusView, timeIcon);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/entry name for the message, so a missing time_icon ends the message with an
    // id/time_icon entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
