/*
 * Robolectric tests cover a topic's page (its comments, the send button, sensitive words and the
 * emoji panel) and the my-history screen with its news panel, all against a BackendServer. Words
 * are saved either with TopicAddTask from a Topic built by saveWords, or through the main screen's
 * my-words tab with saveFromMyWords. Other users act through Phone calls to the backend's
 * endpoints. Screens are opened with Screens.open, launch and follow, and results are passed back
 * by hand with receiveResult. Several tests sign in again on purpose: signIn deletes the local
 * history, so the history screen then has to load it from the server.
 */
package com.zenviren.app.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.zenviren.app.Accounts;
import com.zenviren.app.BaseApplication;
import com.zenviren.app.Phone;
import com.zenviren.app.R;
import com.zenviren.app.Screens;
import com.zenviren.app.beans.PageResult;
import com.zenviren.app.beans.Topic;
import com.zenviren.app.beans.User;
import com.zenviren.app.database.LocalStore;
import com.zenviren.app.task.CommentTask;
import com.zenviren.app.task.SensitiveWordsTask;
import com.zenviren.app.task.StoryListTask;
import com.zenviren.app.task.TopicAddTask;
import com.zenviren.app.ui.ActivityMyHistory;
import com.zenviren.app.ui.ActivityTopicInfo;
import com.zenviren.app.ui.ActivityZenviRenMain;
import com.zenviren.app.utils.ApiJsonCodec;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;

/** A topic with its comments and emoji (ActivityTopicInfo), and my history (ActivityMyHistory). */
@RunWith(RobolectricTestRunner.class)
public class TopicHistoryTest {
	private BackendServer server;
	private Context app;
	/**
	 * Id of the words saved by launchWithACommentFrom; the news test posts its second comment and
	 * its agree on that id.
	 */
	private int words;

	@Before
	public void setUp() {
		server = BackendServer.start();
		server.reset();
		app = RuntimeEnvironment.getApplication();
		// A static counter, set to 0 so each test's news count starts from nothing.
		BaseApplication.historyNewCount = 0;
	}

	/** Signs up (or in again) through AccountTask and keeps the user as ActivityLogin does. */
	private User signIn(String phone, boolean signUp) {
		// A new number goes through Accounts.signIn; an existing one logs in again with password
		// "secret1".
		User user = signUp ? Accounts.signIn(phone) : Accounts.run(Accounts.request(phone, "secret1", "login"));
		assertEquals(200, user.getCode());
		BaseApplication.currentUser = user;
		// commit writes synchronously, so the screens opened next read this session id.
		app.getSharedPreferences("zenviren", Context.MODE_PRIVATE).edit().putString("session_id", user.getSessionId()).commit();
		// Clearing the local history here is what makes the history screens reload it from the
		// server.
		new LocalStore(app).deleteHistory();
		return user;
	}

	/** My words sent with "save to history" ticked, as the my-words tab sends them. */
	private Topic saveWords(String text) throws Exception {
		User me = BaseApplication.currentUser;
		Topic words = new Topic();
		// The text travels in authorName and the user's id in forumId, the fields the tab fills.
		words.setAuthorName(text);
		words.setForumId(me.getUserId());
		words.setSessionId(me.getSessionId());
		words.setReplyCount(2);
		words.setCategoryId(1);
		// Uses the name of the user's second tag, so the user needs at least two tags.
		words.setSummary(me.getTags().get(1).getName());
		// Blocks until the task ends; a task that runs longer than 10 s throws a TimeoutException
		// and fails the test.
		new TopicAddTask(app).execute(new Topic[] { words }).get(10, TimeUnit.SECONDS);
		return words;
	}

	private Topic firstStory() {
		// A one-element array lets the callback hand the page back; the test polls until it is
		// set.
		PageResult[] page = new PageResult[1];
		new StoryListTask(result -> page[0] = result).execute(0);
		assertTrue(Screens.waitFor(() -> page[0] != null, 10000));
		return (Topic) page[0].getItems().get(0);
	}

	/** Opens a story's topic as StoryItemFragment does (extra "story"). */
	private Activity openStory(Topic story) {
		Bundle bundle = new Bundle();
		// Passed as a Serializable under "story", the extra ActivityTopicInfo reads.
		bundle.putSerializable("story", story);
		return Screens.open(new Intent(app, ActivityTopicInfo.class).putExtras(bundle));
	}

