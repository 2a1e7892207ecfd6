/*
 * Holds the state of an email being composed or a record being shared, and turns it into one POST
 * request. The recipient-list constructors sort the candidates and split them by role. The message
 * constructor prepares a reply to the sender with a "Re" subject and a quoted header.
 * recipientArray() lazily builds picker entries, group entries first, and addRecipient turns a
 * picked entry, or a whole group, into keys in toArray. request() chooses the compose or share
 * form from isComposeEmail.
 */
package com.calvolia.foundation.bean;

import android.view.View;

import com.android.foundation.entity.FNView;
import com.android.foundation.httpworker.FNHttpRequest;
import com.android.foundation.httpworker.FNHttpUtil;
import com.android.foundation.opt.FNEnum;
import com.android.foundation.sorting.FNListSort;
import com.android.foundation.ui.model.FNUIEntity;
import com.android.foundation.util.FNStringUtil;
import com.calvolia.foundation.HWObject;
import com.calvolia.foundation.R;
import com.calvolia.foundation.entity.EOCustUser;
import com.calvolia.foundation.entity.EOMessage;

import java.util.ArrayList;
import java.util.List;

public class BNEComposeEmail extends HWObject
{
	public String actionIID;
	public boolean showAllOption = true;
	/*common for reply and compose email
	* */
	public boolean isComposeEmail;

	public String freqTypeIID;
	/**
	 * Sent as isEmailOn by both request builders.
	 */
	public boolean isEmailOn;

	/**
	 * initRecipients fills the three role lists below from this list; one user can land in several
	 * of them.
	 */
	public ArrayList<EOCustUser> managersAndSup = new ArrayList<EOCustUser>();
	public ArrayList<EOCustUser> allManagers = new ArrayList<>();
	public ArrayList<EOCustUser> allSupervisors = new ArrayList<>();
	public ArrayList<EOCustUser> allCrews = new ArrayList<>();
	/**
	 * Keys of the chosen recipients, sent as toArray when sharing and as recipientArray when
	 * composing.
	 */
	public ArrayList<Long> toArray = new ArrayList<Long>();
	/**
	 * Null means not built yet; recipientArray(boolean) builds it once and then returns the cached
	 * list.
	 */
	public ArrayList<FNUIEntity> recipientArray = null;


	public String category;
	public String addedOn;
	public String addedBy;
	public String comments;
	public String action;
	public String addedFor;
	public String extraLine;
	public String targetFragmentTag;

	/**
	 * Each labelN pairs with displayStringN; contentN renders a row only when both are non-empty.
	 */
	public String label1;
	public String label2;
	public String label3;
	public String label4;
	public String label5;

	public String displayString1;

	public String displayString2;

	public String displayString3;

	public String displayString4;

	public String displayString5;


	public boolean isReplyTOEmail;
	public boolean enableEmailFlag;

	public String subject;
	public String emailBody;
	/**
	 * Sent as the headerID query parameter by shareRequest.
	 */
	public Long headerPk;
	public Object msgID;

	public BNEComposeEmail()
	{
	}

	public BNEComposeEmail(ArrayList<EOCustUser> managersAndSup, String actionIID, boolean enableEmailFlag)
	{
		this(managersAndSup, actionIID, enableEmailFlag, null, null);
	}

	/**
	 * Used by both list constructors; headerPk and msgID are null from the three-argument one.
	 */
	public BNEComposeEmail(ArrayList<EOCustUser> managersAndSup, String actionIID, boolean enableEmailFlag, Long headerPk, Object msgID)
	{
		this.managersAndSup = managersAndSup;
		this.headerPk = headerPk;
		this.actionIID = actionIID;
		this.enableEmailFlag = enableEmailFlag;
		this.msgID= msgID;
		initRecipients();
	}

	/**
	 * A reply: isComposeEmail makes request() use the compose form and keeps textDescription to
	 * the body alone. initRecipients is not called, so the role lists stay empty.
	 */
	public BNEComposeEmail(EOMessage message, String actionIID)
	{
		super();
		this.actionIID = actionIID;
		this.isComposeEmail = true;
		this.isReplyTOEmail = true;
		enableEmailFlag = true;
		initReply(message);
	}

	/**
	 * Pre-building recipientArray here means the lazy builder never replaces it, so the sender
	 * remains the only entry.
	 */
	private void initReply(final EOMessage message)
	{
		EOCustUser recipient = new EOCustUser();
		recipient.title = message.getSender();
		recipient.primaryKey = message.from;

		recipientArray = new ArrayList<FNUIEntity>();
		toArray = new ArrayList<Long>();

		FNUIEntity entity = new FNUIEntity();
		entity.setPrimaryKey(recipient.primaryKey);
		entity.setDetail1(recipient.getTitle());
		entity.tag = recipient;

		recipientArray.add(entity);
		toArray.add(Long.valueOf(recipient.primaryKey));

		if (isNonEmptyStr(message.getSubject()))
		{
			// For a subject "Shift" the result is the localized re text followed by ": Shift".
			setSubject(FNStringUtil.getStringForID(R.string.re) + ": " + message.getSubject());
		}

		if (isNonEmptyStr(message.getAltaMessage()))
		{
			// Quotes From, To and Sent lines as HTML, then the original text, as the body the user
			// replies above.
			emailBody = FNStringUtil.getStringForID(R.string.textviewFrom) + " : " + message.getSender() + "<br/>"
					+ FNStringUtil.getStringForID(R.string.textviewTo) + " : " + currentUser().getTitle() + "<br/>"
					+ FNStringUtil.getStringForID(R.string.sent) + " : " + message.messageTime().toRowFormat() + "<br/><br/>"
					+ message.getAltaMessage();
		}

	}

