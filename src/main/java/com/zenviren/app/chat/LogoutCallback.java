/*
 * Wraps the caller's callback for ChatSdkHelper.logout. Error and progress pass straight through,
 * while success first asks the owner to clear its stored password and then reports success. A null
 * callback is allowed.
 */
package com.zenviren.app.chat;

import com.easemob.EMCallBack;

/**
 * 退出后回调
 */
class LogoutCallback implements EMCallBack {
    final ChatSdkHelper owner;
    private final EMCallBack callback;

    LogoutCallback(ChatSdkHelper chatSdk, EMCallBack callback) {
        owner = chatSdk;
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
        owner.setPassword(null);
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
