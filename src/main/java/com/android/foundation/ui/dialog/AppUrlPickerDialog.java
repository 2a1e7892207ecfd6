/*
 * Runs a developer-settings dialog that can ask for a PIN, lists server configs, and saves the
 * chosen config and debug switches into the application. execute handles every click: before
 * login, submit checks the PIN against the DeveloperInfo chosen by bneAppInfo and then calls
 * loadSSOConfig. That either fetches the list through FNAppConfigLoadTask, which calls back to
 * onAppUrlLoadTaskComplete, or reuses the list already held; both paths end in afterAuthLoadView.
 * Choosing a row or opening the temporary-server form changes selectedConfig and isNewServerView,
 * which the next submit reads to save settings, run onSubmit and dismiss.
 */
package com.android.foundation.ui.dialog;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.android.foundation.R;
import com.android.foundation.databinding.GesturesPopupBinding;
import com.android.foundation.entity.AppConfigObj;
import com.android.foundation.entity.DeveloperInfo;
import com.android.foundation.helper.IAppUrlLoadTaskCallback;
import com.android.foundation.task.FNAppConfigLoadTask;
import com.android.foundation.time.FNTimestamp;
import com.android.foundation.ui.adapter.FNListAdapter;
import com.android.foundation.ui.base.FNDialog;
import com.android.foundation.ui.component.FNRadioButton;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.ui.listener.FNOnClickListener;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNUIUtil;
import com.android.foundation.util.FNUtil;

import java.util.ArrayList;

@SuppressWarnings("unchecked")
public class AppUrlPickerDialog extends FNDialog implements IAppUrlLoadTaskCallback<ArrayList<AppConfigObj>> {

  /**
   * DeveloperInfo entries that the PIN is checked against.
   */
  private final ArrayList<DeveloperInfo> mAppConfigList;

  /**
   * Configs shown in the list; filled by the load task and never null after it completes.
   */
  private ArrayList<AppConfigObj> mSSOConfigList;

  private final boolean skipDevCodeAuth;

  /**
   * Reads the config from the clicked view's tag, set in createRow. Refreshing the adapter re-runs
   * createRow, so only the new choice shows as checked.
   */
  private final FNOnClickListener checkChangedListener = new FNOnClickListener() {
    @Override
    public void execute(View view) {
      selectedConfig = (AppConfigObj) view.getTag();
      listAdapter.notifyDataSetChanged();
      enableDisableView(selectedConfig);
    }
  };

  protected boolean isAuthenticated;

  private GesturesPopupBinding binding;

  private FNListAdapter listAdapter;

  /**
   * True while the temporary-server form replaces the list; on submit, the URL is then checked
   * before anything is saved.
   */
  protected boolean isNewServerView;

  protected AppConfigObj selectedConfig;

  /**
   * Controls whether the button that turns support login off is shown, and whether its checkbox
   * starts checked.
   */
  private boolean enableSupportLogin;

  public AppUrlPickerDialog(ArrayList<DeveloperInfo> mAppConfigList) {
    this(mAppConfigList, false);
  }

  public AppUrlPickerDialog(ArrayList<DeveloperInfo> mAppConfigList, boolean skipDevCodeAuth) {
    this.mAppConfigList = mAppConfigList;
    this.skipDevCodeAuth = skipDevCodeAuth;
  }

  public ArrayList<AppConfigObj> getSSOConfigList() {
    return mSSOConfigList;
  }

