package com.zenviren.app;

import android.app.Activity;
import android.view.View;

import com.zenviren.app.ui.ActivityZenviRenLoading;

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
			Phone.signUp(PHONE, PASSWORD);
		}

		Activity screen = Robolectric.buildActivity(ActivityZenviRenLoading.class).setup().get();
		for (int n = 1; screen != null && n <= 20; n++) {
			settle(screen);
			String name = screen.getClass().getSimpleName();
			System.out.println("== " + n + " " + name + "\n" + Screens.texts(screen));
			Screens.png(screen, new File("target/screens/" + n + "-" + name + ".png"));
			Screens.proceed(screen, PHONE, PASSWORD);
			screen = Screens.follow(8000);
		}
	}

	private static final String PHONE = System.getProperty("phone");
	private static final String PASSWORD = System.getProperty("password", "secret1");

	/** Waits as a user would until the screen shows its content. */
	private static void settle(Activity screen) {
		if (screen.findViewById(R.id.pb_loading_time) != null) {
			Screens.waitFor(() -> screen.findViewById(R.id.pb_loading_time).getVisibility() != View.VISIBLE, 8000);
		}
		Screens.waitFor(() -> false, 300);
	}
}
