/*
 * Feeds a chat ListView from one EMConversation, drawing each message as a sent or received row,
 * and turns the control texts addfriend, confirmedfriend and deletefriend, plus one fixed notice
 * text, into special prompts instead of ordinary bubbles. getView picks the row, reuses a
 * ViewHolder kept as the view tag, and passes ordinary text to bindTextMessage, which either shows
 * the send status or starts the send. Sending goes through EMChatManager with a SendCallback; its
 * result returns to the UI thread through updateMessageTime and onSendFinished, ending in
 * notifyDataSetChanged and a fresh bind. The listeners created here keep the adapter and read its
 * context, activity, friend, conversation and clipboard.
 */
package com.zenviren.app.chat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.ClipboardManager;
import android.text.Html;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.avos.avoscloud.LogUtil;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.util.DateUtils;
import com.zenviren.app.BaseApplication;
import com.zenviren.app.R;
import com.zenviren.app.beans.Article;
import com.zenviren.app.database.LocalStore;

import java.util.Date;

public class MessageAdapter extends BaseAdapter {

	/**
	 * View type ids returned by getItemViewType; direction and the is_voice_call attribute pick
	 * one of these four. Each must stay below the 14 returned by getViewTypeCount.
	 */
	private static final int TYPE_SEND_TEXT = 1;

	private static final int TYPE_RECEIVE_TEXT = 0;
	private static final int TYPE_SEND_CALL = 12;
	private static final int TYPE_RECEIVE_CALL = 13;

	public static final String IMAGE_DIR = "chat/image/";
	public static final String AUDIO_DIR = "chat/audio/";
	public static final String VIDEO_DIR = "chat/video";

	private LayoutInflater inflater;

	/**
	 * Conversation with the friend, looked up by the friend's summary; every count and position in
	 * this adapter indexes into it.
	 */
	EMConversation conversation;
	Activity activity;
	Context context;
	Article friend;
	/**
	 * Used by MessageMenuListener to copy a message's text.
	 */
	ClipboardManager clipboard;

