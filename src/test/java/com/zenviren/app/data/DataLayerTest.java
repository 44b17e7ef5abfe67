/*
 * Exercises the app's background tasks, the JSON codec, HttpUtils and LocalStore directly against
 * the backend, without opening any screen. Tasks report through callbacks or by filling in the
 * beans passed to them. Each test therefore polls with Screens.waitFor until a field or array slot
 * leaves its starting value, then checks what came back. Several tasks read statics on
 * BaseApplication, such as currentUser and currentPage, so tests set those before executing a
 * task.
 */
package com.zenviren.app.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContextWrapper;

import com.zenviren.app.Accounts;
import com.zenviren.app.BaseApplication;
import com.zenviren.app.Screens;
import com.zenviren.app.beans.Article;
import com.zenviren.app.beans.Badge;
import com.zenviren.app.beans.PageResult;
import com.zenviren.app.beans.Topic;
import com.zenviren.app.beans.User;
import com.zenviren.app.callback.CodeCallback;
import com.zenviren.app.callback.MatchCallback;
import com.zenviren.app.callback.UserCallback;
import com.zenviren.app.database.LocalStore;
import com.zenviren.app.task.FriendsListTask;
import com.zenviren.app.task.HxAccountPollTask;
import com.zenviren.app.task.PasswordResetPollTask;
import com.zenviren.app.task.PopularTopicsTask;
import com.zenviren.app.task.StoryAgreeTask;
import com.zenviren.app.task.StoryInfoTask;
import com.zenviren.app.task.TopicAddTask;
import com.zenviren.app.task.TopicListTask;
import com.zenviren.app.task.UserInfoTask;
import com.zenviren.app.task.VerifyCodeTask;
import com.zenviren.app.utils.ApiJsonCodec;
import com.zenviren.app.utils.HttpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import backend.BackendServer;

