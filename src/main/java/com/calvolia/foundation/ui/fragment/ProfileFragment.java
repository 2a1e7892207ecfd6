/*
 * Shows and edits the signed-in customer user's profile: photo, name, position, phone, email, two
 * privacy switches and the email and phone verification buttons. getRequest builds the page-load
 * request, and onServerCommunicationComplete stores the returned EOCustUser in eoCustUser before
 * calling dataToView and then setAccessibility; both of those depend on that shared field. Saving
 * copies the phone number and the privacy settings into an update request, and on success mirrors
 * the phone onto the logged-in user. A picked photo takes two chained requests: the image detail
 * is created or updated, then linked to the user, and finally the avatar and slider are refreshed.
 * The verify buttons request an OTP and open the verification fragment with its timers.
 */
package com.calvolia.foundation.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.cardview.widget.CardView;

import com.android.foundation.entity.FNView;
import com.android.foundation.factory.FNResponseUtilFactory;
import com.android.foundation.filepicker.FNFilePicker;
import com.android.foundation.filepicker.listener.FilePickerCallback;
import com.android.foundation.filepicker.model.MediaFile;
import com.android.foundation.httpworker.FNHttpRequest;
import com.android.foundation.httpworker.FNHttpResponse;
import com.android.foundation.httpworker.FNHttpUtil;
import com.android.foundation.ui.component.FNButton;
import com.android.foundation.ui.component.FNImageView;
import com.android.foundation.ui.component.FNTextSwitch;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.ui.component.FNUserImage;
import com.android.foundation.util.FNStringUtil;
import com.android.foundation.util.FNUIUtil;
import com.android.foundation.util.FNUtil;
import com.calvolia.foundation.R;
import com.calvolia.foundation.entity.EOCustUser;
import com.calvolia.foundation.entity.EOImgDetail;
import com.calvolia.foundation.entity.EOOtpTimer;
import com.calvolia.foundation.entity.HWCountry;
import com.calvolia.foundation.factory.HWCountryFactory;
import com.calvolia.foundation.ui.base.HWFragment;
import com.calvolia.foundation.ui.component.HWCellNumberField;

import java.util.ArrayList;
import java.util.Map;

public class ProfileFragment extends HWFragment {

	/**
	 * Null until the page-load response arrives. The switch listeners write directly into it, so
	 * saveChanges sends the toggled values without reading the switches again.
	 */
	private EOCustUser eoCustUser = null;
	/**
	 * Holds the latest OTP response; only its expiry and resend times are used, and both are
	 * copied into the verification bundle.
	 */
	private EOOtpTimer eoOtpTimer;
	private FNUserImage imageView;
	private FNTextView loginUserName;
	private FNTextView userprofile;
	private FNTextView userMailAdd;
	FNTextSwitch allowToViewSch = null;
	FNTextSwitch allowToViewContactInfo = null;
	private HWCellNumberField contactNo = null;
	private FNButton saveButton;
	private View changePasswordLayout;
	CardView privacyContainerView;
	CardView emailViewLayout;
	private FNButton contactNoVerify;
	private FNButton emailVerify;
	private FNImageView emailVerificationStatus;
	private FNTextView phoneWarning;

	@Override protected int fragmentLayout() {
		return R.layout.profile;
	}

	/**
	 * Binds and styles the views. The privacy card is set visible only for a user who has a
	 * schedule and was added as an employee, and the contact field is made read only here.
	 */
	@Override protected void loadView() {
		imageView = ( FNUserImage )findViewById(R.id.profileImg);
		loginUserName = ( FNTextView )findViewById(R.id.loginUserName);
		userprofile = ( FNTextView )findViewById(R.id.userprofile);
		contactNo = ( HWCellNumberField )findViewById(R.id.contactNo);
		userMailAdd = ( FNTextView )findViewById(R.id.userMailAdd);
		allowToViewSch = ( FNTextSwitch )findViewById(R.id.allowToViewSch);
		allowToViewContactInfo = ( FNTextSwitch )findViewById(R.id.allowToViewContactInfo);
		saveButton = ( FNButton )findViewById(R.id.submitButton);
		changePasswordLayout = findViewById(R.id.changePasswordLayout);
		privacyContainerView = ( CardView )findViewById(R.id.privecyContainerview);
		emailViewLayout = ( CardView )findViewById(R.id.emailviewLayout);
		phoneWarning = ( FNTextView )findViewById(R.id.warning_note);

		FNUIUtil.setBackgroundRect(emailViewLayout, android.R.color.white, getDimension(R.dimen._10dp));
		final float radius = getDimension(R.dimen._5dp);
		// The same radius repeated eight times, giving equal rounding for every corner.
		final float arr[] = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
		FNUIUtil.setBackgroundRound(changePasswordLayout, android.R.color.white, R.color.light_gray_color, 2, arr);

		findViewById(R.id.cancelButton).setVisibility(View.GONE);
		if( this.currentUser().isZipSchExist() && currentUser().isAddedAsEmployee() ) {
			privacyContainerView.setVisibility(View.VISIBLE);
		}
		FNUIUtil.setBackgroundRect(findViewById(R.id.emailContainer) ,R.color.edittext_readonly, getDimension(R.dimen._10dp));
		FNUIUtil.setBackgroundRect(contactNo ,R.color.edittext_readonly, getDimension(R.dimen._10dp));
		contactNo.setReadOnly(true);

		emailVerify = ( FNButton )findViewById(R.id.emailVerifyButton);
		contactNoVerify = ( FNButton )findViewById(R.id.phoneVerifyButton);
		emailVerificationStatus = ( FNImageView )findViewById(R.id.emailVerificationStatus);

		FNUIUtil.setBackgroundRect(emailVerify, R.color.login_button, getDimension(R.dimen._5dp));
		FNUIUtil.setBackgroundRect(contactNoVerify, R.color.login_button, getDimension(R.dimen._5dp));
	}

