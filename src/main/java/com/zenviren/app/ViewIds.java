/*
 * Holds view identifiers as compile-time int constants, which callers can pass where an int id is
 * expected and can use directly as switch case labels. The 319 values run from 0x7f090000 to
 * 0x7f09013e, each one above the field before it, so a constant's value is 0x7f090000 plus its
 * position among the fields counted from zero. Many names repeat names in StringIds, LayoutIds or
 * MenuIds with different values, so the class qualifier decides which number a caller gets.
 */
package com.zenviren.app;

/**
 * View资源id常量类
 */
public final class ViewIds {

	/**
	 * left, right, margin, fullscreen and none take the first five values, 0x7f090000 to
	 * 0x7f090004. A static import of this class brings such short names into scope, where a local
	 * variable or field of the same name shadows them.
	 */
	public static final int left = 0x7f090000;
	public static final int right = 0x7f090001;
	public static final int margin = 0x7f090002;
	public static final int fullscreen = 0x7f090003;
	public static final int none = 0x7f090004;
	/**
	 * selected_view is the sixth field, so its value is 0x7f090000 + 5 = 0x7f090005. Renumbering
	 * after an insertion would shift every later value by one, and classes compiled against the
	 * old numbers would then hold ids that match other names.
	 */
	public static final int selected_view = 0x7f090005;
	public static final int root_layout = 0x7f090006;
	public static final int top_bar = 0x7f090007;
	public static final int unread_msg = 0x7f090008;
	public static final int name = 0x7f090009;
	public static final int chat_button_menu = 0x7f09000a;
	public static final int bar_bottom = 0x7f09000b;
	public static final int rl_bottom = 0x7f09000c;
	public static final int btn_set_mode_keyboard = 0x7f09000d;
	public static final int edittext_layout = 0x7f09000e;
	public static final int et_sendmessage = 0x7f09000f;
	public static final int iv_emoticons_normal = 0x7f090010;
	public static final int iv_emoticons_checked = 0x7f090011;
	public static final int btn_send = 0x7f090012;
	public static final int more = 0x7f090013;
	public static final int ll_face_container = 0x7f090014;
	public static final int vPager = 0x7f090015;
	public static final int pb_load_more = 0x7f090016;
	public static final int list = 0x7f090017;
	/**
	 * session_menu1 to session_menu4 here are 0x7f090019 to 0x7f09001c, while the same names in
	 * StringIds are 0x7f060005 to 0x7f060008, and friend_menu1 to friend_menu3 differ the same
	 * way.
	 */
	public static final int session_menu = 0x7f090018;
	public static final int session_menu1 = 0x7f090019;
	public static final int session_menu2 = 0x7f09001a;
	public static final int session_menu3 = 0x7f09001b;
	public static final int session_menu4 = 0x7f09001c;
	public static final int friend_menu = 0x7f09001d;
	public static final int friend_menu1 = 0x7f09001e;
	public static final int friend_menu2 = 0x7f09001f;
	public static final int friend_menu3 = 0x7f090020;
	public static final int exit_button = 0x7f090021;
	public static final int button_back = 0x7f090022;
	/**
	 * title_config is 0x7f090023 here and 0x7f06002f in StringIds. dontneed_update, three fields
	 * below, also differs: 0x7f090026 here and 0x7f060041 there.
	 */
	public static final int title_config = 0x7f090023;
	public static final int verson_text = 0x7f090024;
	public static final int button_verson = 0x7f090025;
	public static final int dontneed_update = 0x7f090026;
	public static final int config_check_loading = 0x7f090027;
	public static final int button_notice = 0x7f090028;
	public static final int config_aboutus_notice_redpoint = 0x7f090029;
	public static final int button_service = 0x7f09002a;
	public static final int button_submit_complete = 0x7f09002b;
	public static final int config_advice_label = 0x7f09002c;
	public static final int config_advice_et = 0x7f09002d;
	public static final int config_advice_words_count = 0x7f09002e;
	public static final int config_advice_words_totalcount = 0x7f09002f;
	public static final int button_sound = 0x7f090030;
	public static final int help_background = 0x7f090031;
	public static final int wv = 0x7f090032;
	public static final int help_buttons = 0x7f090033;
	public static final int waiting_rl = 0x7f090034;
	public static final int pb = 0x7f090035;
	public static final int waiting_text = 0x7f090036;
	public static final int set_aspect = 0x7f090037;
	public static final int aspect = 0x7f090038;
	public static final int info = 0x7f090039;
	public static final int config_button_item1 = 0x7f09003a;
	public static final int config_button_item2 = 0x7f09003b;
	public static final int config_button_item3 = 0x7f09003c;
	public static final int config_button_item4 = 0x7f09003d;
	public static final int login_out = 0x7f09003e;
	/**
	 * The config_message buttons are numbered by position, not by suffix: item1 is 0x7f09003f,
	 * item4 0x7f090040, item2 0x7f090041 and item3 0x7f090042. The suffix therefore cannot be
	 * turned into an offset.
	 */
	public static final int config_message_item1_button = 0x7f09003f;
	public static final int config_message_item4_button = 0x7f090040;
	public static final int config_message_item2_button = 0x7f090041;
	public static final int config_message_item3_button = 0x7f090042;
	public static final int button_set_password_complete = 0x7f090043;
	/**
	 * config_password_item1_label to item3_label share names with StringIds but not values:
	 * 0x7f090044, 0x7f090046 and 0x7f090048 here against 0x7f060042 to 0x7f060044 there. Each
	 * label is followed by its _et constant at the next value.
	 */
	public static final int config_password_item1_label = 0x7f090044;
	public static final int config_password_item1_et = 0x7f090045;
	public static final int config_password_item2_label = 0x7f090046;
	public static final int config_password_item2_et = 0x7f090047;
	public static final int config_password_item3_label = 0x7f090048;
	public static final int config_password_item3_et = 0x7f090049;
	public static final int fragment = 0x7f09004a;
	public static final int title_lights = 0x7f09004b;
	public static final int title_button_light1 = 0x7f09004c;
	public static final int title_button_light2 = 0x7f09004d;
	public static final int title_button_light3 = 0x7f09004e;
	public static final int title_buttons = 0x7f09004f;
	public static final int myhistory_new_redpoint = 0x7f090050;
	public static final int title_button_myword = 0x7f090051;
	/**
	 * title_button_find (0x7f090052) comes before title_button_friend (0x7f090053). StringIds has
	 * the reverse, with title_button_friend at 0x7f060021 and title_button_find at 0x7f060022.
	 */
	public static final int title_button_find = 0x7f090052;
	public static final int title_button_friend = 0x7f090053;
	public static final int main_msg_unread = 0x7f090054;
	/**
	 * mood_dialog and tag_dialog share names with LayoutIds constants: 0x7f030028 and 0x7f030038
	 * there, 0x7f090055 and 0x7f090056 here. A view id and a layout id with the same name are two
	 * separate numbers.
	 */
	public static final int mood_dialog = 0x7f090055;
	public static final int tag_dialog = 0x7f090056;
	public static final int bg = 0x7f090057;
	public static final int exit_find = 0x7f090058;
	public static final int iv1 = 0x7f090059;
	public static final int iv = 0x7f09005a;
	/**
	 * The lw and rw constants alternate by number, for example lw1 is 0x7f09005b, rw1 0x7f09005c
	 * and lw2 0x7f09005d. This gives lwN the value 0x7f090059 + 2N and rwN one more than that.
	 */
	public static final int lw1 = 0x7f09005b;
	public static final int rw1 = 0x7f09005c;
	public static final int lw2 = 0x7f09005d;
	public static final int rw2 = 0x7f09005e;
	public static final int lw3 = 0x7f09005f;
	public static final int rw3 = 0x7f090060;
	public static final int lw4 = 0x7f090061;
	public static final int rw4 = 0x7f090062;
	public static final int match_title = 0x7f090063;
	/**
	 * star2, star3 and star1 are declared in that order and numbered 0x7f090064, 0x7f090065 and
	 * 0x7f090066, so star1 holds the highest of the three.
	 */
	public static final int star2 = 0x7f090064;
	public static final int star3 = 0x7f090065;
	public static final int star1 = 0x7f090066;
	public static final int set_personinfo_button_cancel = 0x7f090067;
	public static final int set_personinfo_button_complete = 0x7f090068;
	/**
	 * Each set_personinfo_ll_ constant is followed by its _tv_ constants at the next values. The
	 * sex group has two of these (pre and plain), while the character and looks groups have three
	 * (pre, plain, after), so the three groups differ in length.
	 */
	public static final int set_personinfo_ll_sex = 0x7f090069;
	public static final int set_personinfo_tv_sex_pre = 0x7f09006a;
	public static final int set_personinfo_tv_sex = 0x7f09006b;
	public static final int set_personinfo_ll_character = 0x7f09006c;
	public static final int set_personinfo_tv_character_pre = 0x7f09006d;
	public static final int set_personinfo_tv_character = 0x7f09006e;
	public static final int set_personinfo_tv_character_after = 0x7f09006f;
	public static final int set_personinfo_ll_looks = 0x7f090070;
	public static final int set_personinfo_tv_looks_pre = 0x7f090071;
	public static final int set_personinfo_tv_looks = 0x7f090072;
	public static final int set_personinfo_tv_looks_after = 0x7f090073;
	public static final int pb_loading_time = 0x7f090074;
	public static final int loading_text = 0x7f090075;
	public static final int notice_null = 0x7f090076;
	public static final int notice_some = 0x7f090077;
	public static final int notice_messagecount = 0x7f090078;
	public static final int notice_friendscount = 0x7f090079;
	public static final int notice_clear = 0x7f09007a;
	public static final int alert_clock = 0x7f09007b;
	public static final int alert_button = 0x7f09007c;
	public static final int title_date = 0x7f09007d;
	public static final int title_nickname = 0x7f09007e;
	public static final int title_tag = 0x7f09007f;
	public static final int delete_topic = 0x7f090080;
	public static final int topic_comments = 0x7f090081;
	public static final int iv_neterror = 0x7f090082;
	public static final int tv_connect_errormsg = 0x7f090083;
	public static final int gridview = 0x7f090084;
	public static final int face_iv = 0x7f090085;
	public static final int front_image = 0x7f090086;
	public static final int someone_words = 0x7f090087;
	/**
	 * someone_words_title is 0x7f090088 here, while the same name in StringIds is 0x7f06002e.
	 */
	public static final int someone_words_title = 0x7f090088;
	public static final int someone_words_text = 0x7f090089;
	public static final int someone_states = 0x7f09008a;
	public static final int someone_words_mood = 0x7f09008b;
	public static final int someone_words_state_ll = 0x7f09008c;
	public static final int someone_words_state_iv = 0x7f09008d;
	public static final int someone_words_state = 0x7f09008e;
	public static final int someone_actions = 0x7f09008f;
	public static final int change_another = 0x7f090090;
	public static final int build_talk = 0x7f090091;
	public static final int alert_thisone = 0x7f090092;
	public static final int alert_thisone_confirm = 0x7f090093;
	public static final int message_title = 0x7f090094;
	public static final int rl_error_item = 0x7f090095;
	public static final int friendfragment_title = 0x7f090096;
	public static final int friendfragment_titlebars = 0x7f090097;
	/**
	 * friendfragment_title_session and friendfragment_title_friends are 0x7f090098 and 0x7f090099
	 * here, and 0x7f060025 and 0x7f060026 in StringIds.
	 */
	public static final int friendfragment_title_session = 0x7f090098;
	public static final int friendfragment_title_friends = 0x7f090099;
	public static final int cursor = 0x7f09009a;
	public static final int friendfragment_vp = 0x7f09009b;
	public static final int fragment_friend_friends_lv = 0x7f09009c;
	public static final int fragment_friend_friends_ll = 0x7f09009d;
	public static final int item_tv_person_name = 0x7f09009e;
	public static final int item_tv_person_word = 0x7f09009f;
	public static final int fragment_friend_line = 0x7f0900a0;
	public static final int item_iv_person_wordcount = 0x7f0900a1;
	public static final int fragment_friend_session_lv = 0x7f0900a2;
	public static final int fragment_friend_session_ll = 0x7f0900a3;
	public static final int mywords_bgrl = 0x7f0900a4;
	public static final int mywords_rl = 0x7f0900a5;
	public static final int fragment_mywords_title = 0x7f0900a6;
	public static final int title_day = 0x7f0900a7;
	public static final int mywords_history = 0x7f0900a8;
	public static final int mywords_mark_words = 0x7f0900a9;
	public static final int mywords_line1 = 0x7f0900aa;
	public static final int mywords_textll = 0x7f0900ab;
	public static final int mywords_et_words = 0x7f0900ac;
	public static final int mywords_spinner_mood_iv = 0x7f0900ad;
	public static final int mywords_spinner_mood = 0x7f0900ae;
	public static final int mywords_spinner_tag_iv = 0x7f0900af;
	public static final int mywords_spinner_tag = 0x7f0900b0;
	public static final int save_myhistory = 0x7f0900b1;
	public static final int mywords_send = 0x7f0900b2;
	public static final int mywords_line2 = 0x7f0900b3;
	public static final int mywords_mark_history = 0x7f0900b4;
	public static final int mywords_history_info = 0x7f0900b5;
	public static final int findfragment_title = 0x7f0900b6;
	public static final int findfragment_vp = 0x7f0900b7;
	public static final int findfragment_ll = 0x7f0900b8;
	public static final int story_end_text = 0x7f0900b9;
	public static final int story_end_button = 0x7f0900ba;
	public static final int storyfragment_topic = 0x7f0900bb;
	public static final int storyfragment_mood_iv = 0x7f0900bc;
	public static final int storyfragment_mood = 0x7f0900bd;
	public static final int storyfragment_ll_good = 0x7f0900be;
	public static final int storyfragment_good_iv = 0x7f0900bf;
	public static final int storyfragment_good_tv = 0x7f0900c0;
	public static final int storyfragment_ll_talk = 0x7f0900c1;
	public static final int storyfragment_talk_tv = 0x7f0900c2;
	public static final int storyfragment_fragmentlabel = 0x7f0900c3;
	public static final int iv_story_origin = 0x7f0900c4;
	public static final int title = 0x7f0900c5;
	public static final int line = 0x7f0900c6;
	public static final int content = 0x7f0900c7;
	public static final int buttons = 0x7f0900c8;
	/**
	 * positive_button and negative_button are not adjacent, because line1 sits between them, so
	 * they hold 0x7f0900c9 and 0x7f0900cb.
	 */
	public static final int positive_button = 0x7f0900c9;
	public static final int line1 = 0x7f0900ca;
	public static final int negative_button = 0x7f0900cb;
	public static final int edittext = 0x7f0900cc;
	/**
	 * The zenviren_changepsw_ constants take 0x7f0900cd to 0x7f0900d6 in one unbroken run, with
	 * each _clear id right after its own edit-text id. LayoutIds spells its name
	 * zenviren_changepassword, so a search on one spelling misses the other.
	 */
	public static final int zenviren_changepsw_et_username = 0x7f0900cd;
	public static final int zenviren_changepsw_et_username_clear = 0x7f0900ce;
	public static final int zenviren_changepsw_et_verifycode = 0x7f0900cf;
	public static final int zenviren_changepsw_button_sendverifycode = 0x7f0900d0;
	public static final int zenviren_changepsw_ll_checkusername = 0x7f0900d1;
	public static final int zenviren_changepsw_button_checkusername = 0x7f0900d2;
	public static final int zenviren_changepsw_ll_complete = 0x7f0900d3;
	public static final int zenviren_changepsw_et_password = 0x7f0900d4;
	public static final int zenviren_changepsw_et_password_clear = 0x7f0900d5;
	public static final int zenviren_changepsw_button_complete = 0x7f0900d6;
	public static final int button_getpassword = 0x7f0900d7;
	/**
	 * The zenviren_login_ and zenviren_register_ runs use a different order from changepsw: both
	 * edit-text ids come first, then both clear ids (username, password, username_clear,
	 * password_clear).
	 */
	public static final int zenviren_login_et_username = 0x7f0900d8;
	public static final int zenviren_login_et_password = 0x7f0900d9;
	public static final int zenviren_login_et_username_clear = 0x7f0900da;
	public static final int zenviren_login_et_password_clear = 0x7f0900db;
	public static final int button_login = 0x7f0900dc;
	public static final int button_jumpto_register = 0x7f0900dd;
	public static final int zenviren_register_et_username = 0x7f0900de;
	public static final int zenviren_register_et_password = 0x7f0900df;
	public static final int zenviren_register_et_username_clear = 0x7f0900e0;
	public static final int zenviren_register_et_password_clear = 0x7f0900e1;
	public static final int zenviren_register_et_verifycode = 0x7f0900e2;
	public static final int zenviren_register_button_sendverifycode = 0x7f0900e3;
	public static final int zenviren_register_button_register = 0x7f0900e4;
	public static final int button_jumpto_login = 0x7f0900e5;
	public static final int welcome_vp = 0x7f0900e6;
	public static final int login_main_bgrl = 0x7f0900e7;
	public static final int login_main_weixin = 0x7f0900e8;
	public static final int login_main_qq = 0x7f0900e9;
	public static final int login_main_weibo = 0x7f0900ea;
	public static final int login_main_yeliao = 0x7f0900eb;
	/**
	 * select_mood1 to select_mood6 run from 0x7f0900ec to 0x7f0900f1, so select_moodN is
	 * 0x7f0900eb + N. select_mood_cancel follows at 0x7f0900f2.
	 */
	public static final int select_mood1 = 0x7f0900ec;
	public static final int select_mood2 = 0x7f0900ed;
	public static final int select_mood3 = 0x7f0900ee;
	public static final int select_mood4 = 0x7f0900ef;
	public static final int select_mood5 = 0x7f0900f0;
	public static final int select_mood6 = 0x7f0900f1;
	public static final int select_mood_cancel = 0x7f0900f2;
	public static final int msg_face_gv = 0x7f0900f3;
	public static final int myhistory_date = 0x7f0900f4;
	public static final int myhistory_line2 = 0x7f0900f5;
	public static final int marks = 0x7f0900f6;
	public static final int tags = 0x7f0900f7;
	public static final int lock = 0x7f0900f8;
	public static final int rl_mywords = 0x7f0900f9;
	public static final int myhistory_text = 0x7f0900fa;
	public static final int myhistory_info = 0x7f0900fb;
	public static final int othersgood_logo = 0x7f0900fc;
	public static final int myhistory_othersgood = 0x7f0900fd;
	public static final int otherswords_logo = 0x7f0900fe;
	public static final int myhistory_otherswords = 0x7f0900ff;
	public static final int myfirst = 0x7f090100;
	public static final int myhistory_lv_newhistory = 0x7f090101;
	public static final int newhistory_read = 0x7f090102;
	public static final int myhistory_newinfo_ll = 0x7f090103;
	public static final int myhistory_newinfo_text = 0x7f090104;
	public static final int info_text = 0x7f090105;
	public static final int myhistory_newinfo_line = 0x7f090106;
	public static final int myhistory_title = 0x7f090107;
	public static final int open_newhistory = 0x7f090108;
	public static final int newInfo_count_redpoint = 0x7f090109;
	/**
	 * back is 0x7f09010a here and 0x7f060052 in StringIds. message, further down, is 0x7f090113
	 * here and 0x7f06001b there.
	 */
	public static final int back = 0x7f09010a;
	public static final int myhistory_bgrl = 0x7f09010b;
	public static final int myhistory_lv = 0x7f09010c;
	public static final int list_item_layout = 0x7f09010d;
	public static final int avatar_container = 0x7f09010e;
	public static final int avatar = 0x7f09010f;
	public static final int unread_msg_number = 0x7f090110;
	public static final int time = 0x7f090111;
	/**
	 * msg_state (0x7f090112) and msg_status (0x7f090120) are two distinct constants with
	 * near-identical names.
	 */
	public static final int msg_state = 0x7f090112;
	public static final int message = 0x7f090113;
	public static final int header = 0x7f090114;
	public static final int signature = 0x7f090115;
	public static final int iv_expression = 0x7f090116;
	public static final int chat_ll = 0x7f090117;
	public static final int timestamp = 0x7f090118;
	public static final int receive_rl = 0x7f090119;
	public static final int tv_chatcontent = 0x7f09011a;
	public static final int confirmfriend = 0x7f09011b;
	public static final int setfriend = 0x7f09011c;
	public static final int deletefriend = 0x7f09011d;
	public static final int donetseeagain_receive = 0x7f09011e;
	public static final int sent_rl = 0x7f09011f;
	public static final int msg_status = 0x7f090120;
	public static final int tv_ack = 0x7f090121;
	public static final int tv_delivered = 0x7f090122;
	public static final int pb_sending = 0x7f090123;
	public static final int addfriend = 0x7f090124;
	public static final int donetseeagain_send = 0x7f090125;
	public static final int face_viewpager = 0x7f090126;
	public static final int msg_face_index_view = 0x7f090127;
	/**
	 * slidingmenumain and system_msg_list, a few fields apart, also exist in LayoutIds as
	 * 0x7f030035 and 0x7f030037.
	 */
	public static final int slidingmenumain = 0x7f090128;
	public static final int msg_rl = 0x7f090129;
	public static final int msg_title = 0x7f09012a;
	public static final int msg_date = 0x7f09012b;
	public static final int msg_redpoint = 0x7f09012c;
	public static final int title_main = 0x7f09012d;
	public static final int title_change = 0x7f09012e;
	public static final int system_msg_list = 0x7f09012f;
	public static final int tag_selector_tags = 0x7f090130;
	public static final int select_tag_cancel = 0x7f090131;
	public static final int tag = 0x7f090132;
	public static final int tag_tv = 0x7f090133;
	public static final int comment_nickname = 0x7f090134;
	public static final int comment_no = 0x7f090135;
	public static final int comment_text = 0x7f090136;
	public static final int comment_line = 0x7f090137;
	public static final int topic_info = 0x7f090138;
	public static final int topic_text = 0x7f090139;
	public static final int topic_mood_logo = 0x7f09013a;
	public static final int topic_mood_text = 0x7f09013b;
	public static final int enter = 0x7f09013c;
	/**
	 * delete_message (0x7f09013d) is one of three constants of that name, with MenuIds holding
	 * 0x7f0b0000 and StringIds 0x7f060058. A static on-demand import of two of these classes makes
	 * the bare name ambiguous, and code using it fails to compile.
	 */
	public static final int delete_message = 0x7f09013d;
	/**
	 * action_settings ends the run with the highest value, 0x7f09013e. StringIds has its own
	 * action_settings at 0x7f060004.
	 */
	public static final int action_settings = 0x7f09013e;

}
