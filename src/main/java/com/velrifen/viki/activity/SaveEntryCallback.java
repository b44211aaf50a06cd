/*
 * Completion callback for saving a new Purchase row. When no exception is reported, it logs a
 * value from the saved entry with the current username and teacher name; on failure it does
 * nothing.
 */
package com.velrifen.viki.activity;

import android.util.Log;

import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.gz;

class SaveEntryCallback extends gz {
    final PayResultHandler activity;
    private final ParseObject entry;

    SaveEntryCallback(PayResultHandler handler,
	    ParseObject savedEntry) {
	activity = handler;
	entry = savedEntry;
    }

    public void a(ParseException exception) {
	if (exception == null) {
	    String objectId = entry.t();
	    Log.i("SaveNewParseEntry", new StringBuilder(String
		    .valueOf(objectId)).append(",").append(activity.activity.username).append(",")
		    .append(activity.activity.teacherName).toString());
	}
    }
}
