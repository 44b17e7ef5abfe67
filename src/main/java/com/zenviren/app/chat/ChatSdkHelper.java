/*
 * Sets up the chat SDK once per app process and keeps the login credentials. A subclass supplies
 * settings through createSettings and may override the listener getters and connection hooks. init
 * reads those settings to start the SDK, pick sandbox and debug mode and copy the chat options,
 * then registers a ChatConnectionListener that calls back into onConnected, onConflict and
 * onDisconnect. Username and password are cached in fields and filled lazily from the settings.
 */
package com.zenviren.app.chat;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatConfig;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.easemob.chat.OnMessageNotifyListener;
import com.easemob.chat.OnNotificationClickListener;

import java.util.Iterator;
import java.util.List;

public abstract class ChatSdkHelper {
    private static final String TAG = "HXSDKHelper";
    /**
     * The constructor sets this, so getInstance returns null until a subclass is built and returns
     * the most recently built one after that.
     */
    private static ChatSdkHelper instance = null;
    protected Context appContext = null;
    protected ChatSettings settings = null;
    protected EMConnectionListener connectionListener = null;
    protected String username = null;
    protected String password = null;

    /**
     * 当前程序是否已初始化
     */
    private boolean initialized = false;

    public ChatSdkHelper() {
        instance = this;
    }

    /**
     * 获取进程名称
     *
     * @param pid
     * @return
     */
    private String getAppProcessName(int pid) {
        String processName = null;
        ActivityManager am = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> l = am.getRunningAppProcesses();
        Iterator<ActivityManager.RunningAppProcessInfo> i = l.iterator();
        PackageManager pm = appContext.getPackageManager();
        // Looks for the entry with this pid. getApplicationInfo throws for a process name that is
        // not a package name, such as a separate service process, and the catch skips that entry,
        // so such a process yields null.
        while (i.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = i.next();
            try {
                if (info.pid == pid) {
                    CharSequence c = pm.getApplicationLabel(pm.getApplicationInfo(info.processName,
                            PackageManager.GET_META_DATA));
                    processName = info.processName;
                    return processName;
                }
            } catch (Exception e) {
            }
        }
        return processName;
    }

    public static ChatSdkHelper getInstance() {
        return instance;
    }

    /**
     * 环信初始化
     */
    protected void initChatOptions() {
        Log.d(TAG, "init HuanXin Options");

        EMChatOptions emChatOptions = EMChatManager.getInstance().getChatOptions();
        // Every option is copied from settings, so settings must already be set when this runs.
        emChatOptions.setAcceptInvitationAlways(settings.isAcceptInvitationAlways());

        // 设置是否以服务器的roster为准，
        emChatOptions.setUseRoster(settings.isUseRoster());

        emChatOptions.setNotifyBySoundAndVibrate(settings.isNotifyBySoundAndVibrate());
        emChatOptions.setNoticeBySound(settings.isNoticeBySound());
        emChatOptions.setNoticedByVibrate(settings.isNoticedByVibrate());
        emChatOptions.setUseSpeaker(settings.isUseSpeaker());
        // 设置是否需要已读回执
        emChatOptions.setRequireAck(settings.isRequireAck());
        // 设置是否需要已送达回执
        emChatOptions.setRequireDeliveryAck(settings.isRequireDeliveryAck());

        // Both listeners are null unless a subclass overrides the getters.
        emChatOptions.setOnNotificationClickListener(getNotificationClickListener());

        // Notification内容区可以自定义
        emChatOptions.setNotifyText(getMessageNotifyListener());
    }

    /**
     * 设置 password
     *
     * @param pwd
     */
    public void setPassword(String pwd) {
        // An invalid value leaves the old password in place; null is stored only if the settings
        // accept it as valid.
        if (settings.isValidPassword(pwd))
            this.password = pwd;
    }

    protected OnNotificationClickListener getNotificationClickListener() {
        return null;
    }

    protected OnMessageNotifyListener getMessageNotifyListener() {
        return null;
    }

    public void setUsername(String name) {
        // Null and invalid names are ignored, and the previous username is kept.
        if (name != null && settings.isValidUsername(name))
            this.username = name;
    }

    /**
     * 初始化环信SDK,初始化库并设置当前调试模式
     *
     * @param context
     * @return 在服务进程中调用时返回 false, 否则返回 true
     */
    public synchronized boolean init(Context context) {
        // The flag is set only at the end. A call that returns false in a service process leaves
        // it unset, so a later call runs the whole setup again. After a successful setup, further
        // calls return true at once.
        if (!initialized) {
            appContext = context;

            // 获取当前的进程id
            int pid = android.os.Process.myPid();
            // 获取当前进程名称
            String processAppName = getAppProcessName(pid);

            // 如果app启用了远程的service, 此方法会被调用多次
            if (processAppName == null || processAppName.equals("")) {
                Log.e(TAG, "enter the service process!");
                // 则此application::onCreate 是被service 调用的，直接返回
                return false;
            }

            // Settings must come first because the sandbox, debug and option steps below all read
            // them; when a subclass returns null, LoginPrefs is used.
            settings = createSettings();
            
            if (settings == null) {
            	settings = new LoginPrefs(appContext);
            }

            // 初始化环信SDK
            EMChat.getInstance().init(context);
            if (settings.isSandboxMode()) {
                // 设置后台为沙盒模式
                EMChat.getInstance().setEnv(EMChatConfig.EMEnvMode.EMSandboxMode);
            }

            // 调试模式
            if (settings.isDebugMode()) {
                EMChat.getInstance().setDebugMode(true);
            }

            Log.d(TAG, "initialize EMChat SDK");

            // 初始化环信设置
            initChatOptions();
            // 注册监听
            registerConnectionListener();

            initialized = true;
        }
        return true;
    }

    /**
     * 退出环信登录
     */
    public void logout(final EMCallBack callBack) {
        // On success the wrapper clears the stored password, then passes each event on to
        // callBack, which may be null.
        EMChatManager.getInstance().logout(new LogoutCallback(this, callBack));
    }

    /**
     * 注册环信连接状态监听
     */
    protected void registerConnectionListener() {
        Log.d(TAG, "init listener");
        // Kept in a protected field. Each call adds another listener to the SDK; init calls this
        // once.
        connectionListener = new ChatConnectionListener(this);
        EMChatManager.getInstance().addConnectionListener(connectionListener);
    }

    /**
     * 已成功连接到服务器
     */
    protected void onConnected() {

    }

    /**
     * 已连接到服务器, 但因为在别处登录被断开
     */
    protected void onConflict() {

    }

    /**
     * 与服务器断开连接
     *
     * @param errorCode 服务器返回 errorCode
     */
    protected void onDisconnect(int errorCode) {

    }

    /**
     * 聊天组件配置
     */
    protected abstract ChatSettings createSettings();

    /**
     * 获取聊天配置
     */
    public ChatSettings getSettings() {
        return settings;
    }

    public String getUsername() {
        // The field is filled from settings only while it is null, so a name set through
        // setUsername takes precedence over the stored one.
        if (username == null) {
        	username = settings.getUsername();
        }

        return username;
    }

    public String getPassword() {
    	// Uses the same lazy fill as getUsername: once the field is null, for example after a
    	// logout cleared it, the next call reads the settings again.
    	if (password == null) {
    		password = settings.getPassword();
    	}
    	
    	return password;
    }

    public boolean isLoggedIn() {
    	// Reads settings directly rather than the cached fields, so this is true only when both
    	// stored values are non-null.
    	String username = settings.getUsername();
        String pwd = settings.getPassword();

        return username != null && pwd != null;
    }
}
