package com.calvolia.foundation.ui.activities;

import com.android.foundation.FNApplicationHelper;
import com.android.foundation.ui.component.FNAlertDialog;
import com.calvolia.foundation.HWApplication;
import com.calvolia.foundation.R;

/**
 * Tells the user that a new app version is out (a dialog, despite the name). "Update now" opens
 * the app's store page. While the previous version is still allowed, "skip" closes it and calls
 * onSkip; when it is stopped, no skip is offered.
 */
public class HWAppUgradeDlgActivity extends FNAlertDialog
{
	public HWAppUgradeDlgActivity(boolean isStopPrevVersion)
	{
		super(isStopPrevVersion ? FNAlertDialogType.warning : FNAlertDialogType.confirmation);
		setPositiveBtnTxt(R.string.update_now);
		setNegativeBtnTxt(R.string.skip);
	}

	@Override
	public void show()
	{
		show(R.string.app_upgrade_msg);
	}

	@Override
	public void onConfirmation()
	{
		openStore();
	}

	@Override
	public void onWarningDismiss()
	{
		openStore();
	}

	@Override
	public void onCancelConfirmation()
	{
		onSkip();
	}

	/**
	 * Called when the user skips the upgrade; never called while the previous version is stopped.
	 */
	public void onSkip()
	{
	}

	private void openStore()
	{
		FNApplicationHelper.application(HWApplication.class).rateAppOnStore();
	}
}
