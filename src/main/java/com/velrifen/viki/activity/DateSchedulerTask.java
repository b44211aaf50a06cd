/*
 * Works out an end date from activity.today and the Date value that LoginResultParser stored in
 * lastPassword. It then registers the user and writes the new dates for every teacher whose name
 * matches pendingTeacher.
 */
package com.velrifen.viki.activity;

class DateSchedulerTask implements Runnable{
	final LoginActivity activity;
    DateSchedulerTask(LoginActivity activity){
    	this.activity = activity;
    }
	@Override
	public void run() {
		
		// 时间运算
				String time = new String(activity.today);

				String ftime[] = time.split("-");

				// today must be in year-month-day form with numeric parts, or parseInt throws and
				// nothing after it runs.
				int year = Integer.parseInt(ftime[0]);
				int month = Integer.parseInt(ftime[1]);
				int day = Integer.parseInt(ftime[2]);

				// Integer division by 30 turns the parsed value into whole months: 95 gives 3, and
				// anything below 30 adds none.
				int endMonth = Integer.parseInt(activity.lastPassword);

				endMonth = endMonth / 30;
				month += endMonth;

				// 处于月末尾的时候注意处理不能直接使用时段，
				// 这个时候month<12+1;
				if (month > 12) {

					year += 1;
					month = month - 12;

					// On a year rollover, five days are taken off when day is at least 5, so a day
					// of 3 stays 3 and a day of 20 becomes 15.
					if (day >= 5) {
						day = day - 5;
					}

				}
				// 计算出截止时间,通过账号名和老外的名字的关联来更新租借状态
				String date = year + "-" + month + "-" + day;
				System.out.println("时间：" + "---" + date);

				// 用户自动注册
				// 注意使用用户的邮箱作为用户名
				activity.registerUser(activity.email, activity.password, activity.email + "@mail.example");

				// 写入パーソデータに表

				try {
					
					for (int i = 0; i < activity.teacherNames.length; i++) {

						Thread.sleep(50);
						if (activity.teacherNames[i].equals(activity.pendingTeacher)) {

							activity.updateStudyDay(i, activity.today, date, 0);
							activity.updateEndTime(activity.teacherNames[i] + activity.email,
									date);
						}

					}
					
				} catch (InterruptedException ex) {
					ex.printStackTrace();
				}
	}
}
