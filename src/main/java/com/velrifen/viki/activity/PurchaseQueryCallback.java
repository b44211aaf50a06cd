/*
 * First stage of the purchase restore. When rows come back, the first row's value becomes
 * purchaseRecord. Each row's teacherType and endtime then update the matching preset, and the
 * result is shown once after the loop. With no rows, a second Purchase query filtered on the
 * current account name is started and its outcome goes to OldUserQueryCallback. A query error ends
 * the restore here with no log or message.
 */
package com.velrifen.viki.activity;

import android.util.Log;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.List;

class PurchaseQueryCallback extends FindCallback {

    final UserCenterActivity activity;

    PurchaseQueryCallback(UserCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void done(List list, ParseException e) {

        if (e == null) {
            Log.i("restore query", "Have Purchased" + list.size());
            if (list.size() > 0) {
                activity.purchaseRecord = ((ParseObject) list.get(0)).t();
                for (int i = 0; i < list.size(); i++) {
                    ParseObject purchase = (ParseObject) list.get(i);
                    String tName = purchase.getString("teacherType");
                    String tDay = purchase.getString("endtime");
                    activity.updatePresetDay(tName, tDay);
                    Log.i("restore query", tName + "," + tDay);
                }
                activity.showRestoreResult();
            } else {
                Log.i("restore query", "Have not Purchased");
                String userName = activity.getAccountName();
                ParseQuery purchaseQuery = ParseQuery.getQuery("Purchase");
                purchaseQuery.a("username", userName);
                // The follow-up callback gets this object, so it can reach the activity, and the
                // name, so it can log which user was tried.
                purchaseQuery.findInBackground(new OldUserQueryCallback(this, userName));
            }
        }

    }
}