	@Override protected void setClickListeners() {
		emailVerify.setOnClickListener(this);
		contactNoVerify.setOnClickListener(this);
		imageView.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		changePasswordLayout.setOnClickListener(this);
	}

	@Override protected void setAccessibility() {
		checkAccessDetail(contactNo, findViewById(R.id.phoneview));
		imageView.setVisibility(isEmpty(eoCustUser) ? View.INVISIBLE : View.VISIBLE);
		changePasswordLayout.setVisibility(isEmpty(eoCustUser) ? View.GONE : View.VISIBLE);
		saveButton.setVisibility(isEmpty(eoCustUser) ? View.GONE : View.VISIBLE);
		contactNo.clearBackground();

		// The visibility checks below read user fields, so they stop here until the profile has
		// loaded.
		if( eoCustUser == null )
			return;

		final boolean isWhiteListed = HWCountryFactory.factory().isWhitelisted(eoCustUser.countryCode);
		emailVerify.setVisibility(!eoCustUser.isEmailVerified && !isEmptyStr(eoCustUser.emailID) ? View.VISIBLE : View.GONE);
		contactNoVerify.setVisibility(!eoCustUser.isMobVerified && !isEmptyStr(eoCustUser.phoneNumber) && isWhiteListed ? View.VISIBLE : View.GONE);
		phoneWarning.setVisibility(isWhiteListed ? View.GONE : View.VISIBLE);
		emailVerificationStatus.setVisibility(isEmptyStr(eoCustUser.emailID) ? View.GONE : View.VISIBLE);
	}

	/**
	 * The phone status is a check mark only when the number is verified and its country is
	 * whitelisted. A verified number from a non-whitelisted country therefore still shows the
	 * warning triangle, which matches the warning note that setAccessibility shows for it.
	 */
	@Override public void dataToView() {
		if( eoCustUser == null ) return;

		contactNo.setSelectedCountry(eoCustUser.countryCode);
		final boolean isWhiteListed = HWCountryFactory.factory().isWhitelisted(eoCustUser.countryCode);

		emailVerificationStatus.setImageDrawable(FNUIUtil.getDrawable(eoCustUser.isEmailVerified ? R.drawable.icon_check_circle_small : R.drawable.icon_exclaimation_triangle_small));
		contactNo.setStatusDrawable(FNUIUtil.getDrawable(eoCustUser.isMobVerified && isWhiteListed ? R.drawable.icon_check_circle_small : R.drawable.icon_exclaimation_triangle_small));

		imageView.setURL(eoCustUser.objUrl, eoCustUser.getTitle());
		loginUserName.setText(eoCustUser.getTitle());
		userprofile.setText(this.currentUser().empTypePosition());
		contactNo.setValue(eoCustUser.phoneNumber);
		userMailAdd.setText(eoCustUser.emailID);
		allowToViewSch.setChecked(eoCustUser.allowToViewSchedule);
		allowToViewContactInfo.setChecked(eoCustUser.showContactInfo);
		// Toggling only changes the in-memory user; nothing reaches the server until saveChanges
		// runs.
		allowToViewSch.setOnSwitchChangeListener(value -> {
			if( eoCustUser == null ) return;
			eoCustUser.allowToViewSchedule = value;
		});
		allowToViewContactInfo.setOnSwitchChangeListener(value -> {
			if( eoCustUser == null ) return;
			eoCustUser.showContactInfo = value;
		});
	}

