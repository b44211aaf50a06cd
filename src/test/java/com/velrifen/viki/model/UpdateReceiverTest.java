/*
 * Sends two broadcasts straight to UpdateReceiver. A package added for another package must start
 * nothing, while this app's package being replaced must start StartActivity with
 * FLAG_ACTIVITY_NEW_TASK set.
 */
package com.velrifen.viki.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UpdateReceiverTest {

	@Test
	public void packageReplacedStartsStartActivity() {
		Application app = RuntimeEnvironment.getApplication();
		// Robolectric registers manifest receivers without their data scheme: the broadcast names the receiver
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.other"))
				.setClass(app, UpdateReceiver.class));
		// sendBroadcast delivers through the main looper, so it is idled before the application is
		// asked what was started.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(app).getNextStartedActivity());
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:com.velrifen.viki"))
				.setClass(app, UpdateReceiver.class));
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals("com.velrifen.viki.activity.StartActivity", started.getComponent().getClassName());
		// Android requires a new task for an activity started from outside an activity, as from a
		// receiver.
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}
}
