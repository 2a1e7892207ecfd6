/*
 * Static helpers used from fragments and activities in the Android app. They open a
 * ComposeMailFragment with a Bundle holding a header string and a BNEComposeEmail bean, and show,
 * hide or disable views by an access detail looked up by action key. Other helpers order a name by
 * the logged-in user's name format and send a logout request whose callbacks clear device data.
 * The rest load a localized consent asset with an English fallback and Base64-encode bitmaps,
 * files, byte streams or any object's text form. No state is shared between calls: everything
 * comes from the arguments, the application object or the factories.
 */
package com.calvolia.foundation.util;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;

import com.android.foundation.FNApplicationHelper;
import com.android.foundation.entity.FNView;
import com.android.foundation.httpworker.FNHttpRequest;
import com.android.foundation.httpworker.FNHttpResponse;
import com.android.foundation.httpworker.FNHttpUtil;
import com.android.foundation.httpworker.IHTTPReq;
import com.android.foundation.httpworker.IHttpCallback;
import com.android.foundation.ui.base.FNActivity;
import com.android.foundation.ui.base.FNFragment;
import com.android.foundation.ui.model.FNUIEntity;
import com.android.foundation.util.FNFileUtil;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNStringUtil;
import com.android.foundation.util.FNUtil;
import com.calvolia.foundation.HWApplication;
import com.calvolia.foundation.R;
import com.calvolia.foundation.bean.BNEAccessDetail;
import com.calvolia.foundation.bean.BNEComposeEmail;
import com.calvolia.foundation.entity.EOCustUser;
import com.calvolia.foundation.entity.EOMessage;
import com.calvolia.foundation.factory.HWAjaxAccessDetailFactory;
import com.calvolia.foundation.ui.fragment.ComposeMailFragment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

public class HWUtil {

    /**
     * Builds a new-message bean for the given recipients with action "EOMessage_sendAltaMsg" and
     * marks it as a compose, not a reply. It then hands off to the overload below with the
     * localized "send message" header.
     */
    public static void openComposeMailFragment(FNFragment fragment, ArrayList<EOCustUser> targetArray, boolean postMessage, boolean showAllOption) {
        ComposeMailFragment composeMailFragment = new ComposeMailFragment();
        composeMailFragment.setTargetFragment(fragment, 101);
        BNEComposeEmail bneComposeEmail = new BNEComposeEmail(targetArray, "EOMessage_sendAltaMsg", postMessage);
        bneComposeEmail.isComposeEmail = true;
        bneComposeEmail.showAllOption = showAllOption;

        String headerTxt = FNStringUtil.getStringForID(R.string.senMessage);
        openComposeMailFragment(fragment, bneComposeEmail, headerTxt);
    }

    /**
     * Sets the calling fragment as target with request code 101 and puts the header text and bean
     * into the arguments under "headerTxt" and "bneComposeEmail". fragment.updateFragment then
     * receives the new fragment and those arguments.
     */
    public static void openComposeMailFragment(FNFragment fragment, BNEComposeEmail bneComposeEmail, String headerTxt) {
        ComposeMailFragment composeMailFragment = new ComposeMailFragment();
        composeMailFragment.setTargetFragment(fragment, 101);
        Bundle args = new Bundle();
        args.putString("headerTxt", headerTxt);
        args.putParcelable("bneComposeEmail", bneComposeEmail);
        fragment.updateFragment(composeMailFragment, args);
    }

    /**
     * Reply variant that always passes showAllOption as true.
     */
    public static void openReplyMailFragment(FNFragment fragment, EOMessage eoMessage, String targetFragmentTag) {
        openReplyMailFragment(fragment, eoMessage, targetFragmentTag, true);
    }

    /**
     * Builds the bean from the message being answered rather than from a recipient list, and
     * records targetFragmentTag on it. The header text and argument keys are the same as for a new
     * message.
     */
    public static void openReplyMailFragment(FNFragment fragment, EOMessage eoMessage, String targetFragmentTag, boolean showAllOption) {
        ComposeMailFragment composeMailFragment = new ComposeMailFragment();
        composeMailFragment.setTargetFragment(fragment, 101);
        BNEComposeEmail bneComposeEmail = new BNEComposeEmail(eoMessage, "EOMessage_sendAltaMsg");
        bneComposeEmail.targetFragmentTag = targetFragmentTag;
        bneComposeEmail.showAllOption = showAllOption;
        Bundle args = new Bundle();
        String headerTxt = FNStringUtil.getStringForID(R.string.senMessage);
        args.putString("headerTxt", headerTxt);
        args.putParcelable("bneComposeEmail", bneComposeEmail);
        fragment.updateFragment(composeMailFragment, args);
    }

