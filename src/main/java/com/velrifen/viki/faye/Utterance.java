/*
 * Stores a speaker tag and text; length is read at construction, so null text throws.
 */
package com.velrifen.viki.faye;

public class Utterance {
	private String speaker;
	private String text;
	private int length;
	
	public Utterance(String spk, String t) {
		speaker = spk;
		text = t;
		length=t.length();
	}

	public String getText() {
		return text;
	}
}
