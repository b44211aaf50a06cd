/*
 * Robolectric tests of the teacher action screen: with a network, each button must open its screen
 * carrying the same teacher, type and avatar extras; without one, each must show the no-connection
 * toast and open nothing.
 */
package com.velrifen.viki.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.velrifen.viki.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActionActivityTest {

	/**
	 * Launches with type en-uk and avatar index 4 so that forwarded extras can be told apart from
	 * defaults.
	 */
	private ActionActivity start() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActionActivity.class)
				.putExtra("teacher", "Peter").putExtra("teacherType", "en-uk").putExtra("teacher_head", 4);
		return Robolectric.buildActivity(ActionActivity.class, intent).setup().get();
	}

	@Test
	public void buttonsOpenChatAndLearningWithTheTeacher() {
		ActionActivity action = start();
		int[] buttons = { R.id.start_chat, R.id.start_learn };
		Class<?>[] screens = { WeChatActivity.class, LearnWhatActivity.class };
		// getNextStartedActivity removes the recorded Intent, so each click is checked against its
		// own Intent.
		for (int k = 0; k < 2; k++) {
			action.findViewById(buttons[k]).performClick();
			Intent next = shadowOf(action).getNextStartedActivity();
			assertEquals(screens[k].getName(), next.getComponent().getClassName());
			assertEquals("Peter", next.getStringExtra("teacher"));
			assertEquals("en-uk", next.getStringExtra("teacherType"));
			assertEquals(4, next.getIntExtra("teacher_head", -1));
		}
	}

	@Test
	public void withoutNetworkBothButtonsToast() {
		ActionActivity action = start();
		// A null active network makes any code that asks ConnectivityManager see the device as
		// offline.
		shadowOf((ConnectivityManager) action.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		for (int button : new int[] { R.id.start_chat, R.id.start_learn }) {
			// Reset on each pass so the latest toast can only come from this button's click.
			ShadowToast.reset();
			action.findViewById(button).performClick();
			assertEquals(action.getString(R.string.no_network_connection), ShadowToast.getTextOfLatestToast());
			assertNull(shadowOf(action).getNextStartedActivity());
		}
	}
}