    /**
     * Returns true only when an access detail exists, is not enabled and is hidden; in that case
     * accessView and any relatedView are set to GONE. Not enabled but not hidden disables
     * accessView and returns false. A missing or enabled detail leaves the views untouched and
     * returns false, and a null accessView returns false before any lookup.
     */
    public static boolean checkAccessDetail(View accessView, String actionNameKey, View relatedView) {
        if (accessView == null) return false;
        BNEAccessDetail accessDetail = HWAjaxAccessDetailFactory.factory().accessDetail(actionNameKey);
        if (accessDetail != null && !accessDetail.isEnable) {
            if (accessDetail.isHidden) {
                accessView.setVisibility(View.GONE);
                if (relatedView != null) relatedView.setVisibility(View.GONE);
                return true;
            } else {
                accessView.setEnabled(false);
                return false;
            }
        }
        return false;
    }

    /**
     * The logged-in user and its defaultFormat are dereferenced, so both must be present. An empty
     * format or "FLastName" in any case gives first then last; any other format gives last then
     * first. A space is added only when both parts are non-empty, e.g. ("Ana", "Ruiz") gives "Ana
     * Ruiz" or "Ruiz Ana", and ("Ana", null) gives "Ana".
     */
    public static String formatName(String firstName, String lastName) {
        String nameFormat = FNApplicationHelper.application(HWApplication.class).getLoggedInUser().defaultFormat.nameFormat;
        if (FNObjectUtil.isEmptyStr(nameFormat) || nameFormat.equalsIgnoreCase("FLastName"))
            return (FNObjectUtil.isNonEmptyStr(firstName) ? firstName : "") + (FNObjectUtil.isNonEmptyStr(lastName) ? (FNObjectUtil.isNonEmptyStr(firstName) ? " " : "") + lastName : "");
        else
            return (FNObjectUtil.isNonEmptyStr(lastName) ? lastName : "") + (FNObjectUtil.isNonEmptyStr(firstName) ? (FNObjectUtil.isNonEmptyStr(lastName) ? " " : "") + firstName : "");
    }

    /**
     * Returns All, Corporate, Site in that order. Only All starts checked and gets primaryKey 0;
     * the tags tell the entries apart.
     */
    public static ArrayList<FNUIEntity> siteCorpList() {
        ArrayList<FNUIEntity> uiList = new ArrayList<>();
        FNUIEntity uiEntity1 = new FNUIEntity();
        uiEntity1.setDetail1(FNStringUtil.getStringForID(R.string.all));
        uiEntity1.setChecked(true);
        uiEntity1.primaryKey = 0l;
        uiEntity1.tag = HWEnums.ALL;

        FNUIEntity uiEntity2 = new FNUIEntity();
        uiEntity2.setDetail1(FNStringUtil.getStringForID(R.string.corporate));
        uiEntity2.tag = HWEnums.CORP;

        FNUIEntity uiEntity3 = new FNUIEntity();
        uiEntity3.setDetail1(FNStringUtil.getStringForID(R.string.site));
        uiEntity3.tag = HWEnums.SITE;
        uiList.add(uiEntity1);
        uiList.add(uiEntity2);
        uiList.add(uiEntity3);
        return uiList;
    }

    /**
     * A null isForced counts as not forced. With no logged-in user and no forcing, the lighter
     * "AjaxBean_logout" action is sent; otherwise "RIBLoginBean_logoutUserMob" is sent. The device
     * type and token are added so the server can match the device.
     */
    public static void doLogout(final FNActivity fnActivity, Boolean isForced, final boolean logoutThread) {
        String actionName;
        if (fnActivity.application().getLoggedInUser() == null && (isForced == null || !isForced))
            actionName = "AjaxBean_logout";
        else
            actionName = "RIBLoginBean_logoutUserMob";


        FNHttpRequest fnHttpRequest = FNHttpUtil.initPostRequest(actionName, new FNView("logoutRequest", fnActivity.getClass().getSimpleName()), FNApplicationHelper.application().actionURLs(actionName));
        fnHttpRequest.addToQueryParamHash("deviceType", fnActivity.application().deviceType());
        fnHttpRequest.addToQueryParamHash("deviceToken", fnActivity.application().deviceToken());

        FNHttpUtil.doRequest(new IHttpCallback() {
            @Override
            public void onHttpSuccess(IHTTPReq IHTTPReq, FNHttpResponse fnHttpResponse) {
                // A successful request always clears local device data.
                FNUtil.resetDeviceData();
            }

            @Override
            public void onHttpFailure(IHTTPReq IHTTPReq, FNHttpResponse fnHttpResponse) {
                // On failure, local data is cleared only when logoutThread is true, so by default
                // a failed logout keeps the session data.
                if (logoutThread) FNUtil.resetDeviceData();
            }
        }, fnHttpRequest);
    }

