package com.calvolia.foundation.util;

import android.view.View;

import com.android.foundation.FNApplicationHelper;
import com.android.foundation.helper.IApplicationHelper;
import com.android.foundation.helper.IObjectHelper;
import com.calvolia.foundation.HWApplication;
import com.calvolia.foundation.entity.EOCurrentUser;
import com.calvolia.foundation.entity.EOLoginResponse;
import com.calvolia.foundation.entity.EOSelectedObject;
import com.calvolia.foundation.entity.EOSiteMain;

/**
 * App-layer access to the application, the logged-in user and the current selection, for the
 * objects, fragments, activities and services of this app.
 */
public interface IHWApplicationHelper extends IApplicationHelper, IObjectHelper
{
	int VISIBLE = View.VISIBLE;
	int INVISIBLE = View.INVISIBLE;
	int GONE = View.GONE;

	default HWApplication hwApplication()
	{
		return FNApplicationHelper.application(HWApplication.class);
	}

	/**
	 * Null while no user is logged in.
	 */
	default EOCurrentUser currentUser()
	{
		return hwApplication().getLoggedInUser();
	}

	/**
	 * The logged-in user's selection, or the login response's one before a user exists.
	 */
	default EOSelectedObject selectedObject()
	{
		return hwApplication().selectedObject();
	}

	default EOLoginResponse loginResponse()
	{
		return hwApplication().getLoginResponse();
	}

	default EOSiteMain selectedSite()
	{
		EOCurrentUser user = currentUser();
		return user == null ? null : user.selectedSite();
	}
}
