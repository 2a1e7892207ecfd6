/*
 * Collects the views of the site_sch_edit layout into one object with typed, final fields. Either
 * inflate creates the layout and passes its root on, or bind is called with an existing root. bind
 * checks seven child ids in turn and stops at the first one it cannot find. A missing id ends in a
 * NullPointerException carrying that id's resource name; otherwise getRoot and the fields expose
 * the views.
 */
package com.ralrotix.rib.zipschedules.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralrotix.rib.zipschedules.activities.R;
import com.android.foundation.ui.component.FNCardView;
import com.android.foundation.ui.component.FNImageView;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.ui.component.FNUserImage;

@SuppressWarnings("all")
public final class SiteSchEditBinding implements ViewBinding {
  /**
   * The layout root, cast by bind to LinearLayout, so it must be that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bottonSaveLayout;

  @NonNull
  public final FNTextView editShiftEmpName;

  @NonNull
  public final FNCardView editShiftEmpNameLayout;

  @NonNull
  public final FNUserImage employeeImg;

  @NonNull
  public final LinearLayout infoDetailContainer;

  @NonNull
  public final FNImageView minorEmpImage;

  /**
   * Found by id like the other children, not taken from the root, so the layout must contain a
   * ScrollView below the root with this id.
   */
  @NonNull
  public final ScrollView scrollView;

  /**
   * Private constructor that only stores references; null checks are done in bind before it is
   * called.
   */
  private SiteSchEditBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bottonSaveLayout, @NonNull FNTextView editShiftEmpName,
      @NonNull FNCardView editShiftEmpNameLayout, @NonNull FNUserImage employeeImg,
      @NonNull LinearLayout infoDetailContainer, @NonNull FNImageView minorEmpImage,
      @NonNull ScrollView scrollView) {
    this.rootView = rootView;
    this.bottonSaveLayout = bottonSaveLayout;
    this.editShiftEmpName = editShiftEmpName;
    this.editShiftEmpNameLayout = editShiftEmpNameLayout;
    this.employeeImg = employeeImg;
    this.infoDetailContainer = infoDetailContainer;
    this.minorEmpImage = minorEmpImage;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SiteSchEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, which is the only safe combination without a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SiteSchEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so root is the layout root; the optional addView
    // below does the attaching.
    View root = inflater.inflate(R.layout.site_sch_edit, parent, false);
    // A true flag with a null parent would fail on the addView call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SiteSchEditBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks to the error path with id still set to the id it searched for. If
    // scrollView alone is absent, the first six lookups succeed and id ends as R.id.scrollView.
    missingId: {
      id = R.id.bottonSaveLayout;
      // findChildViewById searches only the subtree of rootView and returns null for an unknown
      // id.
      LinearLayout bottonSaveLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottonSaveLayout == null) {
        break missingId;
      }

      id = R.id.editShiftEmpName;
      FNTextView editShiftEmpName = ViewBindings.findChildViewById(rootView, id);
      if (editShiftEmpName == null) {
        break missingId;
      }

      id = R.id.editShiftEmpNameLayout;
      FNCardView editShiftEmpNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (editShiftEmpNameLayout == null) {
        break missingId;
      }

      id = R.id.employeeImg;
      FNUserImage employeeImg = ViewBindings.findChildViewById(rootView, id);
      if (employeeImg == null) {
        break missingId;
      }

      id = R.id.info_detail_container;
      LinearLayout infoDetailContainer = ViewBindings.findChildViewById(rootView, id);
      if (infoDetailContainer == null) {
        break missingId;
      }

      id = R.id.minorEmpImage;
      FNImageView minorEmpImage = ViewBindings.findChildViewById(rootView, id);
      if (minorEmpImage == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      return new SiteSchEditBinding((LinearLayout) rootView, bottonSaveLayout, editShiftEmpName,
          editShiftEmpNameLayout, employeeImg, infoDetailContainer, minorEmpImage, scrollView);
    }
    // The numeric id is turned into a readable resource name only on this path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
