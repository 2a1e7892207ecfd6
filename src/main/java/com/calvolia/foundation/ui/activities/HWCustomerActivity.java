/*
 * Lists the customer users from the stored login response as tiles in a grid, with a search bar
 * that filters the same adapter. initView builds the adapter from getList(), which subclasses
 * override, and the adapter calls createRow once per row. Tapping a tile stores that customer's
 * primary key in the application and asks the login service for app info for that customer user.
 * Logout clicks pass through the confirmation hooks before execute runs, and back sends the task
 * to the background instead of closing the screen.
 */
package com.calvolia.foundation.ui.activities;

import android.view.View;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.android.foundation.factory.FNLoginServiceFactory;
import com.android.foundation.ui.adapter.FNListAdapter;
import com.android.foundation.ui.component.FNEditText;
import com.android.foundation.ui.component.FNImageView;
import com.android.foundation.ui.component.FNSearchBar;
import com.android.foundation.ui.component.FNTileView;
import com.android.foundation.ui.listener.FNOnClickListener;
import com.android.foundation.util.FNStringUtil;
import com.calvolia.foundation.R;
import com.calvolia.foundation.entity.EOCustUser;
import com.calvolia.foundation.entity.EOLoginResponse;
import com.calvolia.foundation.ui.base.HWActivity;
import com.calvolia.foundation.util.HWUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class HWCustomerActivity extends HWActivity implements FNListAdapter.FNListRowCreator {

    protected GridView gridView;
    /**
     * Passed to HWUtil.doLogout; it stays null here, and HWFranchiseActivity sets it to true.
     */
    public Boolean willLogoutOnCalvolia;
    public FNListAdapter listAdapter;

    private FNImageView logout;
    protected FNEditText searchET;

    /**
     * One listener serves every tile: it reads the EOCustUser that createRow stored as the row's
     * tag, so a row clicked before createRow ran would have no tag to cast.
     */
    private final FNOnClickListener customerClickListener = (v) -> {
        EOCustUser custUser = (EOCustUser) v.getTag();
        hwApplication().putScPk(custUser.eoCustomer().primaryKey);
        FNLoginServiceFactory.factory().getAppInfo(true, custUser);
    };

    @Override
    protected void setMainLayout() {
        mainView = findViewById(R.id.customerLayout);
    }

    @Override
    protected int layoutResID() {
        return R.layout.module_list_item;
    }

    @Override
    protected void getArgs() {

    }

    @Override
    protected void initView() {
        super.initView();
        gridView = findViewById(R.id.gridview);
        // The adapter and the search bar share one list, so filtering from the search bar changes
        // what the grid shows.
        listAdapter = new FNListAdapter(this, getList(), this, R.layout.customer_page_item);
        gridView.setAdapter(listAdapter);

        logout = findViewById(R.id.logout);
        FNSearchBar searchBar = findViewById(R.id.altaSearchBar);
        searchET = searchBar.searchEditTextLayout.findViewById(R.id.search_editText);
        searchBar.setListViewAdaptor(listAdapter);
        searchBar.setContainerFragment(null);
        searchET.clearFocus();

        // Layouts without a logout view get no click handler here.
        if (logout != null) {
            logout.setOnClickListener(this);
        }
    }

    /**
     * With no login response this returns an empty list, so the adapter always gets a list and the
     * grid shows nothing.
     */
    protected ArrayList<?> getList() {
        EOLoginResponse loginResponse = loginResponse();
        return (loginResponse != null) ? loginResponse.custUserArray : new ArrayList<EOCustUser>();
    }

    @SuppressWarnings("unchecked")
    public <T> void createRow(@NonNull View view, @NonNull T object) {
        // The adapter must hand in EOCustUser objects; anything else fails this cast with a
        // ClassCastException.
        EOCustUser custUser = (EOCustUser) object;
        FNTileView customerTile = view.findViewById(R.id.customerTile);
        customerTile.setTitle(custUser.eoCustomer().orgName);
        customerTile.setImageUrl(custUser.eoCustomer().imgUrl, custUser.eoCustomer().orgName);
        customerTile.hideCountField();
        customerTile.setCardViewBg(android.R.color.white);
        customerTile.setTitleColor(R.color.blue2);
        // The tag is how customerClickListener learns which customer this row stands for.
        view.setTag(custUser);
        view.setOnClickListener(customerClickListener);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> void createRow(@NonNull View view, @NonNull T object, int position) {
        createRow(view, object);
    }

    @Override
    public void actionOnBack() {
        moveTaskToBack(true);
    }

    @Override
    public boolean isConfirmationAction(View view) {
        return view.getId() == R.id.logout;
    }

    @Override
    public String confirmationMessage(View view) {
        if (view.getId() == R.id.logout) {
            return FNStringUtil.getStringForID(R.string.sureTologout);
        }
        return null;
    }

    @Override
    public void execute(View view) {
        if (view.getId() == logout.getId()) {
            HWUtil.doLogout(this, willLogoutOnCalvolia);
        }
    }

    @Override
    public WeakReference<Fragment> currentFragmentRef() {
        return null;
    }
}
