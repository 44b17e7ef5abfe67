/*
 * Holds fifty fixed int identifiers as public static constants on a final class, read by field
 * name. Together they cover every value from 0x7f080000 to 0x7f080031 exactly once, but they are
 * declared out of numeric order. A new field therefore cannot be given the next value by looking
 * at the line above it.
 */
package com.zenviren.app;

public final class ColorRes {
	public static final int top_bar_normal_bg = 0x7f080015;
	public static final int bottom_bar_normal_bg = 0x7f080017;	
	public static final int white = 0x7f080018;
	
	public static final int common_bg = 0x7f080012;
	public static final int common_top_bar_blue = 0x7f080008;
	public static final int common_botton_bar_blue = 0x7f080011;
	public static final int common_bottom_bar_normal_bg = 0x7f08000f;
	public static final int common_bottom_bar_selected_bg = 0x7f080010;
	
	/** ##############  按钮 #################*/
	public static final int btn_gray_normal = 0x7f08001d;
	/**
	 * btn_gray_pressed_status has the value just below btn_gray_pressed, even though it is
	 * declared after it.
	 */
	public static final int btn_gray_pressed = 0x7f08001f;
	public static final int btn_gray_pressed_status = 0x7f08001e;
	public static final int btn_green_noraml = 0x7f08001b;
	public static final int btn_green_pressed = 0x7f08001c;
	
	public static final int btn_login_normal = 0x7f080009;//登录页面按钮	
	
	public static final int gray_normal = 0x7f080024;
	public static final int gray_pressed = 0x7f080023;
	
	public static final int btn_white_normal = 0x7f080019;
	public static final int btn_white_pressed = 0x7f08001a;
	public static final int btn_blue_normal = 0x7f080020;
	public static final int btn_blue_pressed = 0x7f080021;
	public static final int orange = 0x7f080022;
	
	public static final int btn_pressed_green_solid = 0x7f080013;
	
	public static final int divider_list = 0x7f080014;//列表分割线
	public static final int error_item_color = 0x7f080016;
	
	/**
	 * Light and dark pairs do not follow one rule: for aboutus_bg and bg the dark value is one
	 * above the light one, while for dialog_cancel_button and dialog_mood_button it is one below.
	 * One member of a pair cannot be computed from the other.
	 */
	public static final int aboutus_bg_dark = 0x7f08002f;
	public static final int aboutus_bg_light = 0x7f08002e;
	
	public static final int bg_dark = 0x7f08002d;
	public static final int bg_light = 0x7f08002c;
	
	public static final int mywords_send_textcolor_dark = 0x7f080031;
	public static final int mywords_send_textcolor_light = 0x7f080030;
	
	public static final int btn_logout_normal = 0x7f08000b;				
	public static final int btn_logout_pressed = 0x7f08000c;

	public static final int grid_state_focused = 0x7f080026;
	public static final int grid_state_pressed = 0x7f080025;
	public static final int voip_interface_text_color = 0x7f080027;
	
	public static final int chat_edittext_dark = 0x7f080003;
	public static final int chat_edittext_light = 0x7f080002;
	
	public static final int dialog_cancel_button_dark = 0x7f080004;
	public static final int dialog_cancel_button_light = 0x7f080005;
	public static final int dialog_mood_button_dark = 0x7f080006;
	public static final int dialog_mood_button_light = 0x7f080007;
	
	public static final int btn_login_pressed = 0x7f08000a;//登录页面按钮	
	public static final int btn_register_normal = 0x7f08000d;//注册页面按钮
	public static final int btn_register_pressed = 0x7f08000e;
	
	public static final int sendverifycode_disable = 0x7f08002a;	
	public static final int sendverifycode_light = 0x7f08002b;	
	
	public static final int notice_clear_light = 0x7f080028;
	public static final int myhistory_newinfo_ll = 0x7f080029;
	public static final int com_sina_weibo_sdk_blue = 0x7f080000;
	public static final int com_sina_weibo_sdk_loginview_text_color = 0x7f080001;
}
