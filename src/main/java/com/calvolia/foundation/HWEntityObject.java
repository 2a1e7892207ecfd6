/*
 * Base entity type that mixes IHWApplicationHelper into FNEntityObject and exposes the inherited
 * primaryKey field publicly.
 */
package com.calvolia.foundation;

import com.android.foundation.base.FNEntityObject;
import com.calvolia.foundation.util.IHWApplicationHelper;

public class HWEntityObject extends FNEntityObject implements IHWApplicationHelper
{
	public Object primaryKey(){ return primaryKey ;}
}
