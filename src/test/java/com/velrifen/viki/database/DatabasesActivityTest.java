/*
 * Inserts one score row, then opens DatabasesActivity. Opening it is expected to add a row that
 * getScore finds as 5 for 1, 1, 1, and to toast every stored row in id order, showing the row's
 * first two values as Name and Email.
 */
package com.velrifen.viki.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DatabasesActivityTest {

	@Test
	public void storesScoreAndToastsEachRow() {
		ScoreDao dao = new ScoreDao(RuntimeEnvironment.getApplication()).open();
		dao.insertScore("DAILY", "2", "3", "7");
		dao.close();
		Robolectric.buildActivity(DatabasesActivity.class).setup().get();
		dao.open();
		assertEquals(5, dao.getScore("1", "1", "1"));
		dao.close();
		assertEquals(2, ShadowToast.shownToastCount());
		assertTrue(ShadowToast.showedToast("id: 1\nName: DAILY\nEmail:  2"));
		assertEquals("id: 2\nName: 1\nEmail:  1", ShadowToast.getTextOfLatestToast());
	}
}
