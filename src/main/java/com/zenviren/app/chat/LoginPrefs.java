/*
 * Chat settings backed by the "zenviren" preferences file. The notification, sound, vibrate and
 * speaker switches are written with commit and read back with on-by-default values. Sound and
 * vibrate are stored as ints 1 or 0, not booleans. The username and password are only read here.
 */
package com.zenviren.app.chat;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 聊天配置，保存在SharedPreferences（"zenviren"）中
 */
public class LoginPrefs extends ChatSettings {
    protected Context context;
    private SharedPreferences prefs;

    public LoginPrefs(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("zenviren", Context.MODE_PRIVATE);
    }

    @Override
    public boolean isValidUsername(String username) {
        // Any non-empty string passes; no format is checked.
        return username.length() > 0;
    }

    /**
     * null is accepted, so logout can clear the cached password.
     */
    @Override
    public boolean isValidPassword(String password) {
        return password == null || password.length() > 0;
    }

    @Override
    public void setNotifyBySoundAndVibrate(boolean notify) {
        // commit writes synchronously, so the value is stored before the call returns.
        prefs.edit().putBoolean("chat_notify", notify).commit();
    }

    @Override
    public boolean isNotifyBySoundAndVibrate() {
        return prefs.getBoolean("chat_notify", true);
    }

    @Override
    public void setNoticeBySound(boolean enabled) {
        // Stored as an int; reading treats any value other than 1 as off and a missing key as on.
        prefs.edit().putInt("message_config0", enabled ? 1 : 0).commit();
    }

    @Override
    public boolean isNoticeBySound() {
        return prefs.getInt("message_config0", 1) == 1;
    }

    @Override
    public void setNoticedByVibrate(boolean enabled) {
        prefs.edit().putInt("message_config3", enabled ? 1 : 0).commit();
    }

    @Override
    public boolean isNoticedByVibrate() {
        return prefs.getInt("message_config3", 1) == 1;
    }

    @Override
    public void setUseSpeaker(boolean use) {
        prefs.edit().putBoolean("chat_speaker", use).commit();
    }

    @Override
    public boolean isUseSpeaker() {
        return prefs.getBoolean("chat_speaker", true);
    }

    @Override
    public String getUsername() {
        // Null when nothing is saved under hx_username.
        return prefs.getString("hx_username", null);
    }

    @Override
    public String getPassword() {
        return prefs.getString("hx_password", null);
    }
}
