package com.android.foundation.ui.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.android.foundation.R;
import com.android.foundation.entity.FNUser;
import com.android.foundation.ui.base.FNFragment;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.ui.model.FNMenuItem;
import com.android.foundation.util.FNUIUtil;

/**
 * Page header: title and site subtitle, the drawer button on menu pages or a back button on other
 * pages, the filter and search icons and the unread counter. It receives the same arguments as its
 * page ("headerTxt", "menu_id", "showMenuButton", "showFilter").
 */
public class HeaderFragment extends FNFragment {

    protected FNTextView title, subTitle, notificationCountView;
    protected View menuButton, backButton, filterButton, searchButton, searchLayout, closeSearchButton;
    protected EditText searchEditText;

    private boolean isMenuPage;
    private boolean showMenuButton = true;
    private boolean showFilter = true;

    private final TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Each change searches at once; only the keyboard's done key counts as a search action.
            if (searchLayout.getVisibility() == View.VISIBLE)
                getHostActivity().startSearch(s.toString(), false);
        }
    };

    @Override
    protected void getArgs() {
        // Pages opened from the menu carry their menu id; every other page is a sub page.
        isMenuPage = isNonEmptyStr(getArgsString("menu_id"));
        showMenuButton = getArgsBoolean("showMenuButton", true);
        showFilter = getArgsBoolean("showFilter", true);
    }

    @Override
    protected int fragmentLayout() {
        return R.layout.header;
    }

    @Override
    protected void loadView() {
        title = findViewById(R.id.headerTitle);
        subTitle = findViewById(R.id.subTitle);
        menuButton = findViewById(R.id.sliderBtn);
        backButton = findViewById(R.id.backBtn);
        filterButton = findViewById(R.id.filterIcon);
        searchButton = findViewById(R.id.searchIcon);
        searchLayout = findViewById(R.id.searchLayout);
        searchEditText = findViewById(R.id.search_editText);
        closeSearchButton = findViewById(R.id.backFromSearch);
        notificationCountView = findViewById(R.id.notificationCountView);
    }

    @Override
    protected void setClickListeners() {
        menuButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        filterButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        closeSearchButton.setOnClickListener(this);
        searchEditText.addTextChangedListener(searchWatcher);
        searchEditText.setOnEditorActionListener((v, actionId, event) -> {
            if (isDoneOnEnter(event, actionId)) {
                getHostActivity().startSearch(searchEditText.getText().toString(), true);
                hideSoftKeyboard();
            }
            return false;
        });
    }

    @Override
    protected void dataToView() {
        updateTitle();
        updateSubTitle();
        menuButton.setVisibility(isMenuPage && showMenuButton ? View.VISIBLE : View.GONE);
        backButton.setVisibility(isMenuPage ? View.GONE : View.VISIBLE);
        if (isMenuPage && showFilter)
            showFilterIcon(application().lastClickedMenu);
        else
            filterButton.setVisibility(View.GONE);
        searchLayout.setVisibility(View.GONE);
        searchButton.setVisibility(getHostActivity().isSearchVisible() ? View.VISIBLE : View.GONE);
        updateNotificationCount();
    }

    @Override
    public void execute(View view) {
        int id = view.getId();
        if (id == R.id.sliderBtn) {
            getHostActivity().showSideNavigationPanel();
        } else if (id == R.id.backBtn) {
            getHostActivity().actionOnBack();
        } else if (id == R.id.filterIcon) {
            filterButtonAction(view);
        } else if (id == R.id.searchIcon) {
            openSearch();
        } else if (id == R.id.backFromSearch) {
            resetSearch();
            getHostActivity().onClearText();
        }
    }

    /**
     * The page's own search screen when it has one, otherwise the search field in the header.
     */
    protected void openSearch() {
        if (getHostActivity().isFragmentBasedSearch()) {
            getHostActivity().fragmentBasedSearch();
            return;
        }
        title.setVisibility(View.GONE);
        subTitle.setVisibility(View.GONE);
        searchLayout.setVisibility(View.VISIBLE);
        searchEditText.requestFocus();
        FNUIUtil.showKeyBoard(getHostActivity(), searchEditText);
    }

    /**
     * Shows or hides the search icon.
     */
    @Override
    public void enableSearch(boolean enable) {
        if (searchButton != null)
            searchButton.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    /**
     * Clears the search text and closes the search field.
     */
    @Override
    public void resetSearch() {
        if (searchLayout == null || searchLayout.getVisibility() != View.VISIBLE)
            return;
        // Cleared while still shown, so the page's search is cleared too.
        searchEditText.setText("");
        searchLayout.setVisibility(View.GONE);
        title.setVisibility(View.VISIBLE);
        updateSubTitle();
        hideSoftKeyboard();
    }

    /**
     * Title from the "headerTxt" argument, else the title of the last opened menu.
     */
    public void updateTitle() {
        String headerTxt = getArgsString("headerTxt");
        FNMenuItem menuItem = application().lastClickedMenu;
        updateTitle(isNonEmptyStr(headerTxt) ? headerTxt : menuItem != null ? menuItem.getTitle() : "");
    }

    public void updateTitle(String text) {
        title.setText(text);
    }

    /**
     * The subtitle is the logged-in user's current site; it is hidden without one.
     */
    public void updateSubTitle() {
        FNUser user = application().getLoggedInUser();
        String siteName = user != null ? user.currentSiteName() : null;
        subTitle.setText(siteName);
        subTitle.setVisibility(isNonEmptyStr(siteName) ? View.VISIBLE : View.GONE);
    }

    /**
     * The unread counter shows when the app allows it and notificationCount() is above 0.
     */
    public void updateNotificationCount() {
        int count = notificationCount();
        notificationCountView.setText(String.valueOf(count));
        notificationCountView.setVisibility(application().showUnreadMessageCounterOnHeader() && count > 0 ? View.VISIBLE : View.GONE);
    }

    public int notificationCount() {
        return 0;
    }

    /**
     * Decides the filter icon for the open menu; the base header shows none.
     */
    public void showFilterIcon(FNMenuItem menuItem) {
        filterButton.setVisibility(View.GONE);
    }

    public void filterButtonAction(View view) {
    }
}
