/*
 * Builds a support-ticket form with subject, site name, description, contact number, a severity
 * chosen from three tiles and file attachments, then posts them as one request. loadView binds the
 * views and selects the low tile, and setClickListeners routes taps to execute. execute switches
 * severity, opens the file picker with the remaining count and byte budget, or validates and
 * submits. Picked files come back through onActivityResult and updateOnResult and become maps in
 * attachmentArray, each shown as a row in attachmentView. That list feeds both the rows and the
 * request body, and subclasses tune the form through the protected is... flags and
 * onNewTicketCreated.
 */
package com.android.foundation.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.android.foundation.R;
import com.android.foundation.entity.FNView;
import com.android.foundation.filepicker.FNFilePicker;
import com.android.foundation.filepicker.listener.FilePickerCallback;
import com.android.foundation.filepicker.model.MediaFile;
import com.android.foundation.httpworker.FNHttpRequest;
import com.android.foundation.httpworker.FNHttpResponse;
import com.android.foundation.httpworker.FNHttpUtil;
import com.android.foundation.httpworker.IHTTPReq;
import com.android.foundation.httpworker.IHttpCallback;
import com.android.foundation.ui.base.FNFragment;
import com.android.foundation.ui.component.FNAnimateTile;
import com.android.foundation.ui.component.FNButton;
import com.android.foundation.ui.component.FNCellNumberField;
import com.android.foundation.ui.component.FNCustomButton;
import com.android.foundation.ui.component.FNDropDown;
import com.android.foundation.ui.component.FNEditText;
import com.android.foundation.ui.component.FNImageView;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.ui.listener.FNOnClickListener;
import com.android.foundation.ui.model.FNUIEntity;
import com.android.foundation.util.FNFileUtil;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNStringUtil;
import com.android.foundation.util.FNUIUtil;
import com.android.foundation.util.FNUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class FNNewIssueFragment extends FNFragment {
	
	public FNEditText subjectView;
	public FNEditText siteNameView;
	public FNEditText descriptionView ;
	
	public FNAnimateTile highTile, mediumTile, lowTile;
	public FNButton addTicketButton;
	public FNCellNumberField cellNumberField;
	public FNDropDown moduleDropDownN;
	/**
	 * Text of the highlighted severity tile, set by changeView and sent as "priority".
	 */
	public String selectedSeverity ;
	/**
	 * Checked by isValidData only when isModulesVisible returns true; nothing in this class
	 * assigns it.
	 */
	public FNUIEntity selectedModuleType ;
	/**
	 * Each map holds data, filesize, ticketID, fileName, note, title and mimeType; attachmentCount
	 * and attachmentSize read this list, and it is sent whole in the request.
	 */
	public ArrayList<HashMap<String, Object>> attachmentArray = new ArrayList<>();
	public FNCustomButton attachmentBtn;
	public LinearLayout attachmentView ;
	public FNTextView numberHeader ;

	@Override
	protected int fragmentLayout() {
		return R.layout.add_issue_layout;
	}

	@Override
	protected void loadView() {
		subjectView = findViewById(R.id.subject_view);
		siteNameView = findViewById(R.id.siteName_view);
		descriptionView = findViewById(R.id.descriptionView);
		highTile = findViewById(R.id.highView);
		mediumTile = findViewById(R.id.mediumView);
		lowTile = findViewById(R.id.lowView);
		cellNumberField = findViewById(R.id.contactNumber);
		moduleDropDownN = findViewById(R.id.module_dropdown);
		attachmentBtn = findViewById(R.id.attachmentView);
		attachmentView = findViewById(R.id.attachmentRow);
		numberHeader = findViewById(R.id.numberHeader);

		subjectView.setMaxLines(4);
		siteNameView.setMaxLines(4);
		// The site field is read-only by default, and dataToView then fills it from the logged-in
		// user's current site.
		siteNameView.setEnabled(isSiteEnable());
		cellNumberField.setValue(this.getPhoneNumber());

		this.getRoundedView();

		this.addFooter();

		// Selects the low tile up front so selectedSeverity has a value even if the user never
		// taps a tile.
		this.changeView(R.id.lowView, lowTile);
	}

	protected void getRoundedView() {
		int rectCornorRad = this.getDimensionInt(R.dimen._5dp);

		FNUIUtil.setBackgroundRect(subjectView, android.R.color.white, R.color.light_gray_color, 2, rectCornorRad);
		// With isSiteTextWithBorder false, the default, the site field gets a silver fill instead
		// of white.
		FNUIUtil.setBackgroundRect(siteNameView, this.isSiteTextWithBorder() ? android.R.color.white : R.color.silver2, R.color.light_gray_color, 2, rectCornorRad);
		FNUIUtil.setBackgroundRect(cellNumberField, android.R.color.white, R.color.light_gray_color, 2, rectCornorRad);
	}

	/**
	 * addTicketButton is assigned only here, so setClickListeners depends on loadView having
	 * already run.
	 */
	private void addFooter(){
		View footerView = this.findViewById(R.id.footer_Layout);
		footerView.setVisibility(View.VISIBLE);
		footerView.setBackgroundColor(FNUIUtil.getColor(android.R.color.white));
		addTicketButton = findViewById(R.id.submitButton);
		addTicketButton.setText(R.string.submit);
		this.findViewById(R.id.cancelButton).setVisibility(View.GONE);
	}

	/**
	 * Default flags; subclasses override them to show the module picker, make the site editable,
	 * add the site border or hide severity.
	 */
	protected boolean isModulesVisible() {
		return false;
	}

	protected boolean isSiteEnable() {
		return false;
	}

	protected boolean isSiteTextWithBorder() {
		return false;
	}

	protected boolean isSeverityVisible() {
		return true;
	}

	@Override
	protected void setClickListeners() {
		highTile.setOnClickListener(this);
		mediumTile.setOnClickListener(this);
		lowTile.setOnClickListener(this);
		addTicketButton.setOnClickListener(this);
		moduleDropDownN.setOnClickListener(this);
		attachmentBtn.setOnClickListener(this);
	}

	@Override
	protected void setAccessibility() {
		findViewById(R.id.severityContainer).setVisibility(this.isSeverityVisible() ? View.VISIBLE : View.GONE);
		findViewById(R.id.moduleContainer).setVisibility(this.isModulesVisible() ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void dataToView() {

		// An editable site field starts empty; otherwise it shows the current site name.
		siteNameView.setText(this.isSiteEnable() ? "" : this.application().getLoggedInUser().currentSiteName());

		numberHeader.setText(this.isNonEmptyStr(this.getPhoneNumber()) ? R.string.phone_number_available_header : R.string.phone_number_missing_header);

		// Rows are rebuilt only when the layout is empty while attachmentArray still holds
		// entries; a layout that already has rows is left alone, so no duplicates appear.
		if (this.attachmentView.getChildCount() == 0 && isNonEmpty(this.attachmentArray)) {
			this.invalidateAttachmentView();
		}
	}

	@Override
	public void execute(View v) {
		int id = v.getId();
		if (id == R.id.highView) {
			this.changeView(v.getId(), highTile);
		} else if (id == R.id.mediumView) {
			this.changeView(v.getId(), mediumTile);
		} else if (id == R.id.lowView) {
			this.changeView(v.getId(), lowTile);
		} else if (id == R.id.submitButton) {
			this.createNewTicket(v);
		} else if (id == R.id.attachmentView) {
			// At most 10 attachments and 50 MB in total
			FNUtil.startFilePicker(10 - this.attachmentCount(), 52428800L - this.attachmentSize());
		}
	}

	private int attachmentCount() {
		return isEmpty(this.attachmentArray) ? 0 : this.attachmentArray.size();
	}

	/**
	 * Adds each map's "filesize" through FNObjectUtil.longValue; an empty list gives 0.
	 */
	private long attachmentSize() {
		long size = 0;
		for (HashMap<String, Object> temp : this.attachmentArray) {
			size += FNObjectUtil.longValue(temp.get("filesize"));
		}
		return size;
	}

	public String getPhoneNumber() {
		return this.application().getLoggedInUser().phoneNumber;
	}

	/**
	 * Blank input is ignored, so an empty field never overwrites the stored number.
	 */
	public void setPhoneNumber(String phoneNumber){
		if (this.isNonEmptyStr(phoneNumber)) {
			this.application().getLoggedInUser().phoneNumber = phoneNumber;
		}
	}

	/**
	 * Only the tile whose id matches animates, while the passed tile supplies the severity text,
	 * so id and tile must refer to the same view.
	 */
	private void changeView(int id, FNAnimateTile animTile) {
		mediumTile.setAnimation(id == R.id.mediumView);
		highTile.setAnimation(id == R.id.highView);
		lowTile.setAnimation(id == R.id.lowView);

		this.selectedSeverity = animTile.getTileTxt();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 102 with non-null data is forwarded here; updateOnResult itself also
		// accepts Activity.RESULT_OK.
		if (resultCode == 102 && data != null) {
			this.updateOnResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void updateOnResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != Activity.RESULT_OK && resultCode != 102) {
			return;
		}

		// The current attachment count and total size are passed along with the result data;
		// onError adds nothing.
		FNFilePicker.getPickedFiles(data, new FilePickerCallback() {
			@Override
			public void onSuccess(ArrayList<MediaFile> mediaFiles) {
				addAttachment(mediaFiles);
			}

			@Override
			public void onError() {

			}
		}, false, this.attachmentCount(), this.attachmentSize());
	}


	/**
	 * Each picked file becomes a map with its encoded content, size, name and MIME type plus a
	 * fixed note and title. It is appended to attachmentArray, and a row is added for it alone
	 * without rebuilding the others.
	 */
	private void addAttachment(ArrayList<MediaFile> mediaFiles) {
		for (MediaFile temp : mediaFiles) {
			HashMap<String, Object> attachmentDict = new HashMap<>();

			attachmentDict.put("data",temp.getEncodedString());
			attachmentDict.put("filesize",temp.getSize());
			attachmentDict.put("ticketID", "");
			attachmentDict.put("fileName", temp.getFilePath().getName());
			attachmentDict.put("note", "Static note");
			attachmentDict.put("title", "Static Title");
			attachmentDict.put("mimeType", temp.getMimeType());

			this.attachmentArray.add(attachmentDict);
			this.addAttachmentView(attachmentDict);
		}
	}

	private void addAttachmentView(HashMap<String, Object> requestInfo) {
		// Inflating with attachToRoot false and then calling addView gives the row
		// attachmentView's layout params and adds it once.
		View content = LayoutInflater.from(this.getContext()).inflate(R.layout.attachment_row, this.attachmentView, false);
		this.attachmentView.addView(content);

		content.findViewById(R.id.fileTypeIcon).setVisibility(View.GONE);
		content.findViewById(R.id.rowColor).setVisibility(View.VISIBLE);
		content.findViewById(R.id.downloadBttnLayout).setVisibility(View.GONE);

		((FNImageView) content.findViewById(R.id.fileTypeImage)).setImageResource(FNFileUtil.fileTypeImageResource(FNObjectUtil.stringValue(requestInfo.get("mimeType"))));

		FNTextView subjectTView = content.findViewById(R.id.fileNameView);
		content.findViewById(R.id.displayString1).setVisibility(View.GONE);

		View deleteLayout = content.findViewById(R.id.deleteBttnLayout);

		deleteLayout.setVisibility(View.VISIBLE);
		// After the user confirms the sureToDelete prompt, the map is removed through List.remove,
		// which matches by HashMap equality. Of two attachments with identical contents the first
		// is removed, and the full rebuild that follows keeps the rows in step with the list.
		deleteLayout.setOnClickListener(new FNOnClickListener() {
			@Override
			public void execute(View view) {
				attachmentArray.remove(requestInfo);
				invalidateAttachmentView();
			}

			@Override
			public String confirmationMessage(View view) {
				return FNStringUtil.getStringForID(R.string.sureToDelete);
			}

			@Override
			public boolean isConfirmationAction(View view) {
				return true;
			}
		});

		subjectTView.setText(FNObjectUtil.stringValue(requestInfo.get("fileName")));
	}

	/**
	 * Clears and re-adds every row so the layout mirrors attachmentArray after a delete or a
	 * reset.
	 */
	private void invalidateAttachmentView() {
		this.attachmentView.removeAllViews();
		for (HashMap<String, Object> temp : this.attachmentArray) {
			this.addAttachmentView(temp);
		}
	}

	/**
	 * Checks run in a fixed order and only the first failure is shown: subject, module (only when
	 * visible), description, phone presence, then phone validity. Site name and attachments are
	 * not checked.
	 */
	protected boolean isValidData() {
		String desc = getTextFromView(this.descriptionView);
		int errorMsg = 0;
		if (this.isEmptyStr(getTextFromView(this.subjectView))) {
			errorMsg = R.string.enter_subject;
		} else if (this.selectedModuleType == null && this.isModulesVisible()) {
			errorMsg = R.string.select_module_warning;
		} else if (this.isEmptyStr(desc)) {
			errorMsg = R.string.enter_description;
		} else if (this.isEmptyStr(cellNumberField.getValue())) {
			errorMsg = R.string.empty_phone_number;
		} else if (!cellNumberField.isValidPhoneNumber()) {
			errorMsg = R.string.phone_num_less_digit;
		}

		if (errorMsg != 0) {
			this.showErrorIndicator(errorMsg);
			return false;
		}
		return true;
	}
	
	/**
	 * This method is called when clicked on add ticket button
	 */
	protected void createNewTicket(View view) {
		// On success the form is cleared at once. Only when the response dialog is dismissed
		// without an error is the entered number stored on the user and the host sent home.
		if (this.isValidData()) {
			this.startHttpWorker(new IHttpCallback() {
				@Override
				public void onHttpSuccess(IHTTPReq hReq, FNHttpResponse hRes) {
					clearText();
				}
	
				@Override
				public void onHttpMsgDlgDismiss(IHTTPReq hReq, FNHttpResponse hRes) {
					if (!hRes.isError()) {
						setPhoneNumber(cellNumberField.getValue());
						onNewTicketCreated();
					}
				}
			}, this.createTicketRequest(view));
		}
	}

	/**
	 * Redirects the host to its home menu, skipped when getHostActivity returns null.
	 */
	protected void onNewTicketCreated() {
		if (this.getHostActivity() != null) {
			this.getHostActivity().redirectToHomeMenu();
		}
	}

	/**
	 * Site name and phone number are kept; subject, description and every attachment are dropped.
	 */
	protected void clearText() {
		subjectView.setText("");
		descriptionView.setText("");
		this.attachmentArray.clear();
		this.invalidateAttachmentView();
	}

	/**
	 * Returns the {@link FNHttpRequest} for a new ticket, or null when no
	 * new-issue action id is configured.
	 */
	protected FNHttpRequest createTicketRequest(View sender) {
		if (this.isEmptyStr(application().newIssueActionId())) {
			return null;
		}
		// The same new-issue action id names the request and, through actionURLs, picks its URL.
		FNHttpRequest hReq = FNHttpUtil.initPostRequest(application().newIssueActionId(), new FNView(sender), this.application().actionURLs(application().newIssueActionId()));
		hReq.addToObjectHash("title", String.format(FNStringUtil.getStringForID(R.string.support_title), application().appName()));
		hReq.addToObjectHash("to", getString(R.string.support_email_to));
		hReq.addToObjectHash("subject", getTextFromView(subjectView));
		hReq.addToObjectHash("content", getTextFromView(descriptionView));
		hReq.addToObjectHash("sitePk", application().getLoggedInUser().currentSitePK());
		hReq.addToObjectHash("appMainPk", application().eoAppMainPk());
		hReq.addToObjectHash("phoneNumber", this.cellNumberField.getValue());
		// The full attachment list goes in one request, each entry carrying its file's encoded
		// data.
		hReq.addToObjectHash("attachements", this.attachmentArray);
		hReq.addToObjectHash("isSendResp", application().getRespOnNewTcktCreate());
		// priority carries the selected tile's text, not a tile id.
		hReq.addToObjectHash("priority", this.selectedSeverity);
		return hReq;
	}
}
