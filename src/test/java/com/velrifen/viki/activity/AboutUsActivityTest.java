/*
 * Checks with Robolectric that the about screen shows the name from its layout and a version line
 * built from the label plus versionName.
 */
package com.velrifen.viki.activity;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.velrifen.viki.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {

	@Test
	public void showsNameAndVersion() {
		AboutUsActivity activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
		assertEquals("Viki", ((TextView) activity.findViewById(R.id.about_name)).getText().toString());
		// Expects the label text and the build's versionName joined into exactly this string.
		assertEquals("Current version: 1.0", ((TextView) activity.findViewById(R.id.about_version)).getText().toString());
	}
}
