/*
 * Holds layout identifiers as compile-time int constants, which callers can pass where an int id
 * is expected and can use as switch case labels. All sixty-four values share the high half 0x7f03,
 * and the low half goes up by one per declaration, from 0x0000 for activity_chat to 0x003f for
 * welcome_fragment3, with no gaps or repeats. No value here turns up in the other id classes,
 * since each of those classes uses its own high half.
 */
package com.zenviren.app;

/**
 * 布局ID管理类
 * @file LayoutIds.java
 */
public final class LayoutIds {
	/**
	 * Each field is a constant variable, so javac copies its value into every class that reads it.
	 * After a value changes here, every caller has to be recompiled or it keeps the old number.
	 */
	public static final int activity_chat = 0x7f030000;
	public static final int activity_chat_menu = 0x7f030001;
	public static final int activity_close = 0x7f030002;
	public static final int activity_config_aboutus = 0x7f030003;
	public static final int activity_config_advice = 0x7f030004;
	public static final int activity_config_help = 0x7f030005;
	public static final int activity_config_main = 0x7f030006;
	public static final int activity_config_message = 0x7f030007;
	public static final int activity_config_password = 0x7f030008;
	/**
	 * Declaration order sets the numbers, not name order. activity_zenviren_main sits between
	 * activity_config_password (0x7f030008) and activity_login_loading (0x7f03000a), so it takes
	 * 0x7f030009.
	 */
	public static final int activity_zenviren_main = 0x7f030009;
	public static final int activity_login_loading = 0x7f03000a;
	public static final int activity_matching = 0x7f03000b;
	public static final int activity_privacy = 0x7f03000c;
	public static final int activity_set_personinfo = 0x7f03000d;
	public static final int activity_system_msg = 0x7f03000e;
	public static final int activity_time = 0x7f03000f;
	public static final int activity_topic_info = 0x7f030010;
	public static final int chat_neterror_item = 0x7f030011;
	public static final int commom_back_btn = 0x7f030012;
	public static final int expression_gridview = 0x7f030013;
	public static final int face_item = 0x7f030014;
	public static final int find_dialog_layout = 0x7f030015;
	public static final int fragment_conversation_history = 0x7f030016;
	public static final int fragment_friend = 0x7f030017;
	public static final int fragment_friend_friends = 0x7f030018;
	public static final int fragment_friend_listview_item = 0x7f030019;
	public static final int fragment_friend_session = 0x7f03001a;
	public static final int fragment_mywords = 0x7f03001b;
	public static final int fragment_story = 0x7f03001c;
	public static final int fragment_story_end = 0x7f03001d;
	public static final int fragment_story_item = 0x7f03001e;
	public static final int fragment_story_origin = 0x7f03001f;
	public static final int zenviren_alertdialog = 0x7f030020;
	public static final int zenviren_alertdialog_et = 0x7f030021;
	public static final int zenviren_changepassword = 0x7f030022;
	public static final int zenviren_loading = 0x7f030023;
	public static final int zenviren_login = 0x7f030024;
	public static final int zenviren_register = 0x7f030025;
	public static final int zenviren_welcome = 0x7f030026;
	public static final int login_main = 0x7f030027;
	/**
	 * mood_dialog, tag_dialog, slidingmenumain and system_msg_list also exist in ViewIds with
	 * other values, for example mood_dialog is 0x7f030028 here and 0x7f090055 there. Code that
	 * static-imports both classes must qualify these names, or the bare name is ambiguous and
	 * fails to compile.
	 */
	public static final int mood_dialog = 0x7f030028;
	public static final int msg_face_gridview = 0x7f030029;
	public static final int myhistory_item = 0x7f03002a;
	public static final int myhistory_left = 0x7f03002b;
	public static final int myhistory_newinfo_item = 0x7f03002c;
	public static final int myhistory_show = 0x7f03002d;

	/**
	 * Numbering carries on across the gap: row_chat_history is 0x7f03002e, one past
	 * myhistory_show.
	 */
	public static final int row_chat_history = 0x7f03002e;
	public static final int row_contact = 0x7f03002f;
	public static final int row_expression = 0x7f030030;
	public static final int row_received_message = 0x7f030031;
	public static final int row_sent_message = 0x7f030032;
	public static final int send_msg_tool = 0x7f030033;
	public static final int session_footview = 0x7f030034;
	public static final int slidingmenumain = 0x7f030035;
	public static final int system_msg_item = 0x7f030036;
	public static final int system_msg_list = 0x7f030037;
	public static final int tag_dialog = 0x7f030038;
	public static final int tags_item = 0x7f030039;
	public static final int topic_comment_item = 0x7f03003a;
	public static final int topic_info_headview = 0x7f03003b;
	public static final int welcome4 = 0x7f03003c;
	public static final int welcome_fragment1 = 0x7f03003d;
	public static final int welcome_fragment2 = 0x7f03003e;
	/**
	 * welcome_fragment3 holds the highest value, 0x7f03003f, and every value from 0x7f030000 up to
	 * it is taken.
	 */
	public static final int welcome_fragment3 = 0x7f03003f;

}
