/*
 * Downloads spoken audio for a text from a TTS web service and writes it to a file in one blocking
 * call.
 */
package com.velrifen.viki.audio;

import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;

public class TtsDownloader {

	/**
	 * Fetches text spoken in language (e.g. "en-us") from the TTS service and saves it at path;
	 * folder is the app's folder under external storage, made first.
	 */
	public static void downloadAudio(String text, String folder, String path, String language)
			throws IOException {
		FileHelper.makeDirectory(folder);
		byte[] audio = HttpFetcher.fetchBytes("http://translate.google.cn/translate_tts?ie=UTF-8&q="
				+ URLEncoder.encode(text, "UTF-8") + "&tl=" + language + "&total=1&idx=0&textlen="
				+ text.length());
		// path is opened as given, not resolved under external storage as folder is, and an
		// existing file is overwritten.
		FileOutputStream out = new FileOutputStream(path);
		out.write(audio);
		out.close();
	}
}
