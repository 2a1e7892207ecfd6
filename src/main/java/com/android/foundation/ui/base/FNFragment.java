/*
 * Base class for the app's page fragments. It inflates the layout a subclass names, then fills it
 * through loadView, setClickListeners, dataToView and setAccessibility. Page data is loaded by
 * sending the request from getRequest() through FNHttpUtil, with the fragment itself as callback;
 * replies are matched to the current request's action id before the hooks run. A selected date is
 * shown in an optional header with prev/next icons and a calendar or month-year picker, whose
 * result comes back through onActivityResult and reloads the page. A background scheduler is
 * paused in onPause, resumed in onResume and shut down in onDestroyView, and back-stack pops asked
 * for while the app is in the background are put off until the next onResume.
 */
package com.android.foundation.ui.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.android.foundation.R;
import com.android.foundation.bg.FNRunnable;
import com.android.foundation.bg.FNScheduler;
import com.android.foundation.helper.FNLocaleHelper;
import com.android.foundation.helper.IApplicationHelper;
import com.android.foundation.helper.IObjectHelper;
import com.android.foundation.httpworker.FNHttpRequest;
import com.android.foundation.httpworker.FNHttpResponse;
import com.android.foundation.httpworker.FNHttpUtil;
import com.android.foundation.httpworker.IHTTPReq;
import com.android.foundation.httpworker.IHttpCallback;
import com.android.foundation.exception.FNExceptionUtil;
import com.android.foundation.opt.FNEnum;
import com.android.foundation.time.FNDate;
import com.android.foundation.ui.activities.FNMainActivity;
import com.android.foundation.ui.adapter.FNExpandableListAdapter;
import com.android.foundation.ui.component.FNDateTimePicker;
import com.android.foundation.ui.component.FNFontViewField;
import com.android.foundation.ui.component.FNListView;
import com.android.foundation.ui.component.FNMonthYearPicker;
import com.android.foundation.ui.component.FNOptionChooser;
import com.android.foundation.ui.component.FNSwipeRefreshLayout;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.ui.fragment.CalenderFragment;
import com.android.foundation.ui.fragment.HeaderFragment;
import com.android.foundation.ui.helper.FNListViewImpl;
import com.android.foundation.ui.listener.FNOnClickListener;
import com.android.foundation.ui.listener.IDateTimePicker;
import com.android.foundation.ui.model.FNMenuComp;
import com.android.foundation.ui.model.FNUIEntity;
import com.android.foundation.util.FNDateUtil;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNStringUtil;
import com.android.foundation.util.FNTimeUtil;
import com.android.foundation.util.FNUIUtil;
import com.android.foundation.util.FNUtil;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * Subclasses must supply fragmentLayout, loadView, setClickListeners and dataToView; everything
 * else has an overridable default, most of them empty or returning false.
 */