	/** Opens my history as the my-words tab's HistoryClickListener does. */
	private Activity openHistory() {
		return Screens.open(new Intent(app, ActivityMyHistory.class));
	}

	/** A story with one comment by its author: a new comment shows as mine on the next floor. */
	@Test
	public void commentOnAStoryShowsInItsList() throws Exception {
		signIn("13800000011", true);
		Topic mine = saveWords("今夜无眠，想找个人说说话");
		Topic own = new Topic();
		own.setForumId(mine.getForumId());
		own.setAuthorId(mine.getAuthorId());
		own.setAuthorName("有人吗");
		new CommentTask(t -> { }).execute(own).get(10, TimeUnit.SECONDS);

		signIn("13800000012", true);
		Activity topic = openStory(firstStory());
		// The author's comment shows as floor 1 under "楼主", and the new one must follow as floor 2
		// under "我".
		assertTrue(Screens.waitFor(() -> Screens.texts(topic).contains("楼主:\n1楼\n有人吗"), 10000));

		EditText input = topic.findViewById(R.id.et_sendmessage);
		input.setText("我也睡不着");
		topic.findViewById(R.id.btn_send).performClick();
		assertTrue(Screens.waitFor(() -> Screens.texts(topic).contains("我:\n2楼\n我也睡不着"), 10000));
		assertEquals("", input.getText().toString());
		assertTrue(Screens.texts(topic).contains("评论（2）"));

		ArrayList<View> back = new ArrayList<>();
		topic.getWindow().getDecorView().findViewsWithText(back, topic.getString(R.string.back), View.FIND_VIEWS_WITH_TEXT);
		back.get(0).performClick();
		// Back ends the screen with result code 2000 and a Topic in "comment_count" whose like
		// count holds the number of comments, here 2.
		assertEquals(2000, shadowOf(topic).getResultCode());
		assertEquals(2, ((Topic) shadowOf(topic).getResultIntent().getExtras().get("comment_count")).getLikeCount());
	}

