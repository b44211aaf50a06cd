/*
 * Tests StoreActivity's shop. Each teacher row opens TeacherInfoActivity with that row's name and
 * with its index as both id and head. A price button opens LoginActivity until a user is stored,
 * then PayActivity with the goods title and a price of 10. Back asks before leaving. The titles
 * read from the profiles are reused to check the goods names passed to payment.
 */
package com.velrifen.viki.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.velrifen.viki.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StoreActivityTest {

	static Intent click(android.app.Activity a, int id) {
		a.findViewById(id).performClick();
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void rowsOpenProfilesPricesOpenLoginThenPayAndBackAsksToLeave() {
		ActivityController<StoreActivity> c = Robolectric.buildActivity(StoreActivity.class).setup();
		StoreActivity store = c.get();
		int[] rows = { R.id.store_peter, R.id.store_Olivia, R.id.store_Stephanie, R.id.store_Daniel,
				R.id.store_Albert, R.id.store_check, R.id.store_viki };
		String[] names = { "Peter", "Olivia", "Stephanie", "Daniel", "Albert",
				store.getString(R.string.teacher_spellingcheck), "Viki" };
		// Each profile's title is recorded by id so the payment intents can be compared against
		// it.
		String[] titles = new String[7];
		for (int i = 0; i < rows.length; i++) {
			Intent profile = click(store, rows[i]);
			titles[i] = profile.getStringExtra("title");
			assertEquals(TeacherInfoActivity.class.getName(), profile.getComponent().getClassName());
			assertEquals(names[i], profile.getStringExtra("teacher_name"));
			assertEquals(i, profile.getIntExtra("id", -1));
			assertEquals(i, profile.getIntExtra("head", -1));
		}
		// With no user in "userinfo", buying leads to login.
		assertEquals(LoginActivity.class.getName(), click(store, R.id.price_button1).getComponent().getClassName());
		store.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit()
				.putString("username", "store-user").putString("email", "store-user@mail.example").commit();
		// The lifecycle is cycled after storing the user. The following clicks then expect
		// PayActivity.
		c.pause().stop().restart().start().resume();
		int[] buttons = { R.id.price_button0, R.id.price_button1, R.id.price_button2, R.id.price_button3,
				R.id.price_button4, R.id.price_button5, R.id.price_button6 };
		// Button order differs from id order: price_button0 buys id 6 (Viki), and buttons 1 to 6
		// buy ids 0 to 5.
		int[] ids = { 6, 0, 1, 2, 3, 4, 5 };
		for (int i = 0; i < buttons.length; i++) {
			Intent pay = click(store, buttons[i]);
			assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
			assertEquals(ids[i], pay.getIntExtra("id", -1));
			assertEquals(titles[ids[i]], pay.getStringExtra("goods"));
			assertEquals(10f, pay.getFloatExtra("price", 0), 0);
		}
		store.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog leave = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(store.getString(R.string.leave), shadowOf(leave).getMessage().toString());
		leave.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(store.isFinishing());
	}
}
