/*
 * Compares a recognized sentence with the expected one and lists the expected words that were not
 * heard.
 */
package com.velrifen.viki.audio;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WordListDiff {

	/**
	 * The words of correct (split on spaces, empty pieces skipped) that spoken lacks, in order and
	 * as written in correct. spoken is split on anything but letters, digits and apostrophes, and
	 * words are compared ignoring case.
	 */
	public static ArrayList<String> missingWords(String spoken, String correct) {
		List<String> heard = Arrays.asList(spoken.toLowerCase().split("[^\\p{L}\\p{N}']+"));
		ArrayList<String> missing = new ArrayList<String>();
		for (String word : correct.split(" ")) {
			if (word.length() > 0 && !heard.contains(word.toLowerCase())) {
				missing.add(word);
			}
		}
		return missing;
	}
}
