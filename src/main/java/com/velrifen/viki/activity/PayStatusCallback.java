/*
 * Records the outcome as savedDuration for PayCheckTask to read: "1" when no ParseException
 * arrives, "0" otherwise.
 */
package com.velrifen.viki.activity;

import com.parse.gz;

class PayStatusCallback   extends gz{
	final PayActivity activity;
    PayStatusCallback(PayActivity activity){
    	this.activity = activity;
    }
	@Override
	public void a(com.parse.ParseException e) {

		if(e==null)
		{
			activity.savedDuration = "1";
		}
		else
		{

			activity.savedDuration = "0";
		}

	}
}