  /**
   * Called after a row is picked: it shows the switches, enables submit and leaves the
   * temporary-server form. The logging boxes take the application's current logger state, and the
   * testing box takes the chosen config's state.
   */
  private void enableDisableView(AppConfigObj selectedConfig) {
    binding.enableLogging.setVisibility(View.VISIBLE);
    binding.enableHttpLogging.setVisibility(View.VISIBLE);
    binding.enableTesting.setVisibility(View.VISIBLE);
    binding.layoutFooter.submitButton.setEnabled(true);
    isNewServerView = false;
    if (selectedConfig != null) {
      binding.enableLogging.setChecked(application().getLoggerInfo().isLoggingEnabled());
      binding.enableHttpLogging.setChecked(application().getLoggerInfo().isLogHttpReqResEnabled());
      binding.enableTesting.setChecked(selectedConfig.isTestingEnabled);
    }

    binding.enableSupportLogin.setVisibility(View.VISIBLE);
    binding.enableSupportLogin.setChecked(enableSupportLogin);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);

    binding = GesturesPopupBinding.inflate(getLayoutInflater());
    setContentView(binding.getRoot());
    setCanceledOnTouchOutside(false);

    if (getWindow() != null) getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    // Done or Enter in the PIN field acts like the submit button; returning false leaves the event
    // to its default handling.
    binding.ssoPin.setOnEditorActionListener((v, actionId, event) -> {
      if (FNUtil.isDoneOnEnter(event, actionId)) {
        execute(binding.layoutFooter.submitButton);
        FNUIUtil.hideKeyboard(application().getActivity());
      }
      return false;
    });