public abstract class FNFragment extends Fragment implements IObjectHelper, IApplicationHelper,
		FNOnClickListener, FNListViewImpl, FNExpandableListAdapter.ExpandableListCreator, FNListView.SwipeRefreshListener,
		IDateTimePicker, IHttpCallback {
	public static final String ARG_NOTIFICATION = "notification";

	protected int onBackPressed = 111;
	/**
	 * Used only when isGlobalDateSelection() is false; otherwise the date lives behind
	 * getGlobalDate/setGlobalDate.
	 */
	private FNDate selectedDate;
	/**
	 * Read only when isDateRange() is true, for the header text and the calendar's end date.
	 */
	private FNDate selectedEndDate;
	/**
	 * Root view from onCreateView; set to null in onDestroyView, so findViewById only works
	 * between those two callbacks.
	 */
	protected View mView;

	/**
	 * Set by popBackStack while the app is in the background; onResume performs the pop and clears
	 * it.
	 */
	protected boolean willPopBackOnResume;
	/**
	 * When true, onBackPressed hands a result to the target fragment instead of returning true.
	 */
	protected boolean willReloadBackScreen;
	/**
	 * The most recent chooser, kept so a second one is not opened while it is still showing.
	 */
	private FNOptionChooser altaOptionChooser;
	/**
	 * Assigned only by addDateRangeComp; while it is null both setDateOnHdr overloads do nothing.
	 */
	protected FNTextView selectedDateTextView;
	/**
	 * Handle of the most recently started request; starting another replaces it, so
	 * abortHttpWorker can only cancel the latest one.
	 */
	private Future<?> httpWorker;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Sets the process-wide default handler for uncaught exceptions, and does so again on
		// every attach.
		Thread.setDefaultUncaughtExceptionHandler(application().uncaughtExceptionHandler());
		hideSoftKeyboard(); // hide keyboard on open screen
		// The getArgs hook runs only when arguments were supplied, so subclasses can read them
		// without a null check.
		if (getArguments() != null) {
			getArgs();
		}
		// Only a FNMainActivity host gets the timeout listener registered.
		if (getHostActivity() instanceof FNMainActivity) {
			((FNMainActivity) getHostActivity()).addTimeOutListener();
		}
	}

	@Override
	public void setMenuVisibility(boolean visible) {
		super.setMenuVisibility(visible);
		// Becoming menu-visible reloads the page; hiding it starts nothing.
		if (visible) {
			makeServerCommunication(willProgressBarVisible());
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		// Inflated with attachToRoot false, because the framework attaches the returned view to
		// the container itself.
		mView = inflater.inflate(fragmentLayout(), container, false);
		// The whole view setup runs before the view is handed back to the framework.
		loadPageView();
		return mView;
	}

	protected abstract int fragmentLayout();

	/**
	 * Does nothing without a view. loadView runs first and outside the try, so its exceptions
	 * propagate. An exception in one of the later three steps is logged, and the steps after it
	 * are skipped.
	 */
	public void loadPageView() {
		if (mView != null) {
			loadView();
			try {
				setClickListeners();
				dataToView();
				setAccessibility();
			} catch (Exception e) {
				FNExceptionUtil.logException(e, true);
			}
		}
	}

	protected abstract void loadView();

	/**
	 * Needs mView to contain the view with swipeRefreshLayoutID(); also stores the layout so
	 * onStopRefresh can stop its spinner.
	 */
	protected void enablePullToRefresh() {
		swipeRefreshLayout = findViewById(swipeRefreshLayoutID());
		swipeRefreshLayout.setProgressBackgroundColorSchemeColor(FNUIUtil.getColor(R.color.colorPrimary));
		swipeRefreshLayout.setColorSchemeColors(Color.WHITE);
		swipeRefreshLayout.setOnRefreshListener(() -> {
			// Touch stays disabled until onStopRefresh, which runs after an HTTP success or
			// failure, turns it back on.
			FNUIUtil.disableTouch();
			onRefresh();
		});
	}

	protected int swipeRefreshLayoutID() {
		return R.id.activity_main_swipe_refresh_layout;
	}

	/**
	 * Searches only inside mView; calling it after onDestroyView throws because mView is null.
	 */
	protected final <T extends View> T findViewById(int id) {
		return mView.findViewById(id);
	}

	/**
	 * Returns true by default. With willReloadBackScreen set it returns false, after passing a
	 * result back when a target exists.
	 */
	public boolean onBackPressed() {
		if (willReloadBackScreen) {
			return reloadBackScreen();
		}
		return true;
	}

	public boolean reloadBackScreen() {
		return reloadBackScreen(null);
	}

	public boolean reloadBackScreen(Intent intent) {
		// Uses this class's private RESULT_OK (102), not the platform's Activity.RESULT_OK (-1).
		return reloadBackScreen(intent, RESULT_OK);
	}

	/**
	 * It will reload back screen, if back screen listens for result
	 *
	 * @param intent     any parameters intent
	 * @param resultCode result code passed to the back screen
	 * @return it will always return false
	 */
	public boolean reloadBackScreen(Intent intent, Integer resultCode) {
		// Tries this fragment's own target first, then the target of the host's current page
		// fragment.
		Fragment fragment = getTargetFragment();
		if (fragment == null) {
			Fragment fragmentPassed = getHostActivity().getPageFragment();
			fragment = (fragmentPassed != null ? fragmentPassed.getTargetFragment() : null);
		}
		if (fragment != null) {
			// Calls onActivityResult directly with REQUEST_CODE (101). An FNFragment receiver then
			// reloads, unless the result is filter data marked with RESULT_OK_FILTER.
			fragment.onActivityResult(REQUEST_CODE, resultCode, intent);
			// The pop happens only when a receiver was found; without one, nothing happens and
			// false is returned.
			popBackStack();
		}
		return false;
	}

	/**
	 * Set only by enablePullToRefresh; when it stays null, onStopRefresh neither re-enables touch
	 * nor stops a spinner.
	 */
	private FNSwipeRefreshLayout swipeRefreshLayout;

	@Override
	public FNListView.SwipeRefreshListener getSwipeRefreshListener() {
		return this;
	}

	@Override
	public void onRefresh() {
		// Passes false, so no progress bar is asked for on top of the pull-to-refresh indicator.
		makeServerCommunication(false);
	}

	/**
	 * Called from both onHttpSuccess and onHttpFailure, so the list refresh and the swipe spinner
	 * end whatever the outcome.
	 */
	@Override
	public void onStopRefresh() {
		stopListViewRefresh();
		if (swipeRefreshLayout != null) {
			FNUIUtil.enableTouch();
			swipeRefreshLayout.setRefreshing(false);
		}
	}

	protected abstract void setClickListeners();

	public boolean isSwapingEnable() {
		return false;
	}

	public boolean isSearchEnable() {
		return false;
	}

	public boolean isFragmentBasedSearch() {
		return false;
	}

	public void fragmentBasedSearch() {
	}

	public boolean showCameraSearch() {
		return false;
	}

	public boolean showVoiceSearch() {
		return false;
	}

	protected boolean resetSearchOnServerCommunication() {
		// With either search mode on, each successful reply (while added) resets the list search
		// before the page data is applied.
		return isSearchEnable() || isFragmentBasedSearch();
	}

	/**
	 * The header date is refreshed even when nothing is sent. A request goes out only if
	 * getRequest() returns one with a non-empty action id, and getRequest() returns null here.
	 */
	public void makeServerCommunication(boolean showProgressBar) {
		setDateOnHdr();
		FNHttpRequest request = getRequest();
		if (request != null && !FNObjectUtil.isEmptyStr(request.actionId())) {
			startHttpWorker(this, request, showProgressBar);
		}
	}

	public void updateOnResult(int requestCode, int resultCode, Intent intent) {
	}

	public void enableSwaping(boolean isEnable) {
		if (getHostActivity() != null)
			getHostActivity().setSwapEnable(isEnable);
	}

	public FNActivity getHostActivity() {
		FragmentActivity activity = getActivity();
		// With no attached activity, falls back to the application's activity; either way the
		// result is cast to FNActivity.
		if (activity != null)
			return (FNActivity) activity;
		return application().getActivity();
	}

	public FNMenuComp menuComp;

	public void addDateRangeComp(LinearLayout hdrLayout, String screenTitle) {
		addDateRangeComp(hdrLayout, screenTitle, false);
	}

	public void addDateRangeComp(LinearLayout hdrLayout, String screenTitle, boolean isMonthPicker) {
		addDateRangeComp(hdrLayout, screenTitle, isMonthPicker, false);
	}

	public void addDateRangeComp(LinearLayout hdrLayout, String screenTitle, boolean isMonthPicker,
	                             final boolean disableDayNav) {
		// Defaults: the built-in calendar click handler, with the calendar enabled.
		addDateRangeComp(hdrLayout, screenTitle, isMonthPicker, disableDayNav, null, true);
	}

	public void addDateRangeComp(LinearLayout hdrLayout, String screenTitle, boolean isMonthPicker,
	                             final boolean disableDayNav, final FNOnClickListener calendarDateClick,
	                             final boolean calendarEnable) {
		hdrLayout.setVisibility(View.VISIBLE);
		// attachToRoot is true here, so the component is added as a child of hdrLayout.
		LayoutInflater.from(getActivity()).inflate(R.layout.date_range_comp, hdrLayout);

		hdrLayout.findViewById(R.id.dateRangeContainer).setVisibility((isDatePartVisible() ? View.VISIBLE : View.GONE));
		selectedDateTextView = hdrLayout.findViewById(R.id.dateView);
		FNFontViewField prevDateIcon = hdrLayout.findViewById(R.id.prevDateIcon);
		FNFontViewField nextDateIcon = hdrLayout.findViewById(R.id.nextDateIcon);
		// FNFragment itself implements FNListViewImpl, so this test always passes and imageButton1
		// is always shown.
		if (this instanceof FNListViewImpl)
			hdrLayout.findViewById(R.id.imageButton1).setVisibility(View.VISIBLE);
		View calenderContainer = hdrLayout.findViewById(R.id.calendarLayout);
		if (calendarEnable) {
			hdrLayout.findViewById(R.id.dropDownIcon).setVisibility(View.VISIBLE);
			calenderContainer.setClickable(true);
			// A caller-supplied click listener replaces the default, which opens the month-year
			// picker or the full calendar titled with screenTitle.
			if (calendarDateClick != null)
				calenderContainer.setOnClickListener(calendarDateClick);
			else
				calenderContainer.setOnClickListener(v -> {
					if (isMonthPicker) {
						showMonthYearPicker();
						return;
					}
					showCalendar(screenTitle);
				});
		} else {
			hdrLayout.findViewById(R.id.dropDownIcon).setVisibility(View.GONE);
			calenderContainer.setClickable(false);
		}
		// The dividers are removed with GONE, while the icons below use INVISIBLE, which keeps
		// their space in the layout.
		hdrLayout.findViewById(R.id.prevDateIconDevidor).setVisibility((disableDayNav ? View.GONE : View.VISIBLE));
		hdrLayout.findViewById(R.id.nextDateIconDevidor).setVisibility((disableDayNav ? View.GONE : View.VISIBLE));
		if (!disableDayNav) {
			prevDateIcon.setVisibility(View.VISIBLE);
			nextDateIcon.setVisibility(View.VISIBLE);
			prevDateIcon.setTextColor(FNUIUtil.getColor(R.color.text_color));
			nextDateIcon.setTextColor(FNUIUtil.getColor(R.color.text_color));

			prevDateIcon.setOnClickListener((FNOnClickListener) view -> {
				FNDate selectDate = getActSelectedDate();

				// The check is on the target date one step away (see isPrevDayNavAllowed), with
				// showMessage true so an override can show why navigation is refused.
				if (!isPrevDayNavAllowed(selectDate, true))
					return;

				// Steps by one unit of getDateTypeIID(), then stores the date, refreshes the
				// header and reloads, in that order, so the request reads the new date.
				selectDate = selectDate.prevDateForIID(getDateTypeIID());
				setSelectedDate(selectDate);
				setDateOnHdr();
				makeServerCommunication(willProgressBarVisible());
			});
			nextDateIcon.setOnClickListener((FNOnClickListener) view -> {
				FNDate selectDate = getActSelectedDate();

				if (!isNextDayNavAllowed(selectDate, true))
					return;

				selectDate = selectDate.nextDateForIID(getDateTypeIID());
				setSelectedDate(selectDate);
				setDateOnHdr();
				makeServerCommunication(willProgressBarVisible());
			});
		} else {
			prevDateIcon.setVisibility(View.INVISIBLE);
			nextDateIcon.setVisibility(View.INVISIBLE);
		}

		// Fills the header once at build time; later changes go through setDateOnHdr as well.
		setDateOnHdr();
		hdrLayout.findViewById(R.id.searchIcon).setVisibility(View.GONE);
	}

	protected boolean isDatePartVisible() {
		return true;
	}

	protected void setDateOnHdr() {
		// Set Selected date on header
		if (selectedDateTextView != null) {
			// A range is shown as "from - to" only when both dates are non-empty; otherwise only
			// the start date is shown, formatted for the date type.
			if (isDateRange() && !isEmpty(getSelectedDate()) && !isEmpty(getSelectedEndDate())) {
				String separator = " - ";
				String fromDate = getSelectedDate().toDateSelection();
				String toDate = getSelectedEndDate().toDateSelection();
				String selectedDate = fromDate + separator + toDate;
				selectedDateTextView.setText(selectedDate);
			} else {
				// getSelectedDate may replace an out-of-range stored date with today's date before
				// it is formatted.
				selectedDateTextView.setText(getSelectedDate().dateString(getDateTypeIID()));
			}
		}
	}

	protected void setDateOnHdr(String date) {
		// Set Selected date on header
		if (selectedDateTextView != null) {
			selectedDateTextView.setText(date);
		}
	}

	public void clearBackStack() {
		FragmentActivity activity = getActivity();
		FragmentManager fragmentManager = null;
		if (activity != null)
			fragmentManager = activity.getSupportFragmentManager();
		// Popping inclusive to the first entry's id empties the whole back stack; it does nothing
		// when detached or when the stack is already empty.
		if (fragmentManager != null && fragmentManager.getBackStackEntryCount() > 0) {
			FragmentManager.BackStackEntry first = fragmentManager
					.getBackStackEntryAt(0);
			fragmentManager.popBackStack(first.getId(),
					FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
	}

	protected void getArgs() {
	}

	protected String getArgsString(String key) {
		return getArgsString(key, "");
	}

	protected String getArgsString(String key, String defaultValue) {
		if (getArguments() != null) {
			return getArguments().getString(key, defaultValue);
		}
		return defaultValue;
	}

	protected boolean getArgsBoolean(String key) {
		return getArgsBoolean(key, false);
	}

	protected boolean getArgsBoolean(String key, boolean defaultValue) {
		if (getArguments() != null) {
			return getArguments().getBoolean(key, defaultValue);
		}
		return defaultValue;
	}

	protected byte getArgsByte(String key, byte defaultValue) {
		if (getArguments() != null) {
			return getArguments().getByte(key, defaultValue);
		}
		return defaultValue;
	}

	/**
	 * Without a default, a missing key gives 0, the same as having no arguments.
	 */
	protected int getArgsInt(String key) {
		if (getArguments() != null) {
			return getArguments().getInt(key);
		}
		return 0;
	}

	protected int getArgsInt(String key, int defaultValue) {
		if (getArguments() != null) {
			return getArguments().getInt(key, defaultValue);
		}
		return defaultValue;
	}

	protected double getArgsDouble(String key) {
		if (getArguments() != null) {
			return getArguments().getDouble(key);
		}
		return 0;
	}

	protected float getArgsFloat(String key) {
		if (getArguments() != null) {
			return getArguments().getFloat(key);
		}
		return 0;
	}

	protected long getArgsLong(String key) {
		return getArgsLong(key, 0L);
	}

	protected long getArgsLong(String key, long defaultValue) {
		if (getArguments() != null) {
			return getArguments().getLong(key, defaultValue);
		}
		return defaultValue;
	}

	protected <T extends Parcelable> T getParcelable(String key) {
		Bundle bundle = getArguments();
		if (bundle != null)
			return bundle.getParcelable(key);
		return null;
	}

	/**
	 * The empty list is returned only when there are no arguments; a missing key still gives
	 * whatever the Bundle returns.
	 */
	protected <T extends Parcelable> ArrayList<T> getParcelableArrayList(String key) {
		Bundle bundle = getArguments();
		if (bundle != null)
			return bundle.getParcelableArrayList(key);
		return new ArrayList<>();
	}

	protected Parcelable[] getParcelableArray(String key) {
		Bundle bundle = getArguments();
		if (bundle != null)
			return bundle.getParcelableArray(key);
		return null;
	}

	/**
	 * siteId is not used here; changing site and reloadPage both just resend the page request.
	 */
	public void changeSite(long siteId) {
		makeServerCommunication(willProgressBarVisible());
	}

	public void reloadPage() {
		makeServerCommunication(willProgressBarVisible());
	}

	/**
	 * Request code for the date pickers and reloadBackScreen; onActivityResult reloads only for
	 * this code.
	 */
	private static final int REQUEST_CODE = 101;
	private static final int RESULT_OK = 102;
	/**
	 * Together with the isFilterData extra, this result code keeps onActivityResult from
	 * reloading.
	 */
	private static final int RESULT_OK_FILTER = 403;

	protected boolean checkUserLanguage(final String language) {
		// Applies only when language switching is enabled and the language is non-empty and
		// differs from the default locale's language, ignoring case: default "en" with "FR"
		// switches, "EN" does not.
		if (application().changeLanguageEnabled() && !FNObjectUtil.isEmptyStr(language)
				&& !language.equalsIgnoreCase(Locale.getDefault().getLanguage())) {
			FNLocaleHelper.setLocale(getContext(), language);
			FNTimeUtil.reset();
				if (getHostActivity() instanceof FNMainActivity) {
					((FNMainActivity) getHostActivity()).notifySliderItemChange();
					((FNMainActivity) getHostActivity()).updateTitleOnHeader();
					((FNMainActivity) getHostActivity()).redirectToHomeMenu();
					((FNMainActivity) getHostActivity()).reloadPage();
				}
			// True means the locale was changed, whether or not the host was a FNMainActivity that
			// refreshed its menu, title and page.
			return true;
		}
		return false;
	}

	public float getDimension(int id) {
		return FNUIUtil.getDimension(id);
	}
	protected abstract void dataToView();

	public int getDimensionInt(int id) {
		return FNUIUtil.getDimensionInt(id);
	}

	public void updateFragment(FNFragment fragment, Bundle bundle) {
		getHostActivity().updateFragment(fragment, bundle);
	}

	public void onServerCommunicationComplete(FNHttpResponse response) {
	}

	public void onServerCommunicationError(FNHttpResponse response) {
	}

	protected void onErrorDialogDismiss() {
	}

	/**
	 * Fetches getRequest() again and drops replies whose action id differs from it. Search and
	 * refresh state are reset even when detached; the page hooks run only while added.
	 */
	@Override
	public void onHttpSuccess(IHTTPReq action, FNHttpResponse response) {
		FNHttpRequest httpRequest = getRequest();
		if (isEmpty(httpRequest) || !action.actionId().equals(httpRequest.actionId()))
			return;
		enableSearch();
		onStopRefresh();
		if (isAdded()) {
			if (resetSearchOnServerCommunication())
				resetListViewSearch();
			onServerCommunicationComplete(response);
			doProjectBaseOps(response);
		}
	}

	@Override
	public void onHttpFailure(IHTTPReq action, FNHttpResponse httpResponse) {
		FNHttpRequest httpRequest = getRequest();
		// Unlike the success path, the error hook runs whether or not the fragment is added.
		if (httpRequest == null || !action.actionId().equals(httpRequest.actionId()))
			return;
		enableSearch();
		onStopRefresh();
		onServerCommunicationError(httpResponse);
	}

	@Override
	public void onHttpMsgDlgDismiss(IHTTPReq action, FNHttpResponse response) {
		FNHttpRequest httpRequest = getRequest();
		if (httpRequest == null)
			return;
		// Only error replies for the current action reach onErrorDialogDismiss.
		if (response.isError()
				&& action.actionId().equals(httpRequest.actionId()))
			onErrorDialogDismiss();
	}

	protected void doProjectBaseOps(FNHttpResponse response) {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// An "endDate" extra marks a range result. Both ends must pass isSelectedDateNavAllowed,
		// or the method returns before any date is stored or any reload.
		if (data != null && data.getParcelableExtra("endDate")!=null) {
			FNDate startDate = data.getParcelableExtra("startDate");
			FNDate endDate = data.getParcelableExtra("endDate");
			if(!isSelectedDateNavAllowed(startDate, true) || !isSelectedDateNavAllowed(endDate, true)) {
				return;
			}
			setSelectedDate(startDate);
			setSelectedEndDate(endDate);
		} else if(data != null && data.getParcelableExtra("date")!=null) {
			// A single "date" result is checked after converting it to the page's date type, but
			// it is stored as received.
			final FNDate date = data.getParcelableExtra("date");
			if(!isSelectedDateNavAllowed(FNDateUtil.dateForIID(date, getDateTypeIID()), true)) {
				return;
			}
			setSelectedDate(date);
		}

		// Returning from a filter with filter data does not reload here
		if (resultCode != RESULT_OK_FILTER || data == null || !data.getBooleanExtra("isFilterData", false)) {
			// Example: request 101 with result 102 reloads; request 101 with result 403 and
			// isFilterData true stores any dates but does not reload.
			if (requestCode == REQUEST_CODE) {
				makeServerCommunication(willProgressBarVisible());
			}
		}
	}

	/**
	 * Accepts every date here. Day navigation and the out-of-range reset in getSelectedDate both
	 * depend on overrides of this method.
	 */
	public boolean isSelectedDateNavAllowed(final FNDate selectedDate, final boolean showMessage) {
		return true;
	}

	public FNDate getSelectedDate() {
		return getSelectedDate(getDateTypeIID());
	}

	public void setSelectedDate(FNDate date) {
		// With global selection (the default), the date goes to setGlobalDate, which stores
		// nothing in this class, so getSelectedDate returns whatever getGlobalDate gives.
		if (isGlobalDateSelection())
			setGlobalDate(date);
		else
			selectedDate = date;
	}

	public boolean isGlobalDateSelection() {
		return true;
	}

	public FNDate getSelectedDate(FNEnum iid) {
		if (isGlobalDateSelection()) {
			FNDate globalDate = getGlobalDate(iid);
			// A global date outside the navigable range is replaced by today's date and written
			// back.
			if (isTimezoneDiffInDateSelection(globalDate)) {
				globalDate = currentDate();
				setGlobalDate(globalDate);
			}
			return globalDate;
		} else {
			// The local date is created lazily as today's date, and is reset to today when it
			// falls out of range.
			if (selectedDate == null || isTimezoneDiffInDateSelection(selectedDate))
				selectedDate = currentDate();
			// A null iid, as passed by getActSelectedDate, returns the stored date without
			// converting it to a date type.
			if (iid != null)
				return FNDateUtil.dateForIID(selectedDate, iid);
			return selectedDate;
		}
	}

	public FNDate getSelectedEndDate() {
		return selectedEndDate;
	}

	public void setSelectedEndDate(FNDate date) {
		selectedEndDate = date;
	}

	/**
	 * Example: if an override rejects every date after today, a stored date of tomorrow fails the
	 * next-step check and is after today, so it counts as out of range. Today itself is kept,
	 * because it is not after today.
	 */
	protected boolean isTimezoneDiffInDateSelection(FNDate date) {
		return (!isPrevDayNavAllowed(date, false) && date.before(currentDate())) || (!isNextDayNavAllowed(date, false) && date.after(currentDate()));
	}

	/**
	 * Empty here; with global selection on, a set date is only kept when this is overridden.
	 */
	protected void setGlobalDate(FNDate date) {

	}

	protected FNDate getGlobalDate(FNEnum iid) {
		return FNDateUtil.dateForIID(iid);
	}

	public FNDate getActSelectedDate() {
		return getSelectedDate(null);
	}

	@Override
	public boolean onDatePickerResult(Object date) {
		return true;
	}

	protected boolean isDateRange() {
		return false;
	}

	protected int dateRangeOffSet() {
		return 0;
	}

	@Override
	public boolean onTimePickerResult(int hourOfDay, int minute, FNDateTimePicker timePicker) {
		return true;
	}

	public void saveChanges() {
	}

	public void onClearText() {
	}

	private long previousTime;

	/**
	 * Back-press confirmation: the first press shows a snackbar and records the time, and a second
	 * press less than 2000 ms later moves the task to the background.
	 */
	protected void moveTaskToBack() {
		if (getActivity() == null)
			return;
		long currentTime = System.currentTimeMillis();
		long lastTime = previousTime;
		previousTime = currentTime;
		// Example: presses at 0 ms and 1500 ms leave the app. Presses at 0 ms and 2500 ms show the
		// snackbar again, and 2500 ms becomes the new reference. previousTime starts at 0, so the
		// very first press always shows the snackbar.
		if (lastTime + 2000 > currentTime) {
			/* second click of back key within 2 seconds */
			getActivity().moveTaskToBack(true);
		} else {
			Snackbar.make(mView, R.string.press_back_again, Snackbar.LENGTH_SHORT).show();
		}
	}

	protected void showOptionChooser(final ArrayList<?> arrayList,
	                                 final FNOptionChooser.OnItemSelectionChangeListener listener, String title,
	                                 final int selectedIndex) {
		showOptionChooser(arrayList, listener, title, selectedIndex, false);
	}

	protected void showOptionChooser(final ArrayList<?> arrayList,
	                                 final FNOptionChooser.OnItemSelectionChangeListener listener, String title,
	                                 final int selectedIndex, boolean multiChoose) {
		// A call made while a chooser is open is ignored; otherwise a new chooser is built each
		// time.
		if (altaOptionChooser != null && altaOptionChooser.isShowing())
			return;
		altaOptionChooser = new FNOptionChooser(getActivity(), listener,
				multiChoose);
		altaOptionChooser.setDisplayArray(arrayList);
		altaOptionChooser.setSelectedIndex(selectedIndex);
		altaOptionChooser.show(title);
	}

	protected void showOptionChooser(final String[] arrayList,
	                                 final FNOptionChooser.OnItemSelectionChangeListener listener, String title,
	                                 final int selectedIndex) {
		showOptionChooser(arrayList, listener, title, selectedIndex, false);
	}

	protected void showOptionChooser(final String[] arrayList,
	                                 final FNOptionChooser.OnItemSelectionChangeListener listener, String title,
	                                 final int selectedIndex, boolean multiChoose) {
		if (altaOptionChooser != null && altaOptionChooser.isShowing())
			return;
		altaOptionChooser = new FNOptionChooser(getActivity(), listener,
				multiChoose);
		altaOptionChooser.setDisplayArray(arrayList);
		altaOptionChooser.setSelectedIndex(selectedIndex);
		altaOptionChooser.show(title);
	}

	public HeaderFragment headerFragment() {
		return null;
	}

	public void hideSoftKeyboard() {
		FNUIUtil.hideSoftKeyboard(getHostActivity());
	}

	private FNScheduler backgroundScheduler;

	protected final void initBackgroundTask() {
		initBackgroundTask(new FNRunnable() {
			@Override
			protected void execute() {
				FNFragment.this.doBackgroundTask();
			}
		});
	}

	protected void initBackgroundTask(FNRunnable backgroundTask) {
		// A new scheduler is made only if none exists or the old one is shut down; a live
		// scheduler keeps its earlier task, and the one passed in is then unused.
		if (backgroundScheduler == null || backgroundScheduler.isShutDown)
			backgroundScheduler = new FNScheduler(backgroundTask);
		resumeBackgroundTask();
	}

	public void doBackgroundTask() {

	}

	protected void resumeBackgroundTask() {
		// Schedules only when the scheduler reports isPause(); a running scheduler is left
		// untouched.
		if (backgroundScheduler != null
				&& backgroundScheduler.isPause())
			backgroundScheduler.schedule(bgTaskInitialDelaySeconds(), bgTaskIntervalSeconds(), TimeUnit.SECONDS);
	}

	protected int bgTaskIntervalSeconds() {
		return 1;
	}

	/**
	 * The first run is delayed by one interval unless overridden; both values are in seconds.
	 */
	protected int bgTaskInitialDelaySeconds() {
		return bgTaskIntervalSeconds();
	}

	/**
	 * Pausing (from onPause) allows a later resume. Shutting down (from onDestroyView) makes
	 * initBackgroundTask build a new scheduler next time.
	 */
	public void stopBackgroundTask(boolean isPause) {
		if (backgroundScheduler == null)
			return;
		if (isPause)
			backgroundScheduler.pause();
		else
			backgroundScheduler.shutDown();
	}

	@Override
	public void onDestroyView() {
		stopBackgroundTask(false);
		// After this, getView returns null and loadPageView does nothing until the next
		// onCreateView.
		mView = null;
		super.onDestroyView();
	}

	/**
	 * @param pageMode , enable page according to mode, set general as null to enable all page views
	 */
	public void setExtraParam(Object pageMode) {
	}

	protected void setReadOnlyViews(View... views) {
		for (View view : views) {
			view.setEnabled(false);
		}
	}

	private boolean isPrevDayNavAllowed(final FNDate date, final boolean showMessage) {
		// A null date counts as today. The date is converted to the page's date type and moved
		// back one unit, and it is that earlier date that isSelectedDateNavAllowed judges.
		return isSelectedDateNavAllowed(FNDateUtil.dateForIID((date == null ? currentDate() : date), getDateTypeIID()).prevDateForIID(getDateTypeIID()), showMessage );
	}

	private boolean isNextDayNavAllowed(final FNDate date, final boolean showMessage) {
		return isSelectedDateNavAllowed(FNDateUtil.dateForIID((date == null ? currentDate() : date), getDateTypeIID()).nextDateForIID(getDateTypeIID()), showMessage);
	}

	protected void showNoPrevNavToast() {
		showErrorIndicator(R.string.noPrevNavigate);
	}

	protected void showNoFutureNavToast() {
		showErrorIndicator(R.string.noFutureNavigate);
	}

	private void showMonthYearPicker() {
		FragmentManager fm = getFragmentManager();
		// Does nothing when there is no fragment manager.
		if(fm!=null) {
			FNMonthYearPicker monthYearPicker = new FNMonthYearPicker();
			// The target is this fragment with REQUEST_CODE, the code onActivityResult reloads on.
			monthYearPicker.setTargetFragment(this, REQUEST_CODE);
			Bundle bundle = new Bundle();
			bundle.putParcelable("date", getSelectedDate());
			monthYearPicker.setArguments(bundle);
			monthYearPicker.show(fm, "FNMonthYearPicker");
		}
	}

	protected void showCalendar(String title) {
		CalenderFragment calenderFragment = new CalenderFragment();
		// The target is the host's current page fragment, which need not be this fragment.
		calenderFragment.setTargetFragment(getHostActivity().getPageFragment(), REQUEST_CODE);
		Bundle bundle = new Bundle();
		bundle.putParcelable("date", getActSelectedDate());
		bundle.putBoolean("isDateRange", isDateRange());
		if (isDateRange()) {
			bundle.putInt("dateRangeOffSet", dateRangeOffSet());
			// With no end date chosen yet, the calendar's end date starts at today's date.
			bundle.putParcelable("endDate", isEmpty(getSelectedEndDate()) ? currentDate() : getSelectedEndDate());
		}
		bundle.putString("headerTxt", title);
		// The calendar opens as a page through the host activity's updateFragment, not as a
		// dialog.
		updateFragment(calenderFragment, bundle);
	}

	@Override
	public void onResume() {
		super.onResume();

		String lastPageID = application().getLastPageID();                // Set active fragment on Application Object
		// Header fragments never become the active fragment, and a page whose simple class name
		// equals the last page id is not registered again.
		if (!(this instanceof HeaderFragment) && (isEmptyStr(lastPageID) || !getClass().getSimpleName().equals(lastPageID))) {
			application().setFragment(this);
		}

		// A pop requested while the app was in background is done now
		FragmentManager fragmentManager = null;
		if (willPopBackOnResume) {
			fragmentManager = getFragmentManager();
		}

		// When a pending pop is carried out, the background task is not resumed. Without a
		// fragment manager the flag stays set and the task resumes.
		if (fragmentManager != null) {
			if (willPopBackOnResume) {
				fragmentManager.popBackStack();
			}
			willPopBackOnResume = false;
		} else {
			resumeBackgroundTask();
		}
	}

	@Override
	public void onPause() {
		// Pauses rather than shuts down, so onResume can restart the same scheduler.
		stopBackgroundTask(true);
		super.onPause();
	}

	protected void popBackStack() {
		// While the app is in the background, the pop is only recorded and onResume performs it.
		if (!application().isAppInForeground()) {
			willPopBackOnResume = true;
			return;
		}
		FragmentManager fragmentManager = null;
		FNActivity activity = getHostActivity();
		if (activity != null)
			fragmentManager = activity.getSupportFragmentManager();
		if (fragmentManager != null) {
			// The last remaining entry is never popped
			int backStackCount = fragmentManager.getBackStackEntryCount();
			// Only a count of exactly 1 is skipped; counts of 0, 2 and more go on to
			// suitablePopBackStack.
			if (backStackCount != 1) {
				suitablePopBackStack(fragmentManager);
			}
		}
	}

	/**
	 * Overridable; the default pops only the top entry.
	 */
	protected void suitablePopBackStack(FragmentManager fragmentManager) {
		fragmentManager.popBackStack();
	}

	public FNEnum getDateTypeIID() {
		return FNEnum.DAILY;
	}

	public boolean isTimedOutScreen() {
		return false;
	}

	public void onScreenTimedOut() {

	}

	/**
	 * The message comes from a string resource formatted with args, and is shown on the host
	 * activity's header view.
	 */
	protected void showErrorIndicator(int strID, Object... args) {
		FNUIUtil.showErrorIndicator(FNStringUtil.getStringForID(strID, args), getHostActivity().headerView());
	}

	public String getClassName() {
		return getClass().getName();
	}

	/**
	 * Null by default, so makeServerCommunication sends nothing and every HTTP callback returns at
	 * once.
	 */
	public FNHttpRequest getRequest() {
		return null;
	}

	protected void startHttpWorker(IHttpCallback httpHandler, FNHttpRequest request) {
		startHttpWorker(httpHandler, request, true);
	}

	protected void startHttpWorker(IHttpCallback httpHandler, FNHttpRequest request, boolean showProgress) {
		// Replaces any earlier handle without cancelling the earlier request.
		httpWorker = httpWorker(httpHandler, request, showProgress);
	}

	protected Future<?> httpWorker(IHttpCallback httpHandler, FNHttpRequest request, boolean showProgress) {
		return FNHttpUtil.doRequest(httpHandler, request, showProgress);
	}

	protected void abortHttpWorker() {
		FNHttpUtil.abort(httpWorker);
	}

	protected boolean isDoneOnEnter(KeyEvent event, int actionId) {
		return FNUtil.isDoneOnEnter(event, actionId);
	}

	public void permissionGranted(int requestCode) {
	}

	public void permissionDenied(int requestCode) {
	}

	public void updateFramentData(Object objData) {

	}

	/*
	 * ~~~~~~~~~~~~~~~~~~~~~~~~ ListViewImpl ~~~~~~~~~~~~~~~~~~~~~~~~~
	 */
	@Override
	public View getView() {
		return mView;
	}

	@Override
	public int getListViewResId() {
		return R.id.altaListView;
	}

	@Override
	public void enableSearch() {
		// Example: a visible page whose list view exists but holds no items disables search; a
		// visible page with no list view enables it.
		enableSearch(isVisible() && (getListView() == null || !isEmpty(listViewItems())));
	}

	@Override
	public void enableSearch(boolean enable) {
		// The result is also combined with isSearchEnable(), which is false by default, so search
		// stays off unless a subclass turns it on.
		getHostActivity().enableSearch(enable && isSearchEnable());
	}

	@Override
	public void resetSearch() {
		getHostActivity().resetSearch();
	}

	@Override
	public void createHeaderRow(View v, FNUIEntity entity, boolean isExpanded) {

	}

	@Override
	public void createChildRow(View v, Object item) {

	}

	// Sets the content descriptions of the page's views; pages override it.
	protected void setAccessibility() {
	}

	// Whether a server call of this page shows the progress bar.
	protected boolean willProgressBarVisible() {
		return true;
	}

}
