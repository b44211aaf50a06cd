/*
 * Handles the result reported by PayConnect. On success it computes and stores a new end date for
 * the bought item, starts a remote Purchase lookup for a matching teacher type, sets local flags
 * for one item, and confirms the order. On failure it shows the result text. queryPurchase gives a
 * ParseQuery on the Purchase class a QueryPurchaseCallback. That callback calls back into
 * savePurchase or updatePurchase, whose SaveEntryCallback or UpdateEntryCallback handle the
 * follow-up. All state is read from and written to the PayActivity passed in.
 */
package com.velrifen.viki.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.wanpu.pay.PayConnect;
import com.wanpu.pay.PayResultListener;

class PayResultHandler implements PayResultListener {
    final PayActivity activity;

    PayResultHandler(PayActivity payActivity) {
	activity = payActivity;
    }

    private String queryPurchase() {

	ParseQuery query = ParseQuery.getQuery("Purchase");
	query.a("username", activity.username);
	query.a("teacherType", activity.teacherName);
	query.a(new QueryPurchaseCallback(this));
	return null;
    }

    public void onPayFinish(Context payViewContext, String orderId,
	    int resultCode, String resultString, int payType,
	    float amount, String goodsName) {
	// Only resultCode 0 counts as success; every other code goes straight to the toast.
	if (resultCode == 0) {
	    activity.unusedCode = resultCode;
	    activity.queryDayRecord(activity.goodsId);
	    String end = null;
	    // Three cases choose the base date and mark. An empty endDay starts from currentDate with
	    // mark 1. If isWithinDays(endDay, currentDate, markValue) is false, it also restarts from
	    // currentDate with mark 1. Otherwise it extends from endDay, keeps startDay and stores
	    // markValue + 1.
	    if (activity.endDay.equals("")) {
		String date = activity.currentDate;
		String[] dateParts = new String(date).split("-");
		int year = Integer.parseInt(dateParts[0]);
		int month = Integer.parseInt(dateParts[1]);
		int day = Integer.parseInt(dateParts[2]);
		int nextMonth = month + activity.durationMonths;

		// Month 10 with durationMonths 4 gives nextMonth 14, written as next year, month 2, same
		// day. Only one year of overflow is handled.
		if (nextMonth <= 12) {
		    String yearText = String.valueOf(year);
		    end = new StringBuilder(yearText).append("-")
			    .append(nextMonth).append("-").append(day)
			    .toString();

		} else if (nextMonth > 12) {
		    String yearText = String.valueOf(year + 1);
		    end = new StringBuilder(yearText).append("-")
			    .append(nextMonth - 12).append("-").append(day)
			    .toString();

		}
		activity.updateDayRecord(activity.goodsId, activity.currentDate,
			end, 1);
	    } else if (!activity.isWithinDays(activity.endDay,
		    activity.currentDate, activity.markValue)) {
		String date = activity.currentDate;
		String[] dateParts = new String(date).split("-");
		int year = Integer.parseInt(dateParts[0]);
		int month = Integer.parseInt(dateParts[1]);
		int day = Integer.parseInt(dateParts[2]);
		int nextMonth = month + activity.durationMonths;
		if (nextMonth <= 12) {
		    String yearText = String.valueOf(year);
		    end = new StringBuilder(yearText).append("-")
			    .append(nextMonth).append("-").append(day)
			    .toString();
		} else if (nextMonth > 12) {
		    String yearText = String.valueOf(year + 1);
		    end = new StringBuilder(yearText).append("-")
			    .append(nextMonth - 12).append("-").append(day)
			    .toString();

		}
		activity.updateDayRecord(activity.goodsId, activity.currentDate,
			end, 1);
	    } else {
		String date = activity.endDay;
		String[] dateParts = new String(date).split("-");
		int year = Integer.parseInt(dateParts[0]);
		int month = Integer.parseInt(dateParts[1]);
		int day = Integer.parseInt(dateParts[2]);
		int nextMonth = month + activity.durationMonths;
		if (nextMonth <= 12) {
		    String yearText = String.valueOf(year);
		    end = new StringBuilder(yearText).append("-")
			    .append(nextMonth).append("-").append(day)
			    .toString();

		} else if (nextMonth > 12) {
		    String yearText = String.valueOf(year + 1);
		    end = new StringBuilder(yearText).append("-")
			    .append(nextMonth - 12).append("-").append(day)
			    .toString();

		}

		activity.updateDayRecord(activity.goodsId, activity.startDay,
			end, activity.markValue + 1);

	    }
	    // queryPurchase runs once for every teacherKeys entry equal to teacherName. Duplicate keys
	    // start duplicate lookups, and no match starts none.
	    int i = 0;
	    while (i < activity.teacherKeys.length) {
		if (activity.teacherKeys[i].equals(activity.teacherName))
		    queryPurchase();
		i++;
	    }

	    activity.selectTeacher(activity.goodsId);
	    // Only goodsId 5 also writes the check flags to vikiPrefs. commit stores them
	    // synchronously before the pay view closes.
	    if (activity.goodsId == 5) {
		SharedPreferences.Editor editor = activity.vikiPrefs.edit();
		editor.putString("check", "1");
		editor.putBoolean("flagcheck", true);
		editor.putBoolean("checkNow", true);
		editor.commit();
	    }
	    // The pay view is closed and the order confirmed only after all local and remote updates
	    // have been started.
	    PayConnect.getInstance(activity).closePayView(payViewContext);
	    PayConnect.getInstance(activity).confirm(orderId, payType);
	} else {
	    Toast.makeText(activity.getApplicationContext(), resultString, 1)
		    .show();
	}
    }

    /**
     * Builds a new Purchase object holding endtime, username and teacherType. The same object is
     * passed to SaveEntryCallback so it can log values from it afterwards.
     */
    void savePurchase(String endTime) {
	final ParseObject entry = new ParseObject("Purchase");
	entry.put("endtime", (Object) endTime);
	entry.put("username", (Object) activity.username);
	entry.put("teacherType", (Object) activity.teacherName);
	entry.y();
	entry.b(new SaveEntryCallback(this, entry));
    }

    /**
     * Gives the query the row id along with an UpdateEntryCallback carrying endTime, which that
     * callback puts on the ParseObject it receives.
     */
    void updatePurchase(String objectId, String endTime) {
	ParseQuery query = ParseQuery.getQuery("Purchase");
	query.a(objectId, new UpdateEntryCallback(this, endTime));
    }

}
