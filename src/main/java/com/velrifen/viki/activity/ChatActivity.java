/*
 * Lets the user pick one of six teachers from an endlessly scrolling gallery, then shows and acts
 * on how much access that teacher has left. Selecting a gallery item sets the shared teacher
 * fields from position % 6 and reads the teacher's ViKiday row through find. It then either shows
 * the trial count or computes the remaining days into time_num with getRdate. A click on the item
 * or on the tochat button repeats that check and opens ActionActivity when access remains, or
 * TeacherInfoActivity otherwise. onCreate must run initViews before onStart attaches the gallery
 * listeners.
 */
package com.velrifen.viki.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.velrifen.viki.R;
import com.velrifen.viki.adapter.GalleryAdapter;
import com.velrifen.viki.model.VikiDbHelper;
import com.velrifen.viki.view.MyGallery;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ChatActivity extends Activity implements DialogInterface.OnCancelListener,
		View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener,
		ViewSwitcher.ViewFactory {
	MyGallery gallery;
	private int[] imgs = { R.drawable.round_teacher_menu_albert,
			R.drawable.round_teacher_menu_daniel,
			R.drawable.round_teacher_menu_olivia,
			R.drawable.round_teacher_menu_peter,
			R.drawable.round_teacher_menu_stephanie,
			R.drawable.round_teacher_menu_viki };
	/**
	 * Only the length of this array is read, as the modulus 6 that folds any gallery position onto
	 * a slot of teachers, ids and title.
	 */
	private int[] imgtemp = { R.drawable.round_teacher_menu_albert,
			R.drawable.round_teacher_menu_daniel,
			R.drawable.round_teacher_menu_olivia,
			R.drawable.round_teacher_menu_peter,
			R.drawable.round_teacher_menu_stephanie,
			R.drawable.round_teacher_menu_viki };
	/**
	 * Slot order of the teacher shown at each gallery position; teachers, ids and title are all
	 * indexed by the same position % 6.
	 */
	private String[] teachers = new String[] { "Albert", "Olivia", "Stephanie",
			"Viki", "Peter", "Daniel" };
	private String[] defaultTitles = { "\u96c5\u601d\u5916\u6559",
			"\u56db\u516d\u7ea7\u5916\u6559", "\u6258\u798f\u5916\u6559",
			"\u65e5\u5e38\u5916\u6559", "\u5546\u52a1\u5916\u6559",
			"\u9ad8\u8003\u5916\u6559" };
	/**
	 * Filled in onCreate in the same slot order as teachers, so slot 0 pairs Albert with
	 * R.string.teacher_ielts.
	 */
	private String[] title;
	/**
	 * Static, so it outlives the activity instance; onItemSelected and onItemClick set it and
	 * onClick reads it, so a selection has to come before a click.
	 */
	private static String teacher_name = null;
	private GalleryAdapter adapter;
	private TextView days;
	private ImageView vikilarge;
	/**
	 * Copied from the last ViKiday row read by find; an empty endTime is treated as no purchase,
	 * or as the trial state for Viki.
	 */
	private String start_time, endTime;
	VikiDbHelper vdb = new VikiDbHelper(this);
	/**
	 * Today's date as yyyy-MM-dd, set on each selection or item click and passed to getRdate as
	 * the start date.
	 */
	private String data_day;
	/**
	 * Static result of getRdate: the remaining days, never below zero once that method returns.
	 */
	private static int time_num = 0;
	private TextView tvTeacherName, tvtitleName, left_days_num_tv;
	private ImageButton ib_left, ib_right;
	int selectedPosition;
	/**
	 * Slot index 0 to 5 of the current teacher, sent as the teacher_head extra.
	 */
	private static int head_seacher = 0;
	/**
	 * Trial use counter read from the vikircord preferences under rcord_teacher, default 0; Viki's
	 * remaining trial count is 10 minus this value.
	 */
	private int rc_teacher;
	/**
	 * Database id per slot; for example slot 3 (Viki) maps to 6, which is sent as both the id and
	 * head extras to TeacherInfoActivity.
	 */
	private int[] ids = { 4, 1, 2, 6, 0, 3 };
	private int teacher_id;
	private int status = 0;
	/**
	 * find overwrites rd and fd with the row's id and inde columns; fd is passed to getRdate.
	 */
	private int rd = 5;
	private int fd = 0;
	private String version = "1";

	/**
	 * The name is bound as a query argument, not spliced into the SQL. Each row overwrites rd,
	 * start_time, endTime and fd, so with several rows the last one wins, and with no rows the
	 * fields keep their earlier values. The cursor and the database are both closed before
	 * returning.
	 */
	private void find(String teacherName) {
		SQLiteDatabase db = vdb.getReadableDatabase();
		/* 取出该老师在ViKiday表中的记录 */
		Cursor cursor = db.rawQuery("select * from ViKiday where teacher = ?",
				new String[] { teacherName });
		StringBuffer sb = new StringBuffer();
		for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
			int id = cursor.getInt(cursor.getColumnIndex("id"));
			sb.append("ID为：" + id);
			rd = id;
			String teacher = cursor.getString(cursor.getColumnIndex("teacher"));
			sb.append("教师名：" + teacher);
			String startday = cursor.getString(cursor.getColumnIndex("startday"));
			start_time = startday;
			sb.append("开始的时间：" + startday);
			String enday = cursor.getString(cursor.getColumnIndex("enday"));
			sb.append("结束的时间：" + enday);
			int index = cursor.getInt(cursor.getColumnIndex("inde"));
			endTime = enday;
			fd = index;
			sb.append("标记为：" + index + "\n");
		}
		cursor.close();
		db.close();
	}

	/* 设置选中老师的剩余日期 */
	private void getRdate(String endTime_data, String strNewData, int indi2) {
		// Both dates must be yyyy-MM-dd strings with three dash-separated integer parts, otherwise
		// parseInt or the array index throws. indi2 is not read, and the result goes to the static
		// time_num instead of being returned.
		int begin_year, begin_month, begin_day;
		int end_year, end_month, end_day;
		int month2year, day2year;
		int day2month;
		String[] start_date, end_date;

		String temp = new String(strNewData);
		String etemp = new String(endTime_data);
		start_date = temp.split("-");
		end_date = etemp.split("-");
		begin_year = Integer.parseInt(start_date[0]);
		begin_month = Integer.parseInt(start_date[1]);
		begin_day = Integer.parseInt(start_date[2]);
		end_year = Integer.parseInt(end_date[0]);
		end_month = Integer.parseInt(end_date[1]);
		end_day = Integer.parseInt(end_date[2]);

		// Approximates the gap with 365-day years and 30-day months plus the raw day difference
		// held in month2year; every branch below yields that same sum, since day2year is zero in
		// the same-year case. Example: year difference 1, month difference -9 and day difference
		// -15 give 365 - 270 - 15 = 80.
		day2year = (end_year - begin_year) * 365;
		day2month = (end_month - begin_month) * 30;
		month2year = (end_day - begin_day);

		/* 结束年份比当前年份大一年 */
		if ((end_year - begin_year) == 1) {

			if ((end_month - begin_month) < 0) {
				time_num = month2year + (day2year + day2month);

			} else if ((end_month - begin_month) == 0) {
				if ((end_day - begin_day) > 0) {
					time_num = month2year + (day2year + day2month);

				} else if ((end_day - begin_day) == 0) {
					time_num = month2year + (day2year + day2month);

				} else {
					time_num = month2year + (day2year + day2month);

				}
			} else if ((end_month - begin_month) > 0) {
				time_num = month2year + (day2year + day2month);

			}
		}
		/* 结束时间与当前时间在同一年 */
		else if ((end_year - begin_year) == 0) {

			time_num = month2year + day2month;

		}

		/* 结束年份比当前年份大一年以上 */
		else if ((end_year - begin_year) > 1) {
			if (day2month < 0) {
				time_num = month2year + (day2year + day2month);

			}

			else if ((end_month - begin_month) == 0) {
				if ((end_day - begin_day) > 0) {
					time_num = month2year + (day2year + day2month);

				} else if ((end_day - begin_day) == 0) {
					time_num = month2year + (day2year + day2month);

				} else {
					time_num = month2year + (day2year + day2month);

				}
			} else if ((end_month - begin_month) > 0) {
				time_num = month2year + (day2year + day2month);

			}
		}
		else {
			time_num = month2year + (day2year + day2month);
		}

		// Clamps past end dates to 0, which callers read as expired access; an end date 5 days
		// back gives -5, stored as 0.
		if (time_num <= 0) {
			time_num = 0;
		}
	}

	/* 初始化图片及标题 */
	public void initViews() {

		// Must run after setContentView, since each findViewById here searches the activity's
		// layout.
		gallery = (MyGallery) findViewById(R.id.gl);
		adapter = new GalleryAdapter(this);
		gallery.setAdapter(adapter);
		/* 从中间位置开始，以便左右循环滑动 */
		// 2147483647 >> 1 = 1073741823, and 1073741823 % 6 == 3, so the first selected teacher is
		// teachers[3].
		int middle = Integer.MAX_VALUE >> 1;
		gallery.setSelection(middle);
		findViewById(R.id.tochat).setOnClickListener(this);
		days = (TextView) findViewById(R.id.days);
		vikilarge = (ImageView) findViewById(R.id.vikilarge);
		left_days_num_tv = (TextView) findViewById(R.id.surplus_days);
		gallery.setTouchViews(days, left_days_num_tv);
		tvTeacherName = (TextView) findViewById(R.id.teacher_name);
		tvtitleName = (TextView) findViewById(R.id.teacher_specialty);
		tvTeacherName.getPaint().setFakeBoldText(false);
		ib_left = (ImageButton) findViewById(R.id.arrow_left);
		ib_right = (ImageButton) findViewById(R.id.arrow_right);
		ib_left.setOnClickListener(new PreviousItemClickListener(this));
		ib_right.setOnClickListener(new NextItemClickListener(this));
		SharedPreferences share_rc = getSharedPreferences("vikircord",
				Context.MODE_PRIVATE);
		// First read of the trial counter; onItemSelected and onRestart read it again.
		rc_teacher = share_rc.getInt("rcord_teacher", 0);

	}

	@Override
	public View makeView() {
		// ViewSwitcher factory method: each call makes a new ImageView that fills its parent
		// frame.
		ImageView i = new ImageView(this);
		i.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
		return i;
	}

	@Override
	public void onCancel(DialogInterface dialog) {

	}

	@Override
	public void onClick(View v) {
		// Only the tochat button is handled; it rechecks access for the teacher last chosen in the
		// gallery and opens the chat screen or the teacher info screen.
		int id = v.getId();
		switch (id) {
		case R.id.tochat:
			ConnectivityManager cm = (ConnectivityManager) this
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			boolean isConnected = false;
			if (cm.getActiveNetworkInfo() != null) {
				isConnected = cm.getActiveNetworkInfo().isAvailable();
			}

			// Refreshes endTime and fd for the current teacher; teacher_name must be non-null
			// here.
			find(teacher_name);
			String countryString = null;
			// Viki, Olivia and Stephanie are tagged en-us, and the other three en-uk.
			if (teacher_name.equals("Viki") || teacher_name.equals("Olivia")
					|| teacher_name.equals("Stephanie")) {
				countryString = "en-us";
			} else {
				countryString = "en-uk";
			}
			// intent2 opens ActionActivity when access remains; intent_intdroduce opens
			// TeacherInfoActivity with a fixed price of 10f.
			Intent intent2 = new Intent(ChatActivity.this, ActionActivity.class);
			intent2.putExtra("teacher_head", head_seacher);
			intent2.putExtra("teacher", teacher_name);
			intent2.putExtra("teacherType", countryString);

			Intent intent_intdroduce = new Intent(ChatActivity.this,
					TeacherInfoActivity.class);
			intent_intdroduce.putExtra("teacher_name", teacher_name);
			intent_intdroduce.putExtra("title", teacher_name);
			intent_intdroduce.putExtra("price", 10f);
			intent_intdroduce.putExtra("id", teacher_id);
			intent_intdroduce.putExtra("head", teacher_id);
			if (teacher_name.equals("Viki")) {
				/* 判断endTime，若为空为体验版 */
				find("Viki");
				if (endTime.equals("")) {
					// 体验版最多可使用10次
					if (teacher_name.equals("Viki") && rc_teacher <= 10) {
						// With rc_teacher 7 the label reads 3 Times; at exactly 10 it reads 0
						// Times and still opens the chat, because the test is <= 10.
						days.setText(getString(R.string.remaing_times));
						left_days_num_tv.setText((10 - rc_teacher) + " Times");
						startActivity(intent2);
					} else if (teacher_name.equals("Viki")
							&& rc_teacher > 10) {
						days.setText(R.string.trial_expires);
						left_days_num_tv.setText(R.string.purchase_hint);
						startActivity(intent_intdroduce);
					}
				}
				/* 正式版Viki老师 */
				else {
					// data_day comes from the last selection or item click, not from this click.
					getRdate(endTime, data_day, fd);
					days.setText(R.string.remaing_days);
					left_days_num_tv.setText((time_num) + " Days");
					// Zero covers both an end date that has been reached and one in the past,
					// because getRdate clamps negatives.
					if (time_num == 0) {
						startActivity(intent_intdroduce);
					} else {
						startActivity(intent2);
					}
				}

			}
			/* 正式版其他几位老师 */
			else {
				// For teachers other than Viki an empty end date means no purchase, so they have
				// no trial path.
				if (endTime.equals("")) {
					days.setText(R.string.not_purchased);
					left_days_num_tv.setText(R.string.purchase_hint);
					startActivity(intent_intdroduce);
				} else {
					getRdate(endTime, data_day, fd);
					days.setText(R.string.remaing_days);
					if (teacher_name.equals("Peter")) {
						left_days_num_tv.setText(time_num + " Days");

					} else if (teacher_name.equals("Olivia")) {
						left_days_num_tv.setText(time_num + " Days");
					} else if (teacher_name.equals("Stephanie")) {
						left_days_num_tv.setText(time_num + " Days");
					} else if (teacher_name.equals("Daniel")) {
						left_days_num_tv.setText(time_num + " Days");
					} else if (teacher_name.equals("Albert")) {
						left_days_num_tv.setText(time_num + " Days");
					} else if (teacher_name.equals("Viki")) {
						left_days_num_tv.setText(time_num + " Days");

					}
					/* 正式版老师判断剩余天数 */
					if (time_num > 0) {
						startActivity(intent2);
					} else {
						startActivity(intent_intdroduce);
					}
				}
			}
			Log.v("teacherName", teacher_name);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		// Six entries are needed because onItemSelected indexes title by position % 6.
		title = new String[6];
		/* 获取资源文件 */
		title[0] = getString(R.string.teacher_ielts);
		title[1] = getString(R.string.teacher_cet);
		title[2] = getString(R.string.teacher_toefl);
		title[3] = getString(R.string.teacher_daily);
		title[4] = getString(R.string.teacher_business);
		title[5] = getString(R.string.teacher_gaokao);
		// Runs before onStart, which relies on gallery having been assigned here.
		initViews();
		BitmapFactory.Options opt = new BitmapFactory.Options();

		opt.inSampleSize = 2;

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Same slot mapping as onItemSelected; for example position 1073741825 gives slot 5,
		// Daniel.
		teacher_name = teachers[position % imgtemp.length];
		head_seacher = position % imgtemp.length;

		teacher_id = ids[position % imgtemp.length];

		String countryString = null;
		if (teacher_name.equals("Viki") || teacher_name.equals("Olivia")
				|| teacher_name.equals("Stephanie")) {
			countryString = "en-us";
		} else {
			countryString = "en-uk";
		}

		Intent intent = new Intent(ChatActivity.this, ActionActivity.class);
		intent.putExtra("teacher", teacher_name);
		intent.putExtra("teacherType", countryString);
		intent.putExtra("teacher_head", head_seacher);

		// Must run before endTime is read below, so that it holds the row for the name just set.
		find(teacher_name);
		// The yyyy-MM-dd pattern matches the three-part split done in getRdate.
		SimpleDateFormat data = new SimpleDateFormat("yyyy-MM-dd");
		Log.v("format1", "" + data);
		data_day = data.format(new java.util.Date());
		Log.v("sys_time", data_day);
		Log.v("start_time", start_time + "====");
		// Same access rules as onClick: with no stored end date Viki allows up to ten trial uses;
		// with an end date a teacher needs time_num above 0; in every other case
		// TeacherInfoActivity opens.
		if (teacher_name.equals("Viki")) {

			if (endTime.equals("")) {
				if (teacher_name.equals("Viki") && rc_teacher <= 10) {
					days.setText(getString(R.string.remaing_times));
					left_days_num_tv.setText((10 - rc_teacher) + " Times");
					startActivity(intent);
				} else if (teacher_name.equals("Viki") && rc_teacher > 10) {
					days.setText(R.string.trial_expires);
					left_days_num_tv.setText(R.string.purchase_hint);
					Intent intent_introdude = new Intent(ChatActivity.this,
							TeacherInfoActivity.class);
					intent_introdude.putExtra("teacher_name", teacher_name);
					intent_introdude.putExtra("title", teacher_name);
					intent_introdude.putExtra("price", 10f);
					intent_introdude.putExtra("head", teacher_id);
					intent_introdude.putExtra("id", teacher_id);
					startActivity(intent_introdude);
				}

			} else {
				getRdate(endTime, data_day, fd);
				days.setText(R.string.remaing_days);
				left_days_num_tv.setText((time_num) + " Days");
				if (time_num == 0) {
					Intent intent_left = new Intent(ChatActivity.this,
							TeacherInfoActivity.class);
					intent_left.putExtra("title", teacher_name);
					intent_left.putExtra("teacher_name", teacher_name);
					intent_left.putExtra("price", 10f);
					intent_left.putExtra("id", teacher_id);
					intent_left.putExtra("head", teacher_id);
					startActivity(intent_left);

				} else {
					startActivity(intent);
				}
			}
		} else {
			if (endTime.equals("")) {
				days.setText(R.string.not_purchased);
				left_days_num_tv.setText(R.string.purchase_hint);
				Intent intent_introdude = new Intent(ChatActivity.this,
						TeacherInfoActivity.class);
				intent_introdude.putExtra("title", teacher_name);
				intent_introdude.putExtra("teacher_name", teacher_name);
				intent_introdude.putExtra("price", 10f);
				intent_introdude.putExtra("id", teacher_id);
				intent_introdude.putExtra("head", teacher_id);
				startActivity(intent_introdude);
			} else {
				days.setText(R.string.remaing_days);
				getRdate(endTime, data_day, fd);
				if (teacher_name.equals("Peter")) {
					left_days_num_tv.setText(time_num + " Days");
				} else if (teacher_name.equals("Olivia")) {
					left_days_num_tv.setText(time_num + " Days");
				} else if (teacher_name.equals("Stephanie")) {
					left_days_num_tv.setText(time_num + " Days");
				} else if (teacher_name.equals("Daniel")) {
					left_days_num_tv.setText(time_num + " Days");
				} else if (teacher_name.equals("Albert")) {
					left_days_num_tv.setText(time_num + " Days");
				} else if (teacher_name.equals("Viki")) {
					left_days_num_tv.setText(time_num + " Days");
				}
				if (time_num > 0) {

					startActivity(intent);
				} else {
					Intent intent_introdude = new Intent(ChatActivity.this,
							TeacherInfoActivity.class);
					intent_introdude.putExtra("title", teacher_name);
					intent_introdude.putExtra("teacher_name", teacher_name);
					intent_introdude.putExtra("price", 10f);
					intent_introdude.putExtra("id", teacher_id);
					intent_introdude.putExtra("head", teacher_id);
					startActivity(intent_introdude);
				}
			}
		}

	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view,
			int position, long id) {
		// Runs whenever the gallery selection changes; it updates the shared teacher state and the
		// labels but never starts an activity.
		selectedPosition = position;
		adapter.setSelectedPosition(selectedPosition);
		System.out.println("current_position:" + selectedPosition);
		teacher_name = teachers[position % imgtemp.length];
		head_seacher = position % imgtemp.length;
		teacher_id = ids[position % imgtemp.length];
		System.out.println("teacher_head:" + head_seacher + ","
				+ "db_id:" + teacher_id);
		SharedPreferences share_rc_item = getSharedPreferences("vikircord",
				Context.MODE_PRIVATE);
		// Read again on each selection so the trial count shown follows the stored counter.
		rc_teacher = share_rc_item.getInt("rcord_teacher", 0);

		// Name and title come from the same slot; for example slot 2 shows Stephanie with
		// R.string.teacher_toefl.
		tvTeacherName.setText(teachers[position % imgtemp.length]);

		tvtitleName.setText(title[position % imgtemp.length]);

		find(teacher_name);
		SimpleDateFormat data = new SimpleDateFormat("yyyy-MM-dd");
		Log.v("format1", "" + data);
		data_day = data.format(new java.util.Date());

		// With an empty endTime, Viki shows the trial count or an expiry notice and the others
		// show not purchased; otherwise the day count from getRdate is shown.
		if (endTime.equals("")) {
			if (teacher_name.equals("Viki")) {
				if (teacher_name.equals("Viki") && rc_teacher <= 10) {
					days.setText(getString(R.string.remaing_times));
					left_days_num_tv.setText((10 - rc_teacher) + " Times");

				} else if (teacher_name.equals("Viki") && rc_teacher > 10) {
					days.setText(R.string.trial_expires);
					left_days_num_tv.setText(R.string.purchase_hint);
				}

			} else {
				days.setText(R.string.not_purchased);
				left_days_num_tv.setText(R.string.purchase_hint);
			}
		} else {
			getRdate(endTime, data_day, fd);
			days.setText(R.string.remaing_days);
			if (teacher_name.equals("Peter")) {
				left_days_num_tv.setText(time_num + " Days");

			} else if (teacher_name.equals("Olivia")) {
				left_days_num_tv.setText(time_num + " Days");
			} else if (teacher_name.equals("Stephanie")) {
				left_days_num_tv.setText(time_num + " Days");
			} else if (teacher_name.equals("Daniel")) {
				left_days_num_tv.setText(time_num + " Days");
			} else if (teacher_name.equals("Albert")) {
				left_days_num_tv.setText(time_num + " Days");
			} else if (teacher_name.equals("Viki")) {
				left_days_num_tv.setText(time_num + " Days");
			}
		}

		// Both labels are made visible on every selection, whichever branch ran.
		days.setVisibility(View.VISIBLE);
		left_days_num_tv.setVisibility(View.VISIBLE);
	}

	// 处理按键，返回键和菜单键不做处理
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns true only for the two volume keys, which it consumes; any key other than back,
		// menu, home and the volume keys falls through to the superclass.
		boolean flag = false;

		// Back and menu return false without calling super, so the activity's default key-down
		// handling is skipped for them.
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {

		}

		else if (keyCode == KeyEvent.KEYCODE_HOME) {
			// Home only shows a toast and returns false.
			Toast.makeText(this, "Home", Toast.LENGTH_SHORT).show();
		} else {
			AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			switch (keyCode) {
			// Both volume keys adjust the media stream rather than the ringer, show the volume UI
			// and play a feedback sound.
			case KeyEvent.KEYCODE_VOLUME_UP:
				// 调高媒体音量
				am.adjustStreamVolume(AudioManager.STREAM_MUSIC,
						AudioManager.ADJUST_RAISE,
						AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
				flag = true;
				break;

			case KeyEvent.KEYCODE_VOLUME_DOWN:

				am.adjustStreamVolume(AudioManager.STREAM_MUSIC,
						AudioManager.ADJUST_LOWER,
						AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
				// 调低媒体音量
				flag = true;
				break;

			default:
				flag = super.onKeyDown(keyCode, event);
				break;
			}
		}
		return flag;
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

	}

	@Override
	public void onPause() {
		super.onPause();
		// Paired with MobclickAgent.onResume in onResume to bound the Umeng analytics session.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onRestart() {
		SharedPreferences share_rc_restart = getSharedPreferences("vikircord",
				Context.MODE_PRIVATE);
		// Refreshes the trial counter before the activity is shown again, so the next check uses
		// the stored value and not the one read at creation.
		rc_teacher = share_rc_restart.getInt("rcord_teacher", 0);
		super.onRestart();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);

	}

	/**
	 * Listeners are attached on every start, after onCreate has built gallery in initViews.
	 */
	@Override
	public void onStart() {
		super.onStart();
		gallery.setOnItemSelectedListener(this);
		gallery.setOnItemClickListener(this);
	}
}