	private void initRecipients()
	{
		if (managersAndSup != null)
		{
			// Sorting before the split gives every role list the same order by title.
			FNListSort.sort(managersAndSup, "title");

			for (EOCustUser managerSup : managersAndSup)
			{
				// Separate ifs, not else-if, so a user with several roles joins each matching
				// list.
				if (managerSup.isSupervisor) allSupervisors.add(managerSup);
				if (managerSup.isManager()) allManagers.add(managerSup);
				if (managerSup.isCrew) allCrews.add(managerSup);
			}
		}
	}

	public String textDescription()
	{
		String description = isEmptyStr(emailBody) ? "" : emailBody;
		// In share mode the body is followed by a separator and the label rows; label1 "Site" with
		// displayString1 "North" adds "<span>Site: </span><span>North<br>".
		description = !isComposeEmail ? description + "<br><br>................................Description................................</br><p><p>" + content1()
				+ content2() + content3() + content4() + content5() + extraLine() + "</p></p><br>" : description;
		return description;
	}

	public String content1()
	{
		// An empty row is returned as "" so the concatenation in textDescription simply skips it.
		if (isNonEmptyStr(label1) && isNonEmptyStr(displayString1))
		{
			return "<span>" + label1 + ": </span><span>" + displayString1 + "<br>";
		}
		return "";
	}

	public String content2()
	{
		if (isNonEmptyStr(label2) && isNonEmptyStr(displayString2))
		{
			return "<span>" + label2 + ": </span><span>" + displayString2 + "<br>";
		}
		return "";
	}

	public String content3()
	{
		if (isNonEmptyStr(label3) && isNonEmptyStr(displayString3))
		{
			return "<span>" + label3 + ": </span><span>" + displayString3 + "<br>";
		}
		return "";
	}

	public String content4()
	{
		if (isNonEmptyStr(label4) && isNonEmptyStr(displayString4))
		{
			return "<span>" + label4 + ": </span><span>" + displayString4 + "<br>";
		}
		return "";
	}

	public String content5()
	{
		if ((isNonEmptyStr(label5) && isNonEmptyStr(displayString5)))
		{
			return "<span>" + label5 + ": </span><span>" + displayString5 + "<br>";
		}
		return "";
	}

	public String extraLine()
	{
		if (isNonEmptyStr(extraLine))
		{
			return "<div>" + extraLine + "</div>";
		}
		return "";
	}

	public FNHttpRequest request(View source)
	{
		// isComposeEmail is true only from the reply constructor unless a caller sets it.
		return isComposeEmail ? composeEmailRequest(source) : shareRequest(source);
	}

	public FNHttpRequest shareRequest(View v)
	{
		// The view is tagged before it is wrapped in FNView, so the request carries this tag; the
		// URL comes from actionURLs keyed by actionIID.
		v.setTag("shareBtn");
		FNHttpRequest request = FNHttpUtil.initPostRequest(actionIID, new FNView(v), application().actionURLs(actionIID));
		request.addToQueryParamHash("headerID", headerPk);
		request.addToObjectHash("isEmailOn", isEmailOn);
		request.addToObjectHash("subject", getSubject());
		request.addToObjectHash("textDescription", textDescription());
		request.addToObjectHash("toArray", toArray);
		return request;
	}

	public FNHttpRequest composeEmailRequest(View source)
	{
		source.setTag("sendEmailBtn");
		FNHttpRequest request = FNHttpUtil.initPostRequest(actionIID, new FNView(source), application().actionURLs(actionIID));
		// Uses textDescription, which in compose mode is only the body; SMS is always sent as
		// false and the sender key comes from selectedObject().scuPK.
		request.addToObjectHash("altaMessage", textDescription());
		request.addToObjectHash("subject", getSubject());
		request.addToObjectHash("isEmailOn", isEmailOn);
		request.addToObjectHash("isSMSOn", false);
		request.addToObjectHash("recipientArray", toArray);
		request.addToObjectHash("from", selectedObject().scuPK);
		return request;
	}


	public boolean isLine1Visible()
	{
		return isNonEmptyStr(displayString1);
	}

	public boolean isTagVisible()
	{
		return isNonEmptyStr(freqTypeIID);
	}

	public boolean isLine2Visible()
	{
		return isNonEmptyStr(displayString2);
	}

	public boolean isLine3Visible()
	{
		return isNonEmptyStr(displayString3);
	}

	public boolean isLine4Visible()
	{
		return isNonEmptyStr(displayString4);
	}

