package com.velrifen.viki.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;

import com.parse.ParseException;
import com.parse.ParseUser;
import com.parse.ParseInstallation;
import com.parse.SignUpCallback;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import standins.StandInServers;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

	@BeforeClass
	public static void servers() {
		TestSupport.startServers();
	}

	@After
	public void reset() {
		StandInServers.serveFolder("stubs/www");
		ParseUser.logOut();
	}

	/**
	 * Makes a temporary web root with a version.json for the given verCode, or none when it is
	 * null. The folder is returned so a test can add the package file next to it.
	 */
	private static File serve(String verCode) throws Exception {
		File dir = Files.createTempDirectory("www").toFile();
		if (verCode != null)
			Files.write(new File(dir, "version.json").toPath(), ("[{\"verCode\":\"" + verCode + "\",\"verName\":\"2.0\"}]").getBytes());
		StandInServers.serveFolder(dir.getPath());
		return dir;
	}

	/**
	 * The dialog record is reset first, so the wait finds this launch's update offer rather than
	 * one left from an earlier launch.
	 */
	private static StartActivity offered() throws Exception {
		ShadowAlertDialog.reset();
		StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
		TestSupport.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10000);
		return activity;
	}

	@Test
	public void firstRunOpensGuideAfterSplashAndSavesInstallation() throws Exception {
		// Clearing the package name shows that this launch writes it again.
		ParseInstallation.getCurrentInstallation().put("packagename", null);
		StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
		Intent next = TestSupport.nextStarted(activity, 10000);
		assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("com.velrifen.viki", ParseInstallation.getCurrentInstallation().m("packagename"));
	}

	@Test
	public void laterRunLogsSavedAccountInAndOpensMain() throws Exception {
		String name = "start" + System.nanoTime();
		ParseUser user = new ParseUser();
		user.setUsername(name);
		user.setPassword("secret1");
		// The account is created and the session dropped at once, so only the name and password
		// stored in "userinfo" below can log it back in.
		user.signUpInBackground(new SignUpCallback() {
			public void done(ParseException e) {
			}
		});
		ParseUser.logOut();
		Context app = RuntimeEnvironment.getApplication();
		// isFirst "1" marks the guide as already seen, so the launch goes to the main screen.
		app.getSharedPreferences("vikifirst", 0).edit().putString("isFirst", "1").commit();
		app.getSharedPreferences("userinfo", 0).edit().putString("username", name).putString("pwd", "secret1").commit();
		StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
		Intent next = TestSupport.nextStarted(activity, 10000);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(name, ParseUser.getCurrentUser().getUsername());
	}

	@Test
	public void verCodeNotANumberOrNoVersionFileGoesOnWithoutOffer() throws Exception {
		// A verCode that is not a number and a missing version file must both let the app move on
		// with no dialog.
		for (String verCode : new String[] {"9x", null}) {
			serve(verCode);
			StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
			TestSupport.nextStarted(activity, 10000);
			assertNull(ShadowAlertDialog.getLatestAlertDialog());
		}
	}

	@Test
	public void newerVersionOffersUpdateLaterEndsAndUpdateNowDownloadsAndInstalls() throws Exception {
		// 5000 bytes from a fixed seed, served as viki1.apk beside a verCode of 2, which the test
		// name calls newer. The bytes are compared after download.
		byte[] apk = new byte[5000];
		new Random(6).nextBytes(apk);
		Files.write(new File(serve("2"), "viki1.apk").toPath(), apk);
		File saved = new File(Environment.getExternalStorageDirectory(), "viki-teacher.apk");
		saved.delete();
		offered();
		// "Later" ends the whole process.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		StartActivity failed = offered();
		saved.mkdir(); // a folder in the package's place: the download cannot be saved
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// When the package cannot be saved, the progress dialog closes and nothing is installed.
		TestSupport.waitUntil(() -> !failed.progressDialog.isShowing(), 10000);
		saved.delete();
		StartActivity activity = offered();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(activity.progressDialog, ShadowDialog.getLatestDialog());
		// The download is saved as viki-teacher.apk and byte-identical to the served file. The
		// screen opens it with a package-archive VIEW intent and closes its progress dialog.
		Intent install = TestSupport.nextStarted(activity, 10000);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(saved), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
		assertFalse(activity.progressDialog.isShowing());
	}
}
