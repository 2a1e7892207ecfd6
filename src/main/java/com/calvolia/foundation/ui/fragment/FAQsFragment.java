/*
 * Fetches FAQ entries and shows them as a searchable list whose rows expand on tap. getArgs reads
 * the server URL and starts the load. getRequest picks the target URLs and asks for a typed list
 * of FAQ details. The response replaces faqList and redraws. Each entry's isExpanded flag decides
 * whether the answer shows, and a tap flips it and refreshes the list.
 */
package com.calvolia.foundation.ui.fragment;

import android.view.View;

import com.android.foundation.httpworker.FNHttpRequest;
import com.android.foundation.httpworker.FNHttpResponse;
import com.android.foundation.httpworker.FNHttpUrl;
import com.android.foundation.httpworker.FNHttpUtil;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.ui.listener.FNOnClickListener;
import com.google.gson.reflect.TypeToken;
import com.calvolia.foundation.R;
import com.calvolia.foundation.bean.BNEFaqDetails;
import com.calvolia.foundation.ui.base.HWFragment;
import com.calvolia.foundation.util.HWAjaxActionIID;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Searchable FAQ list loaded from the FAQ server named by the "URL" argument (the help
 * registration's URL). Tapping a question shows or hides its answer.
 */
public class FAQsFragment extends HWFragment {

	private String faqServerUrl;
	/**
	 * Starts empty, so drawing before the response arrives shows no rows.
	 */
	private ArrayList<BNEFaqDetails> faqList = new ArrayList<>();

	@Override
	protected void getArgs() {
		super.getArgs();
		faqServerUrl = getArgsString("URL");
		// Started only after faqServerUrl is set, because getRequest reads it to choose the
		// server.
		makeServerCommunication(true);
	}

	@Override
	protected int fragmentLayout() {
		return R.layout.fnlistview_layout;
	}

	@Override
	protected void loadView() {
	}

	@Override
	protected void setClickListeners() {
	}

	@Override
	protected void setAccessibility() {
	}

	@Override
	protected void dataToView() {
		loadAltaListView(R.layout.help_menu_row_layout, faqList, false, true);
		setListViewDivider(R.color.transparentWhite, 0);
	}

	/**
	 * Without a URL from the help registration the action's own server is used.
	 */
	@Override
	public FNHttpRequest getRequest() {
		String actionId = HWAjaxActionIID.FAQ_DATA;
		List<FNHttpUrl> urls = isNonEmptyStr(faqServerUrl)
				? Collections.singletonList(new FNHttpUrl(faqServerUrl, hwApplication().restPath(actionId)))
				: application().actionURLs(actionId);
		FNHttpRequest request = FNHttpUtil.initPostRequest(actionId, urls);
		// A TypeToken keeps the element type of the generic list, so the result is parsed as
		// BNEFaqDetails entries rather than generic maps.
		request.setResultEntityType(new TypeToken<ArrayList<BNEFaqDetails>>() {}.getType());
		return request;
	}

	@Override
	public void onServerCommunicationComplete(FNHttpResponse response) {
		ArrayList<BNEFaqDetails> result = (ArrayList<BNEFaqDetails>) response.resultObject();
		// A null result becomes an empty list, so the page shows no entries instead of keeping old
		// ones.
		faqList = result != null ? result : new ArrayList<>();
		dataToView();
	}

	/**
	 * The question is the row text; an expanded row adds the answer below it.
	 */
	@Override
	public <T> void createRow(View rowInstance, T baseEntity) {
		BNEFaqDetails faq = (BNEFaqDetails) baseEntity;
		FNTextView label = rowInstance.findViewById(R.id.label);
		// An expanded FAQ without a solution still shows only its question.
		boolean showAnswer = faq.isExpanded && faq.solution != null;
		label.setText(showAnswer ? faq.queryTitle + "\n\n" + faq.solution.title : faq.queryTitle);
		rowInstance.findViewById(R.id.icon_name).setVisibility(View.GONE);
		rowInstance.setOnClickListener((FNOnClickListener) v -> {
			// The expanded state lives on the FAQ object itself, so it survives the redraw and
			// also stays on the same entry after search filtering.
			faq.isExpanded = !faq.isExpanded;
			notifyListItemDateSetChanged();
		});
	}

	@Override
	public boolean isSearchEnable() {
		return true;
	}

	@Override
	public void execute(View view) {
	}
}
