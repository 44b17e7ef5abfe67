// Stand-in for the Easemob IM SDK: in-process, no server. Keeps the chat options as set.
package com.easemob.chat;

/**
 * Stores each option in a private field that nothing reads, so no setting here changes how chats,
 * receipts or notifications behave.
 */
public class EMChatOptions {
	private boolean acceptInvitationAlways, useRoster, notifyBySoundAndVibrate, noticeBySound,
			noticedByVibrate, useSpeaker, requireAck, requireDeliveryAck;
	private OnNotificationClickListener notificationClickListener;
	private OnMessageNotifyListener messageNotifyListener;

	public void setAcceptInvitationAlways(boolean value) {
		acceptInvitationAlways = value;
	}

	public void setUseRoster(boolean value) {
		useRoster = value;
	}

	public void setNotifyBySoundAndVibrate(boolean value) {
		notifyBySoundAndVibrate = value;
	}

	public void setNoticeBySound(boolean value) {
		noticeBySound = value;
	}

	public void setNoticedByVibrate(boolean value) {
		noticedByVibrate = value;
	}

	public void setUseSpeaker(boolean value) {
		useSpeaker = value;
	}

	public void setRequireAck(boolean value) {
		requireAck = value;
	}

	public void setRequireDeliveryAck(boolean value) {
		requireDeliveryAck = value;
	}

	public void setOnNotificationClickListener(OnNotificationClickListener listener) {
		notificationClickListener = listener;
	}

	public void setNotifyText(OnMessageNotifyListener listener) {
		messageNotifyListener = listener;
	}
}
