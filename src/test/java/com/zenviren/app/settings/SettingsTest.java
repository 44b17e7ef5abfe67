/*
 * Exercises the settings screens under Robolectric against a reset BackendServer: each test signs
 * in through Accounts or Phone and reaches a screen by clicking from ActivityConfigMain, with
 * Screens.follow building whatever activity the click started. Helpers read shared preferences,
 * the latest dialog and toast, WebView data, red dots in list rows and the resources behind image
 * buttons, and the checks compare these with what the server recorded. setUp sets the static
 * message switches, the mute flag and the friend and session lists of BaseApplication to known
 * values, because the screens read and write those statics directly. Some tests turn the server
 * off to follow failure paths, and the last drives the countdown, its service and its alarm.
 */
package com.zenviren.app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.zenviren.app.Accounts;
import com.zenviren.app.BaseApplication;
import com.zenviren.app.Phone;
import com.zenviren.app.R;
import com.zenviren.app.Screens;
import com.zenviren.app.beans.User;
import com.zenviren.app.database.LocalStore;
import com.zenviren.app.service.AlertService;
import com.zenviren.app.ui.ActivityConfigAboutUS;
import com.zenviren.app.ui.ActivityConfigAdvice;
import com.zenviren.app.ui.ActivityConfigHelp;
import com.zenviren.app.ui.ActivityConfigMain;
import com.zenviren.app.ui.ActivityConfigMessage;
import com.zenviren.app.ui.ActivityConfigPassword;
import com.zenviren.app.ui.ActivityPrivacy;
import com.zenviren.app.ui.ActivitySetPersonInfo;
import com.zenviren.app.ui.ActivitySystemMsgItem;
import com.zenviren.app.ui.ActivitySystemMsgList;
import com.zenviren.app.ui.ActivityTime;
import com.zenviren.app.ui.ActivityZenviRenMain;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;

import backend.BackendServer;

