/*
 * Looks up string resources through the application held by FNApplicationHelper, either by
 * resource ID (optionally with format arguments) or by a name resolved to an ID of type "string".
 */
package com.android.foundation.util;

import com.android.foundation.FNApplicationHelper;

public final class FNStringUtil {
	
	public static String getStringForID(int ID) {
		return FNApplicationHelper.application().getResources().getString(ID);
	}	
	
	public static String getStringForID(int ID,Object... args) {
		return FNApplicationHelper.application().getResources().getString(ID,args);
	}	
	
	public static String getStringForName ( String stringName) {
		// The name is resolved to an ID first and then fetched like any ID lookup.
		return FNStringUtil.getStringForID( getIdForName(stringName) ) ;
	}		
	
	public static int getIdForName ( String stringName) {
		return FNApplicationHelper.application().getResourceId(stringName, "string");
	}		
	
	public static int getIdForName ( String stringName, String packageKey) {
		return FNApplicationHelper.application().getResourceId(stringName, "string",packageKey);
	}	
	
}