/** The data layer: tasks, the codec, HttpUtils and LocalStore against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {
	/**
	 * Kept so a test can take the backend down, as the HttpUtils test does.
	 */
	private BackendServer server;

	@Before
	public void setUp() {
		server = BackendServer.start();
		server.reset();
	}

	@Test
	public void signUpGivesTheUserTheLoginScreenReads() {
		// Returns the User bean filled in from the sign-up response.
		User user = Accounts.signUp("13800000001");
		assertEquals(200, user.getCode());
		assertTrue(user.getUserId() > 0);
		assertTrue(user.getSessionId().length() > 0);
		ArrayList<Badge> tags = user.getTags();
		// The tag list starts with a fixed heading entry at index 0, so the backend's first
		// default tag is expected at index 1.
		assertEquals("类别", tags.get(0).getName());
		assertEquals(BackendServer.DEFAULT_TAGS.get(0), tags.get(1).getName());
	}

	@Test
	public void addedTopicComesBackInMyList() {
		User user = Accounts.signUp("13800000002");
		// Set before either topic task runs, as both work on behalf of the current user.
		BaseApplication.currentUser = user;
		Topic words = new Topic();
		words.setForumId(user.getUserId());
		words.setSessionId(user.getSessionId());
		words.setAuthorName("今夜无眠，想找人说说话");
		words.setReplyCount(3);
		words.setSummary("失眠");
		// The codec writes the author name field under the JSON key topic, as the substring check
		// shows.
		assertTrue(ApiJsonCodec.buildPostRequest(words).contains("\"topic\":\"今夜无眠，想找人说说话\""));
		// The task takes no callback. It sets an author id on words, so waiting for a positive id
		// is how the test knows the add finished; the listed topic must carry the same id later.
		new TopicAddTask(RuntimeEnvironment.getApplication()).execute(new Topic[] { words });
		assertTrue(Screens.waitFor(() -> words.getAuthorId() > 0, 10000));

		// One-slot array so the lambda can hand the page back; waitFor polls until it is non-null.
		PageResult[] page = new PageResult[1];
		// Asks for the first page; the task takes the page index from this static.
		BaseApplication.currentPage = 0;
		new TopicListTask(result -> page[0] = result).execute();
		assertTrue(Screens.waitFor(() -> page[0] != null, 10000));
		assertEquals(200, page[0].getTotal());
		Topic listed = (Topic) page[0].getItems().get(0);
		assertEquals(words.getAuthorId(), listed.getAuthorId());
		assertEquals("今夜无眠，想找人说说话", listed.getAuthorName());
		assertEquals(3, listed.getReplyCount());
		// Adding a topic also leaves exactly one row in the local store.
		assertEquals(1, new LocalStore(RuntimeEnvironment.getApplication()).queryAll().size());
	}

	@Test
	public void wrongCodeAndUnknownPhoneGiveTheCodesTheScreensBranchOn() {
		// -1 means no answer yet; the wait needs the callback to report 200.
		int[] code = { -1 };
		new VerifyCodeTask(c -> code[0] = c).execute(Accounts.request("13800000003", "secret1", "sendverifycode_rgst"));
		assertTrue(Screens.waitFor(() -> code[0] == 200, 10000));
		User wrong = Accounts.request("13800000003", "secret1", "register");
		// Picks a code that differs from the one Accounts.request put in: 111111 if that was
		// 000000, otherwise 000000.
		wrong.setVerifyCode("000000".equals(wrong.getVerifyCode()) ? "111111" : "000000");
		// Accounts.run returns the response bean. The test expects 2005 for the mismatched code
		// and 1102 for logging in with a number that never signed up.
		assertEquals(2005, Accounts.run(wrong).getCode());
		assertEquals(1102, Accounts.run(Accounts.request("13800000004", "secret1", "login")).getCode());
	}

	@Test
	public void httpUtilsGivesNullWhenTheServerFails() {
		server.setDown(true);
		// With the server down, request must return null rather than a body.
		assertNull(HttpUtils.request("{}", "https://account.service.example/api/user/signin", 5000));
	}

	@Test
	public void localStoreKeepsFriendsHistoryAndSensitiveWords() {
		BaseApplication.currentUser.setUserId(7);
		LocalStore store = new LocalStore(RuntimeEnvironment.getApplication());
		Article friend = new Article();
		friend.setTopicId(9);
		friend.setTitle("夜猫子");
		friend.setSummary("hx9");
		store.insertFriend("tbl_friend", friend);
		Article loaded = (Article) store.loadFriends("tbl_friend").get(0);
		assertEquals(9, loaded.getTopicId());
		assertEquals("hx9", loaded.getSummary());
		// Id 8 was never inserted, so its nickname lookup gives null.
		assertNull(store.loadNickname("tbl_friend", 8));

		store.insertKeywords(new String[] { "赌博", "诈骗" });
		// Matching keywords come back quoted and each followed by a space, and as an empty string
		// when none occurs. Here only the second stored word appears in the text, giving one
		// quoted entry.
		assertEquals("'诈骗' ", store.loadMatchingKeywords("小心诈骗电话"));
		assertEquals("", store.loadMatchingKeywords("晚安"));
	}

	/** A host for FriendsListTask, which hands its code to the context it was given. */
	private static class CodeHost extends ContextWrapper implements CodeCallback {
		/**
		 * Stays 0 until FriendsListTask reports, which the combined wait below relies on.
		 */
		int code;

		CodeHost() {
			super(RuntimeEnvironment.getApplication());
		}

		@Override
		public void onCode(int result) {
			code = result;
		}
	}

	@Test
	public void tasksNoScreenStartsYetStillReachTheServer() throws Exception {
		User writer = Accounts.signIn("13800000006");
		Topic words = new Topic();
		words.setForumId(writer.getUserId());
		words.setSessionId(writer.getSessionId());
		words.setAuthorName("凌晨三点的城市很安静");
		new TopicAddTask(RuntimeEnvironment.getApplication()).execute(new Topic[] { words });
		assertTrue(Screens.waitFor(() -> words.getAuthorId() > 0, 10000));
		User me = Accounts.signIn("13800000007");

		Topic[] story = new Topic[1];
		int[] popular = { -1 };
		// One callback serves two tasks: StoryInfoTask answers through onMatch into story, and
		// PopularTopicsTask answers through onMatchCode into popular.
		MatchCallback stories = new MatchCallback() {
			public void onMatch(Topic topic) {
				story[0] = topic;
			}

			public void onMatchCode(int code) {
				popular[0] = code;
			}
		};
		// The agree task hands back the agreed topic. The slot is then cleared so the next wait
		// sees only StoryInfoTask's answer.
		new StoryAgreeTask(agreed -> story[0] = agreed).execute(words);
		assertTrue(Screens.waitFor(() -> story[0] != null, 10000));
		story[0] = null;
		new StoryInfoTask(stories).execute(words.getAuthorId());
		assertTrue(Screens.waitFor(() -> story[0] != null, 10000));
		assertEquals(200, story[0].getTopicId());
		// The single agree above must show as a collect count of 1.
		assertEquals(1, story[0].getCollectCount());
		// PopularTopicsTask runs as the writer, whose topic must then be in popularTopicIds; the
		// current user goes back to me for the tasks after it.
		BaseApplication.currentUser = writer;
		new PopularTopicsTask(stories).execute();
		assertTrue(Screens.waitFor(() -> popular[0] != -1, 10000));
		assertEquals(200, popular[0]);
		assertTrue(BaseApplication.popularTopicIds.contains(words.getAuthorId()));
		BaseApplication.currentUser = me;

		// Slot 0 takes onRegister and slot 1 takes onLogin; the wait needs both.
		User[] polled = new User[2];
		UserCallback hx = new UserCallback() {
			public void onRegister(User user) {
				polled[0] = user;
			}

			public void onLogin(User user) {
				polled[1] = user;
			}
		};
		// These tasks run at the same time. One wait of up to 20 seconds covers both polls, the
		// friends code and the pending list draining to empty.
		new PasswordResetPollTask(hx).execute(me);
		new HxAccountPollTask(hx).execute(me);
		new UserInfoTask(RuntimeEnvironment.getApplication()).execute();
		CodeHost host = new CodeHost();
		new FriendsListTask(host).execute();
		// Queues the writer's getHxUsername value; syncPendingHxFriend must take it off the list.
		BaseApplication.pendingHxFriends.add(writer.getHxUsername());
		BaseApplication.getInstance().syncPendingHxFriend();
		assertTrue(Screens.waitFor(() -> polled[0] != null && polled[1] != null && host.code != 0
				&& BaseApplication.pendingHxFriends.isEmpty(), 20000));
		assertEquals(200, polled[0].getCode());
		assertEquals(me.getHxUsername(), polled[1].getHxUsername());
		// FriendsListTask hands the host 1200 through onCode.
		assertEquals(1200, host.code);
		assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("zenviren", 0).contains("matched_count"));
	}
}
