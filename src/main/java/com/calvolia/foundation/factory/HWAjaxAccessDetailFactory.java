/*
 * Loads the access definitions in the uam.json asset into a map keyed by accessId and answers
 * lookups against it for the logged-in user. The single instance is built on the first call to
 * factory(), and its constructor runs init, so the asset is read once per process. accessDetail
 * goes through ajaxActionDetail and passes the matched entry's ids to the current user.
 */
package com.calvolia.foundation.factory;

import com.android.foundation.FNApplicationHelper;
import com.android.foundation.util.FNFileUtil;
import com.android.foundation.util.FNObjectUtil;
import com.google.gson.reflect.TypeToken;
import com.calvolia.foundation.HWApplication;
import com.calvolia.foundation.bean.BNEAccessDetail;
import com.calvolia.foundation.entity.EOCurrentUser;
import com.calvolia.foundation.entity.HWAjaxAccessDetail;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class HWAjaxAccessDetailFactory {
	private static HWAjaxAccessDetailFactory accessDetailFactory;
	private HashMap<String, HWAjaxAccessDetail> ajaxActionDetailHashMap;

	private HWAjaxAccessDetailFactory() {
		init();
	}

	public static HWAjaxAccessDetailFactory factory() {
		if (accessDetailFactory == null) {
			accessDetailFactory = new HWAjaxAccessDetailFactory();
		}
		return accessDetailFactory;
	}

	private void init() {
		String fileName = "uam.json";
		Type t = new TypeToken<ArrayList<HWAjaxAccessDetail>>(){}.getType();
		ArrayList<HWAjaxAccessDetail> array = (ArrayList<HWAjaxAccessDetail>) FNFileUtil.assetFileToObject(fileName, t);
		// If the asset yields null, the map stays empty and every lookup returns null.
		ajaxActionDetailHashMap = new HashMap<>();
		if (array != null) {
			for (HWAjaxAccessDetail accessDetail : array) {
				// A repeated accessId overwrites the earlier entry, so the last one in the file
				// wins.
				ajaxActionDetailHashMap.put(accessDetail.accessId, accessDetail);
			}
		}
	}

	public HWAjaxAccessDetail ajaxActionDetail(String accessId) {
		if (FNObjectUtil.isEmptyStr(accessId)) return null;
		return ajaxActionDetailHashMap.get(accessId);
	}

	public BNEAccessDetail accessDetail(String accessId) {
		// This needs a logged-in user, because user is dereferenced below without a null check.
		EOCurrentUser user = FNApplicationHelper.application(HWApplication.class).getLoggedInUser();
		// owners without admin or regional manager rights are not checked against uam
		if (FNObjectUtil.isEmptyStr(accessId) || (user.isOwner() && !user.isAdmin() && !user.isRegionalManager)) {
			return null;
		}
		HWAjaxAccessDetail hwAjaxAccessDetail = ajaxActionDetail(accessId);
		if (hwAjaxAccessDetail != null && hwAjaxAccessDetail.isApplicableForApp()) {
			return user.accessDetail(hwAjaxAccessDetail.ids);
		}
		return null;
	}
}