    binding.title.setText(R.string.developer_settings);
    addFooter();
    // When PIN entry is skipped, the config list loads at once; otherwise it waits for a correct
    // PIN on submit.
    if(skipDevCodeAuth) {
      loadSSOConfig();
    }
  }

  /**
   * Builds the list view after a correct PIN or a finished load. The dialog serves as the row
   * builder through createRow, and selectedConfig starts as the application's current config so
   * that row appears checked. Setting isAuthenticated makes later submits save settings instead of
   * checking the PIN.
   */
  public void afterAuthLoadView() {
    binding.releaseDate.setText(application().getString(R.string.release_date, new FNTimestamp(1746711313595L).toCustomerFormat()));
    binding.releaseDate.setVisibility(View.VISIBLE);
    listAdapter = new FNListAdapter(getContext(), mSSOConfigList, this, R.layout.employee_picker_row);
    binding.ssoList.setAdapter(listAdapter);

    binding.tempServerBttn.setOnClickListener(this);
    binding.enableSupportLoginBttn.setOnClickListener(this);
    binding.enableSupportLoginBttn.setVisibility((enableSupportLogin ? View.VISIBLE : View.GONE));

    selectedConfig = application().appConfigObj();
    binding.updateServerContainer.setVisibility(View.VISIBLE);
    binding.developerPasswordLayout.setVisibility(View.GONE);
    isAuthenticated = true;

    // HTTP logging cannot stay on once general logging is turned off.
    binding.enableLogging.setOnCheckedChangeListener((buttonView, isChecked) -> {
      if (!isChecked) {
        binding.enableHttpLogging.setChecked(false);
      }
    });
  }

  /**
   * Sentinel config for the temporary-server form; isAddNewConfig recognises it by its id.
   */
  private AppConfigObj dummyAppConfig() {
    AppConfigObj dummyObj = new AppConfigObj();
    dummyObj.envName = "Add temporary server";
    dummyObj.id = "ADD_NEW";
    dummyObj.pinCode = "1234";
    return dummyObj;
  }

  private void addFooter() {
    binding.layoutFooter.cancelButton.setText(R.string.cancel);
    binding.layoutFooter.submitButton.setText(R.string.ok);
    binding.layoutFooter.submitButton.setOnClickListener(this);
    binding.layoutFooter.cancelButton.setOnClickListener(this);
    binding.btnViewLogs.setOnClickListener(this);
  }

  /**
   * Loads asynchronously only when no list is held yet; the callback then builds the view.
   */
  private void loadSSOConfig() {
    if (isEmpty(mSSOConfigList)) {
      FNAppConfigLoadTask<ArrayList<AppConfigObj>> configLoadTask = new FNAppConfigLoadTask<>(this);
      configLoadTask.loadAppUrlConfig();
    } else {
      afterAuthLoadView();
    }
  }

  protected AppConfigObj addNewServer() {
    String appUrl = getTextFromView(binding.appUrlView);
    if (isEmptyStr(appUrl)) {
      FNUIUtil.showToast(R.string.please_enter_application_url);
      return null;
    } else if (!(appUrl.startsWith("http://") || appUrl.startsWith("https://"))) {
      FNUIUtil.showToast(R.string.invalid_application_url);
      return null;
    }

    selectedConfig.setEnvUrl(appUrl + (appUrl.endsWith("/") ? "" : "/"));
    selectedConfig.isDirectUrl = !binding.isSSOUrlView.isChecked();
    return selectedConfig;
  }

  @Override
  public <T> void createRow(View v, T t) {
    AppConfigObj config = (AppConfigObj) t;
    v.findViewById(R.id.imageView).setVisibility(View.GONE);
    FNTextView title = (FNTextView) v.findViewById(R.id.titlename);
    FNTextView subTitle = (FNTextView) v.findViewById(R.id.titleEmail);
    FNRadioButton checkView = (FNRadioButton) v.findViewById(R.id.employeeRadioBttn);

    title.setText(config.envName);
    subTitle.setText(config.envUrl);

    // The URL subtitle shows only on rows whose id matches the temporary-server sentinel.
    if (isAddNewConfig(config)) {
      subTitle.setVisibility(View.VISIBLE);
    } else {
      subTitle.setVisibility(View.GONE);
    }

    // Configs match by envName alone, and nothing is checked while the sentinel is the current
    // choice.
    checkView.setChecked(isSameConfig(selectedConfig, config) && !isAddNewConfig(selectedConfig));
    checkView.setTag(config);
    v.setTag(config);
    // Both the radio button and the whole row carry the config, so a click on either one selects
    // it.
    checkView.setOnClickListener(checkChangedListener);
    v.setOnClickListener(checkChangedListener);
  }

  private boolean isSameConfig(AppConfigObj selectedConfig, AppConfigObj config) {
    if (selectedConfig == null || config == null)
      return false;
    return this.selectedConfig.envName.equals(config.envName);
  }

  private boolean isAddNewConfig(AppConfigObj selectedConfig) {
    // A null config or an empty id is never treated as the sentinel; the id is compared without
    // regard to case.
    if (selectedConfig == null || isEmptyStr(selectedConfig.id))
      return false;
    return selectedConfig.id.equalsIgnoreCase("ADD_NEW");
  }

  private boolean doDevCodeMatch(String devCode) {
    DeveloperInfo developerInfo = bneAppInfo();
    // With no matching developer info, no PIN can pass.
    if (developerInfo == null) return false;
    return developerInfo.doDevCodeMatch(devCode);
  }


  /**
   * @return the developer info whose {@link DeveloperInfo#appUniqueId} equals the application's
   * eoAppMainPk value; if there is none, the first developer info with an empty
   * {@link DeveloperInfo#appUniqueId}, or null.
   */
  public DeveloperInfo bneAppInfo() {

    // A null or empty list yields null, which makes every PIN check fail.
    if(isEmpty(mAppConfigList))
      return null;

    DeveloperInfo aidInfo = mAppConfigList.stream()
            .filter(developerInfo -> FNObjectUtil.stringValue(application().eoAppMainPk()).equals(developerInfo.appUniqueId))
            .findFirst().orElse(null);

    return aidInfo != null ? aidInfo : mAppConfigList.stream()
            .filter(developerInfo -> FNObjectUtil.isEmptyStr(developerInfo.appUniqueId))
            .findFirst().orElse(null);
  }

  @Override
  public void execute(View v) {
    // Before login, submit checks the PIN only. After login, the list view saves at once, but the
    // temporary-server form saves only when addNewServer accepts the URL.
    if (v.getId() == binding.layoutFooter.submitButton.getId()) {
      if (!this.isAuthenticated) {
        // This local shadows the field; only afterAuthLoadView sets the field to true.
        boolean isAuthenticated = doDevCodeMatch(getTextFromView(binding.ssoPin));
        if (!isAuthenticated) {
          FNUIUtil.showToast(R.string.invalid_pin);
        } else {
          loadSSOConfig();
        }
      } else if (!isNewServerView || addNewServer() != null) {
        application().setLoggingEnabled(binding.enableLogging.isChecked());
        application().setLogHttpReqResEnable(binding.enableHttpLogging.isChecked());
        selectedConfig.isTestingEnabled = binding.enableTesting.isChecked();
        application().setAppConfigObj(selectedConfig);
        setEnableSupportLogin(binding.enableSupportLogin.isChecked());
        onSubmit();
        dismiss();
      }
    } else if (v.getId() == binding.layoutFooter.cancelButton.getId()) {
      // In the temporary-server form, Cancel acts as Back: it restores the list, hides the
      // switches and disables submit until a row is picked again through enableDisableView.
      if (isNewServerView) {
        isNewServerView = false;
        binding.title.setText(R.string.developer_settings);
        binding.layoutFooter.cancelButton.setText(R.string.cancel);
        binding.newConfigLayout.setVisibility(View.GONE);
        binding.ssoList.setVisibility(View.VISIBLE);
        binding.enableLogging.setVisibility(View.GONE);
        binding.enableHttpLogging.setVisibility(View.GONE);
        binding.enableTesting.setVisibility(View.GONE);
        binding.enableSupportLogin.setVisibility(View.GONE);
        binding.enableSupportLogin.setChecked(false);
        if(enableSupportLogin){
          binding.enableSupportLoginBttn.setVisibility(View.VISIBLE);
        }
        binding.layoutFooter.submitButton.setEnabled(false);
        binding.tempServerBttn.setVisibility(View.VISIBLE);
        listAdapter.setItems(mSSOConfigList);
      } else {
        dismiss();
      }
    } else if (v.getId() == R.id.tempServerBttn) {
      // Opens the temporary-server form with the sentinel as the selection and SSO checked by
      // default.
      selectedConfig = dummyAppConfig();
      binding.tempServerBttn.setVisibility(View.INVISIBLE);
      isNewServerView = true;
      binding.layoutFooter.cancelButton.setText(R.string.back);
      binding.newConfigLayout.setVisibility(View.VISIBLE);
      binding.ssoList.setVisibility(View.GONE);
      binding.title.setText(selectedConfig.envName);
      binding.isSSOUrlView.setChecked(true);
      binding.enableLogging.setVisibility(View.VISIBLE);
      binding.enableHttpLogging.setVisibility(View.VISIBLE);
      binding.enableTesting.setVisibility(View.VISIBLE);
      binding.enableSupportLoginBttn.setVisibility(View.GONE);
      binding.enableSupportLogin.setVisibility(View.VISIBLE);
      binding.enableSupportLogin.setChecked(false);
      binding.layoutFooter.submitButton.setEnabled(true);
    } else if (v.getId() == R.id.enableSupportLoginBttn) {
      setEnableSupportLogin(false);
      onSubmit();
      dismiss();
    } else if (v.getId() == binding.btnViewLogs.getId()) {
      new FNLogViewDialog().show();
      dismiss();
    }
  }

  public boolean isEnableSupportLogin() {
    return enableSupportLogin;
  }

  public void setEnableSupportLogin(boolean enableSupportLogin) {
    this.enableSupportLogin = enableSupportLogin;
  }

  @Override
  public void onAppUrlLoadTaskComplete(ArrayList<AppConfigObj> result) {
    // A null result becomes an empty list, so the adapter always gets a list.
    if (result == null)
      mSSOConfigList = new ArrayList<>();
    else
      mSSOConfigList = result;
    afterAuthLoadView();
  }

  /** This method will be called on submit, use for customization if needed */
  public void onSubmit() {
  }
}
