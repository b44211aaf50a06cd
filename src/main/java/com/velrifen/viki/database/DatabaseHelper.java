/*
 * Creates the scores table on the first open at schema version 1; every column besides _id is
 * text, so readers must parse numbers themselves.
 */
package com.velrifen.viki.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens database "MyDB", whose scores table ScoreDao reads and writes.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	public DatabaseHelper(Context context) {
		super(context, "MyDB", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table scores (_id integer primary key autoincrement, "
				+ "cno text not null, dno text not null, sno text not null, score text not null)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version bump drops the table, so all stored scores are lost before it is recreated.
		db.execSQL("drop table if exists scores");
		onCreate(db);
	}
}
