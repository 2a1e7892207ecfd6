/*
 * Base object mixing IHWApplicationHelper into FNObject; its protected constructor limits creation
 * to subclasses and this package.
 */
package com.calvolia.foundation;

import com.android.foundation.base.FNObject;
import com.calvolia.foundation.util.IHWApplicationHelper;

public class HWObject extends FNObject implements IHWApplicationHelper
{
	protected HWObject(){}
}
