/*
 * Creates the VIKI SQLite database at version 1 with a ViKiday table that holds one row per
 * teacher name. It also offers a helper that updates rows matched on one column.
 */
package com.velrifen.viki.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class VikiDbHelper extends SQLiteOpenHelper {

	public VikiDbHelper(Context context) {
		super(context, "VIKI", null, 1);
	}

	private String[] teacherNames = { "Peter", "Olivia", "Stephanie", "Daniel", "Albert",
			"Checking", "Viki", "test" };

	/**
	 * True when at least one row whose field equals value[0] changed; value must hold exactly one
	 * element for the single placeholder.
	 */
	public boolean updateRows(String table, SQLiteDatabase db,
			ContentValues cv, String field, String[] value) {
		int ret = db.update(table, cv, field + "=?", value);
		if (ret > 0) {
			return true;
		} else {
			return false;
		}

	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		String sqlText = "create table ViKiday (id integer ,teacher nvarchar(5), startday  nvarchar(5),enday nvarchar(5), inde int)";
		db.execSQL(sqlText);
		// Inserts eight rows with ids 0 to 7 in array order, so Peter gets 0 and test gets 7.
		// startday and enday start empty, and inde is left null.
		for (int i = 0; i < teacherNames.length; i++) {
			ContentValues cv = new ContentValues();
			cv.put("id", i);
			cv.put("teacher", teacherNames[i]);
			cv.put("startday", "");
			cv.put("enday", "");
			db.insert("ViKiday", null, cv);

		}

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
