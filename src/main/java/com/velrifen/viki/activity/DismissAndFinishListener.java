/*
 * Dialog button handler for LearnFromWhoActivity that dismisses the dialog first and then finishes
 * the activity, so one press closes both the dialog and the screen.
 */
package com.velrifen.viki.activity;

import android.content.DialogInterface;

class DismissAndFinishListener implements DialogInterface.OnClickListener{
    final LearnFromWhoActivity activity;
    DismissAndFinishListener(LearnFromWhoActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
