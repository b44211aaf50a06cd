package com.velrifen.viki.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.parse.cd;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

	@BeforeClass
	public static void servers() {
		TestSupport.startServers();
	}

	@Test
	public void firstRunOpensGuideAfterSplashAndSavesInstallation() throws Exception {
		StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
		Intent next = TestSupport.nextStarted(activity, 10000);
		assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("com.velrifen.viki", cd.c().m("packagename"));
	}
}
