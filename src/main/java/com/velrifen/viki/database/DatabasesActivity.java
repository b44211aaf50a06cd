/*
 * Exercises ScoreDao from an activity: it inserts one score and prints its lookup, copies a
 * bundled database asset into the app's databases folder when that folder is missing, then reopens
 * the DAO and shows a toast for each row of the scores table. Each open is paired with a close,
 * and the DAO must be open before any query.
 */
package com.velrifen.viki.database;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.Toast;

import com.velrifen.viki.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DatabasesActivity extends Activity {

	/**
	 * Builds a three-line message from the first three columns of the cursor's current row, so the
	 * caller must position the cursor first.
	 */
	public void showRecord(Cursor cursor){
		
		
	    String strOut ="id: "+cursor.getString(0)+"\n"
				           + "Name: " +cursor.getString(1)+"\n"
				           + "Email:  " +cursor.getString(2);
		
		Toast.makeText(this, strOut, Toast.LENGTH_LONG).show();
		
	}
	
	/**
	 * Copies in 1024-byte chunks until read returns no more bytes, so 2500 bytes are written as
	 * 1024, 1024 and 452. It then closes both streams.
	 */
	public void copyStream(InputStream is, OutputStream os) throws IOException{
		byte[] buffer = new byte[1024];
		int length = 0;
		while ((length = is.read(buffer)) > 0) {
			os.write(buffer,0,length);
		}
		is.close();
		os.close();
		
		
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        
        ScoreDao scdao = new ScoreDao(this);
        scdao.open();
        scdao.insertScore("1","1","1","5");
        System.out.println("found score in activity:" + scdao.getScore("1","1","1"));
        scdao.close();
        try {
        	String dbDir= "/data/data/"+ this.getPackageName() +"/databases";
        	File fDbDir= new File(dbDir);
			// Copies only when the databases folder does not exist yet; I/O errors are printed and
			// onCreate goes on to the query.
			if (!fDbDir.exists()){
				fDbDir.mkdirs();
				fDbDir.createNewFile();
			    copyStream(this.getBaseContext().getAssets().open("mydb"),
			    		new FileOutputStream(dbDir +"/MyDB"));
			}
		}catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
        
        //Open the database .      
        scdao.open();

        //Query all scores from the database .
        Cursor cursor = scdao.queryAll();
        //move to the first record . 
        if (cursor.moveToFirst()){
        	//showRecord for each record until move to the last record
        	do{
        		showRecord(cursor);
        	}while (cursor.moveToNext());
        }
        cursor.close();
        //close dbhelper 
        scdao.close();
    }
}
