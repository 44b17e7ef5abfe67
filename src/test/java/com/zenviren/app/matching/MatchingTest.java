/*
 * Drives the matching screen under Robolectric against a reset BackendServer, using two fresh
 * accounts whose words are built in setUp. Most tests first queue the partner through the app's
 * MatchingTask and poll the server's status query until it reports 3001. They then open
 * ActivityMatching as me and wait for a FindDialog, and from there click dialog buttons, move the
 * main looper's clock with idleFor, or post the partner's status through ConfirmTalkTask. The
 * screen and dialog fields are shared with the @After step, which exits a screen still open and
 * sleeps once a dialog was shown. Assertions read back started activities, toasts, views and the
 * statuses the server holds.
 */
package com.zenviren.app.matching;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.widget.TextView;

import com.zenviren.app.Accounts;
import com.zenviren.app.BaseApplication;
import com.zenviren.app.R;
import com.zenviren.app.Screens;
import com.zenviren.app.beans.Article;
import com.zenviren.app.beans.Topic;
import com.zenviren.app.beans.User;
import com.zenviren.app.chat.ChatActivity;
import com.zenviren.app.database.LocalStore;
import com.zenviren.app.task.ConfirmTalkTask;
import com.zenviren.app.task.MatchingTask;
import com.zenviren.app.ui.ActivityLoginMain;
import com.zenviren.app.ui.ActivityMatching;
import com.zenviren.app.utils.ApiJsonCodec;
import com.zenviren.app.utils.HttpUtils;
import com.zenviren.app.views.FindDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

import backend.BackendServer;

/** Matching: my words find a partner, the match dialog, and the way into the chat. */
@RunWith(RobolectricTestRunner.class)
public class MatchingTest {
	/**
	 * Started and reset before each test; setDown switches its failures on and off, and requests
	 * counts the calls made to a path.
	 */
	private BackendServer server;
	/**
	 * Accounts signed up fresh in setUp; me is the user whose screen is driven, and partner is
	 * moved only through tasks and direct server calls.
	 */
	private User me, partner;
	private Topic myWords, partnerWords;
	/**
	 * Set by openMatching and matchWithPartner and read by leave; each stays null in a test that
	 * never reaches that step.
	 */
	private ActivityMatching screen;
	private FindDialog dialog;

	@Before
	public void setUp() {
		server = BackendServer.start();
		// Clears what earlier tests left on the server before the new accounts are signed up.
		server.reset();
		// frames run only as the clock moves, so idling ends while the globe turns
		ShadowChoreographer.setPaused(true);
		me = Accounts.signUp("13900000001");
		partner = Accounts.signUp("13900000002");
		// Mood 2 for me and 4 for the partner; the 4 is the index
		// aMatchShowsThePartnersWordsAndMood looks up in R.array.moods.
		myWords = words(me, "今夜无眠，想找个人说说心里话", 2);
		partnerWords = words(partner, "加班到深夜，窗外的城市还亮着", 4);
	}

	/**
	 * The user leaves, which ends the search; the match dialog's status polling then ends when its
	 * 3 s wait is over, before the next test signs in other users.
	 */
	@After
	public void leave() throws InterruptedException {
		// A screen that already left, or was sent to sign-in, is finishing, so the exit button is
		// clicked at most once.
		if (screen != null && !screen.isFinishing()) {
			screen.findViewById(R.id.exit_find).performClick();
		}
		if (dialog != null) {
			// 4000 ms covers the dialog's 3 s wait with a second to spare.
			Thread.sleep(4000);
		}
	}

	/** The words as MyWordsFragment and SendClickListener fill them. */
	private static Topic words(User user, String text, int mood) {
		// The text travels in authorName, the mood in replyCount, the user's id in forumId and the
		// session in sessionId; every user's words get the same summary.
		Topic words = new Topic();
		words.setAuthorName(text);
		words.setReplyCount(mood);
		words.setSummary("失眠");
		words.setForumId(user.getUserId());
		words.setSessionId(user.getSessionId());
		return words;
	}

	/** The matching status the server now holds for a user. */
	private static int status(User user) {
		// Blank text and zero mood: only the id and session set by words() say whose status is
		// asked, and the reply's sortOrder carries the code, so status(partner) reads 3001 once
		// the partner is queued.
		String body = ApiJsonCodec.buildMatchingRequest(words(user, "", 0));
		return ApiJsonCodec.parseMatchingResult(HttpUtils.request(body,
				"https://matching.service.example/api/chat/matchingstatus/query", 10000)).getSortOrder();
	}

