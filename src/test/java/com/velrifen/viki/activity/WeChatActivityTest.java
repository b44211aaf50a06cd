/*
 * Reaches WeChatActivity as the app does: it presses start_chat on ActionActivity and builds the
 * chat from the intent that press starts, then records what the synthesizer is asked to say and
 * sends messages that wait for their reply row. With SlipButton.nowChoose on, the first test
 * covers the greeting, empty input, reply level and value, word rows, the danshan and speech
 * buttons, the three long-press options and the row added once the servers stop. The second runs
 * with nowChoose and the WordChoose preference off and teacher Peter, and expects no speech and no
 * word rows.
 */
package com.velrifen.viki.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.ClipboardManager;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.velrifen.viki.R;
import com.velrifen.viki.model.WeChatMessage;
import com.velrifen.viki.view.SlipButton;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import standins.StandInServers;

@RunWith(RobolectricTestRunner.class)
public class WeChatActivityTest {

	@BeforeClass
	public static void servers() {
		TestSupport.startServers();
	}

	@After
	public void reset() {
		// Both fields are static and outlive the activity, so they are reset after each test.
		SlipButton.nowChoose = true;
		WeChatActivity.messages = null;
	}

	private static WeChatActivity chat(String teacher, int head) throws Exception {
		ActionActivity action = Robolectric.buildActivity(ActionActivity.class, new Intent()
				.putExtra("teacher", teacher).putExtra("teacherType", "en-us").putExtra("teacher_head", head)).setup().get();
		action.findViewById(R.id.start_chat).performClick();
		return Robolectric.buildActivity(WeChatActivity.class, TestSupport.nextStarted(action, 1000)).setup().get();
	}

	private static List<String> spoken(WeChatActivity a) {
		final List<String> texts = new ArrayList<String>();
		// The synthesizer is replaced after setup, so only speech asked for from here on is
		// recorded; both overrides still call through to super.
		a.synthesizer = new SpeechSynthesizer() {
			@Override
			public int startSpeaking(String text, SynthesizerListener listener) {
				texts.add(text);
				return super.startSpeaking(text, listener);
			}

			@Override
			public boolean destroy() {
				texts.add("destroyed");
				return super.destroy();
			}
		};
		return texts;
	}

	private static WeChatMessage send(final WeChatActivity a, String text) throws Exception {
		final int rows = a.chatList.getCount();
		a.inputView.setText(text);
		a.findViewById(R.id.bt_send_msginfo).performClick();
		// The user's row appears at once, at the old count; the reply is awaited as the row after
		// it.
		assertEquals(text, ((WeChatMessage) a.chatList.getItemAtPosition(rows)).getName());
		TestSupport.waitUntil(() -> a.chatList.getCount() > rows + 1, 5000);
		return (WeChatMessage) a.chatList.getItemAtPosition(rows + 1);
	}

	private static void option(WeChatActivity a, int row, int item) {
		// Calls the long-click listener directly with row as both position and id, then picks item
		// from the popup's list, which must close the popup.
		a.chatList.getOnItemLongClickListener().onItemLongClick(a.chatList, a.chatList.getChildAt(row), row, row);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		((ListView) popup.getContentView()).performItemClick(null, item, item);
		assertFalse(popup.isShowing());
	}

