/*
 * LoginPrefs settings that turn roster use and debug mode on and add blacklist access. Each save
 * or load goes through a new BlacklistStore on the inherited context, and clearing conversations
 * closes the shared database helper.
 */
package com.zenviren.app.chat;

import android.content.Context;

import com.zenviren.app.database.DatabaseHelper;

import java.util.List;
import java.util.Map;

/**
 * 管理黑名单
 */
public class HXDefaultManager extends LoginPrefs {
    public HXDefaultManager(Context appContext) {
        super(appContext);
    }

    /**
     * 保存黑名单
     */
    public boolean addToBlacklist(List<String> names) {
        new BlacklistStore(context).saveBlacklist(names);
        return true;
    }

    @Override
    public boolean isUseRoster() {
        return true;
    }

    @Override
    public boolean isDebugMode() {
        return true;
    }

    /**
     * 获取黑名单
     */
    public Map getBlacklist() {
        return new BlacklistStore(context).loadBlacklist();
    }

    public void clearConversations() {
        DatabaseHelper.getInstance(context).closeDatabase();
    }
}
