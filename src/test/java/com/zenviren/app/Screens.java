package com.zenviren.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zenviren.app.chat.ChatActivity;
import com.zenviren.app.service.AlertService;
import com.zenviren.app.ui.ActivityZenviRenLoading;
import com.zenviren.app.ui.ActivityZenviRenMain;
import com.zenviren.app.utils.ApiJsonCodec;
import com.zenviren.app.views.FindDialog;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import backend.BackendServer;

/** Drives the app as a user would under Robolectric: waits on the main looper, follows started activities, reads and draws screens. */
public final class Screens {

	private Screens() {
	}

	/** Runs the main looper (and lets background threads work) until the condition holds. */
	public static boolean waitFor(BooleanSupplier condition, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			if (System.currentTimeMillis() > end) {
				return false;
			}
			sleep(20);
		}
	}

	/**
	 * As waitFor, but the clock moves a millisecond each turn: a turning animation (matching's globe,
	 * with ShadowChoreographer paused) holds the looper until its next frame, which runs only as the
	 * clock moves. The screens' own timers barely move meanwhile.
	 */
	public static boolean waitTurning(BooleanSupplier condition, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				return false;
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
			sleep(20);
		}
		return true;
	}

	private static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** Whether the backend, asked for the path once more than before, is not asked again in the next 4 s (a 3 s retry would). */
	public static boolean askedOnce(BackendServer server, String path, int before) {
		return waitFor(() -> server.requests(path) > before, 10000) && !waitFor(() -> server.requests(path) > before + 1, 4000);
	}

	/** Waits for the next activity the app starts, and starts it; null when none comes in time. */
	public static Activity follow(long millis) {
		Intent[] next = new Intent[1];
		if (!waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, millis)) {
			return null;
		}
		return open(next[0]);
	}

	public static Activity open(Intent intent) {
		// Robolectric binds services to no binder: hand out AlertService's own, as Android would
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(RuntimeEnvironment.getApplication(), AlertService.class),
				Robolectric.buildService(AlertService.class).create().get().onBind(new Intent()));
		try {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
			controllers.put(controller.get(), controller);
			return controller.get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	private static final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();

	/** Presses back on a screen that open() started and, once it finishes, takes it down as Android does. */
	public static void back(Activity screen) {
		screen.onBackPressed();
		if (screen.isFinishing()) {
			controllers.remove(screen).pause().stop().destroy();
		}
	}

	/** The system builds a screen that open() started again from its saved state, as at a rotation; the new screen. */
	public static Activity recreate(Activity screen) {
		ActivityController<? extends Activity> controller = controllers.remove(screen).recreate();
		controllers.put(controller.get(), controller);
		return controller.get();
	}

	/** A screen that open() started comes back to the front, as when the one above it closes. */
	public static void front(Activity screen) {
		controllers.get(screen).pause().resume();
	}

	/**
	 * Starts the app from its launcher activity with the night open and goes on as a user does
	 * (guide, countdown, phone login with the number and secret1) to the main screen.
	 */
	public static ActivityZenviRenMain launch(String number) {
		BackendServer.start().setOpeningTime(System.currentTimeMillis() - 1000);
		Activity screen = Robolectric.buildActivity(ActivityZenviRenLoading.class).setup().get();
		while (screen != null && !(screen instanceof ActivityZenviRenMain)) {
			proceed(screen, number, "secret1");
			screen = follow(10000);
		}
		// as a user waits a moment, until the main screen's chat login is through
		waitFor(() -> BackendServer.start().chatLoggedIn(BaseApplication.currentUser.getHxUsername()), 5000);
		return (ActivityZenviRenMain) screen;
	}

	/** What a user taps on each start screen to go on; the login screens only when a number is given. */
	public static void proceed(Activity screen, String number, String password) {
		if (screen.isFinishing()) {
			return;
		}
		if (screen.findViewById(R.id.welcome_vp) != null) {
			((ViewPager) screen.findViewById(R.id.welcome_vp)).setCurrentItem(2, false);
			waitFor(() -> screen.findViewById(R.id.enter) != null, 2000);
			screen.findViewById(R.id.enter).performClick();
		} else if (number != null && screen.findViewById(R.id.login_main_yeliao) != null) {
			screen.findViewById(R.id.login_main_yeliao).performClick();
		} else if (number != null && screen.findViewById(R.id.button_jumpto_login) != null) {
			screen.findViewById(R.id.button_jumpto_login).performClick();
		} else if (number != null && screen.findViewById(R.id.button_login) != null) {
			((TextView) screen.findViewById(R.id.zenviren_login_et_username)).setText(number);
			((TextView) screen.findViewById(R.id.zenviren_login_et_password)).setText(password);
			screen.findViewById(R.id.button_login).performClick();
		}
	}

	/** Writes words on the 内心话 tab as a user does: the text, mood 3 and the first tag. */
	public static void write(ActivityZenviRenMain main, String words) {
		((TextView) main.findViewById(R.id.mywords_et_words)).setText(words);
		main.findViewById(R.id.mywords_spinner_mood).performClick();
		main.findViewById(R.id.select_mood3).performClick();
		main.findViewById(R.id.mywords_spinner_tag).performClick();
		ListView tags = (ListView) main.findViewById(R.id.tag_selector_tags);
		waitFor(() -> tags.getChildCount() > 1, 3000);
		tags.getChildAt(1).findViewById(R.id.tag).performClick();
	}

	/**
	 * From the main screen, sends words to matching while the partner's phone waits in the queue,
	 * and both choose to talk; the chat that opens.
	 */
	public static ChatActivity match(ActivityZenviRenMain main, Phone partner) {
		partner.call("chat/prematching", "topic", "加班到深夜，窗外的城市还亮着", "mood", "4", "tag_name", "工作");
		write(main, "今夜无眠，想找个人说说心里话");
		ShadowChoreographer.setPaused(true); // frames run only as the clock moves, so idling ends while the globe turns
		main.findViewById(R.id.mywords_send).performClick();
		Activity matching = open(shadowOf(main).getNextStartedActivityForResult().intent);
		waitTurning(() -> ShadowDialog.getLatestDialog() instanceof FindDialog, 20000);
		ShadowDialog.getLatestDialog().findViewById(R.id.build_talk).performClick();
		String status = partner.call("chat/matchingstatus/query");
		partner.call("chat/matching/confirm", "matchingid", ApiJsonCodec.getDataInt(status, "matchingid"), "matching_status", 3004);
		Intent[] chat = new Intent[1];
		waitTurning(() -> (chat[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
				&& chat[0].getComponent().getClassName().equals(ChatActivity.class.getName()), 30000);
		// matching finished as the chat opened: it goes, and the screens' clock catches up with the
		// seconds matching took (the main screen turns to its 知己 tab 1.5 s after the send)
		controllers.remove(matching).pause().stop().destroy();
		ShadowChoreographer.setPaused(false);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		return (ChatActivity) open(chat[0]);
	}

	/** The 今夜有缘人 list on the main screen's 知己 tab (tapped unless it shows). */
	public static ListView sessions(ActivityZenviRenMain main) {
		if (main.findViewById(R.id.fragment_friend_session_lv) == null) {
			main.findViewById(R.id.title_button_friend).performClick();
		}
		waitFor(() -> main.findViewById(R.id.fragment_friend_session_lv) != null, 3000);
		return (ListView) main.findViewById(R.id.fragment_friend_session_lv);
	}

	/** The texts a user sees on the screen, one line each. */
	public static String texts(Activity activity) {
		StringBuilder out = new StringBuilder();
		collect(activity.getWindow().getDecorView(), out);
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}

	/** The first view under root, depth first, that matches; null when none does. */
	public static View find(View root, Predicate<View> match) {
		if (match.test(root)) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = find(((ViewGroup) root).getChildAt(i), match);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Draws the screen into a PNG file. */
	public static void png(Activity activity, File file) throws Exception {
		View root = activity.getWindow().getDecorView();
		int width = root.getWidth() > 0 ? root.getWidth() : 480;
		int height = root.getHeight() > 0 ? root.getHeight() : 800;
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		file.getParentFile().mkdirs();
		try (FileOutputStream stream = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		}
	}
}
