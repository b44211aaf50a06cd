package com.velrifen.viki.activity;

class StartDelayRunnable implements Runnable {
    final StartActivity activity;

    StartDelayRunnable(StartActivity startActivity) {
	activity = startActivity;
    }

    public void run() {
	activity.progressDialog.cancel();
	activity.installApk();
    }
}
