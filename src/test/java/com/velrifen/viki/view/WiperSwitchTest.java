/*
 * Slides a WiperSwitch with a down at one x and an up at another, expecting the listener to hear
 * true for a release on the right and false for one on the left. It then draws the switch into a
 * 120 by 40 bitmap and expects an opaque white pixel at x 100 when checked and at x 20 when not.
 */
package com.velrifen.viki.view;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WiperSwitchTest {

	private static void slide(WiperSwitch s, float fromX, float toX) {
		s.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 20, 0));
		s.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, toX, 20, 0));
	}

	private static int pixel(WiperSwitch s, int x) {
		Bitmap b = Bitmap.createBitmap(120, 40, Bitmap.Config.ARGB_8888);
		s.draw(new Canvas(b));
		return b.getPixel(x, 20);
	}

	@Test
	public void releaseSideTellsListenerAndSetCheckedMovesThumb() {
		WiperSwitch s = new WiperSwitch(RuntimeEnvironment.getApplication());
		List<Boolean> told = new ArrayList<>();
		s.setOnChangedListener((view, on) -> told.add(on));
		slide(s, 10, 100);
		slide(s, 100, 10);
		assertEquals(Arrays.asList(true, false), told);
		s.setChecked(true);
		assertEquals(0xffffffff, pixel(s, 100));
		s.setChecked(false);
		assertEquals(0xffffffff, pixel(s, 20));
	}
}
