/*
 * Runs a one-to-one text chat screen with a single peer, passed in the intent as a serialized
 * Article. On create it builds the views, rebuilds the chat SDK conversation from LocalStore rows,
 * and registers receivers for new messages, acks, delivery acks and friend-request actions. Typed
 * text goes through sendText, which adds it to the conversation, saves a Message2 row and queues
 * MessageSendTask on a two-thread executor, while fixed marker texts are only shown locally.
 * Friend state is shared with the rest of the app through static BaseApplication fields
 * (friendTab, currentMessage, unreadCount) and the static instance field. Menu choices and
 * CodeCallback codes set the blocked and notSeeAgain flags, which decide what back returns and
 * whether later texts are sent.
 */
package com.zenviren.app.chat;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.support.v4.view.ViewPager;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.Direct;
import com.easemob.chat.EMMessage.Status;
import com.easemob.chat.EMMessage.Type;
import com.easemob.chat.TextMessageBody;
import com.zenviren.app.BaseApplication;
import com.zenviren.app.R;
import com.zenviren.app.beans.Article;
import com.zenviren.app.beans.Message2;
import com.zenviren.app.beans.Topic;
import com.zenviren.app.callback.CodeCallback;
import com.zenviren.app.database.LocalStore;
import com.zenviren.app.task.AddFriendTask;
import com.zenviren.app.task.MessageSendTask;
import com.zenviren.app.views.ExpandGridView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ChatActivity extends BaseActivity implements OnClickListener,
		CodeCallback {
	public static final int REQUEST_CODE_3 = 3;
	public static final int REQUEST_CODE_5 = 5;
	public static final int REQUEST_CODE_6 = 6;
	public static final int REQUEST_CODE_7 = 7;
	public static final int REQUEST_CODE_8 = 8;
	public static final int REQUEST_CODE_9 = 9;
	public static final int REQUEST_CODE_10 = 10;
	/**
	 * Checked in onActivityResult; REQUEST_CODE_21 is the only other request code handled there.
	 */
	public static final int REQUEST_CODE_COPY = 11;
	public static final int REQUEST_CODE_12 = 12;
	public static final int REQUEST_CODE_13 = 13;
	public static final int REQUEST_CODE_14 = 14;
	public static final int REQUEST_CODE_15 = 15;
	public static final int REQUEST_CODE_16 = 16;
	public static final int REQUEST_CODE_17 = 17;
	public static final int REQUEST_CODE_18 = 18;
	public static final int REQUEST_CODE_19 = 19;
	public static final int REQUEST_CODE_20 = 20;
	public static final int REQUEST_CODE_21 = 21;
	public static final int REQUEST_CODE_23 = 23;
	public static final int REQUEST_CODE_24 = 24;
	public static final int REQUEST_CODE_25 = 25;
	public static final int MESSAGE_TYPE_1 = 1;
	public static final int MESSAGE_TYPE_2 = 2;
	public static final int MESSAGE_TYPE_3 = 3;
	public static final int MESSAGE_TYPE_4 = 4;
	public static final int MESSAGE_TYPE_5 = 5;
	public static final int MESSAGE_TYPE_6 = 6;
	public static final int MESSAGE_TYPE_7 = 7;
	public static final int CHAT_TYPE_1 = 1;
	public static final int CHAT_TYPE_2 = 2;
	/**
	 * Codes handled by onCode, alongside the literal codes 7200, 6200 and 1109 in the same switch.
	 */
	public static final int CODE_CONFIRMED_FRIEND = 201;
	public static final int CODE_FINISH = 202;
	public static final int CODE_REFRESH_NAME = 203;
	public static final String IMAGE_TAG = "EASEMOBIMG";
	private final int maxMessageCount = 20;
	private NewMessageReceiver newMessageReceiver;
	/**
	 * Receivers are built with the activity, registered in initConversation and onCreate, and
	 * unregistered in onDestroy.
	 */
	private BroadcastReceiver deliveryAckReceiver = new DeliveryAckReceiver(this);
	private BroadcastReceiver ackReceiver = new AckReceiver(this);
	private BroadcastReceiver friendRequestReceiver = new FriendRequestReceiver(this);
	private ClipboardManager clipboardManager;
	private WakeLock wakeLock;
	/**
	 * Shared by MessageSendTask and AddFriendTask, so at most two of them run at once; shut down
	 * in onDestroy.
	 */
	ExecutorService executor = Executors.newFixedThreadPool(2);
	private InputMethodManager inputMethodManager;
	public String titleText;
	boolean isActive = true;
	private int pendingIndex;
	TextView unreadMsgText;
	MessageAdapter chatAdapter;
	ProgressBar loadMoreProgress;
	boolean loadingMore;
	ListView messageList;
	View sendButton;
	PasteEditText inputEditText;
	View keyboardModeButton;
	private View keyboardLayout;
	private View voiceLayout;
	LinearLayout faceContainer;
	View moreLayout;
	ImageView emoticonsNormalButton;
	ImageView emoticonsCheckedButton;
	private ViewPager facePager;
	private List emojiNames;
	private Drawable[] drawables;
	private ImageButton menuButton;
	PopupWindow popupMenu;
	/**
	 * Cleared by the first add-friend menu click, so later clicks only show the marker again.
	 */
	boolean canRequestFriend = true;
	/**
	 * Id of the message added by sendPendingMessage, so the copy loop in initConversation skips
	 * it.
	 */
	private String lastMessageId;
	private String friendUsername;
	int chatType;
	EMConversation conversation;
	Article friend;
	private EMGroup group;
	private Topic topic;
	/**
	 * Set by onCode 1109. While true, sendText shows the fixed notice instead of sending, and back
	 * returns 3009 in session mode.
	 */
	private boolean notSeeAgain = false;
	/**
	 * Set in initConversation and cleared in onDestroy, so it points to the most recently created
	 * chat page.
	 */
	public static ChatActivity instance = null;
	/**
	 * Must hold a valid conversation index before resendMessage is called.
	 */
	public static int messageIndex;

	/**
	 * 对方发来一方文本消息
	 * 
	 * @param text
	 *            文本内容
	 */
	void addIncomingMessage(String text) {
		// The id and time both come from the current millis. The message is marked acked,
		// delivered and SUCCESS so it shows as a finished received message from the peer. Nothing
		// is written to LocalStore here.
		EMMessage message = EMMessage.createReceiveMessage(Type.TXT);
		message.direct = Direct.RECEIVE;
		message.setMsgId("" + Calendar.getInstance().getTimeInMillis());
		message.setMsgTime(Calendar.getInstance().getTimeInMillis());
		message.isAcked = true;
		message.isDelivered = true;
		message.status = EMMessage.Status.SUCCESS;
		message.addBody(new TextMessageBody(text));
		message.setFrom(friend.getSummary());
		conversation.addMessage(message);
		chatAdapter.refresh();
		messageList.setSelection(messageList.getCount() - 1);
	}

	/**
	 * 发送文本消息
	 * 
	 * @param content
	 *            文本内容
	 */
	private void sendText(String content) {
		// An empty string does nothing. The two fixed texts are checked before notSeeAgain, so
		// they stay local-only even in not-see-again mode.
		if (content.length() > 0) {
			// The marker is marked SUCCESS but gets no send task, and the input is not cleared.
			// The tbl_addfriend row stores the peer's topic id as owner_id and the current user as
			// inviter; initConversation later reads it back with hasRecord.
			if (content.equals("addfriend")) {
				EMMessage message = EMMessage
						.createSendMessage(EMMessage.Type.TXT);
				message.addBody(new TextMessageBody(content));
				// 添加通讯录username
				message.setReceipt(friend.getSummary());
				message.status = EMMessage.Status.SUCCESS;
				// 把messgage加到conversation中
				conversation.addMessage(message);
				// 通知adapter有消息变动
				chatAdapter.refresh();
				messageList.setSelection(messageList.getCount() - 1);
				LocalStore localStore = new LocalStore(this);
				localStore.insertRow("tbl_addfriend", new String[] { "alert" },
						new String[] { "addfriend" },
						new String[] { "owner_id", "inviter" },
						new int[] { friend.getTopicId(),
								BaseApplication.currentUser.getUserId() });
				return;
			}
			// This is the notice passed in by onCode 6200. It shows as a sent message but is
			// neither stored nor sent.
			if (content.equals("对方无法再向你发送消息，你可以尝试")) {
				EMMessage message = EMMessage
						.createSendMessage(EMMessage.Type.TXT);
				message.addBody(new TextMessageBody(content));
				// 添加通讯录username
				message.setReceipt(friend.getSummary());
				message.status = EMMessage.Status.SUCCESS;
				// 把messgage加到conversation中
				conversation.addMessage(message);
				// 通知adapter有消息变动
				chatAdapter.refresh();
				messageList.setSelection(messageList.getCount() - 1);
				return;
			}
			// Normal path: only this branch clears the input, saves the text and hands it to
			// MessageSendTask.
			if (!notSeeAgain) {
				EMMessage message = EMMessage
						.createSendMessage(EMMessage.Type.TXT);
				message.addBody(new TextMessageBody(content));
				// 添加通讯录username
				message.setReceipt(friend.getSummary());
				// 把messgage加到conversation中
				conversation.addMessage(message);
				// 通知adapter有消息变动
				chatAdapter.refresh();
				messageList.setSelection(messageList.getCount() - 1);
				inputEditText.setText("");
				// Message2 mapping: type is the sender (current user), count is the receiver (peer
				// topic id), title is the text, content is "txt", and timestamp and url hold the
				// SDK time and id. addStoredMessages later sees type equal to the current user and
				// rebuilds the row as sent.
				Message2 msg = new Message2();
				msg.setType(BaseApplication.currentUser
						.getUserId());
				msg.setCount(friend.getTopicId());
				msg.setTitle(content);
				msg.setContent("txt");
				msg.setTimestamp(message.getMsgTime());
				msg.setUrl(message.getMsgId());
				// The row is saved before the task is queued on the executor.
				new LocalStore(this).insertMessage(msg);
				new MessageSendTask(this, friend).executeOnExecutor(executor, msg);
			} else {
				// In not-see-again mode the text is dropped: nothing is stored or sent, and the
				// fixed notice appears as an incoming message.
				addIncomingMessage("对方无法再向你发送消息，你可以尝试");
				chatAdapter.refresh();
				messageList.setSelection(chatAdapter.getCount() - 1);
				inputEditText.setText("");
			}

		}
	}

	// GridView初始化
	private View createExpressionView(int page) {
		// With 35 names, page 1 takes subList(0, 20) (ee_1 to ee_20) and page 2 takes ee_21 to
		// ee_35. Any other page number gets only the delete key.
		View view = View.inflate(this, R.layout.expression_gridview, null);
		ExpandGridView gv = (ExpandGridView) view.findViewById(R.id.gridview);
		List list = new ArrayList();
		if (page == 1) {
			list.addAll(emojiNames.subList(0, 20));
		} else if (page == 2) {
			list.addAll(emojiNames.subList(20, emojiNames.size()));
		}
		// The delete key is always the last cell, so page 1 has 21 cells and page 2 has 16.
		list.add("delete_expression");
		final ExpressionAdapter expressionAdapter = new ExpressionAdapter(this,
				1, list);
		gv.setAdapter(expressionAdapter);
		gv.setOnItemClickListener(new ExpressionClickListener(this, expressionAdapter));
		return view;
	}

	private void initConversation() {
		// Must run after initViews, because the emoticon buttons, messageList and unreadMsgText
		// used below are found there.
		ChatActivity.instance = this;
		emoticonsNormalButton.setOnClickListener(this);
		emoticonsCheckedButton.setOnClickListener(this);
		clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// The wake lock is released in onPause whenever it is held.
		wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE))
				.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "demo");
		// Falls back to CHAT_TYPE_1 when the extra is missing; the value is passed to
		// MessageAdapter.
		chatType = this.getIntent().getIntExtra("chatType", CHAT_TYPE_1);
		// 获取用户

		friend = (Article) getIntent().getExtras().getSerializable("friend");
		// friend.getSummary() is used throughout as the peer's chat username: it is the
		// conversation key, the receipt and the hx_username column value.
		TextView name = (TextView) this.findViewById(R.id.name);
		name.setText(friend.getTitle());
		// 获取当前conversation对象
		conversation = EMChatManager.getInstance().getConversation(
				friend.getSummary());
		// 初始化adapter
		chatAdapter = new MessageAdapter(this, friend, chatType);
		// A non-null getCreatedAt() is treated as a pending text for this peer and becomes the
		// body of a send message. Otherwise the conversation is cleared, so only stored rows are
		// shown.
		if (friend.getCreatedAt() != null) {
			sendPendingMessage();
		} else {
			conversation.clear();
		}
		// 显示本地保留的消息
		LocalStore store = new LocalStore(this);
		// Rebuild the conversation from the local store.
		ArrayList<Message2> list = store.loadMessages(
				BaseApplication.currentUser.getUserId(), friend.getTopicId());
		// 按照时间戳还原
		addStoredMessages(list);
		// Refreshes before the adapter is attached further down; the selection jump is repeated at
		// the end.
		chatAdapter.refresh();
		messageList.setSelection(messageList.getCount() - 1);
		// Example: unreadCount 5 and replyCount 5 give 0, so the plain back label shows. With 7
		// and 5 the label shows the full total, 消息(7), not 2.
		if (BaseApplication.unreadCount - friend.getReplyCount() <= 0) {
			unreadMsgText.setText("返回");
		} else {
			unreadMsgText.setText("消息(" + BaseApplication.unreadCount + ")");
		}
		// Drops this peer's unread rows, then announces the change with a "newMessage" broadcast.
		store.deleteUnread(friend.getTopicId(), BaseApplication.currentUser.getUserId());
		Intent intent = new Intent();
		intent.setAction("newMessage");
		sendBroadcast(intent);
		// 根据addfriend和confirmedfriend表，显示添加或者确认文字
		if (store.hasRecord("tbl_addfriend", "inviter", "owner_id", friend) && BaseApplication.friendTab == 0) {
			// In session mode (friendTab 0), a matching row shows the add-friend marker as coming
			// from the peer.
			addIncomingMessage("addfriend");
		} else if (store.hasRecord("tbl_addfriend", "owner_id", "inviter", friend) && BaseApplication.friendTab == 0) {
			// Rows matching the reverse column order show the marker as sent by me. It is added
			// directly, without a refresh, which happens later.
			EMMessage message = EMMessage
					.createSendMessage(EMMessage.Type.TXT);
			message.addBody(new TextMessageBody("addfriend"));
			message.setReceipt(friend.getSummary());
			message.status = EMMessage.Status.SUCCESS;
			conversation.addMessage(message);
		}
		// A confirmed request saves the peer as a friend, drops its session row and sets
		// friendTab to 1. This must run before the deleted-friend check, which requires
		// friendTab 1.
		if (store.hasRecord("tbl_confirmedfriend", "invitee", "owner_id", friend)) {
			addIncomingMessage("confirmedfriend");
			// 建立好友关系，并移除session列表中的这个项
			store.insertFriend("tbl_friend", friend);
			store.deleteRows("tbl_session", "hx_username = ?", new String[] { friend.getSummary() });
			BaseApplication.friendTab = 1;
		}
		// Only in friend mode (friendTab 1): shows the delete marker, removes the tbl_friend row,
		// and dismisses the menu if one was built.
		if (store.hasRecord("tbl_deletedfriend", "friend", "owner_id", friend) && BaseApplication.friendTab == 1) {
			addIncomingMessage("deletefriend");
			// 删除好友，关闭菜单
			store.deleteRows("tbl_friend", "hx_username = ?", new String[] {
					friend.getSummary() });
			if (popupMenu != null) {
				popupMenu.dismiss();
			}
		}
		// 设置adapter
		conversation.resetUnreadMsgCount();
		// The adapter is attached only after the conversation has been filled, and the list then
		// jumps to its last row.
		messageList.setAdapter(chatAdapter);
		messageList.setOnScrollListener(new ScrollListener(this));
		int count = messageList.getCount();
		if (count > 0) {
			messageList.setSelection(count - 1);
		}
		messageList.setOnTouchListener(new ListTouchListener(this));
		// 注册接收消息广播
		newMessageReceiver = new NewMessageReceiver(this);
		IntentFilter messageIntentFilter = new IntentFilter(
				EMChatManager.getInstance().getNewMessageBroadcastAction());
		messageIntentFilter.setPriority(5);
		// All three SDK receivers are registered at priority 5.
		registerReceiver(newMessageReceiver, messageIntentFilter);
		// 注册一个ack回执消息的BroadcastReceiver
		IntentFilter ackMessageIntentFilter = new IntentFilter(EMChatManager
				.getInstance().getAckMessageBroadcastAction());
		ackMessageIntentFilter.setPriority(5);
		registerReceiver(ackReceiver, ackMessageIntentFilter);

		// 注册一个消息送达的BroadcastReceiver
		IntentFilter deliveryAckMessageIntentFilter = new IntentFilter(
				EMChatManager.getInstance()
						.getDeliveryAckMessageBroadcastAction());
		deliveryAckMessageIntentFilter.setPriority(5);
		registerReceiver(deliveryAckReceiver, deliveryAckMessageIntentFilter);
		// When a pending text exists, every other text the peer sent in the conversation that the
		// local store lacks is copied into it as received from the peer (type = peer id, count =
		// current user). The pending one (by lastMessageId), my own and the stored ones are skipped.
		// The conversation is then rebuilt from the store, after the pending text.
		if (friend.getCreatedAt() != null) {
			Iterator<EMMessage> iterator = conversation.getAllMessages().iterator();
			while (iterator.hasNext()) {
				EMMessage eachMessage = iterator.next();
				// Non-TXT messages are skipped because the body below is cast to TextMessageBody.
				if (eachMessage.getMsgId().equals(lastMessageId) || eachMessage.direct == Direct.SEND
						|| eachMessage.getType() != Type.TXT || store.hasRows("tbl_message",
								new String[] { "msgid" }, "msgid = ?", new String[] { eachMessage.getMsgId() })) {
					continue;
				}
				Message2 msg = new Message2();
				msg.setUrl(eachMessage.getMsgId());
				msg.setType(friend.getTopicId());
				msg.setCount(BaseApplication.currentUser.getUserId());
				TextMessageBody body = (TextMessageBody)eachMessage.getBody();
				msg.setTitle(body.getMessage());
				msg.setContent("txt");
				msg.setTimestamp(eachMessage.getMsgTime());
				store.insertMessage(msg);
			}
			// 显示本地保留的消息
			ArrayList<Message2> results = store.loadMessages(
					BaseApplication.currentUser.getUserId(), friend.getTopicId());
			// 按照时间戳还原
			conversation.clear();
			// The pending message from sendPendingMessage goes in first, so the stored rows follow
			// it.
			conversation.addMessage(BaseApplication.currentMessage);
			addStoredMessages(results);
		}
		chatAdapter.refresh();
		messageList.setSelection(chatAdapter.getCount() - 1);
	}

	/**
	 * Adds the stored rows to the conversation in order: a row whose type equals the current
	 * user's getUserId() as sent by me, any other as received. A row with no url gets the current
	 * millis as its id.
	 */
	private void addStoredMessages(ArrayList<Message2> list) {
		for (int i = 0; i < list.size(); i++) {
			Message2 msg = list.get(i);
			if (msg.getUrl() == null) {
				msg.setUrl("" + Calendar.getInstance().getTimeInMillis());
			}
			if (BaseApplication.currentUser.getUserId() == msg.getType()) {
				// 我发的消息
				EMMessage message = EMMessage
						.createSendMessage(EMMessage.Type.TXT);
				message.direct = Direct.SEND;
				message.addBody(new TextMessageBody(msg.getTitle()));
				message.setMsgId(msg.getUrl());
				message.isAcked = true;
				message.isDelivered = true;
				message.setUnread(false);
				message.setMsgTime(msg.getTimestamp());
				message.status = EMMessage.Status.SUCCESS;
				message.setReceipt(friend.getSummary());
				conversation.addMessage(message);
			} else {
				EMMessage message = EMMessage
						.createReceiveMessage(Type.TXT);
				message.direct = Direct.RECEIVE;
				message.addBody(new TextMessageBody(msg.getTitle()));
				message.setMsgId(msg.getUrl());
				message.isAcked = true;
				message.isDelivered = true;
				message.setUnread(false);
				message.setMsgTime(msg.getTimestamp());
				message.status = EMMessage.Status.SUCCESS;
				message.setFrom(friend.getSummary());
				conversation.addMessage(message);
			}
		}
	}
	
	/**
	 * Adds the pending text to the conversation but does not transmit it. The message is kept in
	 * BaseApplication.currentMessage so the rebuild in initConversation can re-add it and
	 * onDestroy can remove it, and its id is kept in lastMessageId.
	 */
	private void sendPendingMessage() {
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		message.addBody(new TextMessageBody(friend.getCreatedAt()));
		message.setReceipt(friend.getSummary());
		BaseApplication.currentMessage = message;
		conversation.addMessage(message);
		lastMessageId = message.getMsgId();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// 保证只有一个聊天页面
		String username = intent.getStringExtra("userId");
		// A different or missing userId finishes this page and starts a new one, so only one chat
		// page stays open.
		if (friend.getSummary().equals(username)) {
			super.onNewIntent(intent);
		}
		else {
			finish();
			startActivity(intent);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// When a group is set, the title shows the group name; the adapter is refreshed either
		// way.
		if (group != null) {
			TextView titleText = (TextView) findViewById(R.id.name);
			titleText.setText(group.getGroupName());
		}
		chatAdapter.refresh();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Keeps the wake lock from being held while the page is in the background.
		if (wakeLock.isHeld())
			wakeLock.release();
	}

	/**
	 * 隐藏软键盘
	 */
	final void hideSoftKeyboard() {
		// Hides the keyboard only when the window is not already set to hidden and some view has
		// focus.
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getCurrentFocus() != null)
				inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * 初始化控件
	 */
	protected void initViews() {
		// Must run before initConversation, which uses the views found here.
		messageList = (ListView) findViewById(R.id.list);
		unreadMsgText = (TextView) findViewById(R.id.unread_msg);
		inputEditText = (PasteEditText) findViewById(R.id.et_sendmessage);
		keyboardModeButton = findViewById(R.id.btn_set_mode_keyboard);
		keyboardLayout = findViewById(R.id.edittext_layout);
		sendButton = findViewById(R.id.btn_send);
		// The send button starts disabled; setModeKeyboard enables it only when the input has
		// text.
		sendButton.setEnabled(false);
		facePager = (ViewPager) findViewById(R.id.vPager);
		faceContainer = (LinearLayout) findViewById(R.id.ll_face_container);
		emoticonsNormalButton = (ImageView) findViewById(R.id.iv_emoticons_normal);
		emoticonsCheckedButton = (ImageView) findViewById(R.id.iv_emoticons_checked);
		loadMoreProgress = (ProgressBar) findViewById(R.id.pb_load_more);
		menuButton = (ImageButton) findViewById(R.id.chat_button_menu);
		emoticonsNormalButton.setVisibility(View.VISIBLE);
		emoticonsCheckedButton.setVisibility(View.INVISIBLE);
		moreLayout = findViewById(R.id.more);
		// 35 names fill the two pages built by createExpressionView.
		emojiNames = createEmojiNames(35);
		List viewList = new ArrayList();
		viewList.add(createExpressionView(1));
		viewList.add(createExpressionView(2));
		facePager.setAdapter(new ViewPagerAdapter(viewList));
		inputEditText.requestFocus();
		inputEditText.setOnClickListener(new InputClickListener(this));
		inputEditText.addTextChangedListener(new InputTextWatcher(this));
		menuButton.setOnClickListener(new MenuClickListener(this));
	}

	/**
	 * Builds names from 1 to size inclusive: size 3 gives ee_1, ee_2, ee_3, and size 0 gives an
	 * empty list.
	 */
	public List createEmojiNames(int size) {
		List names = new ArrayList();
		for (int i = 1; i <= size; i++) {
			names.add("ee_" + i);
		}
		return names;
	}

	/**
	 * friendTab 0 selects the session menu; any other value selects the friend menu.
	 */
	public void showPopupMenu() {
		// Each call builds a new PopupWindow and replaces popupMenu, which other code dismisses.
		View view = getLayoutInflater().inflate(R.layout.activity_chat_menu, null, false);
		popupMenu = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		view.setOnTouchListener(new PopupTouchListener(this));
		LinearLayout sessionView = (LinearLayout) view.findViewById(R.id.session_menu);
		LinearLayout friendView = (LinearLayout) view.findViewById(R.id.friend_menu);
		if (BaseApplication.friendTab == 0) {
			sessionView.setVisibility(View.VISIBLE);
			friendView.setVisibility(View.GONE);
		}
		else {
			sessionView.setVisibility(View.GONE);
			friendView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Result 3009 carries the peer back to the caller. In friend mode (friendTab 1) it is sent
	 * when blocked; in session mode when notSeeAgain. Every other case returns 10000.
	 */
	@Override
	public void back(View view) {
		if (BaseApplication.friendTab == 1) {
			if (blocked) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("friend", friend);
				intent.putExtras(bundle);
				setResult(3009, intent);
			}
			else {
				setResult(10000);
			}
		}
		else {
			if (notSeeAgain) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("friend", friend);
				intent.putExtras(bundle);
				setResult(3009, intent);
			}
			else {
				setResult(10000);
			}
		}
		finish();
	}

	public void resendMessage() {
		// Resets the chosen message to CREATE status and scrolls to it.
		EMMessage message = conversation.getMessage(messageIndex);
		message.status = Status.CREATE;
		chatAdapter.refresh();
		messageList.setSelection(messageIndex);
	}
	
	public String getFriendHxUsername() {
		return friend.getSummary();
	}

	public void editClick(View view) {
		// Jumps to the last message and closes the emoticon panel if it is open.
		messageList.setSelection(messageList.getCount() - 1);
		if (moreLayout.getVisibility() == View.VISIBLE) {
			moreLayout.setVisibility(View.GONE);
			emoticonsNormalButton.setVisibility(View.VISIBLE);
			emoticonsCheckedButton.setVisibility(View.INVISIBLE);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK results are handled; any other result is ignored.
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_CODE_COPY) {
				// 复制消息
				if (!TextUtils.isEmpty(clipboardManager.getText())) {
					String copyMsg = (clipboardManager.getText()).toString();
				}
			} else if (requestCode == REQUEST_CODE_21) {
				chatAdapter.refresh();
			}
		}
	}

	/**
	 * An open panel is closed before back leaves the page; leaving goes through back(View), which
	 * sets the result the caller reads.
	 */
	@Override
	public void onBackPressed() {
		if (moreLayout.getVisibility() == View.VISIBLE) {
			moreLayout.setVisibility(View.GONE);
			emoticonsNormalButton.setVisibility(View.VISIBLE);
			emoticonsCheckedButton.setVisibility(View.INVISIBLE);
		} else {
			back(null);
		}
	}

	@Override
	public void onClick(View view) {
		// Send takes the whole input text. The normal path clears the input, but the not-see-again
		// path also clears it.
		int id = view.getId();
		if (id == R.id.btn_send) {// 点击发送按钮（发送文本）
			sendText(inputEditText.getText().toString());
		} else if (id == R.id.iv_emoticons_normal) { // 点击显示表情框
			moreLayout.setVisibility(View.VISIBLE);
			emoticonsNormalButton.setVisibility(View.INVISIBLE);
			emoticonsCheckedButton.setVisibility(View.VISIBLE);
			faceContainer.setVisibility(View.VISIBLE);
			hideSoftKeyboard();
		} else if (id == R.id.iv_emoticons_checked) { // 点击隐藏表情框
			emoticonsNormalButton.setVisibility(View.VISIBLE);
			emoticonsCheckedButton.setVisibility(View.INVISIBLE);
			faceContainer.setVisibility(View.GONE);
			moreLayout.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: views first, then the conversation and SDK receivers, then the
		// friend-request receiver.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		// Adds this page to BaseApplication.chatList.
		BaseApplication.chatList.add(this);
		initViews();
		initConversation();
		IntentFilter filter = new IntentFilter();
		filter.addAction("friendrequest.addfriend");
		filter.addAction("friendrequest.confirmedfriend");
		filter.addAction("friendrequest.deletefriend");
		registerReceiver(friendRequestReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		instance = null;
		// No new tasks are accepted after this; tasks already queued are left to finish.
		executor.shutdown();
		// Removes the pending message only if it was addressed to this peer, then clears both
		// shared fields whether or not it matched.
		if (BaseApplication.currentMessage != null && BaseApplication.currentMessage.getTo().equals(friend.getSummary())) {
			conversation.removeMessage(BaseApplication.currentMessage.getMsgId());
		}
		BaseApplication.currentMessage = null;
		BaseApplication.currentConversation = null;
		// Each unregister is wrapped in a try block, so an exception does not escape onDestroy.
		try {
			unregisterReceiver(newMessageReceiver);
			newMessageReceiver = null;
		} catch (Exception e) {

		}
		try {
			unregisterReceiver(friendRequestReceiver);
			friendRequestReceiver = null;

		} catch (Exception e) {

		}
		try {
			unregisterReceiver(ackReceiver);
			ackReceiver = null;
			unregisterReceiver(deliveryAckReceiver);
			deliveryAckReceiver = null;
		} catch (Exception e) {

		}
	}

	/**
	 * Receives message 1, which onMenuClick posts 300000 ms after the first add-friend click.
	 */
	private Handler handler = new ChatHandler(this);

	@Override
	public void onCode(int code) {
		switch (code) {
		// Shows the toast_alert image as a centered toast with LENGTH_LONG.
		case 7200:
			Toast toast = new Toast(getApplicationContext());
			toast.setGravity(Gravity.CENTER, 0, 0);
			ImageView view = new ImageView(getApplicationContext());
			view.setImageResource(R.drawable.toast_alert);
			toast.setView(view);
			toast.setDuration(Toast.LENGTH_LONG);
			toast.show();
			break;
		// Switches to friend mode so showPopupMenu and back use the friend branch, presets result
		// 10000, and shows the confirmed marker.
		case CODE_CONFIRMED_FRIEND:
			BaseApplication.friendTab = 1;
			setResult(10000);
			if (popupMenu != null) {
				popupMenu.dismiss();
			}
			addIncomingMessage("confirmedfriend");
			return;
		// Presets result 10000 before closing.
		case CODE_FINISH:
			setResult(10000);
			finish();
			break;
		case CODE_REFRESH_NAME:
			TextView name = (TextView) this.findViewById(R.id.name);
			name.setText(friend.getTitle());
			break;
		// The notice text matches the local-only branch of sendText. Setting blocked makes back
		// return 3009 in friend mode, the store marks the peer, and the menu is disabled.
		case 6200:
			sendText("对方无法再向你发送消息，你可以尝试");
			blocked = true;
			new LocalStore(this).markNotSeeAgain(friend.getTopicId());
			menuButton.setEnabled(false);
			break;
		// Sets notSeeAgain, so later sends show the notice instead of going out, and disables the
		// menu.
		case 1109:
			addIncomingMessage("notseeagain");
			new LocalStore(this).markNotSeeAgain(friend.getTopicId());
			notSeeAgain = true;
			menuButton.setEnabled(false);
			break;	
		}
	}

	/**
	 * Set by onCode 6200 and read by back in friend mode.
	 */
	boolean blocked = false;

	public void onMenuClick(View view) {
		// Both dialogs are built on every call; only the case that needs one shows it.
		final Dialog dialog = new Dialog(this, R.style.dialog);
	    View layout = LayoutInflater.from(this).inflate(R.layout.zenviren_alertdialog, null);
	    final TextView title = (TextView) layout.findViewById(R.id.title);
	    final TextView line = (TextView) layout.findViewById(R.id.line);
	    final TextView content = (TextView) layout.findViewById(R.id.content);
	    final Button positiveButton = (Button) layout.findViewById(R.id.positive_button);
	    final Button negativeButton = (Button) layout.findViewById(R.id.negative_button);
	    final Dialog remarkDialog = new Dialog(this, R.style.dialog);
	    View remarkLayout = LayoutInflater.from(this).inflate(R.layout.zenviren_alertdialog_et, null);
	    final EditText editText = (EditText) remarkLayout.findViewById(R.id.edittext);
		final Button remarkPositiveButton = (Button) remarkLayout.findViewById(R.id.positive_button);
		final Button remarkNegativeButton = (Button) remarkLayout.findViewById(R.id.negative_button);
		switch (view.getId()) {
		case R.id.session_menu1:
			// Only the first click starts AddFriendTask, and only when friendList has at most 30
			// entries: 30 proceeds, 31 shows the full toast. canRequestFriend is cleared either way.
			// Message 1 goes to the handler after 5 * 60 * 1000 = 300000 ms. Later clicks only
			// show the marker again.
			if (canRequestFriend) {
				if (BaseApplication.friendList.size() <= 30) {
					new AddFriendTask(friend.getTopicId(), friend.getTitle()).executeOnExecutor(executor, BaseApplication.currentUser);
					sendText("addfriend");
				}
				else {
					Toast.makeText(this, "你的知己已满", Toast.LENGTH_SHORT).show();
				}
				canRequestFriend = false;
				// 5分钟后向handler发送消息1
				handler.sendEmptyMessageDelayed(1, 5 * 60 * 1000);
			}
			else {
				sendText("addfriend");
			}
			break;
		case R.id.session_menu2:
			// Returns result 3001 to the caller and closes.
			setResult(3001);
			finish();
			break;
		case R.id.session_menu3:
			// The button named positive is labelled cancel and only dismisses; the one named
			// negative is labelled confirm and runs ConfirmBlockListener.
			dialog.setContentView(layout);
			title.setText("屏蔽对方");
			content.setText("屏蔽对方后，24小时内你不会再看到对方，确定吗？");
			line.setVisibility(View.VISIBLE);
			positiveButton.setText("取消");
			negativeButton.setText("确定");
			positiveButton.setOnClickListener(new DismissDialogListener(this, dialog));
			negativeButton.setOnClickListener(new ConfirmBlockListener(this, dialog));
			dialog.show();
			break;
		case R.id.session_menu4:
			// The listener gets the same six-item array, so it can map a tapped index back to its
			// label.
			final String[] reportItems = new String[] {"色情", "诈骗", "谣言", "广告", "政治", "其他"};
			AlertDialog.Builder reportDialog = new AlertDialog.Builder(this);
			reportDialog.setItems(reportItems, new ReportItemClickListener(this, reportItems));
			reportDialog.create().show();
			break;
		case R.id.friend_menu1:
			// Confirm hands the EditText and dialog to SaveRemarkListener, with a
			// SetRemarkListener that wraps chatAdapter.
			remarkDialog.setContentView(remarkLayout);
			remarkPositiveButton.setText("取消");
			remarkNegativeButton.setText("确定");
			remarkPositiveButton.setOnClickListener(new DismissDialogListener(this, remarkDialog));
			remarkNegativeButton.setOnClickListener(new SaveRemarkListener(new SetRemarkListener(chatAdapter), editText, remarkDialog));
			remarkDialog.show();
			break;
		case R.id.friend_menu2:
			// Same layout as the block dialog; confirm runs ConfirmClearListener.
			dialog.setContentView(layout);
			title.setText("清空记录");
			line.setVisibility(View.VISIBLE);
			content.setText("清空所有聊天记录，且无法恢复，确定吗？");
			positiveButton.setText("取消");
			negativeButton.setText("确定");
			positiveButton.setOnClickListener(new DismissDialogListener(this, dialog));
			negativeButton.setOnClickListener(new ConfirmClearListener(this, dialog));
			dialog.show();
			break;
		case R.id.friend_menu3:
			// Content and divider are hidden, leaving only the title; confirm runs
			// ConfirmDeleteListener.
			dialog.setContentView(layout);
			title.setText("解除知己关系");
			line.setVisibility(View.VISIBLE);
			content.setVisibility(View.GONE);
			line.setVisibility(View.GONE);
			positiveButton.setText("取消");
			negativeButton.setText("确定");
			positiveButton.setOnClickListener(new DismissDialogListener(this, dialog));
			negativeButton.setOnClickListener(new ConfirmDeleteListener(this, dialog));	
			dialog.show();
			break;
		default:
			break;
		}
	}

	public void setModeKeyboard(View view) {
		// 显示键盘图标
		moreLayout.setVisibility(View.GONE);

		// view is the keyboard-mode button that was tapped; it is hidden and the text input layout
		// is shown.
		view.setVisibility(View.GONE);
		keyboardLayout.setVisibility(View.VISIBLE);
		inputEditText.requestFocus();
		// the layout holds no voice input
		if (voiceLayout != null)
			voiceLayout.setVisibility(View.GONE);
		// Matches the send button to the current input: empty input leaves it disabled.
		if (TextUtils.isEmpty(inputEditText.getText())) {
			sendButton.setEnabled(false);
		} else {
			sendButton.setEnabled(true);
		}
	}

}
