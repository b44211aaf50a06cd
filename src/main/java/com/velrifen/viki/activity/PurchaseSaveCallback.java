package com.velrifen.viki.activity;

import com.parse.be;
import com.parse.cj;
import com.parse.gz;

class PurchaseSaveCallback extends gz {

	final BuyActivity activity;
	private final cj teacher;
	private final String prefix;
	
	PurchaseSaveCallback(BuyActivity activity, cj teacher, String prefix) {
		this.activity = activity;
		this.teacher = teacher;
		this.prefix = prefix;
	}
	
	@Override
	public void a(be e) {
		if (e == null) {
			String name = teacher.t();
			activity.saveGoodsInfo(prefix + activity.userName, name);
			activity.tempValue = "1";
		} else {
			activity.tempValue = "0";
		}
	}

}
