/*
 * Loads one course's dialogues from a text asset when constructed and hands them out by list
 * position. loadDialogues reads the asset line by line through a small state machine. It builds
 * Utterance objects, pairs them into Turn and TurnPair exchanges, and closes a Dialogue on each
 * "~" line. The context must be set before loadDialogues runs, because it opens the asset.
 */
package com.velrifen.viki.faye;

import android.app.Application;
import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Chapter extends Application{
	private Course course;
	private List dialogues;
	public Context context;
	
	public Chapter(Course c,Context context) {
		course = c;
		this.context = context;
		this.dialogues = loadDialogues();
		
	}

	private List loadDialogues(){
		List dialogues = new ArrayList();
		InputStream in;
		int state = 1;
		int n = 0;
		String t = null;
		String topic = null;
		String sum = null;
		List exchanges = new ArrayList();
		Dialogue dialogue = null;
		Turn turn = null;
		String ch = null;
		Utterance utterA = null, utterC = null, utterQ = null;
		String locale = null;
		BufferedReader br = null;
		try {

			   in = context.getResources().getAssets().open("daily1.txt");
			   in.close();
               switch ( course){
                     case DAILY:
         			    in = context.getResources().getAssets().open("daily1.txt");
         			    break;
                     case GAOKAO:
         			    in = context.getResources().getAssets().open("gaokao1.txt");
         			    break;
                     case CET:
         			    in = context.getResources().getAssets().open("cet1.txt");
         			    break;
                     case TOEFL:
         			    in = context.getResources().getAssets().open("toefl1.txt");
         			    break;
                     case IELTS:
         			    in = context.getResources().getAssets().open("ielts1.txt");
         			    break;
                     case BUSINESS:
         			    in = context.getResources().getAssets().open("business1.txt");
         			    break;
                }
             br = new BufferedReader(new InputStreamReader(in));
			while ((ch = br.readLine()) != null) {
				// Each "~" line appends a Dialogue built from what was gathered so far, so a file
				// starting with "~" adds an empty one numbered 0. Exchanges after the last "~" are
				// never added.
				if (ch.startsWith("~")) {
					if (exchanges != null) {
						dialogue = new Dialogue(n, course, topic, sum, exchanges);
						dialogues.add(dialogue);
					}
					exchanges = new ArrayList();
					topic = null;
					sum = null;
					state = 1;
				} else if (state == 1) {
					if (ch.startsWith("DIALOGUE")) {
						// Takes the second space-separated token, so "DIALOGUE 12" gives 12. Any
						// other line sets a negative state, and then the next non-"~" line stops
						// the whole read.
						n = Integer.parseInt(ch.split(" ")[1]);
						state = 2;
					} else {
						state = -1;
					}
				} else if (state == 2) {
					// Each state consumes two lines, the loop's and the one read here. For
					// exchange lines L1 to L8, L2 is the question, L4 and L8 are C lines, L6 is
					// the answer, and L5 of the first exchange is the summary.
					t = br.readLine();
					if (t != null) {
						// the first line seen in this state becomes the dialogue's topic
						if (topic == null) topic = ch;
						utterQ = new Utterance("Q", t);
						state = 3;
					} else
						state = -2;
				} else if (state == 3) {
					t = br.readLine();
					if (t != null) {
						utterC = new Utterance("C", t);
						locale = Locale.getDefault().getLanguage();
						// C text is kept only when the default locale's language is zh; otherwise
						// an empty C utterance is stored.
						if (!locale.equals("zh")){
							utterC = new Utterance("C", "");
						}
						state = 4;
					} else
						state = -3;
					turn = new Turn("QC", utterQ, utterC);
				} else if (state == 4) {
					t = br.readLine();
					if(sum==null)sum=ch;
					if (t != null) {
						utterA = new Utterance("A", t);
						state = 5;
					} else
						state = -4;
				} else if (state == 5) {
					t = br.readLine();
					if (t != null) {
						utterC = new Utterance("C", t);
						locale = Locale.getDefault().getLanguage();
						if (!locale.equals("zh")){
							utterC = new Utterance("C", "");
						}
						state = 2;
					} else
						state = -5;
					Turn answerTurn = new Turn("AC", utterA, utterC);
					exchanges.add(new TurnPair(turn, answerTurn));
				} else if (state == 6) {

				} else {
					// Reached only from a negative state; it stops reading and returns the
					// dialogues completed so far.
					state = -9;
					break;
				}
				
			}
			br.close();
		} catch (Exception e) {
			System.out.println("Error while reading line from console : " + e);
			try { if (br != null) br.close(); } catch (Exception closeError) {}
		}
	
		return dialogues;
	}
	
	/**
	 * n is a list index, not the number parsed from a DIALOGUE line; an out-of-range n throws
	 * IndexOutOfBoundsException.
	 */
	public Dialogue getDialogue(int n){
		if(dialogues==null)
			return null;
		System.out.println("Dialogue d = dialogues.get(dialogue_no):"+ dialogues.size());
		Dialogue d = (Dialogue)dialogues.get(n);
		List exchanges = d.getExchanges();
		System.out.println("getDialogueByNo:"+d.getNumber());
		for(int j = 0; j<exchanges.size(); j++){
			   TurnPair tp = (TurnPair)exchanges.get(j);
			   tp.getQuestion();
			   tp.getAnswer();
		}
		return d ;
	}
}
