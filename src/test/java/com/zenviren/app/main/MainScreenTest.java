/*
 * Walks the main screen through its three tabs, the story pager, the my-words form that feeds
 * matching, chat notifications, the offline dialog, the update offer and the settings entry. Each
 * test resets the backend and the BaseApplication statics the screen reads. It then signs a user
 * in, opens ActivityZenviRenMain and drives it with clicks. Backend state is set up first over
 * HTTP. Results are read from views, LocalStore, the zenviren preferences, toasts, dialogs and
 * started activities. Loops that call nextStarted until it is null clear earlier starts, so the
 * next start read is the one the click caused.
 */
package com.zenviren.app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenviren.app.Accounts;
import com.zenviren.app.BaseApplication;
import com.zenviren.app.Phone;
import com.zenviren.app.R;
import com.zenviren.app.Screens;
import com.zenviren.app.beans.Article;
import com.zenviren.app.beans.Topic;
import com.zenviren.app.beans.User;
import com.zenviren.app.database.LocalStore;
import com.zenviren.app.home.FriendFragment;
import com.zenviren.app.home.MyWordsFragment;
import com.zenviren.app.home.StoryFragment;
import com.zenviren.app.ui.ActivityConfigMain;
import com.zenviren.app.ui.ActivityLoginMain;
import com.zenviren.app.ui.ActivityMatching;
import com.zenviren.app.ui.ActivityMyHistory;
import com.zenviren.app.ui.ActivityTopicInfo;
import com.zenviren.app.ui.ActivityZenviRenMain;
import com.zenviren.app.utils.HttpUtils;

import org.json.simple.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.BackendServer;

