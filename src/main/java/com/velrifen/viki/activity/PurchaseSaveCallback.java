/*
 * When no exception is passed, the goods info is saved under the prefix joined to the username,
 * together with the value teacher.t() returns, and savedStart is set to "1". When an exception is
 * passed, savedStart is set to "0".
 */
package com.velrifen.viki.activity;

import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.gz;

class PurchaseSaveCallback extends gz {

	final PayActivity activity;
	private final ParseObject teacher;
	private final String prefix;
	
	PurchaseSaveCallback(PayActivity activity, ParseObject teacher, String prefix) {
		this.activity = activity;
		this.teacher = teacher;
		this.prefix = prefix;
	}
	
	@Override
	public void a(ParseException e) {
		if (e == null) {
			String name = teacher.t();
			activity.saveGoodsInfo(prefix + activity.username, name);
			activity.savedStart = "1";
		} else {
			activity.savedStart = "0";
		}
	}

}