/** Settings, messages and the night's timing, each from the settings screen as the main screen opens it. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	/**
	 * Started and reset before each test; its down switch, request counts and recorded feedback,
	 * reports and messages are what the tests check.
	 */
	private BackendServer server;
	private Application app;

	@Before
	public void setUp() {
		server = BackendServer.start();
		server.reset();
		app = RuntimeEnvironment.getApplication();
		// All four message switches on; the sound test expects indexes 0 and 3 back at 1 after
		// unmuting.
		BaseApplication.messageConfig = new int[] { 1, 1, 1, 1 };
		BaseApplication.noSoundToday = false;
		// Fresh raw lists, so rows an earlier test left behind are not seen.
		BaseApplication.friendList = new ArrayList();
		BaseApplication.sessionList = new ArrayList();
	}

	private SharedPreferences prefs() {
		// The app's private preference file; tests write it to set up state and read it to check
		// results.
		return app.getSharedPreferences("zenviren", Context.MODE_PRIVATE);
	}

	private User signIn(String phone) {
		User user = Accounts.signIn(phone);
		// hassee is set after every sign-in, and logout must leave it as the only key.
		prefs().edit().putBoolean("hassee", true).commit();
		return user;
	}

	/** Opens the settings screen the way the main screen does (for a result). */
	private Activity settings() {
		// setup() runs create, start and resume at once, so the screen's views can be read as soon
		// as it returns.
		return Robolectric.buildActivity(ActivityConfigMain.class, new Intent(app, ActivityConfigMain.class)).setup().get();
	}

	private Activity open(Activity from, int id) {
		// Screens.follow builds the activity the click started, waiting up to 5 s.
		from.findViewById(id).performClick();
		return Screens.follow(5000);
	}

	private static void clickDialog(int id) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Fails when no dialog is showing, so a click meant to open one is checked as well.
		assertTrue(dialog.isShowing());
		dialog.findViewById(id).performClick();
	}

	private static String toast() {
		// Null when no toast has been shown, otherwise its text as a String for equals checks.
		return ShadowToast.getTextOfLatestToast() == null ? null : ShadowToast.getTextOfLatestToast().toString();
	}

	private static String page(Activity activity, WebView web) {
		String[] data = { null };
		// Waits until the WebView has received data through loadDataWithBaseURL; the one-element
		// array carries that data out of the lambda.
		Screens.waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null
				&& (data[0] = shadowOf(web).getLastLoadDataWithBaseURL().data) != null, 10000);
		return data[0];
	}

	private static View withText(View view, String text) {
		// Matches a TextView whose whole text equals the string, so buttons and rows can be
		// clicked by their label.
		return Screens.find(view, found -> found instanceof TextView && text.equals(((TextView) found).getText().toString()));
	}

	/** How many rows of a message list show the red dot. */
	private static int dots(ListView rows) {
		int dots = 0;
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			// Each row is built fresh from the adapter with no view to reuse, so the dot reflects
			// the adapter's current data.
			dots += rows.getAdapter().getView(i, null, rows).findViewById(R.id.msg_redpoint).getVisibility() == View.VISIBLE ? 1 : 0;
		}
		return dots;
	}

	private static int drawableOf(Activity activity, int id) {
		// Reads the resource id the ImageButton's drawable was created from, so on and off states
		// are compared as drawable ids.
		return shadowOf(((ImageButton) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	// 1. the hub

	@Test
	public void hubShowsTheMatchesTheServerCounted() {
		Phone partner = Phone.signUp("13800000151");
		Phone me = Phone.signUp("13800000152");
		ActivityZenviRenMain main = Screens.launch(me.number);
		Screens.back(Screens.match(main, partner)); // a match in this run, then back to the main screen
		Screens.front(main);
		// The count reaches the current user asynchronously, so it is waited for before the
		// settings screen opens.
		assertTrue(Screens.waitFor(() -> BaseApplication.currentUser.getMatchedCount() == 1, 10000));
		// The settings entry is found by its title text, and the screen it starts for a result is
		// then built from that intent.
		withText(main.getWindow().getDecorView(), main.getString(R.string.title_config)).performClick();
		String texts = Screens.texts(Screens.open(shadowOf(main).getNextStartedActivityForResult().intent));
		assertTrue(texts, texts.contains("找到1位有缘人"));
	}

	@Test
	public void hubShowsTheStoredCountsTakesThePickedAspectAndMutesForToday() {
		User user = signIn("13800000101");
		user.setFriendsCount(2); // friends_count 2 as a sign-in stores it, with no friend rows loaded yet
		Activity config = settings();
		// The hub text uses the stored friends count of 2 even though the friend list is empty.
		assertEquals("你在夜聊渡过了1个夜晚,跟其中2人成为知己", ((TextView) config.findViewById(R.id.info)).getText().toString());

		config.findViewById(R.id.set_aspect).performClick();
		ShadowActivity.IntentForResult picker = shadowOf(config).getNextStartedActivityForResult();
		assertEquals(ActivitySetPersonInfo.class.getName(), picker.intent.getComponent().getClassName());
		// from is 0 when this screen starts the picker.
		assertEquals(0, picker.intent.getIntExtra("from", -1));
		BaseApplication.currentUser.setAspect("温柔的夜猫子");
		// The aspect is set as the picker would set it, then result code 1 is delivered so the hub
		// redraws the aspect text.
		shadowOf(config).receiveResult(picker.intent, 1, null);
		assertEquals("你是一个温柔的夜猫子", ((TextView) config.findViewById(R.id.aspect)).getText().toString());

		config.findViewById(R.id.button_sound).performClick();
		// The dialog's negative button mutes for today: the flag, the pref and switch 0 all
		// change, and the button shows the closed drawable.
		clickDialog(R.id.negative_button);
		assertTrue(BaseApplication.noSoundToday);
		assertEquals(0, BaseApplication.messageConfig[0]);
		assertTrue(prefs().getBoolean("nosoundtoday", false));
		assertEquals(R.drawable.button_sound_close, drawableOf(config, R.id.button_sound));

		// A second tap unmutes at once with no dialog, turning switches 0 and 3 back on.
		config.findViewById(R.id.button_sound).performClick();
		assertFalse(BaseApplication.noSoundToday);
		assertEquals(1, BaseApplication.messageConfig[0]);
		assertEquals(1, BaseApplication.messageConfig[3]);
		assertEquals(R.drawable.button_sound_open, drawableOf(config, R.id.button_sound));
	}

	// 2. message switches

	@Test
	public void messageSwitchesAreKeptWhenTheServerTakesThemAndRedrawnWhenItFails() {
		signIn("13800000102");
		Activity messages = open(settings(), R.id.config_button_item1);
		assertTrue(messages instanceof ActivityConfigMessage);

		// Item buttons are numbered from 1 and switches from 0: item2 turns off switch 1, stored
		// as message_config1 once the server accepts it, while switch 0 stays on.
		messages.findViewById(R.id.config_message_item2_button).performClick();
		assertTrue(Screens.waitFor(() -> prefs().getInt("message_config1", -1) == 0, 10000));
		assertEquals(R.drawable.button_close, drawableOf(messages, R.id.config_message_item2_button));
		assertEquals(1, prefs().getInt("message_config0", -1));

		messages.findViewById(R.id.config_message_item4_button).performClick();
		// Read right after the click, with no wait.
		assertEquals(0, prefs().getInt("message_config3", -1));

		server.setDown(true);
		// With the server down, switch 2 must still be on in memory, in prefs and on screen after
		// 1.5 s.
		messages.findViewById(R.id.config_message_item3_button).performClick();
		Screens.waitFor(() -> false, 1500);
		assertEquals(1, BaseApplication.messageConfig[2]);
		assertEquals(1, prefs().getInt("message_config2", -1));
		assertEquals(R.drawable.button_open, drawableOf(messages, R.id.config_message_item3_button));
	}

	// 3. password

	private static void type(Activity activity, String old, String first, String second) {
		((EditText) activity.findViewById(R.id.config_password_item1_et)).setText(old);
		((EditText) activity.findViewById(R.id.config_password_item2_et)).setText(first);
		((EditText) activity.findViewById(R.id.config_password_item3_et)).setText(second);
	}

	@Test
	public void passwordChangesAndTheNewOneSignsIn() {
		signIn("13800000103");
		Activity password = open(settings(), R.id.config_button_item2);
		assertTrue(password instanceof ActivityConfigPassword);
		// secret1 is the password the test accounts sign in with.
		type(password, "secret1", "night42", "night42");
		password.findViewById(R.id.button_set_password_complete).performClick();
		assertTrue(Screens.waitFor(password::isFinishing, 10000));
		assertEquals("密码修改成功", toast());
		// Signing in with the new password through the login path must return 200.
		assertEquals(200, Accounts.run(Accounts.request("13800000103", "night42", "login")).getCode());
	}

	@Test
	public void passwordMistakesAreShownAndBackAsksFirst() {
		signIn("13800000104");
		Activity password = open(settings(), R.id.config_button_item2);
		View submit = password.findViewById(R.id.button_set_password_complete);
		type(password, "", "night42", "night42");
		// An empty current password keeps submit disabled.
		assertFalse(submit.isEnabled());

		type(password, "secret1", "night42", "night43");
		submit.performClick();
		// The mismatch toast is checked at once, with no server answer to wait for.
		assertEquals("两个新密码不一致", toast());

		type(password, "wrong99", "night42", "night42");
		submit.performClick();
		// A wrong current password is refused only once the server answers, so this check waits.
		assertTrue(Screens.waitFor(() -> "当前密码不正确".equals(toast()), 10000));
		assertFalse(password.isFinishing());

		// Back asks first, and only the dialog's negative button leaves the screen.
		withText(password.getWindow().getDecorView(), password.getString(R.string.back)).performClick();
		assertFalse(password.isFinishing());
		clickDialog(R.id.negative_button);
		assertTrue(password.isFinishing());
	}

	// 4. help and feedback

	@Test
	public void helpPageLoadsAndFeedbackClosesBoth() {
		signIn("13800000105");
		Activity help = open(settings(), R.id.config_button_item3);
		assertTrue(help instanceof ActivityConfigHelp);
		assertTrue(page(help, (WebView) help.findViewById(R.id.wv)).contains("帮助"));

		withText(help.getWindow().getDecorView(), help.getString(R.string.title_config_help1)).performClick();
		// Kept to hand the feedback screen's result back to the help screen below.
		ShadowActivity.IntentForResult request = shadowOf(help).getNextStartedActivityForResult();
		Activity advice = Screens.follow(5000);
		assertTrue(advice instanceof ActivityConfigAdvice);
		((EditText) advice.findViewById(R.id.config_advice_et)).setText("希望夜里能多开一会儿");
		// The counter shows the ten characters just typed.
		assertEquals("10", ((TextView) advice.findViewById(R.id.config_advice_words_count)).getText().toString());
		advice.findViewById(R.id.button_submit_complete).performClick();
		assertTrue(Screens.waitFor(advice::isFinishing, 10000));
		assertEquals("[希望夜里能多开一会儿]", server.feedback().toString());
		assertEquals(200, shadowOf(advice).getResultCode());
		// Passing the feedback screen's 200 back to the help screen closes it as well.
		shadowOf(help).receiveResult(request.intent, 200, null);
		assertTrue(help.isFinishing());
	}

	@Test
	public void failedHelpShowsReloadAndFeedbackStopsAtTheByteLimit() {
		signIn("13800000106");
		server.setDown(true);
		Activity help = open(settings(), R.id.config_button_item3);
		View reload = help.findViewById(R.id.help_buttons);
		// With the server down, the reload buttons appear in place of the page.
		assertTrue(Screens.waitFor(() -> reload.getVisibility() == View.VISIBLE, 10000));
		server.setDown(false);
		reload.performClick();
		assertTrue(page(help, (WebView) help.findViewById(R.id.wv)).contains("帮助"));

		Activity advice = Robolectric.buildActivity(ActivityConfigAdvice.class).setup().get();
		EditText text = (EditText) advice.findViewById(R.id.config_advice_et);
		// Seventy copies of one character are typed; the field keeps 60 and the counter reads 60.
		text.setText(new String(new char[70]).replace('\0', '夜'));
		assertEquals(60, text.getText().length());
		assertEquals("60", ((TextView) advice.findViewById(R.id.config_advice_words_count)).getText().toString());
	}

	// 5. about: update, system messages, terms

	@Test
	public void aboutDownloadsTheRecordedUpdateAfterAskingOffWifi() throws Exception {
		signIn("13800000107");
		String url = "http://sys.chatapp.example/app/zenviren-2.0.apk";
		server.setAppVersion("2.0", url);
		// The update is already recorded in prefs, with the same version and URL the server
		// offers.
		prefs().edit().putString("updateversion", "2.0").putString("app_upgrade_url", url).commit();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A connected mobile network rather than wifi, so the screen asks before downloading.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));

		Activity about = open(settings(), R.id.config_button_item4);
		assertTrue(about instanceof ActivityConfigAboutUS);
		assertEquals("v1.0", ((TextView) about.findViewById(R.id.verson_text)).getText().toString());
		about.findViewById(R.id.button_verson).performClick();
		// Accepting starts the download, and updateversion is set to an empty string once it is
		// done.
		clickDialog(R.id.negative_button);
		assertTrue(Screens.waitFor(() -> "".equals(prefs().getString("updateversion", null)), 10000));
		File apk = new File(app.getFilesDir(), "zenviren.apk"); // the app's own files, not shared storage
		// The saved file holds the bytes the server serves for 2.0.
		assertEquals("package 2.0", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The install intent points at the file through a content URI with the package-archive
		// type.
		assertEquals("content://com.zenviren.app.files/update/zenviren.apk", install.getData().toString());
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertNotNull(shadowOf(nm).getNotification(12345));
	}

	@Test
	public void aForcedUpgradeRefusedOffWifiEndsTheApp() {
		// The server offers 9.9.9, so launching the main screen brings up the upgrade dialog.
		server.setAppVersion("9.9.9", "http://sys.chatapp.example/app.apk", "1.0");
		Phone.signUp("13800000153");
		ActivityZenviRenMain main = Screens.launch("13800000153");
		assertTrue(Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null
				&& withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "发现新版本 v9.9.9") != null, 10000));
		ShadowDialog.getLatestDialog().findViewById(R.id.negative_button).performClick(); // 立即升级
		Dialog wifi = ShadowDialog.getLatestDialog();
		assertTrue(((TextView) wifi.findViewById(R.id.title)).getText().toString().startsWith("你现在没连上wifi"));
		System.setSecurityManager(new SecurityManager() { // the app's System.exit ends the test instead
			// Left empty so that every other check passes while this manager is in place.
			public void checkPermission(java.security.Permission permission) {
			}

			public void checkExit(int status) {
				// The status goes into the message so the catch can check it was 0.
				throw new SecurityException("exit " + status);
			}
		});
		try {
			wifi.findViewById(R.id.positive_button).performClick(); // 取消
			// The short wait lets the exit run; reaching fail means the app went on after cancel.
			Screens.waitFor(() -> false, 200);
			fail("the app goes on");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			// Removed in finally so the tests that follow run without it.
			System.setSecurityManager(null);
		}
		assertTrue(main.isFinishing());
	}

	@Test
	public void systemMessagesOpenAndAreMarkedAndTheTermsLoad() {
		User user = signIn("13800000108");
		// The message added for id 0 is listed under system messages, and the one for this user
		// under my messages.
		server.addMessage(0, "今晚十点维护", true);
		server.addMessage(user.getUserId(), "你的反馈已收到", false);
		Activity about = open(settings(), R.id.config_button_item4);

		Activity list = open(about, R.id.button_notice);
		assertTrue(list instanceof ActivitySystemMsgList);
		ListView rows = (ListView) list.findViewById(R.id.system_msg_list);
		assertTrue(Screens.waitFor(() -> rows.getAdapter().getCount() == 1, 10000));
		View row = rows.getAdapter().getView(0, null, rows);
		assertEquals("今晚十点维护", ((TextView) row.findViewById(R.id.msg_title)).getText().toString());
		assertEquals(View.VISIBLE, row.findViewById(R.id.msg_redpoint).getVisibility());
		// After the click, the local copy stored under "admin" reads isSuccess false, and the item
		// screen opens.
		row.findViewById(R.id.msg_rl).performClick();
		assertFalse(((com.zenviren.app.beans.ApiResult) new LocalStore(app).loadSysMsgs("admin").get(0)).isSuccess());
		Activity item = Screens.follow(5000);
		assertTrue(item instanceof ActivitySystemMsgItem);
		assertEquals("今晚十点维护", ((TextView) item.findViewById(R.id.title_config)).getText().toString());
		assertTrue(page(item, (WebView) item.findViewById(R.id.wv)).contains("今晚十点维护"));
		// A row rebuilt after opening shows no dot.
		assertEquals(View.GONE, rows.getAdapter().getView(0, null, rows).findViewById(R.id.msg_redpoint).getVisibility());
		// opened again, the list is fetched again with a new message, and only the new one shows a dot
		server.addMessage(0, "明晚照常开放", true);
		ListView again = (ListView) open(about, R.id.button_notice).findViewById(R.id.system_msg_list);
		assertTrue(Screens.waitFor(() -> again.getAdapter().getCount() == 2, 10000));
		assertEquals(1, dots(again));

		// title_change switches the list screen to my messages.
		Activity mine = open(list, R.id.title_change);
		ListView myRows = (ListView) mine.findViewById(R.id.system_msg_list);
		assertTrue(Screens.waitFor(() -> myRows.getAdapter().getCount() == 1, 10000));
		assertEquals("你的反馈已收到", ((TextView) myRows.getAdapter().getView(0, null, myRows)
				.findViewById(R.id.msg_title)).getText().toString());
		// back from 我的消息, 系统消息 keeps its marks
		ListView back = (ListView) open(about, R.id.button_notice).findViewById(R.id.system_msg_list);
		assertTrue(Screens.waitFor(() -> back.getAdapter().getCount() == 2, 10000));
		assertEquals(1, dots(back));
		// signed in elsewhere, each list is refused once and keeps what it shows
		Accounts.run(Accounts.request("13800000108", "secret1", "login"));
		// Request counts taken before each screen opens, for askedOnce to compare against.
		int global = server.requests("system/message/global/list"), my = server.requests("system/message/my/list");
		Activity refused = open(about, R.id.button_notice);
		assertTrue(Screens.askedOnce(server, "system/message/global/list", global));
		// The refused list still shows the two rows it had.
		assertEquals(2, ((ListView) refused.findViewById(R.id.system_msg_list)).getAdapter().getCount());
		Activity myRefused = open(refused, R.id.title_change);
		assertTrue(Screens.askedOnce(server, "system/message/my/list", my));
		assertEquals(1, ((ListView) myRefused.findViewById(R.id.system_msg_list)).getAdapter().getCount());

		Activity terms = open(about, R.id.button_service);
		assertTrue(terms instanceof ActivityPrivacy);
		assertTrue(page(terms, (WebView) terms.findViewById(R.id.wv)).contains("隐私条款"));
	}

	// 6. logout

	private static String chatUser() throws Exception {
		// getCurrentUser is not public, so it is called through reflection on the manager's
		// singleton.
		Method current = EMChatManager.class.getDeclaredMethod("getCurrentUser");
		current.setAccessible(true);
		return (String) current.invoke(EMChatManager.getInstance());
	}

	@Test
	public void logoutClearsTheAccountAndTellsTheMainScreen() throws Exception {
		User user = signIn("13800000109");
		// The chat client is started and signed in so logout has a chat session to end.
		BaseApplication.imManager.init(app);
		// The callbacks stay empty; only the chat user after logout is checked.
		EMChatManager.getInstance().login(user.getHxUsername(), "secret1", new EMCallBack() {
			public void onSuccess() {
			}

			public void onError(int code, String message) {
			}

			public void onProgress(int progress, String status) {
			}
		});
		// A stored keyword lets the test see the local keyword table cleared.
		new LocalStore(app).insertKeywords(new String[] { "赌博" });
		Activity config = settings();
		config.findViewById(R.id.login_out).performClick();
		clickDialog(R.id.negative_button);
		assertTrue(Screens.waitFor(config::isFinishing, 10000));
		// Result code 200 is what the main screen receives when the account leaves.
		assertEquals(200, shadowOf(config).getResultCode());
		assertEquals(1, prefs().getAll().size());
		assertTrue(prefs().getBoolean("hassee", false));
		// With the keywords cleared, a text holding the stored keyword matches nothing and an
		// empty string comes back.
		assertEquals("", new LocalStore(app).loadMatchingKeywords("小心赌博"));
		assertNull(chatUser());
	}

	@Test
	public void failedLogoutToastsAndKeepsTheAccount() {
		signIn("13800000110");
		server.setDown(true);
		Activity config = settings();
		config.findViewById(R.id.login_out).performClick();
		clickDialog(R.id.negative_button);
		// The failed call leaves the screen open and autologin still true in prefs.
		assertTrue(Screens.waitFor(() -> "注销失败，请检查网络".equals(toast()), 10000));
		assertFalse(config.isFinishing());
		assertTrue(prefs().getBoolean("autologin", false));
	}

	// 7. the night's timing

	@Test
	public void countdownStartsTheAlertServiceAndTheAlarmRemindsOnlyWhenSwitchedOn() throws Exception {
		// Opening is set ten minutes, that is 600 s, from now.
		server.setOpeningTime(System.currentTimeMillis() + 10 * 60 * 1000L);
		prefs().edit().putBoolean("isalert", true).commit();
		long before = System.currentTimeMillis();
		Robolectric.buildActivity(ActivityTime.class).setup();
		Intent[] started = { null };
		assertTrue(Screens.waitFor(() -> (started[0] = shadowOf(app).getNextStartedService()) != null, 10000));
		assertEquals(AlertService.class.getName(), started[0].getComponent().getClassName());
		// time is the seconds left, 600 within 2 s, and lt is the start time in seconds since the
		// epoch.
		assertTrue(Math.abs(started[0].getLongExtra("time", 0) - 600) <= 2);
		assertTrue(Math.abs(started[0].getLongExtra("lt", 0) - before / 1000) <= 2);

		AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(am).getNextScheduledAlarm();
		// The alarm is set 540 s ahead, 60 s before the 600 s opening, within 3 s.
		assertTrue(Math.abs(alarm.triggerAtTime - (before + 540 * 1000L)) < 3000);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The switch is read when the alarm fires, not when it is set: with isalert off, firing
		// posts no notification.
		prefs().edit().putBoolean("isalert", false).commit();
		alarm.operation.send();
		Screens.waitFor(() -> false, 300);
		assertEquals(0, shadowOf(nm).getAllNotifications().size());
		prefs().edit().putBoolean("isalert", true).commit();
		// With isalert back on, the same alarm posts exactly one notification.
		alarm.operation.send();
		assertTrue(Screens.waitFor(() -> shadowOf(nm).getAllNotifications().size() == 1, 3000));
		assertEquals("夜聊即将开启", shadowOf(shadowOf(nm).getAllNotifications().get(0)).getContentText());
	}
}
