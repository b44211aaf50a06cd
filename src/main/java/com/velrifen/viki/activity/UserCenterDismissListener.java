/*
 * Dialog button handler on the user center screen that only closes the dialog, leaving the
 * activity as it is.
 */
package com.velrifen.viki.activity;

import android.content.DialogInterface;

class UserCenterDismissListener implements DialogInterface.OnClickListener {

    final UserCenterActivity activity;

    UserCenterDismissListener(UserCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
    }
}
