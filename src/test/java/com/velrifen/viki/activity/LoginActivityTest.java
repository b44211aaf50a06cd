/*
 * Logs in through LoginActivity with Parse and checks where it goes next. A correct password opens
 * MainActivity and saves the name and password under userinfo. A wrong one shows a toast and a
 * notice and keeps the activity open. The second test sets fields directly and posts message 0 to
 * the handler, so that a grant's end day is written for one teacher slot. The user is logged out
 * after each test.
 */
package com.velrifen.viki.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.parse.ParseUser;
import com.parse.SignUpCallback;
import com.velrifen.viki.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	@BeforeClass
	public static void servers() {
		TestSupport.startServers();
	}

	@After
	public void logOut() {
		ParseUser.logOut();
	}

	/**
	 * Fills email and password, submits, and drains the main looper so that the result can be
	 * read.
	 */
	private static LoginActivity login(String name, String pw) {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) a.findViewById(R.id.useremail)).setText(name);
		((EditText) a.findViewById(R.id.pwd)).setText(pw);
		a.findViewById(R.id.submit).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	private static String next(LoginActivity a) {
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void accountLogsInWrongPasswordRefusedButtonsWork() throws Exception {
		// Uses a name unique to each run, so the sign-up never meets an account left from an
		// earlier run.
		String name = "log" + System.nanoTime() + "@abc.com";
		ParseUser user = new ParseUser();
		user.setUsername(name);
		user.setPassword("secret1");
		user.signUpInBackground(new SignUpCallback() {
			public void done(com.parse.ParseException e) {
			}
		});
		// Logs out right after sign-up, so the login below starts without a session.
		ParseUser.logOut();
		LoginActivity a = login(name, "secret1");
		assertEquals(MainActivity.class.getName(), next(a));
		assertEquals(name, a.getSharedPreferences("userinfo", 0).getString("username", null));
		assertEquals("secret1", a.getSharedPreferences("userinfo", 0).getString("pwd", null));
		final LoginActivity b = login(name, "wrong12");
		final TextView tips = (TextView) b.findViewById(R.id.ts);
		// The refusal arrives asynchronously, so this waits up to 15 seconds for the notice text.
		TestSupport.waitUntil(() -> tips.getText().toString().equals(b.getString(R.string.login_notice)), 15000);
		assertEquals(b.getString(R.string.wrong_username_or_pwd), ShadowToast.getTextOfLatestToast());
		assertFalse(b.isFinishing());
		b.findViewById(R.id.toReg).performClick();
		assertEquals(RegisterActivity.class.getName(), next(b));
		b.findViewById(R.id.toSee).performClick();
		assertEquals(MainActivity.class.getName(), next(b));
		assertTrue(b.isFinishing());
		LoginActivity c = Robolectric.buildActivity(LoginActivity.class).setup().get();
		c.findViewById(R.id.back_btn).performClick();
		assertTrue(c.isFinishing());
	}

	@Test
	public void oldServerGrantEndsInStudyDaysAcrossYearEnd() throws Exception {
		final LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		a.email = "old" + System.nanoTime();
		a.password = "secret1";
		a.today = "2023-11-20";
		a.lastEmail = "0";
		a.lastPassword = "60";
		a.pendingTeacher = "Olivia";
		assertEquals("", TestSupport.endDay(a, 1)); // the table exists before the app's thread writes it
		a.responseHandler.sendEmptyMessage(0);
		// Waits for slot 1's end day, which must roll into the next year and be written with an
		// unpadded month; slot 6 below must stay empty.
		TestSupport.waitUntil(() -> "2024-1-15".equals(TestSupport.endDay(a, 1)), 10000);
		assertEquals(MainActivity.class.getName(), next(a));
		assertEquals(a.email, a.getSharedPreferences("userinfo", 0).getString("username", null));
		assertEquals(a.email, ParseUser.getCurrentUser().getUsername());
		assertEquals("", TestSupport.endDay(a, 6));
	}
}
