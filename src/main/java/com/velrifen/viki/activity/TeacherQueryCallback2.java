/*
 * Handles the result of a list query. On success, the value t() returns for the first object
 * becomes the memo and is passed, with this position's teacher key, to queryAndUpdateEndTime. An
 * empty list only starts the refresh task on a new thread, and an exception leads to no action at
 * all.
 */
package com.velrifen.viki.activity;

import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.FindCallback;

import java.util.List;

class TeacherQueryCallback2 extends FindCallback {

	final PayActivity activity;
	private final int position;
	
	TeacherQueryCallback2(PayActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}
	
	@Override
	public void done(List list, ParseException e) {
		if (e == null) {
			if (list.size() > 0) {
				ParseObject template = (ParseObject) list.get(0);
				activity.memo = template.t();
				activity.queryAndUpdateEndTime(position, activity.teacherKeys[position], activity.memo);
			} else {
				new Thread(activity.refreshTask).start();
			}
		}
	
	}
}
