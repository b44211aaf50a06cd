package com.velrifen.viki.activity;

import com.parse.be;
import com.parse.gz;

class PaymentStatusCallback extends gz {
       
	final BuyActivity activity;
	
	PaymentStatusCallback(BuyActivity activity) {
		this.activity = activity;
	}
           @Override
           public void a(be e) {
                   if (e == null)
                                   activity.tempStatus = "1";
                           else
                                   activity.tempStatus = "0";
           }
}
