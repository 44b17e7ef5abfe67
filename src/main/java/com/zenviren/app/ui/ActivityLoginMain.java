/*
 * Entry screen for signing in through weixinLogin, qqLogin or weiboLogin; yeliaoLogin moves to
 * ActivityRegister instead. onCreate sets up the three SDK clients and enables each button only
 * when the matching app is found. Unless BaseApplication.kickedOffline is set, it also shows a
 * privacy notice. When BaseApplication.autoLogin is set, onCreate starts the next screen and
 * finishes. Results arrive in onLoginResult, which stores the user and session in the "zenviren"
 * preferences and, while loginWaiting is true, hides the waiting view and calls enterMainScreen.
 */
package com.zenviren.app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenviren.app.BaseApplication;
import com.zenviren.app.R;
import com.zenviren.app.beans.User;
import com.zenviren.app.database.LocalStore;
import com.zenviren.app.views.StarBackgroundView;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;

import java.util.Iterator;
import java.util.List;
import java.util.UUID;

/**
 * 登录总页面
 * 
 */
public class ActivityLoginMain extends Activity {

	private RelativeLayout bgLayout;
	private ImageButton weiboButton, qqButton, weixinButton;
	private TextView waitingText;
	RelativeLayout waitingLayout;

	/**
	 * Filled in onCreate with every launcher activity, then scanned only for the two package names
	 * that set qqInstalled.
	 */
	private List launcherApps = null;
	private boolean qqInstalled = false;

	private IWXAPI wxApi;
	private SsoHandler ssoHandler;
	private AuthInfo weiboAuthInfo;
	private Tencent tencent;

	/**
	 * Registered for the "weixincode" action only when weixinLogin runs. onDestroy unregisters it
	 * inside a try, because unregisterReceiver throws if the receiver was never registered.
	 */
	private BroadcastReceiver weixinReceiver = new WeChatLoginReceiver(this);

	/**
	 * Routes on the current user's aspect. A null aspect goes to ActivitySetPersonInfo; otherwise
	 * the aspect is saved under "aspect" and ActivityZenviRenMain starts. Both paths finish this
	 * screen.
	 */
	final void enterMainScreen() {
		if (BaseApplication.currentUser.getAspect() == null) {
			startActivity(new Intent(this, ActivitySetPersonInfo.class));
		} else {
			SharedPreferences sp = getSharedPreferences("zenviren", MODE_PRIVATE);
			SharedPreferences.Editor mEdit1 = sp.edit();
			mEdit1.putString("aspect", BaseApplication.currentUser.getAspect());
			mEdit1.commit();
			startActivity(new Intent(this, ActivityZenviRenMain.class));
		}
		finish();
		overridePendingTransition(R.anim.alpha_from_back, R.anim.alpha_to_back);
	}

	/**
	 * loginWaiting decides whether onLoginResult moves on at once. The other two flags record that
	 * a result arrived and whether it succeeded; all three are package-private, so same-package
	 * classes can read them.
	 */
	boolean loginSucceeded = false, loginCallbackReceived = false, loginWaiting = false;

	/**
	 * Unlike ActivityLogin, this saves accountType and does not save aspect here; enterMainScreen
	 * writes aspect only when it is non-null.
	 */
	public void onLoginResult(User user) {
		loginCallbackReceived = true;
		switch (user.getCode()) {
		case 200:
			loginSucceeded = true;
			BaseApplication.currentUser = user;

			// 记录
			SharedPreferences sp = getSharedPreferences("zenviren", MODE_PRIVATE);
			SharedPreferences.Editor mEdit1 = sp.edit();
			mEdit1.putInt("userid", user.getUserId());
			mEdit1.putInt("accountType", user.getAccountType());
			mEdit1.putString("session_id", user.getSessionId());
			mEdit1.putInt("spent_night", user.getSpentNights());
			mEdit1.putInt("topic", user.getTopicCount());
			mEdit1.putLong("register_time", user.getRegisterTime());
			mEdit1.putInt("matched_count", user.getMatchedCount());
			mEdit1.putInt("friends_count", user.getFriendsCount());
			mEdit1.putBoolean("autologin", true);
			mEdit1.putString("hx_username", user.getHxUsername());
			mEdit1.commit();
			LocalStore store = new LocalStore(this);
			store.clearTags();
			store.insertTags(BaseApplication.currentUser.getTags());

			// When loginWaiting is false, the user is stored but the screen does not change here.
			if (loginWaiting) {
				waitingLayout.setVisibility(View.GONE);
				enterMainScreen();
			}
			break;
		// 1002 forces logout and closes the screen. Any other non-200 code keeps the screen and
		// shows a network retry toast.
		case 1002:
			BaseApplication.forceLogout(this);
			if (loginWaiting) {
				waitingLayout.setVisibility(View.GONE);
			}
			finish();
			break;
		default:
			if (loginWaiting) {
				waitingLayout.setVisibility(View.GONE);
			}
			Toast.makeText(this, "可能由于网络问题登录失败，请重试", Toast.LENGTH_SHORT).show();
			break;
		}
	}

