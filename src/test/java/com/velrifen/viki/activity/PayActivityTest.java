/*
 * Runs PayActivity in Robolectric with PayConnect answering unpaid or paid, then checks what a
 * payment leaves behind: the teacher's ViKiday row, the Parse Purchase record, the confirmation
 * dialog, the next started screen and the spelling-check preferences. The helpers share one flow.
 * pay() stores the user in "userinfo" and launches the screen with goods, price and id extras.
 * submit() clicks the pay button and drains the main looper. sure() confirms the newest dialog.
 * Any test that switches PayConnect to paid must switch it back in a finally block, or later tests
 * would see every payment succeed.
 */
package com.velrifen.viki.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.velrifen.viki.R;
import com.velrifen.viki.model.VikiDbHelper;
import com.wanpu.pay.PayConnect;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {

	static PayActivity pay(String user, String goods, int id) {
		Context app = RuntimeEnvironment.getApplication();
		// commit() writes synchronously, so the username is already stored when the activity is
		// built on the next lines.
		app.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit().putString("username", user).commit();
		Intent i = new Intent(app, PayActivity.class).putExtra("goods", goods).putExtra("price", 10.0f).putExtra("id", id);
		return Robolectric.buildActivity(PayActivity.class, i).setup().get();
	}

	static void submit(PayActivity a) {
		a.findViewById(R.id.submitBtn).performClick();
		// Idling the main looper runs the work the click posted, so assertions see its results.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void sure() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String[] dayRow(String teacher) {
		VikiDbHelper db = new VikiDbHelper(RuntimeEnvironment.getApplication());
		// Reads only the first row for the teacher and expects one to exist, because moveToFirst
		// is not checked before the getString calls.
		Cursor c = db.getReadableDatabase().rawQuery("select startday, enday, inde from ViKiday where teacher = ?", new String[] { teacher });
		c.moveToFirst();
		String[] row = { c.getString(0), c.getString(1), c.getString(2) };
		c.close();
		db.close();
		return row;
	}

	static List<ParseObject> purchases(String user) {
		final List<ParseObject> found = new ArrayList<ParseObject>();
		ParseQuery q = ParseQuery.getQuery("Purchase");
		q.a("username", user);
		q.findInBackground(new FindCallback() {
			public void done(List list, ParseException e) {
				found.addAll(list);
			}
		});
		// Idling runs the find callback before the list is returned; without it the list would
		// still be empty.
		shadowOf(Looper.getMainLooper()).idle();
		return found;
	}

	/**
	 * Builds today plus k months as "year-month-day" with no zero padding, moving into the next
	 * year once the month passes 12, which covers k up to 12. For example, on 2024-11-30 with k=2,
	 * m is 13 and the result is "2025-1-30". The day of the month is kept as it is.
	 */
	static String monthsAhead(int k) {
		LocalDate t = LocalDate.now();
		int m = t.getMonthValue() + k;
		return (t.getYear() + (m > 12 ? 1 : 0)) + "-" + (m > 12 ? m - 12 : m) + "-" + t.getDayOfMonth();
	}

	@Test
	public void unpaidIsToastedThenPaidTeacherGetsEndDatePurchaseAndChat() {
		PayActivity first = pay("pay-teacher", "Peter - Business English", 0);
		assertEquals("10.0", ((android.widget.TextView) first.findViewById(R.id.amount)).getText().toString());
		submit(first);
		// An unpaid answer only shows a toast: Peter's end date stays empty and no Purchase is
		// saved.
		assertEquals("Payment not completed", ShadowToast.getTextOfLatestToast());
		assertEquals("", dayRow("Peter")[1]);
		assertTrue(purchases("pay-teacher").isEmpty());
		PayConnect.answerPaidForTest(true);
		try {
			submit(first);
			assertEquals(monthsAhead(1), dayRow("Peter")[1]);
			assertEquals(monthsAhead(1), purchases("pay-teacher").get(0).m("endtime"));
			sure();
			// Confirming the success dialog opens a chat with the bought teacher. The asserted
			// extras are name "Peter" and head 4.
			Intent chat = shadowOf(first).getNextStartedActivity();
			assertEquals(WeChatActivity.class.getName(), chat.getComponent().getClassName());
			assertEquals("Peter", chat.getStringExtra("teacher"));
			assertEquals(4, chat.getIntExtra("teacher_head", -1));

			// A second purchase on a new screen extends the saved end instead of starting over.
			// Start becomes today, end becomes two months ahead, inde becomes "2", and the single
			// Purchase record is updated rather than duplicated.
			submit(pay("pay-teacher", "Peter - Business English", 0));
			String[] row = dayRow("Peter");
			assertEquals(LocalDate.now().toString(), row[0]);
			assertEquals(monthsAhead(2), row[1]);
			assertEquals("2", row[2]);
			List<ParseObject> records = purchases("pay-teacher");
			assertEquals(1, records.size());
			assertEquals(monthsAhead(2), records.get(0).m("endtime"));
		} finally {
			PayConnect.answerPaidForTest(false);
		}
	}

	@Test
	public void paidCheckerShowsSuccessAndSwitchesSpellingCheckOn() {
		PayActivity a = pay("pay-checker", RuntimeEnvironment.getApplication().getString(R.string.teacher_spellingcheck), 5);
		PayConnect.answerPaidForTest(true);
		try {
			submit(a);
		} finally {
			PayConnect.answerPaidForTest(false);
		}
		// Goods id 5 is the spelling-check product. It writes to the "Checking" row, shows the
		// spelling success message, stores check "1" and checkNow true, and finishes the screen
		// once the dialog is confirmed.
		assertEquals(monthsAhead(1), dayRow("Checking")[1]);
		AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(a.getString(R.string.purchase_spell_success), shadowOf(done).getMessage().toString());
		assertEquals("1", a.getSharedPreferences("vikipreferences", Context.MODE_PRIVATE).getString("check", "0"));
		assertTrue(a.getSharedPreferences("vikipreferences", Context.MODE_PRIVATE).getBoolean("checkNow", false));
		sure();
		assertTrue(a.isFinishing());
	}

	@Test
	public void endDateRules() {
		PayActivity a = pay("pay-rules", "Viki - Daily English", 6);
		// Sets the fields directly to test the date arithmetic. With no later saved end, one month
		// is added to currentDate (2024-03-15 gives 2024-4-15). A saved end in the future is
		// extended instead, rolling the year (2999-12-10 gives 3000-1-10). A saved end in the past
		// is ignored (current 2024-12-15 gives 2025-1-15).
		a.durationMonths = 1;
		a.currentDate = "2024-03-15";
		assertEquals("2024-4-15", a.computeEndDate());
		a.savedEnd = "2999-12-10";
		assertEquals("3000-1-10", a.computeEndDate());
		a.savedEnd = "2001-5-3";
		a.currentDate = "2024-12-15";
		assertEquals("2025-1-15", a.computeEndDate());
		// Order matters for isWithinDays: it passes when the first date is later than the second,
		// and fails when the first is earlier or the same day.
		assertTrue(a.isWithinDays("2025-1-5", "2024-12-30", 1));
		assertFalse(a.isWithinDays("2024-12-30", "2025-1-5", 1));
		assertFalse(a.isWithinDays("2024-12-30", "2024-12-30", 1));
	}
}
