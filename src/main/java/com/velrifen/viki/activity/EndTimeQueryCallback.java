/*
 * Callback for a single-object lookup made for one preset row. On success the object's endtime
 * value is stored in the activity's pendingEmail field and written to row index. On error that
 * field is cleared to an empty string.
 */
package com.velrifen.viki.activity;

import com.parse.ParseException;
import com.parse.ParseObject;

class EndTimeQueryCallback extends com.parse.n {

    final UserCenterActivity activity;
    private final int index;

    EndTimeQueryCallback(UserCenterActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void a(ParseObject purchase, ParseException e) {
        if (e == null) {
            // String concatenation turns a null value into the text "null" rather than throwing.
            activity.pendingEmail = "" + purchase.m("endtime");
            activity.updateDayRecord(index, "", activity.pendingEmail, 0);
        } else {
            activity.pendingEmail = "";
        }
    }
}
