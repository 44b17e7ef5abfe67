// Stand-in for the LeanCloud SDK (push): records the default callback and channel subscriptions and, while the app
// runs, polls the push queue beside the backend stand-in (push/poll) for this installation's pushes; a push that
// carries an action is delivered as the SDK does: a broadcast with that action and the push's JSON under
// "com.avos.avoscloud.Data".
package com.avos.avoscloud;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import standin.CloudPost;

public class PushService {
	private static final String POLL_URL = "http://push.leancloud.example/push/poll";
	private static final long POLL_INTERVAL = 500;
	private static final Map<String, Class<? extends Activity>> subscriptions = new HashMap<String, Class<? extends Activity>>();
	private static Class<? extends Activity> defaultPushCallback;
	/** The application the pushes go to; a new one (the app started again) ends the poll of the one before. */
	private static Context receiver;

	public static synchronized void setDefaultPushCallback(Context context, Class<? extends Activity> cls) {
		defaultPushCallback = cls;
		listen(context);
	}

	public static synchronized void subscribe(Context context, String channel, Class<? extends Activity> cls) {
		subscriptions.put(channel, cls);
		listen(context);
	}

	private static void listen(Context context) {
		final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		if (app == receiver) {
			return;
		}
		receiver = app;
		final Handler main = new Handler(Looper.getMainLooper());
		Thread poll = new Thread(new Runnable() {
			public void run() {
				while (receiving(app)) {
					deliver(app, main, AVInstallation.getCurrentInstallation().getInstallationId());
					try {
						Thread.sleep(POLL_INTERVAL);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		}, "push poll");
		poll.setDaemon(true);
		poll.start();
	}

	private static synchronized boolean receiving(Context app) {
		return receiver == app;
	}

	/**
	 * Takes the installation's waiting pushes and broadcasts each one that has an action, on the main thread, unless
	 * the app has started again since.
	 */
	private static void deliver(final Context app, Handler main, String installationId) {
		String answer = installationId == null ? null : CloudPost.post(POLL_URL, "{\"installationId\":\"" + installationId + "\"}");
		try {
			JSONArray pushes = answer == null ? new JSONArray() : new JSONObject(answer).optJSONArray("data");
			for (int i = 0; pushes != null && i < pushes.length(); i++) {
				JSONObject push = pushes.getJSONObject(i);
				if (push.has("action")) {
					final Intent intent = new Intent(push.getString("action")).putExtra("com.avos.avoscloud.Data", push.toString());
					main.post(new Runnable() {
						public void run() {
							if (receiving(app)) {
								app.sendBroadcast(intent);
							}
						}
					});
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
