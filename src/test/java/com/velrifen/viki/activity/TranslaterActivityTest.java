/*
 * Drives TranslaterActivity on its own screen. translate types a text, presses the translate
 * button and waits for the output view to change, while back presses the back key and checks the
 * leave dialog. The tests cover the empty-input prompt, translation into English by default,
 * keeping or closing the screen from the dialog, and, with Chinese resources, the direction
 * button, where each press swaps both labels and the target language.
 */
package com.velrifen.viki.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.velrifen.viki.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TranslaterActivityTest {

	@BeforeClass
	public static void servers() {
		TestSupport.startServers();
	}

	private static String translate(final TranslaterActivity a, String text) throws Exception {
		((TextView) a.findViewById(R.id.input)).setText(text);
		// A marker is written first so the wait below can tell when a new result has arrived; even
		// an empty input must change the output, or the wait fails after 5 seconds.
		a.exportView.setText("...");
		a.findViewById(R.id.standard_btutton).performClick();
		TestSupport.waitUntil(() -> !"...".equals(a.exportView.getText().toString()), 5000);
		return a.exportView.getText().toString();
	}

	private static AlertDialog back(TranslaterActivity a) {
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(a.getString(R.string.leave), shadowOf(dialog).getMessage().toString());
		return dialog;
	}

	@Test
	public void translatesToEnglishPromptsOnEmptyAndAsksBeforeLeaving() throws Exception {
		TranslaterActivity a = Robolectric.buildActivity(TranslaterActivity.class).setup().get();
		translate(a, "");
		assertEquals(a.getString(R.string.translate_prompt), ShadowToast.getTextOfLatestToast());
		assertEquals("[en] good morning", translate(a, "good morning"));
		back(a).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Dialog button clicks finish their work through the main looper, so it is idled before
		// isFinishing is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(a.isFinishing());
		back(a).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(a.isFinishing());
	}

	@Test
	@Config(qualifiers = "zh")
	public void directionButtonSwapsLanguagesInChinese() throws Exception {
		TranslaterActivity a = Robolectric.buildActivity(TranslaterActivity.class).setup().get();
		a.findViewById(R.id.transform).performClick();
		assertEquals("English", ((TextView) a.findViewById(R.id.chinese)).getText().toString());
		assertEquals(a.getString(R.string.chinese), ((TextView) a.findViewById(R.id.english)).getText().toString());
		assertEquals("[zh] good morning", translate(a, "good morning"));
		a.findViewById(R.id.transform).performClick();
		assertEquals("[en] good morning", translate(a, "good morning"));
	}
}
