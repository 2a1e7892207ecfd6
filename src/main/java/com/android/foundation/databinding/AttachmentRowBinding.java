package com.android.foundation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.foundation.R;
import com.android.foundation.ui.component.FNImageView;
import com.android.foundation.ui.component.FNTextView;

/**
 * Binding for attachment_row, one file row with its type image, name, download and delete
 * buttons.
 */
public final class AttachmentRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout deleteBttnLayout;

  @NonNull
  public final FNImageView downloadBttn;

  @NonNull
  public final FNTextView fileNameView;

  @NonNull
  public final FNImageView fileTypeImage;

  private AttachmentRowBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout deleteBttnLayout, @NonNull FNImageView downloadBttn,
      @NonNull FNTextView fileNameView, @NonNull FNImageView fileTypeImage) {
    this.rootView = rootView;
    this.deleteBttnLayout = deleteBttnLayout;
    this.downloadBttn = downloadBttn;
    this.fileNameView = fileNameView;
    this.fileTypeImage = fileTypeImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AttachmentRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AttachmentRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.attachment_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AttachmentRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.deleteBttnLayout;
      LinearLayout deleteBttnLayout = ViewBindings.findChildViewById(rootView, id);
      if (deleteBttnLayout == null) {
        break missingId;
      }

      id = R.id.downloadBttn;
      FNImageView downloadBttn = ViewBindings.findChildViewById(rootView, id);
      if (downloadBttn == null) {
        break missingId;
      }

      id = R.id.fileNameView;
      FNTextView fileNameView = ViewBindings.findChildViewById(rootView, id);
      if (fileNameView == null) {
        break missingId;
      }

      id = R.id.fileTypeImage;
      FNImageView fileTypeImage = ViewBindings.findChildViewById(rootView, id);
      if (fileTypeImage == null) {
        break missingId;
      }

      return new AttachmentRowBinding((LinearLayout) rootView, deleteBttnLayout, downloadBttn,
          fileNameView, fileTypeImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