	/**
	 * Asks for the profile section of the record keyed by the selected object's scuPK, with
	 * metadata excluded. The result key joins the data, section group and clock names with "~" to
	 * locate the EOCustUser in the response.
	 */
	@Override public FNHttpRequest getRequest() {
		FNHttpRequest request = FNHttpUtil.initPostRequest("FNPageLoadBean_getData", new FNView("PAGE_LOAD", "PAGE_LOAD"), application().actionURLs("FNPageLoadBean_getData"));
		request.addToQueryParamHash("headerID", selectedObject().scuPK);
		request.addToQueryParamHash("serialID", "EOCustUser_Profile");
		request.addToQueryParamHash("id", "PROFILE_SETT_Mobile_SecGrp");
		request.addToQueryParamHash("includeMetaData", false);
		request.addToQueryParamHash("typeID", "SECTIONGRP");
		request.addToQueryParamHash("entityName", "EOCustUser");
		request.setResultEntityType(EOCustUser.class);
		request.setResultKey("data"+"~"+"PROFILE_SETT_Mobile_SecGrp~ProfileSetting_Clock");

		return request;
	}

	/**
	 * dataToView must run before setAccessibility so the views are filled before their visibility
	 * is set from the same user.
	 */
	@Override public void onServerCommunicationComplete(FNHttpResponse response) {
		this.eoCustUser = ( EOCustUser )response.resultObject();
		dataToView();
		setAccessibility();
	}

	/**
	 * An invalid phone number stops the save before anything is changed. Otherwise the field value
	 * is written into the user, each privacy setting entry becomes an object-hash field, and on
	 * success the saved number is pushed to the logged-in user through setPhoneNumber.
	 */
	@Override public void saveChanges() {
		if( !contactNo.isValidPhoneNumber() ) {
			showErrorIndicator(R.string.phone_num_less_digit);
			return;
		}
		this.eoCustUser.phoneNumber = contactNo.getValue();
		FNHttpRequest request = FNHttpUtil.initPostRequest("EOCustUser_updateCustUser", new FNView(this.saveButton), application().actionURLs("EOCustUser_updateCustUser"));
		// Maps this request's action id to the profileSaved message.
		FNResponseUtilFactory.util().addToMap(request.actionId(), R.string.profileSaved);
		Map<String, Object> privacySettings = eoCustUser.privacySettingMap();

		for(Map.Entry<String, Object> entry : privacySettings.entrySet())
			request.addToObjectHash(entry.getKey(), entry.getValue());

		startHttpWorker((httpRequest, response) -> setPhoneNumber(eoCustUser.phoneNumber), request);
	}

	/**
	 * Dispatches clicks by view id; ids not listed here do nothing.
	 */
	@Override public void execute(View view) {
		if( view.getId() == R.id.profileImg ) {
			FNUtil.startImagePicker();
		} else if( view.getId() == R.id.submitButton ) {
			if (contactNo != null) {
				contactNo.clearFocus();
			}
			saveChanges();
		} else if( view.getId() == R.id.changePasswordLayout ) {
			openChangePasswordFragment();
		} else if( view.getId() == R.id.emailVerifyButton ) {
			verifyUserDetails(view, true);
		} else if( view.getId() == R.id.phoneVerifyButton ) {
			verifyUserDetails(view, false);
		}
	}

	/**
	 * One method serves both checks, and the flag picks both the key ("emailID" or "phoneNumber")
	 * and its value. The response supplies the OTP timers. The ISD code becomes an empty string
	 * when the user's country code has no matching country.
	 */
	public void verifyUserDetails(View view, boolean emailVerify) {
		FNHttpRequest request = FNHttpUtil.initPostRequest("RIBLoginBean_gnrateOTP", new FNView(view), hwApplication().actionURLs("RIBLoginBean_gnrateOTP"));
		request.addToObjectHash(emailVerify ? "emailID" : "phoneNumber", emailVerify ? getTextFromView(userMailAdd) : contactNo.getValue());
		request.setResultEntityType(EOOtpTimer.class);
		FNHttpUtil.doRequest((httpRequest, response) -> {
			eoOtpTimer = ( EOOtpTimer )response.resultObject();
			Bundle bundle = new Bundle();
			bundle.putString("headerTxt", FNStringUtil.getStringForID(emailVerify ? R.string.verify_email : R.string.verify_number));
			bundle.putString("userID", emailVerify ? getTextFromView(userMailAdd) : contactNo.getValue());
			HWCountry country = HWCountryFactory.factory().countryForCode(eoCustUser.countryCode);
			bundle.putString("isdCode", country != null ? country.isdCode : "");
			bundle.putBoolean("isVerifyEmail", emailVerify);
			bundle.putDouble("otpExpiryTime", eoOtpTimer.otpExpiryTime);
			bundle.putDouble("resendOtpTime", eoOtpTimer.resendOTPTime);

			updateFragment(new UserProfileVerificationFragment(), bundle);
		}, request);
	}

