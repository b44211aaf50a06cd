/*
 * Runs the account screen: it shows the saved username and handles purchase restore, logout and
 * back navigation. Restore sends a background "Purchase" query filtered by username; its callback
 * sets purchaseRecord, and showRestoreResult then closes the loading dialog and reports the
 * result. Logout clears the saved credentials, shows the loading dialog and starts logoutRunnable
 * on a new thread. Other helpers write rows of the ViKiday table, save preferences and build
 * per-account query class names from the saved username.
 */
package com.velrifen.viki.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.velrifen.viki.R;
import com.velrifen.viki.model.VikiDbHelper;
import com.parse.ParseAnalytics;
import com.parse.ParseQuery;
import com.parse.ParseUser;

public class UserCenterActivity extends Activity implements View.OnClickListener {

	VikiDbHelper databaseHelper = new VikiDbHelper(this);
	private ProgressDialog logoutDialog;
	ProgressDialog loadingDialog;
	private TextView userAccView;
	Thread worker;
	String purchaseRecord = "";
	/**
	 * Set when Back is pressed, so a restore result that arrives after leaving does not open a
	 * dialog.
	 */
	boolean isBackPressed = false;
	Handler handler = new UserCenterRestoreHandler(this);
	private String username;
	Runnable queryRunnable = new ProgressAnimationRunnable(this);
	Runnable logoutRunnable = new ItemLoadRunnable(this);
	String pendingEmail = null;
	/**
	 * A name's index in this array is used as its ViKiday row id; for example, "Viki" maps to id
	 * 6.
	 */
	String[] presetNames = { "Peter", "Olivia", "Stephanie", "Daniel", "Albert", "Checking", "Viki"};
	
	final void updateDayRecord(int id, String startDay, String endDay,
			int dayIndex) {
		// A writable connection is opened for each update and closed afterwards.
		SQLiteDatabase databaseConnection = databaseHelper.getWritableDatabase();
		ContentValues updateValues = new ContentValues();
		updateValues.put("startday", startDay);
		updateValues.put("enday", endDay);
		updateValues.put("inde", dayIndex);
		String[] targetArguments = new String[] { "" + id };

		// Rows whose id equals the given id get new startday, enday and inde values; the id is
		// passed as a string argument.
		databaseHelper.updateRows("ViKiday", databaseConnection, updateValues,
				"id", targetArguments);
		databaseConnection.close();
	}

	private void queryPurchase() {
		ParseQuery purchaseQuery = ParseQuery.getQuery("Purchase");
		purchaseQuery.a("username", username);
		purchaseQuery.findInBackground(new PurchaseQueryCallback(this));
	}

	final void showRestoreResult() {
		AlertDialog.Builder restoreDialogBuilder = new AlertDialog.Builder(this);
		// The loading dialog is closed before the result is shown, whether or not a purchase was
		// found.
		loadingDialog.dismiss();
		loadingDialog.cancel();
		// Purchased Records exists
		if (!purchaseRecord.equals("")) {
			restoreDialogBuilder.setMessage(R.string.restore_success_long);
		}
		// No Purchase Records
		else {
			restoreDialogBuilder.setMessage(R.string.not_purchased_long);
		}
		restoreDialogBuilder.setTitle(R.string.restore_done);
		restoreDialogBuilder.setPositiveButton(getString(R.string.sure),
				new UserCenterDismissListener(this));
		/**
		 * Only shown if the user has not pressed back
		 */
		if (!isBackPressed) {
			restoreDialogBuilder.create().show();
		}
	}

	public String getAccountName() {
		return username.replaceAll("@", "").replaceAll(".com", "");
	}

	public String buildAccountKey(String field) {
		return (field + username).replaceAll("@", "").replaceAll(".com", "");
	}

	public void saveAccountField(final int dayIndex, String field,
			String requestValue) {
		ParseQuery queryTask = ParseQuery.getQuery(buildAccountKey(field));
		queryTask.a(requestValue, new EndTimeQueryCallback(this, dayIndex));
	}

	public void fetchAccountRecord(String field, int requestIndex) {
		ParseQuery queryTask = ParseQuery.getQuery(buildAccountKey(field));
		queryTask.findInBackground(new TeacherQueryCallback(this, requestIndex));
	}

	protected void updatePresetDay(String presetName, String updateDate) {

		for (int x = 0; x < presetNames.length; x++) {
			if (presetName.equals(presetNames[x])) {
				// A preset is reset with an empty start day, the given end day and index 0.
				updateDayRecord(x, "", updateDate, 0);
			}
		}
	}

	public void saveUserInfo(String username, String email, String password) {
		SharedPreferences savePreference = getSharedPreferences("userinfo",
				MODE_PRIVATE);
		SharedPreferences.Editor preferenceEditor = savePreference.edit();
		preferenceEditor.putString("username", username);
		preferenceEditor.putString("email", email);
		preferenceEditor.putString("pwd", password);
		// commit writes synchronously. Logout passes three empty strings here, which erases the
		// stored login.
		preferenceEditor.commit();
	}
	
	public void saveGoodsInfo(String goods,String code) {
		SharedPreferences savePreference = getSharedPreferences("goodsinfo",
				MODE_PRIVATE);
		SharedPreferences.Editor preferenceEditor = savePreference.edit();
		// The goods name is used as the key, so saving the same goods again replaces its code.
		preferenceEditor.putString(goods, code);
		preferenceEditor.commit();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_btn:
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			break;

		case R.id.recover:
			loadingDialog.show();
			queryPurchase();
			break;
		case R.id.logout:
			// The saved login is cleared and the label is reset before the background runnable
			// starts. ParseUser.logOut then runs on this thread while that runnable may still be
			// working.
			ParseUser.getCurrentUser();
			saveUserInfo("", "", "");

			userAccView.setText(R.string.anonymous);
			loadingDialog.show();
			new Thread(logoutRunnable).start();
			ParseUser.logOut();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_center);
		ParseAnalytics.trackAppOpened(getIntent());
		userAccView = (TextView) findViewById(R.id.user_acc);
		findViewById(R.id.recover).setOnClickListener(this);
		findViewById(R.id.logout).setOnClickListener(this);
		findViewById(R.id.back_btn).setOnClickListener(this);

		SharedPreferences savedReference = getSharedPreferences("userinfo",
				MODE_PRIVATE);
		// The username defaults to "" when nothing is saved. The account-name helpers read this
		// field, so onCreate must run before them.
		username = savedReference.getString("username", "");
		userAccView.setText(username);

		loadingDialog = new ProgressDialog(this);
		logoutDialog = new ProgressDialog(this);
		loadingDialog.setMessage(getString(R.string.loading));
		logoutDialog.setMessage(getString(R.string.loging_out));
		// Both dialogs ignore touches outside them, so the user cannot dismiss them by tapping
		// elsewhere while work is running.
		loadingDialog.setCanceledOnTouchOutside(false);
		logoutDialog.setCanceledOnTouchOutside(false);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first Back event is acted on. Later auto-repeat events and all other keys fall
		// to the return false below.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			isBackPressed = true;
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
		}
		return false;
	}

	@Override
	public void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
	}
}
