/*
 * Turns emoji codes of the form [ee_N] in chat text into image spans, and tests whether a string
 * is exactly one such code. Both methods share one regex that accepts one or two digits without a
 * leading zero, then keep only N up to COUNT. The drawable name is built from the matched digits.
 */
package com.zenviren.app.chat;

import android.content.Context;
import android.text.Spannable;
import android.text.style.ImageSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情文字：文本中的表情代码 [ee_1] … [ee_35] 显示为同名的 drawable
 */
public class ChatTextFormatter {

	// the emoji codes; ExpressionItemClickListener reads them by field name ("ee_1" … "ee_35")
	public static final String ee_1 = "[ee_1]", ee_2 = "[ee_2]", ee_3 = "[ee_3]", ee_4 = "[ee_4]", ee_5 = "[ee_5]";
	public static final String ee_6 = "[ee_6]", ee_7 = "[ee_7]", ee_8 = "[ee_8]", ee_9 = "[ee_9]", ee_10 = "[ee_10]";
	public static final String ee_11 = "[ee_11]", ee_12 = "[ee_12]", ee_13 = "[ee_13]", ee_14 = "[ee_14]", ee_15 = "[ee_15]";
	public static final String ee_16 = "[ee_16]", ee_17 = "[ee_17]", ee_18 = "[ee_18]", ee_19 = "[ee_19]", ee_20 = "[ee_20]";
	public static final String ee_21 = "[ee_21]", ee_22 = "[ee_22]", ee_23 = "[ee_23]", ee_24 = "[ee_24]", ee_25 = "[ee_25]";
	public static final String ee_26 = "[ee_26]", ee_27 = "[ee_27]", ee_28 = "[ee_28]", ee_29 = "[ee_29]", ee_30 = "[ee_30]";
	public static final String ee_31 = "[ee_31]", ee_32 = "[ee_32]", ee_33 = "[ee_33]", ee_34 = "[ee_34]", ee_35 = "[ee_35]";

	private static final int COUNT = 35;
	/**
	 * Matches [ee_1] to [ee_99]; [ee_0], [ee_05] and three-digit numbers never match.
	 */
	private static final Pattern CODE = Pattern.compile("\\[ee_([1-9][0-9]?)\\]");

	/**
	 * 把文本中的表情代码换成表情图片
	 */
	public static Spannable format(Context context, String text) {
		Spannable span = Spannable.Factory.getInstance().newSpannable(text);
		Matcher matcher = CODE.matcher(text);
		while (matcher.find()) {
			if (Integer.parseInt(matcher.group(1)) <= COUNT) {
				// getIdentifier looks up drawable ee_N in this package and returns 0 when no such
				// drawable exists.
				int resId = context.getResources().getIdentifier("ee_" + matcher.group(1),
						"drawable", context.getPackageName());
				span.setSpan(new ImageSpan(context, resId), matcher.start(), matcher.end(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return span;
	}

	/**
	 * 文本是否恰好是一个表情代码
	 */
	public static boolean isExpression(String text) {
		Matcher matcher = CODE.matcher(text);
		// matches() requires the whole text to be the code, so "[ee_3]x" gives false.
		return matcher.matches() && Integer.parseInt(matcher.group(1)) <= COUNT;
	}
}
