/*
 * Dialog button handler that closes the dialog and then finishes the store activity, leaving that
 * screen.
 */
package com.velrifen.viki.activity;

import android.content.DialogInterface;

class StoreExitListener implements DialogInterface.OnClickListener {

    final StoreActivity activity;

    StoreExitListener(StoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
        activity.finish();
    }
}
