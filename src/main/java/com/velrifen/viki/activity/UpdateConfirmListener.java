/*
 * Accepting the update prepares a spinner-style progress dialog on the start activity and starts
 * ApkDownloadTask with the package address.
 */
package com.velrifen.viki.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.util.Log;

import com.velrifen.viki.R;

class UpdateConfirmListener implements DialogInterface.OnClickListener {

    final CheckUpdateTask task;

    UpdateConfirmListener(CheckUpdateTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {

        // The dialog is built and stored on the activity here, but this method does not show it.
        task.activity.progressDialog = new ProgressDialog(task.activity);
        task.activity.progressDialog.setTitle(R.string.update_downloading);
        task.activity.progressDialog.setMessage(task.activity.getString(R.string.update_wait_please));
        task.activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        String url = "https://downloads.example/viki1.apk";
        Log.i("Update", url);
        // The address is passed as the only execute argument.
        new ApkDownloadTask(task.activity).execute(new String[]{url});

    }
}
