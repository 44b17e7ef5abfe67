// Stand-in for the LeanCloud SDK (push): records the default callback and channel subscriptions; no pushes arrive.
package com.avos.avoscloud;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class PushService {
	private static final Map<String, Class<? extends Activity>> subscriptions = new HashMap<String, Class<? extends Activity>>();
	private static Class<? extends Activity> defaultPushCallback;

	public static synchronized void setDefaultPushCallback(Context context, Class<? extends Activity> cls) {
		defaultPushCallback = cls;
	}

	public static synchronized void subscribe(Context context, String channel, Class<? extends Activity> cls) {
		subscriptions.put(channel, cls);
	}
}
