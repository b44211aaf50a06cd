/*
 * Links a question turn to its answer turn, stored both as Pair's first and second and in its own
 * fields.
 */
package com.velrifen.viki.faye;

import android.util.Pair;

public class TurnPair extends Pair{

	Turn question;
	Turn answer;
	
	public TurnPair(Turn r, Turn t) {
		
		super(r, t);
		question = r;
		answer = t;
	}

	public Turn getQuestion() {
		return question;
	}

	public Turn getAnswer() {
		return answer;
	}
}
