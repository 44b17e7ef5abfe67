/*
 * Three-step password reset: send a code, check phone and code together, then submit the new
 * password. Each step runs a background task whose answer comes back through onCode or onUserName.
 * Each request sets the waiting text and posts a delayed message to waitingHandler, and the answer
 * hides waitingLayout and sets the flag that handler checks. A successful send starts a
 * CountdownThread that drives countdownHandler.
 */
package com.zenviren.app.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenviren.app.BaseApplication;
import com.zenviren.app.R;
import com.zenviren.app.beans.User;
import com.zenviren.app.callback.CodeCallback;
import com.zenviren.app.callback.UserNameCallback;
import com.zenviren.app.task.AccountTask;
import com.zenviren.app.task.CountdownThread;
import com.zenviren.app.task.VerifyCodeTask;
import com.zenviren.app.utils.NetworkUtils;

/**
 * Forgotten password, started from ActivityLogin: a code is sent to the phone (VerifyCodeTask
 * "sendverifycode_cpsw"), phone and code are checked (AccountTask "checktel"), then the new
 * password is set (AccountTask "changepsw") and the screen returns to the login.
 */
public class ActivityChangePassword extends Activity implements View.OnClickListener,
		CodeCallback, UserNameCallback {

	private EditText usernameEdit, verifyCodeEdit, passwordEdit;
	Button sendCodeButton;
	private Button checkButton, completeButton;
	ImageButton clearUsernameButton, clearPasswordButton;
	private LinearLayout checkLayout, completeLayout;
	private TextView waitingText;
	RelativeLayout waitingLayout;

	/**
	 * Replaced on each successful code send.
	 */
	CountdownThread verifyCodeThread;
	/**
	 * codeMismatch makes ChangePasswordHandler stop the countdown so a new code can be asked for;
	 * hasResponded and hasChecked tell ChangePasswordWaitingHandler (messages 1 and 0) that the answer
	 * is in.
	 */
	boolean codeMismatch = false, codeSendAllowed = true, hasResponded = false,
			hasChecked = false, showUsernameClear = false, showPasswordClear = false;
	private Handler countdownHandler = new ChangePasswordHandler(this);
	private Handler waitingHandler = new ChangePasswordWaitingHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zenviren_changepassword);
		BaseApplication.chatList.add(this);
		usernameEdit = (EditText) findViewById(R.id.zenviren_changepsw_et_username);
		verifyCodeEdit = (EditText) findViewById(R.id.zenviren_changepsw_et_verifycode);
		passwordEdit = (EditText) findViewById(R.id.zenviren_changepsw_et_password);
		sendCodeButton = (Button) findViewById(R.id.zenviren_changepsw_button_sendverifycode);
		checkButton = (Button) findViewById(R.id.zenviren_changepsw_button_checkusername);
		completeButton = (Button) findViewById(R.id.zenviren_changepsw_button_complete);
		clearUsernameButton = (ImageButton) findViewById(R.id.zenviren_changepsw_et_username_clear);
		clearPasswordButton = (ImageButton) findViewById(R.id.zenviren_changepsw_et_password_clear);
		checkLayout = (LinearLayout) findViewById(R.id.zenviren_changepsw_ll_checkusername);
		completeLayout = (LinearLayout) findViewById(R.id.zenviren_changepsw_ll_complete);
		waitingLayout = (RelativeLayout) findViewById(R.id.waiting_rl);
		waitingText = (TextView) findViewById(R.id.waiting_text);

		sendCodeButton.setOnClickListener(this);
		checkButton.setOnClickListener(this);
		completeButton.setOnClickListener(this);
		clearUsernameButton.setOnClickListener(this);
		clearPasswordButton.setOnClickListener(this);
		usernameEdit.setOnFocusChangeListener(new ChangePasswordUsernameFocusListener(this));
		passwordEdit.setOnFocusChangeListener(new ChangePasswordNewFocusListener(this));
		verifyCodeEdit.setOnFocusChangeListener(new ChangePasswordFocusResetListener(this));
	}

	/**
	 * The request packed into User as the tasks read it: location holds the new password, company
	 * the verify code, birthday the action.
	 */
	private User buildRequest(String action) {
		// Every request carries all three fields as currently typed, whichever step sends it.
		User user = new User();
		user.setUsername(usernameEdit.getText().toString());
		user.setPassword(passwordEdit.getText().toString());
		user.setVerifyCode(verifyCodeEdit.getText().toString());
		// Account type 1 is sent with every request from this screen.
		user.setAccountType(1);
		user.setAction(action);
		return user;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.zenviren_changepsw_et_username_clear:
			usernameEdit.setText("");
			updateButtonStates();
			break;
		case R.id.zenviren_changepsw_et_password_clear:
			passwordEdit.setText("");
			updateButtonStates();
			break;
		case R.id.zenviren_changepsw_button_sendverifycode:
			// The send step checks only the phone format; the code field may be empty.
			if (!NetworkUtils.isPhoneNumber(usernameEdit.getText().toString())) {
				Toast.makeText(this, "手机号格式不正确", Toast.LENGTH_SHORT).show();
			} else {
				// Cleared before the request so a later updateButtonStates call, such as from a
				// clear button, keeps send disabled while it runs.
				codeSendAllowed = false;
				sendCodeButton.setEnabled(false);
				waitingText.setText("正在发送");
				new VerifyCodeTask(this).execute(buildRequest("sendverifycode_cpsw"));
				waitingHandler.sendEmptyMessageDelayed(1, 300);
			}
			break;
		case R.id.zenviren_changepsw_button_checkusername:
			if (!NetworkUtils.isPhoneNumber(usernameEdit.getText().toString())) {
				Toast.makeText(this, "手机号格式不正确", Toast.LENGTH_SHORT).show();
			} else if (verifyCodeEdit.length() < 4) {
				Toast.makeText(this, "验证码不正确", Toast.LENGTH_SHORT).show();
			} else {
				waitingText.setText("请稍候");
				new AccountTask(this, "checktel").execute(buildRequest("checktel"));
				// Message 0 pairs with hasChecked, which only the checktel answer sets.
				waitingHandler.sendEmptyMessageDelayed(0, 300);
			}
			break;
		case R.id.zenviren_changepsw_button_complete:
			// Only the password is checked here; phone and code were checked in the earlier step
			// but are sent again.
			if (passwordEdit.length() < 4) {
				Toast.makeText(this, "密码最少4位", Toast.LENGTH_SHORT).show();
			} else {
				// onUserName re-enables it for the changepsw answer, so a double tap cannot send
				// twice meanwhile.
				completeButton.setEnabled(false);
				waitingText.setText("请稍候");
				new AccountTask(this, "changepsw").execute(buildRequest("changepsw"));
				waitingHandler.sendEmptyMessageDelayed(1, 300);
			}
			break;
		default:
			break;
		}
	}

	final void updateButtonStates() {
		// Each clear button shows only while its field has text and its flag is set; INVISIBLE
		// keeps the layout space.
		if (usernameEdit.length() > 0 && showUsernameClear)
			clearUsernameButton.setVisibility(View.VISIBLE);
		else
			clearUsernameButton.setVisibility(View.INVISIBLE);

		if (passwordEdit.length() > 0 && showPasswordClear)
			clearPasswordButton.setVisibility(View.VISIBLE);
		else
			clearPasswordButton.setVisibility(View.INVISIBLE);

		sendCodeButton.setEnabled(codeSendAllowed);
	}

	// 获取验证码的回调
	@Override
	public void onCode(int code) {
		// Set before the switch, so the waiting handler sees an answer whatever the code.
		hasResponded = true;
		waitingLayout.setVisibility(View.GONE);
		switch (code) {
		case 200:
			Toast.makeText(this, "验证码已发送，请留意短信", Toast.LENGTH_SHORT).show();
			// Reset so the new countdown runs; a true value makes countdownHandler stop it.
			codeMismatch = false;
			verifyCodeThread = new CountdownThread();
			verifyCodeThread.setHandler(countdownHandler);
			verifyCodeThread.start();
			break;
		case 1102:
			Toast.makeText(this, "该帐号还没注册过", Toast.LENGTH_SHORT).show();
			// On failure send becomes available again at once, with no countdown.
			codeSendAllowed = true;
			updateButtonStates();
			break;
		default:
			Toast.makeText(this, "获取失败，请重试", Toast.LENGTH_SHORT).show();
			codeSendAllowed = true;
			updateButtonStates();
			break;
		}
	}

	// 验证手机号和修改密码的回调
	@Override
	public void onUserName(User user, String source) {
		// The check answer sets hasChecked and the change answer sets hasResponded, matching
		// messages 0 and 1 posted by onClick.
		if ("checktel".equals(source)) {
			hasChecked = true;
		} else {
			hasResponded = true;
			completeButton.setEnabled(true);
		}
		waitingLayout.setVisibility(View.GONE);
		switch (user.getCode()) {
		case 200:
			if ("checktel".equals(source)) {
				checkLayout.setVisibility(View.GONE);
				completeLayout.setVisibility(View.VISIBLE);
			} else {
				Toast.makeText(this, "密码已修改，请重新登录", Toast.LENGTH_SHORT).show();
				// back(null) resets any countdown and finishes, returning to the screen below.
				back(null);
			}
			break;
		case 1102:
			Toast.makeText(this, "该帐号还没注册过", Toast.LENGTH_SHORT).show();
			break;
		case 2004:
			Toast.makeText(this, "未找到验证的手机号", Toast.LENGTH_SHORT).show();
			break;
		case 2005:
		case 2006:
			Toast.makeText(this, "验证码不正确", Toast.LENGTH_SHORT).show();
			// A wrong code flags the mismatch for the countdown handler and allows a new send. The
			// button's enabled state follows only on the next updateButtonStates call.
			codeMismatch = true;
			codeSendAllowed = true;
			break;
		default:
			Toast.makeText(this, "验证失败，请重试", Toast.LENGTH_SHORT).show();
			break;
		}
	}

	public void back(View view) {
		if (verifyCodeThread != null) {
			verifyCodeThread.reset();
		}
		finish();
		// Replaces the default closing animation with the fade pair; it takes effect only when
		// called right after finish().
		overridePendingTransition(R.anim.alpha_from_back, R.anim.alpha_to_back);
	}
}
