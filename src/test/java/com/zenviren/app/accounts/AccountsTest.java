/*
 * Drives the account screens under Robolectric against BackendServer, which is reset before each
 * test. The tests cover the login chooser with saved prefs, phone sign-up, login, password reset,
 * third-party sign-ins and the profile picker. Each test types and taps like a user, follows every
 * started activity through its Intent, and checks toasts, the zenviren prefs and which screen
 * starts next. Verification codes are read from server.verifyCode. Holding the server's lock
 * delays its answer, so the waiting overlay can be checked mid-request.
 */
package com.zenviren.app.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenviren.app.BaseApplication;
import com.zenviren.app.R;
import com.zenviren.app.Screens;
import com.zenviren.app.beans.User;
import com.zenviren.app.ui.ActivityChangePassword;
import com.zenviren.app.ui.ActivityLogin;
import com.zenviren.app.ui.ActivityLoginMain;
import com.zenviren.app.ui.ActivityRegister;
import com.zenviren.app.ui.ActivitySetPersonInfo;
import com.zenviren.app.ui.ActivityZenviRenMain;
import com.zenviren.app.utils.ApiJsonCodec;
import com.zenviren.app.utils.HttpUtils;
import com.zenviren.app.views.WheelView;
import com.zenviren.app.wxapi.WXEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import backend.BackendServer;

