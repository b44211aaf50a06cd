/*
 * Robolectric tests of ChatActivity's teacher picker: each test sets paid end days in the ViKiday
 * table and a use count in shared preferences, starts the screen, moves between teachers with the
 * arrows and checks the name, label, remaining amount and the screen opened.
 */
package com.velrifen.viki.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.velrifen.viki.R;
import com.velrifen.viki.model.VikiDbHelper;

import java.util.Calendar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

	private final Context app = RuntimeEnvironment.getApplication();
	private final Calendar now = Calendar.getInstance();
	private final int y = now.get(Calendar.YEAR), m = now.get(Calendar.MONTH) + 1, d = now.get(Calendar.DAY_OF_MONTH);
	private ChatActivity chat;

	/**
	 * ChatActivity keeps these values in static fields, which would carry over into the next test,
	 * so they are reset by reflection after each one.
	 */
	@After
	public void resetStatics() {
		ReflectionHelpers.setStaticField(ChatActivity.class, "teacher_name", null);
		ReflectionHelpers.setStaticField(ChatActivity.class, "time_num", 0);
		ReflectionHelpers.setStaticField(ChatActivity.class, "head_seacher", 0);
	}

	private void paidUntil(String teacher, String end) {
		VikiDbHelper db = new VikiDbHelper(app);
		// Marks a teacher as paid until an end day written year-month-day, with months 1-based and
		// unpadded.
		db.getWritableDatabase().execSQL("update ViKiday set enday = ?, inde = 1 where teacher = ?",
				new Object[] { end, teacher });
		db.close();
	}

	private void uses(int n) {
		// Stores n under rcord_teacher; the tests expect 10 to leave 0 Times and 11 to end the
		// trial.
		app.getSharedPreferences("vikircord", Context.MODE_PRIVATE).edit().putInt("rcord_teacher", n).commit();
	}

	private void start() {
		chat = Robolectric.buildActivity(ChatActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void arrow(int id) {
		chat.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void shows(String name, int label, String left) {
		assertEquals(name, ((TextView) chat.findViewById(R.id.teacher_name)).getText().toString());
		assertEquals(chat.getString(label), ((TextView) chat.findViewById(R.id.days)).getText().toString());
		assertEquals(left, ((TextView) chat.findViewById(R.id.surplus_days)).getText().toString());
	}

	private Intent opens(Class<?> screen, boolean tap) {
		if (tap) {
			// Taps the gallery item at the current selection, the second way besides the tochat
			// button to open the next screen.
			chat.gallery.performItemClick(chat.gallery.getSelectedView(), chat.selectedPosition, chat.selectedPosition);
		} else {
			chat.findViewById(R.id.tochat).performClick();
		}
		Intent next = shadowOf(chat).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return next;
	}

	@Test
	public void trialPaidAndUnpaidTeachersOpenTheirScreens() {
		paidUntil("Stephanie", (y + 1) + "-" + m + "-" + d);
		start();
		// With no stored uses the default teacher shows 10 Times and opens ActionActivity with
		// type en-us and avatar 3.
		shows("Viki", R.string.remaing_times, "10 Times");
		Intent action = opens(ActionActivity.class, false);
		assertEquals("Viki", action.getStringExtra("teacher"));
		assertEquals("en-us", action.getStringExtra("teacherType"));
		assertEquals(3, action.getIntExtra("teacher_head", -1));
		arrow(R.id.arrow_right);
		// The unpaid next teacher, avatar 4, shows the purchase hint and opens TeacherInfoActivity
		// instead, passing its name.
		shows("Peter", R.string.not_purchased, chat.getString(R.string.purchase_hint));
		assertEquals("Peter", opens(TeacherInfoActivity.class, false).getStringExtra("teacher_name"));
		arrow(R.id.arrow_left);
		arrow(R.id.arrow_left);
		// Two steps left reach avatar 2, whose end day one year ahead is expected to read 365
		// Days.
		shows("Stephanie", R.string.remaing_days, "365 Days");
		assertEquals(2, opens(ActionActivity.class, true).getIntExtra("teacher_head", -1));
	}

	@Test
	public void trialEndsAfterTenUses() {
		uses(10);
		start();
		shows("Viki", R.string.remaing_times, "0 Times");
		opens(ActionActivity.class, false);
		uses(11);
		// Moving right and back reads the use count again, now 11, so the trial shows as expired.
		arrow(R.id.arrow_right);
		arrow(R.id.arrow_left);
		shows("Viki", R.string.trial_expires, chat.getString(R.string.purchase_hint));
		opens(TeacherInfoActivity.class, false);
		// Once expired, both the button and a gallery tap must open TeacherInfoActivity.
		opens(TeacherInfoActivity.class, true);
	}

	@Test
	public void daysLeftCountsNextYearPastAndSameYear() {
		// Three paid cases: one year ahead, one year past and the last day of this year.
		paidUntil("Peter", (y + 1) + "-" + m + "-" + d);
		paidUntil("Daniel", (y - 1) + "-" + m + "-" + d);
		paidUntil("Albert", y + "-12-31");
		start();
		arrow(R.id.arrow_right);
		shows("Peter", R.string.remaing_days, "365 Days");
		arrow(R.id.arrow_right);
		// A past end day shows 0 Days and counts as unpaid, so the button opens
		// TeacherInfoActivity.
		shows("Daniel", R.string.remaing_days, "0 Days");
		opens(TeacherInfoActivity.class, false);
		arrow(R.id.arrow_right);
		// A third step right wraps round to avatar 0; same-year days use 30-day months, e.g. on
		// the 10th of month 3 this expects (12 - 3) * 30 + 31 - 10 = 291.
		shows("Albert", R.string.remaing_days, ((12 - m) * 30 + 31 - d) + " Days");
	}
}
