/*
 * TranslaterDialogActivity translates its Text extra as soon as it opens, showing animationView
 * while it works and hiding it when done. The test waits on that view three times: for the opening
 * two-line text, which is expected back on one line, for a second press of the button, and for an
 * empty input, which ends in the prompt toast. dissbtn then closes the screen.
 */
package com.velrifen.viki.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.velrifen.viki.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TranslaterDialogActivityTest {

	@BeforeClass
	public static void servers() {
		TestSupport.startServers();
	}

	@Test
	public void translatesAtOnceAndOnItsButtonThenCloses() throws Exception {
		final TranslaterDialogActivity a = Robolectric.buildActivity(TranslaterDialogActivity.class,
				new Intent().putExtra("Text", "good\nmorning")).setup().get();
		TestSupport.waitUntil(() -> a.animationView.getVisibility() == View.GONE, 5000);
		assertEquals("[zh] good morning", a.exportView.getText().toString());
		a.findViewById(R.id.standard_btutton).performClick();
		// The animation is already showing right after the click, before any idling.
		assertEquals(View.VISIBLE, a.animationView.getVisibility());
		TestSupport.waitUntil(() -> a.animationView.getVisibility() == View.GONE, 5000);
		assertEquals("[zh] good morning", a.exportView.getText().toString());
		((TextView) a.findViewById(R.id.input)).setText("");
		a.findViewById(R.id.standard_btutton).performClick();
		TestSupport.waitUntil(() -> a.animationView.getVisibility() == View.GONE, 5000);
		assertEquals(a.getString(R.string.translate_prompt), ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.dissbtn).performClick();
		assertTrue(a.isFinishing());
	}
}
