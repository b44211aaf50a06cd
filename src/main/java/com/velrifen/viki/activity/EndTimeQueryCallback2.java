package com.velrifen.viki.activity;

import com.parse.be;
import com.parse.cj;
import com.parse.n;

class EndTimeQueryCallback2 extends n {

	final BuyActivity activity;
	
	EndTimeQueryCallback2(BuyActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void a(cj object, be e) {
		if (e == null) {
			activity.defaultValue = object.m("endtime") + "";
			if (activity.defaultValue.equals("")) {
				activity.defaultValue = "0";
				new Thread(activity.refreshTask).start();
			} else {
				new Thread(activity.refreshTask).start();
			}
		} else {
			activity.defaultValue = "0";
		}
	}
}
