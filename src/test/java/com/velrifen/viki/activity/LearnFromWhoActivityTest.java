/*
 * Checks LearnFromWhoActivity's teacher gallery. Selecting an item fills the name, title and
 * specialty texts. Both the tochat button and a click on a gallery item start LearnWhatActivity
 * with that teacher's name, accent and head index. Pressing back shows an AlertDialog with the
 * leave message, and the activity finishes only after its positive button.
 */
package com.velrifen.viki.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.Gallery;
import android.widget.TextView;

import com.velrifen.viki.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LearnFromWhoActivityTest {

	/**
	 * Reads the most recently started intent, so each call checks the screen just opened.
	 */
	private static void assertOpens(LearnFromWhoActivity a, String teacher, String accent, int head) {
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(LearnWhatActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(teacher, i.getStringExtra("teacher"));
		assertEquals(accent, i.getStringExtra("teacherType"));
		assertEquals(head, i.getIntExtra("teacher_head", -1));
	}

	@Test
	public void galleryShowsTeacherAndOpensItsLessonsBackAsksToLeave() {
		LearnFromWhoActivity a = Robolectric.buildActivity(LearnFromWhoActivity.class).setup().get();
		Gallery gallery = a.findViewById(R.id.gl);
		// Positions are offsets from the middle of the int range, which leaves room in both
		// directions. Here +3 selects Albert and -2 selects Olivia.
		int middle = Integer.MAX_VALUE / 2;
		gallery.setSelection(middle + 3);
		// Drains the looper so the selection has updated the texts.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Albert", ((TextView) a.findViewById(R.id.vikilarge)).getText().toString());
		assertEquals("雅思外教", ((TextView) a.findViewById(R.id.teacher_name)).getText().toString());
		assertEquals("雅思英语", ((TextView) a.findViewById(R.id.teacher_specialty)).getText().toString());
		a.findViewById(R.id.tochat).performClick();
		assertOpens(a, "Albert", "en-uk", 0);
		gallery.performItemClick(null, middle - 2, middle - 2);
		assertOpens(a, "Olivia", "en-us", 1);

		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(a.getString(R.string.leave), shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(a.isFinishing());
	}
}
