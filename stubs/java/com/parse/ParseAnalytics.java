// Stand-in for the Parse backend SDK: app-open analytics, which records nothing.
package com.parse;

import android.content.Intent;

public class ParseAnalytics {
	/**
	 * The SDK reports the app opening to the Parse backend; here nothing is sent.
	 */
	public static void trackAppOpened(Intent intent) {
	}
}
