package com.android.foundation.ui.fragment;

import android.view.View;

import com.android.foundation.R;
import com.android.foundation.factory.FNMenuFactory;
import com.android.foundation.ui.base.FNFragment;
import com.android.foundation.ui.component.FNFontViewField;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.ui.component.FNUserImage;
import com.android.foundation.ui.listener.FNOnClickListener;
import com.android.foundation.ui.model.FNMenuItem;
import com.android.foundation.util.FNStringUtil;

import java.util.ArrayList;

/**
 * Navigation drawer: the user's profile, the main menu entries, a settings entry and logout. A
 * tapped entry opens through the host activity's navigateToMenu.
 */
public class SlideFragment extends FNFragment {

    protected FNUserImage profileImage;
    protected FNTextView userNameView, userIdView, orgNameView;
    protected View settingsContainer, logoutContainer;

    @Override
    protected int fragmentLayout() {
        return R.layout.slide_panel;
    }

    @Override
    public int getListViewResId() {
        return R.id.searchList;
    }

    @Override
    protected void loadView() {
        profileImage = findViewById(R.id.sliderProfileImg);
        userNameView = findViewById(R.id.loginUsrName);
        userIdView = findViewById(R.id.loginUserEmailId);
        orgNameView = findViewById(R.id.orgName);
        settingsContainer = findViewById(R.id.settingsContainer);
        logoutContainer = findViewById(R.id.logoutContainer);
    }

    @Override
    protected void setClickListeners() {
        settingsContainer.setOnClickListener(this);
        logoutContainer.setOnClickListener(this);
    }

    @Override
    protected void dataToView() {
        application().setProfileDetailOnDrawer(profileImage, userNameView, userIdView, orgNameView);
        loadAltaListView(R.layout.slider_row, menuItems());
    }

    protected void setAccessibility() {
        // The settings entry shows only when the settings menu has an entry.
        settingsContainer.setVisibility(FNMenuFactory.factory().firstSetting() != null ? View.VISIBLE : View.GONE);
    }

    private ArrayList<FNMenuItem> menuItems() {
        ArrayList<FNMenuItem> items = new ArrayList<>();
        FNMenuFactory menuFactory = FNMenuFactory.factory();
        for (int i = 0; i < menuFactory.menuCount(); i++)
            items.add(menuFactory.menuItemAtIndex(i));
        return items;
    }

    @Override
    public void execute(View view) {
        if (view.getId() == R.id.settingsContainer) {
            getHostActivity().navigateToMenu(FNMenuFactory.factory().firstSetting(), true);
        } else if (view.getId() == R.id.logoutContainer) {
            getHostActivity().logout();
        }
    }

    /**
     * A menu row: icon, title and badge; the entry of the open menu shows as selected.
     */
    @Override
    public <T> void createRow(View rowView, T data) {
        FNMenuItem item = (FNMenuItem) data;
        FNFontViewField iconView = rowView.findViewById(R.id.sliderFwIcon);
        FNTextView titleView = rowView.findViewById(R.id.sliderChildTextView);
        FNTextView badgeView = rowView.findViewById(R.id.badgeCount);
        // The icon is the text of the string resource that fwIconID names, or fwIconID itself.
        int iconId = FNStringUtil.getIdForName(item.fwIconID());
        iconView.setText(iconId != 0 ? FNStringUtil.getStringForID(iconId) : item.fwIconID());
        titleView.setText(item.getTitle());
        application().setBadgeCountForMenuItem(item, badgeView);
        rowView.setSelected(item == application().lastClickedMenu);
        rowView.setOnClickListener((FNOnClickListener) v -> getHostActivity().navigateToMenu(item, true));
    }

    /**
     * Rebuilds the profile and the menu rows.
     */
    @Override
    public void reloadPage() {
        if (mView != null)
            dataToView();
    }

    /**
     * Redraws the rows (badges and selection) and the profile.
     */
    public void notifySliderItemChange() {
        if (mView == null)
            return;
        application().setProfileDetailOnDrawer(profileImage, userNameView, userIdView, orgNameView);
        notifyListItemDateSetChanged();
    }

    public void setProfileImage(String imageUrl) {
        if (profileImage != null)
            profileImage.setURL(imageUrl);
    }
}
