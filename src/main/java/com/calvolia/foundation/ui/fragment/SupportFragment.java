/*
 * Contact-support form that sends the user's name, email, phone number and comment to the support
 * endpoint. An email passed under ARG_PREFILLED_EMAIL is copied into the email field. Submitting
 * checks only the email, then posts the form with an X-Api-Key header. The header is the SHA-1 of
 * the name and email joined with ":". A successful request clears the fields, and dismissing the
 * response message dialog starts HWLoginActivity.
 */
package com.calvolia.foundation.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.foundation.FNApplicationHelper;
import com.android.foundation.entity.FNView;
import com.android.foundation.httpworker.FNHttpRequest;
import com.android.foundation.httpworker.FNHttpResponse;
import com.android.foundation.httpworker.FNHttpUtil;
import com.android.foundation.httpworker.IHTTPReq;
import com.android.foundation.httpworker.IHttpCallback;
import com.android.foundation.ui.component.FNButton;
import com.android.foundation.util.FNEncryption;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNUIUtil;
import com.android.foundation.util.FNUtil;
import com.calvolia.foundation.R;
import com.calvolia.foundation.databinding.ContactSuppportBinding;
import com.calvolia.foundation.ui.activities.HWLoginActivity;
import com.calvolia.foundation.ui.base.HWBindingFragment;

public class SupportFragment extends HWBindingFragment<ContactSuppportBinding> {
    /**
     * Argument key read in getArgs to prefill the email field.
     */
    public static String ARG_PREFILLED_EMAIL ="prefilledEmail";
    private FNButton submit;
    String enteredEmail;

    @Override
    protected void getArgs() {
        // May be null or empty; dataToView copies it into the field only when it is non-empty.
        enteredEmail = getArgsString(ARG_PREFILLED_EMAIL);
    }

    @Override
    protected ContactSuppportBinding inflateBinding(LayoutInflater inflater, ViewGroup container) {
        return ContactSuppportBinding.inflate(inflater, container, false);
    }


    @Override
    protected void loadView() {
        // The submit button lives in the shared footer layout, so it is found through that
        // container instead of a direct binding field.
        submit = (FNButton) binding.footerLayout.findViewById(R.id.submitButton);
    }

    @Override
    protected void setClickListeners() {
        submit.setOnClickListener(this);
    }

    @Override
    protected void setAccessibility() {
        // The footer's cancel button is unused on this screen.
        findViewById(R.id.cancelButton).setVisibility(View.GONE);
    }

    @Override
    protected void dataToView() {
        binding.contactNumber.setHint(R.string.enter_number);
        binding.contactNumber.setTextColor(R.color.text_color);
        submit.setText(R.string.submit);
        if (isNonEmptyStr(enteredEmail)){
            binding.emailidEdittext.setText(enteredEmail);
        }
        // The same _5dp dimension styles all three white input containers.
        float dimension = FNUIUtil.getDimensionInt(R.dimen._5dp);
        FNUIUtil.setBackgroundRect(findViewById(R.id.Name_container), android.R.color.white, dimension);
        FNUIUtil.setBackgroundRect(findViewById(R.id.email_container), android.R.color.white, dimension);
        FNUIUtil.setBackgroundRect(findViewById(R.id.contact_container), android.R.color.white, dimension);
    }

    @Override
    public void execute(View view) {
        if (view.getId() == R.id.submitButton) {
            addSupportTicket(view);
        }
    }

    public void addSupportTicket(View view) {
        // Only the email is validated; an empty name, phone or comment is still sent.
        if (!isValidData()){
            return;
        }
        FNHttpRequest request = FNHttpUtil.initPostRequest("AjaxBean_sendMobSupportReq", new FNView(view),application().actionURLs("AjaxBean_sendMobSupportReq"));
        request.addToObjectHash("userName",getTextFromView(binding.nameEdittext));
        request.addToObjectHash("emailID", getTextFromView(binding.emailidEdittext));
        request.addToObjectHash("phoneNumber", binding.contactNumber.getValue());
        request.addToObjectHash("comment",getTextFromView(binding.descriptionView));
        request.addToObjectHash("appPk",application().eoAppMainPk());
        request.addToObjectHash("isdCode",binding.contactNumber.selectedCountry().countryCodeWithoutPlus());
        request.addHeader("X-Api-Key", FNEncryption.getSHA1String(FNObjectUtil.join(":",getTextFromView(binding.nameEdittext),getTextFromView(binding.emailidEdittext))));
        
        // Sent through FNHttpUtil.doRequest with its own callback instead of the fragment's
        // startHttpWorker.
        FNHttpUtil.doRequest(new IHttpCallback() {
            @Override
            public void onHttpSuccess(IHTTPReq task, FNHttpResponse response) {
                clearField();
            }

            @Override
            public void onHttpMsgDlgDismiss(IHTTPReq task, FNHttpResponse response) {
                // Closing the response message dialog leaves the form and starts the login
                // activity.
                FNApplicationHelper.application().startActivity(HWLoginActivity.class, true, true);
            }
        }, request);
    }

    protected boolean isValidData() {
        // Zero means no error. The empty check comes first, so a blank field shows enter_email
        // instead of enterValidMail.
        int stringID = 0;
        if (isEmptyStr(getTextFromView(binding.emailidEdittext))) {
            stringID = R.string.enter_email;
        } else if (!FNUtil.isValidEmail(getTextFromView(binding.emailidEdittext))){
            stringID=R.string.enterValidMail;
        }
        if (stringID != 0) {
            showErrorIndicator(stringID);
            return false;
        }
        return true;
    }

    public void clearField() {
        binding.nameEdittext.setText("");
        binding.emailidEdittext.setText("");
        // The phone field is cleared through setValue, as it is read through getValue.
        binding.contactNumber.setValue("");
        binding.descriptionView.setText("");
    }

}
