/*
 * Keeps app-wide state in public static fields that other classes read and write directly, and
 * fills them when the process's Application is created. onCreate builds a default user with one
 * placeholder tag, then restores flags and, when autologin is stored, the saved account and
 * message settings from the "zenviren" preferences. It then starts the LeanCloud SDK, saves the
 * installation in the background and subscribes to three push channels. The class is also a
 * StringCallback: syncPendingHxFriend passes it to HxRelationTask, and onString removes the
 * returned string from pendingHxFriends.
 */
package com.zenviren.app;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.avos.avoscloud.AVInstallation;
import com.avos.avoscloud.AVOSCloud;
import com.avos.avoscloud.PushService;
import com.easemob.EMCallBack;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.zenviren.app.beans.Badge;
import com.zenviren.app.beans.Topic;
import com.zenviren.app.beans.User;
import com.zenviren.app.callback.StringCallback;
import com.zenviren.app.database.LocalStore;
import com.zenviren.app.chat.ChatManager;
import com.zenviren.app.task.HxRelationTask;
import com.zenviren.app.ui.ActivityZenviRenMain;
import com.zenviren.app.ui.ActivityLoginMain;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BaseApplication extends Application implements StringCallback {

    /**
     * Set in onCreate. isAppInForeground dereferences it, so that method must not run before
     * onCreate.
     */
    public static Context appContext;

    public static ArrayList popularTopicIds;
    public static String installationId;
    public static User currentUser;
    public static Topic myWords;
    public static boolean autoLogin = false;
    public static boolean chatLoggedIn = false;
    /**
     * Created at class load, before onCreate. getHxContacts, getHxUsername and logout simply
     * delegate to it.
     */
    public static ChatManager imManager = new ChatManager();

    public static int unreadCount = 0;
    public static long friendsLastModified = 0;
    public static long lastSyncTime=0;
    public static long lastCheckTime=0;
    public static long sensitiveWordsUpdateTime=0;
    public static long serverTime = 0;
 
    public static boolean isForeground = false;
    public static boolean isRefreshing = false;
    public static boolean isLoading = false;
    
    public static int friendTab = 0;
    /**
     * Raw list read as String entries. syncPendingHxFriend takes the last one, and onString
     * removes a matching entry by equals.
     */
    public static ArrayList pendingHxFriends = new ArrayList();
    
    public static boolean isNotifying = false;
    public static boolean isAlert = false;
    public static boolean isVibrating = false;
    public static boolean isSoundEnabled = false;

    public static int currentPage = 0;
    public static int storyPage = 0;
    public static int totalCount = 0;
    
    public static boolean isInChat = false;
    public static int historyNewCount = 0;
    public static boolean kickedOffline = false;//被挤号下线
    
    public static ArrayList friendList=new ArrayList();
    public static ArrayList sessionList=new ArrayList();
    
    public static ArrayList chatList = new ArrayList();
    public static EMConversation currentConversation = null;
    public static EMMessage currentMessage = null;
    public static int moodIndex = 0;
    public static int tagIndex = 0;
    
    public static boolean isHxConnected = false;

    /**
     * Four flags defaulting to 1. When autologin is set, onCreate loads them from message_config0
     * to message_config3, and noSoundToday then forces slots 0 and 3 to 0.
     */
    public static int[] messageConfig = {1,1,1,1};
    public static boolean noSoundToday=false;

    public static boolean isNewVersionChecked = true;

    /**
     * 全局application context
     */
	private static BaseApplication instance;
	
	/**
	 * Two-thread pool that runs the HxRelationTask started by syncPendingHxFriend off the main
	 * thread.
	 */
	ExecutorService executor = Executors.newFixedThreadPool(2);
    
    public Map getHxContacts(){
    	return imManager.getContactMap();
    }
    
    public String getHxUsername(){
    	return imManager.getUsername();
    }
	
	@Override
    public void onCreate(){
        super.onCreate();
        appContext = this;
        instance = this;
        // Default user with a single tag: id 0, icon tag0, name 类别. Only the autologin branch
        // replaces this list with stored tags, so other launches keep this one entry.
        currentUser = new User();
        currentUser.setTags(new ArrayList());
        currentUser.getTags().add(new Badge());
        currentUser.getTags().get(0).setId(0);
        currentUser.getTags().get(0).setIcon(R.drawable.tag0);
        currentUser.getTags().get(0).setName("类别");
        
        SharedPreferences settings = getSharedPreferences("zenviren", Context.MODE_PRIVATE);
        autoLogin = settings.getBoolean("autologin", false);
        friendsLastModified = settings.getLong("friends_last_modified",0);
        serverTime = settings.getLong("server_time",0);
        // Without autologin, none of these keys are read and the account fields keep the User
        // defaults. With it, any missing key falls back to the default given here, e.g.
        // accountType 1 and a null session id.
        if(autoLogin){
        	sensitiveWordsUpdateTime = settings.getLong("sensitivewordsLastUpdatedTime",0);
        	currentUser.setUserId(settings.getInt("userid",0));
        	currentUser.setSessionId(settings.getString("session_id",null));
        	currentUser.setAccountType(settings.getInt("accountType",1));
        	currentUser.setSpentNights(settings.getInt("spent_night",0));
        	currentUser.setTopicCount(settings.getInt("topic",0));
        	currentUser.setRegisterTime(settings.getLong("register_time",0));
        	currentUser.setMatchedCount(settings.getInt("matched_count",0));
        	currentUser.setFriendsCount(settings.getInt("friends_count",0));
        	currentUser.setAspect(settings.getString("aspect",null));
        	currentUser.setHxUsername(settings.getString("hx_username",null));
        	// Keys are built by appending the index, e.g. i = 2 reads "message_config2", and an
        	// absent key yields 1.
        	for(int i=0;i<messageConfig.length;i++){
        		messageConfig[i] = settings.getInt("message_config"+i, 1);
        	}
        	
        	noSoundToday = settings.getBoolean("nosoundtoday", false);
        	// The override applies only in memory after loading. Nothing is written back to the
        	// preferences here, so the stored values for slots 0 and 3 stay unchanged.
        	if(noSoundToday){
        		messageConfig[0]=0;
        		messageConfig[3]=0;
        	}
        	
        	LocalStore store = new LocalStore(this);
        	currentUser.setTags(store.loadTags());
        }
        isAlert = settings.getBoolean("isalert", false);
        
        //初始化leancloud
        AVOSCloud.initialize(this, ApiConfig.AVOS_APP_ID, ApiConfig.AVOS_APP_KEY);
        // The save runs in the background, so installationId stays null until
        // InstallationIdCallback receives a successful result.
        AVInstallation.getCurrentInstallation().saveInBackground(
        		new InstallationIdCallback(this));
        // 使用推送服务时的初始化操作
        PushService.setDefaultPushCallback(this, ActivityZenviRenMain.class);
        
        PushService.subscribe(this, "public", ActivityZenviRenMain.class);
        PushService.subscribe(this, "private", ActivityZenviRenMain.class);
        PushService.subscribe(this, "protected", ActivityZenviRenMain.class);
        
    }
    
    public static BaseApplication getInstance() {
        return instance;
    }
    
    /**
     * Clears autologin both in memory and in the preferences, and removes the stored session id.
     * commit writes synchronously, so the next onCreate no longer restores the account.
     * kickedOffline is set before the login screen is started from the caller's context.
     */
    public static void forceLogout(Context context){
    	Toast.makeText(context, "你的帐号因在其他设备登录，被迫下线了。若密码已泄露，请及时修改。", Toast.LENGTH_SHORT).show();
    	BaseApplication.autoLogin = false;
    	BaseApplication.kickedOffline = true;
    	SharedPreferences.Editor editor = context.getSharedPreferences("zenviren", Context.MODE_PRIVATE).edit();
    	editor.putBoolean("autologin", false);
    	editor.remove("session_id");
    	editor.commit();
    	context.startActivity(new Intent(context, ActivityLoginMain.class));
    }
    
    // true when this app's process is reported with foreground importance
    public static boolean isAppInForeground() {
    	boolean isInForeground = false;

    	ActivityManager activityManager = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);

    	List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager.getRunningAppProcesses();

    	// Only the process whose name equals the package name counts. If no entry matches, the
    	// method returns false.
    	for(ActivityManager.RunningAppProcessInfo processInfo : procInfos) {
    		if(processInfo.processName.equals(appContext.getPackageName())) {
    			isInForeground = (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
    			break;
    		}
    	}
    	return isInForeground;
	}

	@Override
	public void onString(String result) {
		// Called with the result of an HxRelationTask. Removing the entry stops
		// syncPendingHxFriend from sending it again.
		pendingHxFriends.remove(result);
	}
	
	public void syncPendingHxFriend() {
		// Each call starts at most one task, for the last pending entry, and does nothing on an
		// empty list. Draining several entries needs repeated calls, each after onString has
		// removed the previous one.
		if(pendingHxFriends.size()>0) {
			new HxRelationTask(BaseApplication.this, 1, (String)BaseApplication.pendingHxFriends
					.get(BaseApplication.pendingHxFriends.size() - 1))
					.executeOnExecutor(executor, BaseApplication.currentUser);
		}
	}
	
	public void logout(EMCallBack callback){
		imManager.logout(callback);		
	}

}
