/*
 * Checks that SituationActivity shows the app name as its only content and adds one settings item
 * to the options menu.
 */
package com.velrifen.viki.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.Menu;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrifen.viki.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class SituationActivityTest {

	@Test
	public void showsLayoutAndOptionsMenu() {
		SituationActivity a = Robolectric.buildActivity(SituationActivity.class).setup().get();
		// The first child of the content frame is expected to be a TextView holding the app name.
		TextView text = (TextView) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(a.getString(R.string.app_name), text.getText().toString());
		// A RoboMenu collects whatever onCreateOptionsMenu adds, so the item count and titles can
		// be asserted without an action bar.
		Menu menu = new RoboMenu(a);
		assertTrue(a.onCreateOptionsMenu(menu));
		assertEquals(1, menu.size());
		assertEquals(a.getString(R.string.main_setting), menu.findItem(R.id.action_settings).getTitle().toString());
	}
}
