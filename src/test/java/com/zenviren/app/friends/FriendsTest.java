/*
 * Tests friendship between the app's user A and a second user B who acts only through HTTP calls.
 * It covers requests made in a matched chat, confirmation from either side, removal by B, a
 * sign-in of A elsewhere that must stop a confirm, and the list a fresh install builds. matched
 * and launch open the main screen in the two ways a test needs, and befriend sets up a friendship
 * on the server beforehand. page opens a friends tab, rows reads what a list's adapter draws, and
 * tapFirst starts a chat from a row. Assertions check both the screens and what the backend holds.
 */
package com.zenviren.app.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenviren.app.Phone;
import com.zenviren.app.R;
import com.zenviren.app.Screens;
import com.zenviren.app.chat.ChatActivity;
import com.zenviren.app.database.LocalStore;
import com.zenviren.app.ui.ActivityZenviRenMain;
import com.zenviren.app.utils.ApiJsonCodec;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import backend.BackendServer;

/** Friend news from another user (B, a phone driven through HTTP) reaching the app's user A, and A's 我的知己 after a login. */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {
	private BackendServer server;
	private Phone a, b;
	/**
	 * Set by matched or launch; page and tapFirst read it, so one of those must run first.
	 */
	private ActivityZenviRenMain main;

	@Before
	public void setUp() {
		server = BackendServer.start();
		server.reset();
		a = Phone.signUp("13800001401");
		// Both users are signed up over HTTP; launch or matched then runs the app as A.
		b = Phone.signUp("13800001402");
	}

	/** A starts the app and is matched with B: the chat that opened. */
	private ChatActivity matched() {
		main = Screens.launch(a.number);
		return Screens.match(main, b);
	}

	/** A starts the app and opens 知己 once the main screen has fetched A's friends from the server. */
	private void launch(int friends) {
		main = Screens.launch(a.number);
		// Waits until the local friend table holds exactly the expected count, which shows the
		// main screen's fetch has finished.
		assertTrue(Screens.waitFor(() -> new LocalStore(main).loadFriends("tbl_friend").size() == friends, 10000));
	}

	/** The friend asks A, A confirms with the remark: friends on the server before A's app starts. */
	private void befriend(Phone friend, String remark) {
		friend.call("relation/friends/add", "to_userid", a.userid, "to_username", "早睡的人");
		// A confirms with the remark as to_username, and the remark is the name A's list shows for
		// that friend.
		a.call("relation/friends/confirm", "to_userid", friend.userid, "to_username", remark);
	}

	/** Taps the 知己 tab, then its 今夜有缘人 or 我的知己 page; the page's list. */
	private ListView page(int title, int list) {
		main.findViewById(R.id.title_button_friend).performClick();
		// Each step waits for its view to exist, because the tab and then the page are only
		// inflated after the clicks.
		assertTrue(Screens.waitFor(() -> main.findViewById(title) != null, 3000));
		main.findViewById(title).performClick();
		assertTrue(Screens.waitFor(() -> main.findViewById(list) != null, 3000));
		return (ListView) main.findViewById(list);
	}

	/** Each row of a friend list as the list draws it: the name, then its last message. */
	private static String rows(ListView list) {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Builds each row through the adapter rather than reading the ListView's children, so
			// rows off screen are read too.
			View row = list.getAdapter().getView(i, null, list);
			TextView name = (TextView) row.findViewById(R.id.item_tv_person_name);
			// Rows without a name view are left out.
			if (name != null) {
				// Each line is the name, a space, the last message and a newline, so a friend with
				// no message reads as the name followed by a space and a newline.
				out.append(name.getText()).append(' ').append(((TextView) row.findViewById(R.id.item_tv_person_word)).getText()).append('\n');
			}
		}
		return out.toString();
	}

	/** Taps the first row of a list; the chat it starts. */
	private IntentForResult tapFirst(ListView list) {
		// Clicks position 0 with no view; the chat it starts is read from main's shadow as a start
		// for a result.
		list.performItemClick(null, 0, 0);
		return shadowOf(main).getNextStartedActivityForResult();
	}

	private static boolean shows(ChatActivity chat, String text) {
		return Screens.texts(chat).contains(text);
	}

	@Test
	public void aRequestFromThePeerShowsInTheChatOnceAndIsAccepted() {
		ChatActivity chat = matched();

		b.call("relation/friends/add", "to_userid", a.userid, "to_username", "早睡的人");
		// B's request must appear as a prompt in the open chat within 10 seconds.
		assertTrue(Screens.waitFor(() -> shows(chat, "对方想和你成为知己,是否 接受"), 10000));

		chat.onBackPressed();
		ListView sessions = page(R.id.friendfragment_title_session, R.id.fragment_friend_session_lv);
		assertTrue(Screens.waitFor(() -> rows(sessions).startsWith("安静的普通男生 "), 3000));
		IntentForResult opened = tapFirst(sessions);
		ChatActivity reopened = (ChatActivity) Screens.open(opened.intent);
		// Splitting with limit -1 and subtracting one counts occurrences: text with the prompt
		// once splits into 2 pieces, giving 1, so the prompt must show exactly once after
		// reopening.
		assertEquals(1, Screens.texts(reopened).split("对方想和你成为知己,是否 接受", -1).length - 1);
		Screens.find(reopened.getWindow().getDecorView(), v -> v.getId() == R.id.confirmfriend && v.isShown()).performClick();

		assertTrue(Screens.waitFor(() -> shows(reopened, "你们已成为知己"), 10000));
		// On the server, B holds A under the name B sent with the request, and A holds B.
		assertEquals("早睡的人", server.friends(b.userid).get(a.userid));
		assertTrue(server.friends(a.userid).containsKey(b.userid));
		reopened.onBackPressed();
		// Hands the reopened chat's result back to main as the answer to the intent that started
		// it. B must then head the friends list, and the session list must be empty.
		shadowOf(main).receiveResult(opened.intent, shadowOf(reopened).getResultCode(), shadowOf(reopened).getResultIntent());
		ListView friends = (ListView) main.findViewById(R.id.fragment_friend_friends_lv);
		assertTrue(Screens.waitFor(() -> rows(friends).startsWith("安静的普通男生 "), 3000));
		assertFalse(rows(friends).contains("对方请求与你成为知己"));
		assertEquals("", rows(sessions));
	}

	@Test
	public void aRequestFromTheMenuConfirmedByThePeerMakesAFriend() {
		ChatActivity chat = matched();
		chat.findViewById(R.id.chat_button_menu).performClick();
		// Sends A's friend request from the chat menu's session_menu1.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.session_menu1)
				.performClick();

		// B accepts once the request reaches the server, while A has signed in elsewhere
		assertTrue(Screens.waitFor(() -> server.requests("relation/friends/add") == 1, 10000));
		a.signIn();
		assertTrue(Screens.waitFor(() -> ApiJsonCodec.parseCode(b.call("relation/friends/confirm", "to_userid", a.userid,
				"to_username", "夜猫子")) == 200, 10000));
		assertTrue(Screens.waitFor(() -> shows(chat, "你们已成为知己"), 10000));
		// the chat contact A's app tells the server is refused, and not sent again
		assertTrue(Screens.askedOnce(server, "user/hx/relation/friend", 0));
		chat.findViewById(R.id.chat_button_menu).performClick();
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// Once the two are friends, session_menu is hidden and each of the three friend items must
		// be shown by its text.
		assertFalse(menu.getContentView().findViewById(R.id.session_menu).isShown());
		for (String item : new String[] { "设置备注", "清空记录", "解除知己关系" }) {
			assertNotNull(item, Screens.find(menu.getContentView(),
					v -> v instanceof TextView && v.isShown() && item.equals(((TextView) v).getText().toString())));
		}

		menu.dismiss();
		chat.onBackPressed();
		// Goes back to main, where B must now head the friends page.
		ListView friends = page(R.id.friendfragment_title_friends, R.id.fragment_friend_friends_lv);
		assertTrue(Screens.waitFor(() -> rows(friends).startsWith("安静的普通男生 "), 3000));
	}

	@Test
	public void aRequestAcceptedAfterASignInElsewhereIsRefusedOnce() {
		ChatActivity chat = matched();
		b.call("relation/friends/add", "to_userid", a.userid, "to_username", "早睡的人");
		assertTrue(Screens.waitFor(() -> shows(chat, "对方想和你成为知己,是否 接受"), 10000));
		// A signs in elsewhere after the prompt arrived. The confirm tapped in the app is sent
		// once, the chat never shows the friends line, and no friend is stored locally.
		a.signIn();

		Screens.find(chat.getWindow().getDecorView(), v -> v.getId() == R.id.confirmfriend && v.isShown()).performClick();
		assertTrue(Screens.askedOnce(server, "relation/friends/confirm", 0));
		assertFalse(shows(chat, "你们已成为知己"));
		assertTrue(new LocalStore(main).loadFriends("tbl_friend").isEmpty());
	}

	@Test
	public void aFriendRemovedByThePeerEndsTheChatAndLeavesTheFriendList() {
		befriend(b, "夜猫子");
		// The friendship exists before launch, so launch(1) waits for the one fetched friend.
		launch(1);
		ListView friends = page(R.id.friendfragment_title_friends, R.id.fragment_friend_friends_lv);
		assertTrue(Screens.waitFor(() -> rows(friends).equals("夜猫子 \n"), 10000));
		ChatActivity chat = (ChatActivity) Screens.open(tapFirst(friends).intent);

		// B removes A over HTTP while A's chat with B is open; the chat must say so and the
		// friends list must empty.
		b.call("relation/friends/delete", "to_userid", a.userid);

		assertTrue(Screens.waitFor(() -> shows(chat, "对方已解除知己关系"), 10000));
		assertTrue(Screens.waitFor(() -> rows(friends).isEmpty(), 3000));
	}

	@Test
	public void aNewInstallListsTheFriendsOnlineOnesFirst() {
		Phone online = Phone.signUp("13800001403");
		befriend(b, "远方的知己");
		befriend(online, "在线的知己");
		// B logs out after both friendships are made. Only the other friend is online, and that
		// friend must be listed first although B was befriended first.
		b.call("user/logout");

		launch(2);
		ListView friends = page(R.id.friendfragment_title_friends, R.id.fragment_friend_friends_lv);
		assertTrue(Screens.waitFor(() -> rows(friends).equals("在线的知己 \n远方的知己 \n"), 10000));
	}
}
