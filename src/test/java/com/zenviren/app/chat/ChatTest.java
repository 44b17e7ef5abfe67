/*
 * Drives ChatActivity under Robolectric through what a user does in a chat: opening it with stored
 * history, sending, failing and resending text, copying and deleting rows, the session and friend
 * menus, and the emoji panel. Before each test, setUp resets the backend, signs up two accounts,
 * signs only the first into both the app and the chat SDK, and clears the static friend list and
 * unread count. The helpers seed the local store, post straight to the backend API as either user,
 * and open the activity with a friend row as its extra. They also find message rows in the list by
 * the text they show. The tests then check the screen, the local store, the requests the backend
 * recorded, and the result code the activity hands back.
 */
package com.zenviren.app.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.zenviren.app.Accounts;
import com.zenviren.app.BaseApplication;
import com.zenviren.app.Phone;
import com.zenviren.app.R;
import com.zenviren.app.Screens;
import com.zenviren.app.beans.Article;
import com.zenviren.app.beans.Message2;
import com.zenviren.app.beans.User;
import com.zenviren.app.database.LocalStore;
import com.zenviren.app.ui.ActivityZenviRenMain;
import com.zenviren.app.utils.ApiJsonCodec;
import com.zenviren.app.utils.HttpUtils;

import org.json.simple.JSONObject;
import org.json.simple.JSONValue;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import backend.BackendServer;

