/*
 * Holds typed references to nine views under the video fragment's RelativeLayout root: a
 * VideoView, a SeekBar, two FNTextView fields, three FNFontViewField controls and two layouts.
 * inflate builds the tree and delegates to bind. bind resolves the nine views in a fixed order and
 * returns the holder, or throws naming the first one absent. Every field of a returned instance is
 * therefore non-null and final.
 */
package com.calvolia.foundation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.foundation.ui.component.FNFontViewField;
import com.android.foundation.ui.component.FNTextView;
import com.calvolia.foundation.R;

public final class FragmentHWVideoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FNTextView current;

  @NonNull
  public final FNFontViewField next;

  @NonNull
  public final FNFontViewField pause;

  @NonNull
  public final FNFontViewField prev;

  /**
   * Found by searching beneath the root, so it is a different RelativeLayout from the one getRoot
   * returns.
   */
  @NonNull
  public final RelativeLayout relative;

  @NonNull
  public final SeekBar seekbar;

  @NonNull
  public final LinearLayout showProgress;

  @NonNull
  public final FNTextView total;

  @NonNull
  public final VideoView videoview;

  /**
   * Parameters follow field order. next, pause and prev share a type, as do current and total, so
   * a swap in a call still compiles but wires the wrong views.
   */
  private FragmentHWVideoBinding(@NonNull RelativeLayout rootView, @NonNull FNTextView current,
      @NonNull FNFontViewField next, @NonNull FNFontViewField pause, @NonNull FNFontViewField prev,
      @NonNull RelativeLayout relative, @NonNull SeekBar seekbar,
      @NonNull LinearLayout showProgress, @NonNull FNTextView total,
      @NonNull VideoView videoview) {
    this.rootView = rootView;
    this.current = current;
    this.next = next;
    this.pause = pause;
    this.prev = prev;
    this.relative = relative;
    this.seekbar = seekbar;
    this.showProgress = showProgress;
    this.total = total;
    this.videoview = videoview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // The return type is narrowed from View to RelativeLayout, so callers need no cast.
    return rootView;
  }

  @NonNull
  public static FragmentHWVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the caller must add getRoot to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHWVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the inflater returns the layout's own root. The addView
    // below does the attaching and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_h_w_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHWVideoBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.current;
      // The generic result is cast to the declared type on assignment, so an id that belongs to
      // another widget class throws ClassCastException here rather than breaking out.
      FNTextView current = ViewBindings.findChildViewById(rootView, id);
      if (current == null) {
        break missingId;
      }

      id = R.id.next;
      FNFontViewField next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.pause;
      FNFontViewField pause = ViewBindings.findChildViewById(rootView, id);
      if (pause == null) {
        break missingId;
      }

      id = R.id.prev;
      FNFontViewField prev = ViewBindings.findChildViewById(rootView, id);
      if (prev == null) {
        break missingId;
      }

      id = R.id.relative;
      RelativeLayout relative = ViewBindings.findChildViewById(rootView, id);
      if (relative == null) {
        break missingId;
      }

      id = R.id.seekbar;
      SeekBar seekbar = ViewBindings.findChildViewById(rootView, id);
      if (seekbar == null) {
        break missingId;
      }

      id = R.id.showProgress;
      LinearLayout showProgress = ViewBindings.findChildViewById(rootView, id);
      if (showProgress == null) {
        break missingId;
      }

      id = R.id.total;
      FNTextView total = ViewBindings.findChildViewById(rootView, id);
      if (total == null) {
        break missingId;
      }

      id = R.id.videoview;
      VideoView videoview = ViewBindings.findChildViewById(rootView, id);
      if (videoview == null) {
        break missingId;
      }

      // All nine checks passed. The root cast fails if the layout's top element is not a
      // RelativeLayout.
      return new FragmentHWVideoBinding((RelativeLayout) rootView, current, next, pause, prev,
          relative, seekbar, showProgress, total, videoview);
    }
    // id still holds the failed lookup. For example, a layout that has current through relative
    // but lacks seekbar reports seekbar's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
