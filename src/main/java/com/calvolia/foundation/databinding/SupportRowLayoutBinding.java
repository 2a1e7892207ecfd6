/*
 * Binds the support_row_layout resource to typed view references. inflate builds the view tree and
 * passes it to bind, which finds twenty required descendants by id and stores them, with the
 * LinearLayout root, in final fields. Lookups run in a fixed order and stop at the first id that
 * is absent, raising NullPointerException with that id's resource name. Once an instance exists,
 * every field is non-null, since the private constructor is reached only after all lookups
 * succeed.
 */
package com.calvolia.foundation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.foundation.ui.component.FNImageView;
import com.android.foundation.ui.component.FNTextView;
import com.calvolia.foundation.R;

/**
 * Instances come only from bind, because the constructor is private, so callers never see a partly
 * filled holder.
 */
public final class SupportRowLayoutBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the view passed to bind, cast to LinearLayout only after every
   * child lookup has succeeded.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout createdAtContainer;

  @NonNull
  public final RelativeLayout createdByContainer;

  @NonNull
  public final FNTextView firstColon;

  @NonNull
  public final FNTextView firstRow;

  @NonNull
  public final FNTextView secondColon;

  @NonNull
  public final FNTextView secondRow;

  @NonNull
  public final FNImageView tagIcon;

  @NonNull
  public final FNTextView thirdColon;

  @NonNull
  public final FNTextView thirdRow;

  @NonNull
  public final FNTextView ticketAttachment;

  @NonNull
  public final LinearLayout ticketAttachmentLayout;

  @NonNull
  public final FNTextView ticketComment;

  @NonNull
  public final FNTextView ticketDescription;

  @NonNull
  public final FNTextView ticketHeader;

  @NonNull
  public final RelativeLayout ticketInfo;

  @NonNull
  public final LinearLayout ticketLayoutStatus;

  @NonNull
  public final LinearLayout ticketMsgLayout;

  @NonNull
  public final FNTextView ticketStatusSet;

  @NonNull
  public final FNTextView ticketSubmitAt;

  @NonNull
  public final FNTextView ticketSubmmitter;

  /**
   * Only stores references; all lookup, type checking and null checking happen in bind before this
   * runs.
   */
  private SupportRowLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout createdAtContainer, @NonNull RelativeLayout createdByContainer,
      @NonNull FNTextView firstColon, @NonNull FNTextView firstRow, @NonNull FNTextView secondColon,
      @NonNull FNTextView secondRow, @NonNull FNImageView tagIcon, @NonNull FNTextView thirdColon,
      @NonNull FNTextView thirdRow, @NonNull FNTextView ticketAttachment,
      @NonNull LinearLayout ticketAttachmentLayout, @NonNull FNTextView ticketComment,
      @NonNull FNTextView ticketDescription, @NonNull FNTextView ticketHeader,
      @NonNull RelativeLayout ticketInfo, @NonNull LinearLayout ticketLayoutStatus,
      @NonNull LinearLayout ticketMsgLayout, @NonNull FNTextView ticketStatusSet,
      @NonNull FNTextView ticketSubmitAt, @NonNull FNTextView ticketSubmmitter) {
    this.rootView = rootView;
    this.createdAtContainer = createdAtContainer;
    this.createdByContainer = createdByContainer;
    this.firstColon = firstColon;
    this.firstRow = firstRow;
    this.secondColon = secondColon;
    this.secondRow = secondRow;
    this.tagIcon = tagIcon;
    this.thirdColon = thirdColon;
    this.thirdRow = thirdRow;
    this.ticketAttachment = ticketAttachment;
    this.ticketAttachmentLayout = ticketAttachmentLayout;
    this.ticketComment = ticketComment;
    this.ticketDescription = ticketDescription;
    this.ticketHeader = ticketHeader;
    this.ticketInfo = ticketInfo;
    this.ticketLayoutStatus = ticketLayoutStatus;
    this.ticketMsgLayout = ticketMsgLayout;
    this.ticketStatusSet = ticketStatusSet;
    this.ticketSubmitAt = ticketSubmitAt;
    this.ticketSubmmitter = ticketSubmmitter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no LayoutParams from a container and is not
   * attached; the caller must add getRoot() to a parent itself.
   */
  @NonNull
  public static SupportRowLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SupportRowLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attaching false lets the inflater build the root's LayoutParams for
    // parent's type, while the add itself is left to the flag below.
    View root = inflater.inflate(R.layout.support_row_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional addView, so a layout missing a required id throws only after
    // the root may already sit inside parent.
    return bind(root);
  }

  /**
   * Accepts a root from any source, not just inflate; it must be a LinearLayout with all twenty
   * ids among its descendants.
   */
  @NonNull
  public static SupportRowLayoutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out with its id.
    int id;
    // The labelled block ends in a return, so code after it runs only through a break; id then
    // holds the first id, in the order listed, whose lookup failed.
    missingId: {
      id = R.id.created_at_container;
      // findChildViewById searches the root's descendants and returns null when none matches; the
      // result is cast to the declared type, so a view of another type under this id throws
      // ClassCastException instead.
      RelativeLayout createdAtContainer = ViewBindings.findChildViewById(rootView, id);
      if (createdAtContainer == null) {
        break missingId;
      }

      id = R.id.created_by_container;
      RelativeLayout createdByContainer = ViewBindings.findChildViewById(rootView, id);
      if (createdByContainer == null) {
        break missingId;
      }

      id = R.id.first_colon;
      FNTextView firstColon = ViewBindings.findChildViewById(rootView, id);
      if (firstColon == null) {
        break missingId;
      }

      id = R.id.first_row;
      FNTextView firstRow = ViewBindings.findChildViewById(rootView, id);
      if (firstRow == null) {
        break missingId;
      }

      id = R.id.second_colon;
      FNTextView secondColon = ViewBindings.findChildViewById(rootView, id);
      if (secondColon == null) {
        break missingId;
      }

      id = R.id.second_row;
      FNTextView secondRow = ViewBindings.findChildViewById(rootView, id);
      if (secondRow == null) {
        break missingId;
      }

      id = R.id.tag_icon;
      FNImageView tagIcon = ViewBindings.findChildViewById(rootView, id);
      if (tagIcon == null) {
        break missingId;
      }

      id = R.id.third_colon;
      FNTextView thirdColon = ViewBindings.findChildViewById(rootView, id);
      if (thirdColon == null) {
        break missingId;
      }

      id = R.id.third_row;
      FNTextView thirdRow = ViewBindings.findChildViewById(rootView, id);
      if (thirdRow == null) {
        break missingId;
      }

      id = R.id.ticket_attachment;
      FNTextView ticketAttachment = ViewBindings.findChildViewById(rootView, id);
      if (ticketAttachment == null) {
        break missingId;
      }

      id = R.id.ticket_attachment_layout;
      LinearLayout ticketAttachmentLayout = ViewBindings.findChildViewById(rootView, id);
      if (ticketAttachmentLayout == null) {
        break missingId;
      }

      id = R.id.ticket_comment;
      FNTextView ticketComment = ViewBindings.findChildViewById(rootView, id);
      if (ticketComment == null) {
        break missingId;
      }

      id = R.id.ticket_description;
      FNTextView ticketDescription = ViewBindings.findChildViewById(rootView, id);
      if (ticketDescription == null) {
        break missingId;
      }

      id = R.id.ticket_header;
      FNTextView ticketHeader = ViewBindings.findChildViewById(rootView, id);
      if (ticketHeader == null) {
        break missingId;
      }

      id = R.id.ticket_info;
      RelativeLayout ticketInfo = ViewBindings.findChildViewById(rootView, id);
      if (ticketInfo == null) {
        break missingId;
      }

      id = R.id.ticket_layout_status;
      LinearLayout ticketLayoutStatus = ViewBindings.findChildViewById(rootView, id);
      if (ticketLayoutStatus == null) {
        break missingId;
      }

      id = R.id.ticket_msg_layout;
      LinearLayout ticketMsgLayout = ViewBindings.findChildViewById(rootView, id);
      if (ticketMsgLayout == null) {
        break missingId;
      }

      id = R.id.ticket_status_set;
      FNTextView ticketStatusSet = ViewBindings.findChildViewById(rootView, id);
      if (ticketStatusSet == null) {
        break missingId;
      }

      id = R.id.ticket_submit_at;
      FNTextView ticketSubmitAt = ViewBindings.findChildViewById(rootView, id);
      if (ticketSubmitAt == null) {
        break missingId;
      }

      id = R.id.ticket_submmitter;
      FNTextView ticketSubmmitter = ViewBindings.findChildViewById(rootView, id);
      if (ticketSubmmitter == null) {
        break missingId;
      }

      // This cast runs only after all twenty lookups, so a root that isn't a LinearLayout fails
      // here with ClassCastException even when every child was found.
      return new SupportRowLayoutBinding((LinearLayout) rootView, createdAtContainer,
          createdByContainer, firstColon, firstRow, secondColon, secondRow, tagIcon, thirdColon,
          thirdRow, ticketAttachment, ticketAttachmentLayout, ticketComment, ticketDescription,
          ticketHeader, ticketInfo, ticketLayoutStatus, ticketMsgLayout, ticketStatusSet,
          ticketSubmitAt, ticketSubmmitter);
    }
    // getResourceName gives the full name of the form package:id/entry; if created_at_container is
    // found but created_by_container is not, the message ends in id/created_by_container.
    String missingId = rootView.getResources().getResourceName(id);
    // No partial binding is returned; a layout that doesn't match this class always ends in this
    // exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
