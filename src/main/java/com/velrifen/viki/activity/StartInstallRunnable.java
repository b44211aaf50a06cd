/*
 * Cancels StartActivity's progress dialog first, then calls installApk, so the dialog is closed
 * before installation begins.
 */
package com.velrifen.viki.activity;

class StartInstallRunnable implements Runnable {
    final StartActivity activity;

    StartInstallRunnable(StartActivity startActivity) {
	activity = startActivity;
    }

    public void run() {
	activity.progressDialog.cancel();
	activity.installApk();
    }
}
