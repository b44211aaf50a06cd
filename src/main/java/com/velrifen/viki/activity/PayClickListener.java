/*
 * Reads the amount the user typed, stores it as activity.price, and starts a PayConnect payment
 * with PayResultHandler receiving the result.
 */
package com.velrifen.viki.activity;

import android.view.View;
import android.widget.TextView;

import com.wanpu.pay.PayConnect;

class PayClickListener implements View.OnClickListener{
	final PayActivity activity;
	private final TextView amountView;
    PayClickListener(PayActivity activity,TextView amountView){
    	this.activity = activity;
    	this.amountView = amountView;
    }
	@Override
	public void onClick(View v) {
		
		try {

			String amount = amountView.getText().toString();

			// Empty text pays 0. Text that is not a number throws NumberFormatException, which is
			// caught, so pay is never called.
			if (!"".equals(amount)) {

				activity.price = Float.valueOf(amount);
			} else {

				 activity.price = 0;
			}
			PayConnect.getInstance(activity).pay(activity, activity.orderId, activity.deviceId,
					activity.price, activity.goodsName, activity.goodsDesc, activity.unusedNote,
					new PayResultHandler(activity));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}		
	}
}
