/*
 * Tests RegisterActivity's form: format and length errors shown in the ts text, a real Parse
 * sign-up that saves the username and opens MainActivity, a toast for an address already taken,
 * the email pattern on its own, and the agreement button that only the Chinese locale shows. Each
 * test is followed by a logout, so no signed-in user carries over.
 */
package com.velrifen.viki.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.parse.ParseUser;
import com.velrifen.viki.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

	@After
	public void logOut() {
		ParseUser.logOut();
	}

	/**
	 * Builds a fresh screen for every attempt, fills both fields, clicks submit and idles, so each
	 * call starts from an empty form.
	 */
	private static RegisterActivity submit(String mail, String pw) {
		RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		((EditText) a.findViewById(R.id.user)).setText(mail);
		((EditText) a.findViewById(R.id.pwd)).setText(pw);
		a.findViewById(R.id.submit).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	@Test
	public void badInputShowsErrorsNewAccountSignsUpTakenOneToasts() throws Exception {
		// nanoTime makes the address unique on every run, so the first valid sign-up is never
		// refused as taken.
		String mail = "reg" + System.nanoTime() + "@abc.com";
		RegisterActivity a = submit("reg@abc", "secret1");
		// In the default locale the explanation button is hidden. Compare
		// explanationOpensAgreement, where it shows.
		assertEquals(View.GONE, a.findViewById(R.id.explanation_btn).getVisibility());
		assertEquals(a.getString(R.string.register_error_email_format_wrong), ((TextView) a.findViewById(R.id.ts)).getText().toString());
		a = submit(mail, "12345");
		assertEquals(a.getString(R.string.regiser_error_pwd_have_to_longer), ((TextView) a.findViewById(R.id.ts)).getText().toString());
		// Neither rejected attempt reached sign-up, so no user is current yet.
		assertNull(ParseUser.getCurrentUser());
		a = submit(mail, "secret1");
		assertEquals(mail, ParseUser.getCurrentUser().getUsername());
		assertEquals(mail, a.getSharedPreferences("userinfo", 0).getString("username", null));
		assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// Reusing the address just registered, even with another password, must give the
		// user-exists toast.
		submit(mail, "other12");
		assertEquals(a.getString(R.string.register_failure_user_exists), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void emailPattern() {
		// The accepted forms include an underscore, hyphens, a multi-part domain and dots in the
		// local part. The rejected ones lack a dotted domain, have a one-letter ending, a double
		// @, a space, no @, or a trailing dot.
		for (String ok : new String[] { "tom_2@163.com", "li-lei@abc.com.cn", "A1@b-c.org", "first.last@abc.info" })
			assertTrue(ok, RegisterActivity.isEmailValid(ok));
		for (String bad : new String[] { "tom@abc", "tom@abc.c", "tom@@abc.com", "to m@abc.com", "tom.abc.com", "tom@abc.com." })
			assertFalse(bad, RegisterActivity.isEmailValid(bad));
	}

	@Test
	@Config(qualifiers = "zh")
	public void explanationOpensAgreement() {
		RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		assertEquals(View.VISIBLE, a.findViewById(R.id.explanation_btn).getVisibility());
		a.findViewById(R.id.explanation_btn).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(Explanation_Activity.class.getName(), next.getComponent().getClassName());
		// Index 0 is passed to Explanation_Activity, as asserted.
		assertEquals(0, next.getIntExtra("index", -1));
	}
}
