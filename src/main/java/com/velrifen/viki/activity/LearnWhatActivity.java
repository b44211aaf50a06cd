/*
 * Shows the course chapters for the teacher named in the launching intent and opens a lesson
 * screen for the tapped chapter. onCreate reads the "teacher", "teacherType" and "teacher_head"
 * extras, maps the teacher name to a Course value and a matching title adapter, and binds that
 * adapter to the list. A tap starts LearnActivity only when the device has speech recognition;
 * otherwise a dialog offers to install a speech package. downloadSpeechPackage, scheduleInstall
 * and installApk are the steps of that install path: start a download thread, post a task to this
 * activity's handler, then open the saved package file.
 */
package com.velrifen.viki.activity;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velrifen.viki.R;
import com.velrifen.viki.audio.FileHelper;
import com.velrifen.viki.faye.Course;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class LearnWhatActivity extends ListActivity {

	LocalizedTitleAdapter adapter;
	/**
	 * Static, so one FileHelper is shared by every instance of this activity.
	 */
	private static FileHelper fileHelper = new FileHelper();
	ImageButton backButton;
	/**
	 * Sent on to LearnActivity as the "dialogue_type" extra when a chapter is tapped.
	 */
	Course teacherType;

	TextView title;
	String accent;
	/**
	 * Defaults to 0 when the extra is absent.
	 */
	int teacherHead;

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBooleanArray(starStatesKey, starStates);
	}

	private boolean[] starStates;
	private final String starStatesKey = "listviewtipsandtricks:star_states";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_learn_what);

		Intent i = this.getIntent();
		String teacherName = i.getStringExtra("teacher");
		accent = i.getStringExtra("teacherType");
		teacherHead = i.getIntExtra("teacher_head", 0);
		
		System.out.println("dialogue_type:"+teacherName+" dialogue_accent"+accent+" dialogue_teacher_head"+teacherHead);

		// The launching intent must carry a "teacher" extra, since equals is called on it
		// directly; an unrecognised name falls through to the final branch.
		if (teacherName.equals("Viki")) {
			teacherType = Course.DAILY;
			adapter = new DailyCourseTitleAdapter(this);
		} else if (teacherName.equals("Olivia")) {
			teacherType = Course.CET;
			adapter = new CetCourseTitleAdapter(this);
		} else if (teacherName.equals("Stephanie")) {
			teacherType = Course.TOEFL;
			adapter = new ToeflCourseTitleAdapter(this);

		}

		else if(teacherName.equals("Albert"))
		{
			teacherType=Course.IELTS;
			adapter = new IeltsCourseTitleAdapter(this);

		}else if(teacherName.equals("Daniel"))
		{
			teacherType=Course.GAOKAO;
			adapter = new GaokaoCourseTitleAdapter(this);

		} else if (teacherName.equals("Peter")) {
			teacherType = Course.BUSINESS;
			adapter = new BusinessCourseTitleAdapter(this);
		} else {
			// Unrecognised names still get the DAILY course value.
			teacherType = Course.DAILY;
		}

		final ListView listview = (ListView) findViewById(R.id.list);

		title = (TextView) findViewById(R.id.vikilarge);
		// The heading is the teacher name followed directly by the chapter_label string.
		title.setText(teacherName + getString(R.string.chapter_label));
		
		backButton = (ImageButton) findViewById(R.id.back_btn);
		backButton.setOnClickListener(new FinishWithTransitionListener(this));		
		setListAdapter(adapter);

		
	}

	public void showInstallSpeechDialog() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setMessage(R.string.install_speech_package_prompt);
		alertDialog.setTitle(R.string.hint);

		alertDialog.setPositiveButton(R.string.install,
				new DownloadClickListener(this));
		alertDialog.setNegativeButton(getString(R.string.cancel),
				new CloseDialogListener(this));
		AlertDialog alert = alertDialog.create();
		alert.show();
	}

	/**
	 * Must be assigned before downloadSpeechPackage is called, because that method calls show() on
	 * it straight away.
	 */
	public ProgressDialog progressDialog;

	public void downloadSpeechPackage(String urlstr) {
		progressDialog.show();
		// The download is started with start() rather than run inline, so the caller does not wait
		// for it.
		ApkDownloadThread download = new ApkDownloadThread(this, urlstr);
		download.start();
	}

	/**
	 * A Handler created with no arguments binds to the looper of the thread that builds it, here
	 * the thread constructing the activity, so posted tasks run there.
	 */
	private Handler handler = new Handler();

	/* posts DismissDialogTask to the handler's thread */
	void scheduleInstall() {
		// Gives code on another thread, such as the download, a way to get DismissDialogTask run
		// on the handler's thread.
		handler.post(new DismissDialogTask(this));
	}

	void installApk() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The package is read from "yuyin.apk" at the root of external storage; ACTION_VIEW with
		// the package-archive MIME type asks the system to open it, and finish() then closes this
		// list.
		intent.setDataAndType(Uri.fromFile(new File(Environment
				.getExternalStorageDirectory(), "yuyin.apk")),
				"application/vnd.android.package-archive");
		startActivity(intent);
		finish();
	}

	/**
	 * Ends with "/" so a file name can be appended directly.
	 */
	String storageRoot = Environment.getExternalStorageDirectory() + "/";

	@Override
	protected void onListItemClick(ListView list, View view, int position,
			long id) {
		// The check runs on every tap, so a package installed meanwhile takes effect on the next
		// tap.
		if (SpeechRecognizer.isRecognitionAvailable(this)) {
			// Speech recognition is available - open the chosen dialogue
			System.out.println("Recognition is Available");
			Toast.makeText(this, "Recognition is Available", Toast.LENGTH_SHORT).show();
			

			Intent intent = new Intent(this, LearnActivity.class);
			// The zero-based row index is the chapter number LearnActivity receives.
			intent.putExtra("dialogue_no", position);
			intent.putExtra("dialogue_type", teacherType);
			intent.putExtra("teacher", this.getIntent().getStringExtra(
			"teacher"));
			// Re-read from the intent with a default of -1, unlike the default of 0 used for the
			// teacherHead field.
			intent.putExtra("teacher_head", this.getIntent().getIntExtra(
						"teacher_head", -1));
			intent.putExtra("teacherType", this.getIntent().getStringExtra(
				"teacherType"));

			startActivity(intent);
		} else {
			// Ask the user to install a speech recognition package
			System.out.println("Recognition is not Available");
			showInstallSpeechDialog();

		}

		// This method is triggered when the user clicks a list item.
	}

	@Override
	public void onPause() {
		super.onPause(); // Always call the superclass method first
		// Paired with the onResume call so the analytics library sees each visible session of this
		// screen.
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume(); // Always call the superclass method first
		MobclickAgent.onResume(this);
	}
}
