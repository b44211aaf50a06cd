/*
 * Drives GuideActivity's ViewPager with synthetic swipes and checks the page count per locale, the
 * dot indicator and when the guide hands over to LoginActivity. The dot for the current page is
 * disabled and the others stay enabled. Only a long leftward swipe on the last page starts
 * LoginActivity and finishes the guide. A short swipe there, or a long swipe on the first page,
 * starts nothing. HelpActivityTest reuses flick.
 */
package com.velrifen.viki.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.velrifen.viki.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

	/**
	 * Sends a down at fromX and an up at toX 50 ms later on the same row, then drains the main
	 * looper so posted paging work runs before any assertion. 300 to 50 is a 250-pixel leftward
	 * swipe; 300 to 250 is only 50 pixels.
	 */
	static void flick(View view, int fromX, int toX) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 200, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, toX, 200, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void twoPagesIndicatorFollowsAndLongLeftFlickOnLastOpensLogin() {
		GuideActivity activity = Robolectric.buildActivity(GuideActivity.class).setup().get();
		ViewPager pager = activity.findViewById(R.id.viewpager);
		ViewGroup dots = activity.findViewById(R.id.ll);
		assertEquals(2, pager.getAdapter().getCount());
		assertFalse(dots.getChildAt(0).isEnabled());
		flick(pager, 300, 50);
		assertNull(shadowOf(activity).getNextStartedActivity());
		pager.setCurrentItem(1);
		assertFalse(dots.getChildAt(1).isEnabled());
		assertTrue(dots.getChildAt(0).isEnabled());
		flick(pager, 300, 250);
		assertNull(shadowOf(activity).getNextStartedActivity());
		flick(pager, 300, 50);
		assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	@Config(qualifiers = "zh")
	public void chineseHasSixPagesAndLastOpensLogin() {
		GuideActivity activity = Robolectric.buildActivity(GuideActivity.class).setup().get();
		ViewPager pager = activity.findViewById(R.id.viewpager);
		assertEquals(6, pager.getAdapter().getCount());
		// Under the zh qualifier there are six pages, so index 5 is the last one and its dot must
		// be the disabled one.
		pager.setCurrentItem(5);
		assertFalse(((ViewGroup) activity.findViewById(R.id.ll)).getChildAt(5).isEnabled());
		flick(pager, 300, 50);
		assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
