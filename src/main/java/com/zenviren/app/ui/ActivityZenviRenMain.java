package com.zenviren.app.ui;

import com.zenviren.app.chat.BaseActivity;

/**
 * 主页面
 */
public class ActivityZenviRenMain extends BaseActivity {
}
