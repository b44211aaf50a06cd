/*
 * Checks that HelpActivity pages like the guide, with two pages by default and six under zh.
 * Instead of opening another screen, it closes itself when swiped far left on its last page.
 * Swipes come from GuideActivityTest.flick. A 50-pixel swipe on the last page and a long one on
 * the first page both leave it open.
 */
package com.velrifen.viki.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;

import com.velrifen.viki.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

	@Test
	public void twoPagesAndLongLeftFlickOnLastCloses() {
		HelpActivity activity = Robolectric.buildActivity(HelpActivity.class).setup().get();
		ViewPager pager = activity.findViewById(R.id.viewpager);
		assertEquals(2, pager.getAdapter().getCount());
		GuideActivityTest.flick(pager, 300, 50);
		assertFalse(activity.isFinishing());
		pager.setCurrentItem(1);
		GuideActivityTest.flick(pager, 300, 250);
		assertFalse(activity.isFinishing());
		GuideActivityTest.flick(pager, 300, 50);
		assertTrue(activity.isFinishing());
	}

	@Test
	@Config(qualifiers = "zh")
	public void chineseHasSixPagesAndLastCloses() {
		HelpActivity activity = Robolectric.buildActivity(HelpActivity.class).setup().get();
		ViewPager pager = activity.findViewById(R.id.viewpager);
		assertEquals(6, pager.getAdapter().getCount());
		// Index 5 is the last of the six zh pages.
		pager.setCurrentItem(5);
		GuideActivityTest.flick(pager, 300, 50);
		assertTrue(activity.isFinishing());
	}
}
