/*
 * Launches Explanation_Activity with an "index" extra and checks which string resources fill its
 * title and body text views. Index 0 shows the agreement texts and index 1 the reading texts. Each
 * copy is then closed a different way: one through the on-screen back button, the other through
 * the hardware back key, and both must finish.
 */
package com.velrifen.viki.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.velrifen.viki.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Explanation_ActivityTest {

	/**
	 * Runs the activity through create, start and resume with the chosen index, so its views are
	 * filled before any lookup.
	 */
	private static Activity open(int index) {
		Intent intent = new Intent().putExtra("index", index);
		return Robolectric.buildActivity(Explanation_Activity.class, intent).setup().get();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void agreementAndReadingTextsFillAndBackFinishes() {
		Activity agreement = open(0);
		assertEquals(agreement.getString(R.string.registration_protocol), text(agreement, R.id.vikilarge));
		assertEquals(agreement.getString(R.string.text1), text(agreement, R.id.text1));
		assertEquals(agreement.getString(R.string.text11), text(agreement, R.id.text11));
		agreement.findViewById(R.id.back_btn).performClick();
		assertTrue(agreement.isFinishing());
		Activity reading = open(1);
		assertEquals(reading.getString(R.string.read_registration_protocol), text(reading, R.id.vikilarge));
		assertEquals(reading.getString(R.string.explanation1), text(reading, R.id.text1));
		assertEquals(reading.getString(R.string.explanation12), text(reading, R.id.text12));
		// A plain key-down event for BACK is enough here; no key-up follows it.
		reading.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(reading.isFinishing());
	}
}
