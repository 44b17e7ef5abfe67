/*
 * Robolectric tests drive the app's start screens against a BackendServer whose opening time each
 * test sets relative to the current clock. A test either builds ActivityZenviRenLoading and walks
 * the screens it starts through Screens.proceed and Screens.follow, or builds ActivityTime
 * directly. Time moves only when a test idles the main looper or waits with Screens.waitFor, so
 * the countdown text, the alert service and the later screens are checked after known stretches of
 * time. The helpers read the countdown text as a number of seconds and check that the night opens
 * into exactly one login chooser.
 */
package com.zenviren.app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.zenviren.app.Accounts;
import com.zenviren.app.BaseApplication;
import com.zenviren.app.Phone;
import com.zenviren.app.R;
import com.zenviren.app.Screens;
import com.zenviren.app.database.LocalStore;
import com.zenviren.app.service.AlertService;
import com.zenviren.app.ui.ActivityClose;
import com.zenviren.app.ui.ActivityLoginMain;
import com.zenviren.app.ui.ActivityTime;
import com.zenviren.app.ui.ActivityZenviRenLoading;
import com.zenviren.app.ui.ActivityZenviRenMain;
import com.zenviren.app.ui.ActivityZenviRenWelcome;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalTime;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;

/** The start: splash, welcome guide, and the countdown to the night's opening. */
@RunWith(RobolectricTestRunner.class)
public class StartPathTest {
	/**
	 * Started and reset before each test; tests then set its opening time, and some take it down
	 * with setDown to make requests fail.
	 */
	private BackendServer server;

	@Before
	public void setUp() {
		server = BackendServer.start();
		server.reset();
	}

	/**
	 * The same view shows the countdown, shows the loading error after a failed request, and is
	 * the view a tap retries on.
	 */
	private static TextView loadingText(Activity time) {
		return (TextView) time.findViewById(R.id.loading_text);
	}

	/** From the launcher through the splash and the guide to the countdown. */
	private static Activity countdown() {
		Activity screen = Robolectric.buildActivity(ActivityZenviRenLoading.class).setup().get();
		// Stops on an ActivityTime or on null, when no next screen starts within 8000 ms, so
		// callers can get null back if the path ends elsewhere.
		while (screen != null && !(screen instanceof ActivityTime)) {
			Screens.proceed(screen, null, null);
			screen = Screens.follow(8000);
		}
		return screen;
	}

	/** The seconds that "还有 HH:mm:ss 夜聊开启" shows. */
	private static int secondsLeft(Activity time) {
		// Characters 3 to 10 are the "HH:mm:ss" after "还有 ": for "还有 00:00:50 夜聊开启" this parses
		// "00:00:50" and returns 50.
		return LocalTime.parse(loadingText(time).getText().toString().substring(3, 11)).toSecondOfDay();
	}

	/** The clock runs past the opening: the countdown opens one login chooser, and nothing else. */
	private static void opensOnce(int seconds) {
		// Runs the main-thread tasks that fall due within the given seconds, moving the shadow
		// clock forward by that much.
		ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
		assertTrue(Screens.follow(10000) instanceof ActivityLoginMain);
		// With the chooser already followed, a null here means no second activity start is queued
		// behind it.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void firstStartGoesThroughTheGuideToTheCountdown() {
		// The opening is 2 h 30 s ahead, so the countdown reads "02:00:30" and stays within
		// "02:00:" for the up to 10 s the check waits.
		server.setOpeningTime(System.currentTimeMillis() + (2 * 3600 + 30) * 1000L);
		Robolectric.buildActivity(ActivityZenviRenLoading.class).setup();
		Activity welcome = Screens.follow(8000);
		assertTrue(welcome instanceof ActivityZenviRenWelcome);
		((ViewPager) welcome.findViewById(R.id.welcome_vp)).setCurrentItem(2, false);
		assertTrue(Screens.waitFor(() -> welcome.findViewById(R.id.enter) != null, 3000));
		welcome.findViewById(R.id.enter).performClick();

		Activity time = Screens.follow(3000);
		assertTrue(time instanceof ActivityTime);
		assertTrue(Screens.waitFor(() -> loadingText(time).getText().toString().startsWith("还有 02:00:"), 10000));
		assertTrue(loadingText(time).getText().toString().endsWith(" 夜聊开启"));
	}

