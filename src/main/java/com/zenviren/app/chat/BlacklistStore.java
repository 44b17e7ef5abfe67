/*
 * Keeps a list of names as one comma-joined string under "blacklist" and reads it back as a map
 * from each name to itself. saveBlacklist writes each name followed by a comma, so ["a","b"]
 * becomes "a,b,".
 */
package com.zenviren.app.chat;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 黑名单，以逗号分隔的环信用户名保存在SharedPreferences（"zenviren"）中
 */
class BlacklistStore {
    private SharedPreferences prefs;

    BlacklistStore(Context context) {
        prefs = context.getSharedPreferences("zenviren", Context.MODE_PRIVATE);
    }

    void saveBlacklist(List<String> names) {
        StringBuilder builder = new StringBuilder();
        for (String name : names) {
            builder.append(name).append(',');
        }
        prefs.edit().putString("blacklist", builder.toString()).commit();
    }

    /**
     * 环信用户名 -> 环信用户名
     */
    Map loadBlacklist() {
        Map<String, String> blacklist = new HashMap<String, String>();
        // Java's split drops the trailing empty piece; a missing value splits into one empty
        // string, which the length check skips, giving an empty map.
        for (String name : prefs.getString("blacklist", "").split(",")) {
            if (name.length() > 0) {
                blacklist.put(name, name);
            }
        }
        return blacklist;
    }
}
