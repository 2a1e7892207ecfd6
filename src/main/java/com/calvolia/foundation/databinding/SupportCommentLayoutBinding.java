/*
 * Gives typed access to the views of the support_comment_layout layout. inflate builds the tree
 * from that layout and hands the root to bind, which finds thirteen children by ID and passes them
 * with the root to the private constructor. bind throws on the first missing child, so every
 * public field of a returned binding is non-null. Most IDs here are snake_case and map to
 * camelCase fields, such as et_comment to etComment and opne_attachment to opneAttachment.
 */
package com.calvolia.foundation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.foundation.ui.component.FNEditText;
import com.android.foundation.ui.component.FNFontViewField;
import com.android.foundation.ui.component.FNImageView;
import com.android.foundation.ui.component.FNSwipeRefreshLayout;
import com.android.foundation.ui.component.FNTextView;
import com.calvolia.foundation.R;

public final class SupportCommentLayoutBinding implements ViewBinding {
  /**
   * Outermost view of the layout, exposed only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FNImageView addComment;

  @NonNull
  public final RelativeLayout attachmentContainer;

  @NonNull
  public final RelativeLayout commentLayoutContainer;

  /**
   * A RecyclerView found under the swipe layout's ID tree; its adapter and layout manager are not
   * set here and must be supplied by the caller before it shows items.
   */
  @NonNull
  public final RecyclerView commentList;

  @NonNull
  public final LinearLayout commentView;

  @NonNull
  public final FNEditText etComment;

  @NonNull
  public final FNFontViewField opneAttachment;

  @NonNull
  public final RelativeLayout siteContainer;

  @NonNull
  public final FNImageView siteImg;

  @NonNull
  public final FNTextView siteName;

  @NonNull
  public final FNSwipeRefreshLayout swipeList;

  @NonNull
  public final FNImageView tagIcon;

  @NonNull
  public final FNTextView ticketSubj;

  /**
   * Private, so instances come only from bind after each child has been checked against null.
   */
  private SupportCommentLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull FNImageView addComment, @NonNull RelativeLayout attachmentContainer,
      @NonNull RelativeLayout commentLayoutContainer, @NonNull RecyclerView commentList,
      @NonNull LinearLayout commentView, @NonNull FNEditText etComment,
      @NonNull FNFontViewField opneAttachment, @NonNull RelativeLayout siteContainer,
      @NonNull FNImageView siteImg, @NonNull FNTextView siteName,
      @NonNull FNSwipeRefreshLayout swipeList, @NonNull FNImageView tagIcon,
      @NonNull FNTextView ticketSubj) {
    this.rootView = rootView;
    this.addComment = addComment;
    this.attachmentContainer = attachmentContainer;
    this.commentLayoutContainer = commentLayoutContainer;
    this.commentList = commentList;
    this.commentView = commentView;
    this.etComment = etComment;
    this.opneAttachment = opneAttachment;
    this.siteContainer = siteContainer;
    this.siteImg = siteImg;
    this.siteName = siteName;
    this.swipeList = swipeList;
    this.tagIcon = tagIcon;
    this.ticketSubj = ticketSubj;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attach; the root gets no layout params from a container.
   */
  @NonNull
  public static SupportCommentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it.
   */
  @NonNull
  public static SupportCommentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false so the returned root is the layout's own root. The parent is passed
    // only so layout params can be generated. Attaching happens by hand below when requested.
    View root = inflater.inflate(R.layout.support_comment_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the thirteen children in a fixed order inside the labelled block. The first one
   * absent breaks out with id still holding its resource ID. A view with the right ID but a
   * different class fails the implicit cast with ClassCastException.
   */
  @NonNull
  public static SupportCommentLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The resource ID is add_comment while the field is addComment, so searching the layout by
      // field name will not find it.
      id = R.id.add_comment;
      FNImageView addComment = ViewBindings.findChildViewById(rootView, id);
      if (addComment == null) {
        break missingId;
      }

      id = R.id.attachment_container;
      RelativeLayout attachmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (attachmentContainer == null) {
        break missingId;
      }

      id = R.id.commentLayoutContainer;
      RelativeLayout commentLayoutContainer = ViewBindings.findChildViewById(rootView, id);
      if (commentLayoutContainer == null) {
        break missingId;
      }

      id = R.id.comment_list;
      RecyclerView commentList = ViewBindings.findChildViewById(rootView, id);
      if (commentList == null) {
        break missingId;
      }

      id = R.id.commentView;
      LinearLayout commentView = ViewBindings.findChildViewById(rootView, id);
      if (commentView == null) {
        break missingId;
      }

      id = R.id.et_comment;
      FNEditText etComment = ViewBindings.findChildViewById(rootView, id);
      if (etComment == null) {
        break missingId;
      }

      // The ID is spelled opne_attachment and the field follows that spelling, so both must change
      // together.
      id = R.id.opne_attachment;
      FNFontViewField opneAttachment = ViewBindings.findChildViewById(rootView, id);
      if (opneAttachment == null) {
        break missingId;
      }

      id = R.id.site_container;
      RelativeLayout siteContainer = ViewBindings.findChildViewById(rootView, id);
      if (siteContainer == null) {
        break missingId;
      }

      id = R.id.site_img;
      FNImageView siteImg = ViewBindings.findChildViewById(rootView, id);
      if (siteImg == null) {
        break missingId;
      }

      id = R.id.site_name;
      FNTextView siteName = ViewBindings.findChildViewById(rootView, id);
      if (siteName == null) {
        break missingId;
      }

      id = R.id.swipe_list;
      FNSwipeRefreshLayout swipeList = ViewBindings.findChildViewById(rootView, id);
      if (swipeList == null) {
        break missingId;
      }

      id = R.id.tag_icon;
      FNImageView tagIcon = ViewBindings.findChildViewById(rootView, id);
      if (tagIcon == null) {
        break missingId;
      }

      id = R.id.ticket_subj;
      FNTextView ticketSubj = ViewBindings.findChildViewById(rootView, id);
      if (ticketSubj == null) {
        break missingId;
      }

      // Reached only if all thirteen lookups succeeded. The root is cast rather than searched for,
      // because findChildViewById looks only beneath it. A root that is not a LinearLayout throws
      // ClassCastException.
      return new SupportCommentLayoutBinding((LinearLayout) rootView, addComment,
          attachmentContainer, commentLayoutContainer, commentList, commentView, etComment,
          opneAttachment, siteContainer, siteImg, siteName, swipeList, tagIcon, ticketSubj);
    }
    // Runs only after a break. The message names the first missing ID in lookup order, for example
    // one ending in id/et_comment when et_comment and site_img are both absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
