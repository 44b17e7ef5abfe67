/*
 * Holds nine style identifiers as compile-time int constants, numbered 0x7f070000 to 0x7f070008 in
 * declaration order with no gaps. Callers keep the copied value until they are recompiled.
 */
package com.zenviren.app;

/** 
 * 样式ID管理类
* @file StyleIds.java
*/
public final class StyleIds {
	public static final int AppBaseTheme = 0x7f070000;

	public static final int AppTheme = 0x7f070001;

	public static final int com_sina_weibo_sdk_loginview_default_style = 0x7f070002;

	public static final int com_sina_weibo_sdk_loginview_silver_style = 0x7f070003;

	public static final int chat_text_date_style = 0x7f070004;

	public static final int chat_content_date_style = 0x7f070005;

	public static final int chat_text_name_style = 0x7f070006;

	public static final int blur_dialog = 0x7f070007;

	public static final int dialog = 0x7f070008;

}
