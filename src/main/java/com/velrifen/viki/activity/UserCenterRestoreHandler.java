/*
 * Main-thread end point for the user center's background work. Message 0 closes the loading dialog
 * and reports the restore outcome. Message 1 closes the loading dialog and replaces this screen
 * with LoginActivity. Other codes do nothing beyond the base call.
 */
package com.velrifen.viki.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.velrifen.viki.R;

class UserCenterRestoreHandler extends Handler {

    final UserCenterActivity activity;

    UserCenterRestoreHandler(UserCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 0) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
            activity.loadingDialog.dismiss();
            activity.loadingDialog.cancel();
            // purchaseRecord must be non-null here. An empty string, as set when no purchase was
            // found, selects the not-purchased text.
            if (activity.purchaseRecord.equals("")) {
                alertDialog.setMessage(R.string.not_purchased_long);
            } else {
                alertDialog.setMessage(R.string.restore_success_long);
            }
            alertDialog.setTitle(R.string.restore_done);
            alertDialog.setPositiveButton(activity.getString(R.string.sure),
                    new RestoreDoneDismissListener(this));
            // The report is skipped when isBackPressed is set, so leaving the screen is not
            // interrupted by it.
            if (!activity.isBackPressed) {
                alertDialog.create().show();
            }
        } else if (msg.what == 1) {
            activity.loadingDialog.dismiss();
            activity.loadingDialog.cancel();
            Intent intent = new Intent(activity, LoginActivity.class);

            activity.startActivity(intent);

            activity.finish();
            // Called right after startActivity and finish, which is when the platform applies a
            // custom transition animation.
            activity.overridePendingTransition(R.anim.push_left_out, R.anim.push_left_in);
        }
    }
}
