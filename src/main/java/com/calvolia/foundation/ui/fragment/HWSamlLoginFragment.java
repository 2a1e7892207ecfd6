/*
 * Lets the user choose a SAML-enabled environment from an autocomplete field and opens the SAML
 * login for that environment's URL. Every onResume reloads the app config, keeps only SAML-enabled
 * entries sorted by environmentID, and binds them to the field through an FNListAdapter whose rows
 * are filled by createRow. The chosen entry is held as the field's tag: a suggestion click sets it
 * and any text edit clears it. On login, typed text that matches an environment name, ignoring
 * case, also counts as a choice.
 */
package com.calvolia.foundation.ui.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.foundation.entity.AppConfigObj;
import com.android.foundation.entity.SAMLConfig;
import com.android.foundation.factory.FNLoginServiceFactory;
import com.android.foundation.sorting.FNListSort;
import com.android.foundation.task.FNAppConfigLoadTask;
import com.android.foundation.ui.adapter.FNListAdapter;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNUIUtil;
import com.calvolia.foundation.R;
import com.calvolia.foundation.databinding.FragmentSamlLoginBinding;

import java.util.ArrayList;

public class HWSamlLoginFragment extends HWAuthFragment<FragmentSamlLoginBinding>
{

  /**
   * Filled asynchronously by the config load callback; it stays empty until that callback adds
   * entries.
   */
  protected ArrayList<AppConfigObj> samlConfigList;

  @Override
  public void onResume()
  {
    super.onResume();
    loadSamlConfigList();
  }

  @Override
  protected FragmentSamlLoginBinding inflateBinding(LayoutInflater layoutInflater, ViewGroup container) {
    return FragmentSamlLoginBinding.inflate(layoutInflater, container, false);
  }

  @Override
  protected void dataToView()
  {
    if (isNonEmpty(samlConfigList))
    {
      loadSamlInputView();
    }
  }

  @Override
  protected void setClickListeners()
  {
    binding.loginButton.setOnClickListener(this);
    binding.samlLoginInputView.addTextChangedListener(new TextWatcher()
    {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count)
      {
        // Any edit drops the previous choice, so a stale tag cannot outlive changed text.
        binding.samlLoginInputView.setTag(null);
      }

      @Override
      public void afterTextChanged(Editable s) { }
    });
    binding.samlLoginInputView.setOnItemClickListener((parent, view, position, id) -> binding.samlLoginInputView.setTag(parent.getAdapter().getItem(position)));
  }

  protected void loadSamlInputView()
  {
    final FNListAdapter fnListAdapter = new FNListAdapter(getActivity(), samlConfigList, this, R.layout.saml_row);
    binding.samlLoginInputView.setAdapter(fnListAdapter);
    // Suggestions appear after a single typed character.
    binding.samlLoginInputView.setThreshold(1);
  }
  
  private void loadSamlConfigList()
  {
    // A fresh list on each resume keeps entries from piling up across resumes.
    samlConfigList = new ArrayList<>();
    final FNAppConfigLoadTask<ArrayList<AppConfigObj>> appConfigLoadTask = new FNAppConfigLoadTask<>(appConfigObjs -> {
      if(!isEmpty(appConfigObjs))
      {
        for (AppConfigObj appConfigObj : appConfigObjs)
        {
          if (appConfigObj.isSAMLEnabled)
          {
            samlConfigList.add(appConfigObj);
          }
          if (FNObjectUtil.isNonEmpty(samlConfigList)) {
            FNListSort.sort(samlConfigList, "environmentID");
            loadSamlInputView();
          }
        }
      }
    });
    appConfigLoadTask.loadAppUrlConfig();
  }

  @Override
  public int bottomText()
  {
    return R.string.back_to_normal_login;
  }

  @Override
  public String previousPageId()
  {
    return "LOGIN_PAGE";
  }

  @Override
  protected void resetViews()
  {
    binding.samlLoginInputView.setTag(null);
    binding.samlLoginInputView.setText(null);
  }

  @Override
  public void execute(final View view)
  {
    if (view.getId() == binding.loginButton.getId())
    {
      if (!isEmpty(samlConfigList))
      {
        final String samlLoginID = getTextFromView(binding.samlLoginInputView);
        // Fallback when the user typed a name without picking a suggestion: the first environment
        // whose envName matches the text, ignoring case, becomes the choice.
        if(binding.samlLoginInputView.getTag() == null && isNonEmptyStr(samlLoginID)){
          int i = 0;
          for(; i<samlConfigList.size(); i++){
            AppConfigObj appConfigObj = samlConfigList.get(i);
            if(samlLoginID.equalsIgnoreCase(appConfigObj.envName))
            {
              binding.samlLoginInputView.setTag(appConfigObj);
              break;
            }
          }
          // no environment matched the typed name
          if(i >= samlConfigList.size() && binding.samlLoginInputView.getTag() != null){
            binding.samlLoginInputView.setTag(null);
          }
        }
        // With no choice and no match, an error dialog is shown and no SAML login starts.
        if (binding.samlLoginInputView.getTag() == null)
        {
          FNUIUtil.showDialog(R.string.invalid_saml_selection);
          return;
        }
        final SAMLConfig samlConfig = new SAMLConfig();
        samlConfig.url = ((AppConfigObj) binding.samlLoginInputView.getTag()).envUrl;
        // The environment's URL and the cookie name "userInfo" are passed together to the login
        // service's SAML activity.
        samlConfig.cookieName = "userInfo";
        FNLoginServiceFactory.factory().openSAMLActivity(samlConfig);
      }
    }
  }

  /**
   * This flow has no OTP step, so there is nothing to do here.
   */
  @Override
  protected void onGenerateOtp(boolean isForgotPassword) {

  }

  @Override
  public void createRow(final View view, final Object item)
  {
    // Each suggestion row shows the environment name and its id.
    final TextView friendlyTextController = (TextView) view.findViewById(com.android.foundation.R.id.friendlyTextView);
    final TextView customerIdTextControler = (TextView) view.findViewById(com.android.foundation.R.id.customerIdView);
    AppConfigObj appConfigObj = (AppConfigObj)item;
    friendlyTextController.setText(appConfigObj.envName);
    customerIdTextControler.setText(appConfigObj.id);
  }
}
