/*
 * Dialog button handler that builds a spinner-style progress dialog on LearnWhatActivity and then
 * asks the activity to download the speech package from a fixed address. The dialog is kept in
 * activity.progressDialog rather than a local, so the activity's download code can reach it.
 */
package com.velrifen.viki.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.velrifen.viki.R;

class DownloadClickListener implements DialogInterface.OnClickListener {
    final LearnWhatActivity activity;

    DownloadClickListener(LearnWhatActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Set use progress dialog to
        // show progreess when download

        activity.progressDialog = new ProgressDialog(activity);
        activity.progressDialog.setTitle(activity.getString(R.string.downloading));
        activity.progressDialog.setMessage(activity.getString(R.string.loading));
        activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // A tap outside the progress dialog does not cancel it.
        activity.progressDialog.setCanceledOnTouchOutside(false);
        // Start download

        String speechPackageUrl = "https://www.speechpack.example/yuyin.apk";
        activity.downloadSpeechPackage(speechPackageUrl);

    }
}
