/*
 * Receives a ParseObject and an exception. On success, the object's "endtime" value is stored in
 * savedEnd as text, with an empty value becoming "0", and the refresh task is started on a new
 * thread. On failure, savedEnd is set to "0" and no refresh runs.
 */
package com.velrifen.viki.activity;

import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.n;

class EndTimeQueryCallback2 extends n {

	final PayActivity activity;
	
	EndTimeQueryCallback2(PayActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void a(ParseObject object, ParseException e) {
		if (e == null) {
			activity.savedEnd = object.m("endtime") + "";
			if (activity.savedEnd.equals("")) {
				activity.savedEnd = "0";
				new Thread(activity.refreshTask).start();
			} else {
				new Thread(activity.refreshTask).start();
			}
		} else {
			activity.savedEnd = "0";
		}
	}
}
