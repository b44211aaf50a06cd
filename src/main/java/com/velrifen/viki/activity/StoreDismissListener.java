/*
 * Dialog button handler on the store screen that only closes the dialog, unlike StoreExitListener,
 * which also finishes the activity.
 */
package com.velrifen.viki.activity;

import android.content.DialogInterface;

class StoreDismissListener implements DialogInterface.OnClickListener {

    final StoreActivity activity;

    StoreDismissListener(StoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
    }
}
