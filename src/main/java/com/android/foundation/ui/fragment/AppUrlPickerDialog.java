/*
 * Shows a developer-settings dialog that stays locked until a developer code is entered, then
 * lists server configurations to choose from or lets the user type a temporary server URL. On OK,
 * the logging and testing flags are applied to the chosen config, which is then stored on the
 * application. Clicks all route through execute. Before authentication, OK checks the code via
 * doDevelPwdMatch, then loadSSOConfig either reuses loaded configs or starts FNAppConfigLoadTask,
 * whose callback leads to afterAuthLoadView. The selectedConfig, isNewServerView, isAuthenticated
 * and enableSupportLogin fields carry state between these steps.
 */
package com.android.foundation.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ListView;

import com.android.foundation.FNAppConfigLoadTask;
import com.android.foundation.FNTimestamp;
import com.android.foundation.R;
import com.android.foundation.bean.BNEAppInfo;
import com.android.foundation.entity.AppConfigObj;
import com.android.foundation.helper.IAppUrlLoadTaskCallback;
import com.android.foundation.ui.adapter.FNListAdapter;
import com.android.foundation.ui.base.FNDialog;
import com.android.foundation.ui.component.FNButton;
import com.android.foundation.ui.component.FNCheckBox;
import com.android.foundation.ui.component.FNEditText;
import com.android.foundation.ui.component.FNRadioButton;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.ui.listener.FNOnClickListener;
import com.android.foundation.util.FNStringUtil;
import com.android.foundation.util.FNUIUtil;
import com.android.foundation.util.FNUtil;

import java.util.ArrayList;

public class AppUrlPickerDialog extends FNDialog implements IAppUrlLoadTaskCallback {

  /**
   * Config that OK will store. It is set by row clicks, by afterAuthLoadView to the app's current
   * config, or replaced with the placeholder when the temporary-server form opens.
   */
  protected AppConfigObj selectedConfig;
  /**
   * True while the temporary-server form is shown; it decides whether OK validates the URL and
   * whether Cancel returns to the list or closes the dialog.
   */
  protected boolean isNewServerView = false;
  private FNListAdapter           listAdapter;
  private ListView                listView;
  private FNEditText              developerPwdView;
  private FNEditText              appUrlView;
  private FNCheckBox              isSSOUrlView;
  private FNButton                okBttn;
  private FNButton                cancelBttn;
  private FNButton                addTempServerBttn;
  private FNButton                enableSupportLoginBttn;
  private FNTextView              title;
  /**
   * Switches OK from checking the developer code to saving the selection; it is set only in
   * afterAuthLoadView.
   */
  protected boolean               isAuthenticated = false;
  /**
   * Drives the support-login button's visibility and the checkbox's initial state; OK copies the
   * checkbox into it and the support-login button clears it.
   */
  private boolean                 enableSupportLogin = false;
  private ArrayList<BNEAppInfo>   mAppConfigList;
  /**
   * Server configs loaded after authentication; null until then.
   */
  private ArrayList<AppConfigObj> mSSOConfigList;
  private View                    newServerLayout;
  protected FNCheckBox            enableLogging;
  protected FNCheckBox            enableTesting;
  protected FNCheckBox            supportLoginCheckBox;
  FNTextView releaseDate;

  /**
   * Rows and radio buttons carry their AppConfigObj as a tag set in createRow; refreshing the
   * adapter re-renders every row so only the matching radio stays checked.
   */
  private FNOnClickListener checkChangedListener = new FNOnClickListener() {
    @Override
    public void execute(View view) {
      selectedConfig = (AppConfigObj) view.getTag();
      listAdapter.notifyDataSetChanged();
      enableDisableView(selectedConfig);
    }
  };

  public AppUrlPickerDialog(Activity activity, ArrayList<BNEAppInfo> ssoConfigList) {
    super(activity);
    mAppConfigList = ssoConfigList;
  }

  public ArrayList<AppConfigObj> getSSOConfigList() {
    return mSSOConfigList;
  }

