/*
 * Click handler that jumps the chat list to its last message, using the size of the shared static
 * message list.
 */
package com.velrifen.viki.activity;

import android.view.View;

class WeChatScrollToEndListener implements View.OnClickListener {

    final WeChatActivity activity;

    WeChatScrollToEndListener(WeChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.chatList.setSelection(WeChatActivity.messages.size() - 1);
    }
}
