// Stand-in for the LeanCloud SDK's log helper: writes to android.util.Log.
package com.avos.avoscloud;

import android.util.Log;

public class LogUtil {
	public static class log {
		private static final String TAG = "LogUtil";

		public static void d(String message) {
			Log.d(TAG, message);
		}

		public static void d(String tag, String message) {
			Log.d(tag, message);
		}
	}
}