	/**
	 * The context must be an Activity, because it is cast for runOnUiThread and the listeners use
	 * it for dialogs and results; any other Context makes this cast throw ClassCastException.
	 */
	public MessageAdapter(Context context, Article friend, int chatType) {
		clipboard = (ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		this.context = context;
		inflater = LayoutInflater.from(context);
		activity = (Activity) context;
		this.friend = friend;
		conversation = EMChatManager.getInstance().getConversation(
				friend.getSummary());
	}

	/**
	 * Only RECEIVE messages get the received layout; every other direction gets the sent layout.
	 * With a null parent, layout params from the XML root are not applied.
	 */
	private View createRowView(EMMessage message, int position) {
		if (message.direct == EMMessage.Direct.RECEIVE) {
			return inflater.inflate(R.layout.row_received_message, null);
		} else {
			return inflater.inflate(R.layout.row_sent_message, null);
		}
	}

	/**
	 * 绑定文字消息
	 */
	private void bindTextMessage(EMMessage message, ViewHolder holder,
			final int position) {
		// The body is cast to TextMessageBody, so only text messages may come here; getView
		// ensures this through skipBinding. The long-press listener keeps the position as it was
		// at bind time.
		TextMessageBody txtBody = (TextMessageBody) message.getBody();
		Spannable span = ChatTextFormatter.format(context,
				txtBody.getMessage());
		holder.contentText.setText(span, TextView.BufferType.SPANNABLE);
		holder.contentText.setOnLongClickListener(new MessageLongClickListener(
				this, position));

		// Only sent messages show progress or a status icon; the icon shown on FAIL is the view
		// that getView makes clickable for a resend.
		if (message.direct == EMMessage.Direct.SEND) {
			switch (message.status) {
			case SUCCESS: // 发送成功
				holder.sendingProgress.setVisibility(View.GONE);
				holder.statusImage.setVisibility(View.GONE);
				break;
			case FAIL: // 发送失败
				holder.sendingProgress.setVisibility(View.GONE);
				holder.statusImage.setVisibility(View.VISIBLE);
				break;
			case INPROGRESS: // 发送中
				holder.sendingProgress.setVisibility(View.VISIBLE);
				holder.statusImage.setVisibility(View.GONE);
				break;
			// Any status other than the three above calls sendMessage from inside the bind, so
			// merely drawing such a message starts sending it.
			default:
				sendMessage(message, holder);
			}
		}
	}

	/**
	 * SendCallback calls this from the SDK's callback; the view updates are posted through
	 * runOnUiThread because views may only be changed on the UI thread.
	 */
	final void onSendFinished(final EMMessage message, final ViewHolder holder) {

		activity.runOnUiThread(new SendStatusRunnable(this, message, holder));
	}

	/**
	 * Used after a deletion so the list reads the count and positions again.
	 */
	public void refresh() {

		notifyDataSetChanged();
	}

	/**
	 * Positions index straight into the conversation, so they shift after any removal; listeners
	 * that keep a position resolve it again when clicked.
	 */
	public EMMessage getMessage(int position) {

		return conversation.getMessage(position);
	}

	/**
	 * 发送消息
	 */
	public void sendMessage(final EMMessage message, final ViewHolder holder) {
		// The row switches to the sending state before the SDK call so it shows at once; the start
		// time taken here is later handed to updateMessageTime by SendCallback on both success and
		// error.
		holder.statusImage.setVisibility(View.GONE);
		holder.sendingProgress.setVisibility(View.VISIBLE);

		final long time = System.currentTimeMillis();
		EMChatManager.getInstance().sendMessage(message,
				new SendCallback(this, message, time, holder));
	}

	@Override
	public int getCount() {
		return conversation.getMsgCount();
	}

	@Override
	public Object getItem(int position) {
		return getMessage(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change when earlier messages are deleted.
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Example: a received message with is_voice_call true gives TYPE_RECEIVE_CALL (13); a sent
		// plain message gives TYPE_SEND_TEXT (1). Because direction is part of the type, a
		// recycled convertView always carries the same sent or received layout that createRowView
		// would inflate.
		EMMessage message = conversation.getMessage(position);
		if (message.getBooleanAttribute("is_voice_call",
				false))
			return message.direct == EMMessage.Direct.RECEIVE ? TYPE_RECEIVE_CALL
					: TYPE_SEND_CALL;
		else {
			return message.direct == EMMessage.Direct.RECEIVE ? TYPE_RECEIVE_TEXT
					: TYPE_SEND_TEXT;
		}

	}

	@Override
	public int getViewTypeCount() {
		// ListView requires each value from getItemViewType to be below this count; the largest
		// type used is 13, so 14 is the smallest count that fits.
		return 14;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final EMMessage message = getMessage(position);
		EMMessage.ChatType chatType = message.getChatType();
		ViewHolder holder;
		// A row is inflated only when no recycled view is offered; the holder travels with the
		// view as its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = createRowView(message, position);

			// Only text messages get the four base views looked up here, and a recycled view keeps
			// the ones found when it was first made.
			if (message.getType() == EMMessage.Type.TXT) {
				try {
					holder.sendingProgress = (ProgressBar) convertView
							.findViewById(R.id.pb_sending);
					holder.statusImage = (ImageView) convertView
							.findViewById(R.id.msg_status);
					holder.contentText = (TextView) convertView
							.findViewById(R.id.tv_chatcontent);
					holder.contentLayout = (LinearLayout) convertView
							.findViewById(R.id.chat_ll);
				}  catch (Exception e) {
				}
			}

			convertView.setTag(holder);
		} else {
			// The optional holder fields are reassigned below on every bind, because a recycled
			// row may have shown a different kind of message.
			holder = (ViewHolder) convertView.getTag();
		}
		// messages that only carry a friend operation are not displayed
		boolean skipBinding = message.getType() != EMMessage.Type.TXT;
		// A row without a text body, or whose text matches any entry of ErrorMessages.messages,
		// skips all bindings below, and the row keeps only its timestamp.
		for (int i = 0; !skipBinding && i < ErrorMessages.messages.length; i++) {
			// The cast runs only for text messages: for any other type skipBinding starts true and
			// the loop body never executes.
			if (ErrorMessages.messages[i].equals(((TextMessageBody) message
					.getBody()).getMessage())) {
				skipBinding = true;
			}

		}
		if (skipBinding) {

			LogUtil.log.d("ios\u597d\u53cb\u64cd\u4f5c\uff0c\u5ffd\u7565");

		} else {

			// Each special text uses its own set of the row's subviews, and each branch sets the
			// visibility of every view it touches, since a recycled row may still show views from
			// an earlier message.
			if (((TextMessageBody) message.getBody()).getMessage().equals(
					"addfriend")) {
				// A sent addfriend hides the normal bubble and the done button and shows only the
				// addfriend image.
				if (message.direct == EMMessage.Direct.SEND) {
					holder.sentLayout = (RelativeLayout) convertView
							.findViewById(R.id.sent_rl);
					holder.addFriendImage = (ImageView) convertView
							.findViewById(R.id.addfriend);
					holder.sendDoneButton = (ImageButton) convertView
							.findViewById(R.id.donetseeagain_send);
					holder.sendDoneButton.setVisibility(View.GONE);
					holder.sentLayout.setVisibility(View.GONE);
					holder.addFriendImage.setVisibility(View.VISIBLE);
				} else if (message.direct == EMMessage.Direct.RECEIVE) {
					// A received addfriend hides the bubble and the other prompts; its accept
					// prompt runs ConfirmFriendListener when tapped.
					holder.receiveLayout = (RelativeLayout) convertView
							.findViewById(R.id.receive_rl);
					holder.confirmFriendText = (TextView) convertView
							.findViewById(R.id.confirmfriend);
					holder.receiveDoneButton = (ImageView) convertView
							.findViewById(R.id.donetseeagain_receive);
					holder.receiveDoneButton.setVisibility(View.GONE);
					holder.receiveLayout.setVisibility(View.GONE);
					holder.deleteFriendText = (TextView) convertView
							.findViewById(R.id.deletefriend);
					holder.deleteFriendText.setVisibility(View.GONE);
					// With friendTab equal to 1, no accept prompt is shown.
					if (BaseApplication.friendTab == 1) {
						holder.confirmFriendText.setVisibility(View.GONE);
					} else {
						holder.confirmFriendText.setVisibility(View.VISIBLE);
						if (friend.getTitle().contains("\u7537")) {
						}
						holder.confirmFriendText
								.setText(Html
										.fromHtml("<font color=\"#44576e\" size=\"18\">\u5bf9\u65b9\u60f3\u548c\u4f60\u6210\u4e3a" +
												"\u77e5\u5df1,\u662f\u5426</font> </br> <font color=\"#e6bd4d\" size=\"15\">" +
												"\u63a5\u53d7</font>"));
					}
					// The listener is attached even when friendTab hides the prompt; a view that
					// is GONE receives no clicks.
					holder.confirmFriendText
							.setOnClickListener(new ConfirmFriendListener(this, holder));
				}

			} else if (((TextMessageBody) message.getBody()).getMessage()
					.equals("confirmedfriend")) {

				// A confirmedfriend row shows only the setfriend text, whose click opens the
				// remark dialog through SetRemarkListener.
				holder.receiveLayout = (RelativeLayout) convertView
						.findViewById(R.id.receive_rl);
				holder.setFriendText = (TextView) convertView
						.findViewById(R.id.setfriend);
				holder.confirmFriendText = (TextView) convertView
						.findViewById(R.id.confirmfriend);
				holder.receiveDoneButton = (ImageView) convertView
						.findViewById(R.id.donetseeagain_receive);
				holder.receiveDoneButton.setVisibility(View.GONE);
				holder.receiveLayout.setVisibility(View.GONE);
				holder.setFriendText.setVisibility(View.VISIBLE);
				holder.confirmFriendText.setVisibility(View.GONE);
				holder.deleteFriendText = (TextView) convertView
						.findViewById(R.id.deletefriend);
				holder.deleteFriendText.setVisibility(View.GONE);
				// humanPronoun keeps its first value unless the friend's title contains the tested
				// character; SaveRemarkListener can change the title, which changes this choice on
				// the next bind.
				String humanPronoun = "\u5979";
				if (friend.getTitle().contains("\u7537")) {
					humanPronoun = "\u4ed6";
				}
				holder.setFriendText
						.setText(Html
								.fromHtml("<font color=\"#44576e\" size=\"18\">\u4f60\u4eec\u5df2\u6210\u4e3a\u77e5\u5df1\uff0c\u4f60\u53ef\u4ee5\u9a6c\u4e0a" +
										"\u4e3a"+humanPronoun+"</font> </br> <font color=\"#e6bd4d\" size=\"15\">" +
										"\u8bbe\u7f6e\u5907\u6ce8</font>"));

				holder.setFriendText
						.setOnClickListener(new SetRemarkListener(this));

			} else if (((TextMessageBody) message.getBody()).getMessage()
					.equals("deletefriend")) {

				// A deletefriend row shows only the deletefriend text.
				holder.receiveLayout = (RelativeLayout) convertView
						.findViewById(R.id.receive_rl);
				holder.setFriendText = (TextView) convertView
						.findViewById(R.id.setfriend);
				holder.confirmFriendText = (TextView) convertView
						.findViewById(R.id.confirmfriend);
				holder.deleteFriendText = (TextView) convertView
						.findViewById(R.id.deletefriend);
				holder.receiveDoneButton = (ImageView) convertView
						.findViewById(R.id.donetseeagain_receive);
				holder.receiveDoneButton.setVisibility(View.GONE);
				holder.receiveLayout.setVisibility(View.GONE);
				holder.setFriendText.setVisibility(View.GONE);
				holder.confirmFriendText.setVisibility(View.GONE);
				holder.deleteFriendText.setVisibility(View.VISIBLE);

				// Binding this row also deletes the local conversation for the current user id and
				// the friend's topic id, then the friend's records in tbl_addfriend,
				// tbl_confirmedfriend and tbl_deletedfriend; as this runs inside getView, it
				// repeats each time the row is bound.
				LocalStore localStore = new LocalStore(context);
				localStore.deleteConversation(
						BaseApplication.currentUser.getUserId(),
						friend.getTopicId());
				localStore.removeFriendRecord("tbl_addfriend",
						"inviter",
						"owner_id", friend);
				localStore.removeFriendRecord(
						"tbl_confirmedfriend",
						"invitee",
						"owner_id", friend);
				localStore.removeFriendRecord(
						"tbl_deletedfriend",
						"friend", "owner_id",
						friend);

			} else if (((TextMessageBody) message.getBody()).getMessage()
					.equals("\u5bf9\u65b9\u65e0\u6cd5\u518d\u5411\u4f60\u53d1\u9001\u6d88\u606f\uff0c\u4f60\u53ef\u4ee5\u5c1d\u8bd5")) {

				// For this fixed notice text, a sent copy shows only the done button, which
				// returns the friend to the caller through FriendResultListener; a received copy
				// shows only the receive-side done image, with no listener.
				if (message.direct == EMMessage.Direct.SEND) {
					holder.sentLayout = (RelativeLayout) convertView
							.findViewById(R.id.sent_rl);
					holder.addFriendImage = (ImageView) convertView
							.findViewById(R.id.addfriend);
					holder.sendDoneButton = (ImageButton) convertView
							.findViewById(R.id.donetseeagain_send);
					holder.sentLayout.setVisibility(View.GONE);
					holder.addFriendImage.setVisibility(View.GONE);
					holder.sendDoneButton.setVisibility(View.VISIBLE);
					holder.sendDoneButton
							.setOnClickListener(new FriendResultListener(this));

				} else if (message.direct == EMMessage.Direct.RECEIVE) {
					holder.receiveLayout = (RelativeLayout) convertView
							.findViewById(R.id.receive_rl);
					holder.setFriendText = (TextView) convertView
							.findViewById(R.id.setfriend);
					holder.confirmFriendText = (TextView) convertView
							.findViewById(R.id.confirmfriend);
					holder.deleteFriendText = (TextView) convertView
							.findViewById(R.id.deletefriend);
					holder.receiveDoneButton = (ImageView) convertView
							.findViewById(R.id.donetseeagain_receive);
					holder.receiveLayout.setVisibility(View.GONE);
					holder.setFriendText.setVisibility(View.GONE);
					holder.confirmFriendText.setVisibility(View.GONE);
					holder.deleteFriendText.setVisibility(View.GONE);
					holder.receiveDoneButton.setVisibility(View.VISIBLE);

				}

			} else {

				// Ordinary text: sent messages outside group chat show the bubble with read and
				// delivery state, and the other branch sets up the received views.
				if (message.direct == EMMessage.Direct.SEND
						&& chatType != EMMessage.ChatType.GroupChat) {

					holder.sentLayout = (RelativeLayout) convertView
							.findViewById(R.id.sent_rl);
					holder.addFriendImage = (ImageView) convertView
							.findViewById(R.id.addfriend);
					holder.sendDoneButton = (ImageButton) convertView
							.findViewById(R.id.donetseeagain_send);
					holder.sentLayout.setVisibility(View.VISIBLE);
					holder.addFriendImage.setVisibility(View.GONE);
					holder.sendDoneButton.setVisibility(View.GONE);

					holder.ackText = (TextView) convertView
							.findViewById(R.id.tv_ack);
					holder.deliveredText = (TextView) convertView
							.findViewById(R.id.tv_delivered);
					// The receipt views are looked up and checked for null before use. Example:
					// not acked but delivered shows tv_delivered; acked hides it, and so does not
					// yet delivered.
					if (holder.ackText != null) {
						if (message.isAcked) {
							if (holder.deliveredText != null) {
								holder.deliveredText.setVisibility(View.INVISIBLE);
							}
						} else {
							// not read yet: show whether it was delivered
							if (holder.deliveredText != null) {
								if (message.isDelivered) {
									holder.deliveredText
											.setVisibility(View.VISIBLE);
								} else {
									holder.deliveredText
											.setVisibility(View.INVISIBLE);
								}
							}
						}
					}

				} else {
					holder.receiveLayout = (RelativeLayout) convertView
							.findViewById(R.id.receive_rl);
					holder.setFriendText = (TextView) convertView
							.findViewById(R.id.setfriend);
					holder.confirmFriendText = (TextView) convertView
							.findViewById(R.id.confirmfriend);
					holder.deleteFriendText = (TextView) convertView
							.findViewById(R.id.deletefriend);
					holder.receiveDoneButton = (ImageView) convertView
							.findViewById(R.id.donetseeagain_receive);
					holder.receiveLayout.setVisibility(View.VISIBLE);
					holder.setFriendText.setVisibility(View.GONE);
					holder.confirmFriendText.setVisibility(View.GONE);
					holder.deleteFriendText.setVisibility(View.GONE);
					holder.receiveDoneButton.setVisibility(View.GONE);

					// send a read receipt for unacknowledged text and location messages
					if (!message
							.getBooleanAttribute(
									"is_voice_call", false)) {
						if (message.getType() == EMMessage.Type.TXT
								|| message.getType() == EMMessage.Type.LOCATION) {
							// Receipts go out only in one-to-one chats and only while isAcked is
							// false; a failure is printed and the row is still drawn.
							if (!message.isAcked
									&& chatType != EMMessage.ChatType.GroupChat) {
								try {
									EMChatManager.getInstance()
									.ackMessageRead(message.getFrom(), message.getMsgId());
								} catch (Exception e) {
									e.printStackTrace();
								}

							}
						}

					}
				}

				// Call messages skip bindTextMessage, so their text and send status are not set
				// here.
				if (!message.getBooleanAttribute(
						"is_voice_call", false))
					bindTextMessage(message, holder, position);

				// tapping the status icon of a sent message offers a resend
				if (message.direct == EMMessage.Direct.SEND) {
					// The listener keeps the position from this bind; ResendConfirmListener later
					// passes it on through ChatActivity.messageIndex.
					View statusView = convertView
							.findViewById(R.id.msg_status);
					statusView.setOnClickListener(new ResendDialogListener(this, position));
				}
			}

		}

		// Runs for every row, skipped ones included. The first row always shows its time; a later
		// row shows it only when DateUtils.isCloseEnough finds it not close to the previous
		// message.
		TextView timestamp = (TextView) convertView
				.findViewById(R.id.timestamp);
		if (position == 0) {
			timestamp.setText(DateUtils.getTimestampString(new Date(message
					.getMsgTime())));
			timestamp.setVisibility(View.VISIBLE);
		} else {
			// hide the time when it is close to the previous message
			EMMessage prevMessage = getMessage(position - 1);
			if (DateUtils.isCloseEnough(message.getMsgTime(),
					prevMessage.getMsgTime())) {
				timestamp.setVisibility(View.GONE);
			} else {
				timestamp.setText(DateUtils.getTimestampString(new Date(
						message.getMsgTime())));
				timestamp.setVisibility(View.VISIBLE);
			}
		}
		return convertView;
	}

	/**
	 * Like onSendFinished, this posts to the UI thread; SendCallback passes the time taken when
	 * sending began.
	 */
	void updateMessageTime(final EMMessage message, final long timestamp) {
		activity.runOnUiThread(new UpdateTimeRunnable(this, timestamp, message));
	}
}
