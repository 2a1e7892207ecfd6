package com.calvolia.foundation.ui.fragment;

import android.content.Intent;

import com.calvolia.foundation.bean.BNEComposeEmail;

/**
 * Multiple-choice picker of message recipients: the "all" group rows first, then each user of
 * the mail. Saving hands the rows, with their checked state, back to the compose screen under
 * ComposeMailFragment.EXTRA_RECIPIENTS_ARRAY.
 */
public class SelectRecipientFragment extends HWPickerFragment
{
	@Override
	protected void getArgs()
	{
		BNEComposeEmail bneComposeEmail = getParcelable("bneComposeEmail");
		// The picker shows the rows given as "displayArrayList".
		getArguments().putParcelableArrayList("displayArrayList", bneComposeEmail.recipientArray(true));
		super.getArgs();
		isSingleSelection = false;
		isSearchEnable = true;
	}

	@Override
	public void onSubmission()
	{
		Intent intent = new Intent();
		intent.putParcelableArrayListExtra(ComposeMailFragment.EXTRA_RECIPIENTS_ARRAY, getListObjects());
		reloadBackScreen(intent);
	}
}
