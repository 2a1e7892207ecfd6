package com.calvolia.foundation.provider;

import android.content.ContentValues;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * One content-provider transaction for HWAsyncQueryTask: what to do, on which provider URIs, with
 * which values and selection. The selection takes its values from selectionArgs.
 */
public class HWQueryRequest {
	public HWQueryEnum transactionType = HWQueryEnum.DB_QUERY;
	public List<Uri> contentUris;
	public ContentValues values;
	public String selection;
	public String[] selectionArgs;

	public HWQueryRequest(ArrayList<Uri> contentUris) {
		this.contentUris = contentUris;
	}

	public HWQueryRequest(HWQueryEnum transactionType, ArrayList<Uri> contentUris, String selection, String[] selectionArgs) {
		this.transactionType = transactionType;
		this.contentUris = contentUris;
		this.selection = selection;
		this.selectionArgs = selectionArgs;
	}
}