	@Test
	public void aCommentShowsInTheStoryPageBackOnTheStoriesTab() {
		Phone writer = Phone.signUp("13800000031");
		// The writer posts words through the endpoint that A's words take on the stories tab.
		writer.call("user/topic/add", "topic", "今夜我想起了很多往事", "tagid", 1, "mood", "3", "tag_name", "心情");
		Phone.signUp("13800000032");
		ActivityZenviRenMain main = Screens.launch("13800000032");
		main.findViewById(R.id.title_button_find).performClick();
		assertTrue(Screens.waitFor(() -> main.findViewById(R.id.storyfragment_ll_talk) != null, 10000));
		main.findViewById(R.id.storyfragment_ll_talk).performClick();
		// The intent started for a result is kept so its result can be fed back to main at the
		// end.
		Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
		Activity topic = Screens.open(request);
		EditText input = topic.findViewById(R.id.et_sendmessage);
		input.setText("我也想起了");
		topic.findViewById(R.id.btn_send).performClick();
		assertTrue(Screens.waitFor(() -> Screens.texts(topic).contains("评论（1）"), 10000));
		// the writer comments 9 times and I twice more: scrolling to the end shows all 12 (and the header)
		for (int i = 2; i <= 10; i++) {
			// The story's id travels in its authorId, so that is the topic_id the writer comments
			// on.
			writer.call("expore/story/comment/add", "topic_id", ((Topic) request.getExtras().get("story")).getAuthorId(), "content", "往事" + i);
		}
		for (String text : new String[] { "还记得吗", "晚安" }) {
			input.setText(text);
			topic.findViewById(R.id.btn_send).performClick();
			assertTrue(Screens.waitFor(() -> input.length() == 0, 10000));
		}
		ListView comments = topic.findViewById(R.id.topic_comments);
		// A drag from y 5 to y 60 over one second on the list makes it load the comments beyond
		// the first page.
		long now = SystemClock.uptimeMillis();
		comments.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 5, 0));
		comments.dispatchTouchEvent(MotionEvent.obtain(now, now + 500, MotionEvent.ACTION_MOVE, 10, 60, 0));
		comments.dispatchTouchEvent(MotionEvent.obtain(now, now + 1000, MotionEvent.ACTION_UP, 10, 60, 0));
		// 1 + 9 + 2 comments are 12 rows, plus the header row makes 13.
		assertTrue(Screens.waitFor(() -> comments.getCount() == 13, 10000));
		ArrayList<View> back = new ArrayList<>();
		topic.getWindow().getDecorView().findViewsWithText(back, topic.getString(R.string.back), View.FIND_VIEWS_WITH_TEXT);
		back.get(0).performClick();

		shadowOf(main).receiveResult(request, shadowOf(topic).getResultCode(), shadowOf(topic).getResultIntent());
		// The stories tab writes the count with plain parentheses, "评论(12)", where the topic page
		// used full-width ones.
		assertTrue(Screens.waitFor(() -> Screens.texts(main).contains("评论(12)"), 3000));
	}

	@Test
	public void emptyOrSensitiveCommentIsRefused() throws Exception {
		server.setSensitiveWords("赌博");
		signIn("13800000021", true);
		saveWords("今夜无眠，想找个人说说话");
		signIn("13800000022", true);
		// The word list is loaded before the topic opens, so the check on send can already use it.
		new SensitiveWordsTask(app).execute().get(10, TimeUnit.SECONDS);
		Activity topic = openStory(firstStory());

		ImageButton send = topic.findViewById(R.id.btn_send);
		// Send stays disabled while the input is empty and turns on as soon as it holds text.
		assertFalse(send.isEnabled());
		EditText input = topic.findViewById(R.id.et_sendmessage);
		input.setText("今晚一起去赌博吧");
		assertTrue(send.isEnabled());
		send.performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().contains("敏感词"));
		// The refused text stays in the input, and the story's comment count, kept in likeCount,
		// is still 0.
		assertEquals("今晚一起去赌博吧", input.getText().toString());
		assertEquals(0, firstStory().getLikeCount());
	}

	@Test
	public void emojiPanelInsertsAndDeletesAnEmoji() throws Exception {
		signIn("13800000031", true);
		saveWords("今夜无眠，想找个人说说话");
		signIn("13800000032", true);
		Activity topic = openStory(firstStory());

		topic.findViewById(R.id.iv_emoticons_normal).performClick();
		assertEquals(View.VISIBLE, topic.findViewById(R.id.more).getVisibility());
		View pager = topic.findViewById(R.id.vPager);
		// The emoji pages fill in later, so the test waits for the first AdapterView inside the
		// pager.
		assertTrue(Screens.waitFor(() -> Screens.find(pager, AdapterView.class::isInstance) != null, 5000));
		AdapterView<?> page = (AdapterView<?>) Screens.find(pager, AdapterView.class::isInstance);
		EditText input = topic.findViewById(R.id.et_sendmessage);
		// The key at position 1 inserts "[ee_2]", shown as one ImageSpan over the text, and that
		// text turns send on.
		page.performItemClick(null, 1, 1);
		assertEquals("[ee_2]", input.getText().toString());
		assertEquals(1, ((Spanned) input.getText()).getSpans(0, input.length(), ImageSpan.class).length);
		assertTrue(topic.findViewById(R.id.btn_send).isEnabled());

		page.performItemClick(null, 20, 20); // the page's last key deletes
		assertEquals("", input.getText().toString());
	}

	@Test
	public void myHistoryListsATopicSavedFromMyWords() throws Exception {
		signIn("13800000041", true);
		saveWords("今夜无眠，想找个人说说话");
		signIn("13800000041", false); // a new login forgets the local history: it comes back from the server

		Activity history = openHistory();
		assertTrue(Screens.waitFor(() -> Screens.texts(history).contains("今夜无眠，想找个人说说话"), 10000));
		// The header "你第一次来到夜聊" shows above the reloaded words.
		assertTrue(Screens.texts(history).contains("你第一次来到夜聊"));
	}

	@Test
	public void lockedTopicIsStillLockedAfterAReload() throws Exception {
		signIn("13800000051", true);
		saveWords("今夜无眠，想找个人说说话");
		Activity history = openHistory();
		ListView list = history.findViewById(R.id.myhistory_lv);
		assertTrue(Screens.waitFor(() -> list.getChildCount() > 1, 10000));
		list.getChildAt(0).findViewById(R.id.lock).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Confirming the dialog sends the lock; the toast "已设为私密" shows once the server has taken
		// it.
		dialog.findViewById(R.id.positive_button).performClick();
		assertTrue(Screens.waitFor(() -> "已设为私密".equals(ShadowToast.getTextOfLatestToast()), 10000));

		// Signing in again clears the local history, so the lock state shown next comes from the
		// server.
		signIn("13800000051", false);
		Activity again = openHistory();
		ListView reloaded = again.findViewById(R.id.myhistory_lv);
		assertTrue(Screens.waitFor(() -> reloaded.getChildCount() > 1, 10000));
		ImageButton lock = reloaded.getChildAt(0).findViewById(R.id.lock);
		// Drawables are compared by constant state, because every getDrawable call returns a new
		// object.
		assertSame(app.getDrawable(R.drawable.lock_on).getConstantState(), lock.getDrawable().getConstantState());
	}

	@Test
	public void lockFailsWhenTheServerIsDown() throws Exception {
		signIn("13800000052", true);
		saveWords("今夜无眠，想找个人说说话");
		Activity history = openHistory();
		ListView list = history.findViewById(R.id.myhistory_lv);
		assertTrue(Screens.waitFor(() -> list.getChildCount() > 1, 10000));
		server.setDown(true);
		list.getChildAt(0).findViewById(R.id.lock).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.positive_button).performClick();
		assertTrue(Screens.waitFor(() -> "设置失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()), 10000));
		// After the failed request, the first locally stored record still has a page count of 0.
		assertEquals(0, ((Topic) new LocalStore(app).queryAll().get(0)).getPageCount());
	}

	/** The user leaves the app and comes back to the screen: Android stops it and brings it to the front again. */
	private static void toFront(Activity screen) {
		// The calls follow the order Android uses when a screen goes to the background and comes
		// back.
		Instrumentation android = ShadowInstrumentation.getInstrumentation();
		android.callActivityOnPause(screen);
		android.callActivityOnStop(screen);
		android.callActivityOnRestart(screen);
		android.callActivityOnStart(screen);
		android.callActivityOnResume(screen);
	}

	/** Saves words from the 内心话 tab (save box ticked, then send); their id once the reader's story list shows them. */
	private int saveFromMyWords(ActivityZenviRenMain main, String text, Phone reader) {
		main.findViewById(R.id.title_button_myword).performClick();
		Screens.write(main, text);
		ImageButton save = main.findViewById(R.id.save_myhistory);
		// The box is tapped only when it does not already show the checked drawable, so repeated
		// calls leave it ticked.
		if (save.getDrawable().getConstantState() != app.getDrawable(R.drawable.mywords_save_check_light).getConstantState()) {
			save.performClick();
		}
		main.findViewById(R.id.mywords_send).performClick();
		int[] id = new int[1];
		// Polls the reader's story list until words with this text appear; anyMatch keeps their
		// id, which must be positive and must also have a local "tbl_history" entry.
		assertTrue(Screens.waitFor(() -> ApiJsonCodec.parseTopics(reader.call("expore/story/list", "page", 0)).stream()
				.anyMatch(t -> text.equals(t.getAuthorName()) && (id[0] = t.getAuthorId()) > 0)
				&& new LocalStore(app).loadHistory("tbl_history", id[0]) != null, 10000));
		return id[0];
	}

	/** A starts the app from the launcher and saves words (their id in words); the reader comments on them once. */
	private ActivityZenviRenMain launchWithACommentFrom(Phone reader, String number) {
		Phone.signUp(number);
		ActivityZenviRenMain main = Screens.launch(number);
		words = saveFromMyWords(main, "今夜无眠，想找个人说说话", reader);
		reader.call("expore/story/comment/add", "topic_id", words, "content", "我也睡不着");
		return main;
	}

	/** From the main screen's 内心话 tab to 我的历史, with its news panel open. */
	private Activity openMyNews(ActivityZenviRenMain main) {
		// Drains activity starts left over from earlier steps, so the follow below picks up the
		// history screen.
		while (shadowOf(main.getApplication()).getNextStartedActivity() != null) {
		}
		main.findViewById(R.id.title_button_myword).performClick();
		main.findViewById(R.id.mywords_history).performClick();
		Activity history = Screens.follow(5000);
		history.findViewById(R.id.open_newhistory).performClick();
		return history;
	}

	/** B comments twice and agrees once on one of A's words: back on the main screen A gets the news and opens it. */
	@Test
	public void newsOnMyWordsShowsInMyHistory() {
		Phone b = Phone.signUp("13800000082");
		ActivityZenviRenMain main = launchWithACommentFrom(b, "13800000081");
		// A second set of words gives the history list two entries, while the news below concerns
		// only the first.
		saveFromMyWords(main, "加班到深夜，窗外的城市还亮着", b);
		b.call("expore/story/comment/add", "topic_id", words, "content", "一起聊聊吧");
		// Counting the launch helper's comment, the first words now have two comments and one
		// agree: three news items in one row.
		b.call("expore/story/agree", "topic_id", words);

		// Bringing main to the front is what makes it fetch the news and show the red point.
		toFront(main);
		View redPoint = main.findViewById(R.id.myhistory_new_redpoint);
		assertTrue(Screens.waitFor(() -> redPoint.getVisibility() == View.VISIBLE, 10000));
		assertTrue(Screens.texts(main).contains("有3条新消息"));
		Activity history = openMyNews(main);
		ListView news = history.findViewById(R.id.myhistory_lv_newhistory);
		assertTrue(Screens.waitFor(() -> news.getChildCount() > 0, 5000));
		assertEquals(1, news.getAdapter().getCount());
		assertTrue(Screens.texts(history).contains("今夜无眠，想找个人说说话\n2条新评论,1人表示懂你"));

		news.getChildAt(0).performClick();
		Activity topic = Screens.follow(5000);
		assertTrue(Screens.waitFor(() -> Screens.texts(topic).contains("我也睡不着"), 10000));
		assertTrue(Screens.texts(topic).contains("懂你（1）\n评论（2）"));
		// Opening the row empties the news list, and the red point on main goes away.
		assertEquals(0, news.getAdapter().getCount());
		assertTrue(Screens.waitFor(() -> redPoint.getVisibility() == View.GONE, 5000));
	}

	/** Coming back to the main screen with no new comment or agree adds no news; 全部标为已读 clears what there is. */
	@Test
	public void noNewActivityAddsNoNews() {
		ActivityZenviRenMain main = launchWithACommentFrom(Phone.signUp("13800000092"), "13800000091");
		toFront(main);
		assertTrue(Screens.waitFor(() -> Screens.texts(main).contains("有1条新消息"), 10000));
		toFront(main);
		// The text must still read "有1条新消息" for all 3 s after a second return with nothing new.
		assertFalse(Screens.waitFor(() -> !Screens.texts(main).contains("有1条新消息"), 3000));

		Activity history = openMyNews(main);
		assertTrue(Screens.waitFor(() -> Screens.texts(history).contains("1条新评论"), 5000));
		// "全部标为已读" asks for confirmation first; the positive button confirms.
		history.findViewById(R.id.newhistory_read).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.positive_button).performClick();
		assertTrue(Screens.waitFor(() -> main.findViewById(R.id.myhistory_new_redpoint).getVisibility() == View.GONE, 5000));
		assertFalse(Screens.texts(history).contains("条新评论"));
		assertEquals(View.GONE, history.findViewById(R.id.newInfo_count_redpoint).getVisibility());
	}

	@Test
	public void deletingMyTopicRemovesItFromMyHistory() throws Exception {
		signIn("13800000071", true);
		saveWords("今夜无眠，想找个人说说话");
		Activity history = openHistory();
		ListView list = history.findViewById(R.id.myhistory_lv);
		assertTrue(Screens.waitFor(() -> list.getChildCount() > 1, 10000));
		list.getChildAt(0).findViewById(R.id.rl_mywords).performClick();
		Activity topic = Screens.follow(5000);
		server.setDown(true); // a delete the server did not take leaves the topic
		topic.findViewById(R.id.delete_topic).performClick();
		// In this dialog the negative button is the confirming one, as the comment further down
		// notes.
		ShadowDialog.getLatestDialog().findViewById(R.id.negative_button).performClick();
		// With the server down the topic must stay open for at least 2 s.
		assertFalse(Screens.waitFor(topic::isFinishing, 2000));
		server.setDown(false);
		topic.findViewById(R.id.delete_topic).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.negative_button).performClick(); // "确定"
		assertTrue(Screens.waitFor(topic::isFinishing, 10000));
		// A delete the server accepted ends the topic page with result code 2002.
		assertEquals(2002, shadowOf(topic).getResultCode());

		// The result is handed to the history screen by hand, which then drops the deleted words
		// from its list.
		shadowOf(history).receiveResult(new Intent(app, ActivityTopicInfo.class), 2002, shadowOf(topic).getResultIntent());
		assertTrue(Screens.waitFor(() -> !Screens.texts(history).contains("今夜无眠，想找个人说说话"), 5000));
	}
}
