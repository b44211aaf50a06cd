/*
 * Resolves names against the external storage root to test for files there, make folders or create
 * empty files.
 */
package com.velrifen.viki.audio;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * Files and folders named relative to the root of external storage.
 */
public class FileHelper {

	private static File file(String name) {
		return new File(Environment.getExternalStorageDirectory(), name);
	}

	public static boolean fileExists(String name) {
		return file(name).exists();
	}

	public static File makeDirectory(String name) {
		File dir = file(name);
		// The mkdirs() result is ignored, so an existing folder still returns its File.
		dir.mkdirs();
		return dir;
	}

	public static File createFile(String name) throws IOException {
		File f = file(name);
		// Returns the File even if it already existed; a missing parent folder makes createNewFile
		// throw IOException.
		f.createNewFile();
		return f;
	}
}
