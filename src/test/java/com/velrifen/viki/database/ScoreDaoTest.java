/*
 * Expects getScore to return the stored score as a number only when the type and both numbers all
 * match, and -1 otherwise, starting with a table that lacks the row. updateScore then changes that
 * row through the id insertScore returned.
 */
package com.velrifen.viki.database;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScoreDaoTest {

	@Test
	public void getScoreFindsOnlyItsSentenceElseMinusOne() {
		ScoreDao dao = new ScoreDao(RuntimeEnvironment.getApplication()).open();
		assertEquals(-1, dao.getScore("CET", "1", "0"));
		long id = dao.insertScore("CET", "1", "0", "4");
		dao.insertScore("DAILY", "1", "1", "9");
		assertEquals(4, dao.getScore("CET", "1", "0"));
		assertEquals(-1, dao.getScore("CET", "1", "1"));
		assertEquals(-1, dao.getScore("DAILY", "1", "0"));
		dao.updateScore(id, "CET", "1", "0", "8");
		assertEquals(8, dao.getScore("CET", "1", "0"));
		dao.close();
	}
}
