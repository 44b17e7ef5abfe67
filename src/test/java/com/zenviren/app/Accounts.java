package com.zenviren.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zenviren.app.beans.User;
import com.zenviren.app.database.LocalStore;
import com.zenviren.app.task.AccountTask;
import com.zenviren.app.task.VerifyCodeTask;

import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/** Signs users up and in on the backend stand-in through the app's own tasks, as the account screens do. */
public final class Accounts {

	private Accounts() {
	}

	/** The request the account screens build for an action ("register", "login", …), with the code the server sent. */
	public static User request(String phone, String password, String action) {
		User user = new User();
		user.setUsername(phone);
		user.setPassword(password);
		user.setAccountType(1);
		user.setAction(action);
		user.setVerifyCode(BackendServer.start().verifyCode(phone));
		return user;
	}

	/** Runs AccountTask for the request and waits for its answer. */
	public static User run(User request) {
		User[] result = new User[1];
		new AccountTask((user, source) -> result[0] = user, request.getAction()).execute(request);
		assertTrue(Screens.waitFor(() -> result[0] != null, 10000));
		return result[0];
	}

	/** Asks for a code and registers with it, password secret1. */
	public static User signUp(String phone) {
		int[] code = { -1 };
		new VerifyCodeTask(c -> code[0] = c).execute(request(phone, "secret1", "sendverifycode_rgst"));
		assertTrue(Screens.waitFor(() -> code[0] == 200, 10000));
		User user = run(request(phone, "secret1", "register"));
		assertEquals(200, user.getCode());
		return user;
	}

	/** Signs up and keeps the user as ActivityLogin's sign-in does: current user, prefs and tags. */
	public static User signIn(String phone) {
		User user = signUp(phone);
		BaseApplication.currentUser = user;
		Context app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("zenviren", Context.MODE_PRIVATE).edit().putInt("userid", user.getUserId())
				.putString("session_id", user.getSessionId()).putInt("spent_night", user.getSpentNights())
				.putInt("topic", user.getTopicCount()).putLong("register_time", user.getRegisterTime())
				.putInt("matched_count", user.getMatchedCount()).putInt("friends_count", user.getFriendsCount())
				.putString("aspect", user.getAspect()).putBoolean("autologin", true)
				.putString("hx_username", user.getHxUsername()).commit();
		LocalStore store = new LocalStore(app);
		store.clearTags();
		store.insertTags(user.getTags());
		return user;
	}
}
