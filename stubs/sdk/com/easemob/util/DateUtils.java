// Stand-in for the Easemob IM SDK's date helpers: message time labels.
package com.easemob.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
	private static final long CLOSE_ENOUGH_MILLIS = 60 * 1000;

	/** "HH:mm" today, "昨天 HH:mm" yesterday, "MM-dd HH:mm" this year, else "yyyy-MM-dd HH:mm". */
	public static String getTimestampString(Date date) {
		Calendar now = Calendar.getInstance();
		Calendar then = Calendar.getInstance();
		then.setTime(date);
		String pattern;
		if (then.get(Calendar.YEAR) != now.get(Calendar.YEAR)) {
			pattern = "yyyy-MM-dd HH:mm";
		} else if (then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR)) {
			pattern = "HH:mm";
		} else if (then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR) - 1) {
			pattern = "昨天 HH:mm";
		} else {
			pattern = "MM-dd HH:mm";
		}
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
	}

	/** True when the two times lie within a minute of each other. */
	public static boolean isCloseEnough(long time1, long time2) {
		return Math.abs(time1 - time2) < CLOSE_ENOUGH_MILLIS;
	}
}
