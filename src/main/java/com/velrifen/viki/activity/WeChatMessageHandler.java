/*
 * Main-thread dispatcher for the chat screen's background results. Replies arrive as JSON text in
 * activity.teacherLabel, and audio arrives as a file on disk. Code 1 handles a teacher reply: it
 * counts replies tagged Viki, may speak the reply, and adds one or two teacher messages depending
 * on the word-translation setting. Code 2 plays the cached audio, code 3 reports no network, and
 * code 5 copies a reply into the input box. Messages go into the static WeChatActivity.messages
 * list shared with the key listener.
 */
package com.velrifen.viki.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.iflytek.cloud.ErrorCode;
import com.velrifen.viki.R;
import com.velrifen.viki.model.WeChatMessage;
import com.velrifen.viki.view.SlipButton;

import org.json.JSONObject;

class WeChatMessageHandler extends Handler {

    final WeChatActivity activity;

    WeChatMessageHandler(WeChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                try {
                    // Content, Word, Wordindex and Teacher must all be present. A missing key
                    // throws, which skips every later step of this case except the refresh below.
                    JSONObject json = new JSONObject(activity.teacherLabel);
                    String answer = json.getString("Content");
                    activity.word = json.getString("Word");
                    activity.wordIndex = json.getString("Wordindex");
                    String teacher = json.getString("Teacher");
                    // Only replies tagged Viki raise the rcord_teacher counter. It is read with a
                    // default of 0, so the first such reply stores 1.
                    if (teacher.equals("Viki")) {

                        SharedPreferences preferences = activity.getSharedPreferences("vikircord", Context.MODE_PRIVATE);
                        int count = preferences.getInt("rcord_teacher", 0);
                        SharedPreferences.Editor editor = preferences.edit();

                        count = count + 1;
                        editor.putInt("rcord_teacher", count);
                        // commit writes to disk synchronously on the main thread before going on.
                        editor.commit();
                    }
                    activity.content = answer;

                    // The reply is kept in the static speechText for the synthesizer.
                    WeChatActivity.speechText = activity.content;
                    // SlipButton.nowChoose is a static switch. When it is on, the synthesizer is
                    // configured and then speaks the reply with synthesizerCallback.
                    if (SlipButton.nowChoose) {
                        activity.configureSynthesizer();
                        int code = activity.synthesizer.startSpeaking(WeChatActivity.speechText, activity.synthesizerCallback);
                        // Failure codes other than the not-installed code are shown as the bare
                        // number. A missing component is passed over without a message.
                        if (code != ErrorCode.SUCCESS) {
                            if (code != ErrorCode.ERROR_COMPONENT_NOT_INSTALLED) {
                                activity.showStatus("" + code);
                            }
                        }
                    }


                    SharedPreferences preferences = activity.getSharedPreferences("vikipreferences", Context.MODE_PRIVATE);
                    // WordChoose defaults to true, so word translation stays on until false is
                    // saved.
                    boolean isChoose = preferences.getBoolean("WordChoose", true);
                    if (isChoose) {  //开启点译功能

                        // A Wordindex equal to aaa gives a single level 3 message with an empty
                        // value, the same shape as when the setting is off.
                        if (activity.wordIndex.equals("aaa")) {
                            WeChatActivity.currentMessage = new WeChatMessage();
                            WeChatActivity.currentMessage.setFromTeacher(true);
                            WeChatActivity.currentMessage.setLevel(3);
                            WeChatActivity.currentMessage.setValue("");
                            WeChatActivity.currentMessage.setName(answer);
                            WeChatActivity.currentMessage.setIndex(activity.teacherHead);
                            WeChatActivity.messages.add(WeChatActivity.currentMessage);
                        } else {
                            // Otherwise two messages are added in order: first the answer at level
                            // 1 with wordIndex as its value, then the word itself at level 3 with
                            // the same value. The list grows by 2, and the selection below lands
                            // on the word.
                            WeChatActivity.currentMessage = new WeChatMessage();
                            WeChatActivity.currentMessage.setFromTeacher(true);
                            WeChatActivity.currentMessage.setLevel(1);
                            WeChatActivity.currentMessage.setName(answer);
                            WeChatActivity.currentMessage.setValue(activity.wordIndex);
                            WeChatActivity.currentMessage.setIndex(activity.teacherHead);
                            WeChatActivity.messages.add(WeChatActivity.currentMessage);//一条信息集合中
                            WeChatActivity.currentMessage = new WeChatMessage();
                            WeChatActivity.currentMessage.setFromTeacher(true);
                            WeChatActivity.currentMessage.setLevel(3);
                            WeChatActivity.currentMessage.setValue(activity.wordIndex);
                            WeChatActivity.currentMessage.setName(activity.word);
                            WeChatActivity.currentMessage.setIndex(activity.teacherHead);
                            WeChatActivity.messages.add(WeChatActivity.currentMessage);
                        }
                    } else {//关闭点译功能
                        WeChatActivity.currentMessage = new WeChatMessage();
                        WeChatActivity.currentMessage.setFromTeacher(true);
                        WeChatActivity.currentMessage.setLevel(3);
                        WeChatActivity.currentMessage.setName(answer);
                        WeChatActivity.currentMessage.setIndex(activity.teacherHead);

                        WeChatActivity.messages.add(WeChatActivity.currentMessage);
                    }

                } catch (Exception e) {
                    // Parse and speech errors are logged at verbose level only, and the user sees
                    // no error.
                    Log.v("catch", "" + e.getMessage());
                }
                // Runs after the try even when parsing failed, so the view always matches the
                // list.
                activity.chatAdapter.notifyDataSetChanged();
                activity.chatList.setSelection(WeChatActivity.messages.size() - 1);
                break;
            case 2:
                // The full path is storageRoot followed by the static cachePath. It is printed and
                // then played.
                System.out.println("" + activity.storageRoot + WeChatActivity.cachePath);
                WeChatActivity.playAudio(activity.storageRoot + WeChatActivity.cachePath);
                break;
            case 3:
                Toast.makeText(activity, activity.getString(R.string.no_network_connection), Toast.LENGTH_LONG).show();
                break;
            case 5:
                try {
                    // Only Content is needed here. Bad JSON or a missing key leaves the input box
                    // unchanged.
                    JSONObject json = new JSONObject(activity.teacherLabel);
                    String content = json.getString("Content");
                    activity.inputView.setText(content);
                } catch (Exception e) {
                    Log.v("catch", "" + e.getMessage());
                }
                break;
        }
    }
}
