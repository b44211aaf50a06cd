/*
 * Callback for the Purchase lookup started by PayResultHandler. A null entry leads to creating a
 * new Purchase row through savePurchase. An existing entry has its endtime copied into the
 * activity's savedEnd and is then passed to updatePurchase. In both branches the end date comes
 * from computeEndDate on the PayActivity reached through the handler.
 */
package com.velrifen.viki.activity;

import android.util.Log;

import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.n;

class QueryPurchaseCallback extends n {
    final PayResultHandler activity;

    QueryPurchaseCallback(PayResultHandler handler) {
	activity = handler;
    }

    public void a(ParseObject entry, ParseException exception) {
	if (entry == null) {
	    Log.i("Have not Purchased:", activity.activity.computeEndDate());
	    activity.savePurchase(activity.activity.computeEndDate());
	} else {
	    String row_id = entry.t();
	    Log.i("Have Purchased:", activity.activity.computeEndDate());
	    Log.d("queryParseEntry", new StringBuilder(String
		    .valueOf(entry.t())).append(",")
		    .append(activity.activity.username).append(",")
		    .append(activity.activity.teacherName).toString());
	    // Concatenation with "" stores the endtime value as text, and a null value becomes the
	    // text "null".
	    activity.activity.savedEnd = "" + entry.m("endtime");
	    activity.updatePurchase(row_id, activity.activity.computeEndDate());
	}
    }
}
