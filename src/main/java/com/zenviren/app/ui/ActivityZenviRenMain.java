/*
 * Hosts the three home tabs and the app-wide chat, history and update work. onCreate reads
 * sessions and friends from LocalStore into BaseApplication and shows tab 0. It then registers
 * receivers, binds AlertService and logs in to the chat server. It also starts tasks for sensitive
 * words, the version check and online-status polling. onResume starts PopularTopicsTask and
 * UserInfoTask. onMatchCode then fetches each popular topic, and saveHistory turns count growth
 * into new-message rows, a higher badge count and broadcasts. The chat receivers are tracked by
 * chatReceiversRegistered, so they are registered once and unregistered only if present.
 */
package com.zenviren.app.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.zenviren.app.BaseApplication;
import com.zenviren.app.R;
import com.zenviren.app.adapter.TagsAdapter;
import com.zenviren.app.beans.Article;
import com.zenviren.app.beans.Badge;
import com.zenviren.app.beans.Topic;
import com.zenviren.app.callback.CodeCallback;
import com.zenviren.app.callback.MatchCallback;
import com.zenviren.app.chat.BaseActivity;
import com.zenviren.app.database.LocalStore;
import com.zenviren.app.home.FriendFragment;
import com.zenviren.app.home.MyWordsFragment;
import com.zenviren.app.home.StoryFragment;
import com.zenviren.app.service.AlertService;
import com.zenviren.app.task.FriendsListTask;
import com.zenviren.app.task.OnlineStatusTask;
import com.zenviren.app.task.PopularTopicsTask;
import com.zenviren.app.task.SensitiveWordsTask;
import com.zenviren.app.task.UpdateDownloadTask;
import com.zenviren.app.task.UserInfoTask;
import com.zenviren.app.utils.ApiJsonCodec;
import com.zenviren.app.utils.NetworkUtils;

import java.util.ArrayList;

/**
 * 主页面：内心话、故事、知己三个标签页
 */
public class ActivityZenviRenMain extends BaseActivity implements View.OnClickListener, MatchCallback, CodeCallback {
	/**
	 * A 200 result for this request sends the user to the login screen and closes this one.
	 */
	public static final int REQUEST_CONFIG = 102;
	/**
	 * Index i in this array selects mood i+1 in onClick; for example select_mood3 leads to
	 * selectOption(0, 3).
	 */
	private static final int[] MOOD_BUTTONS = { R.id.select_mood1, R.id.select_mood2, R.id.select_mood3,
			R.id.select_mood4, R.id.select_mood5, R.id.select_mood6 };

	private ImageButton mywordButton, findButton, friendButton;
	private ImageView[] lights;
	private ImageView historyRedPoint;
	private TextView unreadText;
	private MyWordsFragment myWordsFragment = new MyWordsFragment();
	private StoryFragment storyFragment = new StoryFragment();
	private FriendFragment friendFragment = new FriendFragment();

	Dialog conflictDialog;
	String upgradeUrl;
	OnlineStatusTask pollingThread;
	AlertService alertService;

