/*
 * Handles the query result for one preset row. The first returned object's value becomes
 * purchaseRecord and is saved both as the account field and as goods info for the preset at index.
 * Empty results and errors are only logged.
 */
package com.velrifen.viki.activity;

import android.util.Log;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.List;

class TeacherQueryCallback extends FindCallback {

    final UserCenterActivity activity;
    private final int index;

    TeacherQueryCallback(UserCenterActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void done(List list, ParseException e) {
        if (e == null) {
            if (list.size() > 0) {
                ParseObject record = (ParseObject) list.get(0);
                String recordValue = record.t();
                activity.purchaseRecord = recordValue;
                // index must be a valid position in presetNames, or this line throws an
                // ArrayIndexOutOfBoundsException.
                activity.saveAccountField(index, activity.presetNames[index], recordValue);
                activity.saveGoodsInfo(activity.presetNames[index], recordValue);
                Log.i("", recordValue);
            } else {
                Log.i("", "");
            }
        } else {
            Log.i("", e.getMessage());
        }
    }
}
