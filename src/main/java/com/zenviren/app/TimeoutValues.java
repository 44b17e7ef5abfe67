package com.zenviren.app;

/**
 * 超时时间常量
 */
public class TimeoutValues {
    /** 20秒 */
    public static final int TIMEOUT_20S = 20 * 1000;
    /** 10秒 */
    public static final int TIMEOUT_10S = 10 * 1000;
    /** 60秒 */
    public static final int TIMEOUT_60S = 60 * 1000;
    /** 120秒 */
    public static final int TIMEOUT_120S = 120 * 1000;
    /** 180秒 */
    public static final int TIMEOUT_180S = 180 * 1000;
}