	/**
	 * Bound in onCreate with BIND_AUTO_CREATE and unbound in onDestroy.
	 */
	private ServiceConnection serviceConnection = new MainServiceConnection(this);
	/**
	 * newMessageReceiver and ackReceiver are registered only by registerChatReceivers, unlike the
	 * three receivers below.
	 */
	private BroadcastReceiver newMessageReceiver = new NewMessageReceiver(this);
	private BroadcastReceiver ackReceiver = new MessageAckReceiver(this);
	private BroadcastReceiver refreshReceiver = new RefreshReceiver(this);
	private BroadcastReceiver tableLoadReceiver = new TableLoadReceiver(this);
	private BroadcastReceiver friendPushReceiver = new FriendPushReceiver(this);
	/**
	 * Stops a second registration of the chat receivers and lets onDestroy skip unregistering
	 * receivers that were never registered.
	 */
	private boolean chatReceiversRegistered = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zenviren_main);

		mywordButton = (ImageButton) findViewById(R.id.title_button_myword);
		findButton = (ImageButton) findViewById(R.id.title_button_find);
		friendButton = (ImageButton) findViewById(R.id.title_button_friend);
		lights = new ImageView[] { (ImageView) findViewById(R.id.title_button_light1),
				(ImageView) findViewById(R.id.title_button_light2),
				(ImageView) findViewById(R.id.title_button_light3) };
		historyRedPoint = (ImageView) findViewById(R.id.myhistory_new_redpoint);
		unreadText = (TextView) findViewById(R.id.main_msg_unread);

		mywordButton.setOnClickListener(this);
		findButton.setOnClickListener(this);
		friendButton.setOnClickListener(this);
		for (int id : MOOD_BUTTONS) {
			((Button) findViewById(id)).setOnClickListener(this);
		}
		((Button) findViewById(R.id.select_mood_cancel)).setOnClickListener(this);
		((Button) findViewById(R.id.select_tag_cancel)).setOnClickListener(this);

		// 标签选择列表：第0项"类别"不可选，TagsAdapter 以 position+1 回传
		ArrayList tagNames = new ArrayList();
		ArrayList tags = BaseApplication.currentUser.getTags();
		// Starting at index 1 leaves out the first tag, so four tags give three rows.
		for (int i = 1; i < tags.size(); i++) {
			tagNames.add(((Badge) tags.get(i)).getName());
		}
		((ListView) findViewById(R.id.tag_selector_tags)).setAdapter(new TagsAdapter(this, tagNames, myWordsFragment));

		LocalStore store = new LocalStore(this);
		// Local copies are loaded before FriendsListTask starts, so the unread count can be shown
		// at once; the task's refresh comes back through onCode.
		BaseApplication.sessionList = store.loadFriends("tbl_session");
		BaseApplication.friendList = store.loadFriends("tbl_friend");
		// The thread pool executor keeps this task from queuing behind the app's other serial
		// AsyncTasks.
		new FriendsListTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

		showTab(0);
		refreshUnreadCount();
		refreshHistoryBadge();

		IntentFilter tableFilter = new IntentFilter("newMessage");
		// Priority 100 orders tableLoadReceiver ahead of lower-priority receivers of the same
		// ordered newMessage broadcast.
		tableFilter.setPriority(100);
		registerReceiver(tableLoadReceiver, tableFilter);
		registerReceiver(refreshReceiver, new IntentFilter("update_history_info"));
		registerReceiver(friendPushReceiver, new IntentFilter("com.zenviren.app.FRIEND"));
		bindService(new Intent(this, AlertService.class), serviceConnection, Context.BIND_AUTO_CREATE);

		loginChat();

		new SensitiveWordsTask(this).execute();
		new VersionCheckTask(this).execute();
		// Kept in a field so onDestroy can stop the polling.
		pollingThread = new OnlineStatusTask();
		pollingThread.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
	}

	/**
	 * 登录聊天服务器（用户名为 hx_username）
	 */
	private void loginChat() {
		// The manager gets the application context, the hx username and the session id as
		// password, and login then reads these values back from it.
		BaseApplication.imManager.init(getApplicationContext());
		BaseApplication.imManager.setUsername(BaseApplication.currentUser.getHxUsername());
		BaseApplication.imManager.setPassword(BaseApplication.currentUser.getSessionId());
		EMChatManager.getInstance().addConnectionListener(new ChatConnectionListener(this));
		EMChatManager.getInstance().login(BaseApplication.imManager.getUsername(),
				BaseApplication.imManager.getPassword(), new ChatLoginCallback(this));
	}

	/**
	 * 登录聊天服务器成功后接收新消息和回执
	 */
	void registerChatReceivers() {
		// A repeated call returns here, so each receiver is registered at most once.
		if (chatReceiversRegistered) {
			return;
		}
		chatReceiversRegistered = true;
		IntentFilter msgFilter = new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction());
		// Both chat filters use priority 3 to order these receivers among others of the same
		// ordered broadcast.
		msgFilter.setPriority(3);
		registerReceiver(newMessageReceiver, msgFilter);
		IntentFilter ackFilter = new IntentFilter(EMChatManager.getInstance().getAckMessageBroadcastAction());
		ackFilter.setPriority(3);
		registerReceiver(ackReceiver, ackFilter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_button_myword:
			showTab(0);
			break;
		case R.id.title_button_find:
			showTab(1);
			break;
		case R.id.title_button_friend:
			showTab(2);
			break;
		case R.id.select_mood_cancel:
			findViewById(R.id.mood_dialog).setVisibility(View.GONE);
			break;
		case R.id.select_tag_cancel:
			findViewById(R.id.tag_dialog).setVisibility(View.GONE);
			break;
		default:
			// select_moodN 选择心情 N
			for (int i = 0; i < MOOD_BUTTONS.length; i++) {
				if (v.getId() == MOOD_BUTTONS[i]) {
					myWordsFragment.selectOption(0, i + 1);
					findViewById(R.id.mood_dialog).setVisibility(View.GONE);
				}
			}
			break;
		}
	}

	private void showTab(int tab) {
		// The tab value indexes this array (0 my words, 1 stories, 2 friends), and any other value
		// throws ArrayIndexOutOfBoundsException.
		Fragment[] fragments = { myWordsFragment, storyFragment, friendFragment };
		// Both pickers close whenever the tab changes.
		findViewById(R.id.mood_dialog).setVisibility(View.GONE);
		findViewById(R.id.tag_dialog).setVisibility(View.GONE);
		// commitAllowingStateLoss lets the switch go through even after the state has been saved;
		// that change may then be lost on restore.
		getSupportFragmentManager().beginTransaction().replace(R.id.fragment, fragments[tab])
				.commitAllowingStateLoss();
		mywordButton.setImageResource(tab == 0 ? R.drawable.title_button_myword_light : R.drawable.title_button_myword_dark);
		findButton.setImageResource(tab == 1 ? R.drawable.title_button_find_light : R.drawable.title_button_find_dark);
		friendButton.setImageResource(tab == 2 ? R.drawable.title_button_friend_default_light
				: R.drawable.title_button_friend_default_dark);
		// Only the light under the chosen tab is visible, and INVISIBLE keeps the space of the
		// others.
		for (int i = 0; i < lights.length; i++) {
			lights[i].setVisibility(i == tab ? View.VISIBLE : View.INVISIBLE);
		}
	}

	public void showMyWordTab() {
		showTab(0);
	}

	public void showFriendTab() {
		showTab(2);
	}

	/**
	 * 未读消息数：会话和知己的未读数之和
	 */
	void refreshUnreadCount() {
		// Sums reply counts over sessions and friends; for example sessions with 2 and 3 and one
		// friend with 1 give 6, and any total of 100 or more is shown as "99+".
		int count = 0;
		for (Article a : (ArrayList<Article>) BaseApplication.sessionList) {
			count += a.getReplyCount();
		}
		for (Article a : (ArrayList<Article>) BaseApplication.friendList) {
			count += a.getReplyCount();
		}
		// Stored app-wide before the badge is updated.
		BaseApplication.unreadCount = count;
		if (count == 0) {
			unreadText.setVisibility(View.GONE);
		} else {
			unreadText.setText(count < 100 ? count + "" : "99+");
			unreadText.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 我的历史有新评论或懂你时显示红点
	 */
	void refreshHistoryBadge() {
		historyRedPoint.setVisibility(BaseApplication.historyNewCount > 0 ? View.VISIBLE : View.GONE);
		myWordsFragment.updateHistoryInfo();
	}

	/**
	 * 评论数或懂你数增加时把增量记入新消息（tbl_newhistoryinfo）并提高红点数
	 */
	void saveHistory(Topic topic) {
		LocalStore store = new LocalStore(this);
		// The stored copy is looked up by the topic's author id.
		Topic stored = store.loadHistory("tbl_history", topic.getAuthorId());
		// growth[0] is the like-count increase and growth[1] the collect-count increase, each
		// clamped at zero; stored 5 and 2 with current 8 and 1 give {3, 0}. With no stored copy
		// both are 0.
		int[] growth = stored == null ? new int[2] : new int[] { Math.max(0, topic.getLikeCount() - stored.getLikeCount()),
				Math.max(0, topic.getCollectCount() - stored.getCollectCount()) };
		if (growth[0] + growth[1] > 0) {
			// In the example above the badge count rises by 3.
			BaseApplication.historyNewCount += growth[0] + growth[1];
			String[] args = { topic.getAuthorId() + "", BaseApplication.currentUser.getUserId() + "" };
			// A row for this id and user gets the growth added to it; otherwise a new row starts
			// with the growth, with growth[0] as comments_count and growth[1] as agree_count.
			if (store.hasRows("tbl_newhistoryinfo", new String[] { "id" }, "id = ? and userid = ?", args)) {
				store.addCounts("id = ? and userid = ?", args, growth);
			} else {
				store.insertRow("tbl_newhistoryinfo", new String[] { "topic" }, new String[] { topic.getAuthorName() },
						new String[] { "id", "userid", "comments_count", "agree_count" },
						new int[] { topic.getAuthorId(), BaseApplication.currentUser.getUserId(), growth[0], growth[1] });
			}
			// The first broadcast reloads history lists, and the second carries the topic as
			// newvalue to screens showing its counts.
			sendBroadcast(new Intent("update_history_info"));
			sendBroadcast(new Intent("update_history_info_to_topic_info").putExtra("newvalue", topic));
		}
		// Counts are written back on every call, so the next call measures growth from these
		// values.
		store.updateHistoryCounts(topic);
		refreshHistoryBadge();
	}

	/**
	 * 回到前台时查询有新评论或懂你的内心话，以及度过的夜晚和找到的有缘人数
	 */
	@Override
	protected void onResume() {
		super.onResume();
		new PopularTopicsTask(this).execute();
		new UserInfoTask(this).execute();
	}

	@Override
	public void onMatchCode(int action) {
		// Only code 200 starts one TopicFetchTask per id in BaseApplication.popularTopicIds; other
		// codes do nothing.
		if (action == 200) {
			for (Object id : BaseApplication.popularTopicIds) {
				new TopicFetchTask(this).execute((Integer) id);
			}
		}
	}

	@Override
	public void onMatch(Topic topic) {
	}

	/**
	 * 帐号在其他设备登录
	 */
	void showOfflineDialog() {
		// While conflictDialog is set, later calls return here, so only one offline notice is
		// shown.
		if (conflictDialog != null) {
			return;
		}
		conflictDialog = new Dialog(this, R.style.dialog);
		View dialogView = LayoutInflater.from(this).inflate(R.layout.zenviren_alertdialog, null);
		((TextView) dialogView.findViewById(R.id.title)).setText("下线通知");
		((TextView) dialogView.findViewById(R.id.content)).setText("你的帐号已在其他设备登录，请重新登录");
		dialogView.findViewById(R.id.line).setVisibility(View.GONE);
		// Only the negative button remains, labelled 确定 below, and it logs out through
		// LogoutConfirmListener.
		dialogView.findViewById(R.id.positive_button).setVisibility(View.GONE);
		Button confirm = (Button) dialogView.findViewById(R.id.negative_button);
		confirm.setText("确定");
		confirm.setOnClickListener(new LogoutConfirmListener(this, conflictDialog));
		// Not cancelable, so back or an outside touch cannot dismiss it; only the button can.
		conflictDialog.setCancelable(false);
		conflictDialog.setContentView(dialogView);
		conflictDialog.show();
	}

	/**
	 * 版本检查结果：记录新版本和下载地址，有新版本时提示升级（当前版本在 must_upgrade 中时强制）
	 */
	void parseUpdateInfo(String json) {
		// Any code other than 200 leaves the stored version info and upgradeUrl untouched.
		if (ApiJsonCodec.parseCode(json) != 200) {
			return;
		}
		String version = ApiJsonCodec.getDataString(json, "version");
		String current;
		try {
			current = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return;
		}
		// Any version string that differs from the installed versionName counts as newer, and a
		// null version counts as no update.
		boolean newer = version != null && !version.equals(current);
		// When nothing is newer, both preferences are written as empty strings, which clears
		// values saved earlier.
		upgradeUrl = newer ? ApiJsonCodec.getDataString(json, "url") : "";
		SharedPreferences.Editor editor = getSharedPreferences("zenviren", MODE_PRIVATE).edit();
		editor.putString("updateversion", newer ? version : "");
		editor.putString("app_upgrade_url", upgradeUrl);
		editor.commit();
		if (!newer) {
			return;
		}
		ArrayList<String> mustUpgrade = ApiJsonCodec.parseMustUpgrade(json);
		// The upgrade is forced only when the installed versionName is in must_upgrade; a null
		// list makes it optional.
		boolean force = mustUpgrade != null && mustUpgrade.contains(current);

		Dialog dialog = new Dialog(this, R.style.dialog);
		View dialogView = LayoutInflater.from(this).inflate(R.layout.zenviren_alertdialog, null);
		((TextView) dialogView.findViewById(R.id.title)).setText("发现新版本 v" + version);
		((TextView) dialogView.findViewById(R.id.content)).setText(force ? "当前版本已停止使用，请升级后继续" : "是否现在升级？");
		Button later = (Button) dialogView.findViewById(R.id.positive_button);
		Button update = (Button) dialogView.findViewById(R.id.negative_button);
		later.setText("以后再说");
		update.setText("立即升级");
		// When forced, the later button is hidden and cancelling the dialog is handled by
		// ExitOnCancelListener.
		if (force) {
			later.setVisibility(View.GONE);
			update.setOnClickListener(new ForcedUpgradeListener(this, dialog));
			dialog.setOnCancelListener(new ExitOnCancelListener(this));
		} else {
			later.setOnClickListener(new DismissDialogListener(this, dialog));
			update.setOnClickListener(new OptionalUpgradeListener(this, dialog));
		}
		dialog.setContentView(dialogView);
		dialog.show();
	}

	/**
	 * 下载升级包；不在wifi下先询问。option 0 为强制升级：取消则退出
	 */
	void downloadWithWifiCheck(int option) {
		// On wifi the download starts at once on the application context, with no prompt.
		if (NetworkUtils.isWifiConnected(this)) {
			new UpdateDownloadTask(getApplication()).execute(new String[] { upgradeUrl });
			return;
		}
		Dialog dialog = new Dialog(this, R.style.dialog);
		View dialogView = LayoutInflater.from(this).inflate(R.layout.zenviren_alertdialog, null);
		((TextView) dialogView.findViewById(R.id.title)).setText("你现在没连上wifi，下载安装包会消耗手机流量，是否继续?");
		dialogView.findViewById(R.id.line).setVisibility(View.GONE);
		dialogView.findViewById(R.id.content).setVisibility(View.GONE);
		Button cancel = (Button) dialogView.findViewById(R.id.positive_button);
		Button confirm = (Button) dialogView.findViewById(R.id.negative_button);
		cancel.setText("取消");
		confirm.setText("确定");
		cancel.setOnClickListener(new CancelDialogListener(this, dialog));
		confirm.setOnClickListener(new UpgradeDownloadListener(this, dialog));
		// option goes to the cancel listener, so cancelling the data prompt can end the app for a
		// forced upgrade.
		dialog.setOnCancelListener(new ExitIfZeroOnCancelListener(this, option));
		dialog.setContentView(dialogView);
		dialog.show();
	}

	/**
	 * 设置
	 */
	public void openConfig(View view) {
		startActivityForResult(new Intent(this, ActivityConfigMain.class), REQUEST_CONFIG);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a 200 result from settings counts; any other result from settings falls through and
		// nothing happens.
		if (requestCode == REQUEST_CONFIG && resultCode == 200) {
			// 已注销
			startActivity(new Intent(this, ActivityLoginMain.class));
			finish();
		} else if (requestCode == MyWordsFragment.REQUEST_HISTORY) {
			refreshHistoryBadge();
		} else if (requestCode == FriendFragment.REQUEST_MATCH) {
			// the result of a chat that matching opened
			friendFragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * FriendsListTask 回传 1200：知己列表已按服务器更新，重新读取
	 */
	@Override
	public void onCode(int code) {
		// Other codes are ignored.
		if (code == 1200) {
			BaseApplication.friendList = new LocalStore(this).loadFriends("tbl_friend");
			refreshUnreadCount();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Null-checked before stopping.
		if (pollingThread != null) {
			pollingThread.stop();
		}
		// The three receivers registered unconditionally in onCreate are always unregistered here,
		// and the chat receivers only when the flag shows they were registered.
		unregisterReceiver(tableLoadReceiver);
		unregisterReceiver(refreshReceiver);
		unregisterReceiver(friendPushReceiver);
		if (chatReceiversRegistered) {
			unregisterReceiver(newMessageReceiver);
			unregisterReceiver(ackReceiver);
		}
		// Pairs with the bindService call in onCreate.
		unbindService(serviceConnection);
	}
}
