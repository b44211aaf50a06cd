/*
 * Shows a purchase screen for a time-limited item and works out the membership period it grants.
 * onCreate reads the item's name, description, month count, price and id from the launching
 * Intent's extras. It stamps the current time and date, builds an order id from the payment SDK's
 * device id, wires the submit button, and loads the item's row from the local ViKiday table into
 * fields. computeEndDate extends from a stored end date or from today, using isWithinDays to
 * choose. The save methods push an end date to Parse under a per-user class name, or to the
 * "goodsinfo" preferences.
 */
package com.velrifen.viki.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.velrifen.viki.R;
import com.velrifen.viki.model.VikiDbHelper;
import com.wanpu.pay.PayConnect;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PayActivity extends Activity {

	String languageCode;
	String teacherName;

	/**
	 * Set once in onCreate as "<deviceId>-yyyy-MM-dd HH:mm:ss".
	 */
	String orderId = "";// 订单号：设备标识加时间戳

	/** 设备唯一标识 */
	String deviceId = "";// 设备唯一标识

	/** 商品名 */
	String goodsName = "测试商品";// 商品名

	String goodsDesc = "";// 商品描述

	String unusedNote = "";

	float price = 0f;// 价格

	/** 时间戳 */
	String currentTime = "";// 时间戳
	/**
	 * Filled in onCreate as yyyy-MM-dd; computeEndDate splits it on '-' and needs exactly three
	 * numeric parts.
	 */
	String currentDate = "";// 当天日期

	/**
	 * Built during field initialisation, before onCreate, with this activity as context; the
	 * database itself is opened only inside the query and update methods.
	 */
	VikiDbHelper dbHelper = new VikiDbHelper(this);

	/**
	 * From the "EndDate" extra, default 1; computeEndDate rolls over at most one year, e.g. month
	 * 11 plus 3 gives month 2 of the next year.
	 */
	int durationMonths;

	/**
	 * Written by isWithinDays as a side effect and read back there to decide its result.
	 */
	int dayDiff;
	String memo;

	int unusedCode = -5;

	// 为商品信息创建唯一的索引id
	int goodsId = -1;

	Runnable refreshTask = new PayCheckTask(this);

	Handler handler = new PayHandler(this);

	/**
	 * Last "inde" value read by queryDayRecord; updateDayRecord's parameter of the same name
	 * shadows it.
	 */
	int markValue = 0;

	/**
	 * Indexed by the id that showChatConfirm receives; selectTeacher maps list positions to these
	 * indices, e.g. position 0 gives index 4, "Peter".
	 */
	String[] teacherNames = { "Albert", "Olivia", "Stephanie", "Viki", "Peter", "Daniel",
			"Checking" };

	String[] teacherKeys = { "Peter", "Olivia", "Stephanie", "Daniel", "Albert", "Viki", "Checking" };

	private int[] teacherAvatars = new int[] { R.drawable.round_teacher_profile_albert,
			R.drawable.round_teacher_profile_olivia, R.drawable.round_teacher_profile_stephanie,
			R.drawable.round_teacher_profile_viki, R.drawable.round_teacher_profile_peter, R.drawable.round_teacher_profile_daniel };

	SharedPreferences vikiPrefs = null;

	/**
	 * computeEndDate treats savedEnd equal to "0" as no earlier purchase; any other value must be
	 * a year-month-day string split by '-'.
	 */
	String savedStart = "0";
	String savedDuration = "0";
	String savedEnd = "0";

	String startDay;
	String endDay;

	String username;



	// 每次购买的不同的日期保存在不同的商品上，因此可以通过id查找
	final void updateDayRecord(int id, String start, String end, int markValue) {
		// Only updates the ViKiday row whose id column matches; no row is inserted here, so a
		// missing id changes nothing.
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("startday", start);
		values.put("enday", end);
		values.put("inde", markValue);
		dbHelper.updateRows("ViKiday", database, values, "id", new String[] { String.valueOf(id) });

	}

	/**
	 * Returns true when the first date lies after the second by an approximate count of 365 days
	 * per year, 30 per month, plus the day difference. The count is left in dayDiff.
	 * Integer.parseInt accepts both padded and unpadded parts, so dates built by computeEndDate
	 * such as "2025-3-5" parse as well. Equal dates give 0 and so false.
	 */
	boolean isWithinDays(String ElatedStr, String standardStr, int deadLine) {
		boolean withinPeriod = true;
		String back = new String(standardStr);
		String front = new String(ElatedStr);

		String[] back_s = back.split("-");
		String[] front_s = front.split("-");

		// 先计算年数差 月份差 以及日期差
		int back_y = Integer.parseInt(back_s[0]);
		int back_m = Integer.parseInt(back_s[1]);
		int back_d = Integer.parseInt(back_s[2]);
		int front_y = Integer.parseInt(front_s[0]);
		int front_m = Integer.parseInt(front_s[1]);
		int front_d = Integer.parseInt(front_s[2]);

		int y_dayDiff = 0;
		int m_dayDiff = 0;
		int diff = 0;
		// Example: back 2023-12-20, front 2024-01-05 gives 365 - 330 - 15 = 20 days, so the result
		// is true.
		y_dayDiff = (front_y - back_y) * 365;
		m_dayDiff = (front_m - back_m) * 30;
		diff = front_d - back_d;

		// 一次性加起来
		if ((front_y - back_y) == 1 || front_y < back_y) {
			dayDiff = y_dayDiff + m_dayDiff + diff;
		} else if ((front_y - back_y) == 0) {
			dayDiff = m_dayDiff + diff;
		} else if ((front_y) - back_y > 1) {
			if (m_dayDiff < 0) {
				dayDiff = y_dayDiff + m_dayDiff + diff;
			} else {
				if ((front_m - back_m) == 0) {
					if (diff > 0) {
						dayDiff = y_dayDiff + m_dayDiff + diff;
					} else if (diff == 0) {
						dayDiff = y_dayDiff + m_dayDiff + diff;
					} else if (diff < 0) {
						dayDiff = y_dayDiff + m_dayDiff + diff;
					}
				} else if ((front_m - back_m) > 0) {
					dayDiff = y_dayDiff + m_dayDiff + diff;
				}
			}
		}

		if (dayDiff > 0) {
			withinPeriod = true;
		} else {
			withinPeriod = false;
		}
		return withinPeriod;
	}

	// 通过购买时长获得购买之后的结束日期
	final String computeEndDate() {
		// Returns the new end date as year-month-day without zero padding, keeping the day of
		// month. With no earlier purchase it counts from today: 2024-11-15 plus 3 months gives
		// month 14, which becomes 2025-2-15.
		String endT = "";

		if (savedEnd.equals("0")) {
			// 尚未购买过
			String today = currentDate;

			// 显示year，month,day，计算结束
			String today2 = new String(today);

			String[] today2_s = today2.split("-");

			int thisyear = Integer.parseInt(today2_s[0]);
			int thismonth = Integer.parseInt(today2_s[1]);
			int thisday = Integer.parseInt(today2_s[2]);

			int totalMonths = thismonth + durationMonths;

			// 当天加durationMonths个月后，若还处于当前年份，则结束日期为：当前年月日+durationMonths
			if (totalMonths <= 12) {
				endT = String.valueOf(thisyear) + "-" + totalMonths + "-" + thisday;
			} else {// 若超过12月，则结束日期需要增加年份
				totalMonths = totalMonths - 12;
				thisyear++;
				endT = String.valueOf(thisyear) + "-" + totalMonths + "-" + thisday;
			}
		} else {
			// 已经购买过
			String preEnd2 = new String(savedEnd);

			String[] preEnd2_s = preEnd2.split("-");

			int previousyear = Integer.parseInt(preEnd2_s[0]);
			int previousmonth = Integer.parseInt(preEnd2_s[1]);
			int previousday = Integer.parseInt(preEnd2_s[2]);

			String today3 = new String(currentDate);

			String[] today3_s = today3.split("-");
			// end是指当前时间
			int endyear = Integer.parseInt(today3_s[0]);
			int endmonth = Integer.parseInt(today3_s[1]);
			int endday = Integer.parseInt(today3_s[2]);

			// 计算上次购买的结束日期和这次购买日期的相差天数
			boolean withinPeriod = isWithinDays(preEnd2, today3, 1);

			int totalMonths2 = 0;

			// 若未超过上次结束日期，则上次的结束日期增加durationMonths到达新的结束日期
			if (withinPeriod) {
				totalMonths2 = previousmonth + durationMonths;
				// 当天加月份后，若还处于当前年份，则结束日期为：当前年月日+durationMonths
				if (totalMonths2 <= 12) {
					endT = String.valueOf(previousyear) + "-" + totalMonths2 + "-" + previousday;
				} else {
					totalMonths2 = totalMonths2 - 12;
					previousyear++;
					endT = String.valueOf(previousyear) + "-" + totalMonths2 + "-" + previousday;
				}
			} else {
				// 若超过上次结束日期，则本次的开始日期为当天，结束日期=当天+durationMonths
				totalMonths2 = endmonth + durationMonths;
				if (totalMonths2 <= 12) {
					endT = String.valueOf(endyear) + "-" + totalMonths2 + "-" + endday;
				} else {
					totalMonths2 = totalMonths2 - 12;
					endyear++;
					endT = String.valueOf(endyear) + "-" + totalMonths2 + "-" + endday;
				}
			}
		}

		return endT;
	}

	// 读取该商品的购买记录
	final void queryDayRecord(int id) {
		// Copies the row's teacher, startday, enday and inde into fields. With several rows the
		// last one wins; with none the fields keep their earlier values. The int id is
		// concatenated straight into the SQL.
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from ViKiday where id = " + id, null);
		StringBuffer dbcontent2 = new StringBuffer();
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			String aid = "ID为：" + cursor.getInt(cursor.getColumnIndex("id"));
			dbcontent2.append(aid);

			String teachert = "教师名：" + cursor.getString(cursor.getColumnIndex("teacher"));
			dbcontent2.append(teachert);
			teacherName = cursor.getString(cursor.getColumnIndex("teacher"));

			String startime = "开始的时间：" + cursor.getString(cursor.getColumnIndex("startday"));
			startDay = cursor.getString(cursor.getColumnIndex("startday"));
			dbcontent2.append(startime);
			String endtime = "结束的时间：" + cursor.getString(cursor.getColumnIndex("enday"));
			dbcontent2.append(endtime);
			endDay = cursor.getString(cursor.getColumnIndex("enday"));
			String index = "标记为：" + cursor.getInt(cursor.getColumnIndex("inde"));
			dbcontent2.append(index);

			dbcontent2.append("\n");
			markValue = cursor.getInt(cursor.getColumnIndex("inde"));
			cursor.moveToNext();
		}
		// Cursor and database are closed before returning; only the copied field values remain.
		cursor.close();
		db.close();
	}

	public String buildUserKey(String prefix) {
		String userName = username;
		return new StringBuilder(String.valueOf(prefix)).append(userName).toString().replaceAll("@", "")
				.replaceAll(".com", "");
	}

	public void queryAndUpdateEndTime(int position, String teacher, String objectId) {
		// Looks up objectId in the per-user Parse class named by buildUserKey(teacher) and hands
		// the outcome to EndTimeQueryCallback2.
		com.parse.ParseQuery queryTask = com.parse.ParseQuery.getQuery(buildUserKey(teacher));
		queryTask.a(objectId, new EndTimeQueryCallback2(this));
	}

	public void showPurchaseSuccess() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The only button runs FinishPayListener; there is no cancel choice.
		builder.setMessage(getString(R.string.purchase_spell_success));
		builder.setTitle(R.string.app_name);
		builder.setPositiveButton(getString(R.string.sure), new FinishPayListener(this));

		AlertDialog d = builder.create();
		d.show();
	}

	public void selectTeacher(int i) {
		// Maps a list position to a language code and a teacherNames index. Position 5 shows the
		// purchase dialog instead and leaves languageCode unchanged; any other value outside 0–6
		// does nothing.
		switch (i) {
		case 0:
			languageCode = "en-uk";
			showChatConfirm(4);
			return;
		case 1:
			languageCode = "en-us";
			showChatConfirm(1);
			return;
		case 2:
			languageCode = "en-us";
			showChatConfirm(2);
			return;
		case 3:
			languageCode = "en-uk";
			showChatConfirm(5);
			return;
		case 4:
			languageCode = "en-uk";
			showChatConfirm(0);
			return;
		case 5:
			showPurchaseSuccess();
			return;
		case 6:
			languageCode = "en-us";
			showChatConfirm(3);
			break;
		default:

		}
	}

	public void saveEndTime(String prefix, String endTime) {

		// Creates a new object in the per-user class, sets its endtime, and hands it to
		// PayResultCallback together with the prefix.
		String userKey = buildUserKey(prefix);

		com.parse.ParseObject endtimeObj = new com.parse.ParseObject(userKey);
		endtimeObj.put("endtime", (Object) endTime);
		endtimeObj.y();
		endtimeObj.b(new PayResultCallback(this, endtimeObj, prefix));
	}

	public void saveEndTimeWithField(String userKey, String endTime, String goodsName) {

		// Same per-user class naming as saveEndTime; the object also receives goodsName, and
		// completion goes to PayStatusCallback.
		String userKeyx = buildUserKey(userKey);

		com.parse.ParseObject endtimeObjx = new com.parse.ParseObject(userKeyx);
		endtimeObjx.put("endtime", (Object) endTime);
		endtimeObjx.f(goodsName);
		endtimeObjx.y();
		endtimeObjx.b(new PayStatusCallback(this));
	}

	public void showChatConfirm(int teacherId) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Message is title_with + teacher name + title_chat + "？"; teacherId must be 0–6 or the
		// array lookup throws.
		builder.setMessage(
				new StringBuilder(getString(R.string.title_with)).append(teacherNames[teacherId])
						.append(getString(R.string.title_chat)).append("？").toString())
				.setTitle(getString(R.string.app_name));

		// Confirming hands the same teacherId to OpenWeChatListener.
		builder.setPositiveButton(getString(R.string.sure), new OpenWeChatListener(this, teacherId));
		builder.setNegativeButton(getString(R.string.cancel), new DismissDialogListener2(this));

		AlertDialog d = builder.create();
		d.show();
	}


	public void saveGoodsInfo(String goodsid, String endtime) {
		// One entry per goods id in "goodsinfo"; a later call for the same id overwrites it, and
		// commit writes synchronously.
		SharedPreferences prefs2 = getSharedPreferences("goodsinfo",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs2.edit();
		editor.putString(goodsid, endtime);
		editor.commit();
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main);

		// 统计应用打开
		com.parse.ParseAnalytics.trackAppOpened(getIntent());


		Intent intent = getIntent();
		// data is used without a null check, so starting without extras fails. Missing int and
		// float extras read as 0, except "EndDate", which defaults to 1.
		Bundle data = intent.getExtras();
		// 设置商品名
		goodsName = data.getString("goods");
		goodsDesc = data.getString("goodsDesc");
		durationMonths = data.getInt("EndDate", 1);
		price = data.getFloat("price");
		goodsId = data.getInt("id");

		vikiPrefs = getSharedPreferences("vikipreferences",
				Context.MODE_PRIVATE);

		SharedPreferences sharedpreferences = getSharedPreferences("userinfo",
				Context.MODE_PRIVATE);
		username = sharedpreferences.getString("username", "");

		// 使用预先提供的key进行初始化
		PayConnect.getInstance("YOUR_WAPS_APP_ID", "WAPS", this);


		TextView goodsTitle = (TextView) findViewById(R.id.goodsName);
		goodsTitle.setText(goodsName);
		// 设置商品价格
		/**
		 * 显示金额用的控件*
		 */
		final TextView amount = (TextView) findViewById(R.id.amount); // 金额用的文本框
		amount.setText(String.valueOf(price));
		TextView timeText = (TextView) findViewById(R.id.time);

		SimpleDateFormat formatTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd");
		Log.v("format1", formatDate + "");

		// One Date feeds both formats, so the shown time and currentDate always agree.
		Date date = new Date();
		currentTime = formatTime.format(date);
		currentDate = formatDate.format(date);

		timeText.setText(currentTime);

		TextView details = (TextView) findViewById(R.id.details);
		details.setText(goodsDesc);

		// 获取设备唯一标识并生成订单号
		deviceId = PayConnect.getInstance(this).getDeviceId(this);
		// Example: device id "abc" at 2024-05-01 10:00:00 gives "abc-2024-05-01 10:00:00".
		orderId = new StringBuilder(String.valueOf(deviceId)).append("-").append(currentTime).toString();

		// 提交按钮
		Button submit = (Button) findViewById(R.id.submitBtn);
		submit.setOnClickListener(new PayClickListener(this, amount));

		// Runs last, once goodsId has been read from the extras.
		queryDayRecord(goodsId);
	}

	@Override
	protected void onDestroy() {
		// Closes the payment connection before the activity is torn down.
		PayConnect.getInstance(this).close();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first event of a held back key finishes the screen with the slide-right
		// animation.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
		return false;
	}



	@Override
	public void onPause() {
		super.onPause();
		// Paired with onResume so analytics sees each visible session.
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
	}
}
