/*
 * Describes a video whose stored paths are joined with the application's CDN base URL to give the
 * playable and thumbnail addresses. equals matches a String as a case-insensitive substring of the
 * title, and never matches a title that isNonEmptyStr rejects.
 */
package com.calvolia.foundation.entity;

import com.android.foundation.util.FNUtil;
import com.calvolia.foundation.HWEntityObject;

public class EOVideoDetail extends HWEntityObject {

	public String  title;
	public String  subTitle;
	public String  videoUrl;
	public String  videoImgUrl;
	public Boolean isManager;
    public boolean isNewVideo;
    public boolean isTabVideo;

    public String videoUrl() {
        return FNUtil.combineUrl(hwApplication().baseCDNUrl(), videoUrl);
    }

    public String videoThumbnailUrl() {
        return FNUtil.combineUrl(hwApplication().baseCDNUrl(), videoImgUrl);
    }

    @Override
    public boolean equals(Object obj) {

        if (obj instanceof String) {
            String str = ((String) obj).toLowerCase();
            return isNonEmptyStr(title) && title.toLowerCase().contains(str);
        }

        return super.equals(obj);
    }
}
