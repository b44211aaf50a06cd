/*
 * Each course constant carries a voice name and a language-region tag such as en-us or en-uk,
 * fixed at declaration.
 */
package com.velrifen.viki.faye;

public enum Course{
	DAILY("Viki","en-us"), GAOKAO("Daniel","en-uk"),CET("Olivia","en-us"),TOEFL("Stephanie","en-us"),
	IELTS("Albert","en-uk"),BUSINESS("Peter","en-uk");
	
	private String voice;
	private String locale;
	
	private Course(String voice, String locale){
		this.voice=voice;
		this.locale=locale;
	}
	
}
