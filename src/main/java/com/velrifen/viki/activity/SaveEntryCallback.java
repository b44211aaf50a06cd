package com.velrifen.viki.activity;

import android.util.Log;

import com.parse.be;
import com.parse.cj;
import com.parse.gz;

class SaveEntryCallback extends gz {
    final PayResultHandler activity;
    private final cj entry;

    SaveEntryCallback(PayResultHandler handler,
	    cj savedEntry) {
	activity = handler;
	entry = savedEntry;
    }

    public void a(be exception) {
	if (exception == null) {
	    String objectId = entry.t();
	    Log.i("SaveNewParseEntry", new StringBuilder(String
		    .valueOf(objectId)).append(",").append(activity.activity.username).append(",")
		    .append(activity.activity.teacherName).toString());
	}
    }
}