	/** Signed in as me, sends my words to matching as SendClickListener does. */
	private void openMatching() {
		// The static current user and words are set before the activity is built, because setup()
		// runs its creation at once.
		BaseApplication.currentUser = me;
		BaseApplication.myWords = myWords;
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityMatching.class);
		Bundle bundle = new Bundle();
		// The words also go in as the serializable "words" extra, the same object as
		// BaseApplication.myWords.
		bundle.putSerializable("words", myWords);
		intent.putExtras(bundle);
		screen = Robolectric.buildActivity(ActivityMatching.class, intent).setup().get();
	}

	/** The partner waits in the queue (the app's own MatchingTask), then I search and the dialog opens. */
	private void matchWithPartner() {
		// The callback is empty because only the effect on the server matters; the thread pool
		// keeps the task off the main thread.
		new MatchingTask(result -> { }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Topic[] { partnerWords });
		assertTrue(Screens.waitTurning(() -> status(partner) == 3001, 15000));
		openMatching();
		// The dialog has to be both the latest one and showing; 20 s leaves room for the search to
		// ask more than once.
		assertTrue(Screens.waitTurning(() -> ShadowDialog.getLatestDialog() instanceof FindDialog
				&& ShadowDialog.getLatestDialog().isShowing(), 20000));
		dialog = (FindDialog) ShadowDialog.getLatestDialog();
	}

	/**
	 * The status travels in sortOrder; the tests pass 3004 in the flows that end in a chat and
	 * 3003 in the one where the partner leaves.
	 */
	private void partnerConfirms(int matchingStatus) {
		partnerWords.setSortOrder(matchingStatus);
		// No callback is given; the task runs on the pool so the test thread can go on polling.
		new ConfirmTalkTask(null).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, partnerWords);
	}

	private String dialogText(int id) {
		// Reads from the dialog field, which afterChangeAnotherTheNextMatchOpensTheChat swaps for
		// the second dialog.
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	/** Lets the given seconds pass on the screen's clock, a tenth of a second at a time. */
	private static void idleFor(int seconds) {
		// Example: idleFor(61) takes 610 steps of 100 ms; each step advances the main looper's
		// clock and runs what became due, so work posted in one step can fire in a later one.
		for (int i = 0; i < seconds * 10; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	@Test
	public void withNoPartnerTheGlobeTurnsAndLeavingEndsTheSearch() {
		openMatching();
		// The search must reach the server before the server is made to fail.
		assertTrue(Screens.waitTurning(() -> status(me) == 3001, 10000));
		// with the servers down, the search asks again only after its 3 s pause
		server.setDown(true);
		// The baseline count of status queries, taken the moment the server goes down.
		int asked = server.requests("chat/matchingstatus/query");
		// A condition that never holds just lets 3.5 s pass; one query at the start and one after
		// the 3 s pause make two more the ceiling.
		Screens.waitTurning(() -> false, 3500);
		assertTrue(server.requests("chat/matchingstatus/query") <= asked + 2);
		server.setDown(false);
		// 61 s of looper time pass with the server back up; the globe must still be turning and
		// the waiting toast showing.
		idleFor(61);
		assertTrue(screen.findViewById(R.id.iv1).getAnimation() instanceof RotateAnimation);
		assertEquals("有缘人可能在梦游，再耐心等等", ShadowToast.getTextOfLatestToast());

		screen.findViewById(R.id.exit_find).performClick();
		assertTrue(screen.isFinishing());
		// After leaving, the server reports 3008 for me.
		assertTrue(Screens.waitTurning(() -> status(me) == 3008, 10000));
	}

	@Test
	public void aMatchShowsThePartnersWordsAndMood() {
		matchWithPartner();
		assertEquals("加班到深夜，窗外的城市还亮着", dialogText(R.id.someone_words_text));
		// Index 4 is the partner's mood from setUp, so the label must come from that same string
		// array.
		String mood = screen.getResources().getStringArray(R.array.moods)[4];
		assertEquals("心情:" + mood, dialogText(R.id.someone_words_mood));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.iv).getVisibility());
	}

	@Test
	public void whenBothTalkTheChatOpensWithThePartner() {
		matchWithPartner();
		// My tap shows the waiting text first; the partner confirms only after it.
		dialog.findViewById(R.id.build_talk).performClick();
		assertEquals("等待对方进入聊天…", dialogText(R.id.someone_words_state));
		partnerConfirms(3004);

		// A one-element array lets the lambda hand out the intent it found, because captured
		// locals must be effectively final.
		Intent[] next = new Intent[1];
		assertTrue(Screens.waitTurning(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication())
				.getNextStartedActivity()) != null, 15000));
		assertEquals(ChatActivity.class.getName(), next[0].getComponent().getClassName());
		Article friend = (Article) next[0].getExtras().getSerializable("friend");
		assertEquals(partner.getUserId(), friend.getTopicId());
		// The partner's id goes in topicId, and "zr" followed by that id goes in summary.
		assertEquals("zr" + partner.getUserId(), friend.getSummary());
		assertTrue(screen.isFinishing());
		// The session is also stored locally, and the partner must be the first row of
		// tbl_session.
		ArrayList<Article> sessions = new LocalStore(screen).loadFriends("tbl_session");
		assertEquals(partner.getUserId(), sessions.get(0).getTopicId());
	}

	@Test
	public void changeAnotherClosesTheMatchAndSearchesAgain() {
		matchWithPartner();
		dialog.findViewById(R.id.change_another).performClick();
		idleFor(1);
		assertFalse(dialog.isShowing());
		assertTrue(Screens.waitTurning(() -> status(partner) == 3003, 10000));
		assertTrue(Screens.waitTurning(() -> status(me) == 3001, 10000));
	}

	@Test
	public void afterChangeAnotherTheNextMatchOpensTheChat() {
		// A third account, signed up before the first match, is the one the second search meets.
		User third = Accounts.signUp("13900000003");
		Topic thirdWords = words(third, "凌晨三点，还在等一个人", 1);
		matchWithPartner();
		partnerConfirms(3004);
		// the dialog's status polling has just seen it (it polls every 3 s) when I change to another
		assertTrue(Screens.waitTurning(() -> dialogText(R.id.someone_words_state).equals("对方懂你的内心话，想和你聊"), 10000));
		// Kept so that the wait below can tell the second dialog from the first.
		FindDialog first = dialog;
		first.findViewById(R.id.change_another).performClick();
		idleFor(1);
		// the third joins my new search while it waits, before the first dialog's next poll would be due
		assertTrue(Screens.waitTurning(() -> status(me) == 3001, 10000));
		// The third's words are posted straight to the prematching path rather than through
		// MatchingTask.
		HttpUtils.request(ApiJsonCodec.buildPostRequest(thirdWords), "https://matching.service.example/api/chat/prematching", 10000);
		assertTrue(Screens.waitTurning(() -> ShadowDialog.getLatestDialog() != first && ShadowDialog.getLatestDialog().isShowing(), 20000));
		dialog = (FindDialog) ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.build_talk).performClick();
		// The third confirms the same way partnerConfirms does for the partner.
		thirdWords.setSortOrder(3004);
		new ConfirmTalkTask(null).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, thirdWords);

		Intent[] next = new Intent[1];
		assertTrue(Screens.waitTurning(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication())
				.getNextStartedActivity()) != null, 15000));
		// The chat opened is with the third, not with the first partner.
		assertEquals(third.getUserId(), ((Article) next[0].getExtras().getSerializable("friend")).getTopicId());
		Screens.waitTurning(() -> false, 4000); // the first dialog's status polling, had it gone on, would have seen this match end
	}

	@Test
	public void reportingThePartnerTakesTwoTaps() {
		matchWithPartner();
		// The first tap only shows the confirm button; the second sends the report, after which
		// the first button is visible again.
		dialog.findViewById(R.id.alert_thisone).performClick();
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.alert_thisone_confirm).getVisibility());
		dialog.findViewById(R.id.alert_thisone_confirm).performClick();
		assertTrue(Screens.waitTurning(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.alert_thisone).getVisibility());
		// The cast boxes the id as a Long, so it equals the recorded value only if that value is a
		// Long too.
		assertEquals((long) partner.getUserId(), server.reports().get(0).get("to_userid"));
		// The report carries the partner's words as its topic.
		assertEquals("加班到深夜，窗外的城市还亮着", server.reports().get(0).get("topic"));
	}

	@Test
	public void whenThePartnerLeavesTheDialogCountsDownAndTheSearchResumes() {
		matchWithPartner();
		partnerConfirms(3003);
		// The partner leaving shows a state text with that opening and disables build_talk.
		assertTrue(Screens.waitTurning(() -> dialogText(R.id.someone_words_state).startsWith("对方退出了，"), 15000));
		assertFalse(dialog.findViewById(R.id.build_talk).isEnabled());
		// each tick blinks the state area, which ends at full opacity
		View state = dialog.findViewById(R.id.someone_words_state_ll);
		assertTrue(Screens.waitTurning(() -> state.getAnimation() != null, 5000));
		// The animation is driven by hand: the first call starts it at now, and the second reads
		// it a second later, where alpha must be 1.
		Transformation blink = new Transformation();
		long now = AnimationUtils.currentAnimationTimeMillis();
		state.getAnimation().getTransformation(now, blink);
		state.getAnimation().getTransformation(now + 1000, blink);
		assertEquals(1.0f, blink.getAlpha(), 0.01f);
		// Five more seconds of looper time end the countdown.
		idleFor(5);
		assertFalse(dialog.isShowing());
		assertTrue(Screens.waitTurning(() -> status(me) == 3001, 10000));
	}

	@Test
	public void whenTheCountdownRunsOutTheDialogClosesAndTheSearchResumes() {
		matchWithPartner();
		idleFor(20);
		assertFalse(dialog.isShowing());
		assertTrue(Screens.waitTurning(() -> status(partner) == 3008, 10000));
		assertTrue(Screens.waitTurning(() -> status(me) == 3001, 10000));
	}

	@Test
	public void aSessionGoneElsewhereSignsMeOut() {
		// With a session id other than the one sign-up returned, opening the screen must start
		// ActivityLoginMain and finish the screen.
		myWords.setSessionId("signed-in-elsewhere");
		openMatching();
		Intent[] next = new Intent[1];
		assertTrue(Screens.waitTurning(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication())
				.getNextStartedActivity()) != null, 10000));
		assertEquals(ActivityLoginMain.class.getName(), next[0].getComponent().getClassName());
		assertTrue(screen.isFinishing());
	}
}
