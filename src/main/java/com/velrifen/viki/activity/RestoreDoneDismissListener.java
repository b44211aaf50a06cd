/*
 * OK button for the restore-finished dialog built by UserCenterRestoreHandler. It only closes the
 * dialog and leaves the activity open.
 */
package com.velrifen.viki.activity;

import android.content.DialogInterface;

class RestoreDoneDismissListener implements DialogInterface.OnClickListener {

    final UserCenterRestoreHandler handler;

    RestoreDoneDismissListener(UserCenterRestoreHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
    }
}
