/*
 * Shows a teacher picker built on a gallery. The selected position, taken modulo 6, picks the
 * name, head index, code and two specialty labels from parallel arrays. Selecting an item updates
 * the switcher image and labels. Clicking an item or the tochat view starts LearnWhatActivity with
 * the teacher, head index and an accent code: en-us for Viki, Olivia and Stephanie, en-uk for the
 * others. Each selection or click also reads that teacher's rows from the ViKiday table into
 * chapterId and answerIndex.
 */
package com.velrifen.viki.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextPaint;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.velrifen.viki.R;
import com.velrifen.viki.adapter.GalleryAdapter;
import com.velrifen.viki.model.VikiDbHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LearnFromWhoActivity extends Activity implements
		DialogInterface.OnCancelListener, View.OnClickListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener,
		ViewSwitcher.ViewFactory {

	private TextView teacherLabelView;
	private TextView teacherNameView;
	private TextView teacherSpecialtyView;
	private String dateString;
	VikiDbHelper teacherModel = new VikiDbHelper(this);
	private int teacherCode;
	private int recordedTeacher;
	/**
	 * Static, like selectedTeacher and selectedIndex, so the choice carries across instances.
	 */
	private static int teacherHeadIndex = 0;
	private String startTime;
	/**
	 * These arrays run in parallel with teacherNames and teacherCodes and are indexed by position
	 * % teacherMenuImages.length, so all of them must stay the same length.
	 */
	private int[] teacherImages = {R.drawable.round_teacher_profile_albert, R.drawable.round_teacher_profile_olivia,
			R.drawable.round_teacher_profile_stephanie,	R.drawable.round_teacher_profile_viki,
			R.drawable.round_teacher_profile_peter, R.drawable.round_teacher_profile_daniel };

	private int[] teacherMenuImages = {R.drawable.round_teacher_menu_albert, R.drawable.round_teacher_menu_olivia,
			R.drawable.round_teacher_menu_stephanie, R.drawable.round_teacher_menu_viki,
			R.drawable.round_teacher_menu_peter, R.drawable.round_teacher_menu_daniel };
	
	private String[] teacherNames = { "Albert", "Olivia", "Stephanie", "Viki",
			"Peter", "Daniel" };
	private String[] teacherSpecialtiesCn = { "雅思外教", "四六级外教", "托福外教",
			"日常外教", "商务外教", "高考外教" };
	private String[] teacherSpecialtiesEn = { "雅思英语", "四六级英语", "托福英语",
			"日常英语交流", "商务英语", "高考英语" };
	/**
	 * Null until onItemSelected or onItemClick sets it; onClick reads it.
	 */
	private static String selectedTeacher = null;
	private static int selectedIndex = 0;
	private ImageSwitcher teacherImage;
	private Gallery teacherGallery;
	private RelativeLayout infoLayout;
	private ImageView remainingImage;
	private int[] teacherCodes = new int[]{ 4, 1, 2, 6, 0, 3 };
	private int answerIndex = 0;
	private int lastIndex = 0;
	private int chapterId = 5;
	private String defaultTypeCode = "1";

	/**
	 * 读取该教师的记录，保存最后一行的 id 和标记
	 */
	private void loadTeacherRecords(String teacher) {

		// Each row overwrites chapterId and answerIndex, so the last row in cursor order wins.
		// With no rows, moveToFirst leaves the cursor after the last row, the loop is skipped, and
		// both fields keep their earlier values (5 and 0 at first).
		SQLiteDatabase db = teacherModel.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from ViKiday where teacher = ?",
				new String[] { String.valueOf(teacher) });
		StringBuffer sb = new StringBuffer();

		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			int chapter = cursor.getInt(cursor.getColumnIndex("id"));
			sb.append("ID为：" + chapter);
			chapterId = chapter;
			sb.append("教师名：" + cursor.getString(cursor.getColumnIndex("teacher")));
			answerIndex = cursor.getInt(cursor.getColumnIndex("inde"));
			sb.append("标记为：" + answerIndex + "\n");
			cursor.moveToNext();
		}

		cursor.close();
		db.close();
	}

	public void initViews() {
		teacherImage = (ImageSwitcher) findViewById(R.id.teacher);
		teacherGallery = (Gallery) findViewById(R.id.gl);

		GalleryAdapter adapter;
		teacherGallery.setAdapter(adapter = new GalleryAdapter(this));
		// The listeners reduce positions modulo 6. Integer.MAX_VALUE / 2 is 1073741823, and
		// 1073741823 % 6 = 3, so the starting position maps to Viki.
		teacherGallery.setSelection(Integer.MAX_VALUE / 2);
		findViewById(R.id.tochat).setOnClickListener(this);
		teacherLabelView = (TextView) findViewById(R.id.vikilarge);
		teacherNameView = (TextView) findViewById(R.id.teacher_name);
		teacherSpecialtyView = (TextView) findViewById(R.id.teacher_specialty);
		TextPaint tp = teacherNameView.getPaint();

		tp.setFakeBoldText(false);
		// Reads the stored teacher number, with 0 as the default. onItemSelected and onRestart
		// read it again.
		SharedPreferences sp = getSharedPreferences("vikircord",
				Context.MODE_PRIVATE);
		recordedTeacher = sp.getInt("rcord_teacher", 0);
	}

	/**
	 * Confirm uses DismissAndFinishListener and cancel uses DismissDialogListener.
	 */
	protected void showLeaveDialog() {
		AlertDialog.Builder ad = new AlertDialog.Builder(this);
		ad.setMessage(getString(R.string.leave));
		ad.setTitle(getString(R.string.prompt));
		ad.setPositiveButton(getString(R.string.sure),
				new DismissAndFinishListener(this));
		ad.setNegativeButton(getString(R.string.cancel),
				new DismissDialogListener(this));
		ad.create().show();
	}

	@Override
	public View makeView() {
		ImageView i = new ImageView(this);
		i.setLayoutParams(new ImageSwitcher.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		return i;
	}

	@Override
	public void onCancel(DialogInterface dialog) {

	}

	@Override
	public void onClick(View v) {

		// Only the tochat id is handled, even though onStart also registers this listener on
		// teacherImage.
		if (v.getId() == R.id.tochat) {
			
			loadTeacherRecords(selectedTeacher);
			
			// The same accent rule as in onItemClick; the two must stay in step.
			String teacherType = "en-uk";
			
			if(selectedTeacher.equals("Viki") || selectedTeacher.equals("Olivia") || selectedTeacher.equals("Stephanie")){
				teacherType = "en-us";
			}
			
			Intent intent = new Intent(LearnFromWhoActivity.this,
					LearnWhatActivity.class);
			intent.putExtra("teacher_head",teacherHeadIndex);
			intent.putExtra("teacher", selectedTeacher);
			intent.putExtra("teacherType", teacherType);
			
			startActivity(intent);
			Log.v("teacherName", selectedTeacher);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_learn_which);
		remainingImage = (ImageView) findViewById(R.id.shengyuimg);
		remainingImage.setVisibility(View.INVISIBLE);
		infoLayout = (RelativeLayout) findViewById(R.id.use_info);
		infoLayout.setVisibility(View.INVISIBLE);
		initViews();
		teacherImage.setFactory(this);
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inSampleSize = 2;
	}
	 
	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {

		// Gallery positions run far past 6, so the modulo maps them back; for example position
		// 1073741825 gives 5, which is Daniel.
		selectedTeacher = teacherNames[(position % teacherMenuImages.length)];
		teacherHeadIndex = position % teacherMenuImages.length ;
		teacherCode = teacherCodes[(position % teacherMenuImages.length)];
		
		String teacherType = "en-uk";
		
		if(selectedTeacher.equals("Viki") || selectedTeacher.equals("Olivia") || selectedTeacher.equals("Stephanie")){
			teacherType = "en-us";
		}		

		Intent intent = new Intent(LearnFromWhoActivity.this,
				LearnWhatActivity.class);
		intent.putExtra("teacher", selectedTeacher);
		intent.putExtra("teacherType", teacherType);
		intent.putExtra("teacher_head",teacherHeadIndex );

		loadTeacherRecords(selectedTeacher);
		// dateString holds today's date in yyyy-MM-dd form and is only logged here.
		SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
		Log.v("format1", "" + format1);
		dateString = format1.format(new Date());
		Log.v("sys_time", dateString);
		Log.v("start_time", startTime + "====");					
		startActivity(intent);
	}

	@Override
	public void onItemSelected(AdapterView parent, View v, int position,
			long id) {
		// Selecting an item only updates the display and the state; it launches nothing. The
		// labels come from the same position % 6 index.
		teacherImage.setImageResource(teacherMenuImages[position
				% teacherMenuImages.length]);
		selectedTeacher = teacherNames[(position % teacherMenuImages.length)];
		teacherHeadIndex = position % teacherMenuImages.length;
		teacherCode = teacherCodes[(position % teacherMenuImages.length)];
		SharedPreferences sp = getSharedPreferences("vikircord",
				Context.MODE_PRIVATE);
		recordedTeacher = sp.getInt("rcord_teacher", 0);
		teacherLabelView.setText(selectedTeacher);
		teacherNameView.setText(teacherSpecialtiesCn[(position % teacherMenuImages.length)]);
		teacherSpecialtyView.setText(teacherSpecialtiesEn[(position % teacherMenuImages.length)]);
		loadTeacherRecords(selectedTeacher);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean res = false;
		// Back shows the leave dialog and returns false. Menu returns false without calling super.
		// Home shows a toast.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showLeaveDialog();
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {

		} else if (keyCode == KeyEvent.KEYCODE_HOME) {
			Toast.makeText(this, "Home", Toast.LENGTH_SHORT).show();
		} else {

			AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			switch (keyCode) {
			case KeyEvent.KEYCODE_VOLUME_UP:
				audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
						AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
				res = true;
				break;
			case KeyEvent.KEYCODE_VOLUME_DOWN:
				audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
						AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
				res = true;
				break;
			default:
				res = super.onKeyDown(keyCode, event);
			break;
			}
		}
		return res;
	}

	@Override
	public void onNothingSelected(AdapterView parent) {

	}

	@Override
	public void onPause() {
		super.onPause();
		// Reports the pause to the analytics agent after the platform callback.
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	@Override
	protected void onRestart() {
		// Reads the stored teacher number again before the activity comes back into view.
		SharedPreferences sp = getSharedPreferences("vikircord",
				Context.MODE_PRIVATE);
		recordedTeacher = sp.getInt("rcord_teacher", 0);
		super.onRestart();
	}

	@Override
	public void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
	}

	@Override
	public void onStart() {
		super.onStart();
		// The fades run on every image change. The gallery listeners are attached here after
		// initViews has set the starting selection, and are attached again on every start.
		teacherImage.setInAnimation(AnimationUtils.loadAnimation(this,
				android.R.anim.fade_in));
		teacherImage.setOutAnimation(AnimationUtils.loadAnimation(this,
				android.R.anim.fade_out));
		teacherGallery.setOnItemSelectedListener(this);
		teacherGallery.setOnItemClickListener(this);
		teacherImage.setOnClickListener(this);
	}

}
