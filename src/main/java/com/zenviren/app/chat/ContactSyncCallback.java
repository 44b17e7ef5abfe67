/*
 * Wraps an SDK callback for a ChatManager operation. Errors and progress pass straight through. On
 * success it first sets the owner's contact map to null and has the owner's settings clear
 * conversations, then informs the wrapped callback. A null callback is allowed and is simply
 * skipped.
 */
package com.zenviren.app.chat;

import com.easemob.EMCallBack;

class ContactSyncCallback implements EMCallBack {
    final ChatManager owner;
    private final EMCallBack callback;

    ContactSyncCallback(ChatManager chatManager, EMCallBack callback) {
        owner = chatManager;
        this.callback = callback;
    }

    @Override
    public void onError(int error, String errorMsg) {
        if (callback != null) {
            callback.onError(error, errorMsg);
        }
    }

    @Override
    public void onProgress(int progress, String status) {
        if (callback != null) {
            callback.onProgress(progress, status);
        }
    }

    @Override
    public void onSuccess() {
        owner.setContactMap(null);

        owner.getChatSettings().clearConversations();

        if (callback != null) {
            callback.onSuccess();
        }
    }

}
