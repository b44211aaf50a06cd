/*
 * Checks that missingWords lists, in order and with repeats, each word of the second text that the
 * first lacks, ignoring case and punctuation but not apostrophes.
 */
package com.velrifen.viki.audio;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class WordListDiffTest {

	@Test
	public void listsEachMissingWordInOrderIgnoringCaseAndPunctuation() {
		assertEquals(Arrays.asList("at", "today", "today"),
				WordListDiff.missingWords("Yes, I'm FINE... that's fine!", "yes i'm fine at  fine today today"));
		assertEquals(Arrays.asList("i'm"), WordListDiff.missingWords("im here", "i'm here"));
	}
}
