/*
 * Holds string identifiers as compile-time int constants that callers pass where an int id is
 * expected. The ninety-nine values fill 0x7f060000 to 0x7f060062 and use each value once, but
 * declaration order does not follow value order, so the groups near the top take numbers from the
 * end of the range. Several names also exist in ViewIds or MenuIds with other values, so the class
 * name must stay on them when more than one of these classes is in scope.
 */
package com.zenviren.app;

/** 
 * 公共字符串常量
* @file StringIds.java
*/
public final class StringIds {
	
	/**
	 * action_settings (0x7f060004) is declared before app_name (0x7f060003), and reordering fields
	 * changes nothing because each value is written out. Two names with the same value would be
	 * equal, so both could not be case labels in one switch.
	 */
	public static final int action_settings = 0x7f060004;
	public static final int app_name = 0x7f060003;
	public static final int complete = 0x7f060018;
	/**
	 * cancel, ok, prompt, select_contacts and save count down from 0x7f060057 to 0x7f060053 in the
	 * order written. back, at the end of this group, takes 0x7f060052.
	 */
	public static final int cancel = 0x7f060057;
	public static final int ok = 0x7f060056;
	public static final int prompt = 0x7f060055;
	public static final int select_contacts = 0x7f060054;
	public static final int save = 0x7f060053;
	public static final int search_header = 0x7f06005d;

	public static final int move_up_to_cancel = 0x7f06005b;
	public static final int confirm_forward_to = 0x7f060062;
	public static final int back = 0x7f060052;
	/**微博**/
	public static final int com_sina_weibo_sdk_login_with_weibo_account = 0x7f060000;
	public static final int com_sina_weibo_sdk_login = 0x7f060001;
	public static final int com_sina_weibo_sdk_logout = 0x7f060002;

	/**
	 * From session_menu1 (0x7f060005) through text_delivered_msg (0x7f060051), each line is one
	 * above the previous, with one exception. complete (0x7f060018) is declared near the top, so
	 * the run jumps from register_resendverifycode_text (0x7f060017) to esc (0x7f060019).
	 */
	public static final int session_menu1 = 0x7f060005;
	public static final int session_menu2 = 0x7f060006;
	public static final int session_menu3 = 0x7f060007;
	public static final int session_menu4 = 0x7f060008;
	public static final int friend_menu1 = 0x7f060009;
	public static final int friend_menu2 = 0x7f06000a;
	public static final int friend_menu3 = 0x7f06000b;
	public static final int delete_friend_notice = 0x7f06000c;
	public static final int title_register_text = 0x7f06000d;
	public static final int title_chengepassword_text = 0x7f06000e;
	public static final int title_login_text = 0x7f06000f;
	public static final int title_getpassword_text = 0x7f060010;
	public static final int title_personinfo_text = 0x7f060011;
	public static final int register_username_text = 0x7f060012;
	public static final int register_password_text = 0x7f060013;
	public static final int login_password_text = 0x7f060014;
	public static final int register_verifycode_text = 0x7f060015;
	public static final int register_sendverifycode_text = 0x7f060016;
	public static final int register_resendverifycode_text = 0x7f060017;
	public static final int esc = 0x7f060019;
	public static final int submit = 0x7f06001a;
	public static final int message = 0x7f06001b;
	public static final int set_personinfo_sex = 0x7f06001c;
	public static final int set_personinfo_character = 0x7f06001d;
	public static final int set_personinfo_looks = 0x7f06001e;
	public static final int set_personinfo_extracharacter = 0x7f06001f;
	public static final int set_personinfo_extralooks = 0x7f060020;
	public static final int title_button_friend = 0x7f060021;
	public static final int title_button_find = 0x7f060022;
	public static final int title_button_mywords = 0x7f060023;
	public static final int title_button_mywords_send = 0x7f060024;
	public static final int friendfragment_title_session = 0x7f060025;
	public static final int friendfragment_title_friends = 0x7f060026;
	public static final int friendfragment_nosession_text = 0x7f060027;
	public static final int friendfragment_nofriend_text = 0x7f060028;
	public static final int mywords = 0x7f060029;
	public static final int mywords_text = 0x7f06002a;
	public static final int title_newhistory = 0x7f06002b;
	public static final int title_myhistory = 0x7f06002c;
	public static final int mark_read = 0x7f06002d;
	public static final int someone_words_title = 0x7f06002e;
	/**
	 * title_config, dontneed_update, the config_password_item labels, someone_words_title,
	 * title_button_find, title_button_friend, the friendfragment_title names, and the session_menu
	 * and friend_menu names all appear in ViewIds with other values. For example, title_config is
	 * 0x7f06002f here and 0x7f090023 there.
	 */
	public static final int title_config = 0x7f06002f;
	public static final int title_config_help = 0x7f060030;
	public static final int title_config_help1 = 0x7f060031;
	public static final int title_config_score = 0x7f060032;
	public static final int title_config_message = 0x7f060033;
	public static final int config_message_item1 = 0x7f060034;
	public static final int config_message_item2 = 0x7f060035;
	public static final int config_message_item3 = 0x7f060036;
	public static final int config_message_item4 = 0x7f060037;
	public static final int title_config_password = 0x7f060038;
	public static final int title_config_advice = 0x7f060039;
	public static final int title_config_aboutus = 0x7f06003a;
	public static final int config_aboutus_item1 = 0x7f06003b;
	public static final int config_aboutus_item2 = 0x7f06003c;
	public static final int config_aboutus_item3 = 0x7f06003d;
	public static final int title_config_systemmsg = 0x7f06003e;
	public static final int title_config_logout = 0x7f06003f;
	public static final int title_config_mymsg = 0x7f060040;
	public static final int dontneed_update = 0x7f060041;
	public static final int config_password_item1_label = 0x7f060042;
	public static final int config_password_item2_label = 0x7f060043;
	public static final int config_password_item3_label = 0x7f060044;
	public static final int loading_time = 0x7f060045;
	public static final int loading_time_error = 0x7f060046;
	public static final int loading_time_unreadtext = 0x7f060047;
	public static final int exit_notice1 = 0x7f060048;
	public static final int exit_notice2 = 0x7f060049;
	public static final int mood1 = 0x7f06004a;
	public static final int mood2 = 0x7f06004b;
	public static final int mood3 = 0x7f06004c;
	public static final int mood4 = 0x7f06004d;
	public static final int mood5 = 0x7f06004e;
	public static final int mood6 = 0x7f06004f;
	public static final int text_ack_msg = 0x7f060050;
	public static final int text_delivered_msg = 0x7f060051;
	/**
	 * delete_message exists in three classes with three values: 0x7f060058 here, 0x7f0b0000 in
	 * MenuIds and 0x7f09013d in ViewIds. Passing another class's constant of this name compiles
	 * without error but gives a different number.
	 */
	public static final int delete_message = 0x7f060058;
	public static final int copy_message = 0x7f060059;
	public static final int forward = 0x7f06005a;
	public static final int connect_conflict = 0x7f06005c;
	public static final int resend = 0x7f06005e;
	public static final int confirm_resend = 0x7f06005f;
	public static final int send_fail = 0x7f060060;
	/**
	 * connect_failuer_toast (0x7f060061) is not the highest value, because confirm_forward_to,
	 * declared near the top, holds 0x7f060062.
	 */
	public static final int connect_failuer_toast = 0x7f060061;
	
}
