/*
 * Settings contract read by ChatSdkHelper: subclasses validate credentials, store the sound,
 * vibrate and speaker switches, and supply the saved username and password. The non-abstract flags
 * default to debug, sandbox, auto-accept, roster and delivery receipts off and read receipts on,
 * and a subclass may override any of them.
 */
package com.zenviren.app.chat;

/**
 * 聊天配置
 */
public abstract class ChatSettings {
	
	public boolean isDebugMode() {
		return false;
	}
	
	public abstract boolean isValidUsername(String username);
	
	public abstract boolean isValidPassword(String password);
	
	public abstract void setNotifyBySoundAndVibrate(boolean notify);
	
	public abstract boolean isNotifyBySoundAndVibrate();
	
	public abstract void setNoticeBySound(boolean enabled);
	
	public abstract boolean isNoticeBySound();
	
	public abstract void setNoticedByVibrate(boolean enabled);
	
	public abstract boolean isNoticedByVibrate();
	
	public abstract void setUseSpeaker(boolean use);
	
	public abstract boolean isUseSpeaker();
	
	public abstract String getUsername();
	
	public abstract String getPassword();
	
	public boolean isSandboxMode() {
		return false;
	}
	
	public boolean isAcceptInvitationAlways() {
		return false;
	}
	
	public boolean isUseRoster() {
		return false;
	}
	
	public boolean isRequireAck() {
		return true;
	}
	
	public boolean isRequireDeliveryAck() {
		return false;
	}
	
}
