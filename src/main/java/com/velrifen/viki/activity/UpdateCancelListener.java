/*
 * Declining the update closes the dialog and then ends the whole app process, so the app does not
 * go on with the installed version.
 */
package com.velrifen.viki.activity;

import android.content.DialogInterface;

class UpdateCancelListener implements DialogInterface.OnClickListener {

    final CheckUpdateTask task;

    UpdateCancelListener(CheckUpdateTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
