package com.calvolia.foundation.entity;

import com.calvolia.foundation.HWEntityObject;

/**
 * An uploaded image: imgUrl is where it is shown from, url the stored logo URL sent back with the
 * owner's record.
 */
public class EOImgDetail extends HWEntityObject
{
	public String imgUrl;
	public String url;
}
