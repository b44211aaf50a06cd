/*
 * Downloads the file at url on a background thread into yuyin.apk at the root of external storage.
 * It then asks LearnWhatActivity to install it through scheduleInstall. The body is streamed
 * straight to disk in 1024-byte chunks, so the whole download never sits in memory. Protocol and
 * I/O failures are only printed, and in that case scheduleInstall is never called.
 */
package com.velrifen.viki.activity;

import android.os.Environment;

import com.velrifen.viki.audio.FileHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

class ApkDownloadThread  extends Thread{
	final LearnWhatActivity activity;
   private final String url;
   
  ApkDownloadThread(LearnWhatActivity activity, String url){
	  this.activity = activity;
	  this.url = url;
  }
  @Override
  public void run() {
		
		// Removes a copy left by an earlier run before a new one is fetched.
		if(FileHelper.fileExists("yuyin.apk")){
			File download = new File(activity.storageRoot + "yuyin.apk");
			download.delete();
		}
	      HttpClient client = new DefaultHttpClient();
	      HttpGet request = new HttpGet(url);
	      try{
	         final HttpEntity entity = client.execute(request).getEntity();
	         entity.getContentLength();
	         final InputStream input = entity.getContent();
	         FileOutputStream output = null;
	         int downloaded = 0;
	         
	         if(input != null){
	        	
	            File outFile = new File(Environment.getExternalStorageDirectory(), "yuyin.apk");
	            output = new FileOutputStream(outFile);
	            final byte b[] = new byte[1024];
	            int count;
	            
	            // read returns -1 at end of stream, and only the count actually read is written,
	            // because the last chunk is usually shorter than the buffer.
	            while((count=input.read(b)) != -1){
	               output.write(b,0, count);
	               downloaded += count;
	            } 
	         }         
	        
	         if(output !=null){
	            output.flush();
	            output.close();
	         }
	         
	         // Reached whenever execute and the copy loop throw nothing, including when the entity
	         // had no content stream and nothing was written.
	         activity.scheduleInstall();
	         
	      }catch(ClientProtocolException e){
	         e.printStackTrace();
	      }catch(IOException e){
	         e.printStackTrace();
	      }
	      
   }
   
}
