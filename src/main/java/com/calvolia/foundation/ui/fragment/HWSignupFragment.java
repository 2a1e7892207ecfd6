/*
 * Runs a signup screen with two flows, picked by the activity's signup type. The owner flow checks
 * the entered details with the backend and opens the OTP page. The employee flow lets the user
 * search places, resolves one place to a single site, and sends a signup with that site's manager
 * email; the user can instead type a manager email or phone number. The field currentpageId
 * decides which layout groups are visible and which branch each click takes. A signup tap first
 * makes sure an app-instance login response is cached on the application, fetching it once through
 * getInstanceUrl, and only then continues the chosen flow.
 */
package com.calvolia.foundation.ui.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.foundation.FNApplicationHelper;
import com.android.foundation.entity.FNView;
import com.android.foundation.helper.FNLocaleHelper;
import com.android.foundation.httpworker.FNHttpRequest;
import com.android.foundation.httpworker.FNHttpUtil;
import com.android.foundation.opt.FNEnum;
import com.android.foundation.ui.adapter.FNListAdapter;
import com.android.foundation.ui.adapter.PatternTextWatcher;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.ui.listener.FNOnClickListener;
import com.android.foundation.util.FNEncryption;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNUIUtil;
import com.android.foundation.util.FNUtil;
import com.google.gson.reflect.TypeToken;
import com.calvolia.foundation.GooglePlaceService;
import com.calvolia.foundation.HWApplication;
import com.calvolia.foundation.ISignupService;
import com.calvolia.foundation.R;
import com.calvolia.foundation.bean.BNESignUpCredentials;
import com.calvolia.foundation.databinding.FragmentSignupBinding;
import com.calvolia.foundation.entity.EOLoginResponse;
import com.calvolia.foundation.entity.EOOtpTimer;
import com.calvolia.foundation.entity.EOSearchSite;
import com.calvolia.foundation.entity.HWCountry;
import com.calvolia.foundation.factory.HWSignupServiceFactory;

import java.util.ArrayList;

