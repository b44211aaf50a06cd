/*
 * Saves a username, opens UserCenterActivity, presses recover and reads the dialog that follows
 * the loading one. With two Purchase records, restore is expected to report success and write each
 * end date into that teacher's ViKiday row; logout then opens the login screen and empties both
 * the saved login and those dates. A user with no purchases gets the not-purchased message.
 */
package com.velrifen.viki.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Looper;

import com.parse.ParseObject;
import com.velrifen.viki.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class UserCenterActivityTest {

	private static UserCenterActivity open(String name) {
		RuntimeEnvironment.getApplication().getSharedPreferences("userinfo", 0).edit().putString("username", name).commit();
		UserCenterActivity a = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
		a.findViewById(R.id.recover).performClick();
		return a;
	}

	private static String restoreMessage(UserCenterActivity a) throws Exception {
		// Waits up to 15 seconds and ends as soon as the latest dialog shown is anything other
		// than loadingDialog.
		TestSupport.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != a.loadingDialog, 15000);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		return shadowOf(d).getMessage().toString();
	}

	@Test
	public void restoreWritesEndDatesThenLogoutClearsThem() throws Exception {
		// A name unique to this run, so purchases left by earlier runs are not restored.
		String name = "uc" + System.nanoTime() + "@abc.com";
		for (String[] p : new String[][] { { "Olivia", "2031-5-6" }, { "Viki", "2030-1-2" } }) {
			ParseObject purchase = new ParseObject("Purchase");
			purchase.put("username", name);
			purchase.put("teacherType", p[0]);
			purchase.put("endtime", p[1]);
			purchase.y();
		}
		final UserCenterActivity a = open(name);
		assertEquals(a.getString(R.string.restore_success_long), restoreMessage(a));
		assertEquals("2031-5-6", TestSupport.endDay(a, 1));
		assertEquals("2030-1-2", TestSupport.endDay(a, 6));
		a.findViewById(R.id.logout).performClick();
		assertEquals(LoginActivity.class.getName(), TestSupport.nextStarted(a, 10000).getComponent().getClassName());
		SharedPreferences info = a.getSharedPreferences("userinfo", 0);
		// Concatenation turns a missing value into "null", so only two stored empty strings give
		// an empty result; the end-day check below works the same way for rows 1 and 6.
		assertEquals("", info.getString("username", null) + info.getString("pwd", null));
		assertEquals("", TestSupport.endDay(a, 1) + TestSupport.endDay(a, 6));
	}

	@Test
	public void withoutPurchasesRestoreSaysNotPurchased() throws Exception {
		UserCenterActivity a = open("none" + System.nanoTime() + "@abc.com");
		assertEquals(a.getString(R.string.not_purchased_long), restoreMessage(a));
	}
}
