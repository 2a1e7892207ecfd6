/*
 * Gives typed access to the views of the slide_panel layout. The inflate methods build the tree
 * from that layout and hand its root to bind, which looks up nineteen children by ID and passes
 * them with the root to the private constructor. Because bind throws on the first absent child,
 * every public field of a returned binding is non-null. The root must be a LinearLayout and is
 * reachable only through getRoot.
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

import com.android.foundation.ui.component.FNCardView;
import com.android.foundation.ui.component.FNFontViewField;
import com.android.foundation.ui.component.FNListView;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.ui.component.FNUserImage;
import com.calvolia.foundation.R;

public final class SlidePanelBinding implements ViewBinding {
  /**
   * The layout's outermost view, returned by getRoot; no public field exposes it.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as a plain View, so any view class with this ID satisfies the lookup without a cast
   * failure.
   */
  @NonNull
  public final View bottomMenuDivider;

  @NonNull
  public final FNTextView franchiseName;

  @NonNull
  public final LinearLayout franchiseNameContainer;

  @NonNull
  public final FNTextView loginUserEmailId;

  @NonNull
  public final FNTextView loginUsrName;

  @NonNull
  public final LinearLayout logoutContainer;

  @NonNull
  public final FNFontViewField logoutIcon;

  @NonNull
  public final FNTextView logoutView;

  @NonNull
  public final FNTextView orgName;

  @NonNull
  public final LinearLayout orgNameContainer;

  @NonNull
  public final FNCardView passwordExpiredIcon;

  @NonNull
  public final LinearLayout profileLayout;

  /**
   * Typed as FNListView, so a view carrying this ID must be of that class or bind throws
   * ClassCastException at the lookup.
   */
  @NonNull
  public final FNListView searchList;

  @NonNull
  public final FNFontViewField settingIcon;

  @NonNull
  public final FNTextView settingView;

  @NonNull
  public final LinearLayout settingsContainer;

  @NonNull
  public final FNUserImage sliderProfileImg;

  @NonNull
  public final FNTextView timeView;

  @NonNull
  public final LinearLayout timeViewLayout;

  /**
   * Private, so the only way to get an instance is bind, which has checked every child against
   * null first.
   */
  private SlidePanelBinding(@NonNull LinearLayout rootView, @NonNull View bottomMenuDivider,
      @NonNull FNTextView franchiseName, @NonNull LinearLayout franchiseNameContainer,
      @NonNull FNTextView loginUserEmailId, @NonNull FNTextView loginUsrName,
      @NonNull LinearLayout logoutContainer, @NonNull FNFontViewField logoutIcon,
      @NonNull FNTextView logoutView, @NonNull FNTextView orgName,
      @NonNull LinearLayout orgNameContainer, @NonNull FNCardView passwordExpiredIcon,
      @NonNull LinearLayout profileLayout, @NonNull FNListView searchList,
      @NonNull FNFontViewField settingIcon, @NonNull FNTextView settingView,
      @NonNull LinearLayout settingsContainer, @NonNull FNUserImage sliderProfileImg,
      @NonNull FNTextView timeView, @NonNull LinearLayout timeViewLayout) {
    this.rootView = rootView;
    this.bottomMenuDivider = bottomMenuDivider;
    this.franchiseName = franchiseName;
    this.franchiseNameContainer = franchiseNameContainer;
    this.loginUserEmailId = loginUserEmailId;
    this.loginUsrName = loginUsrName;
    this.logoutContainer = logoutContainer;
    this.logoutIcon = logoutIcon;
    this.logoutView = logoutView;
    this.orgName = orgName;
    this.orgNameContainer = orgNameContainer;
    this.passwordExpiredIcon = passwordExpiredIcon;
    this.profileLayout = profileLayout;
    this.searchList = searchList;
    this.settingIcon = settingIcon;
    this.settingView = settingView;
    this.settingsContainer = settingsContainer;
    this.sliderProfileImg = sliderProfileImg;
    this.timeView = timeView;
    this.timeViewLayout = timeViewLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience overload that inflates with no parent and no attach, leaving the root without
   * container layout params.
   */
  @NonNull
  public static SlidePanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, since the method calls addView on it
   * directly.
   */
  @NonNull
  public static SlidePanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so that the returned root is the layout's own root, not the
    // parent. The parent argument is still passed so the inflater can generate layout params for
    // it. The manual addView below then performs the attach when asked.
    View root = inflater.inflate(R.layout.slide_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the nineteen child IDs in a fixed order inside the labelled block. Each check either
   * stores the found view or breaks out with id still set to the failing ID. Only the first
   * missing ID is reported. If, say, orgName and timeView are both absent, the search stops at
   * orgName, and timeView is never checked.
   */
  @NonNull
  public static SlidePanelBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // findChildViewById searches only the root's descendants, so the root itself cannot satisfy
      // any of these lookups.
      id = R.id.bottomMenuDivider;
      View bottomMenuDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomMenuDivider == null) {
        break missingId;
      }

      id = R.id.franchiseName;
      FNTextView franchiseName = ViewBindings.findChildViewById(rootView, id);
      if (franchiseName == null) {
        break missingId;
      }

      id = R.id.franchiseNameContainer;
      LinearLayout franchiseNameContainer = ViewBindings.findChildViewById(rootView, id);
      if (franchiseNameContainer == null) {
        break missingId;
      }

      id = R.id.loginUserEmailId;
      FNTextView loginUserEmailId = ViewBindings.findChildViewById(rootView, id);
      if (loginUserEmailId == null) {
        break missingId;
      }

      id = R.id.loginUsrName;
      FNTextView loginUsrName = ViewBindings.findChildViewById(rootView, id);
      if (loginUsrName == null) {
        break missingId;
      }

      id = R.id.logoutContainer;
      LinearLayout logoutContainer = ViewBindings.findChildViewById(rootView, id);
      if (logoutContainer == null) {
        break missingId;
      }

      id = R.id.logoutIcon;
      FNFontViewField logoutIcon = ViewBindings.findChildViewById(rootView, id);
      if (logoutIcon == null) {
        break missingId;
      }

      id = R.id.logoutView;
      FNTextView logoutView = ViewBindings.findChildViewById(rootView, id);
      if (logoutView == null) {
        break missingId;
      }

      id = R.id.orgName;
      FNTextView orgName = ViewBindings.findChildViewById(rootView, id);
      if (orgName == null) {
        break missingId;
      }

      id = R.id.orgNameContainer;
      LinearLayout orgNameContainer = ViewBindings.findChildViewById(rootView, id);
      if (orgNameContainer == null) {
        break missingId;
      }

      id = R.id.passwordExpiredIcon;
      FNCardView passwordExpiredIcon = ViewBindings.findChildViewById(rootView, id);
      if (passwordExpiredIcon == null) {
        break missingId;
      }

      id = R.id.profileLayout;
      LinearLayout profileLayout = ViewBindings.findChildViewById(rootView, id);
      if (profileLayout == null) {
        break missingId;
      }

      id = R.id.searchList;
      FNListView searchList = ViewBindings.findChildViewById(rootView, id);
      if (searchList == null) {
        break missingId;
      }

      id = R.id.settingIcon;
      FNFontViewField settingIcon = ViewBindings.findChildViewById(rootView, id);
      if (settingIcon == null) {
        break missingId;
      }

      id = R.id.settingView;
      FNTextView settingView = ViewBindings.findChildViewById(rootView, id);
      if (settingView == null) {
        break missingId;
      }

      id = R.id.settingsContainer;
      LinearLayout settingsContainer = ViewBindings.findChildViewById(rootView, id);
      if (settingsContainer == null) {
        break missingId;
      }

      id = R.id.sliderProfileImg;
      FNUserImage sliderProfileImg = ViewBindings.findChildViewById(rootView, id);
      if (sliderProfileImg == null) {
        break missingId;
      }

      id = R.id.timeView;
      FNTextView timeView = ViewBindings.findChildViewById(rootView, id);
      if (timeView == null) {
        break missingId;
      }

      id = R.id.timeViewLayout;
      LinearLayout timeViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (timeViewLayout == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups succeeded. The root is cast rather than looked up,
      // so a root that is not a LinearLayout throws ClassCastException here.
      return new SlidePanelBinding((LinearLayout) rootView, bottomMenuDivider, franchiseName,
          franchiseNameContainer, loginUserEmailId, loginUsrName, logoutContainer, logoutIcon,
          logoutView, orgName, orgNameContainer, passwordExpiredIcon, profileLayout, searchList,
          settingIcon, settingView, settingsContainer, sliderProfileImg, timeView, timeViewLayout);
    }
    // Runs only after a break; id still holds the last ID tried, which is the one not found.
    // getResourceName returns the package:type/entry form, so the message reads like the prefix
    // followed by a name ending in id/orgName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
