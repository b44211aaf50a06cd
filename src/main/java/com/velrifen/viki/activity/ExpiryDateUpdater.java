/*
 * Computes a new end date in year-month-day text by adding the activity's durationMonths to a base
 * date. It stores that date through the activity's save methods, then posts message 0 or 1 to the
 * activity handler depending on a saved status string. A savedEnd of "0" means no earlier end
 * date, so the count starts from currentDate and saveEndTime is used. Otherwise
 * saveEndTimeWithField stores the result together with memo. All dates are split on '-' and must
 * have three numeric parts, or parseInt and the array access throw.
 */
package com.velrifen.viki.activity;

class ExpiryDateUpdater implements Runnable {
    final PayActivity activity;

    ExpiryDateUpdater(PayActivity buyActivity) {
	activity = buyActivity;
    }

    public void run() {
	String value = activity.savedEnd;
	String status;
	String str;
	if (value.equals("0")) {
	    str = activity.currentDate;
	    String[] todayParts = new String(str).split("-");
	    int year = Integer.parseInt(todayParts[0]);
	    int month = Integer.parseInt(todayParts[1]);
	    int day = Integer.parseInt(todayParts[2]);
	    int newMonth = month + activity.durationMonths;
	    // Overflow wraps into the next year once: month 11 plus 3 months gives 14, so the year
	    // rises by one and the month becomes 2. Months and days are appended as plain ints, so a
	    // stored day of 05 is written back as 5.
	    if (newMonth <= 12) {
		String yearText = String.valueOf(year);
		String endTime = new StringBuilder(yearText).append("-").append(newMonth)
			.append("-").append(day).toString();
		activity.saveEndTime(activity.teacherName, endTime);
		status = activity.savedStart;
	    } else {
		year++;
		newMonth -= 12;
		String yearText = String.valueOf(year);
		String endTime = new StringBuilder(yearText).append("-").append(newMonth)
			.append("-").append(day).toString();
		activity.saveEndTime(activity.teacherName, endTime);
		status = activity.savedStart;
	    }
	} else {
	    str = new String(value);
	    String[] endParts = str.split("-");
	    int endYear = Integer.parseInt(endParts[0]);
	    int endMonth = Integer.parseInt(endParts[1]);
	    int endDay = Integer.parseInt(endParts[2]);
	    String today = activity.currentDate;
	    String todayCopy = new String(today);
	    String[] todayParts = todayCopy.split("-");
	    int nowYear = Integer.parseInt(todayParts[0]);
	    int nowMonth = Integer.parseInt(todayParts[1]);
	    int nowDay = Integer.parseInt(todayParts[2]);
	    // When isWithinDays(str, todayCopy, 1) is true, the period extends from the stored end
	    // date. Otherwise it restarts from today's year, month and day.
	    if (activity.isWithinDays(str, todayCopy, 1)) {
		int newMonth = activity.durationMonths + endMonth;
		if (newMonth <= 12) {
		    String yearText = String.valueOf(endYear);
		    String endTime = new StringBuilder(yearText).append("-").append(newMonth)
			    .append("-").append(endDay).toString();
		    activity.saveEndTimeWithField(activity.teacherName, endTime,
			    activity.memo);
		    status = activity.savedDuration;
		} else {
		    int wrappedMonth = newMonth - 12;
		    String yearText = String.valueOf(endYear + 1);
		    String endTime = new StringBuilder(yearText).append("-")
			    .append(wrappedMonth).append("-").append(endDay).toString();
		    activity.saveEndTimeWithField(activity.teacherName, endTime,
			    activity.memo);
		    status = activity.savedDuration;
		}
	    } else {
		int newMonth = activity.durationMonths + nowMonth;
		if (newMonth <= 12) {
		    String yearText = String.valueOf(nowYear);
		    String endTime = new StringBuilder(yearText).append("-").append(newMonth)
			    .append("-").append(nowDay).toString();
		    activity.saveEndTimeWithField(activity.teacherName, endTime,
			    activity.memo);
		    status = activity.savedDuration;
		} else {
		    int wrappedMonth = newMonth - 12;
		    String yearText = String.valueOf(nowYear + 1);
		    String endTime = new StringBuilder(yearText).append("-").append(wrappedMonth)
			    .append("-").append(nowDay).toString();
		    activity.saveEndTimeWithField(activity.teacherName, endTime,
			    activity.memo);
		    status = activity.savedDuration;
		}
	    }
	}
	// status holds savedStart when there was no earlier end date and savedDuration otherwise. "0"
	// sends message 0, and any other text sends 1.
	if (status.equals("0")) {
	    activity.handler.sendEmptyMessage(0);
	} else {
	    activity.handler.sendEmptyMessage(1);
	}
    }
}
