/*
 * Receives a Purchase object for PayResultHandler.updatePurchase. When no exception is reported,
 * it logs the object and writes the current username, teacher name and new endTime onto it. On
 * failure it does nothing.
 */
package com.velrifen.viki.activity;

import android.util.Log;

import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.n;

class UpdateEntryCallback extends n {
    final PayResultHandler activity;
    private final String endTime;

    UpdateEntryCallback(PayResultHandler handler, String newEndTime) {
	activity = handler;
	endTime = newEndTime;
    }

    public void a(ParseObject entry, ParseException exception) {
	if (exception == null) {
	    Log.i("UpdateParseEntry", new StringBuilder(String
		    .valueOf(entry.t())).append(",").append(activity.activity.username).append(",")
		    .append(endTime).toString());
	    entry.put("username", (Object) activity.activity.username);
	    entry.put("teacherType", (Object) activity.activity.teacherName);
	    entry.put("endtime", (Object) endTime);
	    entry.y();
	}
    }
}
