// Stand-in for the LeanCloud SDK (init): keeps the application ids, talks to no server.
package com.avos.avoscloud;

import android.content.Context;

public class AVOSCloud {
	private static Context applicationContext;
	private static String applicationId;
	private static String clientKey;

	public static void initialize(Context context, String appId, String appKey) {
		applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		applicationId = appId;
		clientKey = appKey;
	}
}