public class HWSignupFragment extends HWAuthFragment<FragmentSignupBinding>
    implements GooglePlaceService.IGooglePlaceCallback {
  /**
   * Timing result of the last customer-exists request; its OTP expiry and resend times are handed
   * to the login activity before the OTP page opens.
   */
  private EOOtpTimer eoOtpTimer;

  @Override
  protected FragmentSignupBinding inflateBinding(LayoutInflater inflater, ViewGroup container) {
    return FragmentSignupBinding.inflate(inflater, container, false);
  }

  /**
   * Current sub-page of the screen. It stays null until onResume sees a signup type, and while it
   * is null switchPageView does nothing and validation treats the page as neither owner nor
   * employee.
   */
  private FNEnum currentpageId;

  @Override
  public void onResume() {
    super.onResume();
    // Clearing the cached login response makes the next signup tap fetch the app instance again in
    // getInstanceUrl.
    FNApplicationHelper.application(HWApplication.class).setLoginResponse(null);
    // With no signup type set, currentpageId keeps whatever value it already had and the views are
    // not switched.
    if(isEmpty(getLoginActivity().getSignUpType())) return;

    // The employee page is chosen only when the app allows employee signup and the activity asked
    // for EMP_SIGNUP; every other case, including EMP_SIGNUP with employee signup disabled, falls
    // back to OWNER_SIGNUP.
    currentpageId = hwApplication().allowEmployeeSignup() && getLoginActivity().getSignUpType() == FNEnum.EMP_SIGNUP
                    ? FNEnum.EMP_SIGNUP : FNEnum.OWNER_SIGNUP;
    switchPageView();
  }

  @Override protected void loadView() {
    // The pattern is anchored and uses `*`, so it matches an empty name and any mix of whitespace,
    // ASCII letters, digits, the listed accented letters and the characters . , ' ` ~ -.
    PatternTextWatcher INPUT_FILTER = new PatternTextWatcher("^[\\sA-Za-z0-9éôÉèàêç.,'`~-]*$");
    binding.fullNameView.addTextChangedListener(INPUT_FILTER);
    binding.phoneNoView.setTextColor(android.R.color.white);
  }

  /**
   * Each of these views calls execute through this fragment, which tells them apart by view id.
   */
  @Override protected void setClickListeners() {
    binding.loginLayout.setOnClickListener(this);
    binding.signupButton.setOnClickListener(this);
    binding.signupDisclaimerView.setOnClickListener(this);
    binding.signupManagerMailBtn.setOnClickListener(this);
    binding.requestInviteBtn.setOnClickListener(this);
    binding.managerInviteBtn.setOnClickListener(this);
    binding.successOkBtn.setOnClickListener(this);
    binding.cancelView.setOnClickListener(this);
    binding.clear.setOnClickListener(this);
    binding.emailIdView.addTextChangedListener(FNUtil.validEmailChecker(binding.validEmailIndicator));
    binding.siteSearchBox.addTextChangedListener(siteSearchWatcher);
    // Returning false lets the default editor action still run after the keyboard is hidden.
    binding.siteSearchBox.setOnEditorActionListener((v, actionId, event) -> {
      if(isDoneOnEnter(event, actionId)) FNUIUtil.hideSoftKeyboard(getHostActivity());
      return false;
    });
  }

  @Override protected void setAccessibility() {
    switchPageView();
  }

  /**
   * Each case sets only some views, so views it leaves out keep their earlier visibility. For
   * example, EMP_MANUAL_SELECTION does not touch newEmployeeView, and OWNER_SIGNUP does not touch
   * cancelView.
   */
  private void switchPageView() {
    if(currentpageId == null) return;
    switch(currentpageId) {
      case OWNER_SIGNUP:
        binding.newEmployeeView.setVisibility(View.GONE);
        binding.inputLayout.setVisibility(View.VISIBLE);
        binding.siteSelectionLayout.setVisibility(View.GONE);
        binding.successMsgLayout.setVisibility(View.GONE);
        binding.managerEmailLayout.setVisibility(View.GONE);
        binding.phoneNoView.setHint(R.string.phone_number);
        break;
      case EMP_SIGNUP:
        binding.newEmployeeView.setVisibility(View.VISIBLE);
        binding.inputLayout.setVisibility(View.VISIBLE);
        binding.cancelView.setVisibility(View.GONE);
        binding.successMsgLayout.setVisibility(View.GONE);
        binding.siteSelectionLayout.setVisibility(View.GONE);
        binding.managerEmailLayout.setVisibility(View.GONE);
        binding.phoneNoView.setHint(R.string.phoneNumber);
        break;
      case EMP_MANUAL_SELECTION:
        binding.inputLayout.setVisibility(View.GONE);
        binding.siteSelectionLayout.setVisibility(View.GONE);
        binding.successMsgLayout.setVisibility(View.GONE);
        binding.managerEmailLayout.setVisibility(View.VISIBLE);
        binding.cancelView.setVisibility(View.VISIBLE);
        break;
      case EMP_SIGNUP_SUCCESS:
        binding.cancelView.setVisibility(View.GONE);
        binding.inputLayout.setVisibility(View.GONE);
        binding.managerEmailLayout.setVisibility(View.GONE);
        binding.successMsgLayout.setVisibility(View.VISIBLE);
        break;
    }
  }

  /**
   * Shows the site search step by setting visibilities directly, because the EMP_SIGNUP case of
   * switchPageView would show the input form instead. It sets currentpageId to EMP_SIGNUP so that
   * the cancel and request-invite branches of execute treat this as the site step.
   */
  private void siteSelectionProcess() {
    currentpageId = FNEnum.EMP_SIGNUP;
    binding.requestInviteBtn.setVisibility(View.GONE);
    // The tag is cleared before the text so that no previously resolved site survives. When
    // setText runs, siteSearchWatcher sees no tag, hides the clear button for the empty text and
    // drops the old adapter.
    binding.siteSearchBox.setTag(null);
    binding.siteSearchBox.setText(null);
    FNUIUtil.setBackgroundRect(binding.siteSearchContainer, android.R.color.white,
                               getDimension(R.dimen._10dp));
    getLoginActivity().setAppLogoVisibility(View.GONE);
    binding.inputLayout.setVisibility(View.GONE);
    binding.managerEmailLayout.setVisibility(View.GONE);
    binding.successMsgLayout.setVisibility(View.GONE);
    binding.siteSelectionLayout.setVisibility(View.VISIBLE);
    binding.cancelView.setVisibility(View.VISIBLE);
    binding.noResultView.setVisibility(View.GONE);
  }

  @Override public int bottomText() {
    if(currentpageId != null && currentpageId.equals(FNEnum.SIGNUP_OPTION)) {
      return R.string.back_to_login;
    }
    return super.bottomText();
  }

  @Override public String previousPageId() { return "LOGIN_PAGE"; }

  /**
   * Once the OTP request has stored SIGNUP_PAGE as the previous page, the form keeps its values.
   * Returning from the OTP page therefore shows the same input, and any other previous page wipes
   * the four fields.
   */
  @Override
  protected void resetViews() {
    String pageName = application().appDataForKey("PreviousAccessPage", String.class);
    if(!isEmptyStr(pageName) && pageName.equalsIgnoreCase("SIGNUP_PAGE")) return;
    binding.fullNameView.setText(null);
    binding.emailIdView.setText(null);
    binding.phoneNoView.reset();
    binding.managerEmailId.setText(null);
  }

  @Override public void execute(final View view) {
    if(view.getId() == binding.loginLayout.getId()) {
      // Clearing the signup type makes the next onResume return early. Storing LOGIN_PAGE means
      // resetViews will clear the fields the next time they are reset.
      getLoginActivity().setSignUpType(null);
      getLoginActivity().openPageForId("LOGIN_PAGE");
      application().storeAppData("PreviousAccessPage", "LOGIN_PAGE");
    } else if(view.getId() == binding.signupButton.getId() && isValidLogin()) {
      getInstanceUrl(view);
    } else if(view.getId() == binding.signupDisclaimerView.getId()) {
      openTermsDisclaimerDialog();
    } else if(view.getId() == binding.requestInviteBtn.getId()) {
      // An invite is requested only on the site step and only after onSiteListReceived has stored
      // exactly one resolved site in the search box tag.
      if(currentpageId == FNEnum.EMP_SIGNUP && !isEmpty(binding.siteSearchBox.getTag())) {
        doSignup(view);
      }
    } else if(view.getId() == binding.signupManagerMailBtn.getId()) {
      currentpageId = FNEnum.EMP_MANUAL_SELECTION;
      FNUIUtil.setBackgroundRect(binding.mgrEmailIdLayout, android.R.color.white,
                                 getDimension(R.dimen._10dp));
      binding.siteSearchBox.setText(null);
      switchPageView();
    } else if(view.getId() == binding.cancelView.getId()) {
      if(currentpageId == FNEnum.EMP_SIGNUP) {
        getLoginActivity().setAppLogoVisibility(View.VISIBLE);
        binding.cancelView.setVisibility(View.GONE);
        binding.siteSelectionLayout.setVisibility(View.GONE);
        binding.inputLayout.setVisibility(View.VISIBLE);
      } else if(currentpageId == FNEnum.EMP_MANUAL_SELECTION) {
        currentpageId = FNEnum.EMP_SIGNUP;
        binding.managerEmailId.setText("");
        siteSelectionProcess();
      }
    } else if(view.getId() == binding.managerInviteBtn.getId()) {
      // The manager contact is accepted if it is a valid email or all digits. For example,
      // "5551234" passes as digits, while "abc" fails and shows the invalid-contact message; an
      // empty field shows the blank message instead.
      if(isEmpty(getTextFromView(binding.managerEmailId))
         || (!FNUtil.isValidEmail(getTextFromView(binding.managerEmailId)) &&
         !isDigits(getTextFromView(binding.managerEmailId)))) {
        FNUIUtil.showDialog(isEmptyView(binding.managerEmailId) ? R.string.enter_blank_mgr_email
                                                                : R.string.enter_valid_mgr_email_phone);
      } else {
        doSignup(view);
      }
    } else if(view.getId() == binding.successOkBtn.getId()) {
      getLoginActivity().setAppLogoVisibility(View.VISIBLE);
      getLoginActivity().openPageForId("LOGIN_PAGE");
    } else if(view.getId() == binding.clear.getId()) {
      binding.signupManagerMailBtn.setVisibility(View.VISIBLE);
      binding.requestInviteBtn.setVisibility(View.GONE);
      binding.siteSearchBox.setText(null);
      binding.siteSearchBox.setTag(null);
      FNUIUtil.showKeyBoard(getActivity(), binding.siteSearchBox);
    }
  }

  @Override protected void onGenerateOtp(boolean reGenereate) {

  }

  /**
   * Sends the owner's details to the customer-exists action. The phone value is the country code
   * without its plus followed by the local number, so code 1 and number 5551234 give "15551234".
   * The X-Api-Key header is the SHA-1 of the ":"-join of an array holding only the email.
   */
  public void signUpOTPGenerate(View view) {
    // Phone Number Should be added in BE Request for OTP

    final HWCountry selectedCountry = binding.phoneNoView.selectedCountry();
    FNHttpRequest request = FNHttpUtil
        .initPostRequest("RIBLoginBean_checkCustExist", new FNView(view),
            hwApplication().actionURLs("RIBLoginBean_checkCustExist"));
    request.addToObjectHash("phoneNumber",
        selectedCountry.countryCodeWithoutPlus() + binding.phoneNoView.getValue());
    request.addToObjectHash("emailID", getTextFromView(binding.emailIdView));

    request.addHeader("X-Api-Key", FNEncryption.getSHA1String(
        FNObjectUtil.join(":", new Object[]{getTextFromView(binding.emailIdView)})));
    request.setResultEntityType(EOOtpTimer.class);
    // On success the OTP timers go to the activity and SIGNUP_PAGE is stored so resetViews keeps
    // the form. The login id is the email for a restricted country and the local number otherwise,
    // and the last SignUpKey flag is the opposite of isRestrictedCountry. The locale is then set
    // with the country code before the OTP page opens.
    FNHttpUtil.doRequest((r, response) -> {
      eoOtpTimer = (EOOtpTimer) response.resultObject();
      getLoginActivity().setOtpExpire(eoOtpTimer.otpExpiryTime);
      getLoginActivity().setResendOtp(eoOtpTimer.resendOTPTime);
      application().storeAppData("PreviousAccessPage", "SIGNUP_PAGE");
      getLoginActivity().setLoginID(eoOtpTimer.isRestrictedCountry ? getTextFromView(binding.emailIdView)
              : binding.phoneNoView.getValue());
      SignUpKey data = new SignUpKey(
          getTextFromView(binding.emailIdView), binding.phoneNoView.getValue(),
          getTextFromView(binding.fullNameView), selectedCountry.code, selectedCountry.countryCodeWithoutPlus(),
          !eoOtpTimer.isRestrictedCountry);
      application().storeAppData("signUpData", data);
      application().storeAppData(HWOtpVarifyFragment.COUNTRY_ISD_CODE, selectedCountry.isdCode);
      FNLocaleHelper.setLocale(getHostActivity(), application().languageCode(), selectedCountry.code);
      getLoginActivity().openPageForId("OTP_SIGNUP_PAGE");
    }, request);
  }

  /**
   * Clears the tag first, so an earlier resolved site is dropped even when the key is empty. The
   * key passed in from createRow is a place id, and the response is typed as a list of
   * EOSearchSite through TypeToken.
   */
  private void getSiteList(String searchKey) {
    binding.siteSearchBox.setTag(null);
    if(isEmptyStr(searchKey)) return;
    binding.signupManagerMailBtn.setVisibility(View.VISIBLE);
    binding.requestInviteBtn.setVisibility(View.GONE);
    FNHttpRequest request = FNHttpUtil
        .initPostRequest("RIBAdminBean_siteList", new FNView("PAGE_LOAD", "PAGE_LOAD"),
            application().actionURLs("RIBAdminBean_siteList"));
    request.addToObjectHash("searchKey", searchKey);
    request.setResultEntityType(new TypeToken<ArrayList<EOSearchSite>>() {}.getType());
    startHttpWorker((r, response) -> {
      onSiteListReceived((ArrayList<EOSearchSite>) response.resultObject());
    }, request);
  }

  /**
   * Only a result of exactly one site counts as resolved. Zero sites, a null list or two or more
   * sites show the no-result view and leave the tag null, so request-invite stays hidden.
   */
  private void onSiteListReceived(ArrayList<EOSearchSite> siteList) {
    binding.siteSearchBox.dismissDropDown();
    if(isEmpty(siteList) || siteList.size() > 1) {
      binding.noResultView.setVisibility(View.VISIBLE);
    } else {
      binding.noResultView.setVisibility(View.GONE);
      FNUIUtil.hideSoftKeyboard(getHostActivity());
      binding.siteSearchBox.setTag(siteList.get(0));
      binding.signupManagerMailBtn.setVisibility(View.GONE);
      binding.requestInviteBtn.setVisibility(View.VISIBLE);
    }
  }

  private void openTermsDisclaimerDialog() {
    HWTermsConditionsDialog tcDialog = new HWTermsConditionsDialog(getActivity());
    tcDialog.show(getString(R.string.terms_and_conditions));
  }

  /**
   * Runs the same validation again before building the credentials, with an empty string as the
   * third value. A site from the tag supplies its manager email lowercased and trimmed, while a
   * manual entry is used as typed.
   */
  private void doSignup(View view) {
    if(!isValidLogin()) return;
    BNESignUpCredentials signUp = new BNESignUpCredentials(getTextFromView(binding.fullNameView),
        getTextFromView(binding.emailIdView), "",
        binding.phoneNoView.getValue());
    if(FNEnum.EMP_SIGNUP == currentpageId && !isEmpty(binding.siteSearchBox.getTag())) {
      EOSearchSite e = (EOSearchSite) binding.siteSearchBox.getTag();
      signUp.managerEmailID = e.managerEmailID.toLowerCase().trim();
      signUp.sitePk = e.primaryKey;
    } else if(FNEnum.EMP_MANUAL_SELECTION == currentpageId
              && isNonEmptyStr(getTextFromView(binding.managerEmailId))) {
      signUp.managerEmailID = getTextFromView(binding.managerEmailId);
    }
    // The success callback, which switches to EMP_SIGNUP_SUCCESS, is passed only when a manager
    // contact was set; an owner-style signup with no manager contact passes null.
    ISignupService.ISignupSuccessCallBack callBack = isNonEmptyStr(signUp.managerEmailID)
                                                     ? this::onSuccessEmpSignup : null;
    HWSignupServiceFactory.factory().registerNewUser(getActivity(), view, true, signUp, callBack);
  }

  /**
   * Checks run in order and the first failure shows its dialog. A blank phone is rejected only on
   * OWNER_SIGNUP, so an employee may leave it empty. A non-empty phone that fails
   * isValidPhoneNumber is rejected on EMP_SIGNUP or OWNER_SIGNUP. On EMP_MANUAL_SELECTION, only
   * the name and email are checked.
   */
  private boolean isValidLogin() {
    String fullName = getTextFromView(binding.fullNameView),
        email = getTextFromView(binding.emailIdView),
        phoneNumber = binding.phoneNoView.getValue();

    if(isEmptyStr(fullName)) {
      FNUIUtil.showDialog(R.string.fullname_cant_blank);
      return false;
    } else if(isEmptyStr(email)) {
      FNUIUtil.showDialog(R.string.email_id_cannot_be_blank);
      return false;
    } else if(!FNUtil.isValidEmail(email)) {
      FNUIUtil.showDialog(R.string.enterValidMail);
      return false;
    } else if(isEmptyStr(phoneNumber) && currentpageId == FNEnum.OWNER_SIGNUP) {
      FNUIUtil.showDialog(R.string.phone_blank_msg);
      return false;
    } else if(!binding.phoneNoView.isValidPhoneNumber()
              && (currentpageId == FNEnum.EMP_SIGNUP || currentpageId == FNEnum.OWNER_SIGNUP)
              && isNonEmptyStr(phoneNumber)) {
      FNUIUtil.showDialog(R.string.empty_phone_number);
      return false;
    }
    return true;
  }

  private void onSuccessEmpSignup() {
    currentpageId = FNEnum.EMP_SIGNUP_SUCCESS;
    switchPageView();
  }

  /**
   * The app-instance request runs only while no login response is cached. Its header is the SHA-1
   * of the app primary key and version name joined with ":".
   */
  private void getInstanceUrl(final View view) {
    if(FNApplicationHelper.application(HWApplication.class).getLoginResponse() == null) {
      FNHttpRequest request = FNHttpUtil
          .initPostRequest("AjaxBean_getAppInstance", new FNView(view),
                  application().actionURLs("AjaxBean_getAppInstance"));
      request.addToQueryParamHash("deviceModel", application().deviceModel());
      request.addToQueryParamHash("deviceOS", application().deviceOS());
      request.addToObjectHash("appPK", application().eoAppMainPk());
      request.addToObjectHash("appVersion", application().versionName());
      request.addToObjectHash("deviceType", application().deviceType());
      request.addToObjectHash("appType", hwApplication().appType());

      request.addHeader("X-Api-Key", FNEncryption
              .getSHA1String(FNObjectUtil
                      .join(":", new Object[]{application().eoAppMainPk(), application().versionName()})));

      request.setResultEntityType(EOLoginResponse.class);
      startHttpWorker((r, response) -> {
        EOLoginResponse loginResponse = (EOLoginResponse) response.resultObject();
        FNApplicationHelper.application(HWApplication.class).setLoginResponse(loginResponse);
        // The search threshold is set only when a response is fetched; with a cached response, the
        // box keeps its earlier threshold.
        binding.siteSearchBox.setThreshold(loginResponse.charCountForPlaceSearch());
        if(currentpageId == FNEnum.EMP_SIGNUP) {
          siteSelectionProcess();
        } else if(currentpageId == FNEnum.OWNER_SIGNUP) {
          signUpOTPGenerate(view);
        }
      }, request);
    } else {
      if(currentpageId == FNEnum.EMP_SIGNUP) {
        siteSelectionProcess();
      } else if(currentpageId == FNEnum.OWNER_SIGNUP) {
        signUpOTPGenerate(view);
      }
    }
  }

  /**
   * The drop-down opens only for a non-empty list whose text does not already equal the resolved
   * site's name, ignoring case. A late place result therefore does not reopen the list over a site
   * already chosen.
   */
  @Override public void onPlaceSearchResult(ArrayList<GooglePlaceService.GooglePlacesResult> list) {
    binding.siteSearchBox.setAdapter(new FNListAdapter(getHostActivity(), list, this, R.layout.site_search_item));
    Object tag = binding.siteSearchBox.getTag();
    if(!isEmpty(list) && (!(tag instanceof EOSearchSite) ||
                          !((EOSearchSite) tag).orgName.equalsIgnoreCase(getTextFromView(binding.siteSearchBox)))) {
      binding.siteSearchBox.showDropDown();
    } else {
      binding.siteSearchBox.dismissDropDown();
    }
  }

  @Override
  public void createRow(View row, Object item, int position) {
    GooglePlaceService.GooglePlacesResult res = (GooglePlaceService.GooglePlacesResult) item;
    FNTextView storeNameView = row.findViewById(R.id.storeName);
    FNTextView storeAddressView = row.findViewById(R.id.storeAddress);
    View divider = row.findViewById(R.id.rowDivider);
    storeNameView.setText(res.primaryAddress);
    storeAddressView.setText(res.secondaryAddress);
    // The divider is shown only on a row whose result is marked as the last item.
    divider.setVisibility(res.isLastItem ? View.VISIBLE : View.GONE);
    row.setOnClickListener((FNOnClickListener) v -> {
      FNUIUtil.hideSoftKeyboard(getHostActivity());
      // Setting the text runs siteSearchWatcher, which may start another place search. The
      // dismissDropDown call at the end closes any list already shown, and getSiteList resolves
      // the place id to a site.
      binding.siteSearchBox.setText(res.primaryAddress.concat(" ").concat(res.secondaryAddress));
      binding.siteSearchBox.setText(
          FNObjectUtil.join(" ", new Object[]{res.primaryAddress, res.secondaryAddress}));
      getSiteList(res.placeId);
      binding.siteSearchBox.dismissDropDown();
    });
  }

  private final TextWatcher siteSearchWatcher = new TextWatcher() {
    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
      // Keeps the cursor at the end of the text, or at 0 when the text is empty.
      binding.siteSearchBox.setSelection(isNonEmptyStr(s.toString()) ? s.length() : 0);
      // Text equal to the resolved site's name is skipped, so matching text does not restart the
      // search or reset the adapter.
      if(isEmpty(binding.siteSearchBox.getTag()) ||
         !((EOSearchSite) binding.siteSearchBox.getTag()).orgName
             .equalsIgnoreCase(binding.siteSearchBox.getText().toString())) {
        // A count above zero means characters were inserted, which brings back the manual manager
        // option.
        if(count > 0) binding.signupManagerMailBtn.setVisibility(View.VISIBLE);
        binding.clear
            .setVisibility(count > 0 || isNonEmptyStr(s.toString()) ? View.VISIBLE : View.GONE);
        binding.siteSearchBox.setAdapter(null);
        binding.noResultView.setVisibility(View.GONE);
        // A place search starts once the length reaches the threshold; with a threshold of 3, "ab"
        // does not search and "abc" does.
        if(s.length() >= binding.siteSearchBox.getThreshold())
          GooglePlaceService.service().filter(s, HWSignupFragment.this);
      }
    }

    @Override public void afterTextChanged(Editable s) {

    }
  };
}
