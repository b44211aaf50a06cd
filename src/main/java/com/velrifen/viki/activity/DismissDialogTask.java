/*
 * Closes LearnWhatActivity's progress dialog and then starts installing the downloaded package
 * through installApk.
 */
package com.velrifen.viki.activity;

class DismissDialogTask  implements Runnable{
	final LearnWhatActivity activity;
   DismissDialogTask(LearnWhatActivity activity){
	   this.activity = activity;
   }
	@Override
	public void run() {
		activity.progressDialog.cancel();
		
		activity.installApk();
	}

}
