/*
 * Records whether the callback received an exception. savedDuration becomes "1" when none is
 * passed and "0" when one is.
 */
package com.velrifen.viki.activity;

import com.parse.ParseException;
import com.parse.gz;

class PaymentStatusCallback extends gz {
       
	final PayActivity activity;
	
	PaymentStatusCallback(PayActivity activity) {
		this.activity = activity;
	}
           @Override
           public void a(ParseException e) {
                   if (e == null)
                                   activity.savedDuration = "1";
                           else
                                   activity.savedDuration = "0";
           }
}
