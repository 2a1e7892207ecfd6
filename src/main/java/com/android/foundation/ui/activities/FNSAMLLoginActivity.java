/*
 * Runs SAML sign-in in a WebView. It loads the configured URL by GET, or by POST when auto-login
 * data is present. After each page finishes, it reads the cookies for that URL and looks for the
 * configured cookie. That cookie's URL-decoded value is passed to the login service, or returned
 * to the calling activity as a result. All cookies are cleared before loading, so only cookies set
 * during this sign-in can match.
 */
package com.android.foundation.ui.activities;

import android.content.Intent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.foundation.R;
import com.android.foundation.entity.SAMLConfig;
import com.android.foundation.factory.FNLoginServiceFactory;
import com.android.foundation.util.FNLogUtil;
import com.android.foundation.ui.base.FNActivity;
import com.android.foundation.ui.component.FNFontViewField;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class FNSAMLLoginActivity extends FNActivity {

    public static final String ARG_SAML_CONFIG = "samlConfig";
    public static final String ARG_CAN_GO_BACK = "canGoBack";
    public static final String RESULT_DECODED_COOKIE = "decodedCookie";
    private SAMLConfig samlConfig;
    private boolean canGoBack;
    protected WebView webView;
    private FNFontViewField backBtn;

    @Override
    protected void getArgs() {
        final Intent intent = getIntent();
        if (intent.hasExtra(ARG_SAML_CONFIG)) {
            // The extra must be present: initView reads samlConfig fields without checking for
            // null.
            samlConfig = intent.getParcelableExtra(ARG_SAML_CONFIG);
        }
        // Controls whether the header with the back button is visible.
        canGoBack = intent.getBooleanExtra(ARG_CAN_GO_BACK, false);
    }

    @Override
    protected int layoutResID() {
        return R.layout.activity_saml_login;
    }

    @Override
    protected void setMainLayout() {
        mainView = findViewById(R.id.main);
    }

    @Override
    protected void initView() {
        super.initView();
        webView = findViewById(R.id.webView);
        backBtn = findViewById(R.id.back_btn);
        webView.setWebViewClient(getSamlWebViewClient());
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        findViewById(R.id.layout_header).setVisibility(canGoBack ? View.VISIBLE : View.GONE);
        backBtn.setOnClickListener(this);
        // Cleared before the first load so that cookies from an earlier session cannot end sign-in
        // at once.
        application().removeAllCookies();
        // An empty autoLoginInfo loads the URL with GET; otherwise the data from autoLoginInfo()
        // is POSTed.
        if (isEmpty(samlConfig.autoLoginInfo)) {
            webView.loadUrl(samlConfig.url);
        } else {
            webView.postUrl(samlConfig.url, samlConfig.autoLoginInfo());
        }
    }

    private WebViewClient getSamlWebViewClient() {
        return new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Sets mainView as the content view again after each finished page, before the
                // cookies are checked.
                setContentView(mainView);
                getCookieAndRedirectWith(url);
            }
        };
    }

    private void getCookieAndRedirectWith(String url) {
        // Checked after every finished page, so a redirect that sets the cookie ends sign-in on
        // the next load.
        if (CookieManager.getInstance().hasCookies()) {
            final String cookie = CookieManager.getInstance().getCookie(url);
            if (cookie != null) {
                proceedLoginWith(cookie);
            }
        }
    }

    private void proceedLoginWith(String cookie) {
        // Entries keep their leading space after the split. Only an entry whose name equals
        // cookieName matches.
        for (String aCookie : cookie.split(";")) {
            // The limit of 2 splits only at the first '='. An entry with no '=' is compared as a
            // whole, so a bare name equal to cookieName also matches.
            if (aCookie.trim().split("=", 2)[0].equals(samlConfig.cookieName)) {
                // Loading stops as soon as the cookie is found, so the WebView does not keep
                // navigating.
                webView.stopLoading();
                final String decodedCookie = decodeLoginMapFrom(aCookie);
                // With no calling activity, for example when started without
                // startActivityForResult, the value goes straight to the login service. Otherwise
                // it is returned under RESULT_DECODED_COOKIE and the activity finishes.
                if (getCallingActivity() == null) {
                    FNLoginServiceFactory.factory().authenticateSAMLUser(decodedCookie, true);
                    return;
                } else {
                    Intent intent = new Intent();
                    intent.putExtra(RESULT_DECODED_COOKIE, decodedCookie);
                    setResult(RESULT_OK, intent);
                    finish();
                    return;
                }
            }
        }
    }

    private String decodeLoginMapFrom(String samlLoginMap) {
        try {
            // Keeps all text after the first '=' and decodes it as UTF-8.
            return URLDecoder.decode(samlLoginMap.substring(samlLoginMap.indexOf('=') + 1), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            FNLogUtil.sendToLogger(e.getMessage());
            // On failure the raw entry, including its name, is returned.
            return samlLoginMap;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroying the WebView here frees it; the field is set to null so it is not used after
        // destroy.
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public void execute(View actionId) {
        // Only the back button is handled here.
        if (actionId.getId() == backBtn.getId()) {
            actionOnBack();
        }
    }

}
