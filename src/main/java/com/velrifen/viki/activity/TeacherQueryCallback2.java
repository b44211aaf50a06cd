package com.velrifen.viki.activity;

import com.parse.be;
import com.parse.cj;
import com.parse.g;

import java.util.List;

class TeacherQueryCallback2 extends g {

	final BuyActivity activity;
	private final int position;
	
	TeacherQueryCallback2(BuyActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}
	
	@Override
	public void a(List list, be e) {
		if (e == null) {
			if (list.size() > 0) {
				cj template = (cj) list.get(0);
				activity.pendingText = template.t();
				activity.queryAndUpdateEndTime(position, activity.teacherNames[position], activity.pendingText);
			} else {
				new Thread(activity.refreshTask).start();
			}
		}
	
	}
}
