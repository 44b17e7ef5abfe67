/*
 * Holds twenty-three fixed int identifiers as public static constants on a final class, read by
 * field name. The values run consecutively from 0x7f050000 to 0x7f050016 in declaration order,
 * with no gaps or repeats.
 */
package com.zenviren.app;

public final class DimenRes {
	public static final int activity_horizontal_margin = 0x7f050000;
	public static final int activity_vertical_margin = 0x7f050001;
	//登录按钮的大小	
	public static final int com_sina_weibo_sdk_loginview_text_size = 0x7f050002;
	public static final int com_sina_weibo_sdk_loginview_padding = 0x7f050003;
	public static final int com_sina_weibo_sdk_loginview_padding_left = 0x7f050004;
	public static final int com_sina_weibo_sdk_loginview_padding_right = 0x7f050005;
	public static final int com_sina_weibo_sdk_loginview_padding_top = 0x7f050006;
	public static final int com_sina_weibo_sdk_loginview_padding_bottom = 0x7f050007;
	public static final int com_sina_weibo_sdk_loginview_compound_drawable_padding = 0x7f050008;
	/**
	 * The identifiers from here on continue the same sequence, so each field's value is one above
	 * the previous field's.
	 */
	public static final int height_top_bar = 0x7f050009;
	public static final int padding_search_bar = 0x7f05000a;
	public static final int height_row_weixin = 0x7f05000b;
	public static final int size_avatar = 0x7f05000c;
	public static final int margin_chat_activity = 0x7f05000d;
	public static final int field_textsize = 0x7f05000e;
	public static final int field_margin_right = 0x7f05000f;
	//统一控制通话按钮padding的值
	public static final int call_button_padding_vertical = 0x7f050010;
	public static final int call_button_padding_left = 0x7f050011;
	public static final int call_button_padding_right = 0x7f050012;

	public static final int sidebar_text_size = 0x7f050013;
	public static final int image_thumbnail_size = 0x7f050014;
	public static final int image_thumbnail_spacing = 0x7f050015;
	public static final int myword_et_text_size = 0x7f050016;//mywords页面输入框的大小
}
