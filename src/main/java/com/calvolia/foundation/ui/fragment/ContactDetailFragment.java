/*
 * Shows a contact's picture, phone number, e-mail address and name from a BNEEmpContact read in
 * getArgs, and offers a call action. loadView, setClickListeners and setAccessibility each do
 * nothing when the contact is null. The call row is shown and clickable only when a number is
 * present. Tapping it first checks that the device has telephony, then asks the host activity for
 * permission 508. The call is placed only when permissionGranted reports that code back.
 */
package com.calvolia.foundation.ui.fragment;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;

import com.android.foundation.ui.component.FNCellNumberField;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.ui.component.FNUserImage;
import com.android.foundation.util.FNUIUtil;
import com.android.foundation.util.FNUtil;
import com.calvolia.foundation.R;
import com.calvolia.foundation.bean.BNEEmpContact;
import com.calvolia.foundation.entity.EOMessage;
import com.calvolia.foundation.ui.base.HWFragment;
import com.calvolia.foundation.util.HWUtil;

public class ContactDetailFragment extends HWFragment{
	
	private BNEEmpContact contact;
	
	@Override
	protected void getArgs(){
		super.getArgs();
		contact = (BNEEmpContact)getParcelable("contact");
	}
	
	@Override
	protected int fragmentLayout() {
		return R.layout.contact_detail;
	}
	
	@Override
	protected void loadView(){
		if(contact == null){
			return;
		}
		FNUserImage contactUserImg = (FNUserImage)findViewById(R.id.contactImg);
		contactUserImg.setURL(contact.objUrl, contact.title);
		FNCellNumberField contactNo = (FNCellNumberField)findViewById(R.id.contactNo);
		contactNo.setReadOnly(true);
		contactNo.setValue(contact.cellNumber);
		FNTextView userMailAdd = (FNTextView)findViewById(R.id.userMailAdd);
		userMailAdd.setText(contact.emailID);
		FNTextView contactName = (FNTextView)findViewById(R.id.contactName);
		contactName.setText(contact.title);
	}
	
	@Override
	protected void setClickListeners(){
		if(contact != null){
			// An empty number or address registers a null listener, so a tap on that row does
			// nothing.
			findViewById(R.id.callField).setOnClickListener(isNonEmptyStr(contact.cellNumber) ? this : null);
			findViewById(R.id.mailField).setOnClickListener(isNonEmptyStr(contact.emailID) ? this : null);	
		}
	}

	@Override
	protected void setAccessibility() {
		if(contact != null){
			findViewById(R.id.callField).setVisibility(isNonEmptyStr(contact.cellNumber) ? View.VISIBLE : View.GONE);
			// The mail option stays hidden regardless of the e-mail address
			findViewById(R.id.mailField).setVisibility(View.GONE);
		}
	}

	@Override
	public void execute(View v){
		if(v.getId() == R.id.callField){
			TelephonyManager systemService = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
			// Devices reporting PHONE_TYPE_NONE get a dialog instead of a permission request.
			if(systemService.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE){
				FNUIUtil.showDialog(R.string.callNotAvailable);
			}
			else{
				doCall();
			}
		}
		else if(v.getId() == R.id.mailField){
			EOMessage message = new EOMessage();
			message.sender = contact.title;
			message.from_objUrl = contact.objUrl;
			message.from = contact.eoCustUser;
			HWUtil.openReplyMailFragment(this, message, null);
		}
	}
	
	/**
	 * Request code 508 links this request to permissionGranted, which dials contact.cellNumber;
	 * nothing is dialed here.
	 */
	private void doCall(){
		getHostActivity().requestPermission(508);
	}

	@Override
	public void permissionGranted(int permissionRequestCode) {
		if(permissionRequestCode == 508){
			FNUtil.doCall(contact.cellNumber);
		}
	}

	@Override
	protected void dataToView() {
	}
}
