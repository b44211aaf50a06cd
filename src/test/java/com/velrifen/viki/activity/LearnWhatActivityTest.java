/*
 * Opens LearnWhatActivity for each teacher and checks both the course list it shows and the intent
 * that a clicked item starts. When a speech recognition service is registered with the package
 * manager, a click goes straight to LearnActivity. That intent carries the position as dialogue
 * number, the teacher's Course and the teacher extras passed through. Without such a service, the
 * click asks through a dialog and ends by starting an install of a downloaded package. Under zh,
 * the lists have 99 titles.
 */
package com.velrifen.viki.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.speech.RecognitionService;
import android.widget.ListView;

import com.velrifen.viki.faye.Course;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LearnWhatActivityTest {

	@BeforeClass
	public static void servers() {
		// Runs once, before the first test of this class.
		TestSupport.startServers();
	}

	/**
	 * Every call passes accent en-us and head 2, so the forwarded extras can be compared as one
	 * array.
	 */
	private static LearnWhatActivity open(String teacher) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), LearnWhatActivity.class)
				.putExtra("teacher", teacher).putExtra("teacherType", "en-us").putExtra("teacher_head", 2);
		return Robolectric.buildActivity(LearnWhatActivity.class, i).setup().get();
	}

	private static void click(LearnWhatActivity a, int position) {
		ListView list = a.getListView();
		list.performItemClick(null, position, position);
	}

	@Test
	public void eachTeacherListsItsCourseAndAnItemOpensThatDialogue() {
		// Registering a resolvable RecognitionService makes speech recognition appear available.
		// The download test below leaves it out and gets the dialog instead.
		ResolveInfo ri = new ResolveInfo();
		ri.serviceInfo = new ServiceInfo();
		ri.serviceInfo.packageName = "speech.service";
		ri.serviceInfo.name = "speech.service.Recognizer";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(new Intent(RecognitionService.SERVICE_INTERFACE), ri);
		// Each case holds the teacher, the expected Course name and the first title. Position 4 is
		// clicked in every list.
		String[][] cases = { { "Viki", "DAILY", "At coffee house" }, { "Olivia", "CET", "Olivia's book" },
				{ "Stephanie", "TOEFL", "Peter's paper" }, { "Albert", "IELTS", "Rainforests" },
				{ "Daniel", "GAOKAO", "Birthday present" }, { "Peter", "BUSINESS", "First Meet" } };
		for (String[] c : cases) {
			LearnWhatActivity a = open(c[0]);
			assertEquals(c[2], a.getListAdapter().getItem(0));
			click(a, 4);
			Intent next = shadowOf(a).getNextStartedActivity();
			assertEquals(LearnActivity.class.getName(), next.getComponent().getClassName());
			assertEquals(4, next.getIntExtra("dialogue_no", -1));
			assertEquals(Course.valueOf(c[1]), next.getSerializableExtra("dialogue_type"));
			assertArrayEquals(new Object[] { c[0], "en-us", 2 }, new Object[] { next.getStringExtra("teacher"),
					next.getStringExtra("teacherType"), next.getIntExtra("teacher_head", -1) });
		}
	}

	@Test
	@Config(qualifiers = "zh")
	public void chineseListShowsChineseTitles() {
		LearnWhatActivity a = open("Viki");
		assertEquals(99, a.getListAdapter().getCount());
		assertEquals("咖啡厅的一天", a.getListAdapter().getItem(0));
		LearnWhatActivity albert = open("Albert");
		assertEquals(99, albert.getListAdapter().getCount());
		assertEquals("传奇人生", albert.getListAdapter().getItem(35));
	}

	@Test
	public void withoutRecognitionDownloadsSpeechPackageAndInstallsIt() throws Exception {
		LearnWhatActivity a = open("Viki");
		click(a, 0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Waits up to 20 seconds for the install intent. The file it points to must match
		// stubs/www/yuyin.apk byte for byte.
		Intent install = TestSupport.nextStarted(a, 20000);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		assertArrayEquals(Files.readAllBytes(new File("stubs/www/yuyin.apk").toPath()), Files.readAllBytes(apk.toPath()));
	}
}
