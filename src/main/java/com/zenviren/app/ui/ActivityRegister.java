/*
 * Registers a phone-number account in two network steps: first a verification code is requested,
 * then the username, password and code are submitted. bindViews wires the views to click, focus
 * and text listeners. The clear buttons call updateButtonStates, which enables the send and
 * register buttons from the field contents and the codeSendAllowed flag. sendVerifyCode starts a
 * VerifyCodeTask whose result comes back through onCode, and register starts an AccountTask whose
 * result comes back through onUserName. On success onUserName stores the user in BaseApplication,
 * SharedPreferences and LocalStore, then opens ActivitySetPersonInfo.
 */
package com.zenviren.app.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenviren.app.BaseApplication;
import com.zenviren.app.R;
import com.zenviren.app.beans.User;
import com.zenviren.app.callback.CodeCallback;
import com.zenviren.app.callback.UserNameCallback;
import com.zenviren.app.database.LocalStore;
import com.zenviren.app.task.AccountTask;
import com.zenviren.app.task.CountdownThread;
import com.zenviren.app.task.VerifyCodeTask;
import com.zenviren.app.utils.NetworkUtils;
import com.umeng.analytics.MobclickAgent;

public class ActivityRegister extends Activity implements View.OnClickListener,
		CodeCallback, UserNameCallback {

	private EditText usernameEdit, passwordEdit, verifyCodeEdit;
	Button sendCodeButton;
	private TextView jumpToLoginText, waitingText;
	ImageButton clearUsernameButton, clearPasswordButton;
	private ImageButton registerButton;
	RelativeLayout waitingLayout;

	/**
	 * Stays null until the first successful code send in onCode; back only stops it when it is
	 * non-null.
	 */
	private CountdownThread sendCodeTimer;
	/**
	 * codeSendAllowed gates the send-code button in updateButtonStates. A send clears it, and
	 * every failed onCode result sets it back so the user can retry.
	 */
	boolean codeSendAllowed = true, showUsernameClear = false,
			showPasswordClear = false, hasResponded = false;
	/**
	 * Handed to every CountdownThread that onCode starts, so countdown messages from that thread
	 * arrive here.
	 */
	@SuppressLint("HandlerLeak")
	private Handler countdownHandler = new RegisterCountdownHandler(this);
	/**
	 * Receives the delayed message 0 posted by both sendVerifyCode and register.
	 */
	private Handler waitingHandler = new RegisterVisibilityHandler(this);

	/**
	 * Must run after setContentView in onCreate, because every findViewById here looks up views in
	 * that layout. The register button starts disabled until updateButtonStates finds all three
	 * fields non-empty.
	 */
	private void bindViews() {
		usernameEdit = (EditText) findViewById(R.id.zenviren_register_et_username);
		passwordEdit = (EditText) findViewById(R.id.zenviren_register_et_password);
		verifyCodeEdit = (EditText) findViewById(R.id.zenviren_register_et_verifycode);
		sendCodeButton = (Button) findViewById(R.id.zenviren_register_button_sendverifycode);
		registerButton = (ImageButton) findViewById(R.id.zenviren_register_button_register);
		clearUsernameButton = (ImageButton) findViewById(R.id.zenviren_register_et_username_clear);
		clearPasswordButton = (ImageButton) findViewById(R.id.zenviren_register_et_password_clear);
		registerButton.setEnabled(false);
		waitingLayout = (RelativeLayout) findViewById(R.id.waiting_rl);
		waitingText = (TextView) findViewById(R.id.waiting_text);
		jumpToLoginText = (TextView) findViewById(R.id.button_jumpto_login);
		jumpToLoginText
				.setText(Html
						.fromHtml("<font color=\"#295891\">已有帐号,</font> <font color=\"#3385ff\">登录</font>"));
		sendCodeButton.setOnClickListener(this);
		clearUsernameButton.setOnClickListener(this);
		clearPasswordButton.setOnClickListener(this);
		usernameEdit.setOnFocusChangeListener(new RegisterFirstFieldFocusListener(this));
		passwordEdit.setOnFocusChangeListener(new RegisterSecondFieldFocusListener(this));
		verifyCodeEdit.setOnFocusChangeListener(new RegisterFocusResetListener(this));
		usernameEdit.addTextChangedListener(new UsernameWatcher(this));
		passwordEdit.addTextChangedListener(new PasswordWatcher(this));
		verifyCodeEdit.addTextChangedListener(new VerifyCodeWatcher(this));
	}

	/**
	 * Clears codeSendAllowed once the number is valid, so a refresh of the buttons keeps the send
	 * button disabled while a request is pending.
	 */
	private void sendVerifyCode(String username) {
		// An invalid number shows a toast and leaves codeSendAllowed unchanged, so the send button
		// keeps its current state.
		if (!NetworkUtils.isPhoneNumber(username)) {
			Toast.makeText(this, "手机号格式不正确", Toast.LENGTH_SHORT).show();
		} else {
			codeSendAllowed = false;
			waitingText.setText("请稍候");
			// The request carries only the username and the action string; the password is not
			// sent at this step.
			User user = new User();
			user.setUsername(username);
			user.setAction("sendverifycode_rgst");
			new VerifyCodeTask(this).execute(user);
			waitingText.setText("正在发送");
			// Message 0 goes to waitingHandler 300 ms later. onCode and onUserName hide
			// waitingLayout again.
			waitingHandler.sendEmptyMessageDelayed(0, 300);
		}
	}

	@Override
	public void onClick(View v) {
		// Only the two clear buttons and the send button are handled; any other id falls through
		// to default and does nothing.
		switch (v.getId()) {
		case R.id.zenviren_register_et_username_clear:
			// Refreshing right after clearing disables both action buttons. For example, once the
			// username is cleared, usernameFilled is false, so send and register are both
			// disabled.
			usernameEdit.setText("");
			updateButtonStates();
			break;
		case R.id.zenviren_register_et_password_clear:
			passwordEdit.setText("");
			updateButtonStates();
			break;
		case R.id.zenviren_register_button_sendverifycode:
			// Only emptiness is checked here; sendVerifyCode checks the phone-number format.
			if (!"".equals(usernameEdit.getText().toString())) {
				sendVerifyCode(usernameEdit.getText().toString()); // 开启另一线程
			} else {
				Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zenviren_register);
		// Adds this activity to the shared static list in BaseApplication.
		BaseApplication.chatList.add(this);
		bindViews();
	}

	/**
	 * Builds the request with account type 1 before validating anything. The checks then run in
	 * order: phone format, password length of at least 4, code length of at least 4. The first
	 * failure shows a toast and no task starts. For example, password "abc" (length 3) stops at
	 * the second check.
	 */
	public void register(View view) {
		User user = new User();
		user.setUsername(usernameEdit.getText().toString());
		user.setPassword(passwordEdit.getText().toString());
		user.setVerifyCode(verifyCodeEdit.getText().toString());
		user.setAccountType(1);
		user.setAction("register");
		if (!NetworkUtils.isPhoneNumber(usernameEdit.getText().toString())) {
			Toast.makeText(this, "手机号格式不正确", Toast.LENGTH_SHORT).show();
		} else if (passwordEdit.getText().toString().length() < 4) {
			Toast.makeText(this, "密码最少4位", Toast.LENGTH_SHORT).show();
		} else if (verifyCodeEdit.getText().length() < 4) {
			Toast.makeText(this, "验证码不正确", Toast.LENGTH_SHORT).show();
		} else {
			// Blocks a second submit while the task runs; onUserName re-enables the button on
			// every result.
			registerButton.setEnabled(false);

			new AccountTask(this, user.getAction()).execute(user);
			MobclickAgent.onEvent(this, "yeliao_login_clicked");
			waitingText.setText("请稍候");
			waitingHandler.sendEmptyMessageDelayed(0, 300);
		}
	}

	/**
	 * The "Filled" locals are true when the field is non-empty. The
	 * register button needs only all three fields non-empty. The send button also needs
	 * codeSendAllowed.
	 */
	final void updateButtonStates() {
		boolean usernameFilled = usernameEdit.length() > 0;
		boolean passwordFilled = passwordEdit.length() > 0;
		boolean verifyCodeFilled = verifyCodeEdit.length() > 0;
		// The clear button shows only when its field has text and its flag is set. Otherwise it is
		// INVISIBLE, so it still keeps its layout space.
		if (usernameFilled && showUsernameClear)
			clearUsernameButton.setVisibility(View.VISIBLE);
		else
			clearUsernameButton.setVisibility(View.INVISIBLE);

		if (passwordFilled && showPasswordClear)
			clearPasswordButton.setVisibility(View.VISIBLE);
		else
			clearPasswordButton.setVisibility(View.INVISIBLE);

		// Example: username "138" and password "x" filled with codeSendAllowed true enables send.
		// Register stays disabled until the code field also has text.
		if (usernameFilled && passwordFilled && codeSendAllowed) {
			sendCodeButton.setEnabled(true);
		} else
			sendCodeButton.setEnabled(false);

		if (usernameFilled && passwordFilled && verifyCodeFilled) {
			registerButton.setEnabled(true);
		} else
			registerButton.setEnabled(false);
	}

	// 获取验证码的回调
	@Override
	public void onCode(int code) {
		// Hidden on every result before the code is examined, which ends the waiting display that
		// sendVerifyCode started.
		waitingLayout.setVisibility(View.GONE);
		switch (code) {
		case 200:
			// Starts the countdown only after the server confirms the send. codeSendAllowed stays
			// false here, so the send button cannot be re-enabled by updateButtonStates.
			hasResponded = true;
			Toast.makeText(this, "验证码已发送，请留意短信", Toast.LENGTH_SHORT).show();
			// Disabled directly because a later updateButtonStates also keeps it disabled while
			// codeSendAllowed is false.
			sendCodeButton.setEnabled(false);
			// A new thread is created on each success, and the field then points at the newest
			// one.
			sendCodeTimer = new CountdownThread();
			sendCodeTimer.setHandler(countdownHandler);
			sendCodeTimer.start();
			break;
		// Each failing branch sets codeSendAllowed back to true but does not touch the button
		// itself. The button is enabled again on the next updateButtonStates call.
		case 1101:
			Toast.makeText(this, "该帐号已注册过，请直接登录", Toast.LENGTH_SHORT).show();
			hasResponded = true;
			codeSendAllowed = true;
			break;
		case 2002:
			Toast.makeText(this, "服务器繁忙，请稍后再试", Toast.LENGTH_SHORT).show();
			hasResponded = true;
			codeSendAllowed = true;
			break;
		case 0:
			Toast.makeText(this, "获取失败，请重试", Toast.LENGTH_SHORT).show();
			hasResponded = true;
			codeSendAllowed = true;
			break;
		default:
			Toast.makeText(this, "获取失败，请重试", Toast.LENGTH_SHORT).show();
			hasResponded = true;
			codeSendAllowed = true;
			break;

		}
	}

	// 注册的回调
	@Override
	public void onUserName(User user, String source) {
		// Re-enabled for every result code, success included, which undoes the disable done in
		// register.
		registerButton.setEnabled(true);
		hasResponded = true;
		waitingLayout.setVisibility(View.GONE);
		switch (user.getCode()) {
		case 200:

			MobclickAgent.onEvent(this, "yeliao_login_succeeded");
			// Must be set before the LocalStore step below, which reads the tags from
			// BaseApplication.currentUser.
			BaseApplication.currentUser = user;
			Intent intent = new Intent(this, ActivitySetPersonInfo.class);
			startActivity(intent);

			// commit() writes synchronously before finish().
			SharedPreferences preferences = getSharedPreferences("zenviren",
					MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putInt("userid", user.getUserId());
			editor.putString("session_id", user.getSessionId());
			editor.putInt("spent_night", user.getSpentNights());
			editor.putLong("register_time", user.getRegisterTime());
			editor.putInt("topic", user.getTopicCount());
			editor.putInt("matched_count", user.getMatchedCount());
			editor.putInt("friends_count", user.getFriendsCount());
			editor.putString("hx_username", user.getHxUsername());
			editor.commit();

			// Replaces any stored tags with the new user's tags and deletes the stored history.
			LocalStore store = new LocalStore(this);

			store.clearTags();
			store.insertTags(BaseApplication.currentUser
					.getTags());
			store.deleteHistory();

			// finish() runs after startActivity, so leaving the new screen does not return to
			// registration.
			finish();
			break;
		case 1101:
			Toast.makeText(this, "该帐号已注册过，请直接登录", Toast.LENGTH_SHORT)
					.show();
			MobclickAgent.onEvent(this, "yeliao_login_failed");
			break;
		// Codes 2005, 2006 and 2004 show a toast but record no analytics event, unlike 1101, 2002
		// and the default case.
		case 2005:
			Toast.makeText(this, "验证码不正确", Toast.LENGTH_SHORT).show();
			break;
		case 2006:
			Toast.makeText(this, "验证码不正确", Toast.LENGTH_SHORT).show();
			break;
		case 2004:
			Toast.makeText(this, "未找到验证的手机号", Toast.LENGTH_SHORT).show();
			break;
		case 2002:
			Toast.makeText(this, "服务器繁忙，请稍后再试", Toast.LENGTH_SHORT).show();
			MobclickAgent.onEvent(this, "yeliao_login_failed");
			break;
		default:
			MobclickAgent.onEvent(this, "yeliao_login_failed");
			Toast.makeText(this, "验证失败，请重试", Toast.LENGTH_SHORT).show();
			break;
		}

	}

	// 点击返回按钮
	public void back(View view) {
		if (sendCodeTimer != null) {
			try {
				sendCodeTimer.stop();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Sets the shared flag before ActivityLoginMain starts.
		BaseApplication.kickedOffline = true;
		Intent intent = new Intent(this, ActivityLoginMain.class);
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.slide_in_from_left,
				R.anim.slide_out_to_right);
	}

	/**
	 * Opens the login screen and closes this one, using fade animations rather than the slide
	 * animations in back.
	 */
	public void jumpToLogin(View view) {
		Intent intent = new Intent(this, ActivityLogin.class);
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.alpha_from_back, R.anim.alpha_to_back);
	}
}
