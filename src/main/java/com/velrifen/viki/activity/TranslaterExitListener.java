/*
 * Dialog button handler that closes the dialog and then finishes TranslaterActivity. Dismissing
 * first keeps the dialog from staying attached to a finishing activity.
 */
package com.velrifen.viki.activity;

import android.content.DialogInterface;

class TranslaterExitListener implements DialogInterface.OnClickListener {

    final TranslaterActivity activity;

    TranslaterExitListener(TranslaterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
        activity.finish();
    }
}
