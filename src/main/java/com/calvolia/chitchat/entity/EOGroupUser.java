/*
 * Group member record with role flags, notification settings and a selection state for pickers.
 * equals doubles as a search match on title or email.
 */
package com.calvolia.chitchat.entity;

import com.android.foundation.util.FNStringUtil;
import com.calvolia.foundation.HWEntityObject;
import com.calvolia.foundation.R;

import java.util.Locale;

public class EOGroupUser extends HWEntityObject {
	public String title;
	public String emailID;
	public String objUrl;
	public long eoChatUser;
	public boolean isActive;
	public boolean enableSmsFlag;
	public boolean enableEmailFlag;
	public boolean isOwnerOrAdmin;
	public boolean isSupervisor;
	public boolean isCrew;
	public boolean isManager;
	public Boolean isCheked;

	public boolean isSelected() {
		// Returns isActive while isEmpty(isCheked) holds, and otherwise the choice stored by
		// setSelected.
		return isEmpty(isCheked) ? isActive : isCheked;
	}

	public void setSelected(boolean selected) {
		isCheked = selected;
	}

	public String empTypePostion() {
		// The first matching flag wins, in the order admin, manager, supervisor. A user with none
		// of these flags set is labelled crew.
		if (isOwnerOrAdmin) {
			return FNStringUtil.getStringForID(R.string.account_admin);
		} else if (isManager) {
			return FNStringUtil.getStringForID(R.string.manager_type);
		} else if (isSupervisor) {
			return FNStringUtil.getStringForID(R.string.supervisor_type);
		} else {
			return FNStringUtil.getStringForID(R.string.crew);
		}
	}

	@Override
	public boolean equals(Object object) {
		// Only a search text is matched by its text; any other object is equal only to itself.
		if (!(object instanceof String)) return super.equals(object);
		// The search "lead" matches the title "Shift Lead". An empty search matches anyone with a
		// non-empty title or email.
		return (isNonEmptyStr(title) && title.toLowerCase(Locale.US).contains(object.toString().toLowerCase(Locale.US)))
				|| (isNonEmptyStr(emailID) && emailID.toLowerCase(Locale.US).contains(object.toString().toLowerCase(Locale.US)));
	}

	@Override
	public String toString() {
		return title;
	}
}
