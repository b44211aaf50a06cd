/*
 * Opens TeacherInfoActivity through profile, which puts the texts, a fixed price of 10 and one
 * number used as both head and id into the starting intent, then reads the shown views back. The
 * first test checks the texts laid out for an ordinary teacher and for the spelling checker. The
 * second walks the buy button through three outcomes: a refusal toast before a device id is set,
 * the login screen before a user is saved, and the payment screen carrying title, id and price
 * once one is.
 */
package com.velrifen.viki.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.velrifen.viki.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TeacherInfoActivityTest {

	/**
	 * setup runs create, start and resume, so the views are already filled when the caller reads
	 * them.
	 */
	static ActivityController<TeacherInfoActivity> profile(String title, String name, int id) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), TeacherInfoActivity.class)
				.putExtra("title", title).putExtra("teacher_name", name).putExtra("price", 10.0f)
				.putExtra("head", id).putExtra("id", id);
		return Robolectric.buildActivity(TeacherInfoActivity.class, i).setup();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTeacherTextsAndTheCheckersOwn() {
		Activity peter = profile("Peter - Business English", "Peter", 0).get();
		assertEquals("Peter - Business English", text(peter, R.id.teacher_title));
		assertEquals("Peter", text(peter, R.id.teacher_info));
		assertEquals(peter.getString(R.string.Peter_1), text(peter, R.id.teacher_introduction));
		assertEquals(peter.getString(R.string.Peter_xb), text(peter, R.id.xb));
		String checker = RuntimeEnvironment.getApplication().getString(R.string.teacher_spellingcheck);
		// The checker is opened with its own string as both title and name and with id 5; its
		// screen is expected to put the checker texts in xb and text1 and to hide the
		// introduction.
		Activity check = profile(checker, checker, 5).get();
		assertEquals(check.getString(R.string.checkword_xb), text(check, R.id.xb));
		assertEquals(check.getString(R.string.checkword_2), text(check, R.id.text1));
		assertEquals(View.GONE, check.findViewById(R.id.teacher_introduction).getVisibility());
	}

	@Test
	public void buyRefusesOnEmulatorElseOpensLoginThenPay() {
		Application app = RuntimeEnvironment.getApplication();
		// The permission is granted but no device id is set yet, so the first click is expected to
		// end in the refusal toast and start nothing.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		Activity emulator = profile("Viki", "Viki", 6).get();
		emulator.findViewById(R.id.price_btn).performClick();
		assertEquals(app.getString(R.string.simulator_no_purchase), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(emulator).getNextStartedActivity());

		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
		ActivityController<TeacherInfoActivity> c = profile("Viki - Daily English", "Viki", 6);
		c.get().findViewById(R.id.price_btn).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
		app.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit()
				.putString("username", "info-user").putString("email", "info-user@mail.example").commit();
		// The login is saved while the activity is already up, so it is paused and resumed before
		// the next click, which is then expected to lead to payment.
		c.pause().resume();
		c.get().findViewById(R.id.price_btn).performClick();
		Intent pay = shadowOf(c.get()).getNextStartedActivity();
		assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("Viki - Daily English", pay.getStringExtra("goods"));
		assertEquals(6, pay.getIntExtra("id", -1));
		assertEquals(10f, pay.getFloatExtra("price", 0), 0);
	}
}
