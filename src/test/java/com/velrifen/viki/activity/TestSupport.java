/*
 * Gathers helpers shared by the activity tests: starting StandInServers, polling until a condition
 * holds, catching the next activity a screen starts, and reading one ViKiday row straight from the
 * app's database.
 */
package com.velrifen.viki.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.util.concurrent.Callable;

import standins.StandInServers;

/** Waits for the app's background threads and AsyncTasks while running the paused main looper. */
final class TestSupport {

	private TestSupport() {
	}

	static void startServers() {
		StandInServers.start();
	}

	/** Idles the main looper until the condition holds, or fails after the timeout. */
	static void waitUntil(Callable<Boolean> condition, long timeoutMs) throws Exception {
		// Each round idles first and checks the condition before the clock, so the condition is
		// tried at least once even with a timeout of 0.
		long end = System.currentTimeMillis() + timeoutMs;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met in " + timeoutMs + " ms");
			}
			Thread.sleep(20);
		}
	}

	/** The next activity that the given one starts, waiting for it. */
	static Intent nextStarted(final Activity activity, long timeoutMs) throws Exception {
		final Intent[] found = new Intent[1];
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// getNextStartedActivity removes the intent it returns, so it is kept in found the
				// moment it appears.
				found[0] = shadowOf(activity).getNextStartedActivity();
				return found[0] != null;
			}
		}, timeoutMs);
		return found[0];
	}

	/** The ViKiday end date of the row with this id. */
	static String endDay(android.content.Context context, int id) {
		com.velrifen.viki.model.VikiDbHelper helper = new com.velrifen.viki.model.VikiDbHelper(context);
		try (android.database.Cursor c = helper.getReadableDatabase()
				.rawQuery("select enday from ViKiday where id = ?", new String[] { "" + id })) {
			// Returns null when no row has this id; the cursor closes before the finally block
			// closes the helper.
			return c.moveToFirst() ? c.getString(0) : null;
		} finally {
			helper.close();
		}
	}
}
