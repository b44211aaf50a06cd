/*
 * Checks that MainActivity's bottom radio buttons switch the TabHost, and how it syncs switch
 * states with SharedPreferences. On a first run it writes defaults to vikircord and
 * vikipreferences. On a later run, marked by rcord equal to "1", it loads the stored values into
 * the static fields of SlipButton and CheckSlipButton. Those statics outlive each activity, so
 * they are reset to their defaults after every test.
 */
package com.velrifen.viki.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.velrifen.viki.R;
import com.velrifen.viki.view.CheckSlipButton;
import com.velrifen.viki.view.SlipButton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@After
	public void resetSwitches() {
		SlipButton.nowChoose = SlipButton.flag = true;
		CheckSlipButton.checkValue = "0";
		CheckSlipButton.flagChecked = CheckSlipButton.checkNow = false;
	}

	@Test
	public void radioButtonsSwitchTabsAndFirstRunStoresDefaults() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		int[] radios = { R.id.radio_button1, R.id.radio_button2, R.id.radio_button3, R.id.radio_button0 };
		// Gives the expected tag for each radio in click order. A_TAB's button is clicked last,
		// after the tab has moved away from it.
		String[] tags = { "B_TAB", "C_TAB", "D_TAB", "A_TAB" };
		for (int k = 0; k < radios.length; k++) {
			main.findViewById(radios[k]).performClick();
			assertEquals(tags[k], main.getTabHost().getCurrentTabTag());
		}
		// A_TAB holds the teacher chooser, B_TAB the translator
		assertEquals("Chat", ((TextView) main.findViewById(R.id.radio_button0)).getText().toString());
		assertEquals("Translate", ((TextView) main.findViewById(R.id.radio_button1)).getText().toString());
		SharedPreferences rc = main.getSharedPreferences("vikircord", Context.MODE_PRIVATE);
		assertEquals("1", rc.getString("rcord", ""));
		assertEquals(0, rc.getInt("rcord_teacher", -1));
		SharedPreferences p = main.getSharedPreferences("vikipreferences", Context.MODE_PRIVATE);
		assertTrue(p.getBoolean("NowChoose", false) && p.getBoolean("flag", false));
		assertEquals("0", p.getString("check", ""));
		assertFalse(p.getBoolean("flagcheck", true) || p.getBoolean("checkNow", true));
	}

	@Test
	public void laterRunLoadsStoredSwitchStates() {
		Context app = org.robolectric.RuntimeEnvironment.getApplication();
		// Storing rcord "1" before launch makes this a later run, so the activity reads the switch
		// values below instead of writing defaults.
		app.getSharedPreferences("vikircord", Context.MODE_PRIVATE).edit().putString("rcord", "1").commit();
		app.getSharedPreferences("vikipreferences", Context.MODE_PRIVATE).edit().putBoolean("NowChoose", false)
				.putBoolean("flag", false).putString("check", "1").putBoolean("flagcheck", true)
				.putBoolean("checkNow", true).commit();
		Robolectric.buildActivity(MainActivity.class).setup();
		assertFalse(SlipButton.nowChoose || SlipButton.flag);
		assertEquals("1", CheckSlipButton.checkValue);
		assertTrue(CheckSlipButton.flagChecked && CheckSlipButton.checkNow);
	}
}
