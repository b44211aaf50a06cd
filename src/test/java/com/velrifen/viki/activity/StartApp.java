package com.velrifen.viki.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command (not part of the test run): starts the server stand-ins, launches
 * StartActivity as the phone would, lets the splash run, and prints each screen it reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		TestSupport.startServers();
		Activity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
		print(activity);
		for (int screens = 0; screens < 5; screens++) {
			Intent next;
			try {
				next = TestSupport.nextStarted(activity, 5000);
			} catch (AssertionError noMore) {
				break;
			}
			Class<?> type = Class.forName(next.getComponent().getClassName());
			// The next screen is built from the very intent that started it, so it receives the
			// same extras.
			activity = (Activity) Robolectric.buildActivity(type.asSubclass(Activity.class), next).setup().get();
			print(activity);
		}
		standins.StandInServers.stop();
	}

	private static void print(Activity activity) {
		StringBuilder texts = new StringBuilder();
		collect(activity.getWindow().getDecorView(), texts);
		System.out.println("SCREEN " + activity.getClass().getSimpleName() + ":" + texts);
	}

	/**
	 * Hidden views are skipped along with their whole subtree. Any TextView subclass, such as a
	 * Button, contributes its text in brackets.
	 */
	private static void collect(View view, StringBuilder texts) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.append(" [").append(((TextView) view).getText()).append(']');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