    /**
     * Not forced, and a failed request does not clear data.
     */
    public static void doLogout(FNActivity fnActivity) {
        doLogout(fnActivity, null);
    }

    /**
     * fromSessOut is passed as isForced.
     */
    public static void doLogout(FNActivity fnActivity, Boolean fromSessOut) {
        doLogout(fnActivity, fromSessOut, false);
    }

    /* Terms and Conditions : Start */

    public static String getConsentFileName(String languageCode) {
        /*
        * This method accepts a Language Code as a parameter and constructs a name for the Consent File Asset
        * Consent file name is formatted as consent_{0}.txt
        * Examples:
        * If the supplied language code is "en", the formatted Consent File name is consent_en.txt
        * If the supplied language code is "es", the formatted Consent File name is consent_es.txt
        * */
        return String.format("consent_%1$s.txt", languageCode);
    }

    /**
     * Tries the asset for languageCode, then the "en" asset, then returns an empty string, so the
     * result is never null. With "en" itself the same file is read twice before giving up.
     */
    public static String getTnCContent(String languageCode) {
        /*
        * Returns the natively stored terms and conditions content corresponding to the supplied languageCode
        * */

        String tacContent = FNFileUtil.readAssetFile(getConsentFileName(languageCode));
        if (FNObjectUtil.isNonEmptyStr(tacContent)) return tacContent;

        else {//We couldn't retrieve the tnc corresponding to language selection
            //Try fetching the default en one
            tacContent = FNFileUtil.readAssetFile(getConsentFileName("en"));
            if (FNObjectUtil.isNonEmptyStr(tacContent)) return tacContent;
        }

        return "";
    }

    /* Terms and Conditions : End */

    /* Base64 encoder utility: Start */
    public static String encodeToBase64(Object data) {
        // Null input gives null without encoding.
        if (data == null) return null;

        try {
            // Chooses the encoding by runtime type: bitmap, file and byte stream get their own
            // paths, and everything else is encoded as text.
            if (data instanceof Bitmap) {
                // Convert bitmap to Base64 encoded image
                return encodeImageToBase64((Bitmap) data);

            } else if (data instanceof File) {
                //Convert file to Base64 encode
                return encodeFileToBase64((File) data);

            } else if (data instanceof ByteArrayOutputStream) {
                //Convert outputStream to Base64 encode
                return encodeStreamToBase64((ByteArrayOutputStream) data);

            } else {
                String encodeData;
                if (data instanceof String)
                    encodeData = ((String) data);
                else
                    encodeData = data.toString();
                // getBytes uses the platform default charset. NO_WRAP keeps the output on one
                // line, with no line breaks inside it.
                return Base64.encodeToString(encodeData.getBytes(), Base64.NO_WRAP);
            }

        } catch (Exception e) {
            // Any exception in any branch also yields null, so a null result does not tell a
            // failure apart from null input.
            e.printStackTrace();
            return null;
        }
    }

    private static String encodeImageToBase64(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // PNG is lossless, so Android ignores the quality value of 100 for this format.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);

        byte[] byteArray = byteArrayOutputStream.toByteArray();

        return Base64.encodeToString(byteArray, Base64.NO_WRAP);
    }

    private static String encodeFileToBase64(File file) {
        // The whole file is read into memory before encoding.
        byte[] byteArray = FNFileUtil.getFileBytes(file);
        return Base64.encodeToString(byteArray, Base64.NO_WRAP);
    }

    private static String encodeStreamToBase64(ByteArrayOutputStream byteArrayOutputStream) {
        // toByteArray returns a copy of what has been written so far and leaves the stream open
        // and usable.
        byte[] byteArray = byteArrayOutputStream.toByteArray();

        return Base64.encodeToString(byteArray, Base64.NO_WRAP);
    }

    /* Base64 encoder utility End */
}
