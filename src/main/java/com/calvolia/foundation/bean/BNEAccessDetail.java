package com.calvolia.foundation.bean;

import com.calvolia.foundation.HWObject;

/**
 * Access setting of one module for the logged-in user. A disabled module is either greyed out or,
 * when hidden, removed from the screen.
 */
public class BNEAccessDetail extends HWObject
{
	public String id;
	public boolean isEnable;
	public boolean isHidden;
}