	Handler handler = new LoginMainHandler(this);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards activity results to the weibo SSO handler so its authorize flow can deliver a
		// result to WeiboLoginListener.
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_main);
		BaseApplication.chatList.add(this);
		bgLayout = (RelativeLayout) findViewById(R.id.login_main_bgrl);

		waitingLayout = (RelativeLayout) findViewById(R.id.waiting_rl);
		waitingText = (TextView) findViewById(R.id.waiting_text);

		bgLayout.addView(new StarBackgroundView(this));
		weixinButton = (ImageButton) findViewById(R.id.login_main_weixin);
		weiboButton = (ImageButton) findViewById(R.id.login_main_weibo);
		qqButton = (ImageButton) findViewById(R.id.login_main_qq);

		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
		wxApi.registerApp("YOUR_WECHAT_APP_ID");

		waitingText.setText("正在隐藏你的个人信息");
		// With autoLogin set, the sign-in choice is skipped; the destination depends on whether
		// currentUser has an aspect.
		if (BaseApplication.autoLogin) {
			if (BaseApplication.currentUser.getAspect() == null) {
				startActivity(new Intent(this, ActivitySetPersonInfo.class));
			} else {
				startActivity(new Intent(this, ActivityZenviRenMain.class));
			}
			finish();
		}
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		launcherApps = getPackageManager().queryIntentActivities(mainIntent, 0);
		// qqInstalled becomes true if any launcher activity belongs to either listed package.
		for (Iterator iterator = launcherApps.iterator(); iterator.hasNext();) {
			ResolveInfo res = (ResolveInfo) iterator.next();
			String pkgName = res.activityInfo.packageName;
			if ("com.tencent.mobileqq".equals(pkgName)
					|| "com.qzone".equals(pkgName)) {
				qqInstalled = true;
			}
		}
		tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
		weiboAuthInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY",
				"http://api.app.example/oauth/callback",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		ssoHandler = new SsoHandler(ActivityLoginMain.this,
				weiboAuthInfo);

		// Buttons for clients that are not installed stay disabled, so each third-party login
		// works only while its app is present.
		if (wxApi.isWXAppInstalled()) {
			weixinButton.setEnabled(true);
		} else {
			weixinButton.setEnabled(false);
		}

		if (qqInstalled) {
			qqButton.setEnabled(true);
		} else {
			qqButton.setEnabled(false);
		}

		if (ssoHandler.isWeiboAppInstalled()) {
			weiboButton.setEnabled(true);
		} else {
			weiboButton.setEnabled(false);
		}

		// 要弹出提示窗口的内容
		if (!BaseApplication.kickedOffline) {
			final Dialog dialog = new Dialog(this, R.style.dialog);
			View view = LayoutInflater.from(this).inflate(R.layout.zenviren_alertdialog, null);
			TextView title = (TextView) view.findViewById(R.id.title);
			TextView content = (TextView) view.findViewById(R.id.content);
			Button positiveButton = (Button) view.findViewById(R.id.positive_button);
			Button negativeButton = (Button) view.findViewById(R.id.negative_button);
			TextView line1 = (TextView) view.findViewById(R.id.line1);
			title.setText("保密说明");
			content.setText("使用第三方社交帐号登录后，系统将自动隐藏你的头像、姓名等个人信息，确保完全匿名");
			// Only the negative button stays visible, and it just dismisses the dialog.
			positiveButton.setVisibility(View.GONE);
			line1.setVisibility(View.GONE);
			negativeButton.setText("知道了");
			negativeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.setContentView(view);
			// Any exception from show is caught, so if the notice fails to show, the screen goes
			// on without it.
			try {
				dialog.show();
			} catch (Exception e) {
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			unregisterReceiver(weixinReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void qqLogin(View v) {
		// tencent.login reports back through QqLoginListener. The analytics event is logged only
		// when login does not throw.
		QqLoginListener loginListener = new QqLoginListener(this);
		try {
			tencent.login(this, "all", loginListener);
			MobclickAgent.onEvent(this, "qq_login_clicked");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void weiboLogin(View v) {
		try {
			// The authorize result comes back through onActivityResult into ssoHandler, which
			// passes it to WeiboLoginListener.
			ssoHandler.authorize(new WeiboLoginListener(this));
			MobclickAgent.onEvent(this, "weibo_login_clicked");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void weixinLogin(View v) {
		// The receiver is registered before the request is sent, so it is already listening when a
		// "weixincode" broadcast comes back. Each click registers the same receiver again.
		IntentFilter filter = new IntentFilter();
		filter.addAction("weixincode");
		this.registerReceiver(weixinReceiver, filter);

		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		// Each request carries a fresh random UUID as its state value.
		req.state = UUID.randomUUID().toString();
		wxApi.sendReq(req);
		MobclickAgent.onEvent(this, "wx_login_clicked");
	}

	/**
	 * Despite the name, this logs the click event, opens ActivityRegister and finishes this
	 * screen.
	 */
	public void yeliaoLogin(View v) {
		MobclickAgent.onEvent(this, "yeliao_login_clicked");
		startActivity(new Intent(this, ActivityRegister.class));
		finish();
		overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
	}
}