	@Test
	public void chatWithViki() throws Exception {
		SlipButton.nowChoose = true;
		final WeChatActivity a = chat("Viki", 3);
		List<String> spoken = spoken(a);
		assertEquals("Hello,I'm Viki", ((WeChatMessage) a.chatList.getItemAtPosition(0)).getName());
		a.findViewById(R.id.bt_send_msginfo).performClick();
		assertEquals(a.getString(R.string.no_empty_prompt), ShadowToast.getTextOfLatestToast());
		assertEquals(1, a.chatList.getCount());

		String first = send(a, "Hello there").getName();
		assertEquals("You said: \"Hello there\" (2 words). Tell me more about Hello.", first);
		assertEquals(3, a.chatList.getCount());
		WeChatMessage reply = send(a, "I enjoy programming");
		// The six rows are now the greeting, two user rows, two replies and, at position 5, a word
		// row holding programming.
		assertEquals(6, a.chatList.getCount());
		assertEquals(1, reply.getLevel());
		assertEquals("2", reply.getValue());
		assertEquals("programming", ((WeChatMessage) a.chatList.getItemAtPosition(5)).getName());
		assertEquals(2, a.getSharedPreferences("vikircord", Context.MODE_PRIVATE).getInt("rcord_teacher", 0));
		assertEquals(reply.getName(), spoken.get(1));

		a.findViewById(R.id.danshan_btn).performClick();
		TestSupport.waitUntil(() -> a.inputView.length() > 0, 5000);
		assertEquals("I would like to talk about programming.", a.inputView.getText().toString());
		// startListening hears this text once and then clears it, so later presses hear nothing
		// unless it is set again.
		SpeechRecognizer.setHeardText("nice to meet you");
		a.findViewById(R.id.speech).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("nice to meet you", a.inputView.getText().toString());

		// Rows 2 and 4 are the replies and row 1 is the first user message; items 0, 1 and 2 copy,
		// open the translation dialog and speak.
		option(a, 2, 0);
		assertEquals(first, "" + ((ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE)).getText());
		option(a, 4, 1);
		Intent translate = shadowOf(a).getNextStartedActivity();
		assertEquals(TranslaterDialogActivity.class.getName(), translate.getComponent().getClassName());
		assertEquals(reply.getName(), translate.getStringExtra("Text"));
		option(a, 1, 2);
		assertEquals("Hello there", spoken.get(2));

		// Nothing is sent here; a seventh row must appear while the servers are down, and the
		// finally block restarts them for later tests.
		try {
			StandInServers.stop();
			TestSupport.waitUntil(() -> a.chatList.getCount() > 6, 5000);
		} finally {
			StandInServers.start();
		}
		assertEquals(a.getString(R.string.expire_session_prompt), ((WeChatMessage) a.chatList.getItemAtPosition(6)).getName());
	}

	@Test
	public void wordNotesOffVoiceOffOtherTeacherAndNothingHeard() throws Exception {
		SlipButton.nowChoose = false;
		RuntimeEnvironment.getApplication().getSharedPreferences("vikipreferences", Context.MODE_PRIVATE)
				.edit().putBoolean("WordChoose", false).commit();
		WeChatActivity a = chat("Peter", 4);
		List<String> spoken = spoken(a);
		WeChatMessage reply = send(a, "I enjoy \"programming\"");
		assertEquals(3, reply.getLevel());
		assertEquals("You said: \"I enjoy \"programming\"\" (3 words). Tell me more about programming.", reply.getName());
		// The sent message is read back from the log under this tag and parsed as JSON, so its
		// inner quotes must come through escaped.
		JSONObject sent = new JSONObject(ShadowLog.getLogsForTag("WeChatActivity sendTextMessage").get(0).msg);
		assertEquals("I enjoy \"programming\"", sent.getString("Content"));
		assertEquals(3, a.chatList.getCount());
		assertTrue(spoken.isEmpty());
		assertEquals(0, a.getSharedPreferences("vikircord", Context.MODE_PRIVATE).getInt("rcord_teacher", 0));
		a.inputView.setText("Thanks");
		// Enter arrives as a down and an up event; the send clears the input and adds the user's
		// row at once.
		a.inputView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		a.inputView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		assertEquals(0, a.inputView.length());
		assertEquals(4, a.chatList.getCount());
		TestSupport.waitUntil(() -> a.chatList.getCount() > 4, 5000);
		// No text was set for this press and any earlier one was used up, so the recognizer
		// reports error 10118 and the input stays empty.
		a.findViewById(R.id.speech).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("no speech (10118)", ShadowToast.getTextOfLatestToast());
		assertEquals(0, a.inputView.length());
		a.onDestroy();
		// Nothing was spoken with nowChoose off, so destroy is the only entry.
		assertEquals("[destroyed]", "" + spoken);
	}
}
