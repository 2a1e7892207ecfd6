package com.calvolia.foundation.ui.fragment;

import android.view.View;

import com.android.foundation.httpworker.FNHttpRequest;
import com.android.foundation.httpworker.FNHttpResponse;
import com.calvolia.foundation.ui.base.HWFragment;

/**
 * One page of the setup wizard (HWWizardFragment). The page validates itself, builds the request
 * sent on next/finish and tells the wizard which footer buttons it offers. Its menuComp is the
 * wizard asset entry it was created from.
 */
public abstract class HWWizardPage extends HWFragment
{
	/**
	 * True keeps the user on the page; the page shows its own error.
	 */
	public abstract boolean isErrorOnPage();

	/**
	 * Request sent on next/finish; null moves on without a request.
	 */
	public abstract FNHttpRequest requestQuery(View view);

	/**
	 * Called with the reply to requestQuery before the wizard moves on.
	 */
	public abstract void onAjaxComplete(FNHttpResponse response, View view);

	public boolean showNext()
	{
		return true;
	}

	public boolean showSkip()
	{
		return false;
	}

	public boolean showBack()
	{
		return true;
	}

	public boolean showFinish()
	{
		return true;
	}

	/**
	 * Whether the wizard index is saved on the server after this page's request.
	 */
	public boolean setWizardIndexOnNext()
	{
		return true;
	}

	/**
	 * A page may end the wizard before the last position.
	 */
	public boolean isLastPage()
	{
		return false;
	}

	/**
	 * Hands this page's data to the page shown next.
	 */
	public void setDataToNextPage(HWWizardPage nextPage)
	{
	}
}
