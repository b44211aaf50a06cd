/*
 * Computes a teacher's new rental end date by adding durationMonths to a start date, saves it, and
 * reports to activity.handler. It sends message 0 when the relevant saved status is "0" and
 * message 1 otherwise. A savedEnd of "0" marks a first rental counted from currentDate; otherwise
 * the start is savedEnd or currentDate, depending on isWithinDays.
 */
package com.velrifen.viki.activity;

class PayCheckTask implements Runnable{
	final PayActivity activity;
    PayCheckTask(PayActivity activity){
    	this.activity = activity;
    }
	@Override
	public void run() {

		String status;

		if (activity.savedEnd.equals("0")) {// 第一次租借

			String time = new String(activity.currentDate);

			// 计算出截止时间
			String ftime[] = time.split("-");


			int year = Integer.parseInt(ftime[0]);
			int month = Integer.parseInt(ftime[1]);
			int day = Integer.parseInt(ftime[2]);

			// Only one 12-month rollover is applied and day is kept as is; for example, month 11
			// plus 3 gives 14, which is stored as month 2 of the next year.
			month += activity.durationMonths;

			if (month <= 12) {

				String date = "" + year + "-" + month + "-" + day;

				activity.saveEndTime(activity.teacherName, date);
				//保存结束时间

				status = activity.savedStart;

			} else {

				year += 1;
				month = month - 12;

				String date = "" + year + "-" + month + "-" + day;

				activity.saveEndTime(activity.teacherName, date);
				//保存结束时间

				status = activity.savedStart;
			}

		} else {// 非第一次使用期限的计算

			String start = new String(activity.savedEnd);
			String ftimeStart[] = start.split("-");

			int year = Integer.parseInt(ftimeStart[0]);
			int month = Integer.parseInt(ftimeStart[1]);
			int day = Integer.parseInt(ftimeStart[2]);

			String endTime = new String(activity.currentDate);
			String ftimeEnd[] = endTime.split("-");

			int year2 = Integer.parseInt(ftimeEnd[0]);
			int month2 = Integer.parseInt(ftimeEnd[1]);
			int day2 = Integer.parseInt(ftimeEnd[2]);

			// When isWithinDays returns true, the extension is counted from the saved end date;
			// otherwise it is counted from currentDate.
			boolean isEndExceed = activity.isWithinDays(start, endTime,1);

			if (isEndExceed) {
				// 当month>12的时候,此时应该 year += 1;(month-12)

				month += activity.durationMonths;
				// 保存结束时间
				if (month <= 12) {

					String date = "" + year + "-" + month + "-" + day;

					activity.saveEndTimeWithField(activity.teacherName, date, activity.memo);
					status = activity.savedDuration;

				} else {

					int month_temp = month - 12;

					String date = "" + (year + 1) + "-" + month_temp + "-" + day;

					activity.saveEndTimeWithField(activity.teacherName, date, activity.memo);
					status = activity.savedDuration;
				}

			} else {

				month2 += activity.durationMonths;

				if (month2 <= 12) {

					String date = "" + year2 + "-" + month2 + "-" + day2;

					activity.saveEndTimeWithField(activity.teacherName, date, activity.memo);
					status = activity.savedDuration;

				} else {

					String date = "" + (year2 + 1) + "-" + (month2 - 12) + "-" + day2;

					activity.saveEndTimeWithField(activity.teacherName, date, activity.memo);
					status = activity.savedDuration;
				}
			}
		}

		// PayResultCallback and PayStatusCallback set savedStart and savedDuration to "1" or "0";
		// this reads whichever value is held when execution gets here.
		if (status.equals("0")) {
			activity.handler.sendEmptyMessage(0);
		} else {

			activity.handler.sendEmptyMessage(1);
		}
	}
}