/** The accounts jobs: login chooser, phone sign-up and login, forgotten password, third-party sign-in, profile picker. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {
	private BackendServer server;
	private Application app;

	@Before
	public void setUp() {
		server = BackendServer.start();
		// Reset so that every test begins from the server's initial state, whatever earlier tests
		// signed up.
		server.reset();
		app = RuntimeEnvironment.getApplication();
		BaseApplication.kickedOffline = true;
	}

	// ---- helpers

	private SharedPreferences prefs() {
		// This is the same prefs file the app writes its login state to; mode 0 is private.
		return app.getSharedPreferences("zenviren", 0);
	}

	/** The next activity the app starts, running the clock on meanwhile (the screens' delayed handlers). */
	private Intent next(long millis) {
		// Each turn of waitFor also moves the looper clock 100 ms, so handlers the screens post
		// with a delay fire within test time. The result is null when nothing starts within millis
		// of real time.
		Intent[] next = new Intent[1];
		Screens.waitFor(() -> {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			// getNextStartedActivity consumes the Intent, so one started screen is returned only
			// once.
			return (next[0] = shadowOf(app).getNextStartedActivity()) != null;
		}, millis);
		return next[0];
	}

	private static String component(Intent intent) {
		// A null Intent gives null, so a missing start fails the assertEquals instead of throwing.
		return intent == null ? null : intent.getComponent().getClassName();
	}

	private Activity follow(Class<? extends Activity> expected) {
		Intent intent = next(10000);
		// The expected class is checked before opening, so a wrong screen fails here rather than
		// later.
		assertEquals(expected.getName(), component(intent));
		return Screens.open(intent);
	}

	private static boolean toast(String text) {
		// This passes as soon as the latest toast has the text, including a toast shown earlier
		// with the same text.
		return Screens.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10000);
	}

	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	private static void tap(Activity screen, int id) {
		View view = screen.findViewById(id);
		// performClick runs the listener even on a disabled view, so this assertion keeps tests to
		// taps a user could make; the message names the view's id.
		assertTrue("enabled: " + screen.getResources().getResourceEntryName(id), view.isEnabled());
		view.performClick();
	}

	/** An account made on the server by the phone sign-up requests. */
	private void signedUp(String phone, String password) {
		User user = new User();
		user.setUsername(phone);
		user.setPassword(password);
		user.setAccountType(1);
		// This is the first of the two requests the register screen makes, which asks for a code;
		// the code is then read from the server and sent with the signup.
		HttpUtils.request(ApiJsonCodec.buildLoginRequest(user), "https://account.service.example/api/user/verifycode/signup", 5000);
		user.setVerifyCode(server.verifyCode(phone));
		assertTrue(HttpUtils.request(ApiJsonCodec.buildLoginRequest(user), "https://account.service.example/api/user/signup", 5000)
				.contains("\"code\":200"));
	}

	private Activity chooser() {
		// setup runs create, start and resume, so the chooser's own start logic runs at once.
		return Robolectric.buildActivity(ActivityLoginMain.class).setup().get();
	}

	private Activity loginScreen() {
		// This follows a user's path: chooser, then register, then its jump to login.
		Activity chooser = chooser();
		tap(chooser, R.id.login_main_yeliao);
		Activity register = follow(ActivityRegister.class);
		tap(register, R.id.button_jumpto_login);
		return follow(ActivityLogin.class);
	}

	/** Turns the wheel of a profile row to the item and confirms it. */
	private static void pick(Activity screen, int row, int item) {
		tap(screen, row);
		// Tapping a row opens an alert dialog whose first WheelView, searched depth first, is
		// turned to the item.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((WheelView) Screens.find(dialog.getWindow().getDecorView(), WheelView.class::isInstance)).setCurrentItem(item);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling lets the row's text update before the caller reads it.
		ShadowLooper.idleMainLooper();
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Restarts the app process: BaseApplication reads the prefs again. */
	private void restart() {
		((BaseApplication) app).onCreate();
	}

	// ---- 1. login chooser

	@Test
	public void chooserGoesOnByItselfWhenLoggedIn() {
		// These are saved login prefs with no aspect, so after the restart the chooser goes on to
		// the profile screen by itself.
		prefs().edit().putBoolean("autologin", true).putInt("userid", 7).putString("session_id", "s").commit();
		restart();
		chooser();
		assertEquals(ActivitySetPersonInfo.class.getName(), component(next(3000)));

		// With an aspect saved, the profile counts as done and the chooser goes straight to the
		// main screen.
		prefs().edit().putString("aspect", "开朗的帅气男生").commit();
		restart();
		chooser();
		assertEquals(ActivityZenviRenMain.class.getName(), component(next(3000)));
	}

	@Test
	public void deadSessionLogsOutForGood() {
		// The chooser trusts the saved prefs and opens the profile screen; the session "dead"
		// meets the server only when the profile is submitted.
		prefs().edit().putBoolean("autologin", true).putInt("userid", 7).putString("session_id", "dead").commit();
		restart();
		chooser();
		Activity profile = follow(ActivitySetPersonInfo.class);
		// Item 0 is picked on all three rows, since complete stays disabled until each row has a
		// pick.
		pick(profile, R.id.set_personinfo_ll_sex, 0);
		pick(profile, R.id.set_personinfo_ll_character, 0);
		pick(profile, R.id.set_personinfo_ll_looks, 0);
		tap(profile, R.id.set_personinfo_button_complete);
		// The rejected session sends the app back to the chooser and closes the profile screen.
		assertEquals(ActivityLoginMain.class.getName(), component(next(10000)));
		assertTrue(profile.isFinishing());

		restart();
		chooser();
		// After a restart the chooser stays put, which shows the logout was written to the prefs.
		assertNull(next(3000));
	}

	// ---- 2. sign up by phone

	@Test
	public void signUpByPhone() {
		Activity chooser = chooser();
		tap(chooser, R.id.login_main_yeliao);
		Activity register = follow(ActivityRegister.class);
		// The button is kept so that its countdown text and enabled state can be watched.
		Button send = (Button) register.findViewById(R.id.zenviren_register_button_sendverifycode);
		type(register, R.id.zenviren_register_et_username, "13800000001");
		type(register, R.id.zenviren_register_et_password, "secret1");
		tap(register, R.id.zenviren_register_button_sendverifycode);
		assertTrue(toast("验证码已发送，请留意短信"));
		// After sending, the button counts down with text beginning 重新发送 and stays disabled.
		assertTrue(Screens.waitFor(() -> send.getText().toString().startsWith("重新发送") && !send.isEnabled(), 3000));

		// Register stays disabled until a code has been typed.
		assertFalse(register.findViewById(R.id.zenviren_register_button_register).isEnabled());
		// The code is read from the server, as the user would read it from the text message.
		type(register, R.id.zenviren_register_et_verifycode, server.verifyCode("13800000001"));
		tap(register, R.id.zenviren_register_button_register);
		follow(ActivitySetPersonInfo.class);
		assertTrue(register.isFinishing());
		// The new account's id and session are saved; the session is the same as the current
		// user's.
		assertTrue(prefs().getInt("userid", 0) > 0);
		assertEquals(BaseApplication.currentUser.getSessionId(), prefs().getString("session_id", null));
	}

	@Test
	public void signUpShowsTheMistakes() {
		Activity register = Robolectric.buildActivity(ActivityRegister.class).setup().get();
		// 12345 is too short for a phone number, so the send is refused on the device.
		type(register, R.id.zenviren_register_et_username, "12345");
		type(register, R.id.zenviren_register_et_password, "secret1");
		tap(register, R.id.zenviren_register_button_sendverifycode);
		assertTrue(toast("手机号格式不正确"));
		type(register, R.id.zenviren_register_et_username, "13800000002");
		// Once a valid number is typed, send is enabled again, so the earlier refusal did not lock
		// it.
		assertTrue(register.findViewById(R.id.zenviren_register_button_sendverifycode).isEnabled());

		// No code was ever sent for 13800000002, so the server refuses the register.
		type(register, R.id.zenviren_register_et_verifycode, "123456");
		tap(register, R.id.zenviren_register_button_register);
		assertTrue(toast("未找到验证的手机号"));

		signedUp("13800000003", "secret1");
		type(register, R.id.zenviren_register_et_username, "13800000003");
		View waiting = register.findViewById(R.id.waiting_rl);
		// While the test holds the server's lock, the answer cannot arrive, so the overlay must
		// show after 300 ms of looper time.
		synchronized (server) { // the answer comes late
			tap(register, R.id.zenviren_register_button_sendverifycode);
			ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
			assertEquals(View.VISIBLE, waiting.getVisibility());
		}
		assertTrue(toast("该帐号已注册过，请直接登录"));
		assertEquals(View.GONE, waiting.getVisibility());
		// An already-registered number gets a toast, a hidden overlay and no new screen.
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	// ---- 3. log in by phone

	@Test
	public void logInByPhone() {
		signedUp("13800000004", "secret1");
		Activity login = loginScreen();
		// Login is disabled while both fields are empty.
		assertFalse(login.findViewById(R.id.button_login).isEnabled());
		type(login, R.id.zenviren_login_et_username, "13800000004");
		type(login, R.id.zenviren_login_et_password, "secret1");
		tap(login, R.id.button_login);
		assertEquals(ActivitySetPersonInfo.class.getName(), component(next(10000))); // no profile yet
		assertTrue(prefs().getBoolean("autologin", false));
		assertTrue(prefs().getInt("userid", 0) > 0);
		assertNotNull(prefs().getString("session_id", null));
		// Login stores the server's tags locally, one more than BackendServer.DEFAULT_TAGS.
		assertEquals(BackendServer.DEFAULT_TAGS.size() + 1, new com.zenviren.app.database.LocalStore(app).loadTags().size());
	}

	@Test
	public void logInShowsTheMistakes() {
		signedUp("13800000005", "secret1");
		Activity login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
		// Seven digits fail the format check before any request is made.
		type(login, R.id.zenviren_login_et_username, "1380000");
		type(login, R.id.zenviren_login_et_password, "secret1");
		tap(login, R.id.button_login);
		assertTrue(toast("手机号格式不正确"));

		type(login, R.id.zenviren_login_et_username, "13800000006");
		tap(login, R.id.button_login);
		// This is a valid number with no account behind it.
		assertTrue(toast("该帐号还没注册过"));

		type(login, R.id.zenviren_login_et_username, "13800000005");
		type(login, R.id.zenviren_login_et_password, "wrong12");
		View waiting = login.findViewById(R.id.waiting_rl);
		// The wrong password's answer is held back, as in the register test, so the overlay shows
		// while the answer waits.
		synchronized (server) { // the answer comes late
			tap(login, R.id.button_login);
			ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
			assertEquals(View.VISIBLE, waiting.getVisibility());
		}
		assertTrue(toast("登录失败，请重试"));
		assertEquals(View.GONE, waiting.getVisibility());
		// After the failure the overlay hides and login is enabled again for another try.
		assertTrue(login.findViewById(R.id.button_login).isEnabled());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	// ---- 4. forgotten password

	@Test
	public void forgottenPassword() {
		signedUp("13800000007", "secret1");
		Activity login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
		// The login screen stays open underneath, so it can be used again after the reset.
		tap(login, R.id.button_getpassword);
		Activity reset = follow(ActivityChangePassword.class);
		type(reset, R.id.zenviren_changepsw_et_username, "13800000007");
		tap(reset, R.id.zenviren_changepsw_button_sendverifycode);
		assertTrue(toast("验证码已发送，请留意短信"));
		type(reset, R.id.zenviren_changepsw_et_verifycode, server.verifyCode("13800000007"));
		tap(reset, R.id.zenviren_changepsw_button_checkusername);
		// A correct code reveals the section for the new password.
		assertTrue(Screens.waitFor(() -> reset.findViewById(R.id.zenviren_changepsw_ll_complete).isShown(), 10000));
		type(reset, R.id.zenviren_changepsw_et_password, "newpass");
		tap(reset, R.id.zenviren_changepsw_button_complete);
		assertTrue(Screens.waitFor(reset::isFinishing, 10000));

		// The first login screen, still open, signs in with the new password, which shows that the
		// server kept it.
		type(login, R.id.zenviren_login_et_username, "13800000007");
		type(login, R.id.zenviren_login_et_password, "newpass");
		tap(login, R.id.button_login);
		assertEquals(ActivitySetPersonInfo.class.getName(), component(next(10000)));
	}

	@Test
	public void forgottenPasswordShowsTheMistakes() {
		signedUp("13800000008", "secret1");
		Activity reset = Robolectric.buildActivity(ActivityChangePassword.class).setup().get();
		// 138 fails the format check, so no code is sent.
		type(reset, R.id.zenviren_changepsw_et_username, "138");
		tap(reset, R.id.zenviren_changepsw_button_sendverifycode);
		assertTrue(toast("手机号格式不正确"));

		type(reset, R.id.zenviren_changepsw_et_username, "13800000008");
		tap(reset, R.id.zenviren_changepsw_button_sendverifycode);
		assertTrue(toast("验证码已发送，请留意短信"));
		Button send = (Button) reset.findViewById(R.id.zenviren_changepsw_button_sendverifycode);
		assertTrue(Screens.waitFor(() -> send.getText().toString().startsWith("重新发送"), 3000));
		String code = server.verifyCode("13800000008");
		// Changing the first digit of the real code gives a wrong code of the same length: 123456
		// becomes 223456, and 734912 becomes 134912.
		type(reset, R.id.zenviren_changepsw_et_verifycode, (code.charAt(0) == '1' ? "2" : "1") + code.substring(1));
		tap(reset, R.id.zenviren_changepsw_button_checkusername);
		assertTrue(toast("验证码不正确"));
		// a new code may be asked for at once
		assertTrue(Screens.waitFor(() -> send.isEnabled() && send.getText().toString().equals("发送验证码"), 3000));
		// The new-password section stays hidden after the wrong code.
		assertFalse(reset.findViewById(R.id.zenviren_changepsw_ll_complete).isShown());
	}

	// ---- 5. WeChat, QQ, Weibo

	@Test
	public void weChatSignIn() {
		Activity chooser = chooser();
		tap(chooser, R.id.login_main_weixin);
		// The chooser goes through WXEntryActivity, then to the profile screen, and stores
		// accountType 2.
		follow(WXEntryActivity.class);
		follow(ActivitySetPersonInfo.class);
		assertTrue(chooser.isFinishing());
		assertEquals(2, prefs().getInt("accountType", 0));
		assertTrue(prefs().getBoolean("autologin", false));
		// signing in with WeChat again on this phone finds the same account
		int userid = prefs().getInt("userid", 0);
		// All prefs are cleared first, so the userid cannot simply be read back from them.
		prefs().edit().clear().commit();
		tap(chooser(), R.id.login_main_weixin);
		follow(WXEntryActivity.class);
		follow(ActivitySetPersonInfo.class);
		assertEquals(userid, prefs().getInt("userid", 0));
	}

	@Test
	public void qqSignInOnlyWithQq() {
		// With no launcher entry for the QQ package, the chooser disables its button.
		assertFalse(chooser().findViewById(R.id.login_main_qq).isEnabled());

		ResolveInfo qq = new ResolveInfo();
		qq.activityInfo = new ActivityInfo();
		qq.activityInfo.packageName = "com.tencent.mobileqq";
		qq.activityInfo.name = "com.tencent.mobileqq.activity.SplashActivity";
		// Adding a launcher entry for that package to the shadow PackageManager makes a chooser
		// built afterwards see the app as installed.
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), qq);
		Activity chooser = chooser();
		tap(chooser, R.id.login_main_qq);
		follow(ActivitySetPersonInfo.class);
		// QQ sign-in stores accountType 3, and Weibo below stores 4.
		assertEquals(3, prefs().getInt("accountType", 0));
	}

	@Test
	public void weiboSignIn() {
		tap(chooser(), R.id.login_main_weibo);
		follow(ActivitySetPersonInfo.class);
		assertEquals(4, prefs().getInt("accountType", 0));
	}

	// ---- 6. profile picker

	@Test
	public void profilePicker() {
		tap(chooser(), R.id.login_main_weibo);
		Activity profile = follow(ActivitySetPersonInfo.class);
		// Complete stays disabled until all three rows have a pick.
		assertFalse(profile.findViewById(R.id.set_personinfo_button_complete).isEnabled());
		pick(profile, R.id.set_personinfo_ll_sex, 1);
		pick(profile, R.id.set_personinfo_ll_character, 2);
		pick(profile, R.id.set_personinfo_ll_looks, 1);
		// The wheel items appear on the rows as text: sex 1 shows 女, character 2 shows 文静 and
		// looks 1 shows 可爱.
		assertEquals("女", text(profile, R.id.set_personinfo_tv_sex));
		assertEquals("文静", text(profile, R.id.set_personinfo_tv_character));
		assertEquals("可爱", text(profile, R.id.set_personinfo_tv_looks));
		tap(profile, R.id.set_personinfo_button_complete);
		assertEquals(ActivityZenviRenMain.class.getName(), component(next(10000)));
		// The saved aspect joins the three picks: 文静, 的, 可爱 and 女生.
		assertEquals("文静的可爱女生", prefs().getString("aspect", null));

		// opened again from the settings, it shows the picks and answers with result 1
		Activity again = Robolectric.buildActivity(ActivitySetPersonInfo.class,
				new Intent(app, ActivitySetPersonInfo.class).putExtra("from", 0)).setup().get();
		// Opened with from 0, the screen shows the earlier picks again.
		assertEquals("可爱", text(again, R.id.set_personinfo_tv_looks));
		tap(again, R.id.set_personinfo_button_complete);
		assertTrue(Screens.waitFor(again::isFinishing, 10000));
		// Opened this way, it finishes with result code 1 instead of starting the main screen.
		assertEquals(1, shadowOf(again).getResultCode());
	}
}
