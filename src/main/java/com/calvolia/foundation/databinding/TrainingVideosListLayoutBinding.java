/*
 * Binds the training video list row layout to typed fields. inflate builds the view tree and hands
 * it to bind, which finds six required descendants by id in a fixed order. The first absent id
 * stops the lookup and raises NullPointerException with that id's resource name. Only when all six
 * are found is the root cast to LinearLayout and the holder built, so each field of an instance is
 * non-null.
 */
package com.calvolia.foundation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.foundation.ui.component.FNGifImageView;
import com.android.foundation.ui.component.FNImageView;
import com.android.foundation.ui.component.FNTextView;
import com.calvolia.foundation.R;

public final class TrainingVideosListLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FNImageView altaLogo;

  /**
   * Its id must resolve to an FNGifImageView or a subtype, since bind casts the lookup result to
   * this type.
   */
  @NonNull
  public final FNGifImageView newVideo;

  @NonNull
  public final FNTextView title;

  @NonNull
  public final FNTextView titleDesc;

  /**
   * The lookup for video_icon_container is cast to FrameLayout, so a different container type
   * under that id throws ClassCastException.
   */
  @NonNull
  public final FrameLayout videoIconContainer;

  @NonNull
  public final FNImageView videoThumbnail;

  private TrainingVideosListLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull FNImageView altaLogo, @NonNull FNGifImageView newVideo, @NonNull FNTextView title,
      @NonNull FNTextView titleDesc, @NonNull FrameLayout videoIconContainer,
      @NonNull FNImageView videoThumbnail) {
    this.rootView = rootView;
    this.altaLogo = altaLogo;
    this.newVideo = newVideo;
    this.title = title;
    this.titleDesc = titleDesc;
    this.videoIconContainer = videoIconContainer;
    this.videoThumbnail = videoThumbnail;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TrainingVideosListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is used, so the root gets no container LayoutParams and the caller must attach
    // getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrainingVideosListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater build the root's LayoutParams for
    // parent's type; adding happens only under the flag below.
    View root = inflater.inflate(R.layout.training_videos_list_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrainingVideosListLayoutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out with its id.
    int id;
    // The block ends in a return, so the code after it runs only via break, with id holding the id
    // that was just looked up and not found.
    missingId: {
      id = R.id.alta_logo;
      FNImageView altaLogo = ViewBindings.findChildViewById(rootView, id);
      if (altaLogo == null) {
        break missingId;
      }

      id = R.id.new_video;
      FNGifImageView newVideo = ViewBindings.findChildViewById(rootView, id);
      if (newVideo == null) {
        break missingId;
      }

      id = R.id.title;
      FNTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_desc;
      FNTextView titleDesc = ViewBindings.findChildViewById(rootView, id);
      if (titleDesc == null) {
        break missingId;
      }

      id = R.id.video_icon_container;
      FrameLayout videoIconContainer = ViewBindings.findChildViewById(rootView, id);
      if (videoIconContainer == null) {
        break missingId;
      }

      id = R.id.video_thumbnail;
      FNImageView videoThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (videoThumbnail == null) {
        break missingId;
      }

      // The root cast comes after all six lookups, so a root that isn't a LinearLayout fails here
      // with ClassCastException.
      return new TrainingVideosListLayoutBinding((LinearLayout) rootView, altaLogo, newVideo, title,
          titleDesc, videoIconContainer, videoThumbnail);
    }
    // The name has the form package:id/entry; if title is found but title_desc is not, the message
    // ends in id/title_desc.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
