package com.calvolia.foundation.entity;

import android.view.View;

import com.android.foundation.ui.base.FNFragment;
import com.calvolia.foundation.HWEntityObject;

/**
 * A request listed on the requests pages (time off, shift offer, availability, ...). Each kind
 * draws its own list row and opens its own action page for a request type id.
 */
public abstract class EORequests extends HWEntityObject
{
	/**
	 * Fills the request row rootView for the request type requestType.
	 */
	public abstract void getUIData(FNFragment fragment, View rootView, String requestType);

	/**
	 * Opens the page for this request when its row is tapped.
	 *
	 * @param requestType the request type id of the list
	 * @param extra       extra text of the caller, e.g. a header title
	 */
	public abstract void onClickAction(FNFragment fragment, String requestType, String extra);
}
