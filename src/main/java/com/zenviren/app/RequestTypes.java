package com.zenviren.app;

/**
 * 请求类型常量
 */
public class RequestTypes {
    /** 用户注册 */
    public static final String REGISTER = "register";
    /** 用户登录 */
    public static final String LOGIN = "login";
    /** 注册时发送验证码 */
    public static final String SEND_CODE_REGISTER = "sendverifycode_rgst";
    /** 修改密码时发送验证码 */
    public static final String SEND_CODE_CHANGE_PSW = "sendverifycode_cpsw";
    /** 修改密码 */
    public static final String CHANGE_PSW = "changepsw";
    /** 验证手机号 */
    public static final String CHECK_TEL = "checktel";
}
