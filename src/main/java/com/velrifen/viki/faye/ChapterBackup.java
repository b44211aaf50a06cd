/*
 * An Application subclass with no members of its own.
 */
package com.velrifen.viki.faye;

import android.app.Application;

public class ChapterBackup extends Application {
	}
