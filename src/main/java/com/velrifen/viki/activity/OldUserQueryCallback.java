/*
 * Second stage of the purchase restore, run after PurchaseQueryCallback found nothing and queried
 * Purchase by username. Each matched row updates the preset named by its teacherType with its
 * endtime. With no match it starts the activity's queryRunnable on a new worker thread as the last
 * fallback. Query errors are only logged.
 */
package com.velrifen.viki.activity;

import android.util.Log;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.List;

class OldUserQueryCallback extends FindCallback {

    final PurchaseQueryCallback callback;
    private final String username;

    OldUserQueryCallback(PurchaseQueryCallback callback, String username) {
        this.callback = callback;
        this.username = username;
    }

    @Override
    public void done(List list, ParseException e) {

        if (e == null) {
            Log.d("restore query", "old user " + username);
            // An empty string marks that no purchase was found, which UserCenterRestoreHandler
            // checks when it reports the outcome.
            callback.activity.purchaseRecord = list.size() > 0 ? ((ParseObject) list.get(0)).t() : "";
            if (list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    ParseObject purchase = (ParseObject) list.get(i);
                    String tName = purchase.getString("teacherType");
                    String tDay = purchase.getString("endtime");

                    callback.activity.updatePresetDay(tName, tDay);
                    // This runs inside the loop, so it is called once for each matched row.
                    callback.activity.showRestoreResult();
                }
            } else {
                Log.i("restore", "use Alex's method");
                callback.activity.worker = new Thread(callback.activity.queryRunnable);
                callback.activity.worker.start();
            }

        } else {
            Log.d("restore query", "Error: " + e.getMessage());
        }

    }
}
