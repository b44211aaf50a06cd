/*
 * Sends the typed chat text when Enter is pressed. Non-empty input becomes a learner message, not
 * from the teacher and at level 2, added to the shared static message list. The list is then
 * redrawn and scrolled to the end. sendTask runs on a new thread with the text left in
 * activity.content. Empty input sends nothing.
 */
package com.velrifen.viki.activity;

import android.view.KeyEvent;
import android.view.View;

import com.velrifen.viki.model.WeChatMessage;

class WeChatKeyListener implements View.OnKeyListener {

    final WeChatActivity activity;

    WeChatKeyListener(WeChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            // A fresh currentMessage and appKey "0" are set even when the input turns out to be
            // empty.
            WeChatActivity.currentMessage = new WeChatMessage();
            activity.appKey = "0";
            String content = activity.inputView.getText().toString();
            if (!content.equals("")) {
                activity.inputView.setText("");
                WeChatActivity.currentMessage.setFromTeacher(false);
                WeChatActivity.currentMessage.setLevel(2);
                WeChatActivity.currentMessage.setName(content);
                WeChatActivity.currentMessage.setIndex(activity.teacherHead);
                WeChatActivity.messages.add(WeChatActivity.currentMessage);
                activity.chatList.setAdapter(activity.chatAdapter);
                // 数据源改变后刷新适配器
                activity.chatAdapter.notifyDataSetChanged();
                // 设置选择位置
                activity.chatList.setSelection(WeChatActivity.messages.size() - 1);
                activity.content = content;
                new Thread(activity.sendTask).start();
            }
        }


        // Returning false lets the key reach other handlers. Enter is handled for both key down
        // and key up, but the field is already empty on the second pass.
        return false;
    }
}
