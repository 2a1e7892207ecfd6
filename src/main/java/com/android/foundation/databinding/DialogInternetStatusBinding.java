package com.android.foundation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.foundation.ui.component.FNButton;
import com.android.foundation.ui.component.FNFontViewField;
import com.android.foundation.ui.component.FNProgressHLine;
import com.android.foundation.ui.component.FNTextView;
import com.calvolia.foundation.R;

/**
 * Binding for dialog_internet_status. InternetStatusDialog binds it to the view with id
 * root_view, which is the layout root, so only its descendants are looked up here.
 */
public final class DialogInternetStatusBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar arcGaugeProgressBar;

  @NonNull
  public final FNButton cancelButton;

  @NonNull
  public final FNProgressHLine downloadProgress;

  @NonNull
  public final FNTextView downloadProgressLbl;

  @NonNull
  public final FNFontViewField iconConnectionWarning;

  @NonNull
  public final FNFontViewField iconInternetUnavailable;

  @NonNull
  public final FNFontViewField iconWifi;

  @NonNull
  public final LinearLayout layoutCheckInternet;

  @NonNull
  public final LinearLayout layoutConnectionDetails;

  @NonNull
  public final LinearLayout layoutInternetStatus;

  @NonNull
  public final FNTextView lblAverageSpeed;

  @NonNull
  public final FNTextView lblConnectionLinkSpeed;

  @NonNull
  public final FNTextView lblConnectionType;

  @NonNull
  public final FNTextView lblInternetStatus;

  @NonNull
  public final FNTextView lblIpAddress;

  @NonNull
  public final FNTextView lblMacAddress;

  @NonNull
  public final FNTextView lblMessage;

  @NonNull
  public final FNTextView lblTestStatus;

  @NonNull
  public final FNButton submitButton;

  @NonNull
  public final FNButton wifiSettingButton;

  private DialogInternetStatusBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar arcGaugeProgressBar, @NonNull FNButton cancelButton,
      @NonNull FNProgressHLine downloadProgress, @NonNull FNTextView downloadProgressLbl,
      @NonNull FNFontViewField iconConnectionWarning,
      @NonNull FNFontViewField iconInternetUnavailable, @NonNull FNFontViewField iconWifi,
      @NonNull LinearLayout layoutCheckInternet, @NonNull LinearLayout layoutConnectionDetails,
      @NonNull LinearLayout layoutInternetStatus, @NonNull FNTextView lblAverageSpeed,
      @NonNull FNTextView lblConnectionLinkSpeed, @NonNull FNTextView lblConnectionType,
      @NonNull FNTextView lblInternetStatus, @NonNull FNTextView lblIpAddress,
      @NonNull FNTextView lblMacAddress, @NonNull FNTextView lblMessage,
      @NonNull FNTextView lblTestStatus, @NonNull FNButton submitButton,
      @NonNull FNButton wifiSettingButton) {
    this.rootView = rootView;
    this.arcGaugeProgressBar = arcGaugeProgressBar;
    this.cancelButton = cancelButton;
    this.downloadProgress = downloadProgress;
    this.downloadProgressLbl = downloadProgressLbl;
    this.iconConnectionWarning = iconConnectionWarning;
    this.iconInternetUnavailable = iconInternetUnavailable;
    this.iconWifi = iconWifi;
    this.layoutCheckInternet = layoutCheckInternet;
    this.layoutConnectionDetails = layoutConnectionDetails;
    this.layoutInternetStatus = layoutInternetStatus;
    this.lblAverageSpeed = lblAverageSpeed;
    this.lblConnectionLinkSpeed = lblConnectionLinkSpeed;
    this.lblConnectionType = lblConnectionType;
    this.lblInternetStatus = lblInternetStatus;
    this.lblIpAddress = lblIpAddress;
    this.lblMacAddress = lblMacAddress;
    this.lblMessage = lblMessage;
    this.lblTestStatus = lblTestStatus;
    this.submitButton = submitButton;
    this.wifiSettingButton = wifiSettingButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogInternetStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInternetStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_internet_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInternetStatusBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id still set, so the error can name it.
    int id;
    missingId: {
      id = R.id.arcGaugeProgressBar;
      ProgressBar arcGaugeProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (arcGaugeProgressBar == null) {
        break missingId;
      }

      id = R.id.cancelButton;
      FNButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.download_progress;
      FNProgressHLine downloadProgress = ViewBindings.findChildViewById(rootView, id);
      if (downloadProgress == null) {
        break missingId;
      }

      id = R.id.download_progress_lbl;
      FNTextView downloadProgressLbl = ViewBindings.findChildViewById(rootView, id);
      if (downloadProgressLbl == null) {
        break missingId;
      }

      id = R.id.icon_connection_warning;
      FNFontViewField iconConnectionWarning = ViewBindings.findChildViewById(rootView, id);
      if (iconConnectionWarning == null) {
        break missingId;
      }

      id = R.id.icon_internet_unavailable;
      FNFontViewField iconInternetUnavailable = ViewBindings.findChildViewById(rootView, id);
      if (iconInternetUnavailable == null) {
        break missingId;
      }

      id = R.id.icon_wifi;
      FNFontViewField iconWifi = ViewBindings.findChildViewById(rootView, id);
      if (iconWifi == null) {
        break missingId;
      }

      id = R.id.layout_check_internet;
      LinearLayout layoutCheckInternet = ViewBindings.findChildViewById(rootView, id);
      if (layoutCheckInternet == null) {
        break missingId;
      }

      id = R.id.layout_connection_details;
      LinearLayout layoutConnectionDetails = ViewBindings.findChildViewById(rootView, id);
      if (layoutConnectionDetails == null) {
        break missingId;
      }

      id = R.id.layout_internet_status;
      LinearLayout layoutInternetStatus = ViewBindings.findChildViewById(rootView, id);
      if (layoutInternetStatus == null) {
        break missingId;
      }

      id = R.id.lblAverageSpeed;
      FNTextView lblAverageSpeed = ViewBindings.findChildViewById(rootView, id);
      if (lblAverageSpeed == null) {
        break missingId;
      }

      id = R.id.lbl_connection_link_speed;
      FNTextView lblConnectionLinkSpeed = ViewBindings.findChildViewById(rootView, id);
      if (lblConnectionLinkSpeed == null) {
        break missingId;
      }

      id = R.id.lbl_connection_type;
      FNTextView lblConnectionType = ViewBindings.findChildViewById(rootView, id);
      if (lblConnectionType == null) {
        break missingId;
      }

      id = R.id.lbl_internet_status;
      FNTextView lblInternetStatus = ViewBindings.findChildViewById(rootView, id);
      if (lblInternetStatus == null) {
        break missingId;
      }

      id = R.id.lbl_ip_address;
      FNTextView lblIpAddress = ViewBindings.findChildViewById(rootView, id);
      if (lblIpAddress == null) {
        break missingId;
      }

      id = R.id.lbl_mac_address;
      FNTextView lblMacAddress = ViewBindings.findChildViewById(rootView, id);
      if (lblMacAddress == null) {
        break missingId;
      }

      id = R.id.lbl_message;
      FNTextView lblMessage = ViewBindings.findChildViewById(rootView, id);
      if (lblMessage == null) {
        break missingId;
      }

      id = R.id.lbl_test_status;
      FNTextView lblTestStatus = ViewBindings.findChildViewById(rootView, id);
      if (lblTestStatus == null) {
        break missingId;
      }

      id = R.id.submitButton;
      FNButton submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.wifiSettingButton;
      FNButton wifiSettingButton = ViewBindings.findChildViewById(rootView, id);
      if (wifiSettingButton == null) {
        break missingId;
      }

      return new DialogInternetStatusBinding((LinearLayout) rootView, arcGaugeProgressBar,
          cancelButton, downloadProgress, downloadProgressLbl, iconConnectionWarning,
          iconInternetUnavailable, iconWifi, layoutCheckInternet, layoutConnectionDetails,
          layoutInternetStatus, lblAverageSpeed, lblConnectionLinkSpeed, lblConnectionType,
          lblInternetStatus, lblIpAddress, lblMacAddress, lblMessage, lblTestStatus, submitButton,
          wifiSettingButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