	@Test
	public void whenTheNightIsOpenTheCountdownGoesOnToTheLoginChooser() {
		// An opening a second in the past means ActivityTime has nothing to count and moves on by
		// itself.
		server.setOpeningTime(System.currentTimeMillis() - 1000);
		Robolectric.buildActivity(ActivityTime.class).setup();
		assertTrue(Screens.follow(10000) instanceof ActivityLoginMain);
	}

	@Test
	public void aNewNightRefreshesTheTagsBeforeTheLoginChooser() {
		Accounts.signIn("13800000201");
		LocalStore store = new LocalStore(RuntimeEnvironment.getApplication());
		store.clearTags();
		BaseApplication.serverTime = 1;
		server.setOpeningTime(System.currentTimeMillis() - 1000);
		Robolectric.buildActivity(ActivityTime.class).setup();
		assertTrue(Screens.follow(10000) instanceof ActivityLoginMain);
		// After the start the signed-in user carries the server's default tags plus one, and
		// LocalStore holds the same number.
		assertEquals(1 + BackendServer.DEFAULT_TAGS.size(), BaseApplication.currentUser.getTags().size());
		assertEquals(BackendServer.DEFAULT_TAGS.size() + 1, new LocalStore(RuntimeEnvironment.getApplication()).loadTags().size());

		// signed in elsewhere, the tags are refused: on to the login chooser with the stored ones
		Accounts.run(Accounts.request("13800000201", "secret1", "login"));
		Robolectric.buildActivity(ActivityTime.class).setup();
		assertTrue(Screens.follow(10000) instanceof ActivityLoginMain);
		// The refused request leaves the tags stored by the first pass, still DEFAULT_TAGS.size()
		// + 1.
		assertEquals(BackendServer.DEFAULT_TAGS.size() + 1, new LocalStore(RuntimeEnvironment.getApplication()).loadTags().size());
	}

	@Test
	public void aNetworkFailureShowsTheErrorAndATapRetries() {
		// With the server down and the opening 70 s ahead, the first request fails and the error
		// text replaces the countdown.
		server.setDown(true);
		server.setOpeningTime(System.currentTimeMillis() + 70 * 1000L);
		Activity time = Robolectric.buildActivity(ActivityTime.class).setup().get();
		String error = time.getString(R.string.loading_time_error);
		assertTrue(Screens.waitFor(() -> error.equals(loadingText(time).getText().toString()), 10000));
		// The text view stays enabled so that a tap on it can ask again.
		assertTrue(loadingText(time).isEnabled());

		server.setDown(false);
		loadingText(time).performClick();
		// About 70 s remain, so the restored countdown starts with "00:01:".
		assertTrue(Screens.waitFor(() -> loadingText(time).getText().toString().startsWith("还有 00:01:"), 10000));

		// another tap asks again: the countdown goes on alone, and the night opens once
		loadingText(time).performClick();
		// The condition is never true, so this only lets 1000 ms pass and its result is ignored.
		Screens.waitFor(() -> false, 1000); // its answer
		// 80 s is more than the roughly 70 s left, so the opening must fall inside this idle.
		opensOnce(80);
	}

	@Test
	public void aCountdownLeftWithBackStopsCounting() {
		server.setOpeningTime(System.currentTimeMillis() + 60 * 1000L);
		Activity left = countdown();
		assertTrue(Screens.waitFor(() -> loadingText(left).getText().toString().startsWith("还有"), 10000));
		// The first countdown is left with back before its time runs out.
		Screens.back(left);

		Activity time = countdown(); // the next start
		assertTrue(Screens.waitFor(() -> loadingText(time).getText().toString().startsWith("还有"), 10000));
		int shown = secondsLeft(time);
		for (int second = 0; second < 10; second++) { // a second at a time, as each redraw moves the clock a frame
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		}
		// Ten one-second idles must lower the shown value by exactly ten, e.g. 55 to 45.
		assertEquals(shown - 10, secondsLeft(time));
		opensOnce(60);
	}

