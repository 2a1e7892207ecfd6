package com.calvolia.foundation.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

/**
 * Fragment whose page view comes from a view binding instead of fragmentLayout(). The binding is
 * inflated on every view creation and its root becomes the page view.
 */
public abstract class HWBindingFragment<VB extends ViewBinding> extends HWFragment
{
	protected VB binding;

	protected abstract VB inflateBinding(LayoutInflater inflater, ViewGroup container);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// A page waiting for its web configuration shows the not-configured layout instead.
		if (isWebPageConfigPending())
		{
			return super.onCreateView(inflater, container, savedInstanceState);
		}
		binding = inflateBinding(inflater, container);
		mView = binding.getRoot();
		loadPageView();
		return mView;
	}

	/**
	 * Not used for inflation here; the layout comes from inflateBinding.
	 */
	@Override
	protected int fragmentLayout()
	{
		return 0;
	}
}
