/*
 * Runs insert, query and update calls on a scores table whose rows hold _id, cno, dno, sno and
 * score. open() takes a writable database from the helper and must come before any other call,
 * since db is null until then. close() closes the helper, so open() is needed again afterwards.
 */
package com.velrifen.viki.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class ScoreDao{
	
	//Database variables
	SQLiteDatabase db;
	final Context context;
	DatabaseHelper helper;
	
	public ScoreDao(Context ctx){
		this.context = ctx;
		helper = new DatabaseHelper(context);
	}
	
	public long insertScore(String cno, String dno, String sno, String score){
		ContentValues initialValues = new ContentValues();
		initialValues.put("cno", cno);
		initialValues.put("dno", dno);
		initialValues.put("sno", sno);
		initialValues.put("score",score);
		return db.insert("scores", null, initialValues);
	}
	
	public Cursor queryScore(String cno, String dno, String sno){
		String whereClause = 
			"cno=? AND dno=? AND sno=?";
		String[] whereArgs = new String[] {cno,dno,sno};
		// Distinct query; the returned cursor is moved to its first row when there is one, and the
		// caller must close it.
		Cursor cur = db.query(true, "scores", new String[] {"_id", "cno", "dno", "sno", "score"}, 
		      whereClause,whereArgs , null, null, null, null);

		if(cur!=null){
			cur.moveToFirst();
		}		
		return cur;
		
	}
	
	public ScoreDao open(){
		this.db = helper.getWritableDatabase();
		return this;
	}
	
	public boolean updateScore(long _rowIndex, String cno, String dno, String sno, String score){
		ContentValues args = new ContentValues();
		args.put("cno", cno);
		args.put("dno", dno);
		args.put("sno", sno);
		args.put("score",score);
		// True when at least one row with that _id changed; the numeric id is concatenated into
		// the clause rather than bound.
		return db.update("scores", args, "_id" + "=" + _rowIndex, null) > 0;
	}
	
	public int getScore(String cno, String dno, String sno){
		String whereClause = 
			"cno=? AND dno=? AND sno=?";
		String[] whereArgs = new String[] {cno,dno,sno};
		Cursor cur = db.query(true, "scores", new String[] {"_id", "cno", "dno", "sno", "score"}, 
		      whereClause,whereArgs , null, null, null, null);
		// -1 means no matching row. A stored score that isn't an integer string makes
		// Integer.valueOf throw NumberFormatException. After insertScore("1","1","1","5"), this
		// returns 5.
		int score = -1;
		if(cur.getCount()>0){
			cur.moveToFirst();
			score = Integer.valueOf(cur.getString(4));
		}
		cur.close();
		return score;
	}
	
	//---closes the database---  
	public void close(){
		    helper.close();
	}
	
    public Cursor queryAll() {
        return db.query("scores", new String[] { "_id",  "cno","dno","sno","score" }, 
                   null, null, null, null, null);    	
    }
    
}
