/*
 * Forwards SDK connection events to its ChatSdkHelper owner: a disconnect with code -1014 becomes
 * onConflict, and every other code goes to onDisconnect with the code.
 */
package com.zenviren.app.chat;

import com.easemob.EMConnectionListener;

class ChatConnectionListener implements EMConnectionListener {
    final ChatSdkHelper owner;

    ChatConnectionListener(ChatSdkHelper chatSdk) {
        owner = chatSdk;
    }

    @Override
    public void onConnected() {
        owner.onConnected();
    }

    @Override
    public void onDisconnected(int errorCode) {
        // -1014: 账号在别处登录
        if (errorCode == -1014) {
            owner.onConflict();
        } else {
            owner.onDisconnect(errorCode);
        }
    }
}
