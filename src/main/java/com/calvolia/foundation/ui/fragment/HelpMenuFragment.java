/*
 * Shows a help menu whose rows come from a JSON asset parsed into EOHelpRegistration objects. A
 * POST started in getArgs fetches a separate EOHelpRegistration that carries a manager URL.
 * onServerCommunicationComplete rebinds the list after the response, so row taps can use the
 * fetched entry. A tap branches on the row's primaryKey: 3 opens the support portal activity, 2
 * opens a store listing, 4 opens the training screen, and any other key opens an FAQ page.
 * Pressing back with an empty back stack finishes the host activity.
 */
package com.calvolia.foundation.ui.fragment;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.android.foundation.FNApplicationHelper;
import com.android.foundation.httpworker.FNHttpRequest;
import com.android.foundation.httpworker.FNHttpResponse;
import com.android.foundation.httpworker.FNHttpUtil;
import com.android.foundation.ui.component.FNImageView;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.ui.listener.FNOnClickListener;
import com.android.foundation.util.FNFileUtil;
import com.android.foundation.util.FNStringUtil;
import com.android.foundation.util.FNUIUtil;
import com.google.gson.reflect.TypeToken;
import com.calvolia.foundation.R;
import com.calvolia.foundation.entity.EOHelpRegistration;
import com.calvolia.foundation.ui.activities.HWSupportPortalActivity;
import com.calvolia.foundation.ui.base.HWFragment;

import java.util.ArrayList;

public class HelpMenuFragment extends HWFragment {

    /**
     * The parsed menu is kept and reused; it is read from the asset again only while it is empty.
     */
    private ArrayList<EOHelpRegistration> helpMenuOptionsList;
    /**
     * Server result. It is null until the response arrives; the FAQ and training rows read it.
     */
    private EOHelpRegistration eoHelpRegistration;

    @Override
    protected void getArgs() {
        // The request starts as soon as the arguments are read, before the view is built; its
        // completion binds the list.
        makeServerCommunication(true);
    }

    @Override
    protected int fragmentLayout() {
        return R.layout.fnlistview_layout;
    }

    @Override
    protected void loadView() {
    }

    @Override
    protected void setClickListeners() {
    }

    @Override
    protected void setAccessibility() {
    }

    @Override
    protected void dataToView() {
        loadAltaListView(R.layout.help_menu_row_layout, helpMenuOptionsList(), false, false);
        setListViewDivider(R.color.transparentWhite, 0);
    }

    @Override
    public void execute(View view) {
    }

    private ArrayList<EOHelpRegistration> helpMenuOptionsList() {
        if (isEmpty(helpMenuOptionsList)) {
            // The asset name comes from a string resource, and the TypeToken keeps the element
            // type so each JSON item becomes an EOHelpRegistration.
            helpMenuOptionsList = (ArrayList) FNFileUtil.assetFileToObject(FNStringUtil.getStringForID(R.string.help_menu_json), new TypeToken<ArrayList<EOHelpRegistration>>() {
            }.getType());
        }
        return helpMenuOptionsList;
    }

    @Override
    public <T> void createRow(View rowInstance, T baseEntity) {
        // This local variable shadows the field. Title, icon and primaryKey come from the row,
        // while this.eoHelpRegistration means the server result.
        EOHelpRegistration eoHelpRegistration = (EOHelpRegistration) baseEntity;
        FNTextView label = rowInstance.findViewById(R.id.label);
        label.setText(eoHelpRegistration.title);
        FNImageView icon = rowInstance.findViewById(R.id.icon_name);
        icon.setImageDrawable(FNUIUtil.getDrawable(eoHelpRegistration.iconName));
        icon.setBackgroundTintMode(PorterDuff.Mode.LIGHTEN);
        icon.setImageTintList(ColorStateList.valueOf(FNUIUtil.getColor(R.color.appTheamColor)));
        rowInstance.setOnClickListener((FNOnClickListener) v -> {
            Bundle bundle = new Bundle();
            if (eoHelpRegistration.primaryKey == 3) {
                application().startActivity(HWSupportPortalActivity.class, false, false);
                return;
            } else if (eoHelpRegistration.primaryKey == 2) {
                // The store-app scheme is tried first; when no installed activity can handle it,
                // the web listing below is opened instead.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Example+Publisher"));
                if (intent.resolveActivity(getHostActivity().getPackageManager()) != null) {
                    FNApplicationHelper.application().startActivity(intent, false, false);
                } else {
                    Intent browseIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Publisher"));
                    FNApplicationHelper.application().startActivity(browseIntent, false, false);
                }
                return;
            } else if (eoHelpRegistration.primaryKey == 4) {
                bundle.putString("headerTxt", eoHelpRegistration.title);
                bundle.putParcelable("eoHelpRegistration", this.eoHelpRegistration);
                getHostActivity().updateFragment(new TrainingHelpFragment(), bundle, true);
                return;
            }
            // Before the response arrives, the FAQ page gets a null URL and the header "FAQs".
            bundle.putString("URL", this.eoHelpRegistration == null ? null : this.eoHelpRegistration.hwManagerUrl);
            bundle.putString("headerTxt", this.eoHelpRegistration == null ? "FAQs" : eoHelpRegistration.title);
            getHostActivity().updateFragment(new FAQsFragment(), bundle, true);
        });
    }

    @Override
    public FNHttpRequest getRequest() {
        FNHttpRequest request = FNHttpUtil.initPostRequest("AjaxBean_findHWManagerUrl", application().actionURLs("AjaxBean_findHWManagerUrl"));
        request.setResultEntityType(EOHelpRegistration.class);
        return request;
    }

    @Override
    public void onServerCommunicationComplete(FNHttpResponse postResponse) {
        eoHelpRegistration = (EOHelpRegistration) postResponse.resultObject();
        dataToView();
        setAccessibility();
    }

    @Override
    public boolean onBackPressed() {
        FragmentManager fragmentManager = getFragmentManager();
        // With nothing on the back stack this is the first screen, so the host activity closes
        // instead of popping a fragment.
        if (fragmentManager != null && fragmentManager.getBackStackEntryCount() == 0) {
            getHostActivity().finish();
            return false;
        }
        return super.onBackPressed();
    }
}
