/*
 * Builds a Context whose resources read from a temporary archive holding only assets/daily1.txt,
 * then parses FILE with Chapter for the DAILY course. In FILE each dialogue opens with a DIALOGUE
 * number line and ends with ~, and each spoken line is a speaker with English text, then the same
 * speaker with Chinese text. The test expects topic and summary to be the two speakers, turns
 * paired as question and answer, the unclosed last dialogue dropped, and translations filled only
 * under a Chinese default locale.
 */
package com.velrifen.viki.faye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChapterTest {

	private static final String FILE = "DIALOGUE 4\nMe\nHi.\nMe\n嗨。\nAnn\nHello.\nAnn\n你好。\n"
			+ "Me\nBye.\nMe\n再见。\nAnn\nSee you.\nAnn\n回见。\n~\n"
			+ "DIALOGUE 9\nSam\nThanks.\nSam\n谢谢。\nBob\nWelcome.\nBob\n不客气。\n~\n"
			+ "DIALOGUE 10\nMe\nUnclosed.\nMe\n未完。\nAnn\nYes.\nAnn\n是。\n";

	private static Context assetsHolding(String text) throws Exception {
		File apk = File.createTempFile("course", ".apk");
		apk.deleteOnExit();
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
			zip.putNextEntry(new ZipEntry("assets/daily1.txt"));
			zip.write(text.getBytes("UTF-8"));
		}
		// Only getResources is overridden below, so Chapter can reach the file only through the
		// resources' assets.
		AssetManager assets = AssetManager.class.newInstance();
		assets.addAssetPath(apk.getPath());
		Context app = RuntimeEnvironment.getApplication();
		final Resources res = new Resources(assets, app.getResources().getDisplayMetrics(), app.getResources().getConfiguration());
		return new ContextWrapper(app) {
			@Override
			public Resources getResources() {
				return res;
			}
		};
	}

	private static String line(Dialogue d, int exchange, boolean answer, boolean translation) {
		TurnPair pair = (TurnPair) d.getExchanges().get(exchange);
		Turn turn = answer ? pair.getAnswer() : pair.getQuestion();
		assertEquals(answer ? "AC" : "QC", turn.getType());
		// Each turn gives its English line through getQuestion and its translation through
		// getAnswer.
		return (translation ? turn.getAnswer() : turn.getQuestion()).getText();
	}

	@Test
	public void parsesClosedDialoguesExchangesAndChineseTranslations() throws Exception {
		Context context = assetsHolding(FILE);
		Chapter english = new Chapter(Course.DAILY, context);
		Dialogue first = english.getDialogue(0);
		assertEquals(4, first.getNumber());
		assertEquals("Me", first.getTopic());
		assertEquals("Ann", first.getSummary());
		assertEquals(2, first.getExchangeCount());
		assertEquals("Bye.", line(first, 1, false, false));
		assertEquals("See you.", line(first, 1, true, false));
		assertEquals("", line(first, 1, true, true));
		Dialogue second = english.getDialogue(1);
		assertEquals(9, second.getNumber());
		assertEquals("Sam", second.getTopic());
		assertEquals("Bob", second.getSummary());
		assertEquals("Welcome.", line(second, 0, true, false));
		assertThrows(IndexOutOfBoundsException.class, () -> english.getDialogue(2));

		Locale locale = Locale.getDefault();
		try {
			// The default locale is global to the JVM, so it is restored in finally.
			Locale.setDefault(Locale.CHINA);
			Dialogue chinese = new Chapter(Course.DAILY, context).getDialogue(0);
			assertEquals("再见。", line(chinese, 1, false, true));
			assertEquals("回见。", line(chinese, 1, true, true));
		} finally {
			Locale.setDefault(locale);
		}
	}
}
