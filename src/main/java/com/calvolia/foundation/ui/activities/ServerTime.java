package com.calvolia.foundation.ui.activities;

import com.android.foundation.json.JsonDateTimeAdapter;
import com.android.foundation.time.FNTimestamp;
import com.google.gson.annotations.JsonAdapter;
import com.calvolia.foundation.HWObject;

/**
 * Result of RIBClockBean_serverTime: the server's current time, which restarts the app clock.
 */
public class ServerTime extends HWObject
{
	@JsonAdapter(JsonDateTimeAdapter.class)
	public FNTimestamp data;
}
