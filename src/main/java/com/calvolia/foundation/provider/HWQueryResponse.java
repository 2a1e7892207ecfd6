/*
 * Holds a query's success flag and the object that HWAsyncQueryTask parses from provider data.
 */
package com.calvolia.foundation.provider;

import com.android.foundation.json.FNGson;
import com.google.gson.reflect.TypeToken;
import com.calvolia.foundation.HWObject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;

public class HWQueryResponse<T> extends HWObject {
	/**
	 * Because the field is transient, Gson leaves the parsed object out when it serializes the
	 * response.
	 */
	private transient T dataObject;
	public boolean success;

	public void deserializeObject(Class<T> entityType, Object deserializeData) {
		if (isEmpty(deserializeData) || entityType == null) return;
		// Collections are parsed against an ArrayList type, and anything else against entityType.
		if (deserializeData instanceof Collection) {
			Type collectionType = new TypeToken<ArrayList<T>>() {}.getType();
			dataObject = FNGson.store().fromJson(collectionType, deserializeData);
		} else {
			dataObject = FNGson.store().fromJson(entityType, deserializeData);
		}
	}

	public T dataObject() {
		return dataObject;
	}
}
