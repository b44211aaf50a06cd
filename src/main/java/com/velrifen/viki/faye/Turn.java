/*
 * Joins two utterances under a type label; Chapter builds QC turns and AC turns.
 */
package com.velrifen.viki.faye;

public class Turn {
	private Utterance question;
	private Utterance answer;
	private String type;
	
	public Turn(String t, Utterance q, Utterance a){
		type= t;
		question= q;
		answer=a;
	}	

	public Utterance getQuestion() {
		return question;
	}

	public Utterance getAnswer() {
		return answer;
	}

	public String getType() {
		return type;
	}

}
