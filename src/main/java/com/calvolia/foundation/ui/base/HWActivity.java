package com.calvolia.foundation.ui.base;

import android.view.View;

import com.android.foundation.ui.base.FNActivity;
import com.calvolia.foundation.util.IHWApplicationHelper;

/**
 * Base activity of this app's screens outside the main screen. It adds the app-layer accessors
 * (hwApplication(), loginResponse() ...) to FNActivity.
 */
public abstract class HWActivity extends FNActivity implements IHWApplicationHelper
{
	/**
	 * Screens that register themselves as click listener override this; the others use their own
	 * listeners.
	 */
	@Override
	public void execute(View view)
	{
	}
}
