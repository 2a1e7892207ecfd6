package com.calvolia.foundation.bean;

import com.calvolia.foundation.HWObject;
import com.calvolia.foundation.entity.EOMessage;

import java.util.ArrayList;

/**
 * Messages of the logged-in user, as the inbox loads them.
 */
public class BNEMessages extends HWObject
{
	public ArrayList<EOMessage> recivedMessageArray = new ArrayList<>();
}
