/*
 * Chat helper that supplies HXDefaultManager as its settings and holds a contact map set from
 * outside; logout wraps the caller's callback in ContactSyncCallback before the parent's logout
 * runs.
 */
package com.zenviren.app.chat;

import com.easemob.EMCallBack;

import java.util.Map;

/**
 * 应用的聊天组件：配置为HXDefaultManager，并保存联系人表
 */
public class ChatManager extends ChatSdkHelper {
    /**
     * Raw Map, null until setContactMap is called.
     */
    private Map contactMap;

    @Override
    protected ChatSettings createSettings() {
        return new HXDefaultManager(appContext);
    }

    public HXDefaultManager getChatSettings() {
        return (HXDefaultManager) settings;
    }

    public Map getContactMap() {
        return contactMap;
    }

    public void setContactMap(Map contactMap) {
        this.contactMap = contactMap;
    }

    /**
     * 退出时清空联系人表和会话
     */
    @Override
    public void logout(EMCallBack callback) {
        super.logout(new ContactSyncCallback(this, callback));
    }
}