	@Test
	public void theAlertSwitchIsKeptInPrefs() {
		server.setOpeningTime(System.currentTimeMillis() + 3600 * 1000L);
		Activity time = Robolectric.buildActivity(ActivityTime.class).setup().get();
		View alertButton = time.findViewById(R.id.alert_button);
		// The alert button is hidden until the alert clock is tapped.
		assertEquals(View.GONE, alertButton.getVisibility());
		time.findViewById(R.id.alert_clock).performClick();
		assertEquals(View.VISIBLE, alertButton.getVisibility());

		alertButton.performClick();
		// Each default is the opposite of the value expected, so a missing "isalert" key fails
		// both checks.
		assertTrue(time.getSharedPreferences("zenviren", 0).getBoolean("isalert", false));
		alertButton.performClick();
		assertFalse(time.getSharedPreferences("zenviren", 0).getBoolean("isalert", true));
	}

	@Test
	public void theAlertSwitchedOnForANightIsOffAtTheNextCountdown() {
		server.setOpeningTime(System.currentTimeMillis() + 60 * 1000L);
		Activity time = countdown();
		time.findViewById(R.id.alert_clock).performClick();
		time.findViewById(R.id.alert_button).performClick();
		assertEquals("已开启提醒", ShadowToast.getTextOfLatestToast());
		assertTrue(Screens.waitFor(() -> loadingText(time).getText().toString().startsWith("还有"), 10000));
		opensOnce(70);

		server.setOpeningTime(System.currentTimeMillis() + 3600 * 1000L); // the next night, in the same run
		Activity next = countdown();
		// On the next night's countdown the button is hidden again, and turning the alert on once
		// more gives the same "已开启提醒" toast.
		assertEquals(View.GONE, next.findViewById(R.id.alert_button).getVisibility());
		next.findViewById(R.id.alert_clock).performClick();
		next.findViewById(R.id.alert_button).performClick();
		assertEquals("已开启提醒", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void whenTheNightEndsTheExitScreenShows() {
		// a start during the night: it opened 10 s short of six hours ago
		server.setOpeningTime(System.currentTimeMillis() - (6 * 3600 - 10) * 1000L);
		countdown();
		Intent[] alert = { null };
		// A one-element array lets the lambda keep the first started service intent, which is the
		// one run as AlertService below.
		assertTrue(Screens.waitFor(() -> (alert[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null, 10000));
		Robolectric.buildService(AlertService.class, alert[0]).create().startCommand(0, 1); // as Android runs it
		// The night ends 10 s after the start, so 15 s carries past it.
		ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
		Intent next;
		// Skips other started activities until one for ActivityClose; running out of them leaves
		// next null and fails the check.
		do {
			next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		} while (next != null && !next.getComponent().getClassName().equals(ActivityClose.class.getName()));
		assertNotNull(next);
	}

	@Test
	public void textsFromAFriendAreNoticedAtTheNextStartUntilCleared() {
		Phone mine = Phone.signUp("13800000202"), friend = Phone.signUp("13800000203").chatLogin();
		// The friend asks and mine confirms, so friendList holds exactly one entry before any text
		// is sent.
		friend.call("relation/friends/add", "to_userid", mine.userid, "to_username", "");
		mine.call("relation/friends/confirm", "to_userid", friend.userid, "to_username", "夜猫子");
		ActivityZenviRenMain main = Screens.launch(mine.number);
		TextView unread = (TextView) main.findViewById(R.id.main_msg_unread);
		assertTrue(Screens.waitFor(() -> BaseApplication.friendList.size() == 1, 10000));
		friend.send(mine, "在吗");
		friend.send(mine, "睡了吗");
		// Two texts give an unread count of "2" on the main screen.
		assertTrue(Screens.waitFor(() -> "2".equals(unread.getText().toString()), 5000));

		server.setOpeningTime(System.currentTimeMillis() + 3600 * 1000L);
		Activity time = countdown();
		// The countdown shows the same unread count, and notice_clear swaps the count panel for
		// notice_null.
		assertEquals(View.VISIBLE, time.findViewById(R.id.notice_some).getVisibility());
		assertEquals("2", ((TextView) time.findViewById(R.id.notice_messagecount)).getText().toString());
		time.findViewById(R.id.notice_clear).performClick();
		assertEquals(View.VISIBLE, time.findViewById(R.id.notice_null).getVisibility());
	}
}
