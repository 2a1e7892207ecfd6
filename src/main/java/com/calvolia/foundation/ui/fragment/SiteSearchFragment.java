package com.calvolia.foundation.ui.fragment;

import android.view.View;

import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.ui.listener.FNOnClickListener;
import com.calvolia.foundation.R;
import com.calvolia.foundation.entity.EOSiteMain;
import com.calvolia.foundation.ui.activities.HWMainActivity;
import com.calvolia.foundation.ui.base.HWFragment;

/**
 * Searchable list of the user's sites, for users with too many sites for the header popup. The
 * picked site becomes the selected site, or, with "isSharedDevice", the site the device is shared
 * for.
 */
public class SiteSearchFragment extends HWFragment {

	private boolean isSharedDevice;

	@Override
	protected void getArgs() {
		super.getArgs();
		isSharedDevice = getArgsBoolean("isSharedDevice", false);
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
		loadAltaListView(R.layout.site_search_item, currentUser().sitesForCustApp, false, true);
	}

	@Override
	public boolean isSearchEnable() {
		return true;
	}

	@Override
	public <T> void createRow(View rowInstance, T baseEntity) {
		EOSiteMain site = (EOSiteMain) baseEntity;
		FNTextView storeName = rowInstance.findViewById(R.id.storeName);
		FNTextView storeAddress = rowInstance.findViewById(R.id.storeAddress);
		storeName.setText(site.getTextDescription());
		storeAddress.setText(site.addressLine1);
		rowInstance.findViewById(R.id.rowDivider).setVisibility(View.VISIBLE);
		rowInstance.setOnClickListener((FNOnClickListener) v -> onSiteSelected(site));
	}

	private void onSiteSelected(EOSiteMain site) {
		HWMainActivity mainActivity = (HWMainActivity) getHostActivity();
		EOSiteMain selectedSite = selectedSite();
		popBackStack();
		if (isSharedDevice) {
			mainActivity.setSharedDevice(true, site);
		} else if (selectedSite == null || selectedSite.primaryKey != site.primaryKey) {
			// Like the header popup, the current site is not switched to again.
			mainActivity.doFilter(site);
		}
	}

	@Override
	public void execute(View view) {
	}
}
