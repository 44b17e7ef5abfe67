package com.zenviren.app;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import android.support.v4.view.ViewPager;

import com.zenviren.app.ui.ActivityZenviRenLoading;
import com.zenviren.app.utils.HttpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import backend.BackendServer;

/**
 * The start: runs the app from its launcher activity against the backend stand-in, taps through
 * each screen as a user would, prints each screen's activity and texts and writes its PNG to
 * target/screens/. Run with: mvn test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 * (-Dopen=MINUTES until the night opens; -Dphone=NUMBER -Dpassword=TEXT signs that user up in the
 * server first and logs in with it on the login chooser).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		BackendServer server = BackendServer.start();
		server.setOpeningTime(System.currentTimeMillis() + Long.getLong("open", 60L) * 60000L);
		if (PHONE != null) {
			signUp(PHONE, PASSWORD, server);
		}

		Activity screen = Robolectric.buildActivity(ActivityZenviRenLoading.class).setup().get();
		for (int n = 1; screen != null && n <= 20; n++) {
			settle(screen);
			String name = screen.getClass().getSimpleName();
			System.out.println("== " + n + " " + name + "\n" + Screens.texts(screen));
			Screens.png(screen, new File("target/screens/" + n + "-" + name + ".png"));
			proceed(screen);
			screen = Screens.follow(8000);
		}
	}

	private static final String PHONE = System.getProperty("phone");
	private static final String PASSWORD = System.getProperty("password", "secret1");

	/** Puts a signed-up user into the server, through its own sign-up requests. */
	private static void signUp(String phone, String password, BackendServer server) {
		String account = "{\"tel\":\"" + phone + "\",\"password\":\"" + password + "\",\"accountType\":1,\"platform\":\"Android\"";
		HttpUtils.request(account + "}", "http://account.service.example/api/user/verifycode/signup", 10000);
		HttpUtils.request(account + ",\"verifycode\":\"" + server.verifyCode(phone) + "\"}",
				"http://account.service.example/api/user/signup", 10000);
	}

	/** Waits as a user would until the screen shows its content. */
	private static void settle(Activity screen) {
		if (screen.findViewById(R.id.pb_loading_time) != null) {
			Screens.waitFor(() -> screen.findViewById(R.id.pb_loading_time).getVisibility() != View.VISIBLE, 8000);
		}
		Screens.waitFor(() -> false, 300);
	}

	/** What a user taps on each screen to go on. */
	private static void proceed(Activity screen) {
		if (screen.findViewById(R.id.welcome_vp) != null) {
			((ViewPager) screen.findViewById(R.id.welcome_vp)).setCurrentItem(2, false);
			Screens.waitFor(() -> screen.findViewById(R.id.enter) != null, 2000);
			screen.findViewById(R.id.enter).performClick();
		} else if (PHONE != null && screen.findViewById(R.id.login_main_yeliao) != null) {
			screen.findViewById(R.id.login_main_yeliao).performClick();
		} else if (PHONE != null && screen.findViewById(R.id.button_jumpto_login) != null) {
			screen.findViewById(R.id.button_jumpto_login).performClick();
		} else if (PHONE != null && screen.findViewById(R.id.button_login) != null) {
			((TextView) screen.findViewById(R.id.zenviren_login_et_username)).setText(PHONE);
			((TextView) screen.findViewById(R.id.zenviren_login_et_password)).setText(PASSWORD);
			screen.findViewById(R.id.button_login).performClick();
		}
	}
}