	public boolean isLine5Visible()
	{
		return isNonEmptyStr(displayString5);
	}

	public boolean isExtraLineVisible()
	{
		return isNonEmptyStr(extraLine);
	}

	public boolean canAddAllRecipient()
	{
		// Same more-than-one threshold that recipientArray uses to offer group entries.
		return managersAndSup.size() > 1;
	}

	public void addRecipient(FNUIEntity detail)
	{
		// Group entries from recipientArray set no primary key and carry an FNEnum tag, which this
		// branch reads as a group. A tag outside the four cases leaves currentArray empty, so
		// nothing is added.
		if (detail.getPrimaryKey() == 0 && detail.tag != null && detail.tag instanceof FNEnum)
		{
			ArrayList<EOCustUser> currentArray = new ArrayList<>();
			switch ((FNEnum) detail.tag)
			{
			case ALL_RECIPIENTS:
				currentArray = managersAndSup;
				break;
			case ALL_MANAGER:
				currentArray = allManagers;
				break;
			case ALL_SUPERVISOR:
				currentArray = allSupervisors;
				break;
			case ALL_CREW:
				currentArray = allCrews;
				break;
			}
			for (EOCustUser sup : currentArray)
			{
				if (!toArray.contains(sup.primaryKey))
					toArray.add(Long.valueOf(sup.primaryKey));
			}
		}
		else
		{
			// A single pick adds its own key, once, when contains does not find it.
			if (!toArray.contains(detail.getPrimaryKey()))
				toArray.add(Long.valueOf(detail.getPrimaryKey()));
		}
	}

	public List<FNUIEntity> recipientArray()
	{
		return recipientArray(true);
	}

	/**
	 * Built once; later calls return the cache whatever isAllAllow is. Three users, one manager
	 * and two crew give All, All manager, All crew, then the three users: six entries. A single
	 * user gives only that user.
	 */
	public ArrayList<FNUIEntity> recipientArray(boolean isAllAllow)
	{
		if (recipientArray == null)
		{
			recipientArray = new ArrayList<FNUIEntity>();

			if (isAllAllow)
			{
				if (this.managersAndSup.size() > 1)
				{
					FNUIEntity groupEntity = new FNUIEntity();
					groupEntity.setDetail1(FNStringUtil.getStringForID(R.string.all));
					groupEntity.tag = FNEnum.ALL_RECIPIENTS;
					recipientArray.add(groupEntity);
				}
				if (this.managersAndSup.size() > 1)
				{
					if (allManagers.size() > 0)
					{
						FNUIEntity groupManager = new FNUIEntity();
						groupManager.setDetail1(FNStringUtil.getStringForID(R.string.all_manager));
						groupManager.tag = FNEnum.ALL_MANAGER;
						recipientArray.add(groupManager);
					}
					if (allSupervisors.size() > 0)
					{
						FNUIEntity groupSup = new FNUIEntity();
						groupSup.setDetail1(FNStringUtil.getStringForID(R.string.all_supervisor));
						groupSup.tag = FNEnum.ALL_SUPERVISOR;
						recipientArray.add(groupSup);
					}
					if (allCrews.size() > 0)
					{
						FNUIEntity groupCrew = new FNUIEntity();
						groupCrew.setDetail1(FNStringUtil.getStringForID(R.string.all_crew));
						groupCrew.tag = FNEnum.ALL_CREW;
						recipientArray.add(groupCrew);
					}
				}
			}
			for (EOCustUser recipient : this.managersAndSup)
			{
				FNUIEntity entity = new FNUIEntity();
				entity.setPrimaryKey(recipient.primaryKey);
				entity.setDetail1(recipient.getTitle());
				entity.tag = recipient;
				recipientArray.add(entity);
			}
		}
		return recipientArray;
	}
	public void setRecipientArray(ArrayList<FNUIEntity> array)
	{
		// Replaces the cache, so the next recipientArray() returns this list unchanged.
		recipientArray = array;
	}

	/**
	 * Prepends an XML declaration; textDescription reads the field directly and does not get it.
	 */
	public String getEmailBody()
	{
		if(emailBody != null)
			return "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>" + emailBody;

		return "";
	}

	public void setEmailBody(String emailBody, boolean isAllowedFormat)
	{
		// Newlines become <br/> only when the text is non-empty and isAllowedFormat is true.
		emailBody = isNonEmptyStr(emailBody) && isAllowedFormat ? emailBody.replaceAll("\n", "<br/>") : emailBody;
		// New text goes above a rule and the earlier body: an existing "Hi" and new "A\nB" give
		// "A<br/>B<br/><br/><br/>___…<br/><br/>Hi".
		emailBody = this.emailBody != null ? emailBody + "<br/><br/><br/>__________________________________<br/><br/>" + this.emailBody : emailBody;
		this.emailBody = emailBody;
	}


	public String getSubject()
	{
		// Null becomes "", so request parameters and the reply prefix never see null.
		return subject != null ? subject : "";
	}

	public void setSubject(String subject)
	{
		this.subject = subject;
	}

}