/** The main screen: its three tabs, stories, my words, the chat account, the update check and the settings entry. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	private BackendServer server;
	private Context app;

	@Before
	public void setUp() {
		server = BackendServer.start();
		server.reset();
		app = RuntimeEnvironment.getApplication();
		// These statics survive from one test to the next in the same process, so they go back to
		// 0 here.
		BaseApplication.storyPage = 0;
		BaseApplication.moodIndex = 0;
		BaseApplication.tagIndex = 0;
		BaseApplication.historyNewCount = 0;
		BaseApplication.isNotifying = false; // as in a new process: set by the countdown of an earlier test
	}

	/**
	 * Posts a JSON body holding the user's id and session id plus the pairs to the given API path,
	 * returning the response text. Pairs alternate key then value: ("to_userid", 5) adds
	 * "to_userid":5. An odd count throws ArrayIndexOutOfBoundsException at pairs[i + 1].
	 */
	private static String call(User user, String path, Object... pairs) {
		JSONObject json = new JSONObject();
		json.put("userid", user.getUserId());
		json.put("session_id", user.getSessionId());
		for (int i = 0; i < pairs.length; i += 2) {
			json.put(pairs[i], pairs[i + 1]);
		}
		return HttpUtils.request(json.toJSONString(), "https://relation.chatapp.example/api/" + path, 10000);
	}

	private static ActivityZenviRenMain openMain() {
		return (ActivityZenviRenMain) Screens.open(new Intent(RuntimeEnvironment.getApplication(), ActivityZenviRenMain.class));
	}

	private static Fragment shownTab(FragmentActivity main) {
		// Returns the fragment that the R.id.fragment container holds, which is how the tests tell
		// which tab is shown.
		return main.getSupportFragmentManager().findFragmentById(R.id.fragment);
	}

	private static Intent nextStarted() {
		// Takes the next activity start recorded on the application, or null once none is left.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	// ---- 1. tabs

	@Test
	public void theTabsSwitchAndTheFriendsTabListsOnlineFriendsFirst() {
		User me = Accounts.signIn("13800000001");
		User away = Accounts.signUp("13800000002");
		User online = Accounts.signUp("13800000003");
		// For each friend, the friend asks and me confirms with 知己 plus the friend's id as the
		// remark. away then logs out, so only online is online.
		for (User friend : new User[] { away, online }) {
			call(friend, "relation/friends/add", "to_userid", me.getUserId(), "to_username", "");
			call(me, "relation/friends/confirm", "to_userid", friend.getUserId(), "to_username", "知己" + friend.getUserId());
		}
		call(away, "user/logout");

		ActivityZenviRenMain main = openMain();
		// Two local friend rows show that the main screen's fetch has finished.
		assertTrue(Screens.waitFor(() -> new LocalStore(app).loadFriends("tbl_friend").size() == 2, 10000));
		assertTrue(Screens.waitFor(() -> shownTab(main) instanceof MyWordsFragment, 3000));
		main.findViewById(R.id.title_button_find).performClick();
		assertTrue(Screens.waitFor(() -> shownTab(main) instanceof StoryFragment, 3000));
		main.findViewById(R.id.title_button_friend).performClick();
		assertTrue(Screens.waitFor(() -> shownTab(main) instanceof FriendFragment, 3000));
		assertEquals(View.VISIBLE, main.findViewById(R.id.title_button_light3).getVisibility());

		assertEquals("今夜有缘人", ((TextView) main.findViewById(R.id.friendfragment_title_session)).getText().toString());
		main.findViewById(R.id.friendfragment_title_friends).performClick();
		// The test reads isLiked as the online flag, so waiting for it on the first entry means
		// the online state has arrived.
		assertTrue(Screens.waitFor(() -> main.findViewById(R.id.fragment_friend_friends_lv) != null
				&& ((Article) BaseApplication.friendList.get(0)).isLiked(), 10000));
		ListView friends = (ListView) main.findViewById(R.id.fragment_friend_friends_lv);
		// The online friend sorts ahead of the one who logged out.
		assertEquals("知己" + online.getUserId(), ((Article) friends.getAdapter().getItem(0)).getTitle());
		assertEquals("知己" + away.getUserId(), ((Article) friends.getAdapter().getItem(1)).getTitle());

		// the list is polled again every 3 minutes
		call(online, "user/logout");
		// Moves the main looper's clock ahead 3 minutes, so the scheduled poll runs without a real
		// wait; the first entry must then no longer be online.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
		assertTrue(Screens.waitFor(() -> !((Article) BaseApplication.friendList.get(0)).isLiked(), 10000));
	}

	@Test
	public void friendsFetchedAfterTheFriendsPageOpenedEmptyShowInIt() {
		User me = Accounts.signIn("13800000005");
		User friend = Accounts.signUp("13800000006");
		call(friend, "relation/friends/add", "to_userid", me.getUserId(), "to_username", "");
		call(me, "relation/friends/confirm", "to_userid", friend.getUserId(), "to_username", "知己");
		ListView friends;
		synchronized (server) { // a new install: the page opens before the friends come from the server
			// Inside this block the friends page opens before the fetch is answered, so its list
			// is still hidden.
			ActivityZenviRenMain main = openMain();
			main.findViewById(R.id.title_button_friend).performClick();
			assertTrue(Screens.waitFor(() -> main.findViewById(R.id.fragment_friend_friends_lv) != null, 3000));
			friends = (ListView) main.findViewById(R.id.fragment_friend_friends_lv);
			assertEquals(View.GONE, friends.getVisibility());
		}
		// After the block, the fetch completes, and the list must fill with one friend and become
		// visible.
		assertTrue(Screens.waitFor(() -> friends.getAdapter().getCount() == 1, 10000));
		assertEquals(View.VISIBLE, friends.getVisibility());
	}

	@Test
	public void aChatEndedWithAFriendReloadsTheSessionList() {
		User me = Accounts.signIn("13800000004");
		LocalStore store = new LocalStore(app);
		Article session = new Article();
		session.setTopicId(41);
		session.setTitle("有缘人");
		session.setSummary("zr41");
		// One session row (id 41) and one friend row (id 42) go into LocalStore before the main
		// screen opens.
		store.insertFriend("tbl_session", session);
		Article friend = new Article();
		friend.setTopicId(42);
		friend.setTitle("知己");
		friend.setSummary("zr42");
		store.insertFriend("tbl_friend", friend);
		ActivityZenviRenMain main = openMain();
		main.findViewById(R.id.title_button_friend).performClick();
		assertTrue(Screens.waitFor(() -> shownTab(main) instanceof FriendFragment, 3000));
		Screens.sessions(main);

		Intent result = new Intent();
		result.putExtra("friend", friend);
		// Delivers request code 16 and result code 3009 with the friend row as extra; the session
		// list must still hold only the session row, zr41.
		shownTab(main).onActivityResult(16, 3009, result);
		assertEquals(1, BaseApplication.sessionList.size());
		assertEquals("zr41", ((Article) BaseApplication.sessionList.get(0)).getSummary());
		// a chat ended with the session's peer takes it off the list on screen
		result.putExtra("friend", session);
		// Ending a chat with the session's own peer must still leave the session layout visible.
		shownTab(main).onActivityResult(16, 3009, result);
		assertEquals(View.VISIBLE, main.findViewById(R.id.fragment_friend_session_ll).getVisibility());
	}

	// ---- 2. stories

	@Test
	public void storiesArePagedAndCanBeAgreedWithAndCommented() {
		User writer = Accounts.signUp("13800000011");
		// Adds one story with mood 3 as writer, straight over HTTP, so the story tab has exactly
		// one to show.
		HttpUtils.request("{\"userid\":" + writer.getUserId() + ",\"session_id\":\"" + writer.getSessionId()
				+ "\",\"topic\":\"今夜我想起了很多往事\",\"tagid\":1,\"mood\":\"3\",\"tag_name\":\"心情\"}",
				"https://topic.service.example/api/user/topic/add", 10000);
		// The reader signs in last, so the app runs as this user.
		Accounts.signIn("13800000012");

		ActivityZenviRenMain main = openMain();
		main.findViewById(R.id.title_button_find).performClick();
		assertTrue(Screens.waitFor(() -> main.findViewById(R.id.storyfragment_fragmentlabel) != null, 10000));
		ViewPager pager = (ViewPager) main.findViewById(R.id.findfragment_vp);
		// With one story the pager holds 2 pages, the label reads 1/1, and the mood text is entry
		// 3 of the moods array, matching the mood sent.
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals("1/1", ((TextView) main.findViewById(R.id.storyfragment_fragmentlabel)).getText().toString());
		assertEquals(main.getResources().getStringArray(R.array.moods)[3],
				((TextView) main.findViewById(R.id.storyfragment_mood)).getText().toString());

		main.findViewById(R.id.storyfragment_ll_good).performClick();
		TextView good = (TextView) main.findViewById(R.id.storyfragment_good_tv);
		// After agreeing, the count text shows one and the button turns disabled.
		assertTrue(Screens.waitFor(() -> "懂你(1)".equals(good.getText().toString()), 10000));
		assertFalse(main.findViewById(R.id.storyfragment_ll_good).isEnabled());

		while (nextStarted() != null) {
		}
		main.findViewById(R.id.storyfragment_ll_talk).performClick();
		// The talk button starts ActivityTopicInfo with the story as a serializable extra.
		Intent topic = nextStarted();
		assertEquals(ActivityTopicInfo.class.getName(), topic.getComponent().getClassName());
		assertEquals("今夜我想起了很多往事", ((Topic) topic.getSerializableExtra("story")).getAuthorName());

		// turned sideways, the screen is built again from what it saved
		assertTrue(Screens.recreate(main) instanceof ActivityZenviRenMain);
	}

	@Test
	public void aFailedStoryLoadLeavesTheEmptyPage() {
		Accounts.signIn("13800000021");
		// The backend is down before the screen opens, so the story load fails from the start.
		server.setDown(true);
		ActivityZenviRenMain main = openMain();
		main.findViewById(R.id.title_button_find).performClick();
		// A wait on a condition that is never true just lets 2 seconds of background work run.
		Screens.waitFor(() -> false, 2000);
		assertEquals(1, server.requests("relation/friends/list")); // the friends are not asked for again and again
		// The empty-page layout stays shown, the pager stays hidden, and no story is stored.
		assertEquals(View.VISIBLE, main.findViewById(R.id.findfragment_ll).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.findfragment_vp).getVisibility());
		assertEquals(0, new LocalStore(app).loadStories().size());
	}

	// ---- 3. my words

	private static void write(ActivityZenviRenMain main, String words) {
		((EditText) main.findViewById(R.id.mywords_et_words)).setText(words);
		// Fills the form in order: the text, then mood 3 from the mood dialog, then the tag at
		// list position 1. Each dialog must close on its choice.
		main.findViewById(R.id.mywords_spinner_mood).performClick();
		assertEquals(View.VISIBLE, main.findViewById(R.id.mood_dialog).getVisibility());
		main.findViewById(R.id.select_mood3).performClick();
		assertEquals(View.GONE, main.findViewById(R.id.mood_dialog).getVisibility());
		main.findViewById(R.id.mywords_spinner_tag).performClick();
		assertEquals(View.VISIBLE, main.findViewById(R.id.tag_dialog).getVisibility());
		ListView tags = (ListView) main.findViewById(R.id.tag_selector_tags);
		// Waits for more than one row, since the row at position 1 is clicked next.
		assertTrue(Screens.waitFor(() -> tags.getChildCount() > 1, 3000));
		tags.getChildAt(1).findViewById(R.id.tag).performClick();
		assertEquals(View.GONE, main.findViewById(R.id.tag_dialog).getVisibility());
	}

	@Test
	public void myWordsAreSavedAndSentToMatching() {
		Accounts.signIn("13800000031");
		ActivityZenviRenMain main = openMain();
		// saved while the servers are down: not saved, and the next save is not held up behind it
		server.setDown(true);
		// Saves and sends while the servers are down; the add must still reach the server exactly
		// once.
		write(main, "今晚睡不着，想找个人聊聊天");
		main.findViewById(R.id.save_myhistory).performClick();
		main.findViewById(R.id.mywords_send).performClick();
		assertTrue(Screens.waitFor(() -> server.requests("user/topic/add") == 1, 5000));
		server.setDown(false);
		// Moves the main looper 1.5 seconds ahead so delayed work from the failed attempt runs
		// before the form is filled again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		main.findViewById(R.id.title_button_myword).performClick();
		assertTrue(Screens.waitFor(() -> main.findViewById(R.id.mywords_et_words) != null, 3000));
		write(main, "今晚睡不着，想找个人聊聊天");
		// The mood button shows moods entry 3, and the tag button shows the default tag at index
		// 1.
		assertEquals(main.getResources().getStringArray(R.array.moods)[3],
				((Button) main.findViewById(R.id.mywords_spinner_mood)).getText().toString());
		assertEquals(BackendServer.DEFAULT_TAGS.get(1),
				((Button) main.findViewById(R.id.mywords_spinner_tag)).getText().toString());
		main.findViewById(R.id.save_myhistory).performClick();
		while (nextStarted() != null) {
		}
		main.findViewById(R.id.mywords_send).performClick();

		Intent matching = nextStarted();
		assertEquals(ActivityMatching.class.getName(), matching.getComponent().getClassName());
		// ActivityMatching gets the words as a Topic extra, and the chosen mood arrives as
		// replyCount 3.
		Topic words = (Topic) matching.getSerializableExtra("words");
		assertEquals("今晚睡不着，想找个人聊聊天", words.getAuthorName());
		assertEquals(3, words.getReplyCount());
		LocalStore store = new LocalStore(app);
		// The save leaves one local row, and 1.5 seconds more on the looper later the friends tab
		// is shown.
		assertTrue(Screens.waitFor(() -> store.queryAll().size() == 1, 10000));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertTrue(shownTab(main) instanceof FriendFragment);

		main.findViewById(R.id.title_button_myword).performClick();
		assertTrue(Screens.waitFor(() -> main.findViewById(R.id.mywords_history) != null, 3000));
		main.findViewById(R.id.mywords_history).performClick();
		// The history button starts ActivityMyHistory.
		assertEquals(ActivityMyHistory.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void wordsShorterThanTheMinimumAreRefused() {
		Accounts.signIn("13800000041");
		ActivityZenviRenMain main = openMain();
		// Two characters fall below the screen's minimum length, so sending shows a toast and
		// starts nothing.
		write(main, "好累");
		while (nextStarted() != null) {
		}
		main.findViewById(R.id.mywords_send).performClick();
		assertEquals("写得太少啦,亲", ShadowToast.getTextOfLatestToast());
		assertNull(nextStarted());
	}

	@Test
	public void wordsWithASensitiveWordAreRefused() {
		// The sensitive word is set on the backend before sign-in.
		server.setSensitiveWords("赌博");
		Accounts.signIn("13800000051");
		ActivityZenviRenMain main = openMain();
		String text = "有没有人一起去赌博的，今晚";
		// Waits until LocalStore finds a keyword in the text, which shows the app has loaded the
		// list before the send.
		assertTrue(Screens.waitFor(() -> !"".equals(new LocalStore(app).loadMatchingKeywords(text)), 10000));
		write(main, text);
		while (nextStarted() != null) {
		}
		main.findViewById(R.id.mywords_send).performClick();
		// The refusal toast names the word it found, and no activity starts.
		assertTrue(ShadowToast.getTextOfLatestToast().contains("赌博"));
		assertNull(nextStarted());
	}

	// ---- 4. chat account

	@Test
	public void textsToAClosedChatShowInItsSessionRowAndTheUnreadCountUntilItOpens() {
		// theirs also logs into chat so it can send texts; mine only runs the app.
		Phone mine = Phone.signUp("13800000061"), theirs = Phone.signUp("13800000062").chatLogin();
		ActivityZenviRenMain main = Screens.launch(mine.number);
		// Matches the two and leaves the chat at once, so the texts below arrive while it is
		// closed.
		Screens.back(Screens.match(main, theirs));
		theirs.send(mine, "还没睡吗");
		theirs.send(mine, "聊聊吧");

		TextView unread = (TextView) main.findViewById(R.id.main_msg_unread);
		// Two texts must show as 2 on the main screen's unread badge.
		assertTrue(Screens.waitFor(() -> unread.isShown() && "2".equals(unread.getText().toString()), 5000));
		ListView sessions = Screens.sessions(main);
		assertTrue(Screens.waitFor(() -> sessions.getChildCount() > 1, 3000));
		// The first session row shows the last text and its own count of 2.
		View row = sessions.getChildAt(0);
		assertEquals("聊聊吧", ((TextView) row.findViewById(R.id.item_tv_person_word)).getText().toString());
		assertEquals("2", ((TextView) row.findViewById(R.id.item_iv_person_wordcount)).getText().toString());

		// Opening the row must show both texts in order and clear both the badge and the row's
		// count.
		sessions.performItemClick(row, 0, 0);
		Activity chat = Screens.follow(3000);
		assertTrue(Screens.texts(chat).contains("还没睡吗\n聊聊吧"));
		assertEquals(View.GONE, unread.getVisibility());
		assertFalse(sessions.getChildAt(0).findViewById(R.id.item_iv_person_wordcount).isShown());
	}

	@Test
	public void aLoginOfTheAccountOnAnotherPhoneShowsTheOfflineDialogWhoseOkGoesToTheLoginChooser() {
		Phone mine = Phone.signUp("13800000071");
		ActivityZenviRenMain main = Screens.launch(mine.number);
		// The same account signs in and logs into chat again from the Phone, which must push the
		// app offline.
		mine.signIn().chatLogin();

		// The dialog is found by its title among all shown dialogs rather than taken as the latest
		// one.
		assertTrue(Screens.waitFor(() -> ShadowDialog.getShownDialogs().stream()
				.anyMatch(d -> "下线通知".equals(((TextView) d.findViewById(R.id.title)).getText().toString())), 5000));
		Dialog dialog = ShadowDialog.getLatestDialog();
		while (nextStarted() != null) {
		}
		// Clicking negative_button must clear autologin, start the login chooser and finish main.
		dialog.findViewById(R.id.negative_button).performClick();
		assertFalse(app.getSharedPreferences("zenviren", 0).getBoolean("autologin", false));
		assertEquals(ActivityLoginMain.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(main.isFinishing());
	}

	// ---- 5. update check

	@Test
	public void aNewerVersionIsKeptInPrefsAndOffered() {
		// The backend advertises a newer version before sign-in, so the check made when main opens
		// finds it.
		server.setAppVersion("9.9.9", "http://sys.chatapp.example/app.apk");
		Accounts.signIn("13800000081");
		openMain();
		SharedPreferences prefs = app.getSharedPreferences("zenviren", 0);
		// The version and its download address are stored in the zenviren preferences, and a
		// dialog offers the version in its title.
		assertTrue(Screens.waitFor(() -> "9.9.9".equals(prefs.getString("updateversion", "")), 10000));
		assertEquals("http://sys.chatapp.example/app.apk", prefs.getString("app_upgrade_url", ""));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("发现新版本 v9.9.9", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
	}

	// ---- 6. settings entry

	@Test
	public void settingsOpenForAResultAndALogoutReturnsToTheLoginChooser() {
		Accounts.signIn("13800000091");
		ActivityZenviRenMain main = openMain();
		while (nextStarted() != null) {
		}
		String title = main.getString(R.string.title_config);
		// Finds the settings button by its text, the title_config string, anywhere in the window.
		Button settings = (Button) Screens.find(main.getWindow().getDecorView(),
				view -> view instanceof Button && title.equals(((Button) view).getText().toString()));
		assertNotNull(settings);
		settings.performClick();
		// Settings must be started for a result as ActivityConfigMain.
		Intent config = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(ActivityConfigMain.class.getName(), config.getComponent().getClassName());

		// Answering with result code 200 and no data must make main start the login chooser and
		// finish.
		shadowOf(main).receiveResult(config, 200, null);
		assertEquals(ActivityLoginMain.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(main.isFinishing());
	}
}
