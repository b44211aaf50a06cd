/*
 * Drives LearnActivity2's shared static MediaPlayer from messages. Message 1 stops playback and
 * re-enables the activity's buttons. Message 2 plays the synthesized audio at mp3Path and is sent
 * by TtsSynthesisRunnable once its download finishes. Message 3 replays the user's recorded
 * outputFile. The player is created lazily the first time message 2 or 3 arrives and is reused
 * afterwards. The activity's playing flag tracks state between these messages.
 */
package com.velrifen.viki.activity;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;

import com.velrifen.viki.R;

class PlaybackHandler extends Handler{
	
	PlaybackHandler(LearnActivity2 act){
		activity = act;
	}
	final LearnActivity2 activity;
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		 switch (msg.what) {
         case 1: {
         	System.out.println("case 1");
         	// Stops without releasing, so later messages can reset and reuse the same player;
         	// playing is cleared before the buttons come back.
         	LearnActivity2.player.stop();
         	activity.playing=false;
         	activity.enableButtons();
         	break; 
         }
         case 2: {
             System.out.println("case 2");
             if(LearnActivity2.player == null)
             {
             	LearnActivity2.player = new MediaPlayer();
             }
             // Listeners are set again on every play request because the player may have just been
             // created above.
             LearnActivity2.player.setOnCompletionListener(activity.playbackCompletion);
             LearnActivity2.player.setOnErrorListener(activity.playbackError);              
              try {
              	// Resetting puts the player back to idle, so a new data source can be set whatever
              	// it played before. prepare() is synchronous and blocks this handler's thread
              	// until the file is ready.
              	LearnActivity2.player.reset();
                 LearnActivity2.player.setDataSource(LearnActivity2.mp3Path); 
                 System.out.println("mp.setDataSource:" + LearnActivity2.mp3Path);              
                 LearnActivity2.player.prepare();
                 // The play button may not be bound yet, so its icon changes only when it exists.
                 if( LearnActivity2.playButton != null){
                	 LearnActivity2.playButton.setBackgroundResource(R.drawable.appbar_sound_2);
                 }
                 activity.playing=true;
                 LearnActivity2.player.start();
              } catch (Exception e) {
                 e.printStackTrace();
              }
             
             break;
         }
         case 3: {
             System.out.println("case 3");
             
             // Recorded playback attaches no listeners of its own and changes neither playing nor
             // the play button.
             if(LearnActivity2.player == null)
             {
             	LearnActivity2.player= new MediaPlayer();
             }
              try {                 
              	LearnActivity2.player.reset();
            	// outputFile is null until something has been recorded, and then the request is
            	// only logged.
            	if(activity.outputFile != null){
	                 LearnActivity2.player.setDataSource(activity.outputFile.getPath());
	                 System.out.println("mp.setDataSource:" + activity.outputFile.getPath());              
	                 LearnActivity2.player.prepare();
	                 LearnActivity2.player.start();
                 }
            	else{
                	System.out.println("audioFile null");
                }
              } catch (Exception e) {
                 e.printStackTrace();
              }
             
             break;
         	}
         }
	}

}
