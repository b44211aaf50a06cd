/*
 * A dialog button handler that dismisses the dialog, finishes the payment screen and plays the
 * slide-right animation. The transition call comes after finish so that it applies to this exit.
 */
package com.velrifen.viki.activity;

import android.content.DialogInterface;

import com.velrifen.viki.R;

class FinishDialogListener implements DialogInterface.OnClickListener {

	final PayActivity activity;
	
	FinishDialogListener(PayActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
		activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);	
	}
}
