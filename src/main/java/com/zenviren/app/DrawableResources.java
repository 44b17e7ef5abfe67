/*
 * Holds a flat table of named int constants that other code refers to by name instead of by
 * number. The class has no logic, state or methods of its own, so callers read the fields
 * directly. Because each field is a static final int set from a literal, the Java compiler copies
 * its value into every class that uses it. The 291 values form one gap-free block from 2130837504
 * to 2130837794, each used once, so any two names map to different numbers. Values rise with
 * declaration order except for one entry near the end, so arithmetic on them only holds within the
 * runs noted below.
 */
package com.zenviren.app;

/**
 * Declared final, so it cannot be subclassed. No constructor is written, so Java still supplies a
 * public no-argument one, but an instance carries nothing because every member is static. An edit
 * to a value here reaches other classes only after they are recompiled, since the constants are
 * inlined where they are used. Each field is a constant expression, so it can also serve as a case
 * label in a switch.
 */
public final class DrawableResources {
    /**
     * Lowest value in the block. The entries through toast_alert count up by one per line from
     * here, so an entry's value is 2130837504 plus its offset in that run; for example,
     * btn_blue_normal_shape, seven entries later, is 2130837511.
     */
    public static final int addfriend = 2130837504;
    public static final int alert_off = 2130837505;
    public static final int alert_on = 2130837506;
    public static final int alert_someone = 2130837507;
    public static final int alert_someone_confirm = 2130837508;
    public static final int alertclock_dark = 2130837509;
    public static final int alertclock_light = 2130837510;
    /**
     * A button shape's normal and pressed variants sit next to each other, so each pressed value
     * is its normal value plus one: 2130837511 and 2130837512 here, and 2130837513 and 2130837514
     * for the cancel pair.
     */
    public static final int btn_blue_normal_shape = 2130837511;
    public static final int btn_blue_pressed_shape = 2130837512;
    public static final int btn_cancel_normal_shape = 2130837513;
    public static final int btn_cancel_pressed_shape = 2130837514;
    public static final int build_dark = 2130837515;
    public static final int build_light = 2130837516;
    public static final int button_back = 2130837517;
    public static final int button_back_talk = 2130837518;
    public static final int button_checkusername_disable = 2130837519;
    public static final int button_checkusername_light = 2130837520;
    public static final int button_clear_dark = 2130837521;
    public static final int button_clear_light = 2130837522;
    public static final int button_close = 2130837523;
    public static final int button_close_exit = 2130837524;
    public static final int button_complete = 2130837525;
    public static final int button_complete_disable = 2130837526;
    public static final int button_config_dark = 2130837527;
    public static final int button_config_light = 2130837528;
    public static final int button_default_history_back = 2130837529;
    public static final int button_default_history_newmessage = 2130837530;
    public static final int button_edit_aspect = 2130837531;
    public static final int button_emo_talk_light = 2130837532;
    public static final int button_help_back = 2130837533;
    public static final int button_help_next = 2130837534;
    public static final int button_help_refresh = 2130837535;
    public static final int button_jumpto_changepassword = 2130837536;
    public static final int button_jumpto_register = 2130837537;
    public static final int button_login_disable = 2130837538;
    public static final int button_login_light = 2130837539;
    public static final int button_menu = 2130837540;
    public static final int button_open = 2130837541;
    public static final int button_register_disable = 2130837542;
    public static final int button_register_light = 2130837543;
    public static final int button_send_talk_dark = 2130837544;
    public static final int button_send_talk_disable = 2130837545;
    public static final int button_send_talk_light = 2130837546;
    public static final int button_sound_close = 2130837547;
    public static final int button_sound_open = 2130837548;
    public static final int change_another = 2130837549;
    public static final int chat_error_item_bg = 2130837550;
    public static final int chatfrom_bg = 2130837551;
    public static final int chatting_setmode_keyboard_btn_normal = 2130837552;
    public static final int chatting_setmode_keyboard_btn_pressed = 2130837553;
    public static final int chatto_bg = 2130837554;
    public static final int choose_line = 2130837555;
    public static final int close_time = 2130837556;
    public static final int cloud_moon = 2130837557;
    public static final int com_sina_weibo_sdk_button_blue = 2130837558;
    public static final int com_sina_weibo_sdk_button_grey = 2130837559;
    public static final int com_sina_weibo_sdk_login_button_with_account_text = 2130837560;
    public static final int com_sina_weibo_sdk_login_button_with_frame_logo = 2130837561;
    public static final int com_sina_weibo_sdk_login_button_with_original_logo = 2130837562;
    public static final int common_tab_bg = 2130837563;
    public static final int config_aboutus_check_dark = 2130837564;
    public static final int config_aboutus_check_light = 2130837565;
    public static final int config_aboutus_check_loading = 2130837566;
    public static final int config_aboutus_checking = 2130837567;
    public static final int config_aboutus_logo = 2130837568;
    public static final int config_aboutus_update = 2130837569;
    public static final int config_button_item1_iv = 2130837570;
    public static final int config_button_item2_iv = 2130837571;
    public static final int config_button_items_iv = 2130837572;
    public static final int config_item_bg = 2130837573;
    public static final int context_menu_item_bg = 2130837574;
    public static final int default_avatar = 2130837575;
    public static final int delete_expression = 2130837576;
    public static final int donetseeagain = 2130837577;
    public static final int donetseeagain_dark = 2130837578;
    public static final int donetseeagain_light = 2130837579;
    public static final int donetseeagain_receive = 2130837580;
    public static final int earth = 2130837581;
    public static final int earth_bg = 2130837582;
    public static final int edit_text_bg = 2130837583;
    /**
     * The ee_ entries are ordered by their names as text, not by the number in the suffix, so ee_1
     * is followed by ee_10 through ee_19 and only then by ee_2. A value for ee_n therefore cannot
     * be found by adding n to ee_1.
     */
    public static final int ee_1 = 2130837584;
    public static final int ee_10 = 2130837585;
    public static final int ee_11 = 2130837586;
    public static final int ee_12 = 2130837587;
    public static final int ee_13 = 2130837588;
    public static final int ee_14 = 2130837589;
    public static final int ee_15 = 2130837590;
    public static final int ee_16 = 2130837591;
    public static final int ee_17 = 2130837592;
    public static final int ee_18 = 2130837593;
    public static final int ee_19 = 2130837594;
    /**
     * A worked case of the text ordering: ee_2 is 2130837595, eleven above ee_1 at 2130837584 and
     * ten above ee_10 at 2130837585, so ee_2 holds a larger number than ee_10.
     */
    public static final int ee_2 = 2130837595;
    public static final int ee_20 = 2130837596;
    public static final int ee_21 = 2130837597;
    public static final int ee_22 = 2130837598;
    public static final int ee_23 = 2130837599;
    public static final int ee_24 = 2130837600;
    public static final int ee_25 = 2130837601;
    public static final int ee_26 = 2130837602;
    public static final int ee_27 = 2130837603;
    public static final int ee_28 = 2130837604;
    public static final int ee_29 = 2130837605;
    public static final int ee_3 = 2130837606;
    public static final int ee_30 = 2130837607;
    public static final int ee_31 = 2130837608;
    public static final int ee_32 = 2130837609;
    public static final int ee_33 = 2130837610;
    public static final int ee_34 = 2130837611;
    public static final int ee_35 = 2130837612;
    public static final int ee_4 = 2130837613;
    public static final int ee_5 = 2130837614;
    public static final int ee_6 = 2130837615;
    public static final int ee_7 = 2130837616;
    public static final int ee_8 = 2130837617;
    /**
     * Closes the 35 ee_ entries, which fill 2130837584 through 2130837618 with no gaps. Walking
     * this range by value visits them in the text order above, ending at ee_9 rather than ee_35,
     * which sits at 2130837612.
     */
    public static final int ee_9 = 2130837618;
    public static final int enter_yeliao = 2130837619;
    public static final int exit_close = 2130837620;
    public static final int frame_default_history_date = 2130837621;
    public static final int frame_lockscreen_news = 2130837622;
    public static final int friend_menu1_iv = 2130837623;
    public static final int friend_menu2_iv = 2130837624;
    public static final int friend_menu3_iv = 2130837625;
    public static final int friendfragment_nologo = 2130837626;
    public static final int groups_icon = 2130837627;
    public static final int help_text = 2130837628;
    public static final int ic_com_sina_weibo_sdk_button_blue_focused = 2130837629;
    public static final int ic_com_sina_weibo_sdk_button_blue_normal = 2130837630;
    public static final int ic_com_sina_weibo_sdk_button_blue_pressed = 2130837631;
    public static final int ic_com_sina_weibo_sdk_button_grey_focused = 2130837632;
    public static final int ic_com_sina_weibo_sdk_button_grey_normal = 2130837633;
    public static final int ic_com_sina_weibo_sdk_button_grey_pressed = 2130837634;
    public static final int ic_com_sina_weibo_sdk_login_button_with_frame_logo_focused = 2130837635;
    public static final int ic_com_sina_weibo_sdk_login_button_with_frame_logo_normal = 2130837636;
    public static final int ic_com_sina_weibo_sdk_login_button_with_frame_logo_pressed = 2130837637;
    public static final int ic_com_sina_weibo_sdk_login_with_account_text_focused = 2130837638;
    public static final int ic_com_sina_weibo_sdk_login_with_account_text_normal = 2130837639;
    public static final int ic_com_sina_weibo_sdk_login_with_account_text_pressed = 2130837640;
    public static final int ic_com_sina_weibo_sdk_login_with_text = 2130837641;
    public static final int ic_com_sina_weibo_sdk_logo = 2130837642;
    public static final int ic_launcher = 2130837643;
    /**
     * This entry sits between ic_launcher and like rather than in name order. Its value,
     * 2130837644, follows from that place in the list: one above ic_launcher and one below like.
     * The value is tied to position, not to spelling.
     */
    public static final int zenviren_loading = 2130837644;
    public static final int like = 2130837645;
    public static final int line = 2130837646;
    public static final int loading_bg = 2130837647;
    public static final int lock_off = 2130837648;
    public static final int lock_on = 2130837649;
    /**
     * Each login button has its disable value directly followed by its light value, so 2130837650
     * and 2130837651 here, then 2130837652 and 2130837653 for the next pair, and so on through
     * 2130837655.
     */
    public static final int login_button_qq_disable = 2130837650;
    public static final int login_button_qq_light = 2130837651;
    public static final int login_button_weibo_disable = 2130837652;
    public static final int login_button_weibo_light = 2130837653;
    public static final int login_button_weixin_disable = 2130837654;
    public static final int login_button_weixin_light = 2130837655;
    public static final int login_button_yeliao = 2130837656;
    public static final int login_error_icon = 2130837657;
    public static final int login_text1 = 2130837658;
    public static final int login_text2 = 2130837659;
    public static final int mm_listitem = 2130837660;
    public static final int mm_listitem_pressed = 2130837661;
    public static final int mm_listitem_simple = 2130837662;
    public static final int mm_title_back = 2130837663;
    /**
     * The mood suffixes are single digits, so here the suffix does match the offset: moodk is
     * 2130837664 plus k for k from 0 to 6, and mood3 is 2130837667. Adding 7 lands on moon at
     * 2130837671, not on a further mood entry.
     */
    public static final int mood0 = 2130837664;
    public static final int mood1 = 2130837665;
    public static final int mood2 = 2130837666;
    public static final int mood3 = 2130837667;
    public static final int mood4 = 2130837668;
    public static final int mood5 = 2130837669;
    public static final int mood6 = 2130837670;
    public static final int moon = 2130837671;
    public static final int msg_state_fail_resend = 2130837672;
    public static final int msg_state_fail_resend_pressed = 2130837673;
    public static final int msg_state_failed_resend = 2130837674;
    public static final int myfirst_bg = 2130837675;
    public static final int myhistory_item = 2130837676;
    public static final int mywords_mark_history = 2130837677;
    public static final int mywords_mark_words = 2130837678;
    public static final int mywords_myhistory_left = 2130837679;
    public static final int mywords_myhistory_right = 2130837680;
    public static final int mywords_save_check_dark = 2130837681;
    public static final int mywords_save_check_light = 2130837682;
    public static final int mywords_send = 2130837683;
    public static final int mywords_send_disable = 2130837684;
    public static final int mywords_words = 2130837685;
    public static final int new_friends_icon = 2130837686;
    public static final int new_history_arrow = 2130837687;
    public static final int night = 2130837688;
    public static final int no_session_button = 2130837689;
    public static final int notice_messagecount = 2130837690;
    public static final int open_time = 2130837691;
    public static final int othersgood = 2130837692;
    public static final int otherswords = 2130837693;
    public static final int personinfo_choosebg = 2130837694;
    public static final int red_point = 2130837695;
    public static final int register_checkword = 2130837696;
    public static final int register_password = 2130837697;
    public static final int register_user = 2130837698;
    public static final int seabar_input = 2130837699;
    public static final int search = 2130837700;
    public static final int search_bar_icon_normal = 2130837701;
    public static final int search_clear_normal = 2130837702;
    public static final int search_clear_pressed = 2130837703;
    /**
     * From here the selector_ names take 26 consecutive values, 2130837704 through 2130837729.
     * They are apart from the btn_ and button_ values near the top of the block even where the
     * names share words, because position alone sets each number.
     */
    public static final int selector_btn_blue = 2130837704;
    public static final int selector_btn_cancel_bj = 2130837705;
    public static final int selector_button_alert_clock = 2130837706;
    public static final int selector_button_checkusername = 2130837707;
    public static final int selector_button_complete = 2130837708;
    public static final int selector_button_login = 2130837709;
    public static final int selector_button_register = 2130837710;
    public static final int selector_button_send_talk = 2130837711;
    public static final int selector_button_sendverifycode = 2130837712;
    public static final int selector_button_set_personinfo_complete = 2130837713;
    public static final int selector_chatting_setmode_keyboard_btn = 2130837714;
    public static final int selector_clearet = 2130837715;
    public static final int selector_config_aboutus_check = 2130837716;
    public static final int selector_config_button_item1 = 2130837717;
    public static final int selector_config_button_item2 = 2130837718;
    public static final int selector_config_button_item4 = 2130837719;
    public static final int selector_dialog_button_cancel = 2130837720;
    public static final int selector_login_button_qq = 2130837721;
    public static final int selector_login_button_weibo = 2130837722;
    public static final int selector_login_button_weixin = 2130837723;
    public static final int selector_mood_dialog = 2130837724;
    public static final int selector_myhistory_newinfo_ll = 2130837725;
    public static final int selector_mywords_send = 2130837726;
    public static final int selector_notice_clear = 2130837727;
    public static final int selector_storyfragment_ll_good = 2130837728;
    public static final int selector_storyfragment_ll_talk = 2130837729;
    /**
     * session_menu1_iv through session_menu4_iv are consecutive, 2130837730 to 2130837733, so the
     * entry with suffix n holds 2130837729 plus n.
     */
    public static final int session_menu1_iv = 2130837730;
    public static final int session_menu2_iv = 2130837731;
    public static final int session_menu3_iv = 2130837732;
    public static final int session_menu4_iv = 2130837733;
    public static final int shape_alertdialog_background = 2130837734;
    public static final int shape_button_config_item4_dark = 2130837735;
    public static final int shape_button_config_menu1 = 2130837736;
    public static final int shape_button_config_menu2 = 2130837737;
    public static final int shape_chat_timestamp = 2130837738;
    public static final int shape_config_aboutus_bg = 2130837739;
    public static final int shape_config_main_userinfo = 2130837740;
    public static final int shape_mywords_send_dark = 2130837741;
    public static final int shape_mywords_send_light = 2130837742;
    public static final int shape_recording_hint_bg = 2130837743;
    public static final int shape_set_friend = 2130837744;
    public static final int shape_story_button_good_click = 2130837745;
    public static final int shape_story_button_good_dark = 2130837746;
    public static final int shape_story_button_good_light = 2130837747;
    public static final int shape_story_button_talk_dark = 2130837748;
    public static final int shape_story_button_talk_light = 2130837749;
    public static final int shape_talk_edittext_light = 2130837750;
    public static final int shape_welcome_dark = 2130837751;
    public static final int shape_welcome_light = 2130837752;
    public static final int shine_tabbar = 2130837753;
    public static final int show_head_toast_bg = 2130837754;
    public static final int sidebar_background_pressed = 2130837755;
    public static final int slidetab_bg_press = 2130837756;
    /**
     * star1 to star3 are 2130837757 to 2130837759, and the next value, 2130837760, is star_night
     * rather than a fourth numbered star.
     */
    public static final int star1 = 2130837757;
    public static final int star2 = 2130837758;
    public static final int star3 = 2130837759;
    public static final int star_night = 2130837760;
    public static final int story_end_button = 2130837761;
    public static final int story_end_button_dark = 2130837762;
    public static final int story_end_button_light = 2130837763;
    public static final int story_end_text = 2130837764;
    public static final int story_origin = 2130837765;
    public static final int storyfragment_iv_good_click = 2130837766;
    public static final int storyfragment_iv_good_light = 2130837767;
    public static final int storyfragment_iv_talk_light = 2130837768;
    public static final int tag0 = 2130837769;
    public static final int timestampe_bg = 2130837770;
    public static final int title_button_find_dark = 2130837771;
    public static final int title_button_find_light = 2130837772;
    public static final int title_button_friend_default_dark = 2130837773;
    public static final int title_button_friend_default_light = 2130837774;
    public static final int title_button_myword_dark = 2130837775;
    public static final int title_button_myword_light = 2130837776;
    /**
     * Last entry of the straight run. toast_alert is 2130837777, which is 273 above addfriend and
     * matches its offset of 273 entries.
     */
    public static final int toast_alert = 2130837777;
    /**
     * Breaks the run. Although it is declared here, between toast_alert and unread_count_bg,
     * transparent_background holds 2130837794, the largest value in the class and one above
     * window_light_r4. Code that expects values to rise with declaration order must treat this
     * entry on its own.
     */
    public static final int transparent_background = 2130837794;
    /**
     * The run resumes here at 2130837778, directly after toast_alert's value. From this line to
     * the end, each entry equals the one above it plus one, with transparent_background skipped.
     */
    public static final int unread_count_bg = 2130837778;
    public static final int unread_count_bg1 = 2130837779;
    public static final int unread_count_bg2 = 2130837780;
    /**
     * welcomen is 2130837780 plus n for n from 1 to 3. The next value, 2130837784, belongs to
     * wheel_bg, not to a fourth welcome entry.
     */
    public static final int welcome1 = 2130837781;
    public static final int welcome2 = 2130837782;
    public static final int welcome3 = 2130837783;
    public static final int wheel_bg = 2130837784;
    public static final int wheel_val = 2130837785;
    /**
     * The left entries l1 to l4 take 2130837786 to 2130837789, and the right entries r1 to r4
     * continue at 2130837790 to 2130837793. So rn equals ln plus 4 for n from 1 to 4, e.g. r2 is
     * 2130837787 plus 4, or 2130837791.
     */
    public static final int window_light_l1 = 2130837786;
    public static final int window_light_l2 = 2130837787;
    public static final int window_light_l3 = 2130837788;
    public static final int window_light_l4 = 2130837789;
    public static final int window_light_r1 = 2130837790;
    public static final int window_light_r2 = 2130837791;
    public static final int window_light_r3 = 2130837792;
    /**
     * Highest value of the resumed run, 2130837793. The 290 entries in declaration order fill
     * 2130837504 to 2130837793, and transparent_background adds one more for 291 distinct values
     * ending at 2130837794.
     */
    public static final int window_light_r4 = 2130837793;
}