  /**
   * Runs after a row pick: it leaves new-server mode, enables OK and copies the picked config's
   * flags into the checkboxes, so OK writes them back unchanged unless the user edits them.
   */
  private void enableDisableView(AppConfigObj selectedConfig) {
    enableLogging.setVisibility(View.VISIBLE);
    enableTesting.setVisibility(View.VISIBLE);
    okBttn.setEnabled(true);
    isNewServerView = false;
    if (selectedConfig != null) {
      enableLogging.setChecked(selectedConfig.isLoggingEnabled);
      enableTesting.setChecked(selectedConfig.isTestingEnabled);
    }
    supportLoginCheckBox.setVisibility(View.VISIBLE);
    supportLoginCheckBox.setChecked(enableSupportLogin);

  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.gestures_popup);
    setCanceledOnTouchOutside(false);
    if (getWindow() != null) {
      getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }
    developerPwdView = (FNEditText) findViewById(R.id.ssoPin);
    // Pressing done in the code field acts like tapping OK; returning false still lets the editor
    // handle the action itself.
    developerPwdView.setOnEditorActionListener((v, actionId, event) -> {
      if (FNUtil.isDoneOnEnter(event, actionId)) {
        AppUrlPickerDialog.this.execute(okBttn);
        FNUIUtil.hideKeyboard(application().getActivity());
      }
      return false;
    });
    releaseDate = findViewById(R.id.releaseDate);
    enableLogging = (FNCheckBox) findViewById(R.id.enableLogging);
    enableTesting = (FNCheckBox) findViewById(R.id.enableTesting);
    newServerLayout = findViewById(R.id.newConfigLayout);
    appUrlView = (FNEditText) findViewById(R.id.appUrlView);
    isSSOUrlView = (FNCheckBox) findViewById(R.id.isSSOUrlView);
    supportLoginCheckBox= (FNCheckBox) findViewById(R.id.enableSupportLogin);
    addTempServerBttn = (FNButton) findViewById(R.id.tempServerBttn);
    enableSupportLoginBttn = (FNButton) findViewById(R.id.enableSupportLoginBttn);
    title = (FNTextView) findViewById(R.id.title);
    title.setText(R.string.developer_settings);
    listView = (ListView) findViewById(R.id.ssoList);
    // Also wires OK and Cancel to execute.
    addFooter();
  }

  /**
   * Runs once configs are available, either from loadSSOConfig or from the load-task callback;
   * mSSOConfigList must already be set because the adapter is built from it.
   */
  public void afterAuthLoadView() {
    releaseDate.setText(application().getString(R.string.release_date,new FNTimestamp(1616009631167L).toCustomerFormat()));
    releaseDate.setVisibility(View.VISIBLE);
    listAdapter = new FNListAdapter(getContext(), mSSOConfigList, this, R.layout.employee_picker_row);
    listView.setAdapter(listAdapter);
    addTempServerBttn.setOnClickListener(this);
    enableSupportLoginBttn.setOnClickListener(this);
    if (enableSupportLogin) {
      enableSupportLoginBttn.setVisibility(View.VISIBLE);
    }else{
      enableSupportLoginBttn.setVisibility(View.GONE);
    }
    // Preselects the currently active config so its row appears checked.
    selectedConfig = application().appConfigObj();
    findViewById(R.id.updateServerContainer).setVisibility(View.VISIBLE);
    developerPwdView.setVisibility(View.GONE);
    isAuthenticated = true;
  }


  /**
   * Placeholder config that the temporary-server form fills in; its "ADD_NEW" id is what createRow
   * checks, and its environmentID becomes the dialog title.
   */
  private AppConfigObj dummyAppConfig() {
    AppConfigObj appConfigObj = new AppConfigObj();
    appConfigObj.environmentID = "Add temporary server";
    appConfigObj.id = "ADD_NEW";
    appConfigObj.pinCode = "1234";
    return appConfigObj;
  }

  private void addFooter() {
    okBttn = (FNButton) findViewById(R.id.submitButton);
    cancelBttn = (FNButton) findViewById(R.id.cancelButton);
    cancelBttn.setText(R.string.cancel);
    okBttn.setText(R.string.ok);
    okBttn.setOnClickListener(this);
    cancelBttn.setOnClickListener(this);
  }

  /**
   * Reuses configs that are already loaded; otherwise starts the load task, which reports back
   * through onAppUrlLoadTaskComplete.
   */
  private void loadSSOConfig() {
    if (isEmpty(mSSOConfigList)) {
      FNAppConfigLoadTask task = new FNAppConfigLoadTask(this, true);
      task.loadAppUrlConfig();
    } else {
      afterAuthLoadView();
    }
  }

  protected AppConfigObj addNewServer() {
    String ssoUrl = getTextFromView(appUrlView);
    if (isEmptyStr(ssoUrl)) {
      FNUIUtil.showToast(mActivity, "Please enter Application URL");
      return null;
    } else if (!ssoUrl.startsWith("http://") && !ssoUrl.startsWith("https://")) {
      FNUIUtil.showToast(mActivity, "Invalid Application Url");
      return null;
    }
    selectedConfig.setSsoUrl(ssoUrl+(ssoUrl.endsWith("/")?"":"/"));
    selectedConfig.isDirectUrl = !isSSOUrlView.isChecked();
    return selectedConfig;
  }

  /**
   * Adapter callback for each row: the title comes from environmentID, and the URL line is shown
   * only for the "ADD_NEW" entry.
   */
  @Override
  public <T> void createRow(View convertView, T objType) {
    final AppConfigObj appConfigObj = (AppConfigObj) objType;
    convertView.findViewById(R.id.imageView).setVisibility(View.GONE);
    FNTextView mTitle = (FNTextView) convertView.findViewById(R.id.titlename);
    FNTextView mEmail = (FNTextView) convertView.findViewById(R.id.titleEmail);
    FNRadioButton checkBox = (FNRadioButton) convertView.findViewById(R.id.employeeRadioBttn);
    mTitle.setText(appConfigObj.environmentID);
    mEmail.setText(appConfigObj.ssoUrl);
    if (appConfigObj.id != null && isNonEmptyStr(appConfigObj.id) && appConfigObj.id.equalsIgnoreCase("ADD_NEW")) {
      mEmail.setVisibility(View.VISIBLE);
    } else {
      mEmail.setVisibility(View.GONE);
    }
    // A row is checked when its environmentID equals the selection's, unless the selection is the
    // placeholder whose id is "ADD_NEW".
    if (selectedConfig != null && selectedConfig.environmentID.equals(appConfigObj.environmentID) && (isEmptyStr(selectedConfig.id) || !selectedConfig.id.equalsIgnoreCase("ADD_NEW"))) {
      checkBox.setChecked(true);
    } else {
      checkBox.setChecked(false);
    }
    checkBox.setTag(appConfigObj);
    convertView.setTag(appConfigObj);
    checkBox.setOnClickListener(checkChangedListener);
    convertView.setOnClickListener(checkChangedListener);
  }


  /**
   * Compares the entered text with the developer code of the entry chosen by bneAppInfo; it
   * returns false when no entry exists.
   */
  public boolean doDevelPwdMatch(String devPwd) {
    BNEAppInfo bneAppInfo = bneAppInfo();
    return (bneAppInfo != null) && bneAppInfo.developerCode.equals(devPwd);
  }

  /**
   * Takes the first entry whose pk matches the app's pk, falls back to the first entry, and
   * returns null only for an empty list. For example, pks [7, null] with app pk 9 select the
   * second entry.
   */
  public BNEAppInfo bneAppInfo() {
    BNEAppInfo selectedAppINfo = null;
    // an entry without a pk matches any app
    for (BNEAppInfo appInfo : mAppConfigList) {
      if (appInfo.eoAppMainPk == null || appInfo.eoAppMainPk.longValue() == application().eoAppMainPk()) {
        selectedAppINfo = appInfo;
        break;
      }
    }
    if (selectedAppINfo == null && mAppConfigList.size() > 0) {
      selectedAppINfo = mAppConfigList.get(0);
    }
    return selectedAppINfo;
  }

  /**
   * Handles clicks from OK, Cancel, the temporary-server button and the support-login button.
   */
  @Override
  public void execute(View view) {
    if (view.getId() == R.id.submitButton) {
      if (!isAuthenticated) {
        boolean doDevelPwdMatch = doDevelPwdMatch(getTextFromView(developerPwdView));
        if (!doDevelPwdMatch) {
          // A wrong code only shows a toast, so the dialog stays open for another try.
          FNUIUtil.showToast(mActivity, FNStringUtil.getStringForID(R.string.invalid_pin));
        } else {
         loadSSOConfig();
        }
      } else {
        if (isNewServerView) {
          if (addNewServer() == null) {
            return;
          }
        }
        // Here selectedConfig is either the filled-in placeholder, a picked row or the current
        // config. It is marked default and gets the checkbox flags before being handed to the
        // application.
        selectedConfig.isDefault = true;
        selectedConfig.isLoggingEnabled = enableLogging.isChecked();
        selectedConfig.isTestingEnabled = enableTesting.isChecked();
        application().setAppConfigObj(selectedConfig);
        setEnableSupportLogin(supportLoginCheckBox.isChecked());
        onSubmit();
        dismiss();
      }
    } else if (view.getId() == R.id.cancelButton) {
      // Going back from the new-server form restores the list, hides the option checkboxes and
      // disables OK until a row is picked again.
      if (isNewServerView) {
        isNewServerView = false;
        title.setText(R.string.developer_settings);
        cancelBttn.setText(R.string.cancel);
        newServerLayout.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        enableLogging.setVisibility(View.GONE);
        enableTesting.setVisibility(View.GONE);
        supportLoginCheckBox.setVisibility(View.GONE);
        supportLoginCheckBox.setChecked(false);
        if (enableSupportLogin) {
          enableSupportLoginBttn.setVisibility(View.VISIBLE);
        }
        okBttn.setEnabled(false);
        addTempServerBttn.setVisibility(View.VISIBLE);
        listAdapter.setItems(mSSOConfigList);
      } else {
        dismiss();
      }
    } else if (view.getId() == R.id.tempServerBttn) {
      // Swaps the selection for a fresh placeholder so addNewServer writes into it rather than
      // into a listed config.
      this.selectedConfig = dummyAppConfig();
      addTempServerBttn.setVisibility(View.INVISIBLE);
      isNewServerView = true;
      cancelBttn.setText("Back");
      newServerLayout.setVisibility(View.VISIBLE);
      listView.setVisibility(View.GONE);
      title.setText(this.selectedConfig.environmentID);
      isSSOUrlView.setChecked(true);
      enableLogging.setVisibility(View.VISIBLE);
      enableTesting.setVisibility(View.VISIBLE);
      enableSupportLoginBttn.setVisibility(View.GONE);
      supportLoginCheckBox.setVisibility(View.VISIBLE);
      supportLoginCheckBox.setChecked(false);
      okBttn.setEnabled(true);
    } else if (view.getId() == R.id.enableSupportLoginBttn) {
      // The support-login button clears the flag and closes through the same onSubmit hook as OK.
      setEnableSupportLogin(false);
      onSubmit();
      dismiss();
    }
  }

  /**
   * Hook for subclasses, run after OK or the support-login button saves state and before dismiss;
   * it is empty here.
   */
  public void onSubmit() {

  }

  public boolean isEnableSupportLogin() {
    return enableSupportLogin;
  }

  public void setEnableSupportLogin(boolean enableSupportLogin) {
    this.enableSupportLogin = enableSupportLogin;
  }

  @Override
  public <T> void onAppUrlLoadTaskComplete(T ssoConfigList) {
    // A null result becomes an empty list, so the adapter still builds; otherwise the result is
    // cast to a list of AppConfigObj.
    this.mSSOConfigList = (ssoConfigList == null) ? new ArrayList<>() : (ArrayList<AppConfigObj>) ssoConfigList;
    afterAuthLoadView();
  }
}