/** A chat as a user opens it from the session or friend list, against the backend and chat SDK stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
	/**
	 * No-op callback shared by the SDK logout and login calls, so signIn never learns the outcome
	 * from onSuccess or onError and instead polls the server.
	 */
	private static final EMCallBack NO_CALLBACK = new EMCallBack() {
		public void onSuccess() {
		}

		public void onError(int code, String message) {
		}

		public void onProgress(int progress, String status) {
		}
	};

	private BackendServer server;
	private Context app;
	private User me, peer;

	@Before
	public void setUp() {
		// Reset right after start so that counts asserted later, such as server.chats().size() or
		// server.reports().size(), see only this test's requests.
		server = BackendServer.start();
		server.reset();
		app = RuntimeEnvironment.getApplication();
		// Both accounts exist on the server, but only me is signed in; peer is acted for only
		// through post or its session in raw requests.
		me = Accounts.signUp("13800000901");
		peer = Accounts.signUp("13800000902");
		signIn(me);
		// These BaseApplication fields are static and outlive a single test, so they are cleared
		// here; the full-list test relies on friendList starting empty.
		BaseApplication.friendList = new ArrayList();
		BaseApplication.unreadCount = 0;
	}

	// ---- the app's own account and chat logins

	/** As the login screen and the main screen do: the current user, then the chat SDK login (the session id is its password). */
	private void signIn(User user) {
		// The app's current user is set before the SDK login, so the app and the chat connection
		// agree on who is signed in.
		BaseApplication.currentUser = user;
		// Logging out first lets a second signIn, after signedInElsewhere, replace the earlier SDK
		// session rather than sit beside it.
		EMChatManager.getInstance().logout(NO_CALLBACK);
		EMChatManager.getInstance().login(user.getHxUsername(), user.getSessionId(), NO_CALLBACK);
		// Waits up to five seconds for the server to see the chat login, so no test acts before
		// the chat connection exists.
		assertTrue(Screens.waitFor(() -> server.chatLoggedIn(user.getHxUsername()), 5000));
	}

	/**
	 * Builds a friend row the way the list listeners pass it: topic id is the user id, title is
	 * the remark shown as the chat's name, and summary is the chat username.
	 */
	private Article rowOf(User user, String remark) {
		Article friend = new Article();
		friend.setTopicId(user.getUserId());
		friend.setTitle(remark);
		friend.setSummary(user.getHxUsername());
		return friend;
	}

	/** As SessionItemClickListener (friendTab 0) and FriendsItemClickListener (friendTab 1) open it. */
	private ChatActivity open(Article friend, int friendTab) {
		// The tab decides which menu the activity offers: tab 0 brings the session_menu items and
		// tab 1 the friend_menu items.
		BaseApplication.friendTab = friendTab;
		Intent intent = new Intent(app, ChatActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("friend", friend);
		intent.putExtras(bundle);
		ChatActivity chat = (ChatActivity) Screens.open(intent);
		// The condition is never true, so this simply lets 100 ms pass for the activity's start-up
		// loading to settle.
		Screens.waitFor(() -> false, 100);
		return chat;
	}

	/**
	 * Stores a text message as the app would: type carries the sender id, count the receiver id,
	 * title the text, and content the kind. The message id is built from the time, so a time of
	 * 1000 gives "id1000", and the distinct times used by each test give distinct ids.
	 */
	private void store(User from, User to, String text, long time) {
		Message2 msg = new Message2();
		msg.setType(from.getUserId());
		msg.setCount(to.getUserId());
		msg.setTitle(text);
		msg.setContent("txt");
		msg.setTimestamp(time);
		msg.setUrl("id" + time);
		new LocalStore(app).insertMessage(msg);
	}

	/**
	 * Merges the user's session fields with the named int fields (null when there are none), posts
	 * them with a 10 s timeout, and returns the raw response body.
	 */
	private static String post(String path, User user, String[] names, int[] values) {
		String json = ApiJsonCodec.buildMixedRequest(ApiJsonCodec.buildSessionRequest(user.getUserId(), user.getSessionId()),
				names, values, null, null);
		return HttpUtils.request(json, "https://matching.service.example/api/" + path, 10000);
	}

	/** The row of the message list that shows this text. */
	private static View row(ChatActivity chat, String text) {
		ListView list = (ListView) chat.findViewById(R.id.list);
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView content = (TextView) list.getChildAt(i).findViewById(R.id.tv_chatcontent);
			if (content != null && content.isShown() && text.equals(content.getText().toString())) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	/**
	 * True when any laid-out row has a visible view with this id; it is used for the notice rows,
	 * which carry no text to search for.
	 */
	private static boolean shows(ChatActivity chat, int id) {
		ListView list = (ListView) chat.findViewById(R.id.list);
		for (int i = 0; i < list.getChildCount(); i++) {
			View view = list.getChildAt(i).findViewById(id);
			if (view != null && view.isShown()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Opens the popup from the menu button, asserts that it is up, then clicks the item inside the
	 * popup's own content view.
	 */
	private static void menu(ChatActivity chat, int item) {
		chat.findViewById(R.id.chat_button_menu).performClick();
		assertTrue(chat.popupMenu.isShowing());
		chat.popupMenu.getContentView().findViewById(item).performClick();
	}

	/** The account signs in on another phone: the server refuses the app's session from now on (1002). */
	private User signedInElsewhere() {
		// A fresh login with the same number gives the account a new session on the server, so the
		// session still held by me is refused. The returned user carries the new session, which
		// signIn restores later.
		return Accounts.run(Accounts.request("13800000901", "secret1", "login"));
	}

	/**
	 * In the dialogs these tests answer, negative_button is the one that goes ahead with the
	 * action.
	 */
	private static void confirm() {
		ShadowDialog.getLatestDialog().findViewById(R.id.negative_button).performClick();
	}

	// ---- 1. open a chat

	@Test
	public void openingASessionShowsHistoryAndClearsUnread() {
		// Seeds a session row, two messages 300 s and 200 s old, and an unread entry whose id
		// matches the older message.
		Article friend = rowOf(peer, "夜行者");
		LocalStore store = new LocalStore(app);
		store.insertFriend("tbl_session", friend);
		long now = System.currentTimeMillis();
		store(peer, me, "还没睡吗", now - 300000);
		store(me, peer, "睡不着", now - 200000);
		Message2 unread = new Message2();
		unread.setType(peer.getUserId());
		unread.setCount(me.getUserId());
		unread.setUrl("id" + (now - 300000));
		store.insertUnread(unread);

		ChatActivity chat = open(friend, 0);

		String texts = Screens.texts(chat);
		// The remark followed by a newline shows that it appears as its own text, the chat's
		// title.
		assertTrue(texts, texts.contains("夜行者\n"));
		assertNotNull(row(chat, "还没睡吗"));
		assertNotNull(row(chat, "睡不着"));
		// Opening the chat must delete every unread entry from the peer.
		assertFalse(store.hasRows("tbl_messageunread", new String[] { "msgid" }, "from_id = ?",
				new String[] { "" + peer.getUserId() }));

		chat.onBackPressed();
		assertTrue(chat.isFinishing());
		// Backing out of a session chat hands 10000 to the caller.
		assertEquals(10000, shadowOf(chat).getResultCode());
	}

	@Test
	public void aTextFromThePeerArrivesInTheOpenChatStaysThereAndIsReadBack() {
		// Uses two separate phones, with the peer side logged into chat, so the message arrives
		// through the real receive path instead of being seeded.
		Phone mine = Phone.signUp("13800000903"), theirs = Phone.signUp("13800000904").chatLogin();
		ActivityZenviRenMain main = Screens.launch(mine.number);
		ChatActivity chat = Screens.match(main, theirs);

		String id = theirs.send(mine, "在吗");
		assertTrue(Screens.waitFor(() -> row(chat, "在吗") != null, 5000));
		// The sending phone must receive an ack that carries the same message id, which shows the
		// open chat read the message back.
		assertTrue(Screens.waitFor(() -> theirs.poll().stream().anyMatch(
				e -> "ack".equals(((JSONObject) e).get("type")) && id.equals(((JSONObject) e).get("msgid"))), 5000));

		Screens.back(chat);
		ListView sessions = Screens.sessions(main);
		// Waits for the session list to fill before clicking its first row, which should reopen
		// the same chat with the message still there.
		assertTrue(Screens.waitFor(() -> sessions.getChildCount() > 1, 3000));
		sessions.performItemClick(sessions.getChildAt(0), 0, 0);
		ChatActivity again = (ChatActivity) Screens.follow(3000);
		assertNotNull(row(again, "在吗"));
	}

	// ---- 2. send, resend, copy and delete

	@Test
	public void sentTextIsShownSentStoredAndPosted() {
		Article friend = rowOf(peer, "夜行者");
		new LocalStore(app).insertFriend("tbl_session", friend);
		ChatActivity chat = open(friend, 0);
		EditText input = (EditText) chat.findViewById(R.id.et_sendmessage);
		View send = chat.findViewById(R.id.btn_send);

		input.setText("今晚的月亮很好");
		// The send button is enabled only once the input holds text.
		assertTrue(send.isEnabled());
		send.performClick();

		// Done when the row shows, the server has recorded exactly one chat, and the row's sending
		// spinner is hidden.
		assertTrue(Screens.waitFor(() -> row(chat, "今晚的月亮很好") != null && server.chats().size() == 1
				&& !row(chat, "今晚的月亮很好").findViewById(R.id.pb_sending).isShown(), 10000));
		View row = row(chat, "今晚的月亮很好");
		// No failure marker is shown, and the input is cleared after sending.
		assertFalse(row.findViewById(R.id.msg_status).isShown());
		assertEquals("", input.getText().toString());
		ArrayList<Message2> stored = new LocalStore(app).loadMessages(me.getUserId(), peer.getUserId());
		assertEquals("今晚的月亮很好", stored.get(0).getTitle());
		JSONObject posted = server.chats().get(0);
		// The posted chat must name me as sender and peer as receiver by user id.
		assertEquals((long) me.getUserId(), ((Number) posted.get("from")).longValue());
		assertEquals((long) peer.getUserId(), ((Number) posted.get("to")).longValue());
	}

	@Test
	public void anEmptyMessageIsNotSent() {
		Article friend = rowOf(peer, "夜行者");
		ChatActivity chat = open(friend, 0);
		View send = chat.findViewById(R.id.btn_send);
		// With empty input the button is disabled; the forced click below must still add no row,
		// store nothing and post nothing.
		assertFalse(send.isEnabled());

		send.performClick();
		// Half a second gives any stray send time to appear before the checks.
		Screens.waitFor(() -> false, 500);

		assertEquals(0, ((ListView) chat.findViewById(R.id.list)).getCount());
		assertTrue(new LocalStore(app).loadMessages(me.getUserId(), peer.getUserId()).isEmpty());
		assertTrue(server.chats().isEmpty());
	}

	@Test
	public void aTextSentWhileTheServersAreDownFailsAndIsResentWhenTheyAreBack() {
		Phone mine = Phone.signUp("13800000905"), theirs = Phone.signUp("13800000906").chatLogin();
		ChatActivity chat = Screens.match(Screens.launch(mine.number), theirs);
		// With the server down, the send fails and the row's msg_status marker becomes visible.
		server.setDown(true);
		((EditText) chat.findViewById(R.id.et_sendmessage)).setText("你好");
		chat.findViewById(R.id.btn_send).performClick();
		assertTrue(Screens.waitFor(() -> row(chat, "你好") != null
				&& row(chat, "你好").findViewById(R.id.msg_status).isShown(), 10000));

		server.setDown(false);
		// Tapping the failure marker asks whether to resend; the server is back up before the
		// confirm.
		row(chat, "你好").findViewById(R.id.msg_status).performClick();
		confirm();

		assertTrue(Screens.waitFor(() -> !row(chat, "你好").findViewById(R.id.msg_status).isShown()
				&& !row(chat, "你好").findViewById(R.id.pb_sending).isShown(), 10000));
		// The peer's phone must finally receive the resent body.
		assertTrue(Screens.waitFor(() -> theirs.poll().stream().anyMatch(e -> "你好".equals(((JSONObject) e).get("body"))), 5000));
	}

	@Test
	public void aMessageIsCopiedAndDeleted() {
		Article friend = rowOf(peer, "夜行者");
		new LocalStore(app).insertFriend("tbl_session", friend);
		store(peer, me, "别告诉别人", System.currentTimeMillis() - 60000);
		ChatActivity chat = open(friend, 0);

		row(chat, "别告诉别人").findViewById(R.id.tv_chatcontent).performLongClick();
		// A long press opens a dialog whose item 0 copies the text to the clipboard and whose item
		// 1 deletes the message.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("别告诉别人", clipboard.getText().toString());

		row(chat, "别告诉别人").findViewById(R.id.tv_chatcontent).performLongClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertTrue(Screens.waitFor(() -> row(chat, "别告诉别人") == null, 2000));
		// Deleting removes the message from the store as well as from the list.
		assertTrue(new LocalStore(app).loadMessages(me.getUserId(), peer.getUserId()).isEmpty());
	}

	@Test
	public void aMessageToSomeoneWhoWillNotSeeMeAgainIsRefused() {
		Article friend = rowOf(peer, "夜行者");
		// the peer blocks me after our match (matching status 3009)
		post("chat/prematching", me, null, null);
		// The second prematching call is parsed for its data, whose matchingid the peer then
		// confirms with the blocking status.
		JSONObject matched = (JSONObject) ((JSONObject) JSONValue.parse(post("chat/prematching", peer, null, null))).get("data");
		int matchingId = ((Number) matched.get("matchingid")).intValue();
		post("chat/matching/confirm", peer, new String[] { "matchingid", "matching_status" }, new int[] { matchingId, 3009 });

		ChatActivity chat = open(friend, 0);
		((EditText) chat.findViewById(R.id.et_sendmessage)).setText("还在吗");
		chat.findViewById(R.id.btn_send).performClick();

		// The refused send is shown as a row with the text "notseeagain", and the menu button is
		// disabled.
		assertTrue(Screens.waitFor(() -> row(chat, "notseeagain") != null, 10000));
		assertFalse(chat.findViewById(R.id.chat_button_menu).isEnabled());
		((EditText) chat.findViewById(R.id.et_sendmessage)).setText("再试一次");
		chat.findViewById(R.id.btn_send).performClick();
		// A second attempt only shows the receive-side notice and still posts nothing to the
		// server.
		assertTrue(Screens.waitFor(() -> shows(chat, R.id.donetseeagain_receive), 2000));
		assertTrue(server.chats().isEmpty());

		chat.onBackPressed();
		// The caller gets 3009 and the friend row back, so it can tell which chat ended.
		assertEquals(3009, shadowOf(chat).getResultCode());
		assertEquals(peer.getUserId(), ((Article) shadowOf(chat).getResultIntent().getSerializableExtra("friend")).getTopicId());
	}

	// ---- 3. the session menu

	@Test
	public void addAsFriendSendsTheRequestOnce() {
		Article friend = rowOf(peer, "夜行者");
		ChatActivity chat = open(friend, 0);
		signedInElsewhere();

		menu(chat, R.id.session_menu1);

		assertTrue(Screens.waitFor(() -> shows(chat, R.id.addfriend), 2000));
		// The flag stays false after the refused request, which is why askedOnce below counts a
		// single attempt.
		assertFalse(chat.canRequestFriend);
		assertTrue(new LocalStore(app).hasRows("tbl_addfriend", new String[] { "alert" }, "owner_id = ? and inviter = ?",
				new String[] { "" + peer.getUserId(), "" + me.getUserId() }));
		// the server refuses it (signed in elsewhere), and it is not sent again
		assertTrue(Screens.askedOnce(server, "relation/friends/add", 0));
	}

	@Test
	public void addAsFriendIsRefusedWhenTheFriendListIsFull() {
		// Thirty-one entries fill the friend list, so the add is refused locally with a toast and
		// no notice row.
		for (int i = 0; i < 31; i++) {
			BaseApplication.friendList.add(new Article());
		}
		ChatActivity chat = open(rowOf(peer, "夜行者"), 0);

		menu(chat, R.id.session_menu1);

		assertEquals("你的知己已满", ShadowToast.getTextOfLatestToast());
		assertFalse(shows(chat, R.id.addfriend));
	}

	@Test
	public void leavingAsksForANewMatch() {
		ChatActivity chat = open(rowOf(peer, "夜行者"), 0);

		menu(chat, R.id.session_menu2);

		// Leaving finishes at once with 3001, with no confirm dialog.
		assertTrue(chat.isFinishing());
		assertEquals(3001, shadowOf(chat).getResultCode());
	}

	@Test
	public void blockingThePeerShowsTheNoticeAndLeavesForANewMatch() {
		Article friend = rowOf(peer, "夜行者");
		new LocalStore(app).insertFriend("tbl_session", friend);
		// Here the peer asks first and me second, and me's match id is kept in the row's view
		// count, where the block action reads it.
		post("chat/prematching", peer, null, null);
		JSONObject matched = (JSONObject) ((JSONObject) JSONValue.parse(post("chat/prematching", me, null, null))).get("data");
		friend.setViewCount(((Number) matched.get("matchingid")).intValue());
		ChatActivity chat = open(friend, 0);

		menu(chat, R.id.session_menu3);
		confirm();

		assertTrue(Screens.waitFor(() -> shows(chat, R.id.donetseeagain_send), 10000));
		assertFalse(chat.findViewById(R.id.chat_button_menu).isEnabled());
		// After blocking, the stored session row's like count is 1.
		assertEquals(1, ((Article) new LocalStore(app).loadFriends("tbl_session").get(0)).getLikeCount());
		// the peer's messages to me are refused now
		String refused = HttpUtils.request(ApiJsonCodec.buildObjectsRequest(ApiJsonCodec.buildMixedRequest(
				ApiJsonCodec.buildSessionRequest(peer.getUserId(), peer.getSessionId()), new String[] { "to_userid" },
				new int[] { me.getUserId() }, null, null), new String[] { "msg" }, new JSONObject[] { new JSONObject() }),
				"https://matching.service.example/api/chat/msg/send", 10000);
		// A raw send from the peer to me is now answered with code 1109.
		assertEquals(1109, ApiJsonCodec.parseCode(refused));

		ListView list = (ListView) chat.findViewById(R.id.list);
		// The block notice is the last row; tapping it finishes the chat with 3002.
		list.getChildAt(list.getChildCount() - 1).findViewById(R.id.donetseeagain_send).performClick();
		assertTrue(chat.isFinishing());
		assertEquals(3002, shadowOf(chat).getResultCode());
	}

	@Test
	public void reportingThePeerSendsTheCategoryAndHistory() {
		Article friend = rowOf(peer, "夜行者");
		// with no message stored, the report goes too
		menu(open(friend, 0), R.id.session_menu4);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertTrue(Screens.waitFor(() -> server.reports().size() == 1, 10000));
		store(peer, me, "加我微信", System.currentTimeMillis() - 60000);
		ChatActivity chat = open(friend, 0);

		menu(chat, R.id.session_menu4);
		// Category 3 is chosen; the report must carry its name, the peer's id, and the stored
		// message text as history.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);

		assertTrue(Screens.waitFor(() -> server.reports().size() == 2, 10000));
		JSONObject report = server.reports().get(1);
		assertEquals("广告", report.get("category"));
		assertEquals((long) peer.getUserId(), ((Number) report.get("to_userid")).longValue());
		assertTrue(report.toJSONString().contains("加我微信"));
	}

	// ---- 4. the friend menu

	/** Friends on the server; the main screen, opened, fetches them into 我的知己. */
	private Article befriend() {
		// Me adds and peer confirms on the server; opening the main screen then fetches the friend
		// into tbl_friend, which is awaited for up to 10 s.
		post("relation/friends/add", me, new String[] { "to_userid" }, new int[] { peer.getUserId() });
		post("relation/friends/confirm", peer, new String[] { "to_userid" }, new int[] { me.getUserId() });
		Screens.open(new Intent(app, ActivityZenviRenMain.class));
		assertTrue(Screens.waitFor(() -> new LocalStore(app).loadFriend("tbl_friend", peer.getUserId()) != null, 10000));
		return rowOf(peer, "夜行者");
	}

	@Test
	public void aRemarkIsSavedAndShownAsTheTitle() {
		ChatActivity chat = open(befriend(), 1);
		// refused while signed in elsewhere: asked once, and the title stays
		User again = signedInElsewhere();
		menu(chat, R.id.friend_menu1);
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edittext)).setText("旧相识");
		// Clicking the current dialog's button directly keeps the edited text; confirm() would
		// look up the latest dialog again.
		ShadowDialog.getLatestDialog().findViewById(R.id.negative_button).performClick();
		assertTrue(Screens.askedOnce(server, "relation/friends/remark/update", 0));
		assertEquals("夜行者", ((TextView) chat.findViewById(R.id.name)).getText().toString());
		// Restores the new session so the second attempt is accepted.
		signIn(again);

		menu(chat, R.id.friend_menu1);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.edittext)).setText("老朋友");
		dialog.findViewById(R.id.negative_button).performClick();

		// A saved remark updates the title, the server's friend map, and the nickname in
		// tbl_friend.
		assertTrue(Screens.waitFor(() -> "老朋友".equals(((TextView) chat.findViewById(R.id.name)).getText().toString()), 10000));
		assertEquals("老朋友", server.friends(me.getUserId()).get(peer.getUserId()));
		assertEquals("老朋友", new LocalStore(app).loadNickname("tbl_friend", peer.getUserId()));
	}

	@Test
	public void anEmptyRemarkIsRefused() {
		ChatActivity chat = open(befriend(), 1);

		menu(chat, R.id.friend_menu1);
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.negative_button).performClick();

		// Confirming with no text leaves the dialog open, and after 500 ms the title is unchanged.
		assertTrue(dialog.isShowing());
		Screens.waitFor(() -> false, 500);
		assertEquals("夜行者", ((TextView) chat.findViewById(R.id.name)).getText().toString());
	}

	@Test
	public void clearingTheHistoryEmptiesTheChatAndTheStore() {
		Article friend = befriend();
		store(peer, me, "昨晚聊得很开心", System.currentTimeMillis() - 60000);
		ChatActivity chat = open(friend, 1);
		assertNotNull(row(chat, "昨晚聊得很开心"));

		menu(chat, R.id.friend_menu2);
		// Once confirmed, clearing removes the row from the list and every stored message between
		// the two users.
		confirm();

		assertTrue(Screens.waitFor(() -> row(chat, "昨晚聊得很开心") == null, 2000));
		assertTrue(new LocalStore(app).loadMessages(me.getUserId(), peer.getUserId()).isEmpty());
	}

	@Test
	public void deletingTheFriendEndsItOnTheServerAndLocally() {
		ChatActivity chat = open(befriend(), 1);
		// refused while signed in elsewhere: asked once, and the chat and the friend stay
		User again = signedInElsewhere();
		menu(chat, R.id.friend_menu3);
		confirm();
		assertTrue(Screens.askedOnce(server, "relation/friends/delete", 0));
		assertFalse(chat.isFinishing());
		assertNotNull(new LocalStore(app).loadFriend("tbl_friend", peer.getUserId()));
		// Signs the new session back in so the second delete is accepted.
		signIn(again);

		menu(chat, R.id.friend_menu3);
		confirm();

		// A successful delete finishes with 10000, empties the server's friend map for me, and
		// empties tbl_friend.
		assertTrue(Screens.waitFor(chat::isFinishing, 10000));
		assertEquals(10000, shadowOf(chat).getResultCode());
		assertTrue(server.friends(me.getUserId()).isEmpty());
		assertTrue(new LocalStore(app).loadFriends("tbl_friend").isEmpty());
	}

	// ---- 6. the emoji panel

	@Test
	public void anEmojiIsInsertedAndDeleted() {
		ChatActivity chat = open(rowOf(peer, "夜行者"), 0);
		EditText input = (EditText) chat.findViewById(R.id.et_sendmessage);

		// The emoticon button shows the pager; the wait covers its pages being created.
		chat.findViewById(R.id.iv_emoticons_normal).performClick();
		assertTrue(Screens.waitFor(() -> chat.findViewById(R.id.vPager).isShown()
				&& ((ViewGroup) chat.findViewById(R.id.vPager)).getChildCount() > 0, 2000));
		ViewPager pager = (ViewPager) chat.findViewById(R.id.vPager);
		AdapterView<?> grid = (AdapterView<?>) pager.getChildAt(0).findViewById(R.id.gridview);
		// Grid position 1 inserts the token [ee_2] and so enables send.
		grid.performItemClick(null, 1, 1);
		assertEquals("[ee_2]", input.getText().toString());
		assertTrue(chat.findViewById(R.id.btn_send).isEnabled());

		// Position 20 acts as delete and removes the whole six-character token at once, leaving
		// the input empty rather than "[ee_2".
		grid.performItemClick(null, 20, 20);
		assertEquals("", input.getText().toString());
	}
}
