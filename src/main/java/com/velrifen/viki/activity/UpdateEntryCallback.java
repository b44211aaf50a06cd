package com.velrifen.viki.activity;

import android.util.Log;

import com.parse.be;
import com.parse.cj;
import com.parse.n;

class UpdateEntryCallback extends n {
    final PayResultHandler activity;
    private final String endTime;

    UpdateEntryCallback(PayResultHandler handler, String newEndTime) {
	activity = handler;
	endTime = newEndTime;
    }

    public void a(cj entry, be exception) {
	if (exception == null) {
	    Log.i("UpdateParseEntry", new StringBuilder(String
		    .valueOf(entry.t())).append(",").append(activity.activity.username).append(",")
		    .append(endTime).toString());
	    entry.a("username", (Object) activity.activity.username);
	    entry.a("teacherType", (Object) activity.activity.teacherName);
	    entry.a("endtime", (Object) endTime);
	    entry.y();
	}
    }
}
