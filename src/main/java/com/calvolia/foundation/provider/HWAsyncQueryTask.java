/*
 * Runs a content-provider insert, delete, update or query off the main thread and reports the
 * result through a callback posted to the UI thread. start() wraps the request in a task and hands
 * it to the shared executor. execute() calls doTransaction, which switches on the request's
 * transaction type, loops over each content URI and fills a HWQueryResponse. An exception from a
 * single URI is printed and that URI is skipped. Any other exception is logged, and the response
 * is returned as it stands.
 */
package com.calvolia.foundation.provider;

import android.database.Cursor;
import android.net.Uri;

import com.android.foundation.FNApplicationHelper;
import com.android.foundation.executor.ExecutorPriority;
import com.android.foundation.executor.FNBgRunnable;
import com.android.foundation.executor.FNExecutorProvider;
import com.android.foundation.exception.FNExceptionUtil;
import com.android.foundation.util.FNObjectUtil;
import com.calvolia.foundation.HWApplication;

public class HWAsyncQueryTask<T> extends FNBgRunnable {
	private final HWQueryRequest hwQueryRequest;
	private final IHWQueryTaskCallback<T> callback;
	private final Class<T> entity;

	public HWAsyncQueryTask(HWQueryRequest hwQueryRequest, Class<T> entity, boolean callbackRequired, IHWQueryTaskCallback<T> callback) {
		super(ExecutorPriority.MEDIUM, 1, callbackRequired);
		this.hwQueryRequest = hwQueryRequest;
		this.entity = entity;
		this.callback = callback;
	}

	public static <T> void start(HWQueryRequest hwQueryRequest, Class<T> entity, IHWQueryTaskCallback<T> callback) {
		start(hwQueryRequest, entity, true, callback);
	}

	public static <T> void start(HWQueryRequest hwQueryRequest, Class<T> entity, boolean onMainThreadCallback, IHWQueryTaskCallback<T> callback) {
		HWAsyncQueryTask<T> hwQueryTask = new HWAsyncQueryTask<>(hwQueryRequest, entity, onMainThreadCallback, callback);
		FNExecutorProvider.instance().executeAsyncTask(hwQueryTask);
	}

	@Override
	protected void execute() {
		HWQueryResponse<T> response = doTransaction(hwQueryRequest);
		if (callback != null) {
			// When a callback is set, it runs through runOnUiThread on the activity returned by
			// getActivity().
			FNApplicationHelper.application().getActivity().runOnUiThread(() -> callback.onQueryTaskDone(response));
		}
	}

	@Override
	protected void onBusy(boolean skipped) {

	}

	private HWQueryResponse<T> doTransaction(HWQueryRequest hwQueryRequest) {
		HWQueryResponse<T> hwQueryResponse = new HWQueryResponse<>();
		HWApplication application = FNApplicationHelper.application(HWApplication.class);
		try {
			switch (hwQueryRequest.transactionType) {

				// insert, delete and update succeed when at least one uri was affected
				case DB_INSERT:
					// A URI counts as saved when insert returns a non-null Uri, and the loop still
					// visits every URI after the first success.
					boolean flag = false;
					for (Uri uri : hwQueryRequest.contentUris) {
						Uri uriSaved = null;
						try {
							uriSaved = application.getContentResolver().insert(uri, hwQueryRequest.values);
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (!flag && uriSaved != null) {
							flag = true;
						}
					}
					hwQueryResponse.success = flag;
					break;
				case DB_DELETE:
					boolean deleted = false;
					for (Uri uri : hwQueryRequest.contentUris) {
						int rowDeleted = 0;
						try {
							rowDeleted = application.getContentResolver().delete(uri, null, null);
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (!deleted && rowDeleted > 0) {
							deleted = true;
						}
					}
					hwQueryResponse.success = deleted;
					break;
				case DB_UPDATE:
					boolean updated = false;
					for (Uri uri : hwQueryRequest.contentUris) {
						int rowUpdated = 0;
						try {
							rowUpdated = application.getContentResolver().update(uri, hwQueryRequest.values, null, null);
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (!updated && rowUpdated > 0) {
							updated = true;
						}
					}
					hwQueryResponse.success = updated;
					break;
				case DB_FIND_UPDATE:
					// This case does no work and leaves success at its default of false.
					break;
				default:
					// DB_QUERY and any other type read the first row of each URI until one yields
					// a non-empty value.
					for (Uri uri : hwQueryRequest.contentUris) {
						Cursor cursor = null;
						try {
							cursor = application.getContentResolver().query(uri, null, null,
									null, null);
						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							if (cursor != null && cursor.moveToFirst()) {
								// getColumnIndex gives -1 when there is no "value" column, so
								// Math.max falls back to column 0.
								String responseData = cursor.getString(Math.max(cursor.getColumnIndex(
										"value"), 0));
								if (FNObjectUtil.isNonEmptyStr(responseData)) {
									hwQueryResponse.deserializeObject(entity,
											responseData.toString());
									hwQueryResponse.success = true;
									// This break leaves only the URI loop, and the break after the
									// loop closes the switch; the finally block still closes the
									// cursor.
									break;
								}
							}
						} finally {
							if (cursor != null) {
								cursor.close();
							}
						}
					} break;
			}
		} catch (Exception e) {
			FNExceptionUtil.logException(e, true);
		}
		return hwQueryResponse;
	}

	public interface IHWQueryTaskCallback<T> {
		void onQueryTaskDone(HWQueryResponse<T> response);
	}
}
