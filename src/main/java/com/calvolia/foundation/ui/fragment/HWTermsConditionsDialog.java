package com.calvolia.foundation.ui.fragment;

import android.app.Activity;
import android.view.View;

import com.android.foundation.FNApplicationHelper;
import com.android.foundation.ui.component.FNAlertDialog;
import com.android.foundation.ui.component.FNTextView;
import com.calvolia.foundation.R;
import com.calvolia.foundation.util.HWUtil;

/**
 * Shows the terms and conditions of the app's language (the bundled consent text) under a title,
 * with an OK button.
 */
public class HWTermsConditionsDialog extends FNAlertDialog {

    private String title;
    private FNTextView titleView;
    private FNTextView contentView;

    public HWTermsConditionsDialog(Activity activity) {
        super(activity, false, false);
    }

    @Override
    protected View contentRootView() {
        View root = getLayoutInflater().inflate(R.layout.terms_conditions_dialog, null);
        titleView = root.findViewById(R.id.tncTitleView);
        contentView = root.findViewById(R.id.tncContentView);
        return root;
    }

    @Override
    protected void loadBody() {
        titleView.setText(title);
        contentView.setText(HWUtil.getTnCContent(FNApplicationHelper.application().languageCode()));
    }

    /**
     * The base dialog keeps the title as its message; the body shows the consent text instead.
     */
    @Override
    public void show(String title) {
        this.title = title;
        if (titleView != null) {
            titleView.setText(title);
        }
        super.show(title);
    }
}
