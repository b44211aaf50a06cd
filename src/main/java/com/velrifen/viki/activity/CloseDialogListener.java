/*
 * Dialog button handler that dismisses the clicked dialog and leaves LearnWhatActivity running,
 * unlike the handlers that also finish.
 */
package com.velrifen.viki.activity;

import android.content.DialogInterface;

class CloseDialogListener implements DialogInterface.OnClickListener {
    final LearnWhatActivity activity;

    CloseDialogListener(LearnWhatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
