/*
 * Builds a contact from one row of a device contacts cursor: a name split from the display name,
 * the id, a photo URI, and the first e-mail found through the contact's lookup key. equals with a
 * String does a case-insensitive substring match on the name, and any other argument goes to the
 * parent class.
 */
package com.calvolia.foundation.bean;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import androidx.loader.content.CursorLoader;

import com.android.foundation.entity.AndroidDeviceFile;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNUtil;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class BNEDeviceContact extends AndroidDeviceFile
{

	public String firstName;
	public String lastName ;
	public String cellNumber;
	public String detail;
	public String emailID;
	public long payRate;
	public Map<String, Object> eoEmpSiteMainArray=new HashMap<String, Object>();

	/**
	 * Moves the shared cursor to position, so the caller's cursor is left there.
	 * getColumnIndexOrThrow throws IllegalArgumentException if the cursor lacks the DISPLAY_NAME,
	 * _ID, PHOTO_URI or LOOKUP_KEY column.
	 */
	public static BNEDeviceContact deviceContact(Context context, Cursor cursor, int position)
	{
		cursor.moveToPosition(position);
		BNEDeviceContact eodeviceContacts = new BNEDeviceContact();
		// Only the first two space-separated parts are kept: "Mary Ann Smith" gives first name
		// "Mary" and last name "Ann".
		String[] parts = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME)).split(" ");
		eodeviceContacts.firstName = parts[0].trim();
		if (parts.length > 1)
		{
			eodeviceContacts.lastName = parts[1].trim();
		}
		eodeviceContacts.id = cursor.getInt(cursor.getColumnIndexOrThrow(ContactsContract.Contacts._ID));

		String photoUri = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts.PHOTO_URI));
		if(FNObjectUtil.isNonEmptyStr(photoUri)) {eodeviceContacts.photoUri = Uri.parse(photoUri);}
		// Set even when no photo URI was found.
		eodeviceContacts.isContactPhoto = true;

		String lookupKey = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts.LOOKUP_KEY));
		String[] projection = new String[] { ContactsContract.CommonDataKinds.Email.DATA1 };

		Uri uri = ContactsContract.CommonDataKinds.Email.CONTENT_URI;
		CursorLoader cursorLoader = new CursorLoader(context, uri, projection, ContactsContract.CommonDataKinds.Email.LOOKUP_KEY + "=?",
				new String[] { lookupKey }, null);

		// loadInBackground runs the e-mail query on the calling thread.
		Cursor emails = cursorLoader.loadInBackground();
		// only the first e-mail row of the contact is considered
		if (emails != null && emails.getCount() != 0)
		{
			emails.moveToNext();
			int column = emails.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA1);
			if (column != -1)
			{
				String email = emails.getString(column);
				// An address that fails isValidEmail leaves emailID null.
				if (FNUtil.isValidEmail(email))
				{
					eodeviceContacts.emailID = email;
				}
			}
		}
		// Closes the e-mail cursor, whether or not it had rows; the caller's cursor stays open.
		if (emails != null) {emails.close();}
		return eodeviceContacts;
	}

	public String getContactName()
	{
		// With no last name this is the first name alone, e.g. "Mary"; otherwise "Mary Ann".
		return firstName + "" + (isNonEmptyStr(lastName) ? " " + lastName : "");
	}

	@Override
	public boolean equals(Object anObject)
	{
		// Locale.US keeps lowercasing independent of the device locale; the query "ann" matches
		// "Mary Ann".
		if (anObject instanceof String)
			return getContactName().toLowerCase(Locale.US).contains(((String) anObject).toLowerCase(Locale.US));
		return super.equals(anObject);
	}

}
