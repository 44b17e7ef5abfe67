/*
 * Signs in with a phone number and password. login checks the number with
 * NetworkUtils.isPhoneNumber and the password against a 4-character minimum, then runs AccountTask
 * with a User whose action is "login"; the task answers through onUserName. On success the user
 * becomes BaseApplication.currentUser, session and profile counters go into the "zenviren"
 * preferences, and local tags are replaced. The next screen depends on whether the user has an
 * aspect. refreshState ties the clear buttons and the login button to field contents and the focus
 * flags.
 */
package com.zenviren.app.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenviren.app.BaseApplication;
import com.zenviren.app.R;
import com.zenviren.app.beans.User;
import com.zenviren.app.callback.UserNameCallback;
import com.zenviren.app.database.LocalStore;
import com.zenviren.app.task.AccountTask;
import com.zenviren.app.utils.NetworkUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 登录界面
 * 
 * 
 */
public class ActivityLogin extends Activity implements View.OnClickListener,
		UserNameCallback {

	private EditText usernameEt, passwordEt;
	private TextView waitingText;
	private ImageButton loginButton;
	ImageButton clearUsernameButton, clearPasswordButton;
	private TextView registerText;

	RelativeLayout waitingLayout;

	/**
	 * Read by refreshState. They are package-private, so same-package classes such as the focus
	 * listeners built with this activity can reach them.
	 */
	boolean usernameFocused = false, passwordFocused = false;

	private Handler handler = new LoginViewHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseApplication.chatList.add(this);
		setContentView(R.layout.zenviren_login);
		usernameEt = (EditText) findViewById(R.id.zenviren_login_et_username);
		passwordEt = (EditText) findViewById(R.id.zenviren_login_et_password);
		loginButton = (ImageButton) findViewById(R.id.button_login);
		clearUsernameButton = (ImageButton) findViewById(R.id.zenviren_login_et_username_clear);
		clearPasswordButton = (ImageButton) findViewById(R.id.zenviren_login_et_password_clear);

		waitingLayout = (RelativeLayout) findViewById(R.id.waiting_rl);
		waitingText = (TextView) findViewById(R.id.waiting_text);
		waitingText.setText("正在登录");

		registerText = (TextView) findViewById(R.id.button_jumpto_register);
		registerText.setText(Html.fromHtml("<font color=\"#295891\">没有帐号,</font> <font color=\"#3385ff\">注册</font>"));

		// Starts disabled because both fields are empty; only refreshState or onUserName enable it
		// again.
		loginButton.setEnabled(false);

		clearUsernameButton.setOnClickListener(this);
		clearPasswordButton.setOnClickListener(this);
		usernameEt.setOnFocusChangeListener(new AccountFocusListener(this));
		passwordEt.setOnFocusChangeListener(new PasswordFocusListener(this));
		usernameEt.addTextChangedListener(new UsernameTextWatcher(this));
		passwordEt.addTextChangedListener(new PasswordTextWatcher(this));

	}

	public void back(View v) {
		// Set before starting ActivityLoginMain, whose onCreate skips its privacy notice dialog
		// while this flag is true.
		BaseApplication.kickedOffline = true;
		startActivity(new Intent(this, ActivityLoginMain.class));
		finish();
		overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
	}

	public void jumpToChangePassword(View v) {
		startActivity(new Intent(this, ActivityChangePassword.class));
		overridePendingTransition(R.anim.alpha_from_back, R.anim.alpha_to_back);
	}

	/**
	 * Unlike jumpToChangePassword, this finishes the login screen, so leaving registration does
	 * not return here.
	 */
	public void jumpToRegister(View v) {
		startActivity(new Intent(this, ActivityRegister.class));
		finish();
		overridePendingTransition(R.anim.alpha_from_back, R.anim.alpha_to_back);
	}

	public void login(View v) {
		// Disabled up front, and it stays disabled when validation fails with a toast; onUserName
		// or a later refreshState call enables it again.
		loginButton.setEnabled(false);

		User u = new User();
		u.setUsername(usernameEt.getText().toString());
		u.setPassword(passwordEt.getText().toString());
		u.setAction("login");
		u.setAccountType(1);
		// Phone format is checked first and password length second. So "12" with a valid password
		// gets the phone-format toast.
		if (NetworkUtils.isPhoneNumber(usernameEt.getText().toString())) {
			if (passwordEt.getText().toString().length() >= 4) {
				MobclickAgent.onEvent(this, "yeliao_login_clicked");
				loginButton.setEnabled(false);

				new AccountTask(this, u.getAction()).execute(u);

				// Posts what=0 to the handler after 300 ms; the handler was built with this
				// activity.
				handler.sendEmptyMessageDelayed(0, 300);
			} else {
				Toast.makeText(this, "密码不正确", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(this, "手机号格式不正确", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * canLogin is an extra gate in refreshState: while it is false, the login button stays
	 * disabled even with both fields filled.
	 */
	boolean resultReceived = false, canLogin = true;

	@Override
	public void onUserName(User user, String source) {
		loginButton.setEnabled(true);
		resultReceived = true;
		waitingLayout.setVisibility(View.GONE);
		// 200 signs in. 1002 calls BaseApplication.forceLogout and closes the screen. 1102 reports
		// an unregistered account. Any other code shows a generic retry toast and leaves the
		// fields as typed.
		switch (user.getCode()) { 
		case 200:
			MobclickAgent.onEvent(this, "yeliao_login_succeeded");
			BaseApplication.currentUser = user;
			// A null aspect sends the user to ActivitySetPersonInfo; otherwise they go to
			// ActivityZenviRenMain.
			startActivity(new Intent(this, user.getAspect() == null ? ActivitySetPersonInfo.class : ActivityZenviRenMain.class));

			// 记录
			SharedPreferences sp = getSharedPreferences("zenviren", MODE_PRIVATE);
			SharedPreferences.Editor mEdit1 = sp.edit();
			mEdit1.putInt("userid", user.getUserId());
			mEdit1.putString("session_id", user.getSessionId());
			mEdit1.putInt("spent_night", user.getSpentNights());
			mEdit1.putInt("topic", user.getTopicCount());
			mEdit1.putLong("register_time", user.getRegisterTime());
			mEdit1.putInt("matched_count", user.getMatchedCount());
			mEdit1.putInt("friends_count", user.getFriendsCount());
			mEdit1.putString("aspect", user.getAspect());

			mEdit1.putBoolean("autologin", true);
			mEdit1.putString("hx_username", user.getHxUsername());
			// commit writes synchronously, so these values are stored before the local store is
			// changed and the activity finishes.
			mEdit1.commit();
			LocalStore store = new LocalStore(this);
			// Tags are cleared before the insert, so no tags from an earlier account remain. The
			// new tags come from BaseApplication.currentUser, which was set just above.
			store.clearTags();
			store.insertTags(BaseApplication.currentUser.getTags());

			// 变更数据库
			store.deleteHistory();
			finish();
			break;
		case 1002:
			MobclickAgent.onEvent(this, "yeliao_login_failed");
			BaseApplication.forceLogout(this);
			finish();
			break;
		case 1102:
			MobclickAgent.onEvent(this, "yeliao_login_failed");
			Toast.makeText(this, "该帐号还没注册过", Toast.LENGTH_SHORT).show();
			break;
		default:
			MobclickAgent.onEvent(this, "yeliao_login_failed");
			Toast.makeText(this, "登录失败，请重试", Toast.LENGTH_SHORT)
					.show();
			break;
		}
	}
	
	/**
	 * A clear button shows only when its field is both non-empty and focused. For example, text in
	 * username with focus on password hides both clear buttons; text in both with focus on
	 * password shows only the password one.
	 */
	final void refreshState() {
		boolean usernameFilled = false, passwordFilled = false;
		if (usernameEt.length() > 0) {
			usernameFilled = true;
		} else {
			usernameFilled = false;
		}
		if (passwordEt.length() > 0) {
			passwordFilled = true;
		} else {
			passwordFilled = false;
		}

		if(usernameFilled){
			if(usernameFocused){
				clearUsernameButton.setVisibility(View.VISIBLE);
			} else {
				clearUsernameButton.setVisibility(View.INVISIBLE);
			}
		} else {
			clearUsernameButton.setVisibility(View.INVISIBLE);
		}
		
		if(passwordFilled){
			if(passwordFocused){
				clearPasswordButton.setVisibility(View.VISIBLE);
			} else {
				clearPasswordButton.setVisibility(View.INVISIBLE);
			}
		} else {
			clearPasswordButton.setVisibility(View.INVISIBLE);
		}
		
		if(usernameFilled && passwordFilled && canLogin){
			loginButton.setEnabled(true);
		} else {
			loginButton.setEnabled(false);
		}
	}
	
	@Override
	public void onClick(View v) {
		// Each clear button empties its own field, then calls refreshState so the clear button
		// hides and login is disabled at once.
		switch (v.getId()) {
		case R.id.zenviren_login_et_username_clear:
			usernameEt.setText("");
			refreshState();
			break;
		case R.id.zenviren_login_et_password_clear:
			passwordEt.setText("");
			refreshState();
			break;
		}
	}
}
