/*
 * Long-press handler for the chat list. It passes the pressed row to the activity's options menu
 * and stores that message's text as selectedText.
 */
package com.velrifen.viki.activity;

import android.view.View;
import android.widget.AdapterView;

import com.velrifen.viki.model.WeChatMessage;

class WeChatItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final WeChatActivity activity;

    WeChatItemLongClickListener(WeChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

        activity.optionsMenu.handleItemLongClick(view, position);
        activity.selectedText = ((WeChatMessage) WeChatActivity.messages.get(position)).getName();
        // Returning false leaves the event unconsumed, so the list may still treat the press as a
        // normal click.
        return false;
    }
}