	/**
	 * Only a successful result for the image picker is handled. Picker errors are ignored, and
	 * only the first picked file is uploaded.
	 */
	@Override public void updateOnResult(int requestCode, int resultCode, Intent data) {
		// 510: image picker request
		if( requestCode != 510 || resultCode != Activity.RESULT_OK ) return;
		FNFilePicker.getPickedFiles(data, new FilePickerCallback() {

			@Override public void onSuccess(ArrayList<MediaFile> mediaFiles) {
				savePhotoOnServer(mediaFiles.get(0));
			}

			@Override public void onError() {
			}
		});

	}

	/**
	 * objLogoDetail above zero means the user already has an image. For example, with 42 the
	 * action is EOImgDetail_updateImage, and both headerID and imgPk are 42. With 0 the action is
	 * EOImgDetail_createEO and neither field is sent. The resulting image detail is then passed to
	 * updateCustUser.
	 */
	private void savePhotoOnServer(MediaFile pjMediaData) {
		final Long existingLogoDetail = ( eoCustUser.objLogoDetail > 0 ) ? eoCustUser.objLogoDetail : null;
		final String actionId = ( eoCustUser.objLogoDetail == 0 ) ? "EOImgDetail_createEO" : "EOImgDetail_updateImage";
		FNHttpRequest request = FNHttpUtil.initPostRequest(actionId, new FNView(imageView), application().actionURLs(actionId));
		request.addToObjectHash("detail", pjMediaData.getEncodedString());
		request.addToObjectHash("entityName", "EOCustUser");

		if( existingLogoDetail != null ) {
			request.addToQueryParamHash("headerID", existingLogoDetail);
			request.addToObjectHash("imgPk", eoCustUser.objLogoDetail); // update imgpk
		}
		request.setResultEntityType(EOImgDetail.class);
		startHttpWorker((httpRequest, response) -> updateCustUser(( EOImgDetail )response.resultObject()), request);
	}

	/**
	 * Links the new image detail's primary key to the user and resends the current email. The
	 * message choice reads objLogoDetail before onCustUserUpdated overwrites it, so 0 gives
	 * image_added and any other value gives image_updated.
	 */
	private void updateCustUser(final EOImgDetail eoImgDetail) {
		FNHttpRequest request = FNHttpUtil.initPostRequest("EOCustUser_updateCustUser", new FNView(imageView), application().actionURLs("EOCustUser_updateCustUser"));
		request.addToQueryParamHash("headerID", eoCustUser.primaryKey);
		request.addToObjectHash("objLogoDetail", eoImgDetail.primaryKey);
		request.addToObjectHash("emailID", eoCustUser.emailID);

		FNResponseUtilFactory.util().addToMap("EOCustUser_updateCustUser", ( eoCustUser.objLogoDetail == 0 ) ? R.string.image_added : R.string.image_updated);
		request.setResultEntityType(EOCustUser.class);
		startHttpWorker((httpRequest, response) -> onCustUserUpdated(( EOCustUser )response.resultObject()), request);
	}

	/**
	 * Only the logo id and URL are copied from the server copy, so any unsaved switch changes in
	 * eoCustUser are kept. The avatar and slider are then refreshed, and the visibility rules run
	 * again.
	 */
	private void onCustUserUpdated(EOCustUser updatedUser) {
		eoCustUser.objLogoDetail = updatedUser.objLogoDetail;
		eoCustUser.objUrl = updatedUser.objUrl;
		imageView.setURL(eoCustUser.objUrl, eoCustUser.getTitle());
		updateImageOnSlider(updatedUser.objUrl);
		setAccessibility();
	}

	/**
	 * Passes the loaded user as a parcelable along with the header text.
	 */
	public void openChangePasswordFragment ()
	{
		Bundle bundle = new Bundle();
		bundle.putString("headerTxt", getString(R.string.change_password));
		bundle.putParcelable("eoCustUser", eoCustUser);

		updateFragment(new ChangePasswordFragment(), bundle);
	}

	/**
	 * An empty number leaves the logged-in user's previous phone unchanged.
	 */
	public void setPhoneNumber(final String phoneNumber) {
		if( isNonEmptyStr(phoneNumber) )
			application().getLoggedInUser().phoneNumber = phoneNumber;
	}
}
