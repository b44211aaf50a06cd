/*
 * Holds one parsed dialogue: its number, course, topic, summary and list of exchanges.
 * exchangeCount is taken at construction, so it won't follow later changes to the shared list, and
 * a null list throws.
 */
package com.velrifen.viki.faye;

import java.util.List;

public class Dialogue{

	private Course course;
	private int number;
	private String topic;
	private List exchanges;
	private String summary;
	private int exchangeCount;
	
	public Dialogue(int n, Course course, String t, String s, List m) {
		this.number = n;
		this.course = course;
		this.topic=t;
		this.summary=s;
		this.exchanges=m;		
		this.exchangeCount = exchanges.size();
	}

	public int getNumber() {
		return number;
	}
	
	public List getExchanges() {
		return exchanges;
	}

	public String getTopic() {
		return topic;
	}

	public String getSummary() {
		return summary;
	}
	public int getExchangeCount() {
		return exchangeCount;
	}

}
