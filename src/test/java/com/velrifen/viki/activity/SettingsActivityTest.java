/*
 * Drives SettingsActivity: each row must open its screen or a chooser intent, the version and
 * leave dialogs must appear, and three slip switches must keep their state. CheckSlipButton,
 * SlipButton and WordSlipButton hold their state in static fields that every instance shares and
 * that outlive the activity, so the @After method restores them. The spelling-check switch only
 * stays on while the "Checking" row in ViKiday has an end date in the future. checkerEnds writes
 * that date between touches.
 */
package com.velrifen.viki.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.velrifen.viki.R;
import com.velrifen.viki.model.VikiDbHelper;
import com.velrifen.viki.view.CheckSlipButton;
import com.velrifen.viki.view.SlipButton;
import com.velrifen.viki.view.WordSlipButton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

	@After
	public void resetSwitches() {
		// Restores spelling check off with value "0", and the voice and word switches on. Without
		// this, the next test would start from whatever this one left.
		CheckSlipButton.checkNow = CheckSlipButton.flagChecked = false;
		CheckSlipButton.checkValue = "0";
		SlipButton.nowChoose = SlipButton.flag = WordSlipButton.wordChoose = WordSlipButton.wordFlag = true;
	}

	/**
	 * Returns the class name of the screen the click started. If nothing was started, the null
	 * intent makes this throw.
	 */
	static String opened(Activity a, int id) {
		a.findViewById(id).performClick();
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	/**
	 * The click must wrap its intent in a chooser. The inner intent is returned for checking.
	 */
	static Intent chosen(Activity a, int id) {
		a.findViewById(id).performClick();
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	static String dialogMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void rowsOpenTheirScreensAndBackAsksToLeave() {
		SettingsActivity s = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		// With "Daniel" stored as the teacher, the teacher row opens his profile with id 3.
		s.getSharedPreferences("vikircord", Context.MODE_PRIVATE).edit().putString("Teacher", "Daniel").commit();
		s.findViewById(R.id.setting_teacher).performClick();
		Intent profile = shadowOf(s).getNextStartedActivity();
		assertEquals(TeacherInfoActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals("Daniel", profile.getStringExtra("teacher_name"));
		assertEquals(3, profile.getIntExtra("id", -1));
		// The account row opens LoginActivity until an email is stored in "userinfo", then
		// UserCenterActivity.
		assertEquals(LoginActivity.class.getName(), opened(s, R.id.setting_account));
		s.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit().putString("email", "set@mail.example").commit();
		assertEquals(UserCenterActivity.class.getName(), opened(s, R.id.setting_account));
		assertEquals("message/rfc822", chosen(s, R.id.email_feedback).getType());
		assertEquals(s.getString(R.string.share_content), chosen(s, R.id.rala4).getStringExtra(Intent.EXTRA_TEXT));
		assertEquals(HelpActivity.class.getName(), opened(s, R.id.help));
		assertEquals(AboutUsActivity.class.getName(), opened(s, R.id.about_us));
		s.findViewById(R.id.rala2).performClick();
		assertEquals(s.getString(R.string.current_version_label) + "1.0", dialogMessage());
		// Back asks whether to leave, and confirming finishes the settings screen.
		s.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(s.getString(R.string.leave), dialogMessage());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(s.isFinishing());
	}

	/**
	 * Depth-first search that returns the first view of the given type, v itself included, or null
	 * if the tree holds none.
	 */
	static View find(View v, Class<?> type) {
		if (type.isInstance(v))
			return v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = find(((ViewGroup) v).getChildAt(i), type);
			if (found != null)
				return found;
		}
		return null;
	}

	/**
	 * Sends a down and an up at the same x, with y fixed at 10. In these tests x=100 switches a
	 * slip button on and x=10 switches it off.
	 */
	static void touch(View v, float x) {
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 10, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 10, 0));
	}

	static void checkerEnds(Context c, String end) {
		VikiDbHelper helper = new VikiDbHelper(c);
		ContentValues cv = new ContentValues();
		cv.put("enday", end);
		// Overwrites enday of the "Checking" row only, leaving other teachers untouched.
		helper.updateRows("ViKiday", helper.getWritableDatabase(), cv, "teacher", new String[] { "Checking" });
		helper.close();
	}

	@Test
	public void spellingCheckStaysOnOnlyInPaidPeriodAndSwitchesStoreTheirState() {
		SettingsActivity s = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		SharedPreferences prefs = s.getSharedPreferences("vikipreferences", Context.MODE_PRIVATE);
		View check = s.findViewById(R.id.slipButton1);
		// A switch outside the layout still changes the shared static state: on sets checkValue
		// "1", off clears flagChecked.
		CheckSlipButton loose = new CheckSlipButton(s);
		touch(loose, 100);
		assertEquals("1", CheckSlipButton.checkValue);
		touch(loose, 10);
		assertFalse(CheckSlipButton.flagChecked);
		// Before any end date is written, switching on is refused: checkNow stays false, "check"
		// is stored as "0", and the teacher screen for id 5 opens.
		touch(check, 100);
		assertFalse(CheckSlipButton.checkNow);
		assertEquals("0", prefs.getString("check", ""));
		assertEquals(5, shadowOf(s).getNextStartedActivity().getIntExtra("id", -1));
		checkerEnds(s, "2999-1-1");
		touch(check, 100);
		assertTrue(CheckSlipButton.checkNow);
		assertEquals("1", prefs.getString("check", ""));
		assertNull(shadowOf(s).getNextStartedActivity());
		// The switch is turned off first, so the next touch is again an attempt to switch on.
		// Against the past end date it is refused and TeacherInfoActivity opens.
		touch(check, 10);
		checkerEnds(s, "2001-1-1");
		touch(check, 100);
		assertFalse(CheckSlipButton.checkNow);
		assertEquals("0", prefs.getString("check", ""));
		assertEquals(TeacherInfoActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());

		// The voice and word switches are found by type in the window's view tree. Off stores
		// false under "NowChoose" or "WordChoose" in vikipreferences, and on stores true.
		View voice = find(s.getWindow().getDecorView(), SlipButton.class);
		touch(voice, 10);
		assertFalse(prefs.getBoolean("NowChoose", true));
		touch(voice, 100);
		assertTrue(prefs.getBoolean("NowChoose", false));
		View word = find(s.getWindow().getDecorView(), WordSlipButton.class);
		touch(word, 10);
		assertFalse(prefs.getBoolean("WordChoose", true));
		touch(word, 100);
		assertTrue(prefs.getBoolean("WordChoose", false));
	}
}
