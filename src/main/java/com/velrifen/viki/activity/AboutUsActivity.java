/*
 * Inflates the about screen and appends the installed package's versionName to the current-version
 * label; the name text comes from the layout itself, which AboutUsActivityTest also checks.
 */
package com.velrifen.viki.activity;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.velrifen.viki.R;

/**
 * Shows the app's name (in the layout) and its version.
 */
public class AboutUsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);
		// Starts empty so that a failed lookup still shows the label on its own.
		String versionName = "";
		try {
			versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		((TextView) findViewById(R.id.about_version)).setText(getString(R.string.current_version_label) + versionName);
	}
}
