/*
 * Lets the user pick an app language from the active languages and save it to their account.
 * loadView fetches the language config from a configured URL and falls back to a bundled asset
 * file when that request fails. Either path ends in onLangConfigLoaded, which keeps only active
 * entries, loads the list and shows the footer with the save button. Row taps update selectedLang,
 * which drives both the checkmarks and whether save is enabled. Save posts the choice and then
 * calls checkUserLanguage with it.
 */
package com.calvolia.foundation.ui.fragment;

import android.view.View;

import com.android.foundation.entity.FNView;
import com.android.foundation.httpworker.FNHttpRequest;
import com.android.foundation.httpworker.FNHttpResponse;
import com.android.foundation.httpworker.FNHttpUrl;
import com.android.foundation.httpworker.FNHttpUtil;
import com.android.foundation.httpworker.HttpResultType;
import com.android.foundation.httpworker.IHTTPReq;
import com.android.foundation.httpworker.IHttpCallback;
import com.android.foundation.resource.FNResources;
import com.android.foundation.ui.component.FNButton;
import com.android.foundation.ui.component.FNCheckedTextView;
import com.android.foundation.ui.component.FNImageView;
import com.android.foundation.ui.listener.FNOnClickListener;
import com.android.foundation.ui.model.FNLangItem;
import com.android.foundation.util.FNFileUtil;
import com.android.foundation.util.FNFontUtil;
import com.google.gson.reflect.TypeToken;
import com.calvolia.foundation.R;
import com.calvolia.foundation.ui.base.HWFragment;

import java.util.ArrayList;
import java.util.Collections;

public class LanguageFragment extends HWFragment {

    /**
     * Holds only the active languages; it is null until the config loads and is rebuilt from
     * scratch on each load.
     */
    private ArrayList<FNLangItem> languageItemList;

    /**
     * The pending choice, which always differs from the user's current language; null means there
     * is nothing to save.
     */
    private FNLangItem selectedLang = null;
    private FNButton saveBtn;
    private View footerLayout;

    @Override
    protected int fragmentLayout() {
        return R.layout.fnlistview_layout;
    }

    @Override
    protected void loadView() {
        footerLayout = findViewById(R.id.footerLayout);
        saveBtn = (FNButton) findViewById(R.id.submitButton);
        // Called here before any config exists and again in onLangConfigLoaded, so the footer
        // follows whether languages were loaded.
        addFooter();
        loadLangConfig();
    }

    @Override
    protected void setClickListeners() {
        saveBtn.setOnClickListener(this);
    }

    @Override
    protected void setAccessibility() {
        findViewById(R.id.cancelButton).setVisibility(View.GONE);
    }

    @Override
    protected void dataToView() {
        // Save starts disabled until a row tap picks a language other than the current one.
        saveBtn.setEnabled(false);
    }


    private void loadLangConfig() {
        FNHttpRequest req = FNHttpUtil.initGetRequest("LOAD_LANG_ITEMS", Collections.singletonList(new FNHttpUrl(hwApplication().languageConfigFileUrl(), null)));
        req.setResultType(HttpResultType.JSON_DEF);
        req.setResultEntityType(new TypeToken<ArrayList<FNLangItem>>() {
        }.getType());
        // Info and error messages are suppressed because a failure just falls back to the local
        // file.
        req.setShowInfo(false);
        req.setShowError(false);

        startHttpWorker(new IHttpCallback() {
            @Override
            public void onHttpSuccess(IHTTPReq ihttpReq, FNHttpResponse httpResponse) {
                onLangConfigLoaded((ArrayList<FNLangItem>) httpResponse.resultObject());
            }

            @Override
            public void onHttpFailure(IHTTPReq ihttpReq, FNHttpResponse httpResponse) {
                loadLocalLangFile();
            }
        }, req);
    }

    private void loadLocalLangFile() {
        // Bundled fallback read from the app's assets, using the same item type as the remote
        // config.
        ArrayList<FNLangItem> langItems = (ArrayList<FNLangItem>) FNFileUtil.assetFileToObject("hw_language.json", new TypeToken<ArrayList<FNLangItem>>() {
        }.getType());
        onLangConfigLoaded(langItems);
    }

    private void onLangConfigLoaded(ArrayList<FNLangItem> allLangItem) {
        calcActiveLangArray(allLangItem);
        loadAltaListView(R.layout.language_row, languageItemList);
        setListViewDivider(android.R.color.transparent, 0);
        addFooter();
    }

    private void calcActiveLangArray(ArrayList<FNLangItem> allLangItem) {
        // Builds a fresh list on each call, so a reload replaces the entries rather than appending
        // to them.
        languageItemList = new ArrayList<>();
        for (FNLangItem langItem : allLangItem) {
            if (langItem.isActive) {
                languageItemList.add(langItem);
            }
        }
    }

    @Override
    public void createRow(View row, Object dataObject) {

        final FNLangItem langItem = (FNLangItem) dataObject;
        final FNCheckedTextView textView = row.findViewById(R.id.selectionView);

        textView.setText(langItem.displayLanguage());
        textView.setTypeFace(FNFontUtil.FontType.FONT_SEMIBOLD);
        // Reset first so that each row's state comes only from the checks below. With no pending
        // choice the user's current language is checked; once a choice exists, only that language
        // is checked.
        textView.setChecked(false);
        if (selectedLang != null) {
            textView.setChecked(langItem.langId.equals(selectedLang.langId));
        } else if (langItem.langId.equals(currentUser().getLangId())) {
            textView.setChecked(true);
        }

        FNImageView img = row.findViewById(R.id.ImageView0);

        img.setVisibility(View.VISIBLE);
        img.setImageResource(FNResources.drawable.get(langItem.langIcon));
        row.findViewById(R.id.rowColor).setVisibility(View.VISIBLE);
        row.setOnClickListener(new FNOnClickListener() {
            @Override
            public void execute(View view) {
                // Picking the current language clears the choice. Example: a user on en taps de,
                // so selectedLang becomes de and save is enabled; tapping en again sets it to null
                // and disables save.
                selectedLang = langItem.langId.equals(currentUser().getLangId()) ? null : langItem;
                saveBtn.setEnabled(isNonEmpty(selectedLang));
                // Redraws all rows so that the old checkmark clears and the new one appears.
                notifyListItemDateSetChanged();
            }
        });
    }

    public void addFooter() {
        final boolean showFooter = isNonEmpty(languageItemList);
        footerLayout.setVisibility(showFooter ? View.VISIBLE : View.GONE);
    }

    @Override
    public void execute(View view) {
        // Acts only for the save button with a pending choice; any other click does nothing.
        if (view.getId() == saveBtn.getId() && selectedLang != null) {
            FNHttpRequest fnHttpRequest = FNHttpUtil.initPostRequest("EOAltaUser_updateLangMob", new FNView(view),
                    application().actionURLs("EOAltaUser_updateLangMob"));
            // sauPK from the selected object names the user record to update; useReqLang is sent
            // as true alongside the new langId.
            fnHttpRequest.addToQueryParamHash("headerID", selectedObject().sauPK);
            fnHttpRequest.addToQueryParamHash("langId", selectedLang.langId);
            fnHttpRequest.addToQueryParamHash("useReqLang", true);
            // The picked language is taken at click time, so later picks do not change the callback.
            final FNLangItem savedLang = selectedLang;
            startHttpWorker((ihttpReq, fnHttpResponse) -> checkUserLanguage(savedLang.langId), fnHttpRequest);
        }
    }

}
